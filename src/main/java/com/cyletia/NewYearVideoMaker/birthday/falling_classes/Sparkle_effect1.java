package com.cyletia.NewYearVideoMaker.birthday.falling_classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A firework spark centred on (x, y): the blast bitmap grows to full size, then fades, and starts
 * again. Mode 1 grows straight; mode 2 also turns while it grows. The index staggers the sparks so
 * they do not burst together.
 */
public class Sparkle_effect1 {
    private static final int GROW_FRAMES = 30, FADE_FRAMES = 20;

    private final float x, y;
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int frame;

    public Sparkle_effect1(float x, float y, Context context, int index, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
        // Index n waits 8n draws before its first burst. For example, index 3 first shows on the
        // 25th draw.
        this.frame = -index * 8;
    }

    public void draw(Canvas canvas, int mode) {
        frame++;
        if (frame <= 0) {
            return;
        }
        if (frame > GROW_FRAMES + FADE_FRAMES) {
            // One cycle is 50 frames. It restarts at 1, not 0, so no blank frame appears between
            // bursts.
            frame = 1;
        }
        float scale = Math.min(1f, frame / (float) GROW_FRAMES);
        // Alpha falls from 255 to 0 over the 20 fade frames; frame 40 gives 127.
        int alpha = frame <= GROW_FRAMES ? 255 : 255 * (GROW_FRAMES + FADE_FRAMES - frame) / FADE_FRAMES;
        matrix.reset();
        // Centring comes first, so the scale and turn about (x, y) happen in place rather than
        // about the corner.
        matrix.postTranslate(x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale, x, y);
        if (mode == 2) {
            // 6 degrees per frame, half a turn over the grow phase.
            matrix.postRotate(frame * 6, x, y);
        }
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
