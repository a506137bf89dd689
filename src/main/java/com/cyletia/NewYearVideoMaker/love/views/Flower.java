/*
 * Renders a square animated scene frame by frame: the background and optional overlay, six stick
 * images that rise from the bottom edge one after another, a cloud scrolling left and a
 * seven-image sprite moving right along the top. get_bitmap composes one frame and advances all
 * positions, so every call moves the animation on by one step. onDraw either previews by
 * invalidating itself after every draw or, once setsavetrue13 has turned saving on, feeds 270
 * frames to a ScreenRecorder2 while reporting percent progress to the host context, then hands
 * over the output file once finishRecording returns true. Construction or drawing failures are
 * reported through the host's onError.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Flower extends View {
    /**
     * Text paint set up with a custom typeface and a size derived from the frame side.
     */
    Paint paint;

    private ErrorInViewLove errorInView;

    Context context;
    /**
     * Side length in pixels of the square frame; it also sets the text size and the starting
     * positions.
     */
    int size;
    Bitmap background;

    Bitmap stick1, stick2, stick3, stick4, stick5, stick6;

    private Bitmap clouds;

    Bitmap fly1, fly2, fly3, fly4, fly5, fly6, fly7;
    int cloudX;
    private int flyX;

    /**
     * Distance each stick has risen from the bottom edge; its top y is always computed as size
     * minus this value.
     */
    private int rise1;
    private int rise2;
    private int rise3;
    private int rise4;
    private int rise5;
    private int rise6;

    int y2, y3, y4, y5, y6;

    int y1;
    /**
     * Start flags form a chain: each is set in the frame where the previous stick reaches its rest
     * position.
     */
    private boolean stick2Started;
    private boolean stick3Started;
    private boolean stick4Started;
    private boolean stick5Started;
    private boolean stick6Started;
    private int flyFrame;

    Bitmap overlay;
    /**
     * Set once the last stick has reached its rest position.
     */
    private boolean start_confeti;
    int count = 0;


    boolean saving = false;
    /**
     * Passed as the last argument to the ScreenRecorder2 constructor.
     */
    public int FIXED_VAL = 2000;
    /**
     * Number of frames recorded so far, from 0 up to 270; it also drives the progress percentage.
     */
    private int recordFrame;
    public ScreenRecorder2 screen_recorder;
    /**
     * Makes the first recorded draw reset the animation with initBoquefall, so the recording
     * starts with every stick below the frame.
     */
    boolean started;

    public String music_path;
    /**
     * Output path chosen at construction; the same File goes to the recorder and is reported to
     * the host when recording finishes.
     */
    private File file = new File(Constants.birthday_creation, Constants.getVideoName());

    ArrayList<BokeshFalling2> bokehs = new ArrayList<>();
    Random random = new Random();

    public Flower(Context c, int avaialableSize, Bitmap bg) {

        super(c);
        this.context = c;

        // If the context does not implement ErrorInViewLove the cast throws, errorInView stays
        // null and go() does nothing.
        try {
            errorInView = (ErrorInViewLove) c;
        } catch (Exception e) {

        }

        try {
            size = avaialableSize;
            background = bg;

            paint = new Paint();
            Typeface ustbar = FontCache.getTypeface("blkchcry.ttf", context);
            paint.setTypeface(ustbar);
            paint.setStyle(Paint.Style.FILL);
            // Text size is one tenth of the frame side, e.g. 72 px for size 720.
            paint.setTextSize(size / 10);
            paint.setAntiAlias(true);

            paint.setTextAlign(Paint.Align.CENTER);

            stick1 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick1);
            stick2 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick2);
            stick3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick3);
            stick4 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick4);

            stick5 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick5);

            stick6 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick6);

            clouds = BitmapFactory.decodeResource(getResources(), R.drawable.cloud);

            fly1 = BitmapFactory.decodeResource(getResources(), R.drawable.fly1);

            fly2 = BitmapFactory.decodeResource(getResources(), R.drawable.fly2);
            fly3 = BitmapFactory.decodeResource(getResources(), R.drawable.fly3);
            fly4 = BitmapFactory.decodeResource(getResources(), R.drawable.fly4);
            fly5 = BitmapFactory.decodeResource(getResources(), R.drawable.fly5);
            fly6 = BitmapFactory.decodeResource(getResources(), R.drawable.fly6);
            fly7 = BitmapFactory.decodeResource(getResources(), R.drawable.fly7);

            cloudX = size;
            flyX = 0;
            // Must run after the decoding because initBoquefall reads fly1's width.
            initBoquefall();
        } catch (Exception e) {
            // Any failure while decoding resources is passed to the host instead of being thrown
            // out of the constructor.
            go();
        }

    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }


    /**
     * Builds one frame and advances all animation state. Each call moves things forward.
     */
    Bitmap get_bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(background, 0, 0, null);

        if(overlay!=null)
            canvas.drawBitmap(overlay,0,0,null);

        int height = size-stick1.getHeight();


        System.out.println("device....height....."+y1+"     "+height);

        // Rise steps are 4 px, so y1 may never land exactly on the rest position. Once it comes
        // within 1 px of it or passes it, the stick stops there and stick2 starts; the later
        // sticks follow the same rule.
        if (y1 <= size - stick1.getHeight() + 1) {
            stick2Started = true;
        } else {
            rise1 = rise1 + 4;
            y1 = size - rise1;
        }

        // Stick1 stays at its last y1, which can be up to 1 px below the exact rest position.
        canvas.drawBitmap(stick1, stick1.getWidth() / 4, y1, null);



        if (stick2Started) {
            if (y2 <= size - stick2.getHeight() + 1) {
                stick3Started = true;
                // Once settled, stick2 is drawn pinned at exactly size minus its height, hiding
                // the overshoot of the last 4 px step.
                canvas.drawBitmap(stick2, (stick2.getWidth() + (stick2.getWidth() * 2 / 4)), size - stick2.getHeight(), null);
            } else {
                rise2 = rise2 + 4;
                y2 = size - rise2;
                canvas.drawBitmap(stick2, (stick2.getWidth() + (stick2.getWidth() * 2 / 4)), y2, null);
            }
        }

        if (stick3Started) {
            if (y3 <= size - stick3.getHeight() + 1) {
                stick4Started = true;
            } else {
                rise3 = rise3 + 4;
                y3 = size - rise3;
            }
            // Each stick sits in its own column at x = width*(n-1) + width*n/4; for stick3 with
            // width 100 this is 200 + 75 = 275.
            canvas.drawBitmap(stick3, stick3.getWidth() * 2 + stick3.getWidth() * 3 / 4, y3, null);
        }


        if (stick4Started) {
            if (y4 <= size - stick4.getHeight() + 1) {
                stick5Started = true;
            } else {
                rise4 = rise4 + 4;
                y4 = size - rise4;
            }
            canvas.drawBitmap(stick4, stick4.getWidth() * 3 + stick4.getWidth() * 4 / 4, y4, null);
        }
        if (stick5Started) {
            if (y5 <= size - stick6.getHeight() + 1) {
                stick6Started = true;
            } else {
                rise5 = rise5 + 4;
                y5 = size - rise5;
            }
            canvas.drawBitmap(stick6, stick6.getWidth() * 4 + stick6.getWidth() * 5 / 4, y5, null);
        }
        if (stick6Started) {
            if (y6 <= size - stick5.getHeight() + 1) {
                canvas.drawBitmap(stick5, stick5.getWidth() * 5 + stick5.getWidth() * 6 / 4, y6, null);
                // Set on every frame after the final stick has settled.
                start_confeti = true;
            } else {
                rise6 = rise6 + 4;
                y6 = size - rise6;
                canvas.drawBitmap(stick5, stick5.getWidth() * 5 + stick5.getWidth() * 6 / 4, y6, null);
            }
        }

        // The cloud wraps back to the right edge only after it has fully left on the left.
        // Example: size 720 and cloud width 400 give 375 frames at 3 px per frame before it
        // reappears.
        if (cloudX < -clouds.getWidth()) {
            cloudX = size;
        }
        cloudX -= 3;
        canvas.drawBitmap(clouds, cloudX, 0, null);

        Bitmap s = null;
        // flyFrame picks the sprite image, holding each one for about ten frames. Whichever image
        // is shown, the sprite moves 2 px per frame and wraps to half a width left of the frame
        // once it passes half a width beyond the right edge; the wrap test always uses fly1's
        // width.
        if (flyFrame <= 10) {
            s = fly1;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        } else if (flyFrame <= 20) {
            s = fly2;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        } else if (flyFrame <= 30) {
            s = fly3;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        } else if (flyFrame <= 40) {
            s = fly4;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        } else if (flyFrame <= 50) {
            s = fly5;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        } else if (flyFrame <= 60) {
            s = fly6;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        } else if (flyFrame <= 70) {
            s = fly7;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        } else {
            // Past 70 the counter restarts and fly1 is shown again, so the seven images cycle
            // endlessly.
            flyFrame = 0;
            s = fly1;
            if (flyX > size + fly1.getWidth() / 2) {
                flyX = -fly1.getWidth() / 2;
            }
            flyX += 2;
        }

        canvas.drawBitmap(s, flyX, 0, null);
        flyFrame++;


        return bitmap;
    }

    /**
     * Returns every moving part to its start: the sticks sit just below the frame with the chain
     * flags cleared, the cloud is at the right edge and the sprite is half a width off the left
     * edge. It runs from the constructor and again on the first recorded draw.
     */
    public void initBoquefall() {
        bokehs.clear();

        rise1 = 0;
        rise2 = 0;
        rise3 = 3;
        rise4 = 0;
        rise5 = 0;
        rise6 = 0;

        stick2Started = false;
        stick3Started = false;
        stick4Started = false;
        stick5Started = false;
        stick6Started = false;

        // With rise at 0, y equals size, so each stick begins with its top on the bottom edge and
        // is fully hidden.
        y1 = size-rise1;
        y2 = size-rise2;
        y3 = size-rise3;
        y4 = size-rise4;
        y5 = size-rise5;
        y6 = size-rise6;
        start_confeti = false;

        cloudX = size;
        flyX = -fly1.getWidth() / 2;
        flyFrame = 0;


    }


    /**
     * Recycles the decoded resource bitmaps, so the view must not draw again after detaching;
     * background and overlay are not recycled here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyBitmap(stick1);
        recyBitmap(stick2);
        recyBitmap(stick3);
        recyBitmap(stick4);
        recyBitmap(stick5);
        recyBitmap(stick6);
        recyBitmap(clouds);
        recyBitmap(fly1);
        recyBitmap(fly2);
        recyBitmap(fly3);
        recyBitmap(fly4);
        recyBitmap(fly5);
        recyBitmap(fly6);
        recyBitmap(fly7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (saving) {
                // Each recorded draw renders one frame, shows it, records it and calls invalidate,
                // so the 270 frames are produced back to back.
                if (recordFrame < 270) {
                    if (!started) {
                        initBoquefall();
                        started = true;
                    }
                    Bitmap bitmap = get_bitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Progress as a percentage: frame 135 gives 50.
                    float f3 = ((float) recordFrame / 270.0f) * 100;
                    ((Interfaceclass) context).onframecapture((int) f3);
                    screen_recorder.recordBitmap(bitmap);
                    invalidate();
                    recordFrame++;
                } else {
                    System.out.println("bcdbsvd    222222");
                    // The animation keeps advancing while the view waits for the recorder to
                    // finish.
                    canvas.drawBitmap(get_bitmap(), 0, 0, null);
                    // After 270 frames, invalidate() is no longer called. Completion of the file
                    // is signalled only when finishRecording() returns true during a later draw.
                    if (screen_recorder.finishRecording()) {
                        recordFrame = 0;
                        saving = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                // Preview mode redraws continuously by invalidating after every frame.
                canvas.drawBitmap(get_bitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            go();
        }
    }


    /**
     * Null-safe recycle.
     */
    public void recyBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
    }

    /**
     * Recycles every non-null bitmap in the list, then empties it.
     */
    public void recycleList(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
        }
    }

    /**
     * Stores the overlay and the saving flag, takes the music track from the app's music data when
     * there is one, and creates a recorder that writes to file. It then calls mixure with that
     * path and 18, and invalidate starts the draw loop.
     */
    public void setsavetrue13(Bitmap overlayy,boolean save) {
        overlay=overlayy;
        saving =save;


        if(MyApplication.getInstance().getMusicData() != null) {
            // Without music data, music_path keeps its earlier value, which is null if it was
            // never set.
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);


        screen_recorder.mixure(music_path, 18);
        invalidate();
    }

}
