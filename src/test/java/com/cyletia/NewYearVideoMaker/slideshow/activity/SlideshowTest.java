/*
 * Exercises the slideshow path across its screens: photos picked in PickImagesActivity, reordered
 * and edited via GridBitmaps_Activity2 and EditImageActivity, previewed with a theme and frame,
 * then saved and decoded as an MP4. Shorter tests cover grid deletion, refusing fewer than three
 * photos and two ColorEffects results. Screens share statics (MyApplication's selected images,
 * seconds and video size, Splash_Activity fields, GridBitmaps_Activity2.thumbnail), so setUp fixes
 * them and tearDown sets the size back to 600. Intents travel by hand through shadows and
 * receiveResult, and main-thread work advances only through idle and waitFor.
 */
package com.cyletia.NewYearVideoMaker.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.ColorEffects;
import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.THEME_EFFECTS;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.ImageData;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.dynamicgrid.DynamicGridView;
import com.google.android.gms.ads.InterstitialAd;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    /**
     * Distinct colours let a pixel tell which photo is shown; BLUE is the one traced through
     * CoolTone.
     */
    private static final int RED = Color.rgb(200, 40, 40), BLUE = Color.rgb(100, 150, 200), GREEN = Color.rgb(40, 160, 40);

    @Before
    public void setUp() {
        // The splash screen makes the interstitial; the stand-in never loads one.
        Splash_Activity.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
        Splash_Activity.theme_height = 60;
        // The 3.0 s duration checked for three photos relies on this one-second setting.
        MyApplication.getInstance().setSecond(1f);
        // A smaller video keeps the recording quick.
        MyApplication.VIDEO_WIDTH = MyApplication.VIDEO_HEIGHT = 200;
    }

    @After
    public void tearDown() {
        MyApplication.VIDEO_WIDTH = MyApplication.VIDEO_HEIGHT = 600;
    }

    @Test
    public void threePhotosReorderedAndOneEditedWithEffectAndBrightnessAreSavedAsThreeSecondMp4() throws Exception {
        // Home's Slideshow: the gallery returns three photos.
        PickImagesActivity pick = Robolectric.buildActivity(PickImagesActivity.class).setup().get();
        Intent gallery = shadowOf(pick).getNextStartedActivity();
        // PickImagesActivity opens the gallery as soon as it is set up, allowing several photos.
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(photo("red", RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("blue", BLUE))));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("green", GREEN))));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // The clip lists red, blue and green in that order, and the result starts the arrange
        // screen.
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, chosen);
        Intent arrange = shadowOf(pick).getNextStartedActivity();

        // Arrange: drag the red photo from the first place to the last.
        ActivityController<GridBitmaps_Activity2> gridController = Robolectric.buildActivity(GridBitmaps_Activity2.class, arrange).setup();
        GridBitmaps_Activity2 grid = gridController.get();
        DynamicGridView gridView = grid.findViewById(R.id.dynamic_grid);
        // Idling lets the grid lay out its three cells before they are touched.
        idle(100);
        View first = gridView.getChildAt(0), last = gridView.getChildAt(2);
        // A long press starts the drag: down on the first cell, idle past the long-press timeout,
        // then move to the third cell and lift there, which leaves blue, green, red.
        touch(gridView, MotionEvent.ACTION_DOWN, first);
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        touch(gridView, MotionEvent.ACTION_MOVE, last);
        touch(gridView, MotionEvent.ACTION_UP, last);
        idle(100);

        // Edit the photo now in the first place (blue) with the CoolTone effect.
        gridView.getChildAt(0).findViewById(R.id.edit_image).performClick();
        idle(1000);
        Intent edit = shadowOf(grid).getNextStartedActivity();
        // GridBitmaps_Activity2.thumbnail holds the photo sent to the editor; BLUE at (5, 5)
        // proves the drag took effect.
        assertEquals(BLUE, GridBitmaps_Activity2.thumbnail.getPixel(5, 5));
        // The grid is paused while the editor is on top and resumed once its result is delivered,
        // as Android would do.
        gridController.pause();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        RecyclerView effects = editor.findViewById(R.id.effects_recycle);
        waitFor(() -> effects.getChildCount() > 4);
        editor.tab_layout.getTabAt(0).getCustomView().performClick();
        idle(100);
        // The fifth effect cell turns BLUE into the same (250, 140, 250) that CoolTone gives in
        // the unit test below.
        effects.getChildAt(4).performClick();
        waitFor(() -> ((android.graphics.drawable.BitmapDrawable) editor.sel_img_view.getDrawable()).getBitmap().getPixel(5, 5) == Color.rgb(250, 140, 250));
        // Then Brightness: a tap on its slider raises every channel of the effect's result.
        editor.tab_layout.getTabAt(1).getCustomView().performClick();
        idle(1000);
        SeekBar brightness = editor.findViewById(R.id.seek_bar_bright_ness);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A tap a quarter of the way along the slider sets its progress without a drag.
            brightness.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, brightness.getWidth() / 4f, brightness.getHeight() / 2f, 0));
        }
        // Red and blue, already 250, are capped at 255, and green becomes 140 + progress / 2 + 1;
        // progress 50, say, gives rgb(255, 166, 255).
        int edited = Color.rgb(255, 140 + brightness.getProgress() / 2 + 1, 255);
        // Progress above zero and green below 255 keep the expected colour distinct from the
        // effect's unbrightened result.
        assertTrue(brightness.getProgress() > 0 && Color.green(edited) < 255);
        editor.findViewById(R.id.done).performClick();
        waitFor(editor::isFinishing);
        // The editor's result code and intent are handed to the grid by hand, since no activity is
        // started for real.
        shadowOf(grid).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        gridController.resume();
        idle(100);

        grid.findViewById(R.id.toolbardone).performClick();
        idle(1000);
        // Done stores the order in MyApplication's selected images and starts the preview.
        Intent preview = shadowOf(grid).getNextStartedActivity();
        ArrayList<String> order = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            order.add(MyApplication.getInstance().getSelectedImages().get(i).imagePath);
        }
        // The edited photo is a new PNG in the temporary image folder, not the original blue.png.
        assertTrue(order.get(0).endsWith(".png") && order.get(0).contains(Constants.TEMP_DIRECTORY_IMAGE.getName()));
        Bitmap saved = BitmapFactory.decodeFile(order.get(0));
        assertEquals(edited, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // The other two keep their original files, in the dragged order.
        assertTrue(order.get(1).endsWith("green.png") && order.get(2).endsWith("red.png"));

        // Preview: take the Fade theme and the first frame, which shows in the preview at once.
        SlideShowVideoPreView show = Robolectric.buildActivity(SlideShowVideoPreView.class, preview).setup().get();
        waitFor(() -> !Constants.activity_running);
        RecyclerView themes = show.findViewById(R.id.theme_list);
        // Child 1 of each list is taken: Fade among the themes, and a frame whose border shows
        // gold at (2, 2).
        themes.getChildAt(1).findViewById(R.id.ivThumb).performClick();
        assertEquals(THEME_EFFECTS.Fade, MyApplication.selectedTheme);
        RecyclerView frames = show.findViewById(R.id.frame_list);
        frames.getChildAt(1).findViewById(R.id.ivThumb).performClick();
        idle(200);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) show.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
        assertEquals(Color.rgb(255, 215, 0), shown.getPixel(2, 2));
        // At 200×200, the centre (100, 100) shows the edited photo inside the frame.
        assertEquals(edited, shown.getPixel(100, 100));

        show.findViewById(R.id.save_video).performClick();
        Intent play = null;
        // Polls up to 600 times with 20 ms real sleeps, about 12 s, while the recording runs;
        // idle(0) runs main-thread work already due without moving the clock.
        for (int i = 0; i < 600 && play == null; i++) {
            Thread.sleep(20);
            idle(0);
            play = shadowOf(show).getNextStartedActivity();
        }
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Constants.CREATIONS_DIRECTORY, video.getParentFile());
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta();
        assertEquals(3.0, meta.getTotalDuration(), 1e-9);
        // The video's first frame is the edited photo inside the frame, as in the preview.
        Picture firstFrame = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video)).getNativeFrame();
        // Colours are checked through the recorder's studio-range conversion in assertYuv, with a
        // tolerance of 8.
        assertYuv(firstFrame, 100, 100, 255, Color.green(edited), 255);
        assertYuv(firstFrame, 2, 2, 255, 215, 0);
    }

    @Test
    public void deletedPhotoIsLeftOutOfTheSlideshow() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"red", "blue", "green", "gold"}) {
            // All four photos are red, so only the file names tell them apart.
            paths.add(photo(name, RED).getAbsolutePath());
        }
        GridBitmaps_Activity2 grid = Robolectric.buildActivity(GridBitmaps_Activity2.class,
                new Intent().putStringArrayListExtra("values", paths)).setup().get();
        DynamicGridView gridView = grid.findViewById(R.id.dynamic_grid);
        idle(100);

        // Deleting the second cell removes blue, leaving red, green and gold in order.
        gridView.getChildAt(1).findViewById(R.id.grid_delete_img).performClick();
        idle(1000);
        grid.findViewById(R.id.toolbardone).performClick();
        idle(1000);

        ArrayList<ImageData> chosen = MyApplication.getInstance().getSelectedImages();
        assertEquals(3, chosen.size());
        assertTrue(chosen.get(0).imagePath.endsWith("red.png") && chosen.get(1).imagePath.endsWith("green.png")
                && chosen.get(2).imagePath.endsWith("gold.png"));
    }

    @Test
    public void fewerThanThreePhotosAreRefused() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red", RED).getAbsolutePath());
        paths.add(photo("blue", BLUE).getAbsolutePath());
        GridBitmaps_Activity2 grid = Robolectric.buildActivity(GridBitmaps_Activity2.class,
                new Intent().putStringArrayListExtra("values", paths)).setup().get();

        grid.findViewById(R.id.toolbardone).performClick();
        idle(1000);

        assertEquals("please select minimum 3 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void effectsChangeThePixelsAsTheySay() {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 150, 200));
        // CoolTone: gray 140 gives red and blue 250, green 140.
        assertEquals(Color.rgb(250, 140, 250), ColorEffects.colorEffects(5, photo).getPixel(4, 4));
        // Sketch (JH Labs grayscale and inverted difference of Gaussians): a flat photo has no lines, so all white.
        assertEquals(Color.WHITE, ColorEffects.colorEffects(7, photo).getPixel(4, 4));
    }

    /**
     * Writes a 90×60 PNG of one colour under the app's files folder; the same name overwrites an
     * earlier file.
     */
    private static File photo(String name, int color) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photos");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void touch(View grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the grid, the cell's parent, so the event lands at
        // the cell's centre in grid coordinates; the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The Y'CbCr of an RGB colour as the recorder encodes it, against the picture at x, y. */
    private static void assertYuv(Picture picture, int x, int y, int r, int g, int b) {
        // Studio-range BT.601 on JCodec's signed samples, so the 128 chroma offset falls away and
        // luma loses 128. Gold (255, 215, 0) gives Y (44693 >> 8) + 16 − 128 = 62, Cb −25600 >> 8
        // = −100 and Cr 8350 >> 8 = 32. Chroma planes are half as wide, hence y / 2 × width / 2 +
        // x / 2.
        assertEquals(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16 - 128, picture.getPlaneData(0)[y * picture.getWidth() + x], 8);
        assertEquals((-38 * r - 74 * g + 112 * b) >> 8, picture.getPlaneData(1)[y / 2 * picture.getWidth() / 2 + x / 2], 8);
        assertEquals((112 * r - 94 * g - 18 * b) >> 8, picture.getPlaneData(2)[y / 2 * picture.getWidth() / 2 + x / 2], 8);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms real sleep and 10 ms simulated idling, about 10 s; the last
        // assert fails the test on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
