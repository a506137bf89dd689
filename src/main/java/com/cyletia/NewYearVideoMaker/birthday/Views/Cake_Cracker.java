/*
 * Animates a square scene in which a pattern-filled rectangle grows down from the top toward a
 * cake while a two-frame flame follows a slanted cracker. Once the fill reaches the cake top, four
 * sparkle effects play, the cracker and fill fade out and a text bitmap fades in. initPaint builds
 * the layout, shader, flames and sparks, and getBitmap renders one frame and advances every
 * counter. onDraw previews in a loop or, after setsavetrue4, records 360 frames through
 * ScreenRecorder2 and reports progress and the finished file through Interfaceclass. Failures are
 * passed to go, which notifies an ErrorInView host.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.birthday.falling_classes.Sparkle_effect1;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Cake_Cracker extends View {
    TextPaint shaderTextPaint;
    /**
     * fillHeight is the bottom edge of the pattern rectangle, growing 1 pixel per frame until it
     * reaches the cake top. sparkX is the flame's x position, drifting right 0.2 pixels per frame.
     */
    float fillHeight, sparkX, textSize;
    BitmapShader shader;
    /**
     * frameCount drives the flame toggle and sparkIndex picks flameBitmap1 or flameBitmap2.
     * fadeAlpha and textAlpha change by 5 per frame once the fill reaches the cake.
     */
    int counter = 0, frameCount = 1, sparkIndex = 0, fadeAlpha = 255, textAlpha;
    Context context;
    int size;
    Bitmap cakeBitmap, crackerBitmap, patternBitmap, backgroundBitmap, frontBitmap;
    /**
     * Rotation and placement of the cracker, also used to draw the pattern into the shader bitmap.
     */
    Matrix transform;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<Sparkle_effect1> sparksList = new ArrayList<>();
    float sparkDivX[] = {7f, 2f, 1.1f, 5};
    float sparkDivY[] = {1.7f, 5.0f, 2.2f, 1.4f};
    TextPaint textPaint;
    private boolean capture = false;
    private boolean pause = false;
    private int FIXED_VAL = 2000;
    private File file;
    private ScreenRecorder2 screen_recorder;
    /**
     * Frames recorded so far. Recording runs while it is below 360 and finishes at exactly 360.
     */
    private int recordedFrames;
    private String music_path;
    /**
     * Public, so callers can clear it to make the next recording restart the scene; onDraw only
     * ever sets it.
     */
    public boolean first;
    boolean recording;
    private ErrorInView errorInView;
    Bitmap flameBitmap1, flameBitmap2;
    private Bitmap bday_tex;
    private int alpha1;
    /**
     * True until the fill reaches the cake top. While true, the cracker is drawn without the
     * fading paint.
     */
    boolean preBlast;

    /**
     * Stores the inputs and builds the scene via initPaint. The ErrorInView cast is tried
     * separately, so a host without it still works with errorInView null. Any failure while
     * decoding or laying out is reported through go.
     */
    public Cake_Cracker(Context context, Bitmap backgroundBitmap, Bitmap cakeBitmap, Bitmap crackerBitmap, Bitmap patternBitmap, Bitmap flameBitmap1, Bitmap flameBitmap2, int size) {
        super(context);
        this.backgroundBitmap = backgroundBitmap;
        this.context = context;
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception e) {
        }
        try {
            this.cakeBitmap = cakeBitmap;
            this.crackerBitmap = crackerBitmap;
            this.patternBitmap = patternBitmap;
            this.flameBitmap1 = flameBitmap1;
            this.flameBitmap2 = flameBitmap2;
            this.size = size;
            preBlast = true;
            bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_crackers_bday_text);
            transform = new Matrix();
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            initPaint(transform);
        } catch (Exception e) {
            go();
        }
    }

    /**
     * Sparks 0 and 2 are drawn with argument 1 and sparks 1 and 3 with argument 2. Each draw has
     * its own try, so one failing spark does not stop the rest.
     */
    private void drawSparks(Canvas canvas) {
        for (int i = 0; i < sparksList.size(); i++) {

            try {
                Sparkle_effect1 temp = sparksList.get(i);
                if (i == 0 || i == 2) {
                    temp.draw(canvas, 1);
                }
                if (i == 1 || i == 3) {
                    temp.draw(canvas, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * The matrix is only post-multiplied, so it must start as identity. Both callers pass a fresh
     * Matrix, because reusing one would stack a second rotation and translation. getShader reads
     * transform, so the shader must be built after the matrix is set.
     */
    private void initPaint(Matrix transform) {
        this.transform = transform;
        frameCount = 1;
        sparkIndex = 0;
        sparkX = 0;
        sparksList.clear();
        bitmaps.clear();
        float sizeDivX[] = {7f, 2f, 1.1f, 5};
        float sizeDivY[] = {1.7f, 5f, 2.2f, 1.4f};
        // Each spark sits at size divided by a pair of divisors, and each decodes its own bd_blast
        // bitmap. With size 720, spark 0 is at about (102.9, 423.5).
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_blast);
            sparksList.add(new Sparkle_effect1(size / sizeDivX[i], size / sizeDivY[i], context, i, bitmap));
        }
        // size is an int, so this is integer division: 720 gives 36.
        fillHeight = size / 20;
        // Rotates the cracker 350 degrees about its bottom centre, then translates it to x = size
        // - cakeWidth/1.8 and y = size - cakeHeight - crackerHeight/1.1, above the cake drawn in
        // the bottom-right corner.
        this.transform.postRotate(350, crackerBitmap.getWidth() / 2, crackerBitmap.getHeight());
        this.transform.postTranslate(size - cakeBitmap.getWidth() / 1.8f, size - cakeBitmap.getHeight() - crackerBitmap.getHeight() / 1.1f);
        sparkX = size - cakeBitmap.getWidth() / 1.07f;
        bitmaps.add(flameBitmap1);
        bitmaps.add(flameBitmap2);

        Typeface tf = FontCache.getTypeface("font15.ttf", context);

        shaderTextPaint = new TextPaint();
        shaderTextPaint.clearShadowLayer();
        // The pattern, drawn through transform into a size-square bitmap, is tiled with mirroring
        // so the fill rectangle is covered across its full width.
        shader = new BitmapShader(getShader(), BitmapShader.TileMode.MIRROR,
                BitmapShader.TileMode.MIRROR);
        shaderTextPaint.setShader(shader);

        textPaint = new TextPaint();
        textSize = size / 8;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(tf);
        textPaint.setColor(Color.RED);
    }

    Bitmap getBitmap() {
        Bitmap temp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, null);
        }

        if (preBlast) {
            canvas.drawBitmap(crackerBitmap, transform, null);
            System.out.println("yes........");
        } else {
            canvas.drawBitmap(crackerBitmap, transform, shaderTextPaint);
            System.out.println("nooooo......");
        }
        canvas.drawBitmap(cakeBitmap, size - cakeBitmap.getWidth(), size - cakeBitmap.getHeight(), null);
        canvas.drawRect(0, 0, size, fillHeight, shaderTextPaint);

        // The flame shows only while the fill edge lies between the cracker's translated y and a
        // fifth of a flame height above the cake top.
        if (fillHeight > size - cakeBitmap.getHeight() - crackerBitmap.getHeight() / 1.1f && fillHeight < size - cakeBitmap.getHeight() - flameBitmap1.getHeight() / 5) {
            Matrix matrix = new Matrix();
            matrix.postRotate(350, crackerBitmap.getWidth() / 2, crackerBitmap.getHeight());
            matrix.postTranslate(sparkX, fillHeight - flameBitmap1.getHeight() / 3);
            canvas.drawBitmap(bitmaps.get(sparkIndex), matrix, null);
        }
        sparkX += .2f;
        frameCount++;
        // frameCount starts at 1 and is incremented before this test, so the first switch comes on
        // the third call and every fourth call after that.
        if (frameCount % 4 == 0) {
            if (sparkIndex == 0) {
                sparkIndex = 1;
            } else
                sparkIndex = 0;
        }

        fillHeight += 1f;
        // Once the fill passes the cake top, it is pinned there and the blast stage runs every
        // frame. With size 720 and a 400-pixel cake, the fill starts at 36 and passes 320 on the
        // 285th call.
        if (fillHeight > size - cakeBitmap.getHeight()) {
            fillHeight = size - cakeBitmap.getHeight();
            drawSparks(canvas);
            preBlast = false;
            fadeAlpha -= 5;
            if (fadeAlpha < 0) {
                fadeAlpha = 0;
            }
            // shaderTextPaint also paints the fill rectangle and the post-blast cracker, so
            // lowering its alpha fades both. Dropping 5 per frame, it reaches 0 after 51 frames.
            shaderTextPaint.setAlpha(fadeAlpha);
            textAlpha += 5;
            if (textAlpha > 255) {
                textAlpha = 255;
            }
            textPaint.setAlpha(textAlpha);
            Paint tt = new Paint();
            tt.setAlpha(alpha1);
            // The text bitmap is drawn two thirds of the way down using alpha1 from before this
            // frame's increase, so it is fully transparent on the first blast frame and opaque
            // after 64 frames.
            canvas.drawBitmap(bday_tex, 0, size / 1.5f, tt);
            alpha1 += 4;
            if (alpha1 > 255) {
                alpha1 = 255;
            }
            textSize += .5f;
            if (textSize > size / 6.2f) {
                textSize = size / 6.2f;
            }
            textPaint.setTextSize(textSize);
        }
        return temp;
    }

    /**
     * 360 recorded frames divided by the 15f passed to ScreenRecorder2 gives 24, the value handed
     * to mixure in setsavetrue4.
     */
    public int getImageLength() {
        return 24;
    }

    /**
     * Draws the pattern through the current transform, so it must be called after transform has
     * been rotated and translated.
     */
    Bitmap getShader() {
        Bitmap temp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(patternBitmap, transform, null);
        return temp;
    }



    /**
     * Frees the text bitmap decoded in the constructor when the view leaves its window; it cannot
     * be drawn after that.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyBitmap(bday_tex);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (recording) {
                if (recordedFrames < 360) {
                    // On the first recording frame, rebuilds the scene on a fresh Matrix and
                    // resets the blast state, so the video starts before the fill reaches the
                    // cake.
                    if (!first) {
                        initPaint(new Matrix());
                        first = true;

                        preBlast = true;
                        fadeAlpha = 255;
                        textAlpha = 0;
                        alpha1 = 0;
                    }
                    Bitmap nn = getBitmap();
                    canvas.drawBitmap(nn, 0, 0, null);
                    // Progress is the percentage of 360, so frame 180 reports 50.
                    int progress = (int) (((float) recordedFrames / 360f) * 100.0f);
                    ((Interfaceclass) context).onframecapture(progress);
                    screen_recorder.recordBitmap(nn);
                    invalidate();
                    recordedFrames++;
                } else if (recordedFrames == 360) {
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        recordedFrames = 0;
                        recording = false;
                        ((Interfaceclass) context).onframecapture(file);

                    }
                }


            } else {
                System.out.println("jjjjjjjjjjjj");
                // Preview loops continuously and keeps advancing the same counters that a
                // recording's first frame resets.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                invalidate();
            }

        } catch (Exception e) {
            go();
        }
    }

    public void recyBitmap(Bitmap bit) {
        if (bit != null) {
            bit.recycle();
        }
    }

    public void recycleList(ArrayList<Bitmap> bitList) {
        if (bitList != null) {
            for (int j = 0; j < bitList.size(); j++) {
                if (bitList.get(j) != null) {
                    bitList.get(j).recycle();
                }
            }
            bitList.clear();
        }
    }


    /**
     * Stores the overlay and recording flag and takes the selected music path when present. It
     * then creates a new ScreenRecorder2 writing to file. It must run before a recording draw,
     * since a null screen_recorder throws and the exception is reported through go.
     */
    public void setsavetrue4(Bitmap frontBitmap, boolean recording) {
        this.frontBitmap = frontBitmap;
        pause = false;
        this.recording = recording;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 24);
        invalidate();


    }
}
