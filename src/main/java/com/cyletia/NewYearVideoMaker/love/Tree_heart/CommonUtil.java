/*
 * Shares one Paint and one time-seeded Random across all callers.
 */
package com.cyletia.NewYearVideoMaker.love.Tree_heart;

import android.graphics.Paint;

import java.util.Random;

public class CommonUtil {
    private static final Paint PAINT = new Paint();
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    public static Paint getPaint() {
        return PAINT;
    }

    /**
     * The result lies in [x, y).
     */
    public static float random(float x, float y) {
        return x + (RANDOM.nextFloat() * (y - x));
    }

    /**
     * Returns 0 to range inclusive, so range must be at least 0.
     */
    public static int random(int range) {
        return RANDOM.nextInt(range + 1);
    }

    /**
     * Inclusive at both ends, so random(76, 255) can return 76 or 255.
     */
    public static int random(int x, int y) {
        return x + RANDOM.nextInt((y - x) + 1);
    }
}
