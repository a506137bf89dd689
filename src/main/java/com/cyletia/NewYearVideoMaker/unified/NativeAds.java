/*
 * Stand-in for the native-ad slot of the ad service, which is not rebuilt here:
 * it never loads an ad, so every screen falls back to its plain layout.
 */
package com.cyletia.NewYearVideoMaker.unified;

public class NativeAds {
    /**
     * Always false, so callers never get an ad to show.
     */
    public boolean isUnifiedNativeAppAdLoaded() {
        return false;
    }

    /** The loaded native ad; there is none. */
    public Object getUnifiedNativeAppAd() {
        // Always null.
        return null;
    }
}
