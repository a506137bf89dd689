/*
 * A View that animates, and can record, a square composite of a background, one particle bitmap
 * drawn at five growing and wrapping scales, the photo cut to a mask and centred, and an optional
 * overlay on top. get_img builds each frame and advances the particle scales, and onDraw shows
 * that frame and calls invalidate to keep the loop going. After setsavetrue creates a
 * ScreenRecorder2, onDraw also passes 300 frames to it and reports progress to the host context.
 * It then finishes the recording and hands back the output file.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Heart_Frame extends View {

    public ScreenRecorder2 screen_recorder;
    boolean scaled;
    Bitmap maskedImage;
    float scale;
    Bitmap frameBitmap;
    Bitmap photo;
    float size;
    Bitmap particle;

    int frameIndex;

    Bitmap mask;
    Bitmap background;
    float[] scales;
    private Bitmap result;
    private ErrorInViewLove errorInView;
    private File file;

    Bitmap overlay;
    public int FIXED_VAL = 2000;
    Context context;
    boolean recording;
    public String music_path;


    public Heart_Frame(Context context, Bitmap photo, Bitmap particle, float size, Bitmap mask, Bitmap background, boolean scaled) {
        super(context);

        this.context = context;

        try {
            // If the context does not implement ErrorInViewLove, the cast throws and the exception
            // is swallowed, so errorInView stays null and reportError does nothing.
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }

        try {

            this.photo = photo;
            this.particle = particle;
            this.size = size;


            this.mask = mask;
            this.background = background;

            this.scaled = scaled;
            // get_img adds 0.01 to each of these per frame, so the ring that starts at 1.7 passes
            // 2 after about 31 frames and restarts at 0.25.
            scales = new float[]{0.2f, 0.6f, 1.f, 1.4f, 1.7f};

            // result takes the mask's size, so any part of the photo beyond the mask's width or
            // height is cut off.
            result = Bitmap.createBitmap(this.mask.getWidth(), this.mask.getHeight(), Bitmap.Config.ARGB_8888);
            // maskpip returns result itself, so maskedImage and result are the same bitmap.
            maskedImage = maskpip();
            // The output path is chosen once per view, so every recording started by setsavetrue
            // writes to this file.
            file = new File(Constants.birthday_creation, Constants.getVideoName());

            scale = .5f;
        } catch (Exception e) {
            reportError();
        }
    }

    private void reportError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    // Cuts the photo to the shape of the mask
    private Bitmap maskpip() {
        Canvas canvas = new Canvas(result);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (scaled) {
            Matrix matrix = new Matrix();
            // Shrinks the photo to 70 percent, anchored at the top-left corner rather than
            // centred.
            matrix.setScale(0.7f, 0.7f);
            canvas.drawBitmap(photo, matrix, paint);
        } else {
            canvas.drawBitmap(photo, 0, 0, paint);
        }
        // DST_IN keeps the photo's pixels only where the mask is opaque, weighted by the mask's
        // alpha, so transparent parts of the mask become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }


    /**
     * Each call also moves the animation forward one step, so calls are not repeatable; the frame
     * is size by size pixels, with size cut to an int.
     */
    Bitmap get_img() {


        // A new bitmap of size by size is allocated on every call.
        frameBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);


        Paint paint = new Paint();

        canvas.drawBitmap(background, 0, 0, null);

        Matrix matrix = new Matrix();


        // Grow each particle ring a little; wrap back to a small size once past 2
        for (int j = 0; j < scales.length; j++) {
            scales[j] = (float) (scales[j] + .01);
            if (scales[j] > 2)
                scales[j] = 0.25f;
        }

        for (float scale : scales) {
            matrix.reset();
            matrix.postScale(scale, scale, particle.getWidth() / 2, particle.getHeight() / 2);
            matrix.postTranslate(0,
                    0);
            canvas.drawBitmap(particle, matrix, paint);

        }


        // Centres the masked photo using integer division: a 1000-pixel canvas and a 701-pixel
        // image give an offset of 149.
        canvas.drawBitmap(maskedImage, (canvas.getWidth() - maskedImage.getWidth()) / 2, (canvas.getHeight() - maskedImage.getHeight()) / 2, null);

        // The overlay is drawn last, from the top-left corner, and stays null until setsavetrue
        // supplies one.
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        return frameBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        recyBitmap(result);
        recyBitmap(maskedImage);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (recording) {
                // Record 300 frames, reporting progress as a percentage
                if (frameIndex < 300) {

                    Bitmap bitmap = get_img();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // This is the percent done before the current frame, so frameIndex 150 gives
                    // 50. If the context is not an Interfaceclass the cast throws, and the catch
                    // below turns that into reportError.
                    int per = (int) ((frameIndex / 300.0f) * 100);
                    ((Interfaceclass) context).onframecapture(per);

                    // The recorder gets the same bitmap that is shown on screen.
                    screen_recorder.recordBitmap(bitmap);
                    invalidate();
                    frameIndex++;
                } else {
                    // This branch does not call invalidate, so if finishRecording returns false it
                    // is only tried again when the view is next redrawn.
                    canvas.drawBitmap(get_img(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        frameIndex = 0;
                        recording = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }

                }


            } else {
                canvas.drawBitmap(get_img(), 0, 0, null);
                // Calling invalidate from onDraw redraws the view continuously and advances the
                // particles each time.
                invalidate();

            }
        } catch (Exception e) {
            reportError();
        }

    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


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


    public void setsavetrue(Bitmap overlay, boolean flag) {
        // Resets the particle rings and the frame count so that each recording starts from the
        // same animation state.
        recording = flag;
        this.overlay = overlay;
        scale = .5f;
        scales = new float[]{0.2f, 0.6f, 1.f, 1.4f, 1.7f};
        frameIndex = 0;

        // Without music data, music_path keeps whatever value it held before.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }


        // A new recorder is built on every call, even when flag is false.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 20);
        invalidate();
    }

}
