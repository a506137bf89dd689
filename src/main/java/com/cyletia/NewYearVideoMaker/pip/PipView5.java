/*
 * Animates a balloon rising over a blurred background, after which petals start falling, and can
 * record 300 frames of it to a video file. onDraw adds one random petal sprite per draw up to 101
 * and composes each frame in getFinalBitmap, all in a reused result buffer. getFinalBitmap moves
 * the balloon until it reaches breakpont, and only then updates and draws the petals. setsavetrue
 * restarts the balloon's rise and creates the recorder that onDraw feeds and finishes. Errors go
 * to go().
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.Butterfly.ButterFlyDrawable;
import com.cyletia.NewYearVideoMaker.birthday.Views.Snow_Falling;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView5 extends View {


    private Bitmap finalbitmap;
    private Bitmap blurbitmap;
    private String music_path;
    private boolean videosave;

    private int height;
    private int width;
    private int lastimage;
    private File file;
    private final Context context;
    private int FIXED_VAL = 2000;
    private Bitmap frontbitmap;
    private ScreenRecorder2 screen_recorder;
    private boolean pause;
    private float x, y;
    private Bitmap result;
    private Bitmap baloon_image, petal2, petal3;
    /**
     * The y at which the balloon's bottom edge meets the bottom of the square view.
     */
    private int breakpont;
    private ArrayList<Snow_Falling> flowerList= new ArrayList<>();
    private Bitmap pip5_lovefall;
    private ButterFlyDrawable flyDrawable;
    int scrollSpeed =2;

    private ErrorInViewPip errorInView;

    public PipView5(Context context, Bitmap finalbitmap, Bitmap blurbitmap, Bitmap baloon_image, int width, Bitmap pip5_flowers,Bitmap petal2, Bitmap petal3) {
        super(context);
        this.context = context;

        try {
            errorInView = (ErrorInViewPip) context;
        } catch (Exception e) {
        }

        try {
            this.finalbitmap = finalbitmap;
            this.blurbitmap = blurbitmap;
            this.width = width;
            this.height = width;
            this.petal2 = petal2;
            this.petal3 = petal3;

            this.baloon_image = baloon_image;
            this.result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            this.file = new File(Constants.birthday_creation, Constants.getVideoName());

            this.pip5_lovefall = pip5_flowers;

            breakpont = (width - this.baloon_image.getHeight());
            x = width / 2f - this.baloon_image.getWidth() / 2f;
            // Starts below the view: for width 720, y is 840, already past the bottom edge.
            y = (float) width * 7 / 6f;
            // Scales 3 pixels per 480 of width and truncates: 720 gives 4, 1080 gives 6, and
            // widths under 160 give 0, which leaves y unchanged.
            scrollSpeed=(int)(((float)width/480)*3);
            System.out.println("bcdsb    "+scrollSpeed);
            invalidate();
        } catch (Exception e) {
            go();
        }
    }

    private Bitmap getFinalBitmap() {
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        // The balloon is drawn at its current y before it moves, so the first frame shows the
        // start position.
        canvas.drawBitmap(baloon_image, x, y, null);
        // With width 720, a 300 high balloon and speed 4, y goes from 840 to breakpont 420 in 105
        // frames, after which the petals begin.
        if (y > breakpont) {
            y -= scrollSpeed;

        } else {
            for (int i = 0; i < flowerList.size(); i++) {
                Snow_Falling flower = flowerList.get(i);
                flower.handleFalling("0");
                flower.drawLeaf(canvas);
            }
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
            // One petal is added per draw until 101 exist, even while the balloon is still rising;
            // a null image chosen here adds nothing on that draw.
            if (flowerList.size() < 101) {
                Bitmap leftover =pip5_lovefall;
                Random random = new Random();
                // 0 picks petal2, 1 picks petal3, and 2 picks pip5_lovefall, each about a third of
                // the time.
                switch (random.nextInt(3)){
                    case 0 :
                        leftover=petal2;
                        break;
                    case 1 :
                        leftover=petal3;
                        break;
                    default:
                        leftover = pip5_lovefall;
                        break;

                }
                if(leftover!=null){
                    Snow_Falling leaf = new Snow_Falling(leftover, canvas.getHeight(), canvas.getWidth(), "0");
                    flowerList.add(leaf);
                }
            }
            if (videosave) {
                if (lastimage < 300) {
                    Bitmap bb = getFinalBitmap();
                    canvas.drawBitmap(bb, 0, 0, null);
                    screen_recorder.recordBitmap(bb);
                    // Progress: lastimage 150 gives 50, and 99 is the highest value reported.
                    float imgper = ((float) lastimage / 300f) * 100;
                    int imagepercentage = (int) imgper;
                    ((Interfaceclass) context).onframecapture(imagepercentage);
                    invalidate();
                    lastimage++;
                } else {
                    canvas.drawBitmap(getFinalBitmap(), 0, 0, null);

                    // Reset and file delivery happen only once finishRecording returns true; this
                    // branch requests no further draw.
                    if (screen_recorder.finishRecording()) {
                        lastimage = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }

            } else {
                // Paused: the last composed frame in result is shown unchanged and no further draw
                // is requested.
                canvas.drawBitmap(pause ? result : getFinalBitmap(), 0, 0, null);
                if (!pause) {
                    invalidate();
                }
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
        // reset the balloon below the view so it rises again while recording
        x = width / 2f - baloon_image.getWidth() / 2f;
        // The petal list is not cleared, so during recording the petals stay hidden and unmoved
        // until the balloon again reaches breakpont.
        y = (float) width * 7 / 6f;


        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        // 20 equals the 300 recorded frames divided by the 15 given to the recorder.
        screen_recorder.mixure(music_path,20);
    }
}
