/*
 * Renders a square animated frame: the background, a green bar, two petal copies, a fan of leaf
 * copies at the top and a stem at the right edge, then five leaf copies that fall one after
 * another. Once the last leaf has fallen past the bottom, four hue-shifted butterfly sprites fly
 * from the bottom-left corner toward the top-right, and the overlay is drawn over everything.
 * getBitmap composes one frame and advances the state that init sets up, and the constructor
 * either takes the stem or builds it with maskpip from base and mask. onDraw previews by
 * invalidating itself, or after setsavetrue records 270 frames, reports progress and hands over
 * the file once finishRecording returns true.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Flower_Petal extends View {


    Bitmap stem, leaf, base, mask;

    Bitmap  petal;

    /**
     * Vertical offset and rotation in degrees of each falling leaf; indices 0 to 4 are read.
     */
    float[] tipY, tipRot;
    /**
     * growStep is how many pixels a falling leaf drops per frame; growTick counts frames and holds
     * back the first leaf for 40 of them.
     */
    int growStep, growTick;
    /**
     * Horizontal gap between neighbouring leaf copies, size/30 from integer division, e.g. 24 for
     * size 720.
     */
    float spread;

    /**
     * Per-butterfly movement in pixels per frame: speeds to the right, fallSpeeds upward.
     */
    int[] speeds, fallSpeeds;

     int size, alpha;

    Matrix matrix = new Matrix();

    Bitmap background;

    private ErrorInViewLove errorInView;
    Paint fillPaint;

    /**
     * One hue-shifted paint per butterfly, matched by index.
     */
    ArrayList<Paint> paints = new ArrayList<>();

    Matrix tempMatrix;
    /**
     * Current position of each butterfly.
     */
    float[] petalX, petalY;

    boolean flag;
    Context context;
    /**
     * flutterTick counts sprite steps; butterflyIndex is the one sprite image that every butterfly
     * shares.
     */
    int flutterTick,butterflyIndex;


    ArrayList<Bitmap> butterflies ;

    boolean saving;
    public int FIXED_VAL =2000;
    int recordFrame;
    public ScreenRecorder2 screen_recorder;
    Bitmap overlay;

    public String music_path;
    private File file;

    public Flower_Petal(Context co, Bitmap basee,  Bitmap bgg, int availableSize, Bitmap maskk,
                        Bitmap leafv, Bitmap petall, Bitmap stemm, ArrayList<Bitmap> butterflys, boolean flaggg) {
        super(co);
        this.context = co;
        try {
            // A context that does not implement ErrorInViewLove leaves errorInView null, so go()
            // then does nothing.
            errorInView = (ErrorInViewLove) co;
        } catch (Exception e) {

        }

        try {
            base = basee;

            size = availableSize;

            background = bgg;

            flag = flaggg;

            mask = maskk;

            leaf = leafv;

            file = new File(Constants.birthday_creation, Constants.getVideoName());

            petal = petall;

            fillPaint = new Paint();
            butterflies = butterflys;

            fillPaint.setColor(Color.parseColor("#408002"));

            // init must run before getBitmap because it creates tempMatrix, spread, growStep and
            // the butterfly arrays.
            init();


            // Without a stem bitmap, one is built by cutting the scaled base image to the shape of
            // the mask.
            if (stemm == null) {
                stem = maskpip();
            } else {
                stem = stemm;
            }

        } catch (Exception e) {
            go();
        }
    }


    /**
     * Each butterfly is moved so its centre sits at the origin, then scaled, rotated about (w/2,
     * h/2) and placed at its position. Afterwards it moves right by speeds[i] and up by
     * fallSpeeds[i]. Example: butterfly 0 at size 720 moves 3 right and 5 up, so it leaves through
     * the top after 145 frames, at x 435, and restarts at (0, size).
     */
    private void draw_butterflys(Canvas canvas) {
        for (int i = 0; i < petalY.length; i++) {
            tempMatrix.reset();
            tempMatrix.postTranslate(-butterflies.get(butterflyIndex).getWidth() / 2, -butterflies.get(butterflyIndex).getHeight() / 2);
            tempMatrix.postScale(scales[i], scales[i]);
            tempMatrix.postRotate(angles[i], butterflies.get(butterflyIndex).getWidth() / 2, butterflies.get(butterflyIndex).getHeight() / 2);
            tempMatrix.postTranslate(petalX[i], petalY[i]);
            canvas.drawBitmap(butterflies.get(butterflyIndex), tempMatrix, paints.get(i));

            petalX[i] = petalX[i] + speeds[i];
            petalY[i] = petalY[i] - fallSpeeds[i];

            if (petalX[i] > size || petalY[i] < 0) {
                petalX[i] = 0;
                petalY[i] = size;
                // Only while recording, and only when the last butterfly wraps.
                if (saving) {
                    if (i == petalY.length - 1) {
                        finished = true;
                    }
                }
            }

            // The tick advances once per butterfly, so four times per frame, and the image can
            // change partway through the loop, giving butterflies in the same frame different
            // images.
            flutterTick++;
            if (flutterTick % 5 == 0) {
                butterflyIndex++;
                if (butterflyIndex > butterflies.size() - 1) {
                    butterflyIndex = 0;
                }
            }
        }
    }

    float[] angles, scales;

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    private void init() {
        tempMatrix = new Matrix();
        spread = size / 30;

        tipY = new float[]{0, 0, 0, 0, 0, 0, 0};
        tipRot = new float[]{0, 0, 0, 0, 0, 0, 0};
        // Example: size 720 gives 18 px per frame.
        growStep = size / 40;

        flutterTick = 0;
        butterflyIndex = 0;


        speeds = new int[]{3, 4, 5, 2};
        fallSpeeds = new int[]{5, 6, 3, 2};

        petalY = new float[]{size, size, size, size};
        petalX = new float[]{0, 0, 0, 0};
        angles = new float[]{30, 40, 60, 45};
        scales = new float[]{1.4f, 0.9f, 1.7f, 1f};

        // Each paint gets a larger hue adjustment: 100, 200, 300 and 400 passed to
        // Constants.adjustHue.
        int inc = 100;
        for (int i = 0; i < speeds.length; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, inc);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(filter);

            paints.add(paint);

            inc = inc + 100;
        }
    }

    /**
     * Draws base at 60% scale into a mask-sized bitmap, then draws the mask with DST_IN, which
     * keeps base pixels only where the mask is opaque, scaled by the mask's alpha.
     */
    private Bitmap maskpip() {
        Bitmap bmp = Bitmap.createBitmap(mask.getWidth(),
                mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Matrix matrix = new Matrix();

        matrix.setScale(0.6f, 0.6f);
        canvas.drawBitmap(base, matrix, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return bmp;
    }

    boolean finished;

    Bitmap getBitmap() {

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(background, 0, 0, null);

        Paint paint = new Paint();

        // Green bar 20 px wide running from a third of the way down to the bottom, starting half a
        // stem width left of the right edge.
        canvas.drawRect(size - stem.getWidth() / 2, size / 3,
                size + 20 - stem.getWidth() / 2, size, fillPaint);

        //petal 1

        matrix.reset();
        // Scale is applied before translate, so each petal is scaled about its own corner and then
        // placed; the negative x scale in the second petal mirrors it to the left of its anchor.
        matrix.postScale(0.65f, 0.7f);
        matrix.postTranslate(size + 15 - stem.getWidth() / 2, size / 1.35f);
        canvas.drawBitmap(petal, matrix, null);

        //petal 2

        matrix.reset();
        matrix.postScale(-0.6f, 0.6f);
        matrix.postTranslate(size - stem.getWidth() / 2 + 5, size / 1.65f);
        canvas.drawBitmap(petal, matrix, null);


        paint.setAlpha(alpha);

        //4
        Matrix m = new Matrix();
        m.reset();
        m.postScale(0.9f, 0.9f);
        // Leaf copies fan out in pairs: unmirrored ones shift left by multiples of spread, and
        // mirrored ones shift right.
        m.postTranslate(size - stem.getWidth() / 1.7f - spread * 4, 0f);
        canvas.drawBitmap(leaf, m, null);

        //4
        m.reset();
        m.postScale(-0.9f, 0.9f);
        m.postTranslate(size - stem.getWidth() / 2.5f + spread * 2, 0f);
        canvas.drawBitmap(leaf, m, null);

        //3
        m.reset();
        m.postScale(0.9f, 0.9f);
        m.postTranslate(size - stem.getWidth() / 1.7f - spread * 2, 0f);
        canvas.drawBitmap(leaf, m, null);

        //3
        m.reset();
        m.postScale(-0.95f, 0.95f);
        m.postTranslate(size - stem.getWidth() / 2.5f + spread, 0f);
        canvas.drawBitmap(leaf, m, null);


        //2
        m.reset();
        m.postScale(0.95f, 0.95f);
        m.postTranslate(size - stem.getWidth() / 1.7f - spread, 0f);
        canvas.drawBitmap(leaf, m, null);

        //2
        m.reset();
        m.postScale(-1f, 1f);
        m.postTranslate(size - stem.getWidth() / 2.5f, 0);
        canvas.drawBitmap(leaf, m, null);

        //1
        canvas.drawBitmap(leaf, size - stem.getWidth() / 1.7f, 0f, null);


        // The stem is placed flush with the right edge, size/50 below the top.
        canvas.drawBitmap(stem, canvas.getWidth() - stem.getWidth(), size / 50, null);

        // leaves that fall one after another

        m.reset();
        m.postRotate(tipRot[4]);
        m.postScale(0.9f, 0.9f);
        m.postTranslate(size - stem.getWidth() / 1.7f - spread * 2, tipY[4]);
        canvas.drawBitmap(leaf, m, null);

        m.reset();
        m.postRotate(tipRot[3]);
        m.postScale(-0.95f, 0.95f);
        m.postTranslate(size - stem.getWidth() / 2.5f + spread, tipY[3]);
        canvas.drawBitmap(leaf, m, null);

        m.reset();
        m.postRotate(tipRot[2]);
        m.postScale(0.95f, 0.95f);
        m.postTranslate(size - stem.getWidth() / 1.7f - spread, tipY[2]);
        canvas.drawBitmap(leaf, m, null);

        m.reset();
        m.postRotate(tipRot[1]);
        m.postScale(-1f, 1f);
        m.postTranslate(size - stem.getWidth() / 2.5f, tipY[1]);
        canvas.drawBitmap(leaf, m, null);

        m.reset();
        m.postRotate(tipRot[0]);
        m.postTranslate(size - stem.getWidth() / 1.7f, tipY[0]);
        canvas.drawBitmap(leaf, m, null);

        // Leaf 0 starts moving on the 41st call, and each later leaf starts in the same call where
        // its predecessor's offset exceeds size. Tracing from growTick 0 at size 720 (step 18),
        // leaves start at calls 41, 81, 121, 161 and 201, and butterflies appear from call 241.
        growTick++;
        if (growTick > 40) {
            tipY[0] = tipY[0] + growStep;
            tipRot[0] = tipRot[0] + 3;
        }
        if (tipY[0] > size) {
            tipY[1] = tipY[1] + growStep;
            tipRot[1] = tipRot[1] - 2.0f;
        }
        if (tipY[1] > size) {
            tipY[2] = tipY[2] + growStep;
            tipRot[2] = tipRot[2] + 3.0f;
        }
        if (tipY[2] > size) {
            tipY[3] = tipY[3] + growStep;
            tipRot[3] = tipRot[3] - 2.0f;
        }
        if (tipY[3] > size) {
            tipY[4] = tipY[4] + growStep;
            tipRot[4] = tipRot[4] + 3.0f;
        }
        if (tipY[4] > size) {
            draw_butterflys(canvas);
        }

        // The overlay is drawn last so it sits over the butterflies and leaves.
        if(overlay!=null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }

        return bitmap;
    }

    /**
     * Only the stem is recycled here; the other bitmaps passed in are not.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyBitmap(stem);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (saving) {

                // Each recorded draw renders, shows and records one frame, then invalidates for
                // the next until 270 have been made.
                if (recordFrame < 270) {


                    Bitmap bitmap =getBitmap();
                    canvas.drawBitmap(bitmap,0,0,null);

                    // Progress percentage, e.g. frame 135 reports 50.
                    float f3 = ((float) recordFrame / 270.0f) * 100;
                    ((Interfaceclass)context).onframecapture((int)f3);

                    screen_recorder.recordBitmap(bitmap);
                    recordFrame++;

                    invalidate();
                }
                else
                {
                    // With no invalidate call in this branch, completion depends on a later draw
                    // in which finishRecording returns true.
                    canvas.drawBitmap(getBitmap(),0,0,null);

                    if(screen_recorder.finishRecording())
                    {
                        recordFrame=0;
                        saving=false;
                        ((Interfaceclass)context).onframecapture(file);
                    }
                }

            }
            else
            {
                // Preview mode redraws continuously.
                canvas.drawBitmap(getBitmap(),0,0,null);

                invalidate();
            }

        } catch (Exception e) {
            go();
        }
    }

    public void recyBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
    }

    /**
     * Recycles each non-null bitmap and then clears the list.
     */
    public void recycleList(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
        }
    }


    /**
     * Sets saving to true whatever value save has, stores the overlay, picks the music track if
     * one exists and creates the recorder for file before starting the draw loop.
     */
    public void setsavetrue(Bitmap overlayy,boolean save) {
        overlay=overlayy;
        saving =true;

        if(MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, (FIXED_VAL));



        screen_recorder.mixure(music_path, 18);
        invalidate();
        // Resets the leaf offsets, butterfly positions and sprite index for the recording;
        // invalidate only schedules the draw.
        init();
    }
}
