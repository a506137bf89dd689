package com.cyletia.NewYearVideoMaker.love.Falls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One small heart of the arrow scene's burst. It starts at its place in the heart outline and
 * flies up and out, faster each step, until it leaves the top (locationY <= 0); from then on
 * update(true) lets it drift back down from the top like a falling petal.
 */
public class LoveParticles2 {
    private static final Random random = new Random();

    public float locationX;
    public float locationY;
    private final float size;
    private final Bitmap bitmap;
    private float speedX, speedY;
    private boolean falling;

    public LoveParticles2(float size, float x, float y, Bitmap bitmap) {
        this.size = size;
        this.bitmap = bitmap;
        locationX = x;
        locationY = y;
        // For example, at size 600 the sideways speed is up to ±1.5 px and the upward speed 1 to 3
        // px per step.
        speedX = (random.nextFloat() - 0.5f) * size / 200f;
        speedY = -(0.5f + random.nextFloat()) * size / 300f;
    }

    /** One step: {@code fall} false flies up and out, true drifts back down from the top. */
    public void update(boolean fall) {
        if (!fall) {
            locationX += speedX;
            locationY += speedY;
            // 4% faster each step, so about twice as fast after 18 steps (1.04^18 ≈ 2.03).
            speedX *= 1.04f;
            speedY *= 1.04f;
        } else {
            if (!falling) {
                falling = true;
                // The first falling step restarts the heart just above the top, up to half a size
                // up, whatever its height when it left.
                locationY = -random.nextFloat() * size / 2;
                speedY = (0.5f + random.nextFloat()) * size / 300f;
            }
            // The sideways sway follows the height, so each heart weaves as it sinks.
            locationX += (float) Math.sin(locationY / size * 12) * size / 400f;
            locationY += speedY;
        }
    }

    public void draw(Canvas canvas, Paint paint, Bitmap heart) {
        // Draws the heart it is given, centred on its location, not the bitmap it was built with.
        canvas.drawBitmap(heart, locationX - heart.getWidth() / 2f, locationY - heart.getHeight() / 2f, paint);
    }
}
