/*
 * Draws a simpler cake animation as a live view with no recording: the cake falls in 10-pixel
 * steps, three candles then slide in one after another from alternating sides, and the title rises
 * once the third candle arrives.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

public class Cake_Formation_backup extends View {
    Bitmap candleBitmap;
    int size, candle1X, candle3X, candle2X, cakeY;
    Bitmap cakeBitmap;
    int titleY;
    Bitmap titleBitmap;
    Bitmap backgroundBitmap;

    Context context;
    private float mangle = 3, direction = 0.4f;
    int maxStep = 5;
    boolean titleVisible = true;

    float swingStep = 0.4f;

    public Cake_Formation_backup(Context context, int size, Bitmap cakeBitmap, Bitmap candleBitmap, Bitmap titleBitmap, Bitmap backgroundBitmap) {
        super(context);
        this.context = context;
        this.candleBitmap = candleBitmap;
        this.size = size;
        this.cakeBitmap = cakeBitmap;
        this.titleBitmap = titleBitmap;
        this.backgroundBitmap = backgroundBitmap;
        // The title starts below the view; candles 1 and 3 start off the left edge, candle 2 at
        // the right edge.
        titleY = size + titleBitmap.getHeight();
        candle1X = -candleBitmap.getWidth();
        candle3X = -candleBitmap.getWidth();
        candle2X = size;
        cakeY = 0;
    }


    Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (titleVisible) {
            canvas.drawBitmap(titleBitmap, (size - titleBitmap.getWidth()) / 2, titleY, null);
            // The title climbs 10 pixels per frame until y is at or below size/2.65, about 271 for
            // size 720, then stays put and is drawn in the block below.
            if (candle3X >= size / 6) {
                if (titleY > (size / 2.65f)) {
                    titleY = titleY - 10;
                } else {
                    titleVisible = false;
                }
            }
        }
        // The cake is drawn before it moves, so with a landing y of 420 (size 720, cake height
        // 300) it reaches that line after 42 frames; candle 1 only starts after landing.
        canvas.drawBitmap(cakeBitmap, 0, cakeY, null);
        if (cakeY < size - cakeBitmap.getHeight()) {
            cakeY = cakeY + 10;
        }
        canvas.drawBitmap(candleBitmap, candle1X, size - cakeBitmap.getHeight() / 4 - candleBitmap.getHeight(), null);

        if (cakeY >= size - cakeBitmap.getHeight() && candle1X < size / 6) {
            candle1X = candle1X + 10;
        }


        matrix.reset();
        matrix.postScale(0.8f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
        matrix.postTranslate(candle2X, size - candleBitmap.getHeight() * 1.815f);
        canvas.drawBitmap(candleBitmap, matrix, null);

        // Each candle waits for the previous one to reach size/6 before moving 10 pixels per
        // frame.
        if (candle1X >= size / 6 && candle2X > size / 6) {
            candle2X = candle2X - 10;
        }

        matrix.reset();
        matrix.postScale(0.6f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
        matrix.postTranslate(candle3X, size - candleBitmap.getHeight() * 2.5f);
        canvas.drawBitmap(candleBitmap, matrix, null);

        if (candle2X <= size / 6 && candle3X < size / 6) {
            candle3X = candle3X + 10;
        }
        if (!titleVisible) {
            canvas.drawBitmap(titleBitmap, (size - titleBitmap.getWidth()) / 2, titleY, null);
        }


        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh bitmap is built and drawn each pass, and invalidate() requests the next one, so
        // the animation runs as long as the view is drawn.
        canvas.drawBitmap(getBitmap(), 0, 0, null);
        invalidate();
    }
}
