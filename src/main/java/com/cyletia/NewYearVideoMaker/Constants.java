package com.cyletia.NewYearVideoMaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shared folders, flags and small image helpers of the editors. */
public class Constants {
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMaker");
    /** The videos of the birthday, love and pip editors, as creations.PipVideoFragment lists them. */
    public static final File birthday_creation = new File(APP_DIRECTORY, "my_video");
    /** The finished slideshows, as creations.SlideShowFragment lists them. */
    public static final File CREATIONS_DIRECTORY = new File(APP_DIRECTORY, "slideshow");
    public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, ".temp");
    public static final File TEMP_DIRECTORY_AUDIO = new File(TEMP_DIRECTORY, ".temp_audio");
    /** Edited slideshow photos; outside TEMP_DIRECTORY, which the photo editor empties each time it opens. */
    public static final File TEMP_DIRECTORY_IMAGE = new File(APP_DIRECTORY, ".temp_image");

    /** The love scene that LoveAnims shows and love.MainActivity edits. */
    public static int pager_postion = 0;
    /** True while the slideshow screen is preparing its images. */
    public static boolean activity_running = false;

    public static String getVideoName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Deletes the working folder of a slideshow theme. */
    public static void deleteThemeDir(String themeName) {
        deleteFile(new File(TEMP_DIRECTORY, themeName));
    }

    public static Dialog getDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Turns the matrix into a rotation of hue by {@code value} degrees; any value wraps around the circle. */
    public static void adjustHue(ColorMatrix cm, float value) {
        double angle = Math.toRadians(value % 360f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        cm.postConcat(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** A copy of the bitmap blurred by three box passes of the given radius each way. */
    public static Bitmap fastblur(Bitmap source, float radius, Context context) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, 1, w);
            boxBlur(buffer, pixels, h, w, r, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each run of {@code length} pixels (stride {@code step}) over a window of 2r+1; lines are {@code lineStep} apart. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
