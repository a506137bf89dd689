/*
 * A custom View builds each frame off-screen and then shows it, and while recording it also sends
 * the frames to a video recorder. Each frame holds the background, an optional overlay, a
 * three-image loop below the centre and fifty falling sprites. In preview mode onDraw redraws over
 * and over. After setsavetrue13 has created the recorder and turned recording on, onDraw captures
 * 270 frames and reports progress. It then keeps trying to finish the recording and reports the
 * output file when that succeeds. The decoded bitmaps are freed when the view is detached.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FallingLoveHeart extends View {

    Paint paint;
    Bitmap background;
    Context context;
    private ErrorInViewLove errorInView;
    private int count;
    int size;
    private boolean takebitmaps;
    public ScreenRecorder2 screen_recorder;
    private boolean yes;
    private boolean first;
    private boolean decrese;
    private int frameIndex;
    public String music_path;
    private Bitmap text;
    private int frameTick;
    Random random = new Random();
    Bitmap bitmapAnim1, bitmapAnim2, bitmapAnim3;
    private ArrayList<Allphotoframes_BottomBubble2> bottomtleafList;
    private boolean save;
    private int frameCount;
    int[] animIds = {R.drawable.love_anim1,

            R.drawable.love_love2, R.drawable.love_love3, R.drawable.love_love4};

    int[] loveIds = {R.drawable.love_love2, R.drawable.love_love3, R.drawable.love_love4,
            R.drawable.love_love5, R.drawable.love_love6};

    ArrayList<Bitmap> sourceBitmaps;
    private File file;
    int hueShift = 0;
    int frameOffset = 0;

    private int anchorY;
    private int anchorX;
    ArrayList<Bitmap> bitmaps;
    ArrayList<Paint> paints;
    public int FIXED_VAL = 2000;
    Bitmap overlayBitmap;

    private void notifyError() {
        // This stays null when the context does not implement ErrorInViewLove, because the cast
        // failure is swallowed. In that case errors are silently dropped.
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    public FallingLoveHeart(Context context, Bitmap bitmap, int size, ArrayList<Bitmap> sourceBitmaps) {
        super(context);

        this.context = context;
        // A failed cast is caught here, so the view can still be built inside other hosts.
        try {
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {

        }
        // Any failure during setup is reported through notifyError instead of being thrown, which
        // can leave the view partly initialised.
        try {
            background = bitmap;

            this.size = size;
            bottomtleafList = new ArrayList<Allphotoframes_BottomBubble2>();

            this.sourceBitmaps = sourceBitmaps;
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);

            bitmaps = new ArrayList<>();
            paints = new ArrayList<>();


            // The output file is fixed at construction. The same file is given to the recorder and
            // later reported to the host.
            file = new File(Constants.birthday_creation, Constants.getVideoName());

            init();
        } catch (Exception e) {
            notifyError();
        }

    }

    private void init() {
        bitmapAnim1 = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim1);
        // Each loop image is scaled to half of size wide and a quarter of size high.
        bitmapAnim1 = Bitmap.createScaledBitmap(bitmapAnim1, size / 2, size / 4, true);
        bitmapAnim2 = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim2);
        bitmapAnim2 = Bitmap.createScaledBitmap(bitmapAnim2, size / 2, size / 4, true);
        bitmapAnim3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim3);
        bitmapAnim3 = Bitmap.createScaledBitmap(bitmapAnim3, size / 2, size / 4, true);
        bottomtleafList.clear();
        paints.clear();

        anchorX = size / 4;
        anchorY = size / 2;
        // Each love drawable is scaled to a square a third of size on a side. They are kept in
        // bitmaps, which onDetachedFromWindow recycles.
        for (int i = 0; i < loveIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), loveIds[i]);
            bitmap = Bitmap.createScaledBitmap(bitmap, size / 3, size / 3, true);
            bitmaps.add(bitmap);
        }

        // Fifty sprites are made, each from a random one of the first five sourceBitmaps, so that
        // list needs at least five entries. The hue value passed to adjustHue for each paint rises
        // by 100 every time: 0, 100, 200 and so on.
        for (int i = 0; i < 50; i++) {
            ColorMatrix matrix = new ColorMatrix();
            Constants.adjustHue(matrix, hueShift);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            Paint paint = new Paint();
            paint.setColorFilter(filter);
            bottomtleafList.add(new Allphotoframes_BottomBubble2(sourceBitmaps.get(random.nextInt(5)), size, size));
            paints.add(paint);
            hueShift += 100;
        }
    }


    Bitmap get_bitmap() {
        // A new size-by-size bitmap is allocated on every call and returned to the caller.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);

        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }

        Bitmap bitmap1;
        float left;
        int top;

        // Frames 0 to 10 show the first image, 11 to 20 the second and 21 to 30 the third. At 31
        // the index is reset to 0 and the first image is shown, so each cycle is 31 calls.
        if (frameIndex > 10) {
            if (frameIndex <= 20 && frameIndex > 10) {
                bitmap1 = bitmapAnim2;
                // Each image is centred horizontally and placed one image height below the middle.
                // With size 800 that is a 400 by 200 image at left 200 and top 600.
                left = size / 2 - bitmapAnim2.getWidth() / 2;
                top = size / 2 + bitmapAnim2.getHeight();
            } else if (frameIndex <= 30 && frameIndex > 20) {
                bitmap1 = bitmapAnim3;
                left = size / 2 - bitmapAnim3.getWidth() / 2;
                top = size / 2 + bitmapAnim3.getHeight();
            } else {
                frameIndex = 0;
                bitmap1 = bitmapAnim1;
                left = size / 2 - bitmapAnim1.getWidth() / 2;
                top = size / 2 + bitmapAnim1.getHeight();
            }
        } else {
            bitmap1 = bitmapAnim1;
            left = size / 2 - bitmapAnim1.getWidth() / 2;
            top = size / 2 + bitmapAnim1.getHeight();
        }

        canvas.drawBitmap(bitmap1, left, top, null);


        // The index grows by one per get_bitmap call.
        frameIndex++;

        // Every call moves each sprite one step before drawing it. This means any extra get_bitmap
        // call also advances the animation.
        for (int i = 0; i < bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble2 textLeaf = bottomtleafList.get(i);
            textLeaf.handleFalling();
            textLeaf.drawLeaf(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The loop images and love bitmaps are freed here, so the view cannot draw again after
        // detaching.
        recyBitmap(bitmapAnim1);
        recyBitmap(bitmapAnim2);
        recyBitmap(bitmapAnim3);

        recycleList(bitmaps);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {


            // Recording needs screen_recorder to have been created by setsavetrue13. Without it,
            // the exception is caught below and reported.
            if (takebitmaps) {
                System.out.println("start...........111111111111");
                if (frameCount < 270) {
                    System.out.println("start...........2222222222");
                    Bitmap bitmap = get_bitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Progress is a percentage of 270 frames, so frame 135 reports 50.
                    int frame_progress = (int) (((float) frameCount / (float) 270) * 100F);
                    ((Interfaceclass) context).onframecapture(frame_progress);
                    screen_recorder.recordBitmap(bitmap);
                    frameCount++;
                    // This requests the next draw pass, so one frame is captured per pass.
                    invalidate();
                } else {
                    System.out.println("start...........333333333333");
                    canvas.drawBitmap(get_bitmap(), 0, 0, null);
                    // This branch does not call invalidate. finishRecording is tried again only
                    // when some other redraw happens.
                    if (screen_recorder.finishRecording()) {
                        System.out.println("start...........44444444");
                        // The counter is reset and recording is turned off, so the next draw
                        // returns to preview.
                        frameCount = 0;
                        takebitmaps = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                System.out.println("start...........55555555555");
                canvas.drawBitmap(get_bitmap(), 0, 0, null);
                // Preview keeps asking to be redrawn, so it runs without stopping.
                invalidate();
            }
        } catch (Exception e) {
            notifyError();
        }
    }


    public void recyBitmap(Bitmap bit) {
        // A null is skipped, so a decode that failed does not break teardown.
        if (bit != null) {
            bit.recycle();
        }
    }

    public void recycleList(ArrayList<Bitmap> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    list.get(i).recycle();
                }
            }
            // The list is emptied after recycling so that the recycled bitmaps are not drawn
            // later.
            list.clear();
        }

    }

    public void setsavetrue13(Bitmap bitmap, boolean takebitmaps) {
        // The overlay is drawn over the background on every later frame, in preview as well as in
        // recording.
        this.overlayBitmap = bitmap;
        this.takebitmaps = takebitmaps;
        // When there is no music data, music_path keeps its earlier value, which is null unless
        // set before.
        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // A new recorder is created on every call, targeting the file chosen at construction and
        // the application's video size.
        this.screen_recorder = new ScreenRecorder2(this.context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0F, this.FIXED_VAL);
        this.screen_recorder.mixure(this.music_path, 18);
        System.out.println("start...........000000000000");
    }
}
