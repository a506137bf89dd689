/*
 * Renders a looping animation of ten dolphins, each drawn on both sides of a vertical mirror line,
 * under a masked picture layer that fades in and out, and can record a fixed run of these frames
 * to a video file. get_Bitmap builds each frame from counters that advance one step per call and
 * reset every 120 calls. maskpip composes the picture layer into a reused buffer. onDraw either
 * shows frames in an endless invalidate loop or, after setsavetrue, feeds 270 frames to a
 * ScreenRecorder2 and reports progress and the finished file to the hosting context.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.love.Falls.Dolphin_dive;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Love_Dolphin extends View {

    /**
     * Opacity of the picture layer inside maskpip; it is set to 0 at each cycle reset and raised
     * 10 per call, capped at 255, while dolphin 0's counter is above 25 and below 100.
     */
    int alpha;
    Bitmap frameBitmap;
    ArrayList<Bitmap> frames = new ArrayList<>();
    ArrayList<Boolean> flags = new ArrayList<>();
    Bitmap maskImage, background, maskBuffer,overlayBitmap;
    float offsetX, offsetY;
    boolean scaled;
    ArrayList<Bitmap> maskBitmaps = new ArrayList<>();
    ArrayList<Dolphin_dive> dolphins = new ArrayList<>();
    /**
     * Per-dolphin frame index passed to Dolphin_dive.draw; a dolphin is drawn only while its
     * counter is at most 45, so 46 frames per cycle.
     */
    ArrayList<Integer> frameCounters = new ArrayList<>();
    Paint paint = new Paint();

    int size;
    private int screenshots;
    /**
     * Each dolphin's translation is width divided by one pair; with width 1080 the first pair
     * gives about (385.7, 654.5).
     */
    float[] xDivisors = {2.8f, 3.8f, 6, 10, 30, 70, 40, 8, 4.3f, 2.9f};
    float[] yDivisors = {1.65f, 1.85f, 2f, 2.2f, 2.7f, 3.8f, 6f, 15f, 80f, 10f};

    /**
     * Whole-layer paint alpha for the picture: 255 mid-cycle, lowered 5 per call once dolphin 0's
     * counter passes 100.
     */
    int fadeAlpha =  255;
    /**
     * currentActiveDolphin counts calls since the last reset and gates each dolphin's start; frame
     * drives the 120-call cycle; frameCount paces idx; idx selects the maskBitmaps entry.
     */
    int currentActiveDolphin, frameCount, count, frame, idx;
    ArrayList<Matrix> matrices = new ArrayList<>();Context context;

    /**
     * True only for the reset frame: the same get_Bitmap call sets it false again, because
     * currentActiveDolphin is then below 18.
     */
    private boolean isdrawnn = true;
    private final File file;

    private boolean videosave;
    private Bitmap maskfinalbitmap;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public int FIXED_VAL=2000;
    private ErrorInViewLove errorInView;

    public Love_Dolphin(Context context, ArrayList<Bitmap> frames, int width, Bitmap maskImage, Bitmap maskfinalbitmapt, ArrayList<Bitmap> maskBitmaps, boolean scaled) {
        super(context);
        this.frames = frames;
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.scaled = scaled;
        this.context = context;
        // A context that does not implement ErrorInViewLove throws ClassCastException here, which
        // is swallowed; errorInView stays null and notifyError then does nothing.
        try {
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }
        try {
            this.size = width;
            this.maskImage = maskImage;
            this.maskBitmaps = maskBitmaps;
            Bitmap tempBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bgbg);
            background = Bitmap.createScaledBitmap(tempBg, width, width, true);

            // Sized to maskImage so the DST_IN pass in maskpip lines up pixel for pixel; a null
            // maskImage sends control to the catch below.
            maskBuffer = Bitmap.createBitmap(maskImage.getWidth(), maskImage.getHeight(), Bitmap.Config.ARGB_8888);
            offsetX = width * 0.45833333f;
            offsetY = width * 0.31498829f;
            this.maskfinalbitmap = maskfinalbitmapt;

            for (int i = 0; i < xDivisors.length; i++) {
                Matrix m = new Matrix();
                float s = 0.6f;
                m.postScale(s, s);
                float x = width / xDivisors[i];
                float y = width / yDivisors[i];
                m.postTranslate(x, y);
                flags.add(true);
                matrices.add(m);
                frameCounters.add(0);
            }
            // Reversed so that dolphins.get(0) gets the last pair (width/2.9, width/10) and
            // dolphin 9 gets the first.
            Collections.reverse(matrices);
            for (int i = 0; i < matrices.size(); i++) {
                dolphins.add(new Dolphin_dive(frames, matrices.get(i)));
            }

        } catch (Exception e) {
            notifyError();
        }
    }

    /**
     * Allocates a new bitmap on every call, so each recorded frame is a separate object. Dolphin k
     * starts 2k calls after a reset and plays counters 0 to 45, so dolphin 9 runs from call 18 to
     * call 63 of each 120-call cycle.
     */
    private Bitmap get_Bitmap() {
        frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        canvas.drawBitmap(background, 0, 0, null);
        // frame is 0 on the first call after construction or setsavetrue, so the cycle resets then
        // too.
        if (frame % 120 == 0) {
            isdrawnn = true;
            alpha = 0;
        }
        if (isdrawnn) {
            currentActiveDolphin = 0;
            for (int i = 0; i < frameCounters.size(); i++) {
                frameCounters.set(i, 0);
            }
            if( idx>maskBitmaps.size()-1){
                idx=0;
            }
        }


        if (currentActiveDolphin >= 0 && frameCounters.get(0) <= 45) {
            dolphins.get(0).draw(canvas, frameCounters.get(0));
        }
        if (currentActiveDolphin >= 2 && frameCounters.get(1) <= 45) {
            dolphins.get(1).draw(canvas, frameCounters.get(1));
        }
        if (currentActiveDolphin >= 4 && frameCounters.get(2) <= 45) {
            dolphins.get(2).draw(canvas, frameCounters.get(2));
        }
        if (currentActiveDolphin >= 6 && frameCounters.get(3) <= 45) {
            dolphins.get(3).draw(canvas, frameCounters.get(3));
        }
        if (currentActiveDolphin >= 8 && frameCounters.get(4) <= 45) {
            dolphins.get(4).draw(canvas, frameCounters.get(4));
        }
        if (currentActiveDolphin >= 10 && frameCounters.get(5) <= 45) {
            dolphins.get(5).draw(canvas, frameCounters.get(5));
        }
        if (currentActiveDolphin >= 12 && frameCounters.get(6) <= 45) {
            dolphins.get(6).draw(canvas, frameCounters.get(6));
        }
        if (currentActiveDolphin >= 14 && frameCounters.get(7) <= 45) {
            dolphins.get(7).draw(canvas, frameCounters.get(7));
        }
        if (currentActiveDolphin >= 16 && frameCounters.get(8) <= 45) {
            dolphins.get(8).draw(canvas, frameCounters.get(8));
        }
        if (currentActiveDolphin >= 18 && frameCounters.get(9) <= 45) {
            dolphins.get(9).draw(canvas, frameCounters.get(9));
        }
        // Flips horizontally about x = size/2; the y pivot has no effect with a y scale of 1. The
        // same ten dolphins are therefore drawn again as a mirror image.
        canvas.scale(-1, 1, size / 2, size * 2);
        if (currentActiveDolphin >= 0 && frameCounters.get(0) <= 45) {
            dolphins.get(0).draw(canvas, frameCounters.get(0));
        }
        if (currentActiveDolphin >= 2 && frameCounters.get(1) <= 45) {
            dolphins.get(1).draw(canvas, frameCounters.get(1));
        }
        if (currentActiveDolphin >= 4 && frameCounters.get(2) <= 45) {
            dolphins.get(2).draw(canvas, frameCounters.get(2));
        }
        if (currentActiveDolphin >= 6 && frameCounters.get(3) <= 45) {
            dolphins.get(3).draw(canvas, frameCounters.get(3));
        }
        if (currentActiveDolphin >= 8 && frameCounters.get(4) <= 45) {
            dolphins.get(4).draw(canvas, frameCounters.get(4));
        }
        if (currentActiveDolphin >= 10 && frameCounters.get(5) <= 45) {
            dolphins.get(5).draw(canvas, frameCounters.get(5));
        }
        if (currentActiveDolphin >= 12 && frameCounters.get(6) <= 45) {
            dolphins.get(6).draw(canvas, frameCounters.get(6));
        }
        if (currentActiveDolphin >= 14 && frameCounters.get(7) <= 45) {
            dolphins.get(7).draw(canvas, frameCounters.get(7));
        }
        if (currentActiveDolphin >= 16 && frameCounters.get(8) <= 45) {
            dolphins.get(8).draw(canvas, frameCounters.get(8));
        }
        if (currentActiveDolphin >= 18 && frameCounters.get(9) <= 45) {
            dolphins.get(9).draw(canvas, frameCounters.get(9));
        }else{
            isdrawnn=false;
        }

        // Mirrors back, so the mask and overlay below are drawn the right way round.
        canvas.scale(-1, 1, size / 2, size * 2);

        // count starts even and grows by 2, so this block runs on every call; a dolphin's counter
        // advances only after it has started.
        if (count % 2 == 0) {
            frameCounters.set(0, frameCounters.get(0) + 1);
            if (currentActiveDolphin >= 2) {
                frameCounters.set(1, frameCounters.get(1) + 1);
            }
            if (currentActiveDolphin >= 4) {
                frameCounters.set(2, frameCounters.get(2) + 1);
            }
            if (currentActiveDolphin >= 6) {
                frameCounters.set(3, frameCounters.get(3) + 1);
            }
            if (currentActiveDolphin >= 8) {
                frameCounters.set(4, frameCounters.get(4) + 1);
            }
            if (currentActiveDolphin >= 10) {
                frameCounters.set(5, frameCounters.get(5) + 1);
            }
            if (currentActiveDolphin >= 12) {
                frameCounters.set(6, frameCounters.get(6) + 1);
            }
            if (currentActiveDolphin >= 14) {
                frameCounters.set(7, frameCounters.get(7) + 1);
            }
            if (currentActiveDolphin >= 16) {
                frameCounters.set(8, frameCounters.get(8) + 1);
            }
            if (currentActiveDolphin >= 18) {
                frameCounters.set(9, frameCounters.get(9) + 1);
            }

            currentActiveDolphin = currentActiveDolphin + 1;
            frame = frame + 1;
        }
        count = count + 2;
        frameCount++;
        // Dolphin 0's counter equals the calls since the reset plus one. On calls 25 to 98 the
        // layer is opaque, alpha ramps up and idx steps every other call. From call 100, fadeAlpha
        // is applied and then lowered, giving 255 down to 160 by call 119; that value persists
        // until call 25 of the next cycle. A counter of exactly 100 (call 99) matches neither
        // branch.
        if (frameCounters.get(0) > 25 && frameCounters.get(0) < 100) {
            fadeAlpha = 255;
            paint.setAlpha(fadeAlpha);
            if (frameCount % 2 == 0) {
                idx = idx + 1;
            }
            alpha += 10;
            if (alpha > 255) {
                alpha = 255;
            }
        } else if (frameCounters.get(0) > 100) {
            paint.setAlpha(fadeAlpha);
            fadeAlpha -= 5;
            if (fadeAlpha < 0) {
                fadeAlpha = 0;
            }
        }
        // The shared buffer is centred horizontally with integer division, and its top sits at
        // (height - maskHeight)/1.7, about 282.4 for a 1080 canvas and a 600-pixel mask.
        Bitmap mask = maskpip(idx);
        canvas.drawBitmap(mask, (canvas.getWidth() - mask.getWidth()) / 2, (canvas.getHeight() - mask.getHeight()) / 1.7f, paint);

        if(overlayBitmap!=null){
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        return frameBitmap;

    }

    private void notifyError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }


    /**
     * Draws the base image and then maskBitmaps[i] into maskBuffer, and a DST_IN pass with
     * maskImage keeps only the pixels where maskImage is opaque. Every pass uses the current
     * alpha, so the layer is invisible right after a reset. The same buffer object is returned on
     * every call.
     */
    private Bitmap maskpip(int i) {

        Canvas canvas = new Canvas(maskBuffer);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAlpha(alpha );

        // The flip stays in effect for every draw that follows in this method.
        canvas.scale(-1, 1, canvas.getWidth() / 2, canvas.getHeight() / 2);

        // The 70% scale is taken about the canvas origin, which the flip maps to the right edge.
        if (scaled) {
            Matrix m =new Matrix();
            float s = 0.7f;
            m.postScale(s, s);
            canvas.drawBitmap(maskfinalbitmap,m,paint);
        } else {
            canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);
        }

        canvas.scale(1, 1, canvas.getWidth() / 2, canvas.getHeight() / 2);

        Paint paint2 = new Paint(); // create a new Paint instance
        paint2.setAlpha(0);
        // An in-range idx draws that entry, skipping nulls. Past the end, entry 0 is drawn through
        // a zero-alpha paint, so nothing is added; an empty list throws here.
        if (i < maskBitmaps.size()) {
            Bitmap bitmapn = maskBitmaps.get(i);
            if (bitmapn != null) {
                canvas.drawBitmap(bitmapn, 0, 0, paint);
            }
        } else {
            canvas.drawBitmap(maskBitmaps.get(0), 0, 0, paint2);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskImage, 0, 0, paint);
        paint.setXfermode(null);
        return maskBuffer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each recording call takes one new frame and invalidates until 270 have been taken; progress
     * is an integer percent, for example 135 frames gives 50. A host that is not an Interfaceclass
     * throws on the cast, and the catch turns that into notifyError.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (videosave) {
                if (screenshots < 270) {
                    System.out.println("aaaa........"+fadeAlpha);
                    Bitmap bitmap = get_Bitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int frameProgress =(int) ((screenshots / 270.0f) * 100);
                    ((Interfaceclass) context).onframecapture(frameProgress);
                    screen_recorder.recordBitmap(bitmap);
                    screenshots = screenshots + 1;
                    invalidate();
                } else {
                    canvas.drawBitmap(get_Bitmap(), 0, 0, null);
                    // The finished file is reported only when finishRecording returns true; otherwise it
                    // is checked again on the next draw.
                    if (screen_recorder.finishRecording()) {
                        screenshots = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }

                }
            } else {
                canvas.drawBitmap(get_Bitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            notifyError();
        }
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Skips null entries and then empties the caller's list.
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
     * frameCounters and alpha are not cleared here; setting frame to 0 and isdrawnn to true makes
     * the next get_Bitmap call reset them. A new ScreenRecorder2 is built on every call, even when
     * issave is false, and music_path keeps its old value when no music data is set.
     */
    public void setsavetrue(Bitmap overlayBitmap,boolean issave) {
        videosave = issave;
        this.overlayBitmap = overlayBitmap;
        fadeAlpha =  255;
        currentActiveDolphin = 0;
        frameCount = 0;
        frame = 0;
        count = 0;
        idx = 0;
        isdrawnn = true;

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path,18);

        invalidate();
    }
}
