package com.cyletia.NewYearVideoMaker.adapters;

import android.view.View;

/** Told which item of a list was tapped. */
public interface OnItemClickListner<T> {
    void onItemClick(View view, T item);
}
