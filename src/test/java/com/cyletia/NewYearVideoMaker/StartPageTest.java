/*
 * Drives the app from its launcher intent, through the splash screen, to the home screen. It then
 * checks the home screen's category list, the taps on its rows, the exit confirmation and the
 * splash fireworks drawing. launchToHome is shared by three tests: it fixes media lengths, lets
 * the splash delay pass on the main looper, follows the intent the splash starts, and lays out the
 * category list so its rows exist as children. The fireworks test draws the view frame after frame
 * into one bitmap and counts non-background pixels in the columns where the rockets rose.
 */
package com.cyletia.NewYearVideoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.birthday.BirthdayAnims;
import com.cyletia.NewYearVideoMaker.creations.AppGallery4;
import com.cyletia.NewYearVideoMaker.exit.ExitActivity1;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    /** Starts the manifest's launcher as a device would and returns the screen the splash opens. */
    static StartPage launchToHome() {
        // Every media source reports a 600 ms duration and a 0 ms preparation delay, so any sound
        // the splash plays has a known end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyletia.NewYearVideoMaker");
        assertNotNull("the manifest names a launcher", launch);
        Activity splash = Robolectric.buildActivity(Splash_Activity.class, launch).setup().get();
        // The extra 100 ms makes sure that any task the splash posted with a SPLASH_MILLIS delay
        // is due and runs.
        ShadowLooper.idleMainLooper(Splash_Activity.SPLASH_MILLIS + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartPage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        StartPage home = Robolectric.buildActivity(StartPage.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.categories_list);
        // A RecyclerView creates its row children only during layout, so without measure and
        // layout getChildAt would return null. The tap test uses children 0 and 4, so the
        // 1080x1920 area must fit at least five rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return home;
    }

    @Test
    public void launcherShowsTheHomeScreenWithItsCategories() {
        StartPage home = launchToHome();
        RecyclerView list = home.findViewById(R.id.categories_list);
        String[] titles = home.getResources().getStringArray(R.array.categories);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.mainText);
        assertEquals("Birthday", first.getText().toString());
        // Both statics are set during the splash launch inside launchToHome and still hold here.
        assertNotNull(Splash_Activity.interstitial);
        assertNotNull(Splash_Activity.mCountDownTimer);
    }

    @Test
    public void theSplashBurstsWhereItsRocketsStop() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        View fireworks = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The view and the bitmap take the splash's static width and height, so pixel columns line
        // up with the positions the view draws at.
        int width = Splash_Activity.width, height = Splash_Activity.height;
        fireworks.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        fireworks.layout(0, 0, width, height);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The rockets burst within ten frames; thirty more grow the bursts to over half size.
        for (int i = 0; i < 40; i++) {
            fireworks.draw(new Canvas(frame));
        }
        // Each rocket rose at a quarter of the width apart; only its burst is left above it.
        for (int rocket = 1; rocket <= 3; rocket++) {
            // For a width of 1080 the checked columns are x = 270, 540 and 810. The product is
            // taken before the integer division.
            int x = width * rocket / 4, lit = 0;
            for (int y = 0; y < height; y++) {
                // Color.rgb(10, 10, 40) is treated as the background, and any other pixel in the
                // column counts as lit.
                if (frame.getPixel(x, y) != Color.rgb(10, 10, 40)) lit++;
            }
            assertTrue("burst over rocket " + rocket + ": " + lit, lit > 20);
        }
    }

    @Test
    public void aCategoryTapOpensItsScreen() {
        StartPage home = launchToHome();
        RecyclerView list = home.findViewById(R.id.categories_list);
        // Child 0 opens the birthday screen and child 4 opens the gallery. Each
        // getNextStartedActivity call removes the intent it returns, so the second check sees only
        // the second tap.
        list.getChildAt(0).performClick();
        assertEquals(BirthdayAnims.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(4).performClick();
        assertEquals(AppGallery4.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksTheExitScreenAndOnlyItsConfirmationEndsTheProgram() {
        StartPage home = launchToHome();
        home.onBackPressed();
        // Back does not finish the home screen directly. It starts ExitActivity1 for a result, and
        // this same intent is used to return both results below.
        Intent exit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity1.class.getName(), exit.getComponent().getClassName());
        // RESULT_CANCELED leaves the home screen running. Only the RESULT_OK delivered afterwards
        // makes it finish.
        shadowOf(home).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
        shadowOf(home).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }
}
