/*
 * Checks the exit screen's six app cells and its two buttons. After a sync against a local
 * PromoServer has written exitAds.txt and icons under .Glauncherads on external storage,
 * ExitActivity1 shows the served entries. With the server down it shows six built-in entries, and
 * no list file exists. waitFor runs the main looper until a condition holds, so work done on other
 * threads reaches the views. iconColour draws a cell's icon into a small bitmap, and assertColour
 * compares colours per channel with a tolerance. The icon test syncs twice: first from a folder
 * without the icon files, then from the full data.
 */
package com.cyletia.NewYearVideoMaker.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletia.NewYearVideoMaker.Launch_act;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import promoserver.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivity1Test {

    /** Runs the main looper (and so Glide's results) until the condition holds, at most 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time because the sync runs on real threads, while idling
        // advances only the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives those threads real time to make progress between idles.
            Thread.sleep(20);
        }
    }

    private static TextView name(Activity activity, int cell) {
        // Cells are numbered 0 to 5 in the order of this array. Any other index throws
        // ArrayIndexOutOfBoundsException.
        return activity.findViewById(new int[]{R.id.name1o, R.id.name2o, R.id.name3o, R.id.name4o, R.id.name5o, R.id.name6o}[cell]);
    }

    /** The colour in the middle of the icon a cell shows. */
    private static int iconColour(Activity activity, int cell) {
        ImageView icon = activity.findViewById(new int[]{R.id.img1o, R.id.img2o, R.id.img3o, R.id.img4o, R.id.img5o, R.id.img6o}[cell]);
        Drawable drawable = icon.getDrawable();
        // A 16x16 canvas is enough for a solid icon. Pixel (8, 8) is its centre, away from any
        // edge blending.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 16, 16);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(8, 8);
    }

    /** Glide 3 decodes icons as RGB_565, so colours match to within a few levels. */
    private static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 select blue, green and red, so alpha is not compared. For example, an
        // expected red of 240 against a decoded 232 differs by 8 and passes, while 231 fails.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8);
        }
    }

    @Test
    public void syncAgainstTheServerFillsTheExitList() throws Exception {
        // Port 8765 is fixed. The server is stopped in finally, so a failed wait still frees the
        // port for the next test's server.
        HttpServer server = PromoServer.start(8765, new File("stubs/promoserver/data"));
        try {
            // The program starts the sync when it starts.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
            // Building the splash is what starts the sync here. This test never calls startAdsSync
            // itself.
            Robolectric.buildActivity(Splash_Activity.class).setup();
            File exitAds = new File(Environment.getExternalStorageDirectory(), ".Glauncherads/exitAds.txt");
            // The wait needs both conditions: the sync thread has finished and the list file is
            // non-empty. Only then is the exit screen built.
            waitFor(() -> Launch_act.isExitThreadCompleted() && exitAds.length() > 0);
        } finally {
            server.stop(0);
        }
        Activity exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        waitFor(() -> name(exit, 5).getText().length() > 0);
        // app_numbers.json picks 3,1,4,6,2,5 from all_ads.json for the exit screen.
        assertEquals("Festival Stickers", name(exit, 0).getText().toString());
        assertEquals("Photo Collage Studio", name(exit, 1).getText().toString());
        assertEquals("Fireworks Wallpaper", name(exit, 5).getText().toString());
        // exit_icons/webp/3.webp is solid (240, 200, 40).
        assertColour(0xFFF0C828, iconColour(exit, 0));
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".Glauncherads/apps/3.webp").isFile());
    }

    @Test
    public void withTheServerDownTheBuiltInSixAreShown() throws Exception {
        // No server is started, so the sync has nothing to reach on port 8765. The exit screen
        // must fall back to its built-in entries.
        Launch_act.startAdsSync(RuntimeEnvironment.getApplication());
        Activity exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        waitFor(() -> name(exit, 5).getText().length() > 0);
        assertEquals("Name On Anniversary Cake", name(exit, 0).getText().toString());
        assertEquals("Blur Background-DSLR Effect,After Focus,pro Camera", name(exit, 5).getText().toString());
        // R.drawable.app7 is solid (230, 80, 80).
        assertColour(0xFFE65050, iconColour(exit, 0));
        assertTrue(!new File(Environment.getExternalStorageDirectory(), ".Glauncherads/exitAds.txt").exists());
    }

    @Test
    public void anIconTheServerCannotSendLeavesNoFileAndComesWithTheNextSync() throws Exception {
        File icon = new File(Environment.getExternalStorageDirectory(), ".Glauncherads/apps/3.webp");
        // A temporary copy holds only the two JSON files, so the server has the lists but no icon
        // files to send.
        Path noIcons = Files.createTempDirectory("promo");
        for (String name : new String[]{"all_ads.json", "app_numbers.json"}) {
            Files.copy(Paths.get("stubs/promoserver/data", name), noIcons.resolve(name));
        }
        sync(noIcons.toFile());
        // The failed icon download leaves no file at all, not an empty one. The second sync,
        // against the full data, then writes the icon.
        assertFalse(icon.exists());
        sync(new File("stubs/promoserver/data"));
        assertTrue(icon.length() > 0);
    }

    private static void sync(File data) throws Exception {
        HttpServer server = PromoServer.start(8765, data);
        try {
            Launch_act.startAdsSync(RuntimeEnvironment.getApplication());
            // Only the sync thread's completion is awaited here. The caller checks the files.
            waitFor(Launch_act::isExitThreadCompleted);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void closeEndsWithOkAndBackDoesNot() {
        Activity exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        // close_exit finishes with RESULT_OK, which StartPageTest shows is the result that ends
        // the home screen. back_exit finishes with RESULT_CANCELED.
        exit.findViewById(R.id.close_exit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        Activity back = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        back.findViewById(R.id.back_exit).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
