package com.cyletia.NewYearVideoMaker.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

/**
 * One small balloon of a shape: it holds its place at (x, y), bobbing a little, for a while, then
 * floats up and fades; life counts its remaining frames and reaches 0 when it is gone.
 */
public class FallingViews {
    private static final Random random = new Random();
    private static final int RISE_FRAMES = 40;

    private final float x, y, speed;
    private final int size;
    private float rise;
    private int age;
    public int life;

    public FallingViews(int size, float x, float y, Bitmap bitmap) {
        this.size = size;
        this.x = x;
        this.y = y;
        this.speed = size / 200f * (1 + random.nextFloat());
        // Lives 100 to 139 frames. Only the last 40 of them are the rise.
        this.life = 60 + random.nextInt(40) + RISE_FRAMES;
    }

    /** Advances one frame; while hold is true the balloon keeps its place and does not age. */
    public void update(boolean hold) {
        // Holding freezes age as well, so the bobbing stops too.
        if (hold || life <= 0) {
            return;
        }
        age++;
        life--;
        if (life < RISE_FRAMES) {
            rise += speed;
        }
    }

    /** Draws the given balloon bitmap, a fortieth of the size wide, centred on its place. */
    public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
        // Width is a fortieth of size; height keeps the bitmap's aspect ratio.
        float w = size / 40f;
        float h = w * bitmap.getHeight() / bitmap.getWidth();
        float bob = (float) Math.sin(age / 6f) * w / 8;
        float left = x - w / 2, top = y - h / 2 - rise + bob;
        // Fades evenly over the rise. At life 20 alpha is 127.
        paint.setAlpha(life >= RISE_FRAMES ? 255 : 255 * life / RISE_FRAMES);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
    }
}
