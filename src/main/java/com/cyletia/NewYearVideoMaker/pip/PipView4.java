/*
 * Animates sprites built from three balloon images over a blurred background and can record 300
 * frames of it to a video file. onDraw adds one randomly chosen sprite per draw until 101 exist.
 * It then composes each frame in getFinalBitmap, which updates and draws sprites into a reused
 * result buffer under an optional overlay. Pausing shows result as it stands, which freezes the
 * animation. setsavetrue must run before recording because it creates the recorder.
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.Butterfly.ButterFlyDrawable;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView4 extends View {

    private static final int MAX_SIZE = 101;
    private final Context context;
    /**
     * Grows by one per draw up to MAX_SIZE, but only the first 30 are ever drawn.
     */
    private ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<>();
    private ButterFlyDrawable flyDrawable;
    private Bitmap finalbitmap;
    private Bitmap blurbitmap, baloon_image, baloon_image2, baloon_image3;
    private String music_path;
    private boolean videosave;

    private int height;
    private int width;
    /**
     * Frames recorded in the current run; it is reset only after a recording finishes.
     */
    private int lastimage;
    private int bubblemove;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float framesrun = 0.05f;
    private File file;
    private int FIXED_VAL = 2000;
    private Bitmap frontbitmap;
    private ScreenRecorder2 screen_recorder;
    private boolean pause;
    private float direction = 0.01f;
    private Bitmap result;

    private float buterflyspeed = 0.04f;
    private int butterflymove;

    private ErrorInViewPip errorInView;

    public PipView4(Context context, Bitmap finalbitmap, Bitmap blurbitmap, Bitmap baloon_image, Bitmap baloon_image2, Bitmap baloon_image3, int width) {
        super(context);
        this.context = context;

        try {
            // A context that is not an ErrorInViewPip throws here; errorInView stays null and go()
            // does nothing.
            errorInView = (ErrorInViewPip) context;
        } catch (Exception e) {
        }

        try {
            this.finalbitmap = finalbitmap;
            this.blurbitmap = blurbitmap;
            this.width = width;
            this.height = width;

            this.baloon_image = baloon_image;
            this.baloon_image2 = baloon_image2;
            this.baloon_image3 = baloon_image3;

            // A square buffer reused for every frame and shown as it is while paused.
            this.result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            this.file = new File(Constants.birthday_creation, Constants.getVideoName());

            invalidate();
        } catch (Exception e) {
            go();
        }
    }

    private Bitmap getFinalBitmap() {
        Canvas canvas = new Canvas(result);
        // The blurred background is drawn first each frame, over whatever the last frame left in
        // result.
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        // Caps the sprites drawn at 30: with 101 in the list, sprites 30 to 100 are never updated
        // or drawn.
        int num = Math.min(30, bottomtleafList.size());
        for (int i = 0; i < num; i++) {
            Allphotoframes_BottomBubble img = bottomtleafList.get(i);
            System.out.println("csdkhds    2222222222  " + bottomtleafList.size());
            img.handleFalling();
            img.drawLeaf(canvas);
        }

        if (frontbitmap != null)
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        return result;
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (bottomtleafList.size() < MAX_SIZE) {
                Bitmap selectedBaloon = baloon_image;
                Random random = new Random();
                // 0 picks baloon_image2, 1 picks baloon_image3, and 2 keeps baloon_image, so each
                // is chosen about a third of the time.
                int randomInt = random.nextInt(3);
                if (randomInt == 0) selectedBaloon = baloon_image2;
                else if (randomInt == 1) selectedBaloon = baloon_image3;
                // Each new sprite receives the canvas height and width as they are at that draw.
                Allphotoframes_BottomBubble img = new Allphotoframes_BottomBubble(selectedBaloon, canvas.getHeight(), canvas.getWidth(), new Paint());
                System.out.println("csdkhds    size  " + bottomtleafList.size());
                bottomtleafList.add(img);
            }
            if (videosave) {
                if (lastimage < 300) {
                    Bitmap bb = getFinalBitmap();
                    canvas.drawBitmap(bb, 0, 0, null);
                    screen_recorder.recordBitmap(bb);
                    // Progress: lastimage 150 gives 50; at most 99 is reported before finishing.
                    float imgper = ((float) lastimage / 300f) * 100;
                    int imagepercentage = (int) imgper;
                    ((Interfaceclass) context).onframecapture(imagepercentage);
                    invalidate();
                    lastimage++;
                } else {
                    canvas.drawBitmap(getFinalBitmap(), 0, 0, null);

                    // Reset and file delivery wait until finishRecording returns true; no redraw
                    // is requested from this branch.
                    if (screen_recorder.finishRecording()) {
                        lastimage = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }

            } else if (pause) {
                // Paused: shows the last composed frame without updating sprites or requesting
                // another draw.
                canvas.drawBitmap(result, 0, 0, null);
            } else {
                canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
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
            // Without music data, music_path keeps its earlier value, or null.
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        // 20 equals the 300 recorded frames divided by the 15 given to the recorder.
        screen_recorder.mixure(music_path,20);
    }
}
