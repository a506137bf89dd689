/*
 * Robolectric tests drive the birthday template flow from the chooser screen through the editor.
 * They cover picking and cropping a photo, adding a text sticker and saving, and then check the
 * MP4 that is written by demuxing and decoding its first frame with jcodec. Other tests cover a
 * template error path, one template's drawing with API level 26 in effect, and the back button.
 * Static fields such as Splash_Activity.interstitial, CropActivity.croppedImage,
 * Text_Activity2.mainText and BirthdayAnims.finalBitmap carry data between screens. Each test
 * assigns the ones it needs before it builds or resumes the activity that reads them.
 */
package com.cyletia.NewYearVideoMaker.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CoustomTextView;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.Text_Activity2;
import com.cyletia.NewYearVideoMaker.birthday.Views.PipView4;
import com.cyletia.NewYearVideoMaker.birthday.Views.PipView8;
import com.cyletia.NewYearVideoMaker.slideshow.activity.VideoPlayActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.StickerView;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.mp4.AvcCBox;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BirthdayVideoTest {

    @Before
    public void setUp() {
        // Any media source reports a 5000 ms duration with no preparation delay, so players
        // prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The splash screen makes the interstitial; the stand-in never loads one.
        Splash_Activity.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
        // The write-storage grant lets any permission check made before saving pass without a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-mdpi")
    public void pendulumTemplateWithTextIsSavedAsTwelveSecondMp4() throws Exception {
        // setup() runs the chooser through create, start and resume. The wait then pumps the main
        // looper until the preview holds exactly one child, and that child is a PipView4.
        BirthdayAnims chooser = Robolectric.buildActivity(BirthdayAnims.class).setup().get();
        RelativeLayout preview = chooser.findViewById(R.id.fallview2);
        waitFor(() -> preview.getChildCount() == 1 && preview.getChildAt(0) instanceof PipView4);

        // Select photo: the gallery, then the crop screen, stand in with their results.
        chooser.findViewById(R.id.save_select2).performClick();
        // One simulated second lets any delayed click handling post the gallery intent before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity chooserShadow = shadowOf(chooser);
        Intent pick = chooserShadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Feeding a content Uri back as the pick result should make the chooser start CropActivity
        // with that same Uri, as the next asserts check.
        chooserShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = chooserShadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getData());
        // The crop result carries a null Intent, so the cropped image reaches the chooser only
        // through this static field: a 200×200 bitmap filled red.
        CropActivity.croppedImage = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        CropActivity.croppedImage.eraseColor(Color.RED);
        chooserShadow.receiveResult(crop, Activity.RESULT_OK, null);
        Intent edit = chooserShadow.getNextStartedActivity();
        // The editor intent carries position 0, meaning the first template.
        assertEquals(0, edit.getIntExtra("position", -1));

        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        RelativeLayout front = editor.findViewById(R.id.mainfront);
        waitFor(() -> front.getChildCount() == 1);

        // Text: the text screen hands its styled view back through Text_Activity2.mainText.
        editor.findViewById(R.id.text_stickers).performClick();
        Intent text = shadowOf(editor).getNextStartedActivity();
        assertEquals(Text_Activity2.class.getName(), text.getComponent().getClassName());
        // The text screen's result only flags "text" = true, and the styled view itself travels
        // through this static field. The result must therefore come after the field is set, and
        // then it adds one sticker.
        Text_Activity2.mainText = new CoustomTextView(editor);
        Text_Activity2.mainText.setCusomText("Happy Birthday");
        Text_Activity2.mainText.setTextColor(Color.WHITE);
        shadowOf(editor).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("text", true));
        assertEquals(1, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());

        // Clicking save starts rendering, and the loop below waits for it to finish.
        editor.findViewById(R.id.save_select2).performClick();
        View template = front.getChildAt(0);
        // The bitmap is square, template width by template width, because the height is also taken
        // from getWidth().
        Bitmap screen = Bitmap.createBitmap(template.getWidth(), template.getWidth(), Bitmap.Config.ARGB_8888);
        Intent play = null;
        // At most 400 steps of 100 ms, about 40 s of looper time, are allowed. Each step draws the
        // template into the bitmap only when it is dirty and stops once the editor has started an
        // activity.
        for (int i = 0; i < 400 && play == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (template.isDirty()) template.draw(new Canvas(screen));
            play = shadowOf(editor).getNextStartedActivity();
        }

        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The saved file's path comes back in EXTRA_TEXT of the player intent.
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Constants.birthday_creation, video.getParentFile());
        AbstractMP4DemuxerTrack track = (AbstractMP4DemuxerTrack) MP4Demuxer.createRawMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack();
        // 180 frames over 12.0 s means 15 frames per second.
        assertEquals(180, track.getMeta().getTotalFrames());
        assertEquals(12.0, track.getMeta().getTotalDuration(), 1e-9);
        // The white text lies across the middle of the first frame (white: bright and grey).
        AvcCBox avcC = H264Utils.parseAVCC((VideoSampleEntry) track.getSampleEntries()[0]);
        // The decoder is built from the avcC SPS/PPS converted to Annex B. The first sample is
        // converted from length-prefixed MOV form to Annex B before it is decoded into a YUV420J
        // buffer.
        Picture frame = H264Decoder.createH264DecoderFromCodecPrivate(H264Utils.avcCToAnnexB(avcC)).decodeFrame(
                H264Utils.decodeMOVPacket(track.nextFrame().getData(), avcC), Picture.create(608, 608, ColorSpace.YUV420J).getData());
        // The scan covers a 300×60 band, rows 270–329 and columns 150–449, which is 18000 luma
        // samples.
        int white = 0;
        for (int y = 270; y < 330; y++) {
            for (int x = 150; x < 450; x++) {
                // Chroma planes in 4:2:0 are half size in both directions, so the pixel (x, y)
                // maps to chroma sample (x/2, y/2).
                int c = (y / 2) * frame.getPlaneWidth(1) + x / 2;
                // The jcodec sample bytes are signed, so chroma near 0 means little colour. A
                // pixel counts as white when luma is above 80 and both chroma values lie within
                // ±15.
                if (frame.getPlaneData(0)[y * frame.getPlaneWidth(0) + x] > 80
                        && Math.abs(frame.getPlaneData(1)[c]) < 16 && Math.abs(frame.getPlaneData(2)[c]) < 16) white++;
            }
        }
        // At least 301 of the 18000 samples must be white.
        assertTrue("white text pixels: " + white, white > 300);
        // Once the player has started, the editor finishes itself.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void templateErrorClosesTheEditorWithItsMessage() {
        // The static bitmap is set before the editor is built, since no chooser runs in this test.
        BirthdayAnims.finalBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("position", 1)).setup().get();

        // A template built without its pictures fails and tells the editor.
        new PipView8(editor, null, null, null, 320, null, false, null);

        // The failing template should show this toast and close the editor.
        assertEquals("Please select the image again", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void giftsOpenOnAndroid8WhenTheBalloonHasAnEvenWidth() throws Exception {
        BirthdayAnims.finalBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("position", 11)).setup().get();
        RelativeLayout front = editor.findViewById(R.id.mainfront);
        waitFor(() -> front.getChildCount() == 1);
        View gifts = front.getChildAt(0);

        // The balloon (bd_arrow) is 64 px wide, so it moves over whole pixels only.
        int sdk = Build.VERSION.SDK_INT;
        // API level 26 is Android 8. The field is swapped only for the draws, and the finally
        // block restores the real value so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
            // The test draws 100 frames directly, so the view's own draw code advances its state.
            for (int i = 0; i < 100; i++) gifts.draw(canvas);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // The private int array "stages" is read by reflection, and its first entry must have
        // moved past 0.
        assertTrue(((int[]) ReflectionHelpers.getField(gifts, "stages"))[0] > 0);
    }

    @Test
    public void backArrowClosesTheEditor() {
        BirthdayAnims.finalBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The intent has no "position" extra.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

        editor.findViewById(R.id.back).performClick();

        assertTrue(editor.isFinishing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 10 ms so background threads can run, then drains the main looper. The
        // cap is 1000 passes, roughly 10 s.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition never became true, the test fails here instead of carrying on with
        // half-built views.
        assertTrue(done.getAsBoolean());
    }
}
