/*
 * Renders a photo clipped to a shape, with snowflakes falling inside it, centred on a blurred
 * background, and can record 200 such frames to a video file. onDraw adds one flake per draw up to
 * 101 and then composes each frame through masking2. masking2 calls fallingbubbleinpip to build
 * the clipped shape in result and places it in finalimage. setsavetrue must run before recording
 * because it creates the recorder. Errors go to go(), which only reaches a context implementing
 * ErrorInViewPip.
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

public class PipView3 extends View {

    private static final int MAX_SIZE = 101;
    private ArrayList<Snow_Falling> flowerList = new ArrayList<>();
    private final Context context;
    private Bitmap finalimage,blurbitmap, maskfinalbitmap, mask, shapeframe,bubble, snow,result;
    private String music_path;
    private boolean videosave;
    /**
     * Frames recorded so far; it is reset to 0 only when a recording finishes, so setsavetrue
     * relies on it already being 0.
     */
    private float lastimage;
    private File file;
    private Paint tempaint;
    private int FIXED_VAL=2000;
    private Bitmap frontbitmap;
    private ScreenRecorder2 screen_recorder;
    private boolean pause;

    private ErrorInViewPip errorInView;


    public PipView3(Context context, int width, Bitmap finalbitmap, Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap snow) {
        super(context);
        this.context = context;

        try {
            // A context that is not an ErrorInViewPip throws here and leaves errorInView null.
            errorInView = (ErrorInViewPip) context;
        } catch (Exception e) {
        }

        try {
            this.blurbitmap = blurbitmap;
            this.mask = mask;
            this.shapeframe = shapeframe;
            this.snow = snow;
            // Scaled to the mask so that the photo and the mask line up when both are drawn at
            // 0,0.
            this.maskfinalbitmap = Bitmap.createScaledBitmap(finalbitmap, mask.getWidth(), mask.getHeight(), true);
            // For example, width 720 gives 150.
            int size=(int) (width/4.8);
            this.bubble = Bitmap.createScaledBitmap(shapeframe, size, size, true);
            this.tempaint = new Paint();
            // result is sized to shapeframe and finalimage to the source photo; both are reused
            // for every frame.
            this.result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
            this.finalimage = Bitmap.createBitmap(finalbitmap.getWidth(), finalbitmap.getHeight(), Bitmap.Config.ARGB_8888);
            file=new File(Constants.birthday_creation, Constants.getVideoName());

        } catch (Exception e) {
            go();
        }
    }

    private Bitmap fallingbubbleinpip() {
        Canvas canvas = new Canvas(result);
        // Clearing to transparent is needed because result is reused and the clipped shape must
        // keep empty corners.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);

        // Flakes land between the photo and the mask, so the DST_IN mask pass clips them to the
        // shape along with the photo; the frame is drawn after the xfermode is removed, so it
        // stays unclipped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        int num = Math.min(30, flowerList.size());
        for (int i = 0; i < flowerList.size(); i++) {
            Snow_Falling img = flowerList.get(i);
            img.handleFalling("0");
            img.drawLeaf(canvas);
        }

        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(shapeframe, 0, 0, paint);

        return result;
    }


    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    public Bitmap masking2() {

        Bitmap mask = fallingbubbleinpip();
        Canvas canvas = new Canvas(finalimage);

        canvas.drawBitmap(blurbitmap, 0, 0, null);

        // Centres the shape: a 1080 canvas and an 800 wide shape give left 140.
        int left = (int) (canvas.getWidth() / 2f - mask.getWidth() / 2f);
        int top = (int) (canvas.getHeight() / 2f - mask.getHeight() / 2f);
        canvas.drawBitmap(mask, left, top, null);

        if (frontbitmap != null)
            canvas.drawBitmap(frontbitmap, 0, 0, null);

        return finalimage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // One flake is added per draw until 101 exist; a null snow bitmap adds none.
            if (flowerList.size() < MAX_SIZE && snow != null) {
                Snow_Falling leaf = new Snow_Falling(snow, canvas.getHeight(), canvas.getWidth(), "0");
                flowerList.add(leaf);
            }
            if (videosave) {
                if (lastimage < 200f) {
                    Bitmap bb = masking2();
                    canvas.drawBitmap(bb, 0, 0, null);
                    screen_recorder.recordBitmap(bb);
                    // Progress: lastimage 100 gives 50, and the highest value reported is 99.
                    float imgper = (lastimage / 200f) * 100;
                    int imagepercentage = (int) imgper;
                    ((Interfaceclass) context).onframecapture(imagepercentage);
                    invalidate();
                    lastimage++;
                } else {
                    canvas.drawBitmap(masking2(), 0, 0, null);

                    if (screen_recorder.finishRecording()) {
                        lastimage = 0f;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }

            } else {
                canvas.drawBitmap(masking2(), 0, 0, null);
                // With pause set, the frame stays and no further draw is requested; the invalidate
                // in pauseVideo still composes one more frame.
                if (!pause)
                    invalidate();
            }
        } catch (Exception e) {
            go();
        }


    }

    public void pauseVideo(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    public void setblurbitmap(Bitmap bam) {
        this.blurbitmap = bam;
        invalidate();
    }

    public void setsavetrue(Bitmap fg, boolean save) {
        this.frontbitmap = fg;
        this.videosave = save;

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        // 200 frames divided by the 15 given to the recorder is about 13.3; 14 is passed.
        screen_recorder.mixure(music_path,14);
    }
}
