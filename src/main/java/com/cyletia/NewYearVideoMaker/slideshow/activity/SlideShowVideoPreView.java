/*
 * Loads the selected photos off the UI thread, letterboxing each onto a black video-sized bitmap.
 * After that, one drawFrame function renders any frame number from the photo list, the theme, the
 * seconds per photo and the frame drawable. The preview calls drawFrame from a main-looper
 * Runnable at 15 fps over a reused bitmap, looping, with looped music. saveVideo stops both and
 * calls drawFrame for every frame on a worker thread, feeding the frames to ScreenRecorder2. The
 * flags resumed and saving, together with an empty photo list, decide whether reset restarts the
 * preview loop.
 */
package com.cyletia.NewYearVideoMaker.slideshow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.SDcard_music_list_activity2;
import com.cyletia.NewYearVideoMaker.THEME_EFFECTS;
import com.cyletia.NewYearVideoMaker.adapters.FrameAdapter;
import com.cyletia.NewYearVideoMaker.adapters.MoviewThemeAdapter;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.ImageData;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The slideshow screen: previews the chosen photos with a theme, a frame and music, and saves the video.
 * Each photo shows for MyApplication's second seconds; the theme's transition takes the end of each
 * photo's time. The preview and the saved video are drawn by the same drawFrame.
 */
public class SlideShowVideoPreView extends AppCompatActivity implements MoviewThemeAdapter.ThemeClick {
    /**
     * Used both for the preview tick interval and for the recorder's frame rate, so the preview
     * and the saved video share the same timing.
     */
    static final float FPS = 15f;
    /** The longest a change of photo takes, in seconds; at most a third of a photo's time. */
    static final float TRANSITION_SECONDS = 1f;
    static final int REQUEST_MUSIC = 101;

    /** Index 0 is no frame. */
    int[] frameIds = {R.drawable.slideshow_frame_none, R.drawable.slideshow_frame1, R.drawable.slideshow_frame2,
            R.drawable.slideshow_frame3};
    /**
     * Index into frameIds.
     */
    int frame = 0;
    /**
     * Null when frame is 0; the preview draws it over each frame.
     */
    private Drawable frameDrawable;
    private MyApplication application;
    /** The photos in order, each fitted into a video-sized bitmap; empty until they are loaded. */
    private final ArrayList<Bitmap> photos = new ArrayList<>();
    private ImageView previewImage;
    private Bitmap previewBitmap;
    private Canvas previewCanvas;
    private final Paint previewPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The next frame number the preview will draw; it wraps at totalFrames.
     */
    private int previewFrameNo;
    /**
     * True between onResume and onPause; reset starts the loop only while this is true.
     */
    private boolean resumed;
    /**
     * True from the start of saveVideo until its result reaches the UI thread; it blocks a second
     * save, the preview loop and music.
     */
    private boolean saving;
    private MediaPlayer mediaPlayer;
    private RecyclerView themeList;

