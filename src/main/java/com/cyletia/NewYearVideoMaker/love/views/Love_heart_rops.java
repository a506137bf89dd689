/*
 * Renders an animated square scene over a photo the caller supplies: falling tinted hearts, a
 * grass strip, two looping side animations and a looping centre animation. It can also record a
 * fixed run of these frames to a video file. getBitmap() builds one frame and moves every
 * animation forward, onDraw() calls it once per pass and keeps redrawing through invalidate(), and
 * setsavetrue() starts recording by creating a ScreenRecorder2 and mixing in music. While
 * recording, each frame goes both to the screen and to the recorder until 270 frames are captured,
 * and then the finished file is passed to the hosting context.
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

public class Love_heart_rops extends View {
    public int FIXED_VAL = 2000;
    private Bitmap love;
    /**
     * Holds the 50 falling heart sprites built by initial(); getBitmap() moves and draws each of
     * them on every frame.
     */
    private ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList();
    Bitmap grass;
    ArrayList<Paint> paints = new ArrayList();
    int step;
    boolean recording;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    /**
     * Frame counters for the side animations and the centre animation; getBitmap() adds one to
     * each on every call and sets it back to 0 when it passes its last range.
     */
    private int heartFrame,loveInFrame;
    private int initialHue;
    Bitmap airFrame11,airFrame12,airFrame13,airFrame21,airFrame22,airFrame23,loveInAir1,loveInAir2,
            loveInAir3,loveInAir;
    int[] offsetsA = {1, 4, 6, 0, 3, 5, 3, 1, 4, 5, 2, 6, 0, 2, 5, 1, 6, 4, 3, 0, 0, 1, 2, 3, 4, 5, 6, 4, 3, 2, 5, 3, 1, 6, 0, 2, 0, 5, 4, 2, 1, 6, 6};
    int[] offsetsB = {0, 2, 1, 4, 0, 3, 2, 2, 3, 1, 5, 4, 1, 2, 5, 1, 2, 1, 4, 2, 5, 4, 3, 1, 5, 2, 5, 4, 3, 4, 0, 5, 5, 3, 3, 0, 0, 4, 0, 1, 3, 0, 0};
    int maxAlpha = 255;
    Bitmap overlay;
    int size;
    int hue = 0;
    private int screenshots;
    private ErrorInViewLove errorInView;
    /**
     * Forwards a failure to the host only when the context implements ErrorInViewLove; otherwise
     * the error is dropped without notice.
     */
    private void reportError() {
        if (this.errorInView != null) {
            this.errorInView.onError();
        }
    }


    public Love_heart_rops(Context context, Bitmap bitmap, int i) {
        super(context);
        sourceBitmap = bitmap;
        this.context = context;
        // The cast throws ClassCastException when the context does not implement ErrorInViewLove;
        // the exception is swallowed, errorInView stays null and reportError() then does nothing.
        try {
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }
        try {


            love = BitmapFactory.decodeResource(getResources(), R.drawable.pink_love);
            // The output file is chosen once, at construction, so every recording made by this
            // view writes to this same File object.
            outputFile = new File(Constants.birthday_creation, Constants.getVideoName());

            // size is both the width and the height of every rendered frame, because getBitmap()
            // creates a size-by-size bitmap.
            size = i;

            grass = BitmapFactory.decodeResource(getResources(), R.drawable.grass);
            // The grass is stretched to the full frame width but keeps its decoded height, and
            // that height sets the vertical position of everything drawn above it.
            grass = Bitmap.createScaledBitmap(grass, i,grass.getHeight(), true);

            airFrame11 = BitmapFactory.decodeResource(getResources(),R.drawable.air11);
            airFrame11 = Bitmap.createScaledBitmap(airFrame11, airFrame11.getWidth(),airFrame11.getHeight(),true);

            airFrame12 = BitmapFactory.decodeResource(getResources(),R.drawable.air12);
            airFrame12 = Bitmap.createScaledBitmap(airFrame12, airFrame12.getWidth(),airFrame12.getHeight(),true);

            airFrame13 = BitmapFactory.decodeResource(getResources(),R.drawable.air13);
            airFrame13 = Bitmap.createScaledBitmap(airFrame13, airFrame13.getWidth(),airFrame13.getHeight(),true);

            airFrame21 = BitmapFactory.decodeResource(getResources(),R.drawable.air21);
            airFrame21 = Bitmap.createScaledBitmap(airFrame21, airFrame21.getWidth(),airFrame21.getHeight(),true);

            airFrame22 = BitmapFactory.decodeResource(getResources(),R.drawable.air22);
            airFrame22 = Bitmap.createScaledBitmap(airFrame22, airFrame22.getWidth(),airFrame22.getHeight(),true);

            airFrame23 = BitmapFactory.decodeResource(getResources(),R.drawable.air23);
            airFrame23 = Bitmap.createScaledBitmap(airFrame23, airFrame23.getWidth(),airFrame23.getHeight(),true);

            loveInAir1 = BitmapFactory.decodeResource(getResources(),R.drawable.lovein_air1);
            // The centre animation frames are halved in both dimensions; for example, a 400x300
            // resource becomes 200x150.
            loveInAir1 = Bitmap.createScaledBitmap(loveInAir1, loveInAir1.getWidth()/2,loveInAir1.getHeight()/2,true);

            loveInAir2 = BitmapFactory.decodeResource(getResources(),R.drawable.lovein_air2);
            loveInAir2 = Bitmap.createScaledBitmap(loveInAir2, loveInAir2.getWidth()/2,loveInAir2.getHeight()/2,true);

            loveInAir3 = BitmapFactory.decodeResource(getResources(),R.drawable.lovein_air3);
            loveInAir3 = Bitmap.createScaledBitmap(loveInAir3, loveInAir3.getWidth()/2,loveInAir3.getHeight()/2,true);

            loveInAir = BitmapFactory.decodeResource(getResources(),R.drawable.lovein_air);
            loveInAir = Bitmap.createScaledBitmap(loveInAir, loveInAir.getWidth()/2,loveInAir.getHeight()/2,true);

            step = size / 8;

            // Must run after love and size are set, because each bubble is built from the heart
            // bitmap and the frame size. initialHue is never assigned, so the hue sequence starts
            // from its default of 0.
            initial(initialHue);

        } catch (Exception e) {
            // A failure while decoding or scaling resources leaves the later bitmaps null and is
            // reported to the host instead of being thrown.
            reportError();
        }
    }



    /**
     * Rebuilds the bubble list from scratch and gives each of the 50 hearts its own Paint with a
     * hue-rotated color matrix, so neighbouring hearts get different colors.
     */
    private void initial(int hueStart) {

        bottomtleafList.clear();
        for (int i = 0; i < 50; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, hueStart);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            Paint bottom_tree_paint = new Paint();
            bottom_tree_paint.setColorFilter(colorMatrixColorFilter);
            bottomtleafList.add(new Allphotoframes_BottomBubble(love, size, size, bottom_tree_paint));
            paints.add(bottom_tree_paint);
            // Each bubble's hue argument is 100 more than the one before: starting from 0 the
            // values are 0, 100, 200 and so on up to 4900 for the last bubble.
            hueStart += 100;
        }

    }

    Bitmap sourceBitmap;
    public Bitmap getBitmap() {
        // A new bitmap is allocated on every call, so each returned frame is separate from the
        // previous one and can be passed to the recorder directly.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        Paint text_back = new Paint();
        text_back.setAntiAlias(true);
        // Layers are drawn back to front: the source photo, the hearts, the grass, the side
        // animations, the centre animation and, last, the optional overlay.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);


       for (int i = 0; i < bottomtleafList.size(); i++) {
               Allphotoframes_BottomBubble bubble = bottomtleafList.get(i);
               // handleFalling() moves the bubble before it is drawn, so each call to getBitmap()
               // moves the animation forward one step.
               bubble.handleFalling();
               bubble.drawLeaf(canvas);



            if (recording) {
                if (bottomtleafList.get(0).getY() > size) {
                    recording = true;
                }
            }
       }
        canvas.drawBitmap(grass, 0, size - grass.getHeight(), null);

              // Side animation timing: values 0 to 25 show the first pair of frames, 26 to 50 the
              // second pair and 51 to 75 the third. At 76 the counter resets to 0 and the first
              // pair is shown, so the cycle repeats every 76 calls.
              if (heartFrame > 25) {
            if (heartFrame <= 50 && heartFrame > 25) {
                // The left frame ends a quarter of its width left of centre, and the right frame
                // starts at size minus 1.75 widths; for size 800 and width 100, x is
                // 400-100-25=275 and 800-200+25=625. Both frames are raised by a seventh of the
                // grass height.
                canvas.drawBitmap(airFrame12, size / 2 - airFrame12.getWidth() - airFrame12.getWidth() / 4, size - airFrame12.getHeight() - grass.getHeight() / 7, null);
                canvas.drawBitmap(airFrame22, size - airFrame22.getWidth() * 2 + airFrame22.getWidth() / 4, size - airFrame22.getHeight() - grass.getHeight() / 7, null);

            }
            else if (heartFrame <= 75 && heartFrame > 50) {
                canvas.drawBitmap(airFrame13, size / 2 - airFrame13.getWidth() - airFrame13.getWidth() / 4, size - airFrame13.getHeight() - grass.getHeight() / 7, null);
                canvas.drawBitmap(airFrame23, size - airFrame23.getWidth() * 2 + airFrame23.getWidth() / 4, size - airFrame23.getHeight() - grass.getHeight() / 7, null);
            } else {
                heartFrame = 0;
                canvas.drawBitmap(airFrame11, size / 2 - airFrame11.getWidth() - airFrame11.getWidth() / 4, size - airFrame11.getHeight() - grass.getHeight() / 7, null);
                canvas.drawBitmap(airFrame21, size - airFrame21.getWidth() * 2 + airFrame21.getWidth() / 4, size - airFrame21.getHeight() - grass.getHeight() / 7, null);
            }


        } else {
            canvas.drawBitmap(airFrame11, size/2 - airFrame11.getWidth() - airFrame11.getWidth() / 4, size - airFrame11.getHeight() - grass.getHeight() / 7, null);
            canvas.drawBitmap(airFrame21, size - airFrame21.getWidth() * 2 + airFrame21.getWidth() / 4, size - airFrame21.getHeight() - grass.getHeight() / 7, null);
        }
        heartFrame++;


        // Centre animation timing: 0 to 10 show loveInAir1, 11 to 20 loveInAir2, 21 to 30
        // loveInAir3 and 31 to 40 loveInAir; at 41 the counter resets and loveInAir1 is shown
        // again.
        if (loveInFrame > 10) {
            if (loveInFrame <= 20 && loveInFrame > 10) {
                // Each centre frame is centred horizontally and sits directly on top of the grass
                // strip.
                canvas.drawBitmap(loveInAir2, size/2 - loveInAir2.getWidth() / 2, size - grass.getHeight() - loveInAir2.getHeight(), null);
            }
            else if (loveInFrame <= 30 && loveInFrame > 20) {
                canvas.drawBitmap(loveInAir3, size/2 - loveInAir3.getWidth() / 2, size - grass.getHeight() - loveInAir3.getHeight(), null);
            }
            else if (loveInFrame <= 40 && loveInFrame > 30) {
                canvas.drawBitmap(loveInAir, size/2 - loveInAir.getWidth() / 2, size - grass.getHeight() - loveInAir.getHeight(), null);
            } else {
                loveInFrame = 0;
                canvas.drawBitmap(loveInAir1, size/2 - loveInAir1.getWidth() / 2, size - grass.getHeight() - loveInAir1.getHeight(), null);
            }


        } else {
            canvas.drawBitmap(loveInAir1, size/2 - loveInAir1.getWidth() / 2, size - grass.getHeight() - loveInAir1.getHeight(), null);

        }
        loveInFrame++;

        // The overlay given to setsavetrue() is drawn last, so it covers everything else in the
        // frame.
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }

        return bitmap;
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the decoded resource bitmaps once the view leaves the window; sourceBitmap and
        // overlay come from the caller and are not recycled here.
        recyBitmap(love);
        recyBitmap(grass);
        recyBitmap(airFrame11);
        recyBitmap(airFrame12);
        recyBitmap(airFrame13);
        recyBitmap(airFrame21);
        recyBitmap(airFrame22);
        recyBitmap(airFrame23);
        recyBitmap(loveInAir1);
        recyBitmap(loveInAir2);
        recyBitmap(loveInAir3);
        recyBitmap(loveInAir);
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles every non-null bitmap in the list and then empties it, so afterwards the list holds
     * no references to recycled bitmaps.
     */
    public void recycleList(ArrayList<Bitmap> arrayList) {
        if (arrayList != null) {

            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i) != null) {
                    arrayList.get(i).recycle();
                }

            }
            arrayList.clear();
        }
    }




    Context context;
    File outputFile;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (recording) {
                if (screenshots < 270) {
                    // getBitmap() advances every bubble and both frame counters on each call, so
                    // one call serves both the screen and the recorder.
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Progress is the share of the 270 frames already captured, as a whole
                    // percent: at screenshots 135 it is 135/270 = 0.5, which gives 50. On the last
                    // captured frame it reaches 99, never 100 here.
                    int precentage = (int) ((float) ((float) ((float) screenshots / 270.0f)) * 100.0f);
                    ((Interfaceclass) context). onframecapture(precentage);
                    // The same bitmap just shown on screen goes to the recorder, so the video
                    // matches the preview frame for frame.
                    screen_recorder.recordBitmap(bitmap);
                    screenshots++;
                    invalidate();
                } else {
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    // After 270 frames no further invalidate is requested, so the finished file is
                    // reported only when finishRecording() returns true on a pass that some other redraw
                    // triggers; then the count resets to 0.
                    if (screen_recorder.finishRecording()) {
                        screenshots = 0;
                        recording = false;
                        ((Interfaceclass) context).onframecapture(outputFile);
                    }
                }
            } else {
                // When not recording, the view redraws continuously by asking for another pass
                // after each frame.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            reportError();
        }
    }

    /**
     * When z is true, starts recording: stores the overlay, takes the current music track if one
     * is selected and creates a new recorder for outputFile. If no music is selected, music_path
     * keeps its old value, which is null on first use. The invalidate() call starts the first
     * onDraw pass that captures a frame.
     */
    public void setsavetrue(Bitmap bitmap, boolean z) {
        recording = z;
        overlay = bitmap;
        maxAlpha = 255;
        hue = 0;

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, outputFile, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, this.FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }


}
