/*
 * Animates one randomly sized petal bitmap that moves along x and spins, wrapping round when it
 * leaves its range. The constructor fixes a random speed, scale and y position, and starts the
 * petal at the far edge. handleFalling advances the angle and xerf. drawLeaf only reads that state
 * and renders it through one reused Matrix, so all motion comes from calls to handleFalling.
 */
package com.cyletia.NewYearVideoMaker.love.Falls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Petaals_Falling {

    /**
     * Holds twice the heightBound passed to the constructor, and is the far edge at which
     * handleFalling wraps xerf.
     */
    private int heightBound;
    private Bitmap bitmap;
    private float xerf;
    /**
     * Added to or subtracted from xerf, so it moves the petal along x, not y.
     */
    private float speedY;
    private float y;
    private int angle = 0;
    private final int mBitmapHalfHeight;
    private final int mBitmapHalfWidth;
    private final Matrix mMatrix;

    public Petaals_Falling(Bitmap bitmap, int heightBound, int mBoundHeight) {
        Random random = new Random();

        // With mBoundHeight 700 and a draw of 0.5, speed is 1 + 350 / 70 = 6 pixels per call.
        this.speedY = 1.0f + (((float) mBoundHeight) * random.nextFloat()) / 70.0f;
        // The factor lies in [0, 0.5). A factor near 0 or a tiny bitmap can round a side down to
        // 0, which createScaledBitmap rejects, so that case falls back to a quarter of the size.
        float nextFloat = random.nextFloat() * 0.5f;
        int width = (int) (((float) bitmap.getWidth()) * nextFloat);
        int height = (int) (((float) bitmap.getHeight()) * nextFloat);
        if (!(width == 0 || height == 0)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
        }
        this.bitmap = bitmap;
        // mBoundHeight must be positive, or Random.nextInt throws.
        this.y = (float) random.nextInt(mBoundHeight);
        this.heightBound = heightBound + heightBound;
        this.xerf = this.heightBound;
        this.mMatrix = new Matrix();
        this.mBitmapHalfWidth = this.bitmap.getWidth() / 2;
        this.mBitmapHalfHeight = this.bitmap.getHeight() / 2;
    }

    /**
     * Rotates the bitmap by angle degrees about its own centre. When isDyanmic is false it also
     * mirrors the bitmap vertically.
     */
    public void drawLeaf(Canvas canvas, boolean isDyanmic) {
        float x, y;
        if (isDyanmic) {
            x = this.xerf + ((float) (this.bitmap.getWidth() / 2));
            y = this.y + ((float) (this.bitmap.getHeight() / 2));
            this.mMatrix.reset();
            this.mMatrix.postRotate((float) this.angle, (float) this.mBitmapHalfWidth, (float) this.mBitmapHalfHeight);
            this.mMatrix.postScale(1.0f, 1.0f, (float) this.mBitmapHalfWidth, (float) this.mBitmapHalfHeight);
        } else {
            x = this.xerf + ((float) (this.bitmap.getWidth() / 2));
            y = this.y + ((float) (this.bitmap.getHeight() / 2));
            this.mMatrix.reset();
            this.mMatrix.postRotate((float) this.angle, (float) this.mBitmapHalfWidth, (float) this.mBitmapHalfHeight);
            // Scaling y by -1 about the centre gives an upside-down copy without moving the
            // bitmap.
            this.mMatrix.postScale(1.0f, -1.0f, (float) this.mBitmapHalfWidth, (float) this.mBitmapHalfHeight);
        }
        // Translation comes last so the rotation and flip happen about the bitmap's centre before
        // it is placed.
        this.mMatrix.postTranslate(x, y);
        canvas.drawBitmap(this.bitmap, this.mMatrix, null);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getX() {
        return this.xerf;
    }

    public float getY() {
        return this.y;
    }

    /**
     * For "0", xerf grows until it reaches heightBound and then restarts one bitmap height before
     * 0. Any other value moves xerf the other way and restarts it at heightBound. A null fallPath
     * throws.
     */
    public void handleFalling(String fallPath) {
        if (fallPath.equals("0")){
            this.angle++;
            this.xerf += this.speedY;
            if (this.xerf < ((float) this.heightBound)) {
                return;
            }
            this.xerf = -this.bitmap.getHeight();
        }else {
            this.angle++;
            this.xerf -= this.speedY;
            if (this.xerf > -this.bitmap.getHeight()) {
                return;
            }
            this.xerf = this.heightBound;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setX(float x) {
        this.xerf = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
