package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Typefaces from the assets folder, each loaded once and kept by its file name. */
public class FontCache {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(String assetName, Context context) {
        Typeface typeface = cache.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            cache.put(assetName, typeface);
        }
        return typeface;
    }
}
