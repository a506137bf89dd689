/*
 * Stand-in for the native-ad loader of the ad service, which is not rebuilt here:
 * the shared slots stay empty and only the network check does real work.
 */
package com.cyletia.NewYearVideoMaker.unified;

import android.content.Context;

import com.cyletia.NewYearVideoMaker.Constants;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsUtils {
    /**
     * Created once, when the class is loaded.
     */
    private static final NativeAdsUtils INSTANCE = new NativeAdsUtils();

    public static NativeAds launchNativeAd = new NativeAds();
    public static NativeAds shareNativeAd = new NativeAds();
    /**
     * Shared by every screen; nothing here adds to it.
     */
    public static List<Object> multipleNativeAds = new ArrayList<>();

    public static NativeAdsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Only passes the question on to Constants.isOnline.
     */
    public static boolean isOnline(Context context) {
        return Constants.isOnline(context);
    }

    /**
     * Each call gives a new NativeAds that reports no ad loaded.
     */
    public NativeAds loadSingleNativeAd(Context context) {
        return new NativeAds();
    }
}
