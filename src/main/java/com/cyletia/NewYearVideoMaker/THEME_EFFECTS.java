package com.cyletia.NewYearVideoMaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The slideshow's transition themes, each with its thumbnail. drawTransition draws the change
 * from one photo to the next at a progress from 0 (all "from") to 1 (all "to"); the preview and
 * the saved video both draw through it. The photos are the size of the canvas.
 */
public enum THEME_EFFECTS {
    /** The photos sit on the faces of a cube that turns from bottom to top. */
    Whole3D_BT(R.drawable.theme_whole3d_bt) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            float w = canvas.getWidth(), h = canvas.getHeight();
            // angle runs from 0 to 90 degrees. At progress 1 the bottom face has turned round to
            // the front.
            double angle = Math.toRadians(90 * progress);
            // Each face is given by the heights and depths (from the cube's centre) of its upper
            // and lower edges before turning: the front face, and the bottom face below it.
            drawFace(canvas, from, angle, w, h, -h / 2, -h / 2, h / 2, -h / 2, paint);
            drawFace(canvas, to, angle, w, h, h / 2, -h / 2, h / 2, h / 2, paint);
        }
    },
    /** The next photo fades in over the last one. */
    Fade(R.drawable.theme_fade) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            canvas.drawBitmap(from, 0, 0, paint);
            paint.setAlpha((int) (255 * progress));
            canvas.drawBitmap(to, 0, 0, paint);
            paint.setAlpha(255);
        }
    },
    /** The next photo slides in from the left and pushes the last one out to the right. */
    Slide_LR(R.drawable.theme_slide_lr) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            float w = canvas.getWidth();
            canvas.save();
            // "from" moves right by w * progress, and "to" sits one width to its left, so together
            // they always cover the canvas. For example, at 0.5 on a 1000 wide canvas, from is at
            // 500 and to is at -500.
            canvas.translate(w * progress, 0);
            canvas.drawBitmap(from, 0, 0, paint);
            canvas.translate(-w, 0);
            canvas.drawBitmap(to, 0, 0, paint);
            // Undoes both translations so the caller's canvas is left as it was.
            canvas.restore();
        }
    },
    /** The next photo grows from the centre over the last one. */
    Zoom_In(R.drawable.theme_zoom_in) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            canvas.drawBitmap(from, 0, 0, paint);
            canvas.save();
            // Scales about the centre: at progress 0 "to" has no size, at 1 it exactly covers
            // "from".
            canvas.scale(progress, progress, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            canvas.drawBitmap(to, 0, 0, paint);
            canvas.restore();
        }
    };

    private final int themeDrawable;

    THEME_EFFECTS(int themeDrawable) {
        this.themeDrawable = themeDrawable;
    }

    public int getThemeDrawable() {
        return themeDrawable;
    }

    /**
     * progress is meant to run from 0 to 1. Implementations restore any canvas transform they
     * change.
     */
    public abstract void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint);

    /**
     * Draws one cube face turned by angle about the horizontal axis through the cube's centre, in
     * perspective from a viewer in front of the canvas; a face turned away is not drawn.
     */
    static void drawFace(Canvas canvas, Bitmap bitmap, double angle, float w, float h,
                         float topY, float topZ, float bottomY, float bottomZ, Paint paint) {
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float[] edges = {topY, topZ, bottomY, bottomZ};
        float[] dst = new float[8];
        for (int e = 0; e < 2; e++) {
            float y = edges[e * 2], z = edges[e * 2 + 1];
            // This turns the point about the horizontal axis through the cube's centre. y runs
            // down the screen, and a larger z is further from the viewer.
            float turnedY = y * cos + z * sin;
            float turnedZ = -y * sin + z * cos;
            // The viewer stands two cube sides in front of the front face.
            float scale = 2 * h / (2 * h + h / 2 + turnedZ);
            // A point on the front plane (turnedZ = -h/2) gets scale 1, so the unturned front face
            // fills the canvas exactly. At turnedZ = h/2 the scale is 2/3.
            float screenY = h / 2 + turnedY * scale;
            float halfWidth = w / 2 * scale;
            // dst holds left then right point of the upper edge, then right then left of the lower.
            if (e == 0) {
                dst[0] = w / 2 - halfWidth;
                dst[1] = screenY;
                dst[2] = w / 2 + halfWidth;
                dst[3] = screenY;
            } else {
                dst[4] = w / 2 + halfWidth;
                dst[5] = screenY;
                dst[6] = w / 2 - halfWidth;
                dst[7] = screenY;
            }
        }
        // The upper edge must stay above the lower one, or the face shows its back.
        if (dst[5] - dst[1] < 1) {
            // This also skips a face seen edge-on, under one pixel tall, where the four points
            // would collapse.
            return;
        }
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        // The corners run top-left, top-right, bottom-right, bottom-left, the same order as dst,
        // so each corner lands on its point.
        float[] src = {0, 0, bw, 0, bw, bh, 0, bh};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
