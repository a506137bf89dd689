/*
 * Checks the delete path of VideoPlayActivity. Opened with extra "number" 2 and a video path in
 * EXTRA_TEXT, a click on video_delete and a confirm in the dialog must remove the file, set result
 * code 212 with a true "deleted" extra and finish the screen.
 */
package com.cyletia.NewYearVideoMaker.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.cyletia.NewYearVideoMaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void deletingFromTheGalleryRemovesTheFileAndAnswers212() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video.mp4");
        // createNewFile returning true shows the file did not exist before, so its absence later
        // is the player's doing.
        assertTrue(video.createNewFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("number", 2).putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath());
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        activity.findViewById(R.id.video_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(video.exists());
        assertEquals(212, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("deleted", false));
        assertTrue(activity.isFinishing());
    }
}
