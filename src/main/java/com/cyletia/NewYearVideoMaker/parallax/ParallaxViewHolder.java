package com.cyletia.NewYearVideoMaker.parallax;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row whose background image moves slower than the list as it scrolls. */
public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder {
    private final ParallaxImageView backgroundImage;

    public ParallaxViewHolder(View itemView) {
        super(itemView);
        // getParallaxImageId runs during this constructor, before a subclass's own fields are set,
        // so it must not depend on them.
        backgroundImage = itemView.findViewById(getParallaxImageId());
    }

    /** The id of the row's ParallaxImageView. */
    public abstract int getParallaxImageId();

    public ParallaxImageView getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Call this as the list scrolls so the offset follows the row.
     */
    public void animateImage() {
        backgroundImage.doTranslate();
    }
}
