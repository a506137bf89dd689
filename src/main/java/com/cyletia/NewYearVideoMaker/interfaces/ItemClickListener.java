package com.cyletia.NewYearVideoMaker.interfaces;

/** Stored by ColorAdapter3 and ColorAdapter4 through setClickListener; they never call it. */
public interface ItemClickListener {
}
