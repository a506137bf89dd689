/*
 * Builds once, at class load, a shared closed Path that traces the parametric heart curve. The
 * curve is scaled tenfold, and y is negated so the heart stays upright on a y-down canvas.
 */
package com.cyletia.NewYearVideoMaker.love.Tree_heart;

import android.graphics.Path;

public class Heart {
    private static final float RADIUS = 180.0f;
    private static final float SCALE_FACTOR = 10.0f;
    private static final Path PATH = new Path();

    public static Path getPath() {
        return PATH;
    }

    public static float getRadius() {
        return RADIUS;
    }

    static {
        Point[] controlPoint = new Point[101];
        // The step times 100 is about 2π, so the 101 points cover one full turn and the last point
        // nearly meets the first.
        float step = 0.06283186f;
        float theta = 0.0f;
        for (int idx = 0; idx < controlPoint.length; idx++) {
            float x = (float) (16.0d * Math.pow(Math.sin((double) theta), 3.0d));
            float y = (float) ((((13.0d * Math.cos((double) theta)) - (5.0d * Math.cos(2.0f * theta))) - (2.0d * Math.cos(3.0f * theta))) - Math.cos(4.0f * theta));
            // At theta 0, x is 0 and y is 13 − 5 − 2 − 1 = 5, which gives the point (0, −50).
            controlPoint[idx] = new Point(SCALE_FACTOR * x, SCALE_FACTOR * (-y));
            theta += step;
        }
        PATH.moveTo(controlPoint[0].x, controlPoint[0].y);
        for (int idx = 1; idx < controlPoint.length; idx++) {
            PATH.lineTo(controlPoint[idx].x, controlPoint[idx].y);
        }
        PATH.close();
    }
}
