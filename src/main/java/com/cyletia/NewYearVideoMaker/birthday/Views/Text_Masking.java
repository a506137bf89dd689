/*
 * Draws "HAPPY" and "BIRTHDAY" filled with an upward-scrolling bitmap texture and outlined in
 * blue, over a base image, an optional front overlay and 100 hue-shifted bokeh particles, on a
 * size by size canvas. The preview redraws continually; setsavetrue9 creates a ScreenRecorder2 and
 * a new file name, after which onDraw feeds 270 frames to the recorder with progress reports and
 * hands the file to the context once finishing succeeds. Failures in setup or drawing go through
 * go() to the context when it implements ErrorInView.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Text_Masking extends View {

    private TextPaint textpaint, textpaint2;
    private int recordedFrames;
    Context context;
    int size;
    ArrayList<Bitmap> frameBitmaps;
    ArrayList<BokeshFalling2> bokehList = new ArrayList<>();
    /**
     * Decreases by scrollStep each frame without bound; the MIRROR tile mode gives a valid texture
     * at any offset.
     */
    private float mTranslate;
    float scrollStep = 3f;
    Bitmap baseBitmap, shaderBitmap;
    private ErrorInView errorInView;
    private BitmapShader bitmapShader;
    private boolean save;
    private Bitmap frontbitmap;
    private ScreenRecorder2 screen_recorder;
    private String music_path;
    private Rect textBounds;
    /**
     * first makes the first recorded frame rebuild the paints once; it is never reset, so later
     * recordings skip the rebuild.
     */
    private boolean first, pause = false;
    private int FIXED_VAL = 2000;
    private Matrix mMatrix;
    private File file;

    public Text_Masking(Context context, Bitmap baseBitmap, Bitmap shaderBitmap, int size, ArrayList<Bitmap> frameBitmaps) {
        super(context);
        this.context = context;
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception ex) {
        }
        try {
            this.baseBitmap = baseBitmap;
            this.shaderBitmap = shaderBitmap;
            this.size = size;
            textBounds = new Rect();
            this.frameBitmaps = frameBitmaps;
            mMatrix = new Matrix();
            // The file name is set at construction and renewed for each recording from this
            // view.
            file = new File(Constants.birthday_creation, getVideoName());
            initPaint();
        } catch (Exception eq) {
            go();
        }

    }

    /**
     * The position is the canvas width divided by x and the height divided by y, e.g. on 720 px,
     * 12 and 1.3 give x 60 and baseline about 554; textBounds is filled but does not affect the
     * position.
     */
    private void drawCenter(Canvas canvas, Paint paint, String text, float x, float y) {
        canvas.getClipBounds(textBounds);
        paint.setTextAlign(Paint.Align.LEFT);

        paint.getTextBounds(text, 0, text.length(), textBounds);
        float cx = canvas.getWidth() / x;
        float cy = canvas.getHeight() / y;

        canvas.drawText(text, cx, cy, paint);

    }

    /**
     * Names have one-second resolution, so two calls within the same second give the same name.
     */
    private String getVideoName() {
        String timeStamp = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        return "video_" + (timeStamp + ".mp4");
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * Each bokeh takes a random frame bitmap from index 3 to 7, so frameBitmaps needs at least 8
     * entries; hue values step from 100 to 10000.
     */
    private void initPaint() {
        bokehList.clear();
        Random r = new Random();
        int index = 100;
        for (int i = 0; i < 100; i++) {
            ColorMatrix cm = new ColorMatrix();
            int value = index;
            Constants.adjustHue(cm, value);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            Paint paint = new Paint();
            paint.setColorFilter(filter);
            bokehList.add(new BokeshFalling2(frameBitmaps.get(r.nextInt(5) + 3), size, paint));
            index = index + 100;
        }


        Typeface typeface = FontCache.getTypeface("font15.ttf", context);

        textpaint = new TextPaint();
        // Text size is size/4.5, e.g. 160 px for size 720.
        textpaint.setTextSize(size / 4.5f);
        textpaint.setTypeface(typeface);

        textpaint2 = new TextPaint();
        textpaint2.setTextSize(size / 4.5f);
        textpaint2.setTypeface(typeface);
        textpaint2.setColor(Color.parseColor("#5EBBFF"));
        textpaint2.setStyle(Paint.Style.STROKE);
        textpaint2.setStrokeWidth(3);

        // textpaint fills with the scrolling texture, while textpaint2 draws a 3 px blue stroke.
        bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

        textpaint.setShader(bitmapShader);

    }


    /**
     * The 18 matches the value passed to mixure in setsavetrue9.
     */
    public int getImageLength() {
        return 18;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Returns a new bitmap per call; the front overlay goes under the bokeh and text, and each
     * bokeh is drawn before it is moved.
     */
    Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }

        // Scroll the shader texture upwards inside the text fill
        mTranslate -= scrollStep;
        mMatrix.setTranslate(0, mTranslate);
        bitmapShader.setLocalMatrix(mMatrix);

        for (int i = 0; i < bokehList.size(); i++) {
            bokehList.get(i).drawLeaf(canvas);
            bokehList.get(i).handleFalling(0);
        }
        drawCenter(canvas, textpaint, "  HAPPY", 12f, 1.3f);
        drawCenter(canvas, textpaint, "BIRTHDAY", 35f, 1.03f);

        // The outline pass follows the fill so the stroke stays visible on top.
        drawCenter(canvas, textpaint2, "  HAPPY", 12f, 1.3f);
        drawCenter(canvas, textpaint2, "BIRTHDAY", 35f, 1.03f);

        return bitmap;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {

            System.out.println("csdbcbdsee         " + save + "------" + recordedFrames);
            // Progress is a percentage of 270, e.g. frame 135 reports 50; the branch at 270 does
            // not invalidate, so finishing is retried only on a later draw.
            if (save) {
                if (recordedFrames < 270) {
                    if (!first) {
                        initPaint();
                        first = true;
                    }
                    Bitmap fb = getBitmap();
                    canvas.drawBitmap(fb, 0, 0, null);
                    int pro = (int) ((recordedFrames / 270f) * 100);
                    ((Interfaceclass) context).onframecapture(pro);
                    screen_recorder.recordBitmap(fb);
                    invalidate();
                    recordedFrames++;
                } else if (recordedFrames == 270) {
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        recordedFrames = 0;
                        save = false;
                        ((Interfaceclass) context).onframecapture(file);

                    }
                }
            } else {
                // The preview keeps redrawing regardless of pause.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception eq) {
            go();
        }
    }


    public void recyBitmap(Bitmap bitmap1) {
        if (bitmap1 != null) {
            bitmap1.recycle();

        }
    }

    public void recycleList(ArrayList<Bitmap> list) {

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) list.get(i).recycle();
            }

            list.clear();
        }
    }


    /**
     * recordedFrames and mTranslate are not reset here, so a recording continues from the current
     * counter and texture offset.
     */
    public void setsavetrue9(Bitmap bitmap, boolean b) {
        this.save = b;
        frontbitmap = bitmap;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        file = new File(Constants.birthday_creation, getVideoName());
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
