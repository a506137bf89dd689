/*
 * Draws thirteen copies of one candle image, scaled to a width of size / 13 and tinted per
 * position, rising in turn above tiled fill columns whose top edges climb the canvas, with a red
 * letter on each candle. getimg renders one frame into a fresh size×size bitmap and advances the
 * per-column state, and onDraw draws that frame and invalidates, so the animation keeps running
 * while the view is drawn. Candle k starts moving only once column k - 1's top has passed the
 * middle of the canvas.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;

import java.util.ArrayList;

public class Candles_Theme_backup2 extends View {

    ArrayList<Paint> filterPaints = new ArrayList<>();
    Paint textPaint;
    Context context;
    int size;
    int index;
    Bitmap scaledBitmap;
    float candleX;
    float candleY;
    float currentX;
    ArrayList<Float> landedX;
    ArrayList<Float> landedY;
    String[] letters;
    float floorY;
    boolean[] lit;
    int[] hueAngles;
    /**
     * Despite the name, holds the top y of each fill column, starting at size (empty) and lowered
     * by 5 per step while still positive.
     */
    int[] alphas;
    /**
     * Top y of each candle image, starting at size and rising 5 per step while above size minus
     * the image height.
     */
    float[] candleY2;
    Bitmap background;
    String[] colors = {"#e8ba93", "#928ad5", "#21eb01", "#ea9b9b", "#b676b6", "#01eb9d", "#e57373",
            "#ffce00", "#eb0101", "#21eb01", "#01ebeb", "#eb01d9", "#01eb9d", "#1a01eb"};
    Bitmap tile;
    private BitmapShader fillBMPshader;
    private Paint fillPaint;
    int baseSize;

    public Candles_Theme_backup2(Context context, Bitmap scaledBitmap, Bitmap tile, int size, Bitmap background) {
        super(context);

        this.context = context;
        this.size = size;

        this.index = 0;
        //resize the passed in image to fit on the screen as a candle
        this.scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, this.size / 13, scaledBitmap.getHeight(), true);
        this.tile = tile;
        candleY = this.size;
        candleX = 0;
        currentX = 0;
        landedX = new ArrayList<>();
        landedY = new ArrayList<>();
        letters = new String[] { "H", "A", "P", "P", "Y", "B", " I", "R", "T", "H", "D", "A", "Y" };
        floorY = this.size - scaledBitmap.getHeight();
        lit = new boolean[] { false, false, false, false, false, false,  false, false, false, false, false, false, false };

        hueAngles = new int[] { 12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675 };
        alphas = new int[] { size, size, size, size, size, size
                , size, size, size, size, size, size, size };
        candleY2 = new float[] { size, size, size, size, size, size
                , size, size, size, size, size, size, size };
        this.background = background;

        initPaint();
        baseSize = this.size;

        //apply a filter to each candle
        for (int i = 0; i < lit.length; i++){
            //apply default filter to all scaled bitmaps
            ColorMatrix cm = new ColorMatrix();
            Constants.adjustHue(cm, hueAngles[i]);
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);

            Paint p = new Paint();
            p.setColorFilter(cmcf);

            filterPaints.add(p);
        }
    }
    /**
     * Same step as the i > 0 branch of getimg for column k; k must be at least 1 because alphas[k
     * - 1] is read.
     */
    private void do_anim(int k, Canvas canvas) {
        canvas.drawRect(size / 13 * k, size, (k + 1) * (size / 13), alphas[k], fillPaint);
        canvas.drawBitmap(scaledBitmap, size / 13 * k, candleY2[k], filterPaints.get(k));
        canvas.drawText(letters[k], (size / 13 * k) + scaledBitmap.getWidth() / 4, candleY2[k] + scaledBitmap.getHeight() / 1.45f, textPaint);
        if (alphas[k] > 0) {
            if (alphas[k - 1] < (size / 2)) {
                alphas[k] -= 5;
                if (candleY2[k] > size - scaledBitmap.getHeight())
                    candleY2[k] -= 5;
            }
        }
    }
    private void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(size / 15);

        fillBMPshader = new BitmapShader(tile, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.setStrokeCap(Paint.Cap.SQUARE);


        // Set BitmapShader to Paint

        fillPaint.setShader(fillBMPshader);
    }

    Bitmap getimg() {
        //create a new bitmap
        Bitmap temp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        //create a canvas around the bitmap
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(background, 0, 0, null);

        //each candle starts rising once the previous one's fill is above half of the view
        for (int i = 0; i < 13; i++){
                if (i == 0){
                    // Column 0 has no predecessor, so it starts climbing on the first call.
                    canvas.drawRect(0, size, size / 13, alphas[0], fillPaint);

                    canvas.drawBitmap(scaledBitmap, 0, candleY2[0], filterPaints.get(0));

                    // Each letter sits a quarter of the image width in and height / 1.45 below the
                    // candle top, so it moves with the candle.
                    canvas.drawText(letters[i], (scaledBitmap.getWidth() / 4), candleY2[0] + scaledBitmap.getHeight() / 1.45f, textPaint);

                    if (alphas[0] > 0) {
                        alphas[0] -= 5;
                        if (candleY2[0] > size - scaledBitmap.getHeight())
                            candleY2[0] -= 5;
                    }

                } else{
                    // Columns touch without overlap, e.g. 83 px each for size 1080, which covers
                    // 1079 px and leaves the last pixel at the right unfilled.
                    canvas.drawRect(size / 13 * i, size, (i + 1) * (size / 13), alphas[i], fillPaint);
                    canvas.drawBitmap(scaledBitmap, size / 13 * i, candleY2[i], filterPaints.get(i));
                    canvas.drawText(letters[i], (size / 13 * i) + scaledBitmap.getWidth() / 4, candleY2[i] + scaledBitmap.getHeight() / 1.45f, textPaint);

                    if (alphas[i] > 0) {
                        // Column i - 1 was already updated in this call, so with size 1080 column
                        // 0 first drops below 540 on call 109 and candle 1 starts on that call;
                        // candle k starts on call 108k + 1.
                        if (alphas[i - 1] < (size / 2)) {
                            alphas[i] -= 5;
                            if (candleY2[i] > size - scaledBitmap.getHeight())
                                candleY2[i] -= 5;
                        }
                    }
                }

        }
        return temp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each screen frame is one animation step, and nothing here ever stops the redraw loop.
        canvas.drawBitmap(getimg(), 0, 0, null);
        invalidate();
    }
}
