/*
 * Renders a square birthday scene of a background, an optional overlay bitmap, 100 hue-shifted
 * falling bokeh sprites, a darkened lower half and a looping dancing character, and either
 * previews it continuously or records it to a video file. Each frame is built off-screen by
 * getimg, which also advances the sprites and the character animation, so every draw moves the
 * scene one step. setsavetrue5 creates the ScreenRecorder2 and sets saving, after which onDraw
 * feeds 270 frames to the recorder, reports progress to the context, finishes the recording and
 * hands back the file. Exceptions are routed to the context's onError when the context implements
 * ErrorInView.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Dancing_Bday extends View {
    int size;
    Bitmap background;
    int counter = 0;
    /**
     * Index into characterFrames of the pose drawn next; getimg keeps it between 0 and the list
     * size minus one.
     */
    int animationIndex = 0;
    /**
     * Counts getimg calls; only its value modulo 8 is read, to pace the character animation.
     */
    int tickCount;
    ArrayList<Bitmap> characterFrames = new ArrayList<>();
    ArrayList<Bitmap> frameList = new ArrayList<>();
    boolean saving = false;
    Paint overlayPaint;
    Paint filterPaint;
    ArrayList<Bitmap> sourceBitmaps;
    ArrayList<BokeshFalling2> fallingBubbles = new ArrayList<>();
    Random random = new Random();
    boolean ended = false;
    boolean reachedBottom = false;
    /**
     * Set once the bubbles are rebuilt at the start of a recording; it is never cleared, so later
     * recordings keep the bubbles' current positions.
     */
    private boolean first;
    Context context;
    private Bitmap frontBitmap = null;
    private File file;
    private ScreenRecorder2 screen_recorder;
    /**
     * Frames already sent to the recorder in the current recording, from 0 to 270; reset to 0 once
     * finishRecording returns true.
     */
    private int recordedFrames;
    private String music_path;
    private boolean pause = false;
    private int FIXED_VAL = 2000;
    private ErrorInView errorInView;

    public Dancing_Bday(Context context, int size, Bitmap background, ArrayList<Bitmap> characterFrames, ArrayList<Bitmap> sourceBitmaps) {
        super(context);
        this.context = context;
        // A context that does not implement ErrorInView makes this cast throw ClassCastException,
        // which is swallowed and leaves errorInView null, so showError then does nothing.
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception e) {
        }
        try {
            this.size = size;
            this.background = background;
            this.characterFrames = characterFrames;
            frameList = characterFrames;
            overlayPaint = new Paint();
            filterPaint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, 300);
            ColorMatrixColorFilter c = new ColorMatrixColorFilter(colorMatrix);
            // Translucent colour for the rectangle that darkens the lower half behind the
            // character.
            overlayPaint.setColor(Color.parseColor("#5E0F0F10"));
            filterPaint.setColorFilter(c);
            this.sourceBitmaps = sourceBitmaps;
            initBoquefall(100, sourceBitmaps);
            // Output path is fixed at construction, so every recording from this view writes to
            // the same file.
            file = new File(Constants.birthday_creation, Constants.getVideoName());
        } catch (Exception e) {
            showError();
        }
    }

    private void showError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * Replaces fallingBubbles with exactly 100 sprites, each with its own Paint whose hue filter
     * starts at the given hue and rises by 100 per sprite (100, 200, 300, ...). Each sprite picks
     * one of sourceBitmaps[3..7] at random, so that list needs at least 8 bitmaps.
     */
    private void initBoquefall(int hue, ArrayList<Bitmap> sourceBitmaps) {
        characterFrames = frameList;
        fallingBubbles.clear();
        for (int i = 0; i < 100; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, hue);
            ColorMatrixColorFilter c = new ColorMatrixColorFilter(colorMatrix);
            Paint p = new Paint();
            p.setColorFilter(c);
            int index = random.nextInt(5);
            fallingBubbles.add(new BokeshFalling2(sourceBitmaps.get(index + 3), size, p));
            hue += 100;
        }
    }

    public int getImageLength() {
        return 18;
    }

    /**
     * Builds one new size-by-size frame and advances the animation one tick, so it must run once
     * per shown or recorded frame. Layers are background, optional frontBitmap, bubbles, the
     * darkening rectangle over y >= size/2, then the current pose at (size/10, size/1.9); each
     * bubble is drawn before handleFalling moves it.
     */
    Bitmap getimg() {
        Bitmap destination_bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destination_bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, null);
        }

        for (int i = 0; i < fallingBubbles.size(); i++) {
            fallingBubbles.get(i).drawLeaf(canvas);
            fallingBubbles.get(i).handleFalling(0);
            if (saving) {

                // While saving, reachedBottom latches true once the first bubble's y passes the
                // bottom edge.
                if (fallingBubbles.get(0).getY() > size) {
                    reachedBottom = true;
                }
            }
        }

        canvas.drawRect(0, size / 2, size, size, overlayPaint);
        canvas.drawBitmap(characterFrames.get(animationIndex), size / 10, size / 1.9f, null);
        // advance the dancing frame every 8 ticks
        if (tickCount % 8 == 0) {
            // tickCount starts at 0, so the first call already advances; with 4 poses the index
            // goes 0 to 1 at tick 0, 1 to 2 at tick 8, 2 to 3 at tick 16 and wraps to 0 at tick
            // 24.
            animationIndex = animationIndex + 1;
            if (animationIndex > characterFrames.size() - 1) {
                animationIndex = 0;
            }
        }
        tickCount++;
        return destination_bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * In preview each draw renders one frame and invalidates, looping without a timer. While
     * saving, draws with recordedFrames 0..269 render, show, record and schedule the next frame;
     * the draw at 270 renders one shown-only frame and finalises the video.
     */
    @Override
    protected void onDraw(final Canvas canvas_) {
        super.onDraw(canvas_);
        try {
            if (saving) {
                if (recordedFrames < 270) {
                    // Rebuilding the bubbles on the first recorded frame starts the recording from
                    // a fresh sprite layout rather than mid-preview.
                    if (!first) {
                        initBoquefall(100, sourceBitmaps);
                        first = true;
                    }
                    final Bitmap bitmap = getimg();
                    canvas_.drawBitmap(bitmap, 0, 0, null);
                    // The context must implement Interfaceclass; otherwise the cast throws and the
                    // catch below reports it.
                    Interfaceclass frameCaptureInterface = ((Interfaceclass) context);
                    // Progress runs 0..99 over the 270 frames; e.g. recordedFrames 135 gives 135 /
                    // 270 * 100 = 50.
                    int percentage = (int) (recordedFrames / 270f * 100);
                    frameCaptureInterface.onframecapture(percentage);
                    screen_recorder.recordBitmap(bitmap);
                    this.invalidate();
                    recordedFrames++;
                } else if (recordedFrames == 270) {
                    canvas_.drawBitmap(getimg(), 0, 0, null);
                    // Only a true result resets the state and delivers the file; on false,
                    // recordedFrames stays 270 and this branch runs again on the next draw.
                    if (screen_recorder.finishRecording()) {
                        // Saving ends here and the count is ready for a later recording.
                        recordedFrames = 0;
                        saving = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                System.out.println("bcdbsvd    3333333");
                canvas_.drawBitmap(getimg(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            // An exception before invalidate is reached leaves no next draw scheduled from this
            // one, so the loop stops and the error is reported.
            showError();
        }
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles every non-null bitmap and then empties the list, so those bitmaps must not be drawn
     * again; a null list is ignored.
     */
    public void recycleList(ArrayList<Bitmap> arrayList) {

        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i) != null) {
                    arrayList.get(i).recycle();
                }
            }
            arrayList.clear();
        }
    }

    /**
     * When save is true this starts a recording: the overlay is stored for drawing above the
     * background, the current track is picked up if one is set (otherwise music_path keeps its
     * previous value), a new recorder for the fixed file gets the track and 18 through mixure, and
     * invalidate triggers the first recorded draw.
     */
    public void setsavetrue5(Bitmap frontBitmap, boolean save) {
        this.saving = save;
        this.frontBitmap = frontBitmap;
        pause = false;

        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(this.music_path, 18);
        invalidate();
    }
}
