/*
 * Composes animated frames for a photo card: a blurred background, a masked and framed copy of the
 * photo in the bottom-right corner, two rows of bobbing decoration bitmaps, a hundred hue-shifted
 * falling particles and an optional front overlay, all drawn into one reusable bitmap. onDraw
 * takes each frame from getBitmap and calls invalidate to keep the loop running unless paused.
 * After setsavetrue turns saving on, each frame is also passed to a ScreenRecorder2 and progress
 * goes to the hosting context through Interfaceclass until 180 frames are done; then the output
 * file is reported. Exceptions during construction or drawing go to the context when it implements
 * ErrorInView.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.Allphotoframes_BottomBubble1;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView5
        extends View {
    private static final int MAX_SIZE = 101;
    boolean bubbleRising1;
    int bubbleSpeed;
    private int bounce_val1;
    private boolean decrease10;
    private boolean decrease11;
    private boolean decrease12;
    private boolean decrease2;
    private boolean decrease3;
    private boolean decrease4;
    private boolean decrease5;
    private boolean decrease6;
    private boolean decrease7;
    private boolean decrease8;
    private boolean decrease9;
    /**
     * Overlay drawn last on every frame; set by setsavetrue and may be null, in which case nothing
     * is drawn.
     */
    private Bitmap frontbitmap;
    /**
     * Frame counter while saving; counts 0 to 180 and gives the progress percentage reported in
     * onDraw.
     */
    private float lastimage;
    /**
     * Hue argument used by init, raised by 100 for each balloon paint.
     */
    private int mm;  
    private String music_path;
    /**
     * Replaced on every setsavetrue call; onDraw touches it only while videosave is true.
     */
    private ScreenRecorder2 screen_recorder;
    private boolean videosave;
    /**
     * Rebuilt by initBitmaps at construction and again on each setsavetrue, so a saved video
     * starts with a fresh set of particles.
     */
    private ArrayList<BokeshFalling2> bitmaps_fall = new ArrayList<BokeshFalling2>();
    private ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<Allphotoframes_BottomBubble2>();
    private ArrayList<Allphotoframes_BottomBubble1> bottomtleafList4 = new ArrayList<Allphotoframes_BottomBubble1>();
    ArrayList<Paint> paints = new ArrayList<Paint>();
    ArrayList<Bitmap> bubbleBitmaps = new ArrayList<Bitmap>();
    /**
     * X positions are fixed once by init; only the Y values change from frame to frame.
     */
    int bubbleX0 = 0;
    int bubbleX1 = 0;
    int bubbleX2 = 0;
    int bubbleX3 = 0;
    int bubbleX4 = 0;
    int bubbleX5 = 0;
    int bubbleX6 = 0;
    int bubbleX7 = 0;
    int bubbleX8 = 0;
    int bubbleX9 = 0;
    int bubbleX10 = 0;
    int bubbleX11 = 0;
    int bubbleX12 = 0;
    int bubbleY0 = 0;
    int bubbleY1 = 0;
    int bubbleY2 = 0;
    int bubbleY3 = 0;
    int bubbleY4 = 0;
    int bubbleY5 = 0;
    int bubbleY6 = 0;
    int bubbleY7 = 0;
    int bubbleY8 = 0;
    int bubbleY9 = 0;
    int bubbleY10 = 0;
    int bubbleY11 = 0;
    int bubbleY12 = 0;
    /**
     * True moves the bubble up (Y decreases by 4 per frame); the other direction flags start
     * false, so those bubbles first move down.
     */
    boolean bubbleRising0 = true;
    private boolean pause = false;
    private int FIXED_VAL = 2000;
    private final Context context;
    /**
     * Stays null when the context does not implement ErrorInView, because the failed cast is
     * caught and ignored; notifyError then does nothing.
     */
    private ErrorInView errorInView;
    private Bitmap blurbitmap;
    private Bitmap mask;
    private Bitmap shapeframe;
    private Bitmap balloon;
    private int device_height;  
    private int deviceWidth; 
    private Bitmap maskfinalbitmap;
    private Bitmap bubble;
    /**
     * Sized to shapeframe and redrawn in place by fallingbubbleinpip on every frame.
     */
    private Bitmap result;
    /**
     * Every frame is drawn into this same bitmap, so getBitmap returns the same object each time,
     * and its contents change on the next call.
     */
    private Bitmap finalimage;
    private File file;
    private ArrayList<Bitmap> falls;

    /**
     * bubble_bitmap must hold at least 13 bitmaps because getBitmap reads indexes 0 to 12, and
     * pipbitmaps1 must be non-empty because initBitmaps picks from it with Random.nextInt(size).
     */
    public PipView5(Context context, int deviceWidth, Bitmap sourceBitmap, Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap maskedBitmap, Bitmap balloon, ArrayList<Bitmap> bubble_bitmap, boolean flag, ArrayList<Bitmap> pipbitmaps1, int device_height) {
        super(context);
        this.context = context;
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception e) {

        }
        try {
            this.bubbleBitmaps = bubble_bitmap;
            this.blurbitmap = blurbitmap;
            this.mask = mask;
            this.shapeframe = shapeframe;
            this.balloon = balloon;
            new DisplayMetrics();
            this.device_height = device_height;
            this.deviceWidth = deviceWidth;
            // Without a pre-masked bitmap the source is scaled to the mask size, so the DST_IN
            // step in fallingbubbleinpip lines up pixel for pixel.
            if (maskedBitmap != null) {
                this.maskfinalbitmap = maskedBitmap;
            } else {
                this.maskfinalbitmap = Bitmap.createScaledBitmap(sourceBitmap, mask.getWidth(), mask.getHeight(), true);
            }
            // For example, a device width of 1080 gives 1080 / 4.8 = 225, so bubble is 225 by 225.
            int i = (int) ((deviceWidth / 4.8));
            this.bubble = Bitmap.createScaledBitmap(shapeframe, i, i, true);
            this.result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
            this.finalimage = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            this.falls = pipbitmaps1;
            // initBitmaps reads falls, so it must run after the assignment above; init then sets
            // positions and balloon paints.
            initBitmaps();
            init();
        } catch (Exception e2) {
            notifyError();
        }

    }

    /**
     * Draws the photo, then draws the mask in DST_IN mode so the photo keeps only the pixels where
     * the mask is opaque, then clears the mode so the frame is painted normally on top.
     */
    private Bitmap fallingbubbleinpip() {
        Canvas localcanvas = new Canvas(this.result);
        Paint paint = new Paint(1);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        localcanvas.drawBitmap(this.maskfinalbitmap, 0.0F, 0.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        localcanvas.drawBitmap(this.mask, 0.0F, 0.0F, paint);
        paint.setXfermode(null);
        localcanvas.drawBitmap(this.shapeframe, 0.0F, 0.0F, paint);
        return this.result;
    }


    private void notifyError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * Places bubbles 0 to 4 in one row from deviceWidth / 15 and bubbles 5 to 12 in a second row
     * from deviceWidth / 20. Each later X is the previous X plus half the current bitmap's width
     * plus 10. With width 1080, bubbleX0 is 72, and a 100-pixel-wide bitmap 1 gives bubbleX1 = 72
     * + 50 + 10 = 132.
     */
    private void init() {
        bubbleX0 = deviceWidth / 15;
        bubbleX1 = bubbleX0 + bubbleBitmaps.get(1).getWidth() / 2 + 10;
        bubbleX2 = bubbleX1 + bubbleBitmaps.get(2).getWidth() / 2 + 10;
        bubbleX3 = bubbleX2 + bubbleBitmaps.get(3).getWidth() / 2 + 10;
        bubbleX4 = bubbleX3 + bubbleBitmaps.get(4).getWidth() / 2 + 10;
        bubbleX5 = deviceWidth / 20;
        bubbleX6 = bubbleX5 + bubbleBitmaps.get(5).getWidth() / 2 + 10;
        bubbleX7 = bubbleX6 + bubbleBitmaps.get(6).getWidth() / 2 + 10;
        bubbleX8 = bubbleX7 + bubbleBitmaps.get(7).getWidth() / 2 + 10;
        bubbleX9 = bubbleX8 + bubbleBitmaps.get(8).getWidth() / 2 + 10;
        bubbleX10 = bubbleX9 + bubbleBitmaps.get(9).getWidth() / 2 + 10;
        bubbleX11 = bubbleX10 + bubbleBitmaps.get(10).getWidth() / 2 + 10;
        bubbleX12 = bubbleX11 + bubbleBitmaps.get(11).getWidth() / 2 + 10;


        // Both bounce ranges scale with screen height; a height of 1920 gives bubbleSpeed 1920 *
        // 50 / 2000 = 48 and bounce_val1 = 57.6, cut to 57.
        bubbleSpeed = (int) (device_height * 50 / 2000f);
        bounce_val1 = (int) (device_height * 60 / 2000f);

        // Row one rests at height / 3 plus half of bitmap 0's height, and its start offsets
        // stagger the bubbles out of phase. With height 1920 and bitmap 0 100 pixels tall, the
        // base is 640 + 50 = 690, and Y1 to Y4 start at 678, 674, 666 and 642.
        bubbleY0 = device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2;
        bubbleY1 = device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 4;
        bubbleY2 = device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 3;
        bubbleY3 = device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 2;
        bubbleY4 = device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 1;

        // Row two rests one and a half bitmap-0 heights below height / 3 and swings over
        // bounce_val1; bubbles 11 and 12 reuse the offsets of 9 and 8.
        bubbleY5 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2;
        bubbleY6 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 5;
        bubbleY7 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 4;
        bubbleY8 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 3;
        bubbleY9 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 2;
        bubbleY10 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1;
        bubbleY11 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 2;
        bubbleY12 = device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 3;

        System.out.println("hhhhh  " + bubbleY0 + "  " + bubbleY1 + " " + bubbleY2 + "  " + bubbleY3 + "  " + bubbleY4 + " wii" + deviceWidth + " higg" + device_height + " " + bubbleSpeed); 
        System.out.println("ppppp  " + bubbleY5 + " " + bubbleY6 + "   " + bubbleY7 + "  " + bubbleY8 + "  " + bubbleY9 + "  " + bubbleY10 + "  " + bubbleY11 + " " + bubbleY12);

        // Both lists are cleared first so that running init again does not add duplicates.
        bottomtleafList4.clear();
        paints.clear();
        mm = 0;  
        // Fifty balloon paints get hue arguments 0, 100, 200 and so on up to 4900.
        for (int i1 = 0; i1 < 50; i1++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, mm);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            bottomtleafList4.add(new Allphotoframes_BottomBubble1(balloon, deviceWidth, deviceWidth, paint));
            paints.add(paint);
            mm += 100;
        }

    }

    /**
     * Creates 100 particles, each using a random bitmap from falls, a paint whose hue argument
     * runs from 100 to 10000 in steps of 100, and the device width.
     */
    private void initBitmaps() {  
        bitmaps_fall.clear();
        int i = 100;
        Random random = new Random();
        for (int i1 = 0; i1 < 100; i1++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, i);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            bitmaps_fall.add(new BokeshFalling2(falls.get(random.nextInt(falls.size())), deviceWidth, paint));
            i += 100;
        }

    }

    /**
     * Builds one frame in layer order: background, framed photo pinned to the bottom-right corner,
     * the 13 bubbles, the falling particles and the overlay. Bubble positions and particles are
     * moved only after they are drawn, so each frame shows the state left by the previous call.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = fallingbubbleinpip();
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(blurbitmap, 0.0F, 0.0F, null);
        canvas.drawBitmap(bitmap, canvas.getWidth() - bitmap.getWidth(), canvas.getHeight() - bitmap.getHeight(), null);
        
        canvas.drawBitmap(bubbleBitmaps.get(0), bubbleX0, bubbleY0, null);
        canvas.drawBitmap(bubbleBitmaps.get(1), bubbleX1, bubbleY1, null);
        canvas.drawBitmap(bubbleBitmaps.get(2), bubbleX2, bubbleY2, null);
        canvas.drawBitmap(bubbleBitmaps.get(3), bubbleX3, bubbleY3, null);
        canvas.drawBitmap(bubbleBitmaps.get(4), bubbleX4, bubbleY4, null);
        canvas.drawBitmap(bubbleBitmaps.get(5), bubbleX5, bubbleY5, null);
        canvas.drawBitmap(bubbleBitmaps.get(6), bubbleX6, bubbleY6, null);
        canvas.drawBitmap(bubbleBitmaps.get(7), bubbleX7, bubbleY7, null);
        canvas.drawBitmap(bubbleBitmaps.get(8), bubbleX8, bubbleY8, null);
        canvas.drawBitmap(bubbleBitmaps.get(9), bubbleX9, bubbleY9, null);
        canvas.drawBitmap(bubbleBitmaps.get(10), bubbleX10, bubbleY10, null);
        canvas.drawBitmap(bubbleBitmaps.get(11), bubbleX11, bubbleY11, null);
        canvas.drawBitmap(bubbleBitmaps.get(12), bubbleX12, bubbleY12, null);

        // At or below the resting line the bubble turns upward, and at or above the line
        // bubbleSpeed higher it turns downward; between them the flag keeps its direction. With
        // base 690 and speed 48, bubble 0 rises from 690 in steps of 4 to 642, turns and falls
        // back, and repeats.
        if (bubbleY0 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2) {
            bubbleRising0 = true;
            System.out.println();
        } else if (bubbleY0 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 1) {
            bubbleRising0 = false;
        }

        bubbleY0 = bubbleRising0 ? bubbleY0 - 4 : bubbleY0 + 4;


        // bubbleRising1 starts false, so bubble 1, starting at 678, first moves down by 4 to 690
        // before rising, which keeps it out of step with bubble 0.
        if (bubbleY1 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2) {
            bubbleRising1 = true;
        } else if (bubbleY1 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 1) {
            bubbleRising1 = false;
        }

        bubbleY1 = bubbleRising1 ? bubbleY1 - 4 : bubbleY1 + 4;

        ////////////2


        if (bubbleY2 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2) {
            decrease2 = true;
        } else if (bubbleY2 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 1) {
            decrease2 = false;
        }

        bubbleY2 = decrease2 ? bubbleY2 - 4 : bubbleY2 + 4;


        ///////3

        if (bubbleY3 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2) {
            decrease3 = true;
        } else if (bubbleY3 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 1) {
            decrease3 = false;
        }

        bubbleY3 = decrease3 ? bubbleY3 - 4 : bubbleY3 + 4;

        ///////4

        if (bubbleY4 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2) {
            decrease4 = true;
        } else if (bubbleY4 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() / 2 - bubbleSpeed / 1) {
            decrease4 = false;
        }

        bubbleY4 = decrease4 ? bubbleY4 - 4 : bubbleY4 + 4;


        ////5

        if (bubbleY5 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease5 = true;
        } else if (bubbleY5 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease5 = false;
        }

        bubbleY5 = decrease5 ? bubbleY5 - 4 : bubbleY5 + 4;

        ////6


        if (bubbleY6 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease6 = true;
        } else if (bubbleY6 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease6 = false;
        }

        bubbleY6 = decrease6 ? bubbleY6 - 4 : bubbleY6 + 4;

        ///7

        if (bubbleY7 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease7 = true;
        } else if (bubbleY7 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease7 = false;
        }

        bubbleY7 = decrease7 ? bubbleY7 - 4 : bubbleY7 + 4;

//////8

        if (bubbleY8 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease8 = true;
        } else if (bubbleY8 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease8 = false;
        }

        bubbleY8 = decrease8 ? bubbleY8 - 4 : bubbleY8 + 4;
////9

        if (bubbleY9 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease9 = true;
        } else if (bubbleY9 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease9 = false;
        }

        bubbleY9 = decrease9 ? bubbleY9 - 4 : bubbleY9 + 4;

///10 

        if (bubbleY10 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease10 = true;
        } else if (bubbleY10 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease10 = false;
        }

        bubbleY10 = decrease10 ? bubbleY10 - 4 : bubbleY10 + 4;

///11
        if (bubbleY11 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease11 = true;
        } else if (bubbleY11 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease11 = false;
        }

        bubbleY11 = decrease11 ? bubbleY11 - 4 : bubbleY11 + 4;

///12


        if (bubbleY12 >= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2) {
            decrease12 = true;
        } else if (bubbleY12 <= device_height / 3 + bubbleBitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease12 = false;
        }

        bubbleY12 = decrease12 ? bubbleY12 - 4 : bubbleY12 + 4;


        // Each particle is drawn before handleFalling advances it for the next frame.
        for (int j = 0; j < bitmaps_fall.size(); j++) {
            bitmaps_fall.get(j).drawLeaf(canvas);
            bitmaps_fall.get(j).handleFalling(0);
        }
       
        // Drawn after everything else, so the overlay covers the particles as well.
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0.0F, 0.0F, null);
        }
        return finalimage;
    }

    /**
     * Returns the constant 12, the same literal that setsavetrue passes to mixure.
     */
    public int getImageLength() {
        return 12;
    }

    /**
     * Recycles only the three bitmaps this view created itself and leaves the bitmaps the caller
     * passed in alone; getBitmap draws into finalimage and result, so the view must not draw again
     * after it is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyBitmap(bubble);
        recyBitmap(result);
        recyBitmap(finalimage);
       
    }

    /**
     * Has three paths. While saving below 180 frames it draws, reports progress, records and
     * schedules the next frame. At exactly 180 it draws once more and tries to finish the
     * recording. When not saving it only draws and loops unless paused.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (videosave) {
                // Past 180 nothing is drawn. At 180 no invalidate is made, so if finishRecording
                // returns false, the next try happens only when something else invalidates the
                // view.
                if (lastimage >= 180.0F) {
                    if (lastimage != 180.0F) {
                        return;
                    }
                    canvas.drawBitmap(getBitmap(), 0.0F, 0.0F, null);
                    if (screen_recorder.finishRecording()) {
                        // The counter and flag are reset before the file is reported, so a later
                        // setsavetrue starts counting from 0.
                        lastimage = 0.0F;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                    return;
                }
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                // For example, lastimage 90 gives 90 / 180 * 100 = 50 percent.
                int i = (int) (lastimage / 180.0F * 100.0F);
                ((Interfaceclass) context).onframecapture(i);
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                // invalidate only schedules a redraw, so the counter is already increased by the
                // time the next onDraw runs.
                lastimage += 1.0F;
                return;
            }
            canvas.drawBitmap(getBitmap(), 0.0F, 0.0F, null);
            if (!pause) {
                invalidate();
            }
        } catch (Exception e) {
            notifyError();
        }
        return;
    }

    /**
     * The invalidate draws one more frame; with pause false, onDraw invalidates again and the loop
     * starts over.
     */
    public void pauseVideo(boolean paused) {
        pause = paused;
        invalidate();
    }

    /**
     * Null is ignored; after this call the bitmap cannot be drawn.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles each non-null entry, then clears the list so the recycled bitmaps are not left in
     * it.
     */
    public void recycleList(ArrayList<Bitmap> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    ((Bitmap) list.get(i)).recycle();
                }
            }
            list.clear();
        }
    }

    /**
     * Only the reference is swapped; the next frame from getBitmap uses the new background.
     */
    public void setblurbitmap(Bitmap bitmap) {
        blurbitmap = bitmap;
        invalidate();
    }

    /**
     * Order matters: the overlay and flags are set first, the particles are regenerated, the music
     * path is read, and only then is a new recorder built at the MyApplication video size. If no
     * music data is set, music_path keeps its earlier value, which is null on the first call.
     */
    public void setsavetrue(Bitmap bitmap, boolean save) {
        frontbitmap = bitmap;
        videosave = save;
        pause = false;
        initBitmaps();
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0F, FIXED_VAL);
        screen_recorder.mixure(music_path, 12);

        // Starts the recording loop in onDraw, which counts from the current lastimage; that is 0
        // at first and after each recording finishes.
        invalidate();
    }
}
