/* Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs): hands the
 * pixels on to com.jhlabs:filters through a BufferedImage and back. */
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public class AndroidUtils {

    /** The bitmap's ARGB pixels, row by row. */
    public static int[] bitmapToIntArray(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /** Runs a JH Labs filter over ARGB pixels of a width by height image and returns the new pixels. */
    public static int[] filter(BufferedImageOp op, int[] pixels, int width, int height) {
        BufferedImage src = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        src.setRGB(0, 0, width, height, pixels, 0, width);
        BufferedImage dst = op.filter(src, null);
        return dst.getRGB(0, 0, width, height, null, 0, width);
    }
}
