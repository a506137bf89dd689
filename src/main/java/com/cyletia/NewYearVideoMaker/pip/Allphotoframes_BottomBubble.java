/*
 * Models one sprite that drifts upward across the canvas and wraps back to its start. The
 * constructor shrinks the given bitmap by a random factor and picks a random speed, start x and
 * sideways drift. After that, each handleFalling call advances the position and drawLeaf paints
 * the sprite there with the supplied Paint.
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble {

    private Bitmap bitmap;
    private int heightBound;
    private float speedY;
    private float rawX;
    private float x;
    private float y;
    private float bounceOffset;
    private float xOffset;
    private boolean touched;
    Paint paint = new Paint();

    public Allphotoframes_BottomBubble(Bitmap bitmap, int topY, int screenwidth, Paint paint) {


        Random r = new Random();
        // The rise speed per step is in the range [1, 4).
        speedY = r.nextFloat()*3+1 ;

        // Scale factor in [0, 0.6); values at or below 0.01 become 0.1. For example, a 200 by 100
        // bitmap at 0.3 becomes 60 by 30.
        float rd = r.nextFloat() * .6f;
        if(rd<= .01)
            rd = 0.1f;
        final int bmpwidth = (int) (bitmap.getWidth() * rd);
        final int bmpheight = (int) (bitmap.getHeight() * rd);

        // fall back to a quarter size when the random scale rounds to zero
        if(bmpwidth == 0 || bmpheight == 0)
        {
            // Example: a 3 pixel wide bitmap at scale 0.1 gives 0 after the int cast, so it
            // becomes 3/4 and is also 0 wide.
            int widthdata = bitmap.getWidth()/4;
            int heigthdata = bitmap.getHeight()/4;

            this.bitmap = Bitmap.createScaledBitmap(bitmap, widthdata, heigthdata, true);


        }else
        {
            this.bitmap = Bitmap.createScaledBitmap(bitmap, bmpwidth,bmpheight, true);

        }

        rawX = r.nextFloat()*screenwidth;
        this.x = rawX;
        this.y = topY;

        // The restart y is the start y plus the scaled height, so after wrapping the sprite starts
        // one height lower than at first.
        heightBound = topY+this.bitmap.getHeight();

        bounceOffset = 8;

        touched = false;


        // The drift comes from [0, 4): values below 1 stay as they are, and the rest lose 3, so
        // the final range is [-2, 1). For example, 2.5 becomes -0.5, which drifts left.
        xOffset = r.nextFloat()*4;
        if(xOffset>=1)
            xOffset -=3;
        this.paint = paint;
    }

    public void drawLeaf(Canvas canvas){
        canvas.drawBitmap(bitmap, this.x, this.y, paint);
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

    public void handleFalling(){
        // bubbles rise; once fully above the top they restart at the bottom
        y -=speedY;
        // The x drift is only reset when the sprite wraps, so the sprite keeps moving sideways
        // until then.
        x += xOffset;
        // The sprite wraps only once its whole height is above y = 0. For example, with a height
        // of 30 it wraps at y <= -30.
        if(y <= -bitmap.getHeight()){
            y = heightBound;
            x = rawX;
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
