package com.cyletia.NewYearVideoMaker;

/** The slideshow's transition themes, each with its thumbnail. */
public enum THEME_EFFECTS {
    Whole3D_BT(R.drawable.theme_whole3d_bt);

    private final int themeDrawable;

    THEME_EFFECTS(int themeDrawable) {
        this.themeDrawable = themeDrawable;
    }

    public int getThemeDrawable() {
        return themeDrawable;
    }
}
