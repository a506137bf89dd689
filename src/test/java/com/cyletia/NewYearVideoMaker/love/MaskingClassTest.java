/*
 * Checks that confirming the mask screen for the scene at pager position 6 stores in
 * masking_class.maskbitmap a square bitmap with the green crop at its centre and transparency at
 * its corner, and that confirming again gives a new bitmap object. The crop and the scene reach
 * the screen through static fields, which are set before confirm() builds it.
 */
package com.cyletia.NewYearVideoMaker.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaskingClassTest {

    @Test
    public void heartFrameSceneGetsThePhotoInItsHeartMaskEachTimeAnew() {
        CropActivity.croppedImage = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        CropActivity.croppedImage.eraseColor(Color.GREEN);
        Constants.pager_postion = 6;

        Activity masker = confirm();
        Bitmap mask = masking_class.maskbitmap;
        assertEquals(Activity.RESULT_OK, shadowOf(masker).getResultCode());
        // Heart_Frame masks it again with love_mask_10 at two thirds of the width.
        int side = (int) (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 1.5f);
        // For example, a 480 px wide display gives (int) (480 / 1.5) = 320 px per side.
        assertEquals(side, mask.getWidth());
        assertEquals(side, mask.getHeight());
        assertEquals(Color.GREEN, mask.getPixel(side / 2, side / 2));
        assertEquals(Color.TRANSPARENT, mask.getPixel(0, 0));

        confirm();
        // Identity, not content, is compared: a second confirm must not hand back the bitmap of
        // the first.
        assertNotSame(mask, masking_class.maskbitmap);
    }

    private static Activity confirm() {
        Activity masker = Robolectric.buildActivity(masking_class.class, new Intent().putExtra("rep", false)).setup().get();
        masker.findViewById(R.id.mask_done).performClick();
        return masker;
    }
}
