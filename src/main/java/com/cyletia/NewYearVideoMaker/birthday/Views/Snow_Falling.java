/*
 * A single sprite that either falls downward and wraps to the top, or rises with a fixed sideways
 * drift and restarts at its lower bound, depending on the type string passed to handleFalling.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Snow_Falling {
    private float rawX;
    private  int heightBound;
    private float x;
    private float y;
    private float speedY;
    private Bitmap bitmap;
    private boolean touched;
    private int angle = 0;
    private float xOffset, bounceOffset;
    float scale;

    public Snow_Falling(Bitmap bitmap, int widthBound, int height, String falling_type) {
        Random rn = new Random();
        // Speed lies in [1, height/50 + 1), e.g. up to about 15.4 for height 720.
        this.speedY = rn.nextFloat() * height / 50 + 1;
        scale = rn.nextFloat() * 0.5f;

        int width = (int) (bitmap.getWidth() * scale);
        int height1 = (int) (bitmap.getHeight() * scale);
        // A scale that rounds a side to zero falls back to a quarter of the source size.
        if (width == 0 || height1 == 0) {
            width = bitmap.getWidth() / 4;
            height1 = bitmap.getHeight() / 4;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height1, true);
        this.rawX = (float) rn.nextInt(height);
        this.x = rawX;

        this.heightBound = widthBound + widthBound;
        // nextInt requires the scaled bitmap to be shorter than height, otherwise it throws.
        this.y = widthBound + rn.nextInt(-this.bitmap.getHeight() + height);

        this.touched = false;

        // Values from 1.5 up are shifted down by 3, so the drift lies in [-1.5, 1.5); e.g. 2.1
        // becomes -0.9.
        this.xOffset = rn.nextFloat() * 3;
        if (xOffset >= 3f / 2) {
            xOffset -= 3f;
        }
    }

    public void drawLeaf(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getSpeedY() {
        return speedY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Type "0" moves down and reappears just above the top after passing heightBound; any other
     * type rises and restarts at heightBound and rawX once fully above the top.
     */
    public void handleFalling(String falling_type) {
        if (falling_type.equals("0")) {
            this.y += speedY;
            if (this.y >= this.heightBound) {
                this.y = -bitmap.getHeight();
            }
        } else {
            this.y -= speedY;
            this.x += xOffset;
            if (this.y <= -bitmap.getHeight()) {
                this.y = this.heightBound;
                this.x = this.rawX;
            }
        }
    }

    public boolean isTouched() {
        return touched;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
