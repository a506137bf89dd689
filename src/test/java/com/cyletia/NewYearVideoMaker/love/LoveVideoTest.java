/*
 * Runs the arrow love scene end to end. It chooses the scene in LoveAnims, picks a photo, crops
 * and masks it, opens the editor, presses save, and keeps drawing until a player is started for
 * the recorded file. Each step's intent is taken from the previous activity and replayed into the
 * next, and results are handed back by hand. The loop idles the looper in 100 ms steps and draws
 * the scene only when it is dirty. The written MP4 is then parsed with jcodec to check its frame
 * count, its length and that one audio track is present.
 */
package com.cyletia.NewYearVideoMaker.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.love.views.Love_arrow;
import com.cyletia.NewYearVideoMaker.slideshow.activity.VideoPlayActivity;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoveVideoTest {

    @Before
    public void setUp() {
        // Every media source reports a 5000 ms length and no preparation delay, so any music the
        // scenes play has a fixed end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @Test
    public void arrowSceneGoesThroughMaskingIntoAnMp4() throws Exception {
        // The picker: the arrow scene (thumbnail 10), then a photo, cropped and masked.
        LoveAnims picker = Robolectric.buildActivity(LoveAnims.class).setup().get();
        RelativeLayout preview = picker.findViewById(R.id.fallview2);
        // The preview starts with one child. The tap on thumbnail 10 replaces that child with a
        // Love_arrow, which the next wait checks.
        waitFor(() -> preview.getChildCount() == 1);
        picker.imageViewArrayList.get(10).performClick();
        waitFor(() -> preview.getChildAt(0) instanceof Love_arrow);
        picker.findViewById(R.id.save_select2).performClick();
        // One second of looper time lets the save button's delayed step start the photo picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(picker.getCacheDir(), "photo.png");
        // The picked photo is a 200x150 all-green PNG in the cache folder, returned to the picker
        // by file URI.
        Bitmap green = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The crop result carries no data, and the picker still goes on to masking, as the next
        // intent shows.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
        Intent masking = shadowOf(picker).getNextStartedActivityForResult().intent;
        masking_class masker = Robolectric.buildActivity(masking_class.class, masking).setup().get();
        masker.findViewById(R.id.mask_done).performClick();
        // The masker's own result code is forwarded, so the picker sees what the done button set.
        shadowOf(picker).receiveResult(masking, shadowOf(masker).getResultCode(), null);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());

        // The editor: Save records the scene.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        RelativeLayout front = editor.findViewById(R.id.mainfront);
        assertTrue(front.getChildAt(0) instanceof Love_arrow);
        editor.findViewById(R.id.save_select2).performClick();
        // The scene draws (and records) a frame each time the screen draws it, while it asks to.
        View scene = front.getChildAt(0);
        Canvas screen = new Canvas(Bitmap.createBitmap(scene.getWidth(), scene.getHeight(), Bitmap.Config.ARGB_8888));
        Intent play = null;
        // getNextStartedActivity removes one intent per call. This empty loop therefore clears the
        // queue, so the loop below sees only intents started after save.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // What the picker started before.
        }
        // Up to 400 steps of 100 ms give 40 seconds of looper time, well over the scene's 18
        // seconds.
        for (int i = 0; i < 400 && play == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // isDirty becomes true once the view invalidates itself. Drawing only then avoids
            // frames the scene did not request.
            if (scene.isDirty()) {
                scene.draw(screen);
            }
            play = shadowOf(editor).getNextStartedActivity();
        }
        assertTrue(editor.isFinishing());
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        // The file must sit directly in Constants.birthday_creation, not in a subfolder.
        assertEquals(Constants.birthday_creation, video.getParentFile());
        // A redraw after the save shows the preview again instead of recording into the finished file.
        scene.draw(screen);
        assertNotEquals("Please select image again", ShadowToast.getTextOfLatestToast());

        // 270 frames at 15 fps: the scene's 18 seconds.
        MovieBox movie = MP4Util.parseMovieChannel(NIOUtils.readableChannel(video));
        TrakBox track = movie.getVideoTrack();
        // 18 s at 15 fps is 270 frames. The length is media duration divided by timescale; for
        // example, a timescale of 1000 needs a media duration of 18000.
        assertEquals(270, track.getFrameCount());
        assertEquals(18.0, (double) track.getMediaDuration() / track.getTimescale(), 1e-9);
        // Exactly one audio track must be present besides the video track.
        assertEquals(1, movie.getAudioTracks().size());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait runs at most 3000 rounds of a 10 ms sleep plus 50 ms of looper time. The final
        // assert fails if the condition still does not hold.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
