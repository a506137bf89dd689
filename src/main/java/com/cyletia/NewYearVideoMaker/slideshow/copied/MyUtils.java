package com.cyletia.NewYearVideoMaker.slideshow.copied;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen-size helpers for activities.
 */
public class MyUtils {

    /** The width of the activity's display in pixels. */
    public static int getWidth(Activity activity) {
        // Empty until getMetrics fills it in.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
