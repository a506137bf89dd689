/*
 * Each page shrinks toward 0.85 scale and fades toward 0.5 alpha as it leaves the centre; a page
 * entirely off screen is made invisible.
 */
package com.cyletia.NewYearVideoMaker.slideshow.Transformations;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Pages shrink and fade as they slide away from the centre. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float gap = (1 - scale) / 2;
        // This pulls the shrunk page back toward the centre by half the width it lost.
        page.setTranslationX(position < 0 ? page.getWidth() * gap : -page.getWidth() * gap);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85–1 linearly onto alpha 0.5–1; at position 0.1, scale is 0.9 and alpha is
        // 0.5 + (0.05 / 0.15) · 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
