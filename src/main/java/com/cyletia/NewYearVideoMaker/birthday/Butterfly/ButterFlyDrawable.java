package com.cyletia.NewYearVideoMaker.birthday.Butterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A butterfly inside the drawable's bounds: two mirrored wings that flap about the body line and a
 * figure (the photo) on the body. caculatMatrixs sets the wing phase, movebuterfly its height.
 */
public class ButterFlyDrawable extends Drawable {
    private final Bitmap wing;
    private Bitmap figure;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix leftMatrix = new Matrix();
    private final Matrix rightMatrix = new Matrix();
    /**
     * Starts at 1 so the wings are drawn fully open before any caculatMatrixs call.
     */
    private float phase = 1f;
    private int offsetY;

    public ButterFlyDrawable(Bitmap wing) {
        this.wing = wing;
    }

    public void setFigure(Bitmap figure) {
        this.figure = figure;
    }

    /** Wing phase in -1..1: the wings are fully open at either end and closed at 0. */
    public void caculatMatrixs(float t) {
        phase = Math.max(-1f, Math.min(1f, t));
        Rect b = getBounds();
        float half = b.width() / 2f;
        // At phase ±1 each wing spans half the bounds width. The 0.1 floor keeps a sliver of wing
        // at phase 0, so the scale never reaches zero. For example, with bounds 200 wide and a 50
        // px wing, sx is 2 fully open and 0.2 closed.
        float sx = half / wing.getWidth() * Math.max(0.1f, Math.abs(phase));
        float sy = (float) b.height() / wing.getHeight();
        float cx = b.centerX();
        // The negative x scale mirrors the left wing so it extends left from the centre line; both
        // wings hang from the same point.
        leftMatrix.setScale(-sx, sy);
        leftMatrix.postTranslate(cx, b.top + offsetY);
        rightMatrix.setScale(sx, sy);
        rightMatrix.postTranslate(cx, b.top + offsetY);
    }

    /** Moves the butterfly to y pixels below the top of its bounds. */
    public void movebuterfly(int y) {
        offsetY = y;
        // Reuses the current phase, so moving does not change the flap.
        caculatMatrixs(phase);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(wing, leftMatrix, paint);
        canvas.drawBitmap(wing, rightMatrix, paint);
        if (figure != null) {
            Rect b = getBounds();
            float w = b.width() / 6f;
            // The figure is a sixth of the bounds wide and covers the middle half of the height.
            // It moves with offsetY.
            RectF body = new RectF(b.centerX() - w / 2, b.top + offsetY + b.height() / 4f,
                    b.centerX() + w / 2, b.top + offsetY + b.height() * 3 / 4f);
            canvas.drawBitmap(figure, null, body, paint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The matrices depend on the bounds, so they are rebuilt whenever the bounds change.
        caculatMatrixs(phase);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Parts of the bounds outside the wings and figure are left bare.
        return PixelFormat.TRANSLUCENT;
    }
}
