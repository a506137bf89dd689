/*
 * Drives the picture-in-picture path end to end: pick the tea cup template in PipAnims, choose and
 * crop a photo, add a sticker in MainActivity, save, and decode the MP4 with JCodec. Each intent
 * is read from the shadow of the screen that started it, the next screen is built from it by
 * Robolectric, and its result is handed back with receiveResult. Queued main-thread work runs as
 * the test idles the main looper, so waitFor polls a condition while idling.
 */
package com.cyletia.NewYearVideoMaker.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Select_Sticker;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.slideshow.activity.VideoPlayActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.specific.AVCMP4Adaptor;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.demuxer.CodecMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PipVideoTest {

    @Before
    public void setUp() {
        // Every data source the MediaPlayer shadow is given reports 5000 ms of duration and no
        // preparation delay, because the shadow rejects sources it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Splash_Activity.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cupTemplateWithStickerIsSavedAsMp4() throws Exception {
        // The chooser: the tea cup template (thumbnail 5), then a photo, cropped.
        PipAnims chooser = Robolectric.buildActivity(PipAnims.class).setup().get();
        RelativeLayout preview = chooser.findViewById(R.id.fallview2);
        LinearLayout thumbs = chooser.findViewById(R.id.frames_layout);
        ((ViewGroup) ((ViewGroup) thumbs.getChildAt(5)).getChildAt(0)).getChildAt(0).performClick();
        // Once the template is shown, the preview holds exactly one child, a PipView6.
        waitFor(() -> preview.getChildCount() == 1 && preview.getChildAt(0) instanceof PipView6);
        chooser.findViewById(R.id.save_select2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(chooser.getCacheDir(), "photo.png");
        Bitmap green = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(chooser).getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        ViewGroup cropRoot = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the crop screen's layout root is the control that confirms the crop;
        // its result is then fed back with no data.
        cropRoot.getChildAt(1).performClick();
        shadowOf(chooser).receiveResult(crop, Activity.RESULT_OK, null);
        Intent edit = shadowOf(chooser).getNextStartedActivity();
        assertEquals(5, edit.getIntExtra("position", -1));

        // The editor: a sticker from the sticker screen, then Save.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        RelativeLayout front = editor.findViewById(R.id.mainfront);
        waitFor(() -> front.getChildCount() == 1);
        editor.findViewById(R.id.sticker_button).performClick();
        Intent stickers = shadowOf(editor).getNextStartedActivityForResult().intent;
        Select_Sticker picker = Robolectric.buildActivity(Select_Sticker.class, stickers).setup().get();
        GridView grid = picker.findViewById(R.id.sticker_grid);
        // getView(0) builds the first sticker's cell so that it can be clicked; the test later
        // takes the chosen image from the static Select_Sticker.Sticker.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(editor).receiveResult(stickers, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        StickerView stickerView = editor.findViewById(R.id.sticker_view);
        assertEquals(1, stickerView.getStickerCount());

        // Drains the intents started so far, so that the next one read after saving is the one
        // Save starts.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // the screens started so far
        }
        editor.findViewById(R.id.save_select2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The host draws no frames by itself: the test draws the template view whenever it asks
        // for it (invalidate), as the screen would.
        Canvas screen = new Canvas(Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888));
        // Each round draws the template view only when it has been invalidated, so it is drawn
        // each time it asks, until the editor finishes.
        waitFor(() -> {
            if (front.getChildAt(0).isDirty()) {
                front.getChildAt(0).draw(screen);
            }
            return editor.isFinishing();
        });
        Intent play = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Constants.birthday_creation, video.getParentFile());

        // 200 frames at 15 fps with the music under them; the sticker lies over the middle of the frames.
        SeekableByteChannel in = NIOUtils.readableChannel(video);
        MovieBox movie = MP4Demuxer.createRawMP4Demuxer(in).getMovie();
        assertEquals(200, movie.getVideoTrack().getFrameCount());
        assertEquals(1, movie.getAudioTracks().size());
        CodecMP4DemuxerTrack track = new CodecMP4DemuxerTrack(movie, movie.getVideoTrack(), in);
        // seekToFramePrecise decodes frame 150 exactly; getNativeFrame returns the YUV picture
        // rather than an RGB bitmap.
        Picture frame = new FrameGrab(track, new AVCMP4Adaptor(track.getMeta())).seekToFramePrecise(150).getNativeFrame();
        // The sticker view's centre is scaled into frame pixels by frame width over front width,
        // and that ratio serves y too: a 480 px front and a 600 px frame turn centre (240, 300)
        // into (300, 375).
        int x = (int) (stickerView.getWidth() / 2f * frame.getWidth() / front.getWidth());
        int y = (int) (stickerView.getHeight() / 2f * frame.getWidth() / front.getWidth());
        int sticker = Select_Sticker.Sticker.getPixel(Select_Sticker.Sticker.getWidth() / 2, Select_Sticker.Sticker.getHeight() / 2);
        int r = Color.red(sticker), g = Color.green(sticker), b = Color.blue(sticker);
        // Full-range BT.601 (JPEG) Y, Cb and Cr of the sticker's centre pixel; pure red (255, 0,
        // 0) would give 76, 84 and 255.
        int[] want = {(int) (0.299 * r + 0.587 * g + 0.114 * b), (int) (128 - 0.1687 * r - 0.3313 * g + 0.5 * b),
                (int) (128 + 0.5 * r - 0.4187 * g - 0.0813 * b)};
        int[] got = yuv(frame, x, y);
        for (int i = 0; i < 3; i++) {
            // Each channel may differ by up to 20, allowing for H.264 loss and chroma subsampling.
            assertEquals(Arrays.toString(got), want[i], got[i], 20);
        }
    }

    /** The Y, U and V (0..255) of a pixel of a decoded frame. */
    private static int[] yuv(Picture p, int x, int y) {
        // JCodec keeps samples as signed bytes shifted down by 128, hence the +128. The chroma
        // planes are halved both ways, so x / 2 and y / 2 index them against their own width:
        // (300, 375) in a 600 px frame reads luma 375 × 600 + 300 and chroma 187 × 300 + 150.
        return new int[]{p.getPlaneData(0)[y * p.getPlaneWidth(0) + x] + 128,
                p.getPlaneData(1)[(y / 2) * p.getPlaneWidth(1) + x / 2] + 128,
                p.getPlaneData(2)[(y / 2) * p.getPlaneWidth(2) + x / 2] + 128};
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 3000 rounds, each sleeping 10 ms of real time for background threads and advancing
        // the main looper by 50 simulated ms: at most about 30 s real and 150 s simulated. The
        // final assert fails the test on timeout.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
