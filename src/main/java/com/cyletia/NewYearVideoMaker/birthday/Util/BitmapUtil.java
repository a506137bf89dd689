package com.cyletia.NewYearVideoMaker.birthday.Util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes bitmaps to files. */
public class BitmapUtil {

    /** Saves the bitmap as a JPEG at the given path. */
    public static void saveBitmapToLocal(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 90, so any transparency in the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A failed write is only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
