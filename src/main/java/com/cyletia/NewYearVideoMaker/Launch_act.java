package com.cyletia.NewYearVideoMaker;

import android.content.Context;

import com.cyletia.NewYearVideoMaker.exit.AdsFunctionality;
import com.cyletia.NewYearVideoMaker.exit.ThreadCompleteListener;

/**
 * The promotion ("more apps") sync: the JSON keys of the ad lists, the server addresses, and the
 * completion flags of the AdsFunctionality thread that the exit screen polls.
 */
public class Launch_act implements ThreadCompleteListener {
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_APP_ICON_LINK = "app_icon_link";
    public static final String KEY_LOCAL_PATH_FOR_APP_ICON = "local_path_for_app_icon";
    public static final String KEY_APP_PLAY_STORE_LINK = "app_play_store_link";
    public static final String KEY_VERSION_NUMBER = "version_number";

    /** The promotion server; set with the system property promo.server. */
    public static final String PROMO_SERVER = System.getProperty("promo.server", "http://127.0.0.1:8765/");
    public static final String URL_SERVER = PROMO_SERVER + "all_ads.json";
    public static final String URL_NUMBERS_SERVER = PROMO_SERVER + "app_numbers.json";
    /** Base of the icon files, followed by png/ or webp/ and the icon's file name. */
    public static final String URL_ICONS = PROMO_SERVER + "exit_icons/";

    private static volatile boolean exitThreadCompleted = false;

    /** Starts the background sync of the promotion lists; called when the program starts. */
    public static void startAdsSync(Context context) {
        exitThreadCompleted = false;
        new AdsFunctionality(context.getApplicationContext(), new Launch_act()).start();
    }

    public static boolean isExitThreadCompleted() {
        return exitThreadCompleted;
    }

    @Override
    public void notifyOfExitThreadComplete() {
        exitThreadCompleted = true;
    }

    @Override
    public void notifyOfMainThreadComplete() {
        // The main list's screen is not part of this program; nothing waits for it.
    }
}
