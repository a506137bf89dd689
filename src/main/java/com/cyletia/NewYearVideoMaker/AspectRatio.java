package com.cyletia.NewYearVideoMaker;

import android.graphics.Point;

public class AspectRatio {

    /** The largest size with the bitmap's proportions that fits the box: x is the width, y the height. */
    public static Point checkAspectRatio(int bitmapWidth, int bitmapHeight, int boxWidth, int boxHeight) {
        if ((long) bitmapWidth * boxHeight > (long) bitmapHeight * boxWidth) {
            return new Point(boxWidth, (int) ((long) bitmapHeight * boxWidth / bitmapWidth));
        }
        return new Point((int) ((long) bitmapWidth * boxHeight / bitmapHeight), boxHeight);
    }
}
