/*
 * Renders a square birthday scene with a background, optional overlay, 150 hue-shifted falling
 * bokeh sprites, a darkened lower half holding two rows of five animated emoji, and a row of
 * thirteen lettered circles, and either loops it as a preview or records it to a video. get_bitmap
 * builds each frame off-screen and advances all animation state by one tick. setsavetrue3 with
 * save true creates the recorder and starts recording; onDraw then records 270 frames while
 * reporting percentage progress to the context, finalises the video and passes the file back
 * before returning to preview. Errors are reported through the context when it implements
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
import android.graphics.Typeface;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Emoji_Animation extends View {
    int size;
    Bitmap background;
    boolean saving = false;
    ArrayList<Bitmap> frames = new ArrayList<>();
    Paint textPaint;
    ArrayList<Bitmap> sourceBitmaps;
    /**
     * One entry per lettered circle; get_bitmap places them in fixed slots of size/13, so the 13
     * entries fill the width exactly.
     */
    String[] letters = {"H", "A", "P", "P", "Y", "B", " I", "R", "T", "H", "D", "A", "Y"};
    /**
     * Set when the bubbles are rebuilt on the first recorded frame; never cleared afterwards.
     */
    boolean initialized;
    Bitmap frontBitmap;
    ArrayList<BokeshFalling2> fallingBubbles = new ArrayList<>();
    Random random = new Random();
    boolean reachedBottom;
    Context context;
    /**
     * Animation phase 0..2 shared by all ten emoji; emoji k shows frames[3k + frameIndex], so each
     * emoji owns three consecutive bitmaps.
     */
    int frameIndex = 0;
    /**
     * Width of one emoji cell, read from frames[1]; the five columns of each row start at
     * multiples of it.
     */
    int frameWidth;
    int tickCount;
    private File file;
    private ScreenRecorder2 screen_recorder;
    private int recordedFrames;
    private String music_path;
    private boolean pause = false;
    private int FIXED_VAL = 2000;
    private ErrorInView errorInView;

    public Emoji_Animation(Context context, int size, Bitmap background, ArrayList<Bitmap> frames, ArrayList<Bitmap> sourceBitmaps) {
        super(context);
        this.context = context;
        try {
            // A context that does not implement ErrorInView makes this cast throw; the exception
            // is swallowed and errorInView stays null, so showError does nothing.
            errorInView = (ErrorInView) context;
        } catch (Exception e) {
        }
        try {
            this.size = size;
            this.background = background;
            this.frames = frames;
            // get_bitmap reaches frames[frameIndex + 27], up to index 29, so the list must hold at
            // least 30 bitmaps.
            frameWidth = frames.get(1).getWidth();
            this.sourceBitmaps = sourceBitmaps;
            textPaint = new Paint();
            Typeface type = FontCache.getTypeface("font15.ttf", context);
            textPaint.setTypeface(type);
            // Text size is one seventeenth of the side; e.g. size 1020 gives 60.
            textPaint.setTextSize(size / 17);
            textPaint.setAntiAlias(true);
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            // Bubbles are built after size is set, since each sprite receives size.
            initBoquefall(0, this.sourceBitmaps);
        } catch (Exception e) {
            showError();
        }
    }

    private void showError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    public int getImageLength() {

        return (18);
    }

    /**
     * Builds one new frame and advances bubbles and emoji by one tick, so it must run once per
     * shown or recorded frame. textPaint is shared by the darkening rectangle, the circles and the
     * letters, so its colour is set before each use.
     */
    Bitmap get_bitmap() {
        Bitmap destination_bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destination_bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, null);
        }
        textPaint.setColor(Color.parseColor("#5E0F0F10"));
        for (int i = 0; i < fallingBubbles.size(); i++) {
            fallingBubbles.get(i).drawLeaf(canvas);
            fallingBubbles.get(i).handleFalling(0);
            if (saving) {

                if (fallingBubbles.get(0).getY() > size) {
                    reachedBottom = true;
                }
            }

        }
        canvas.drawRect(0, size / 2, size, size, textPaint);

        // Top row starts at y = size/2 with columns at x = 0, w, 2w, 3w, 4w; the bottom row's y is
        // size minus frames[1]'s height, so its lower edge sits on the view's bottom.
        canvas.drawBitmap(frames.get(frameIndex), 0, size / 2, null);
        canvas.drawBitmap(frames.get(frameIndex + 3), frameWidth, size / 2, null);
        canvas.drawBitmap(frames.get(frameIndex + 6), frameWidth * 2, size / 2, null);
        canvas.drawBitmap(frames.get(frameIndex + 9), frameWidth * 3, size / 2, null);
        canvas.drawBitmap(frames.get(frameIndex + 12), frameWidth * 4, size / 2, null);
        canvas.drawBitmap(frames.get(frameIndex + 15), 0, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex + 18), frameWidth, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex + 21), frameWidth * 2, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex + 24), frameWidth * 3, size - frames.get(1).getHeight(), null);
        canvas.drawBitmap(frames.get(frameIndex + 27), frameWidth * 4, size - frames.get(1).getHeight(), null);
        // each emoji cycles through 3 frames, switching every 10 ticks
        if (tickCount % 10 == 0) {
            // From tickCount 0 the phase goes 0 to 1 at tick 0, 1 to 2 at tick 10 and back to 0 at
            // tick 20, so after the first call each phase lasts 10 frames.
            frameIndex = frameIndex + 1;
            if (frameIndex > 2) {
                frameIndex = 0;
            }
        }
        tickCount++;
        for (int i = 0; i < letters.length; i++) {
            // Each letter gets a slot size/13 wide: its circle is centred in the slot and the
            // letter starts a quarter-slot in. E.g. size 1040: slot i starts at 80i, the circle is
            // centred at x = 80i + 40, y ≈ 787.9 with radius 41, and the letter starts at x = 80i
            // + 20 on baseline 812.5.
            int color = Color.parseColor("#12c9ea");
            textPaint.setColor(color);
            canvas.drawCircle((size * i / 13) + size / 26, size / 1.32f, size / 25, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(letters[i], (size * i / 13) + size / 52, size / 1.28f, textPaint);
        }

        return destination_bitmap;
    }

    /**
     * Replaces fallingBubbles with exactly 150 sprites, each with a Paint whose hue filter starts
     * at hue and rises by 100 per sprite (0, 100, 200, ...). Sprites pick one of
     * sourceBitmaps[3..6] at random, so that list needs at least 7 bitmaps.
     */
    public void initBoquefall(int hue, ArrayList<Bitmap> sourceBitmaps) {
        fallingBubbles.clear();
        for (int i = 0; i < 150; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, hue);
            ColorMatrixColorFilter c = new ColorMatrixColorFilter(colorMatrix);
            Paint p = new Paint();
            p.setColorFilter(c);
            int index = random.nextInt(4);
            fallingBubbles.add(new BokeshFalling2(sourceBitmaps.get(index + 3), size, p));
            hue += (100);
        }
    }

    /**
     * Preview draws render one frame and invalidate forever; while saving, draws 0..269 render,
     * record and schedule the next frame, and the draw at 270 finalises the video.
     */
    @Override
    protected void onDraw(final Canvas canvas_) {
        super.onDraw(canvas_);
        try {
            if (saving) {
                if (recordedFrames < 270) {
                    if (!initialized) {
                        // Rebuilding here starts every first recording from hue 0 with fresh
                        // sprite positions.
                        initBoquefall(0, sourceBitmaps);
                        initialized = true;
                    }
                    final Bitmap bitmap = get_bitmap();
                    canvas_.drawBitmap(bitmap, 0, 0, null);
                    // The context must implement Interfaceclass; otherwise the cast throws and the
                    // catch reports it through showError.
                    Interfaceclass frameCaptureInterface = ((Interfaceclass) context);
                    // Progress runs 0..99; e.g. recordedFrames 27 gives 27 / 270 * 100 = 10.
                    int percentage = (int) (recordedFrames / 270f * 100);
                    frameCaptureInterface.onframecapture(percentage);
                    screen_recorder.recordBitmap(bitmap);
                    this.invalidate();
                    recordedFrames++;
                } else if (recordedFrames == 270) {
                    canvas_.drawBitmap(get_bitmap(), 0, 0, null);
                    // Only a true result ends saving and delivers the file; on false,
                    // recordedFrames stays 270 and this branch repeats on the next draw.
                    if (screen_recorder.finishRecording()) {
                        saving = false;
                        // Saving ends here, so the next draw shows the preview again.
                        recordedFrames = 0;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                canvas_.drawBitmap(get_bitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            // An exception before invalidate leaves no next draw scheduled, so the loop stops
            // here.
            showError();
        }
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles each non-null bitmap and empties the list; a null list is ignored.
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
     * The bitmap passed in is stored as frontBitmap and drawn above background, not in place of
     * it. A fresh recorder for the fixed file is created on every call, getting the current track
     * (if any) and 18 through mixure.
     */
    public void setsavetrue3(Bitmap backgroundImageBitmap, boolean save) {
        this.frontBitmap = backgroundImageBitmap;
        this.saving = save;
        pause = false;

        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(this.music_path, 18);
        invalidate();

    }
}
