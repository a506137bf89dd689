/*
 * Checks that tapping a sticker in the grid hands the matching bitmap back through the static
 * Select_Sticker.Sticker field and finishes the screen with RESULT_OK. It covers both cases: an
 * interstitial ad object present and none at all. Each test sets the static
 * Splash_Activity.interstitial itself, so neither test depends on the other.
 */
package com.cyletia.NewYearVideoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectStickerTest {

    @Test
    public void tappedStickerComesBack() {
        Select_Sticker activity = Robolectric.buildActivity(Select_Sticker.class).setup().get();
        Splash_Activity.interstitial = new InterstitialAd(activity);
        GridView grid = activity.findViewById(R.id.sticker_grid);
        assertEquals(29, grid.getAdapter().getCount());

        // Position 4 is the fifth cell, so the bitmap handed back must match drawable s5 and not
        // s4. sameAs compares pixels, not object identity.
        grid.getAdapter().getView(4, null, grid).performClick();

        assertTrue(Select_Sticker.Sticker.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.s5)));
        assertFalse(Select_Sticker.Sticker.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.s4)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedStickerComesBackWhenNoInterstitialExists() {
        // The field is cleared before the activity is built, unlike the test above, so the tap
        // runs with no interstitial at all.
        Splash_Activity.interstitial = null;
        Select_Sticker activity = Robolectric.buildActivity(Select_Sticker.class).setup().get();
        GridView grid = activity.findViewById(R.id.sticker_grid);

        grid.getAdapter().getView(0, null, grid).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
