/*
 * A single sprite that rises up the screen. The constructor picks a random speed, size and
 * sideways drift and keeps a scaled copy of the bitmap. update moves the sprite one step and
 * respawns it lower down once it leaves the top, and draw paints it at its current position.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Letter_particle {


    private float speedY;
    private int width;
    private int height;
    private float x;
    private float y;
    private float heightBound;
    private float xOffset;
    private float rawX;
    private float scaleRate;
    private Bitmap bitmap;

    Letter_particle(Bitmap bitmap, int screenHeight, int screenWidth, Boolean scaleByRate) {

        Random rand = new Random();

        // The speed is from 1 up to just under 4 pixels per update.
        speedY = 1 + rand.nextFloat() * 3;

        scaleRate = rand.nextFloat() * 0.7f;
        // Any rate of 0.07 or less is raised to 0.1, so 0.05 becomes 0.1.
        if (scaleRate <= 0.07)
            scaleRate = 0.1f;


        if (scaleByRate) {
            width = (int) (bitmap.getWidth() * scaleRate);
            height = (int) (bitmap.getHeight() * scaleRate);
        } else {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // Centring uses the unscaled bitmap's width and integer division: a 1080-wide screen and a
        // 200-wide bitmap give 440.
        rawX = (screenWidth - bitmap.getWidth()) / 2;
        x = rawX;
        // Because y starts at minus the height, the first update already puts y below that bound,
        // so the sprite respawns at heightBound with x back at rawX.
        y = -this.bitmap.getHeight();
        // A 1920-pixel screen gives about 1422 here, and sideways drift then begins once y rises
        // above about 1138.
        heightBound = screenHeight / 1.35F;
        // Horizontal drift in the range [-1.5, 1.5)
        xOffset = rand.nextFloat() * 3;
        if (xOffset >= 1.5) {
            xOffset = xOffset - 3;
        }


    }

    // Moves the particle up, drifting sideways once it is high enough; restarts at the bottom when off screen
    final void update() {
        y -= speedY;

        if (y < (heightBound / 1.25)) {
            x += xOffset;
        }

        if (y <= -bitmap.getHeight()) {
            y = heightBound;
            x = rawX;
        }

    }

    final void draw(Canvas canvas) {


        Matrix matrix = new Matrix();
        float px = x + bitmap.getWidth() / 2;
        float py = y + bitmap.getHeight() / 2;
        // Both offsets use the same integer halves, so the two translations add up to a plain move
        // to (x, y).
        matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        matrix.postTranslate(px, py);
        canvas.drawBitmap(bitmap, matrix, null);

    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }


    /**
     * This always scales by scaleRate, whatever scaleByRate was at construction, and it leaves
     * rawX unchanged.
     */
    public void setBitmap(Bitmap bitmap) {
        width = (int) (bitmap.getWidth() * scaleRate);
        height = (int) (bitmap.getHeight() * scaleRate);
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
