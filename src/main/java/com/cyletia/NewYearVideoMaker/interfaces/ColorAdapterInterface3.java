package com.cyletia.NewYearVideoMaker.interfaces;

import android.view.View;

/** A tap on a solid colour swatch of ColorAdapter3. */
public interface ColorAdapterInterface3 {
    /**
     * index is the tapped swatch's position in the adapter's list.
     */
    void colorClick(View view, int index);
}
