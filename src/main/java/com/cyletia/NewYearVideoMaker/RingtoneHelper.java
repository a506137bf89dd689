package com.cyletia.NewYearVideoMaker;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bundled background tracks: each file in the assets ringtones folder becomes one Ringtone,
 * in file-name order, so index 0 is the editors' default track.
 */
public class RingtoneHelper {

    public static List<Ringtone> getAllRingtones(Context context) {
        List<Ringtone> ringtones = new ArrayList<>();
        try {
            String[] files = context.getAssets().list("ringtones");
            if (files != null) {
                Arrays.sort(files);
                for (String file : files) {
                    ringtones.add(new Ringtone(file));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ringtones;
    }

    /** The app folder on storage, ending in "/"; Ringtone adds "ringtones/" to it. */
    public static String getRingtonesFolderDir() {
        return Constants.APP_DIRECTORY.getAbsolutePath() + "/";
    }
}
