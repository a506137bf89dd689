package com.cyletia.NewYearVideoMaker.slideshow.copied;

/** State handed between the slideshow screens. */
public class Global {
    /** A filtered photo waiting to replace the one at imageFilterPosition; "" when none waits. */
    public static String newFilterImageName = "";
    /**
     * The filtered photo's path, kept alongside newFilterImageName.
     */
    public static String newFilterImagePath = "";
    /**
     * Index in the photo list of the photo to be replaced.
     */
    public static int imageFilterPosition;
    /** True when the preview is opened with a newly arranged list of photos. */
    public static boolean isFromRearrange;
}
