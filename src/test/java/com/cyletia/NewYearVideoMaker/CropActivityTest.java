/*
 * Drives CropActivity under Robolectric with a generated PNG. It drags the crop with one down and
 * move pair on the first child of the layout root, presses the second child, and then checks the
 * static CropActivity.croppedImage. Each test depends on that child order and on the activity
 * returning RESULT_OK.
 */
package com.cyletia.NewYearVideoMaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** A 300 x 200 photo: red left third, green middle, blue right third. */
    private Intent photoIntent() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // Green fills the whole photo, then red is drawn only inside the clip x 0 to 99, so the
        // red band is 100 px wide.
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(0, 0, 100, 200);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A lossless PNG keeps the exact colors that the pixel assertions compare.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).setData(Uri.fromFile(file));
    }

    private Activity cropAfterDrag(Intent intent, float dragX) {
        Activity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Both events carry the same time t; the move shifts only x, by dragX, from (500, 100).
        root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500 + dragX, 100, 0));
        root.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void squareCropMovedToTheLeftEdge() throws Exception {
        // Dragging by -2000 goes far past the left edge, so the crop is expected to stop at x 0.
        cropAfterDrag(photoIntent(), -2000);
        Bitmap crop = CropActivity.croppedImage;
        // On a 300 x 200 photo the square crop is 200 x 200. At the left edge it covers x 0 to
        // 199, so x 5 falls in the red band and x 195 in the green.
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(5, 100));
        assertEquals(Color.GREEN, crop.getPixel(195, 100));
    }

    @Test
    public void ratioCropIsFiveBySix() throws Exception {
        cropAfterDrag(photoIntent().putExtra("ratio", true), 0);
        Bitmap crop = CropActivity.croppedImage;
        assertEquals(200, crop.getHeight());
        // At full height 200 a 5:6 crop is 200 * 5 / 6 = 166.67 wide, expected here as 167.
        assertEquals(167, crop.getWidth());
    }
}
