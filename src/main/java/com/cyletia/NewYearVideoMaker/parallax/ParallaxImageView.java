package com.cyletia.NewYearVideoMaker.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** An image, taller than its row, that shifts with the row's place in the list. */
public class ParallaxImageView extends ImageView {
    /** How far the image may move, as a share of the row's height. */
    private static final float RANGE = 0.25f;

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        // The 1.25 scale leaves 12.5% of the height hidden at each edge. This matches the largest
        // shift when the row's centre is inside the list: 0.5 x 0.25.
        setScaleX(1f + RANGE);
        setScaleY(1f + RANGE);
    }

    /** Moves the image by the row's place between the top and the bottom of the list. */
    public void doTranslate() {
        View row = (View) getParent();
        View list = row == null ? null : (View) row.getParent();
        // Before layout the list's height is 0 and the division below would fail, so nothing
        // moves.
        if (list == null || list.getHeight() == 0) {
            return;
        }
        float centre = row.getTop() + row.getHeight() / 2f;
        // The share is -0.5 at the list's top and +0.5 at its bottom. For example, list 1000 with
        // row centre 750 gives 0.25, a shift of -0.0625 of the image's height.
        float share = centre / list.getHeight() - 0.5f;
        setTranslationY(-share * RANGE * getHeight());
    }

    /** Sets the offset anew for a row that has just been bound. */
    public void reuse() {
        setTranslationY(0);
        doTranslate();
    }
}
