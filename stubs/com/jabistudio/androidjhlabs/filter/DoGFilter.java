/* Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs): the
 * difference of two com.jhlabs:filters Gaussian blurs over ARGB int arrays. */
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.jhlabs.image.GaussianFilter;

public class DoGFilter {
    private float radius1 = 1;
    private float radius2 = 2;
    private boolean normalize = true;
    private boolean invert;

    public void setRadius1(float radius1) {
        this.radius1 = radius1;
    }

    public void setRadius2(float radius2) {
        this.radius2 = radius2;
    }

    public void setNormalize(boolean normalize) {
        this.normalize = normalize;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    /** Blur by radius1 minus blur by radius2, per channel; stretched to full range if normalize, then inverted if invert. */
    public int[] filter(int[] src, int width, int height) {
        int[] a = AndroidUtils.filter(new GaussianFilter(radius1), src, width, height);
        int[] b = AndroidUtils.filter(new GaussianFilter(radius2), src, width, height);
        int[] out = new int[src.length];
        int max = 0;
        for (int i = 0; i < src.length; i++) {
            int r = Math.max(0, ((a[i] >> 16) & 0xff) - ((b[i] >> 16) & 0xff));
            int g = Math.max(0, ((a[i] >> 8) & 0xff) - ((b[i] >> 8) & 0xff));
            int bl = Math.max(0, (a[i] & 0xff) - (b[i] & 0xff));
            max = Math.max(max, Math.max(r, Math.max(g, bl)));
            out[i] = (src[i] & 0xff000000) | (r << 16) | (g << 8) | bl;
        }
        for (int i = 0; i < out.length; i++) {
            int r = (out[i] >> 16) & 0xff, g = (out[i] >> 8) & 0xff, bl = out[i] & 0xff;
            if (normalize && max > 0) {
                r = r * 255 / max;
                g = g * 255 / max;
                bl = bl * 255 / max;
            }
            if (invert) {
                r = 255 - r;
                g = 255 - g;
                bl = 255 - bl;
            }
            out[i] = (out[i] & 0xff000000) | (r << 16) | (g << 8) | bl;
        }
        return out;
    }
}
