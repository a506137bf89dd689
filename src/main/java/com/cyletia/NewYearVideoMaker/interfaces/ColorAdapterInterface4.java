package com.cyletia.NewYearVideoMaker.interfaces;

import android.view.View;

/** A tap on a gradient swatch of ColorAdapter4. */
public interface ColorAdapterInterface4 {
    /**
     * index is the tapped gradient's position in the adapter's list.
     */
    void colorhanged(View view, int index);
}
