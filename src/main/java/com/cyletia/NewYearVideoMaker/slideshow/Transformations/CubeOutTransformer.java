/*
 * Turns each page like a cube face: its Y rotation is 90 degrees per unit of position, pivoting on
 * the right edge for pages left of centre and on the left edge otherwise.
 */
package com.cyletia.NewYearVideoMaker.slideshow.Transformations;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    public CubeOutTransformer() {
    }

    @Override
    protected final void onTransform(View view, float position) {
        view.setPivotX((float)(position < 0.0F ? view.getWidth() : 0));
        view.setPivotY(view.getHeight() * 0.5F);
        view.setRotationY(90.0F * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
