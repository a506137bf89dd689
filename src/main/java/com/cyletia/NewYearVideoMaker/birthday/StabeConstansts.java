package com.cyletia.NewYearVideoMaker.birthday;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * A heart that floats across a width x height frame: type "0" rises from the bottom, type "1"
 * falls from the top; each wraps to the other edge. draw(canvas, true) also sways it sideways.
 */
public class StabeConstansts {
    private static final Random random = new Random();

    private final Bitmap bitmap;
    private final int width, height;
    private final float scale, speed, startX;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private String type = "0";
    private float x, y, phase;
    private boolean placed;

    public StabeConstansts(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        // Each heart is a 30th to a 15th of the width wide.
        this.scale = width / (15f + 15f * random.nextFloat()) / bitmap.getWidth();
        // Moves 1 to 3 three-hundredths of the height per draw: 2 to 6 px on a frame 600 tall.
        this.speed = height / 300f * (1 + 2 * random.nextFloat());
        this.startX = random.nextFloat() * width;
        this.x = startX;
        this.phase = random.nextFloat() * 6.28f;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void draw(Canvas canvas, boolean sway) {
        float h = bitmap.getHeight() * scale;
        if (!placed) {
            // The start is set on the first draw, not in the constructor, so setType can still be
            // called after construction. Starting up to one frame height past the edge makes
            // hearts enter at different times.
            y = "1".equals(type) ? -h - random.nextFloat() * height : height + random.nextFloat() * height;
            placed = true;
        }
        if ("1".equals(type)) {
            y += speed;
            if (y > height) y = -h;
        } else {
            y -= speed;
            if (y < -h) y = height;
        }
        phase += 0.08f;
        // The sway reaches a 30th of the width either side. phase advances even when not swaying.
        x = sway ? startX + (float) Math.sin(phase) * width / 30f : startX;
        matrix.setScale(scale, scale);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
