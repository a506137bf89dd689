/* Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs): the
 * com.jhlabs:filters GlowFilter over ARGB int arrays. */
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class GlowFilter extends com.jhlabs.image.GlowFilter {

    public int[] filter(int[] src, int width, int height) {
        return AndroidUtils.filter(this, src, width, height);
    }
}
