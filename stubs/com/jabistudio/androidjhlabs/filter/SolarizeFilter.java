/* Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs): the
 * com.jhlabs:filters SolarizeFilter over ARGB int arrays. */
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class SolarizeFilter extends com.jhlabs.image.SolarizeFilter {

    public int[] filter(int[] src, int width, int height) {
        return AndroidUtils.filter(this, src, width, height);
    }
}
