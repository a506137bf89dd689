/*
 * Animates snowflakes, a two-frame wire strip along the top and a two-frame strip at the bottom
 * over a background, and can record 270 of these frames to a video file. getimg() draws one frame
 * into the output bitmap and moves all animations forward, onDraw() draws that frame and loops
 * through invalidate(), and setsavetrue() prepares recording with a new ScreenRecorder2 and
 * optional music. The rotate flag chooses between drawing each frame on a new transparent bitmap
 * without the background, or on one reused bitmap that starts with the background.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Snowflake;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class Snowfalling extends View {
    private String colorAlpha = "ff";
    Context context;
    private int alpha = 0;
    public int height;
    public int width;
    int size;
    private Bitmap bitmap, bitmap1;
    Bitmap chris1,chris2;
    private int wireFrame,frameIndex;
    int chrisFrame;
    private Paint mPaint;
    ArrayList<Bitmap> snowflakes;

    public int FIXED_VAL = 2000;
    Bitmap background;
    private Bitmap stickers;
    int saveFrame;
    public ScreenRecorder2 screen_recorder;
    private boolean save_click;
    private File file;
    public String music_path;
    private Bitmap output;
    private boolean trans;

    /**
     * The list passed in is stored as it is, and update() and getimg() treat each element as a
     * Snowflake.
     */
    public Snowfalling(Context context, AttributeSet attrs, int width, int height, ArrayList as, Bitmap background, boolean rotate) {

        super(context, attrs);
        this.background= background;
        this.context = context;
        try {
            // If the context does not implement ErrorInViewLove, the ClassCastException is
            // swallowed and errors go unreported.
            this.errorInView = (ErrorInViewLove) this.context;
        } catch (Exception e) {
        }
        try {
            this.width = width;
            trans = rotate;
            this.height = height;
            this.snowflakes = as;
            // Frames are square, with each side equal to the view width; height is used to place
            // the bottom strip and is passed to Snowflake.update().
            size = width;
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            // Allocated once here; getimg() reuses this bitmap unless trans is set.
            output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            this.mPaint = new Paint();
            this.mPaint.setAntiAlias(true);
            this.mPaint.setColor(0xFF000000);
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeJoin(Paint.Join.ROUND);
            this.mPaint.setStrokeWidth(4.0f);

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wire1);
            // Both wire frames and both bottom frames are stretched to the view width and keep
            // their decoded height.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight(), true);

            bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.wire2);
            bitmap1 = Bitmap.createScaledBitmap(bitmap1, width, bitmap1.getHeight(), true);

            chris1 = BitmapFactory.decodeResource(getResources(), R.drawable.chris1);
            chris1 = Bitmap.createScaledBitmap(chris1, width, chris1.getHeight(), true);

            chris2 = BitmapFactory.decodeResource(getResources(), R.drawable.chris2);
            chris2 = Bitmap.createScaledBitmap(chris2, width, chris2.getHeight(), true);
        } catch (Exception e2) {
            reportError();
        }
    }

    private ErrorInViewLove errorInView;

    private void reportError() {
        if (this.errorInView != null) {
            this.errorInView.onError();
        }
    }

    int[] stepOffsets = new int[]{-200, -150, -100, -50, 0};

    Bitmap getimg() {
        // With trans set, each frame starts on a new fully transparent bitmap and the background
        // is skipped, so nothing from earlier frames remains; otherwise the single output bitmap
        // is redrawn starting from the background.
        if (this.trans) {
            this.output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        if (!trans) {
            canvas.drawBitmap(this.background, 0.0f, 0.0f, null);
        }
        // The sticker bitmap is drawn only while saving, between the background and the
        // snowflakes.
        if (save_click) {
            canvas.drawBitmap(this.stickers, 0.0f, 0.0f, null);
        }
        // Snowflakes move before they are drawn, so each getimg() call moves the animation forward
        // one step.
        update();
        Iterator it = this.snowflakes.iterator();
        while (it.hasNext()) {
            ((Snowflake) it.next()).draw(canvas);
        }
        // Wire timing: counter values 0 to 20 show wire1 and 21 to 40 show wire2; at 41 the
        // counter resets and wire1 is shown, so after the first pass the cycle is 41 calls long.
        if (wireFrame > 20) {
            if (wireFrame <= 40 && wireFrame > 20) {
                canvas.drawBitmap(bitmap1, 0, 0, null);
            } else {
                wireFrame = 0;
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        } else {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        wireFrame++;

        // Bottom strip timing: 0 to 10 show chris1 and 11 to 20 show chris2, and at 21 the counter
        // resets to chris1; the strip is placed so its bottom edge meets the view height.
        if (chrisFrame > 10) {
            if (chrisFrame <= 20 && chrisFrame > 10) {
                canvas.drawBitmap(chris2, 0, this.height-chris2.getHeight(), null);
            } else {
                chrisFrame = 0;
                canvas.drawBitmap(chris1, 0, this.height-chris1.getHeight(), null);
            }
        } else {
            canvas.drawBitmap(chris1, 0, this.height-chris1.getHeight(), null);
        }
        chrisFrame++;

        return output;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (save_click) {
                if (saveFrame < 270) {
                    // getimg() advances the snowflakes and both frame counters, so one call serves
                    // both the screen and the recorder.
                    Bitmap frame = getimg();
                    canvas.drawBitmap(frame, 0, 0, null);
                    // Whole percent of frames done: at saveFrame 54 it is 54/270*100 = 20.
                    int progress = (int) ((float) ((float) ((float) saveFrame / 270.0f)) * 100.0f);
                    ((Interfaceclass) context).onframecapture(progress);
                    screen_recorder.recordBitmap(frame);
                    saveFrame++;
                    invalidate();
                } else {
                    canvas.drawBitmap(getimg(), 0, 0, null);
                    // Once all 270 frames are captured, nothing calls invalidate, so completion is
                    // reported on a redraw caused elsewhere, and only after finishRecording() returns
                    // true.
                    if (screen_recorder.finishRecording()) {
                        saveFrame = 0;
                        save_click = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                canvas.drawBitmap(getimg(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            reportError();
        }
    }

    /**
     * When z is true, prepares recording: resets the frame count, stores the stickers that
     * getimg() draws, takes the current music track if one is selected and builds a new recorder
     * for the file chosen in the constructor. It then asks for a redraw to start capture.
     */
    public void setsavetrue(Bitmap bitmap, boolean z) {
        save_click = z;
        saveFrame = 0;
        stickers = bitmap;

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, this.FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }

    /**
     * Passes the view's width and height to every snowflake so each one can move its own position
     * forward.
     */
    public void update() {
        Iterator it = this.snowflakes.iterator();
        while (it.hasNext()) {
            ((Snowflake) it.next()).update(this.width, this.height);
        }
    }

}
