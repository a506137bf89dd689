/*
 * Renders an animated card as an Android view, composing each frame off-screen from a mask image,
 * a blur layer, a shape frame, tinted animated sprites and an optional overlay. getBitmap builds
 * one frame and onDraw either shows it in an endless invalidate loop or, once setsavetrue has
 * armed saving, also feeds 270 frames to a ScreenRecorder2 and reports progress and the finished
 * file through the hosting context. The constructor and setsavetrue both build the same 118
 * particles from paired offset tables, and draw_hearts switches from a fixed mirrored pattern to
 * moving particles once the shrinking spread value crosses a threshold.
 */
package com.cyletia.NewYearVideoMaker.love.views;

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
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.LoveParticles;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_Butterfly
        extends View {
    /**
     * Passed as the last argument when setsavetrue creates the recorder.
     */
    public int FIXED_VAL;
    public String music_path;
    public static Boolean replay;

    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    int frameIndex;
    private Bitmap shapeframe;
    private Bitmap blurbitmap, maskfinalbitmap, overlayBitmap;
    private final Context context;

    private ArrayList<LoveParticles> explosionParticles;

    /**
     * Frames recorded so far in the current save, from 0 to 270; reset only after finishRecording
     * succeeds.
     */
    private int screenshots;
    public ScreenRecorder2 screen_recorder;
    /**
     * True once spread has crossed the bloom threshold; while false the blur layer is still drawn.
     */
    Boolean bloomed;
    float elapsed;
    float spread;
    /**
     * Derived from the constructor width: size is that width, spacing is twice it, and the center
     * is a fixed fraction of size.
     */
    float centerX, centerY, spacing, size;

    private File file;
    int frameCount;

    /**
     * Holds 59 entries, one per offset pair, so each entry yields one tinted Paint at the same
     * index.
     */
    String[] colors = {"#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000", "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",

            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000", "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",

            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000", "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",

            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000", "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",

            "#9400D3", "#4B0082", "#0000FF"};

    /**
     * Fractions of size (x) and of spacing (y), paired by index; indices below 11 sit above
     * centerY and the rest below it.
     */
    float[] xOffsets;
    float[] yOffsets;
    ArrayList<Paint> paints = new ArrayList<>();
    boolean saving;
    boolean shifted;
    private ErrorInViewLove errorInView;


    public Love_Butterfly(Context paramContext, int paramWidth, Bitmap paramMaskbitmap,
                          Bitmap blurbitmap, Bitmap shapeframe, ArrayList<Bitmap> bitmaps, boolean shifted) {
        super(paramContext);

        FIXED_VAL = 2000;
        frameCount = 0;


        this.context = paramContext;
        // Gets a ClassCastException when the context does not implement ErrorInViewLove; it is
        // swallowed and errorInView stays null, so go() then does nothing.
        try {
            errorInView = (ErrorInViewLove) paramContext;
        } catch (Exception e) {

        }

        try {
            this.shifted = shifted;
            this.shapeframe = shapeframe;
            bloomed = false;
            elapsed = 0f;
            // spread starts at the full width and shrinks each frame; see getBitmap for the
            // threshold.
            spread = size = paramWidth;
            explosionParticles = new ArrayList<>();
            frameIndex = 0;
            spacing = paramWidth + paramWidth;
            // Example: with a width of 1000, centerX is 458.3, centerY is 215.0 and spacing is
            // 2000.
            centerX = size * 0.45833334f;
            centerY = size * 0.21498829f;
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            this.bitmaps = bitmaps;
            this.blurbitmap = blurbitmap;
            this.maskfinalbitmap = paramMaskbitmap;

            xOffsets = new float[]{0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f, 0.3375f, 0.375f, 0.10416667f, 0.16666667f, 0.22916667f, 0.2875f, 0.4f, 0.40625f, 0.40208334f, 0.38958332f, 0.37083334f, 0.33333334f, 0.3125f, 0.275f, 0.23333333f, 0.1875f, 0.13541667f, 0.08125f, 0.0f, 0.05208333f, 0.31666666f, 0.32291666f, 0.3125f, 0.29583332f, 0.26041666f, 0.225f, 0.17916667f, 0.12916666f, 0.075f, 0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f, 0.16666667f, 0.11875f, 0.07083333f, 0.05208333f, 0.10416667f, 0.16666667f, 0.15208334f, 0.10416667f, 0.06666667f, 0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.004166667f};
            yOffsets = new float[]{0.0f, 0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f, 0.04566745f, 0.02459016f, 0.00117096f, 0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f, 0.02459016f, 0.05386417f, 0.08313817f, 0.11592506f, 0.1440281f, 0.17213115f, 0.20023419f, 0.22599532f, 0.24941452f, 0.2704918f, 0.29156908f, 0.3114754f, 0.04215457f, 0.01990632f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.15925059f, 0.18852459f, 0.21428572f, 0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f, 0.02107728f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f, 0.10070258f, 0.07962529f, 0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f, 0.20023419f, 0.24355972f, 0.28805622f, 0.3290398f, 0.3290398f, 0.12412178f};

            // Adds two particles per offset, mirrored left and right of centerX, so 59 offsets
            // give 118 particles, interleaved as right then left.
            for (int i = 0; i < yOffsets.length; i++) {

                if (i < 11) {

                    explosionParticles
                            .add(new LoveParticles(size, sp(centerX, xOffsets[i]),
                                    centerY - spacing * yOffsets[i]));

                    explosionParticles
                            .add(new LoveParticles(size, sp(centerX, -xOffsets[i]),
                                    centerY - spacing * yOffsets[i]));
                } else {

                    explosionParticles
                            .add(new LoveParticles(size, sp(centerX, xOffsets[i]),
                                    centerY + spacing * yOffsets[i]));

                    explosionParticles
                            .add(new LoveParticles(size, sp(centerX, -xOffsets[i]),
                                    centerY + spacing * yOffsets[i]));

                }

            }
            // Builds one paint per offset index; the matrix is passed to Constants.adjustHue
            // together with the parsed color and then applied as the paint's color filter.
            for (int i = 0; i < xOffsets.length; i++) {

                ColorMatrix matrix = new ColorMatrix();

                Constants.adjustHue(matrix, Color.parseColor(colors[i]));

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

                Paint tmpPaint = new Paint();
                tmpPaint.setColorFilter(filter);
                paints.add(tmpPaint);

            }
        } catch (Exception e) {
            // Any failure during setup reports an error through the host context instead of
            // throwing out of the constructor.
            go();
        }
    }

    // Offsets a coordinate by a fraction of the view size.
    private float sp(float dimension, float value) {

        return (dimension + (size * value));

    }


    /**
     * Returns a new transparent bitmap the size of shapeframe, holding either the static sprite
     * pattern or one update step of every particle. It advances the shared sprite animation as it
     * goes, so every call changes frameIndex and frameCount.
     */
    private Bitmap draw_hearts(float x, float y, boolean explode) {

        Bitmap bitmap = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Static pattern: the 59 offset positions are drawn once as they are and once horizontally
        // mirrored.
        if (!explode) {
            for (int i = 0; i < xOffsets.length; i++) {
                Bitmap img;
                float mx, my;
                if (i < 11) {
                    img = bitmaps.get(frameIndex);
                    mx = sp(x, xOffsets[i]);
                    // Example with x 458.3, y 215, size 1000 and index 4: mx is 691.6 and my is
                    // 215 − 2000 × 0.0585 = 97.9.
                    my = y - spacing * yOffsets[i];
                } else {
                    img = bitmaps.get(frameIndex);
                    mx = sp(x, xOffsets[i]);
                    my = spacing * yOffsets[i] + y;
                }
                canvas.drawBitmap(img, mx, my, paints.get(i));
                // Each sprite drawn counts toward frameCount and every third one advances
                // frameIndex, wrapping to 0 at the end of bitmaps. The animation therefore moves
                // on within a single frame too. An empty bitmaps list makes bitmaps.get throw,
                // which onDraw turns into an error callback.
                frameCount++;
                if (frameCount % 3 == 0) {
                    frameIndex++;
                    if (frameIndex > bitmaps.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }

            // A horizontal flip around x = size/2 makes the second pass the mirror image of the
            // first; with a vertical scale of 1 the y pivot has no effect.
            canvas.scale(-1f, 1f, (size / 2f), (spacing));
            for (int i = 0; i < xOffsets.length; i++) {
                Bitmap img;
                float mx, my;
                if (i < 11) {
                    img = bitmaps.get(frameIndex);
                    mx = sp(x, xOffsets[i]);
                    my = y - spacing * yOffsets[i];
                } else {
                    img = bitmaps.get(frameIndex);
                    mx = sp(x, xOffsets[i]);
                    my = spacing * yOffsets[i] + y;
                }
                canvas.drawBitmap(img, mx, my, paints.get(i));
                frameCount++;
                if (frameCount % 3 == 0) {
                    frameIndex++;
                    if (frameIndex > bitmaps.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }
            canvas.scale(1f, 1f, (size / 2f), (spacing));
        } else {
            // Each particle is updated before it is drawn, so particle motion advances exactly one
            // step per frame.
            for (int i = 0; i < explosionParticles.size(); i++) {
                replay = false;
                explosionParticles.get(i).update();

                // There are 118 particles but only 59 paints, so indices from 59 upward wrap back
                // to the start of the paint list.
                if (i < 59) {
                    explosionParticles.get(i).draw(canvas, paints.get(i), bitmaps.get(frameIndex));

                } else {
                    explosionParticles.get(i).draw(canvas, paints.get(i - 59), bitmaps.get(frameIndex));
                }
                frameCount++;
                if (frameCount % 3 == 0) {
                    frameIndex++;
                    if (frameIndex > bitmaps.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }
        }

        return bitmap;

    }

    /**
     * Forwards a failure to the host when it implements ErrorInViewLove.
     */
    private void go() {

        if (errorInView != null) {
            errorInView.onError();
        }

    }


    /**
     * Builds one full frame in a fixed order: mask, blur (only before blooming), shape frame,
     * sprites, then overlay. It also steps the bloom timer, so each call moves the animation
     * forward.
     */
    Bitmap getBitmap() {

        Bitmap paramBitmap =
                Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(paramBitmap);


        Paint paint = new Paint();
        float centerx, centery;

        // In shifted mode the mask and blur layers are moved down by one eighth of size; the shape
        // frame is not.
        if (shifted) {
            canvas.drawBitmap(this.maskfinalbitmap, 0, size / 8f, paint);
        } else {
            canvas.drawBitmap(this.maskfinalbitmap, 0, 0, paint);
        }
        if (!bloomed) {
            if (shifted) {
                canvas.drawBitmap(this.blurbitmap, 0, size / 8f, null);
            } else {
                canvas.drawBitmap(this.blurbitmap, 0, 0, null);
            }
        }
        canvas.drawBitmap(this.shapeframe, 0, 0, paint);
        // Example: with a shapeframe 1000 pixels wide and size 1000, the threshold is about 769.2
        // and spread drops by about 7.69 per frame, so the switch to particles comes after roughly
        // 30 frames and then stays.
        if (spread <= (canvas.getWidth() / 1.3)) {
            bloomed = true;
            centerx = centerX;
            centery = centerY;
            canvas.drawBitmap(draw_hearts(centerx, centery, true), 0, 0, paint);
        } else {
            bloomed = false;
            centerx = centerX;
            centery = centerY;
            canvas.drawBitmap(draw_hearts(centerx, centery, false), 0, 0, paint);
        }


        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }

        // Both values change by size/130 each frame; only spread is compared against the
        // threshold.
        elapsed = elapsed + (size / 130);

        spread = spread - (size / 130);
        System.out.println("www....." + (size / 120) + "......" + (size / 100));
        return paramBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // While saving, each frame is drawn, sent to the recorder, and followed by invalidate
            // until 270 frames have been captured.
            if (saving) {
                if (screenshots < 270) {
                    Bitmap getbitmap = getBitmap();
                    canvas.drawBitmap(getbitmap, 0, 0, null);

                    // Progress percent, for example 135 frames captured gives 50.
                    int fixedvalue = (int) ((screenshots / 270f) * 100);
                    ((Interfaceclass) context).onframecapture(fixedvalue);

                    this.screen_recorder.recordBitmap(getbitmap);
                    ++screenshots;
                    invalidate();
                } else {
                    // Keeps redrawing without invalidating. The file is reported only when
                    // finishRecording returns true, and screenshots is then reset for a later
                    // save.
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    // Keeps redrawing without invalidating. The file is reported only when finishRecording
                    // returns true, and screenshots is then reset for a later save.
                    if (this.screen_recorder.finishRecording()) {
                        screenshots = 0;
                        saving = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                // Preview mode redraws as fast as the view is invalidated, stepping the animation
                // on every pass.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            // Any failure while drawing or recording, including a context that does not implement
            // Interfaceclass, is reported through the error callback.
            this.go();
        }
    }

    /**
     * Recycles a bitmap when it is present; the bitmap must not be drawn again afterwards.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles every non-null bitmap in the list and then empties it, so a later access by index
     * would fail.
     */
    public void recycleList(ArrayList<Bitmap> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    list.get(i).recycle();
                }
            }
            list.clear();
        }
    }

    /**
     * Restarts the animation from the unbloomed state and prepares a new recorder, writing to the
     * file chosen in the constructor; saving decides whether onDraw records. frameIndex and
     * screenshots are not reset here.
     */
    public void setsavetrue(Bitmap overlayBitmap, boolean save) {
        this.overlayBitmap = overlayBitmap;
        saving = save;
        frameCount = 0;
        bloomed = false;
        elapsed = 0f;
        spread = size;
        // Particles are rebuilt from scratch because the previous run has moved them away from
        // their start positions.
        explosionParticles.clear();

        xOffsets = new float[]{0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f, 0.3375f, 0.375f, 0.10416667f, 0.16666667f, 0.22916667f, 0.2875f, 0.4f, 0.40625f, 0.40208334f, 0.38958332f, 0.37083334f, 0.33333334f, 0.3125f, 0.275f, 0.23333333f, 0.1875f, 0.13541667f, 0.08125f, 0.0f, 0.05208333f, 0.31666666f, 0.32291666f, 0.3125f, 0.29583332f, 0.26041666f, 0.225f, 0.17916667f, 0.12916666f, 0.075f, 0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f, 0.16666667f, 0.11875f, 0.07083333f, 0.05208333f, 0.10416667f, 0.16666667f, 0.15208334f, 0.10416667f, 0.06666667f, 0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.004166667f};
        yOffsets = new float[]{0.0f, 0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f, 0.04566745f, 0.02459016f, 0.00117096f, 0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f, 0.02459016f, 0.05386417f, 0.08313817f, 0.11592506f, 0.1440281f, 0.17213115f, 0.20023419f, 0.22599532f, 0.24941452f, 0.2704918f, 0.29156908f, 0.3114754f, 0.04215457f, 0.01990632f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.15925059f, 0.18852459f, 0.21428572f, 0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f, 0.02107728f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f, 0.10070258f, 0.07962529f, 0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f, 0.20023419f, 0.24355972f, 0.28805622f, 0.3290398f, 0.3290398f, 0.12412178f};

        for (int i = 0; i < yOffsets.length; i++) {

            if (i < 11) {

                explosionParticles
                        .add(new LoveParticles(size, sp(centerX, xOffsets[i]),
                                centerY - spacing * yOffsets[i]));

                explosionParticles
                        .add(new LoveParticles(size, sp(centerX, -xOffsets[i]),
                                centerY - spacing * yOffsets[i]));
            } else {

                explosionParticles
                        .add(new LoveParticles(size, sp(centerX, xOffsets[i]),
                                centerY + spacing * yOffsets[i]));

                explosionParticles
                        .add(new LoveParticles(size, sp(centerX, -xOffsets[i]),
                                centerY + spacing * yOffsets[i]));

            }

        }
        // When no music data is set, music_path keeps whatever value it already had, possibly
        // null.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }


        // Created for every call, so each save gets a fresh recorder.
        screen_recorder =
                new ScreenRecorder2(
                        context,
                        file,
                        MyApplication.VIDEO_WIDTH,
                        MyApplication.VIDEO_HEIGHT,
                        15f,
                        FIXED_VAL
                );
        screen_recorder.mixure(music_path, 18);
        // Starts the draw loop that onDraw keeps going.
        invalidate();
    }


}
