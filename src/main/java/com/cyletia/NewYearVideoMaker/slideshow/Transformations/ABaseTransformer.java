package com.cyletia.NewYearVideoMaker.slideshow.Transformations;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page transformers: clears what an earlier call left on the page, then lets the
 * subclass turn it in onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        // Every property is cleared first, because a subclass may set only some of them and pages
        // are handed different positions over time.
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setTranslationY(0);
        // When paging is off the page is held in place, so only the transformer moves it.
        page.setTranslationX(isPagingEnabled() ? 0 : -page.getWidth() * position);
        // Pages a full page or more away are hidden; only the current page and one moving
        // neighbour show.
        page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
        onTransform(page, position);
    }

    /** True when the pager's own sliding should be kept. */
    public boolean isPagingEnabled() {
        // The default is false: the page is pinned and the subclass alone moves it.
        return false;
    }
}
