/*
 * Checks the saved-video gallery. Videos written into the folder the greetings page reads are
 * listed, tapping one opens the player for that file, and deleting it from the player removes both
 * the file and its row. An empty folder shows the no-videos view and a toast. setUp gives every
 * media source a 600 ms length and sets the static interstitial. The helpers idle the main looper
 * in short steps, find a fragment's view by its class, send a raw down/up touch, and write 64-byte
 * files. In the delete test the player's result is handed back to the gallery before the row count
 * is checked.
 */
package com.cyletia.NewYearVideoMaker.creations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.slideshow.activity.VideoPlayActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppGallery4Test {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        // As Splash_Activity leaves it when the program starts.
        Splash_Activity.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
    }

    private static void idle() throws InterruptedException {
        // Ten idles with short real sleeps in between let work finishing on other threads post
        // back to the main looper and still be run here.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static View page(AppGallery4 gallery, Class<? extends Fragment> type) {
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The events are sent to the RecyclerView itself rather than to a child, so any touch
        // handling attached to the list sees a tap at (x, y). The down and the up are 50 ms apart
        // at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static File saveVideo(String name) throws Exception {
        // The folder as PipVideoFragment reads it. Constants.birthday_creation names the same folder, but
        // it is fixed when Constants loads, and Robolectric gives each test a new external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMaker/my_video");
        folder.mkdirs();
        File video = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Each file holds 64 zero bytes. Media lengths come from the provider set in setUp,
            // not from this content.
            out.write(new byte[64]);
        }
        return video;
    }

    @Test
    public void savedVideosAreListedPlayedAndDeleted() throws Exception {
        saveVideo("video_1.mp4");
        saveVideo("video_2.mp4");
        AppGallery4 gallery = Robolectric.buildActivity(AppGallery4.class).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        // Page 1 is titled Greetings. Moving to it and idling makes the pager create both page
        // fragments looked up next.
        assertEquals("Greetings", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        idle();
        RecyclerView slideshows = page(gallery, SlideShowFragment.class).findViewById(R.id.recyclerView);
        RecyclerView greetings = page(gallery, PipVideoFragment.class).findViewById(R.id.recyclerView);
        assertEquals(0, slideshows.getAdapter().getItemCount());
        assertEquals(2, greetings.getAdapter().getItemCount());

        // The tap lands 10 px inside the second row's top-left corner. The intent it starts
        // carries number 2 and the file's path in EXTRA_TEXT.
        View second = greetings.getChildAt(1);
        tap(greetings, second.getX() + 10, second.getY() + 10);
        Intent play = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("number", 0));
        String path = play.getStringExtra(Intent.EXTRA_TEXT);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        player.findViewById(R.id.video_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The player's own result code and intent go back to the gallery. The row count is read
        // only after this result and another round of idling.
        shadowOf(gallery).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        idle();

        // The player's delete, confirmed in its dialog, must have removed the file at the path the
        // gallery passed in.
        assertTrue(!new File(path).exists());
        assertEquals(1, greetings.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFolderShowsNoVideos() throws Exception {
        AppGallery4 gallery = Robolectric.buildActivity(AppGallery4.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, page(gallery, SlideShowFragment.class).findViewById(R.id.no_images).getVisibility());
        assertEquals("No Saved Videos", ShadowToast.getTextOfLatestToast());
    }
}
