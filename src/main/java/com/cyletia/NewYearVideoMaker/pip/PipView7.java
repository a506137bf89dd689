/*
 * Renders a picture-in-picture preview in which a masked photo with an animated shape frame sits
 * over a background while coloured particles fall across it, and can record the same frames to a
 * video. fallingbubbleinpip cuts the photo to the mask shape and layers the current shape frame on
 * top. masking2 places that over the background, steps and draws every particle and adds the front
 * overlay. onDraw grows the particle list, then either loops the preview or, after setsavetrue,
 * records 200 frames and reports progress and finally the file through the context as an
 * Interfaceclass. Failures go to the context's ErrorInViewPip callback if it implements it.
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.Views.Snow_Falling;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView7 extends View {
    /**
     * onDraw adds at most one particle per draw, so the list stops growing at 101 particles.
     */
    private static final int MAX_SIZE = 101;
    private ArrayList<Snow_Falling> flowerList = new ArrayList<>();
    private boolean pause;
    private int FIXED_VAL = 2000;
    private int number2 = 0;
    private ArrayList<Bitmap> color_balls;
    private int number = 0;
    private Bitmap mask, maskfinalbitmap;
    private ArrayList<Bitmap> shapeframes;
    private final Context context;
    private Bitmap blurbitmap, finalimage, result, frontbitmap;
    private ScreenRecorder2 screen_recorder;
    private File file;
    private String music_path;
    private float lastimage;
    private boolean videosave;
    private ErrorInViewPip errorInView;
    private Paint tempaint;

    public PipView7(Context context, int deviceWidth, Bitmap maskbitmap, Bitmap blurbitmap, Bitmap maskpipimage,
                    ArrayList<Bitmap> shapeframes, ArrayList<Bitmap> color_balls) {
        super(context);
        this.context = context;
        try {
            errorInView = (ErrorInViewPip) context;
        } catch (Exception e) {
        }
        try {
            this.blurbitmap = blurbitmap;
            this.mask = maskpipimage;
            this.shapeframes = shapeframes;
            this.color_balls = color_balls;
            // The photo is scaled to the mask's exact size so the DST_IN pass in
            // fallingbubbleinpip lines up pixel for pixel.
            this.maskfinalbitmap = Bitmap.createScaledBitmap(maskbitmap, maskpipimage.getWidth(), maskpipimage.getHeight(), true);
            tempaint = new Paint();
            // The composited photo buffer takes the first shape frame's size, so shapeframes must
            // be non-empty here or setup fails into go().
            result = Bitmap.createBitmap(shapeframes.get(0).getWidth(), shapeframes.get(0).getHeight(), Bitmap.Config.ARGB_8888);
            // The final frame is as large as the unscaled maskbitmap passed in.
            finalimage = Bitmap.createBitmap(maskbitmap.getWidth(),
                    maskbitmap.getHeight(), Bitmap.Config.ARGB_8888);
            file = new File(Constants.birthday_creation, Constants.getVideoName());
        } catch (Exception e) {
            go();
        }

    }

    private Bitmap fallingbubbleinpip() {
        Canvas canvas = new Canvas(result);
        // Clearing first stops the previous frame's pixels from showing through the transparent
        // parts of the mask.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint tempaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempaint.setAntiAlias(true);
        tempaint.setFilterBitmap(true);
        tempaint.setDither(true);
        canvas.drawBitmap(maskfinalbitmap, 0, 0, tempaint);
        // DST_IN keeps the photo only where the mask has alpha, scaling photo alpha by mask alpha,
        // so the photo takes the mask's shape.
        tempaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, tempaint);
        tempaint.setXfermode(null);
        canvas.drawBitmap(shapeframes.get(number), 0, 0, tempaint);
        // Shape frames advance every eighth call and wrap to the first frame after the last; frame
        // 0 is shown once at the start because number2 begins at 0.
        if (number2 % 8 == 0) {
            number++;
        }
        number2++;
        if (number >= shapeframes.size()) {
            number = 0;
        }
        return result;

    }

    private void go() {
        if (errorInView != null)
            errorInView.onError();
    }

    public Bitmap masking2() {
        Bitmap bitmap = fallingbubbleinpip();
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        // Centred horizontally and placed 5/14 of its height above the centre line; for a
        // 1080x1080 canvas and a 700x700 bitmap it lands at (190, 290).
        canvas.drawBitmap(bitmap, (int) (canvas.getWidth() / 2.0f - bitmap.getWidth() / 2.0f),
                (int) (canvas.getHeight() / 2.0f - bitmap.getHeight() * 5 / 14.0f), null);

        for (int i = 0; i < flowerList.size(); i++) {
            Snow_Falling star = flowerList.get(i);
            // handleFalling runs before drawLeaf for each particle on every masking2 call, so
            // particles update once per composed frame.
            star.handleFalling(String.valueOf(0));
            star.drawLeaf(canvas);
        }

        if (frontbitmap != null)
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        return finalimage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (flowerList.size() < MAX_SIZE) {
                Bitmap def = color_balls.get(0);
                Random random = new Random();
                // Picks one of the first three color_balls with equal chance; with fewer than
                // three entries, a missing index throws and ends in go().
                int i = random.nextInt(3);
                if (i == 0) {
                    def = color_balls.get(0);
                } else if (i == 1) {
                    def = color_balls.get(1);
                } else {
                    def = color_balls.get(2);
                }
                if (def != null) {
                    Snow_Falling star = new Snow_Falling(def,
                            canvas.getHeight(), canvas.getWidth(), String.valueOf(0));
                    flowerList.add(star);
                }

            }
            if (videosave) {
                if (lastimage < 200) {
                    Bitmap bitmap = masking2();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    screen_recorder.recordBitmap(bitmap);
                    int progress = (int) ((lastimage / 200) * 100);
                    ((Interfaceclass) context).onframecapture(progress);
                    invalidate();
                    lastimage += 1;
                } else {
                    canvas.drawBitmap(masking2(), 0, 0, null);
                    boolean finished = screen_recorder.finishRecording();
                    if (finished) {
                        lastimage = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                canvas.drawBitmap(masking2(), 0, 0, null);
                if (!pause) {
                    // Redraws continuously while not paused, which also keeps adding particles
                    // until the limit.
                    invalidate();
                }
            }
        } catch (Exception e) {
            go();
        }
    }

    public void pauseVideo(boolean b) {
        this.pause = b;
        // The redraw shows the current frame; clearing pause restarts the loop.
        invalidate();
    }


    /**
     * This method is used to set the background changes
     *
     * @param selectedbitmap
     */
    public void setblurbitmap(Bitmap selectedbitmap) {
        this.blurbitmap = selectedbitmap;
        invalidate();
    }

    /**
     * This method is used for saving the final video
     *
     * @param frontbitmap
     * @param videosave
     */
    public void setsavetrue(Bitmap frontbitmap, boolean videosave) {
        this.frontbitmap = frontbitmap;
        // lastimage is not reset here; it is 0 at first and goes back to 0 when a recording
        // finishes.
        this.videosave = videosave;
        // If there is no music data, the previous music_path is kept.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);
    }
}
