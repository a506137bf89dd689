package com.cyletia.NewYearVideoMaker.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One sprite of a burst: it flies out from (x, y) in a random direction, falls a little and fades.
 * The caller drops it once alpha reaches 0; reset() sends it out again from the start.
 */
public class ExplosionParticle {
    private static final Random random = new Random();

    private final float canvasSize, startX, startY;
    private final Bitmap bitmap;
    private float x, y, speedX, speedY, gravity;
    public int alpha;
    /** True once the particle has faded out; it then stays put until reset. */
    public boolean stopblast;

    public ExplosionParticle(float canvasSize, float x, float y, Bitmap bitmap) {
        this.canvasSize = canvasSize;
        this.startX = x;
        this.startY = y;
        this.bitmap = bitmap;
        reset();
    }

    public void reset() {
        // Places the bitmap so its centre is on the start point.
        x = startX - bitmap.getWidth() / 2f;
        y = startY - bitmap.getHeight() / 2f;
        double angle = random.nextDouble() * 2 * Math.PI;
        // For example, on a canvas of size 1000 the speed is 5 to 15 px per update and gravity
        // adds 0.5 px per update.
        float speed = canvasSize / 100f * (0.5f + random.nextFloat());
        speedX = (float) Math.cos(angle) * speed;
        speedY = (float) Math.sin(angle) * speed;
        gravity = canvasSize / 2000f;
        alpha = 255;
        stopblast = false;
    }

    public void update() {
        if (stopblast) {
            return;
        }
        x += speedX;
        y += speedY;
        speedY += gravity;
        // Fades 8 per update, so it is gone on the 32nd update (255 - 8 * 31 = 7, then -1, held at
        // 0).
        alpha -= 8;
        if (alpha <= 0) {
            alpha = 0;
            stopblast = true;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        // Changes alpha on the caller's paint, which keeps that alpha afterward.
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