    /**
     * Runs on the main looper. It draws into previewBitmap in place, so the ImageView has to be
     * invalidated to show the change.
     */
    private final Runnable previewTick = new Runnable() {
        @Override
        public void run() {
            // The theme and seconds per photo are read anew on every tick, so a change made in
            // MyApplication shows up on the next frame.
            drawFrame(previewCanvas, previewFrameNo, MyApplication.selectedTheme, application.getSecond(), frameDrawable, previewPaint);
            previewImage.invalidate();
            previewFrameNo = (previewFrameNo + 1) % totalFrames(application.getSecond());
            // The delay is 1000 / 15, cast to long, which gives 66 ms.
            handler.postDelayed(this, (long) (1000 / FPS));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow_preview);
        application = MyApplication.getInstance();
        previewImage = findViewById(R.id.preview_image);
        previewBitmap = Bitmap.createBitmap(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        previewCanvas = new Canvas(previewBitmap);
        previewImage.setImageBitmap(previewBitmap);

        themeList = findViewById(R.id.theme_list);
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeList.setAdapter(new MoviewThemeAdapter(this));
        RecyclerView frameList = findViewById(R.id.frame_list);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(new FrameAdapter(this, frameIds));

        findViewById(R.id.btn_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SlideShowVideoPreView.this, SDcard_music_list_activity2.class), REQUEST_MUSIC);
            }
        });
        findViewById(R.id.save_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideo();
            }
        });
        // The preview stays black until loading finishes, because reset refuses to start while
        // photos is empty.
        loadPhotos();
    }

    /** Fits the chosen photos into video-sized bitmaps off the UI thread; Constants.activity_running is true meanwhile. */
    private void loadPhotos() {
        Constants.activity_running = true;
        final ArrayList<String> paths = new ArrayList<>();
        for (ImageData image : application.getSelectedImages()) {
            paths.add(image.imagePath);
        }
        new Thread() {
            @Override
            public void run() {
                // Each photo is fitted in a local list and added all at once on the UI thread, so
                // photos never changes while a frame is being drawn.
                final ArrayList<Bitmap> fitted = new ArrayList<>();
                for (String path : paths) {
                    fitted.add(fitPhoto(path, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photos.addAll(fitted);
                        Constants.activity_running = false;
                        // The preview starts now if the activity is already resumed; otherwise
                        // onResume will start it.
                        reset();
                    }
                });
            }
        }.start();
    }

    /** The photo scaled to fit a width by height bitmap, centred on black; all black if it cannot be read. */
    static Bitmap fitPhoto(String path, int width, int height) {
        Bitmap fitted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fitted);
        canvas.drawColor(Color.BLACK);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the image size, not its pixels.
        decode(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image still covers the target. For a 4000×3000
        // photo and a 1000×500 target it goes 1 → 2 → 4 and stops, because 4000 / 8 = 500 is less
        // than 1000.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap photo = decode(path, options);
        if (photo != null) {
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio and centres the photo, so the spare strips stay black.
            matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(photo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            // Only the fitted copy is kept; the decoded photo is recycled.
            photo.recycle();
        }
        return fitted;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    int totalFrames(float second) {
        // For example, 4 photos at 3 s each give round(4 × 3 × 15) = 180 frames. The floor of 1
        // keeps the preview's modulo away from zero.
        return Math.max(1, Math.round(photos.size() * second * FPS));
    }

    /** Draws frame number frameNo of the slideshow: the photo of that moment or the theme's change to the next, then the frame. */
    void drawFrame(Canvas canvas, int frameNo, THEME_EFFECTS theme, float second, Drawable frameOverlay, Paint paint) {
        canvas.drawColor(Color.BLACK);
        if (photos.isEmpty()) {
            return;
        }
        float time = frameNo / FPS;
        // min keeps frames past the end on the last photo.
        int slot = Math.min((int) (time / second), photos.size() - 1);
        float local = time - slot * second;
        // The transition lasts at most a third of a photo's time: 1 s when a photo shows for 3 s,
        // 0.5 s when it shows for 1.5 s.
        float transition = Math.min(TRANSITION_SECONDS, second / 3);
        // The last photo never transitions. Worked example with second = 3: frame 40 gives time
        // 2.667, slot 0 and local 2.667, which is past 2, so drawTransition gets progress 0.667.
        if (slot < photos.size() - 1 && local > second - transition) {
            theme.drawTransition(canvas, photos.get(slot), photos.get(slot + 1), (local - (second - transition)) / transition, paint);
        } else {
            canvas.drawBitmap(photos.get(slot), 0, 0, paint);
        }
        if (frameOverlay != null) {
            // The frame drawable is stretched over the whole canvas, whatever its own size.
            frameOverlay.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            frameOverlay.draw(canvas);
        }
    }

    /** The frame's drawable id, as FrameAdapter compares it. */
    public int getFrame() {
        // This returns the drawable id, not the index.
        return frameIds[frame];
    }

    /** frame indexes frameIds; 0 takes the frame away. */
    public void setFrame(int frame) {
        this.frame = frame;
        // Index 0 sets frameDrawable to null, so drawFrame skips the frame.
        frameDrawable = frame == 0 ? null : ContextCompat.getDrawable(this, frameIds[frame]);
    }

    /** Starts the preview again from the first photo. */
    public void reset() {
        // Removing the callback first keeps a second tick from being posted alongside the one
        // already queued.
        handler.removeCallbacks(previewTick);
        previewFrameNo = 0;
        if (mediaPlayer != null) {
            // Rewinds the music together with the preview.
            mediaPlayer.seekTo(0);
        }
        if (resumed && !saving && !photos.isEmpty()) {
            handler.post(previewTick);
        }
    }

    @Override
    public void themeOnClick(int position, int i2) {
        // Only scrolls the theme list; the theme itself is read from MyApplication.selectedTheme.
        themeList.scrollToPosition(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // startMusic runs before reset, so the new player starts together with frame 0.
        startMusic();
        reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The loop stops while paused; onResume starts it again through reset.
        handler.removeCallbacks(previewTick);
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here as well, so the flag does not stay true if the activity ends while photos
        // are still loading.
        Constants.activity_running = false;
    }

    /** Plays the chosen music, looped, under the preview. */
    private void startMusic() {
        // Any earlier player is released, so only one plays at a time.
        stopMusic();
        if (application.getMusicData() == null || saving) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(application.getMusicData().track_data);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // A player that failed to prepare or start is released, and the preview goes on
            // silently.
            stopMusic();
        }
    }

    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Records every frame of the slideshow, with the chosen music, into an MP4 in
     * Constants.CREATIONS_DIRECTORY, then opens it in VideoPlayActivity.
     */
    public void saveVideo() {
        // Ignored while a save is running or before any photo has loaded.
        if (saving || photos.isEmpty()) {
            return;
        }
        saving = true;
        handler.removeCallbacks(previewTick);
        stopMusic();
        final Dialog dialog = Constants.getDialog(this, getString(R.string.slideshow_saving));
        dialog.show();
        final File out = new File(Constants.CREATIONS_DIRECTORY, Constants.getVideoName());
        // Theme, duration, frame and music are captured on the UI thread, so the worker keeps
        // using the choices made when the button was pressed.
        final THEME_EFFECTS theme = MyApplication.selectedTheme;
        final float second = application.getSecond();
        final Drawable overlay = frame == 0 ? null : ContextCompat.getDrawable(this, frameIds[frame]);
        final String music = application.getMusicData() == null ? null : application.getMusicData().track_data;
        new Thread() {
            @Override
            public void run() {
                boolean saved;
                try {
                    ScreenRecorder2 recorder = new ScreenRecorder2(SlideShowVideoPreView.this, out,
                            MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, FPS, 2000);
                    // The audio length is rounded up to whole seconds; for example, 4 photos at
                    // 2.5 s give 10.
                    recorder.mixure(music, (int) Math.ceil(photos.size() * second));
                    // The worker draws into its own bitmap, canvas and paint, so it never touches
                    // the preview's.
                    Bitmap bitmap = Bitmap.createBitmap(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    // The saved video uses the same frame count and the same drawFrame as the
                    // preview, so both look the same.
                    int total = totalFrames(second);
                    for (int i = 0; i < total; i++) {
                        drawFrame(canvas, i, theme, second, overlay, paint);
                        recorder.recordBitmap(bitmap);
                    }
                    saved = recorder.finishRecording();
                } catch (RuntimeException e) {
                    saved = false;
                }
                final boolean done = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        saving = false;
                        if (done) {
                            MyApplication.video_created = true;
                            Intent intent = new Intent(SlideShowVideoPreView.this, VideoPlayActivity.class);
                            intent.putExtra(Intent.EXTRA_TEXT, out.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            Toast.makeText(SlideShowVideoPreView.this, R.string.slideshow_not_saved, Toast.LENGTH_SHORT).show();
                            // After a failed save the preview and its loop start again from the
                            // first photo.
                            reset();
                        }
                    }
                });
            }
        }.start();
    }

    /** The length in milliseconds of a raw resource id, a path or a file; 0 when it cannot be read. */
    public static long getDurationOfSound(Context context, Object obj) {
        // Delegates to MainActivity in the birthday package.
        return com.cyletia.NewYearVideoMaker.birthday.MainActivity.getDurationOfSound(context, obj);
    }
}
