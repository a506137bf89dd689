/*
 * Makes a RecyclerView that asks every visible ParallaxViewHolder to animate its image on each
 * scroll step. It registers one internal scroll listener at construction. It also intercepts
 * setOnScrollListener so that a caller's listener is stored and forwarded to, rather than
 * replacing the internal one.
 */
package com.cyletia.NewYearVideoMaker.parallax;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ParallaxRecyclerView extends RecyclerView {
    /**
     * Holds the caller's listener, at most one at a time; each new call to setOnScrollListener
     * replaces it.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private RecyclerView.OnScrollListener defaultListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only attached children are walked, so rows outside the visible area are not
            // animated.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof ParallaxViewHolder) {
                    ((ParallaxViewHolder) holder).animateImage();
                }
            }
            // The caller's listener is called after the parallax update for the same scroll step.
            if (scrollListener != null) {
                scrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    public ParallaxRecyclerView(Context context) {
        super(context);
        init();
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor goes through here, so the internal listener is always registered with the
     * base class.
     */
    private void init() {
        setOnScrollListener(defaultListener);
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // The identity check lets only the internal listener reach the base class; any other
        // listener, null included, is kept for forwarding.
        if (listener != defaultListener) {
            scrollListener = listener;
        } else {
            super.setOnScrollListener(listener);
        }
    }
}
