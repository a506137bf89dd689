/*
 * Renders a square birthday scene of a background, optional overlay, a drifting greeting image,
 * corner flowers that alternate between two pose pairs, and 50 moving sprites, either as a looping
 * preview or recorded into a video. init decodes and scales the flower drawables and builds the
 * sprites; get_bitmap composes each frame off-screen and advances the text drift, flower timer and
 * sprites. setsavetrue13 creates the recorder and sets save, after which onDraw records 270 frames
 * with progress reports to the context, finalises the video and hands back the file. Scaled
 * flowers are recycled when the view is detached from its window.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FallingFlowers extends View {
    ArrayList<Bitmap> flowerFrames = new ArrayList<>();
    ArrayList<Paint> huePaints = new ArrayList<>();
    /**
     * Moving sprites built by init; each is advanced, then drawn, once per frame.
     */
    private ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<>();
    Random random = new Random();
    Paint fillPaint = new Paint();
    /**
     * Corner flower drawables: 0 and 2 form the first pose pair, 1 and 3 the second; 0 and 1 are
     * drawn bottom-right, 2 and 3 bottom-left.
     */
    int[] flowerIds = {R.drawable.bd_flower_rotation1, R.drawable.bd_flower_rotation2, R.drawable.bd_flowerleftside1, R.drawable.bd_flowerleftside2};
    int size;
    Bitmap background;
    private Bitmap text;
    private boolean save;
    private boolean first;
    /**
     * Top-left of the greeting image; it moves along the diagonal from (size/4, size/2) to (size/4
     * + 50, size/2 + 50).
     */
    private int x;
    private boolean yes;
    private int y;
    /**
     * True while the greeting image moves down-right, false while it moves back up-left.
     */
    private boolean decrese;
    private int spareIndex;
    int hue = 0;
    Context context;
    /**
     * Frame timer for the flower poses; get_bitmap resets it to 0 once it passes 40.
     */
    private int cycleCounter;
    int counter = 0;
    ArrayList<Bitmap> scaledFlowers = new ArrayList<>();
    ArrayList<Bitmap> sourceBitmaps;
    Bitmap frontBitmap;
    private File file;
    private ScreenRecorder2 screen_recorder;
    private int recordedFrames;
    private String music_path;
    private boolean pause = false;
    private int FIXED_VAL = 2000;
    private ErrorInView errorInView;

    public FallingFlowers(Context context, Bitmap background, int size, ArrayList<Bitmap> sourceBitmaps, ArrayList<Bitmap> flowerFrames) {
        super(context);
        this.context = context;
        try {
            // A context that does not implement ErrorInView makes this cast throw; the exception
            // is swallowed and errorInView stays null, so showError does nothing.
            errorInView = (ErrorInView) context;
        } catch (Exception e) {
        }
        try {
            this.background = background;
            this.size = size;
            this.sourceBitmaps = sourceBitmaps;
            fillPaint.setStyle(Paint.Style.FILL);
            this.flowerFrames = flowerFrames;
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            // init reads size and sourceBitmaps, so both must be assigned first.
            init();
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
     * Resets the text position and sprites, decodes the four flower drawables scaled to size/3
     * square, loads the greeting image at its own size, and builds exactly 50 sprites from
     * sourceBitmaps[0..4] chosen at random, so that list needs at least 5 bitmaps. Each sprite
     * also gets a paint in huePaints whose hue rises by 100, continuing from the field's last
     * value across calls.
     */
    private void init() {
        bottomtleafList.clear();
        huePaints.clear();
        x = size / 4;
        y = size / 2;
        for (int index = 0; index < flowerIds.length; ++index) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), flowerIds[index]);
            // E.g. size 900 scales every flower to 300 by 300, whatever its source aspect ratio.
            b = Bitmap.createScaledBitmap(b, size / 3, size / 3, true);
            scaledFlowers.add(b);
        }
        text = BitmapFactory.decodeResource(getResources(), R.drawable.bd_flower_text);
        for (int i = 0; i < 50; ++i) {

            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, hue);
            ColorMatrixColorFilter c = new ColorMatrixColorFilter(colorMatrix);
            Paint p = new Paint();
            p.setColorFilter(c);
            int index = random.nextInt(5);
            bottomtleafList.add(new Allphotoframes_BottomBubble2(sourceBitmaps.get(index), size, size));
            huePaints.add(p);
            hue += (100);
        }
    }

    public int getImageLength() {

        return (18);
    }

    /**
     * Builds one new frame and advances the text drift, flower timer and sprites by one step, so
     * it must run once per shown or recorded frame.
     */
    Bitmap get_bitmap() {
        Bitmap destination_bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destination_bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, null);
        }

        canvas.drawBitmap(text, x, y, null);
        // the text drifts diagonally back and forth over a 50px range
        if (x <= size / 4 && y <= size / 2) {
            decrese = true;
        } else if (x >= size / 4 + 50 && y >= size / 2 + 50) {
            decrese = false;
        }
        // Both coordinates start at their minimum, so the first frame sets decrese and the image
        // moves 1 px down-right per frame; e.g. size 900 takes it from (225, 450) to (275, 500) in
        // 50 frames, where the second test flips it back, giving a 100-frame round trip.
        if (decrese) {
            y = y + 1;
            x = x + 1;
        } else {
            y = y - 1;
            x = x - 1;
        }
        // Counts 0..20 show pair 0/2 and 21..40 show pair 1/3; at 41 the counter resets while
        // drawing 0/2, so after the first pass each cycle is 21 frames of 0/2 then 20 of 1/3.
        if (cycleCounter > 20) {
            if (cycleCounter <= 40) {
                canvas.drawBitmap(scaledFlowers.get(1), size - scaledFlowers.get(1).getWidth(), size - scaledFlowers.get(1).getHeight(), null);
                canvas.drawBitmap(scaledFlowers.get(3), 0, size - scaledFlowers.get(3).getHeight(), null);
            } else {
                cycleCounter = 0;
                canvas.drawBitmap(scaledFlowers.get(0), size - scaledFlowers.get(0).getWidth(), size - scaledFlowers.get(0).getHeight(), null);
                canvas.drawBitmap(scaledFlowers.get(2), 0, size - scaledFlowers.get(2).getHeight(), null);
            }

        } else {
            canvas.drawBitmap(scaledFlowers.get(0), size - scaledFlowers.get(0).getWidth(), size - scaledFlowers.get(0).getHeight(), null);
            canvas.drawBitmap(scaledFlowers.get(2), 0, size - scaledFlowers.get(2).getHeight(), null);
        }

        cycleCounter = cycleCounter + 1;
        // Each sprite is moved before it is drawn, so a frame shows its position after the step.
        for (int index = 0; index < bottomtleafList.size(); index++) {
            Allphotoframes_BottomBubble2 Allphotoframes_BottomBubble = bottomtleafList.get(index);
            Allphotoframes_BottomBubble.handleFalling();
            Allphotoframes_BottomBubble.drawLeaf(canvas);
        }
        return destination_bitmap;
    }

    /**
     * Recycles and empties scaledFlowers when the view leaves its window; a draw after this would
     * throw on the empty list and be reported through showError.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleList(scaledFlowers);
    }

    /**
     * Preview draws render one frame and invalidate forever; while saving, draws 0..269 render,
     * record and schedule the next frame, and the draw at 270 finalises the video.
     */
    @Override
    protected void onDraw(final Canvas canvas_) {
        super.onDraw(canvas_);
        try {
            if (save) {
                if (recordedFrames < 270) {
                    if (!first) {
                        // Rebuilding on the first recorded frame restarts the text drift and
                        // sprites for the video; first is never cleared, so later recordings skip
                        // this.
                        init();
                        first = true;
                    }
                    final Bitmap bitmap = get_bitmap();
                    canvas_.drawBitmap(bitmap, 0, 0, null);
                    // The context must implement Interfaceclass; otherwise the cast throws and the
                    // catch reports it.
                    Interfaceclass frameCaptureInterface = ((Interfaceclass) context);
                    // Progress runs 0..99; e.g. recordedFrames 216 gives 216 / 270 * 100 = 80.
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
                        save = false;
                        // save is cleared, so the view returns to the preview and the count is
                        // ready for a later recording.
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
     * Recycles each non-null bitmap and empties the list, so those bitmaps must not be drawn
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
     * Starts a recording when save is true: stores the overlay, picks up the current track if one
     * is set (otherwise music_path keeps its previous value), creates a new recorder for the fixed
     * file, passes it the track and 18 through mixure, and triggers the first draw.
     */
    public void setsavetrue13(Bitmap frontBitmap, boolean save) {
        this.frontBitmap = frontBitmap;
        this.save = save;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(this.music_path, 18);
        invalidate();
    }
}
