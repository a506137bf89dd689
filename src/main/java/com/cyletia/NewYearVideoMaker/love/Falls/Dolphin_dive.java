package com.cyletia.NewYearVideoMaker.love.Falls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

/**
 * One dolphin of the dive scene: the frames of its jump, drawn where its matrix places it.
 */
public class Dolphin_dive {
    private final ArrayList<Bitmap> frames;
    private final Matrix matrix;

    public Dolphin_dive(ArrayList<Bitmap> frames, Matrix matrix) {
        this.frames = frames;
        this.matrix = matrix;
    }

    /** Draws frame {@code index} of the jump. */
    public void draw(Canvas canvas, int index) {
        // index must be within frames. The matrix is the one passed in, so changes to it move the
        // dolphin.
        canvas.drawBitmap(frames.get(index), matrix, null);
    }
}
