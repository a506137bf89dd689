/*
 * Renders an animated birthday scene frame by frame and can record those frames to a video file.
 * Each frame is drawn into a fresh square bitmap: the background, an optional overlay, 150
 * hue-shifted falling sprites, two rows of five tiles that change over a 60-frame cycle, and a
 * text bitmap that fades in. onDraw draws that bitmap and calls invalidate to keep the animation
 * running. Once setsavetrue13 turns recording on, onDraw also passes each of 270 frames to a
 * ScreenRecorder2, reports progress to the hosting context, then finishes the file and returns it.
 * Failures are sent to the context when it implements ErrorInView.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Flower extends View {


    Bitmap background;
    /**
     * Frames use indices 0 to 3; index 1 also sets the tile width and the height used to place the
     * lower row.
     */
    ArrayList<Bitmap> images = new ArrayList<>();
    Paint paint;

    String letters[] = {"H", "A", "P", "P", "Y", "B", " I", "R", "T", "H", "D", "A", "Y"};
    /**
     * Set by setsavetrue13 and drawn over the background; get_bitmap skips it while it is null.
     */
    Bitmap overlay;
    /**
     * Width of images.get(1); the five tiles in each row start at x = 0, tileWidth, and so on up
     * to 4 * tileWidth.
     */
    int tileWidth;

    ArrayList<BokeshFalling2> falling = new ArrayList<>();
    boolean initialized;
    Random randomSource = new Random();
    ArrayList<Bitmap> bokehImages;
    /**
     * Becomes true while recording once sprite 0 has fallen below the bottom edge, and again when
     * finishRecording succeeds.
     */
    boolean finished;
    Random random = new Random();
    String title = "Happy Birthday";
    /**
     * Alpha of the text; it rises by 5 per frame and is capped at 255, so the text is fully opaque
     * after about 51 frames.
     */
    private int alpha2;
    /**
     * Frame counter for the tile cycle; get_bitmap moves it from 1 up to 60 and then starts again.
     */
    int phase = 0;


    int size;
    boolean recording = false;
    /**
     * Number of frames recorded so far in the current recording, from 0 to 270.
     */
    private int frameCount;

    Context context;
    private int FIXED_VAL = 2000;
    int spare = 0;
    private String music_path;

    Bitmap birthdayText;
    private File file;
    private boolean pause = false;

    private ScreenRecorder2 screen_recorder;

    @SuppressWarnings({"deprecation", "unused"})
    public Flower(Context context, int size, Bitmap b, ArrayList<Bitmap> images, ArrayList<Bitmap> bokehImages) {
        super(context);
        this.context = context;
        try {
            // If the context does not implement ErrorInView, the ClassCastException is swallowed,
            // errorInView stays null and showError does nothing.
            errorInView = (ErrorInView) context;
        } catch (Exception e) {

        }
        try {
            this.size = size;
            background = b;

            this.images = images;

            // Needs at least two images; otherwise the catch calls showError and the rest of the
            // setup, including paint, is skipped.
            tileWidth = images.get(1).getWidth();

            this.bokehImages = bokehImages;
            paint = new Paint();
            Typeface font = FontCache.getTypeface("blkchcry.ttf", context);
            paint.setTypeface(font);
            paint.setStyle(Paint.Style.FILL);
            // Integer division, so size 1000 gives a text size of 100.
            paint.setTextSize(size / 10);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            EmbossMaskFilter mEmboss = new EmbossMaskFilter(new float[]{1, 5,
                    1}, 0.5f, 10, 7.5f);

            file = new File(Constants.birthday_creation, Constants.getVideoName());
            // Builds the sprites now so the preview shows them before any recording starts.
            initBoquefall(0, this.bokehImages);
        } catch (Exception e) {
            showError();
        }

    }


    private ErrorInView errorInView;

    private void showError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }


    public int getImageLength() {
        // The same 18 is passed to mixure in setsavetrue13.
        return 18;
    }

    Bitmap get_bitmap() {
        // A new size by size bitmap is allocated on every frame; later draws cover earlier ones,
        // so the drawing order sets the layering.
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null)
            canvas.drawBitmap(overlay, 0, 0, null);
        paint.setColor(Color.parseColor("#5E0F0F10"));
        // Each sprite is drawn and then advanced one step. The end check reads only sprite 0, so
        // finished depends on that single sprite passing y > size.
        for (int i = 0; i < falling.size(); i++) {
            falling.get(i).drawLeaf(canvas);
            falling.get(i).handleFalling(0);
            if (recording) {
                float y = falling.get(0).getY();
                if (y > size) {
                    finished = true;
                }
            }
        }

        // Base upper row of five images.get(1) copies at y = size / 2, drawn on every frame under
        // the phase-dependent tiles.
        canvas.drawBitmap(images.get(1), 0, size / 2, null);
        canvas.drawBitmap(images.get(1), tileWidth, size / 2, null);
        canvas.drawBitmap(images.get(1), tileWidth * 2, size / 2, null);

        canvas.drawBitmap(images.get(1), tileWidth * 3, size / 2, null);
        canvas.drawBitmap(images.get(1), tileWidth * 4, size / 2, null);
        if (phase < 10) {
            canvas.drawBitmap(images.get(1), 0, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 2, size / 2, null);

            canvas.drawBitmap(images.get(1), tileWidth * 3, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 4, size / 2, null);

            // Lower row sits flush with the bottom edge, offset by the height of images.get(1),
            // not images.get(3).
            canvas.drawBitmap(images.get(3), 0, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 2, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 3, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 4, size - images.get(1).getHeight(), null);

        }
        // Tiles switch one by one every 10 frames; the cycle restarts after 60
        else if (phase < 20) {
            canvas.drawBitmap(images.get(0), 0, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 2, size / 2, null);

            canvas.drawBitmap(images.get(1), tileWidth * 3, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 4, size / 2, null);

            canvas.drawBitmap(images.get(2), 0, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 2, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 3, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 4, size - images.get(1).getHeight(), null);

        } else if (phase < 30) {
            canvas.drawBitmap(images.get(0), 0, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 2, size / 2, null);

            canvas.drawBitmap(images.get(1), tileWidth * 3, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 4, size / 2, null);

            canvas.drawBitmap(images.get(2), 0, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 2, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 3, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 4, size - images.get(1).getHeight(), null);
        } else if (phase < 40) {
            canvas.drawBitmap(images.get(0), 0, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth * 2, size / 2, null);

            canvas.drawBitmap(images.get(1), tileWidth * 3, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 4, size / 2, null);

            canvas.drawBitmap(images.get(2), 0, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth * 2, size - images.get(1).getHeight(), null);

            canvas.drawBitmap(images.get(3), tileWidth * 3, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 4, size - images.get(1).getHeight(), null);
        } else if (phase < 50) {
            canvas.drawBitmap(images.get(0), 0, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth * 2, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth * 3, size / 2, null);
            canvas.drawBitmap(images.get(1), tileWidth * 4, size / 2, null);

            canvas.drawBitmap(images.get(2), 0, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth * 2, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth * 3, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(3), tileWidth * 4, size - images.get(1).getHeight(), null);
        } else if (phase < 60) {
            canvas.drawBitmap(images.get(0), 0, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth * 2, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth * 3, size / 2, null);
            canvas.drawBitmap(images.get(0), tileWidth * 4, size / 2, null);

            canvas.drawBitmap(images.get(2), 0, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth * 2, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth * 3, size - images.get(1).getHeight(), null);
            canvas.drawBitmap(images.get(2), tileWidth * 4, size - images.get(1).getHeight(), null);
        } else
            phase = 0;

        phase += 1;
        paint.setColor(getResources().getColor(R.color.chock));
        alpha2 += 5;
        if (alpha2 > 255)
            alpha2 = 255;
        // The paint's alpha is applied when the text bitmap is drawn below, which gives the
        // fade-in.
        paint.setAlpha(alpha2);

        // Centred horizontally with its top at size / 1.4; for size 1000 that is about y 714.
        canvas.drawBitmap(birthdayText, size / 2 - birthdayText.getWidth() / 2, size / 1.4F, paint);

        return b;
    }

    /**
     * Rebuilds the sprite list from scratch and reloads the text bitmap at half its decoded size.
     * Each of the 150 sprites gets a hue 100 higher than the one before, starting from hue, so
     * with hue 0 the third sprite gets 200. Sprite images come from list indices 3 to 6
     * (nextInt(4) + 3), so list must hold at least seven bitmaps.
     */
    public void initBoquefall(int hue, ArrayList<Bitmap> list) {

        falling.clear();


        birthdayText = BitmapFactory.decodeResource(getResources(), R.drawable.bd_draw_bday_text);
        birthdayText = Bitmap.createScaledBitmap(birthdayText, birthdayText.getWidth() / 2, birthdayText.getHeight() / 2, true);
        for (int i = 0; i < 150; i++) {
            ColorMatrix cma = new ColorMatrix();
            Constants.adjustHue(cma, hue);

            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cma);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            falling.add(new BokeshFalling2(list.get(randomSource.nextInt(4) + 3), size, paint));
            hue += 100;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        try {
            if (recording) {
                // Frames 0 to 269 are drawn, reported and recorded; invalidate then asks for the
                // next frame.
                if (frameCount < 270) {
                    // initialized is never reset, so only the first recording rebuilds the sprites
                    // and the text bitmap.
                    if (!initialized) {

                        initBoquefall(0, bokehImages);
                        initialized = true;

                    }
                    Bitmap b = get_bitmap();
                    canvas.drawBitmap(b, 0, 0, null);
                    float v = (float) frameCount / 270.0F;
                    // Example: frame 135 gives 135 / 270 = 0.5, which is 50 percent.
                    int percent = (int) (v * 100);
                    ((Interfaceclass) context).onframecapture(percent);
                    screen_recorder.recordBitmap(b);
                    invalidate();
                    frameCount++;

                } else if (frameCount == 270) {
                    // Frame 270 is drawn on screen but not recorded. No invalidate is requested in
                    // this branch, so another frame comes only when something else invalidates the
                    // view.
                    Bitmap b = get_bitmap();
                    canvas.drawBitmap(b, 0, 0, null);
                    boolean isVideoMake = screen_recorder.finishRecording();
                    // If finishRecording returns false, frameCount stays at 270 and recording
                    // stays on, so the next onDraw tries to finish again.
                    if (isVideoMake) {
                        finished = true;
                        frameCount = 0;
                        recording = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }


            } else {

                // Preview mode: draws the next frame without recording it and keeps the loop
                // going.
                Bitmap b = get_bitmap();
                canvas.drawBitmap(b, 0, 0, null);

                invalidate();
            }
        } catch (Exception e) {
            // Any exception here, including a context that does not implement Interfaceclass,
            // skips invalidate, so the animation stops after the error is reported.
            showError();
        }

    }

    /**
     * Recycles the bitmap if it is not null; it must not be drawn after this.
     */
    public void recyBitmap(Bitmap ob) {
        if (ob != null) {
            ob.recycle();
        }
    }


    /**
     * Recycles every non-null entry and then empties the list; doing this to images or bokehImages
     * while drawing continues would make get_bitmap fail.
     */
    public void recycleList(ArrayList<Bitmap> ob) {

        if (ob != null) {
            for (int i = 0; i < ob.size(); i++) {
                if (ob.get(i) != null) {
                    ob.get(i).recycle();
                }
            }
            ob.clear();
        }
    }

    /**
     * Starts recording when savetrue is true. The recorder is created whatever savetrue is, and
     * any earlier recorder reference is replaced. frameCount is not reset here, so it relies on
     * the reset that follows a successful finish.
     */
    public void setsavetrue13(Bitmap b, boolean savetrue) {
        overlay = b;
        recording = savetrue;
        pause = false;
        // With no music data, music_path keeps its previous value, which is null until a track has
        // been set.
        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(this.context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, (float) 15, this.FIXED_VAL);
        screen_recorder.mixure(this.music_path, 18);
        // Starts the onDraw loop that captures the frames.
        invalidate();
    }


}
