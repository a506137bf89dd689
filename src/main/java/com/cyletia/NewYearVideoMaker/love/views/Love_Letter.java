/*
 * Draws a love-letter animation in a custom View: each frame stacks a background, a frame overlay,
 * a letter bitmap turned about the X axis with android.graphics.Camera, two particle sets, a
 * foreground and an optional overlay into a new size×size bitmap. animationFrame drives the
 * letter: for steps 1 to 44 it turns in front of the foreground, for steps 45 to 89 it turns
 * behind it while the particles start, and afterwards it holds its last angle. onDraw keeps
 * invalidating to animate; after setsavetrue restarts the sequence, 300 frames go to a
 * ScreenRecorder2 with progress sent to the context, which finally receives the output file.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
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

public class Love_Letter extends View {


    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public int FIXED_VAL = 2000;

    /**
     * Four particles built from maskedImage and ten from src; both sets move only once hh turns
     * true.
     */
    ArrayList<Letter_particle> maskParticles = new ArrayList<>();
    ArrayList<Letter_particle> bubbleParticles = new ArrayList<>();
    Bitmap overlayBitmap;
    /**
     * Holds the latest transform from do_animation and is reused unchanged after the turn stops.
     */
    Matrix cameraMatrix;
    Context context;
    Bitmap foregroundBitmap, backgroundBitmap, frameBitmap, smallImage, frameOverlay, baseBitmap, flipBitmap, shapeFrame, maskedImage, maskImage;
    /**
     * Set at the first step of the second phase; from then on the letter and particles draw every
     * frame until setsavetrue clears it.
     */
    public boolean hh = false;
    private Camera camera;
    private float centerX;
    private float centerY;
    /**
     * animationFrame counts turn steps from 1; frameCounter counts recorded frames from 0 to 300.
     */
    int animationFrame = 1, frameCounter, size;
    boolean saving, autoPlay;
    private File file;
    private ErrorInViewLove errorInView;

    public Love_Letter(Context context, Bitmap src, Bitmap first, Bitmap mask4, Bitmap fore, Bitmap happy, int size, Bitmap background, Bitmap shape, Bitmap maskBitmap, boolean auto) {
        super(context);
        this.context = context;
        try {
            // A context without ErrorInViewLove throws ClassCastException here, leaving
            // errorInView null so go() reports nothing.
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }

        try {
            baseBitmap = src;
            smallImage = first;
            frameOverlay = mask4;
            foregroundBitmap = fore;
            flipBitmap = happy;
            backgroundBitmap = background;
            this.autoPlay = auto;
            this.size = size;
            this.shapeFrame = shape;
            // Integer division happens before the float conversion, so an odd size such as 1081
            // gives 540.
            centerX = size / 2;
            centerY = size / 2;
            camera = new Camera();
            maskImage = maskBitmap;
            // A supplied mask bitmap is used directly; otherwise maskpip composes one.
            if (maskBitmap != null) {
                maskedImage = maskBitmap;
            } else {
                maskedImage = maskpip();
            }


            for (int i = 0; i < 10; i++) {
                bubbleParticles.add(new Letter_particle(src, size, size, true));
            }

            for (int j = 0; j < 4; j++) {
                maskParticles.add(new Letter_particle(maskedImage, size, size, false));
            }

            // Output file chosen once here and reused by every setsavetrue.
            file = new File(Constants.birthday_creation, Constants.getVideoName());

        } catch (Exception e) {
            // A failure here leaves later fields unset and triggers the error callback.
            go();
        }
    }

    // Flips the letter bitmap around the X axis, advancing one step per call
    private void do_animation(Canvas canvas) {
        double angle1 = animationFrame;
        cameraMatrix = new Matrix();
        camera.save();
        // The π factors cancel, leaving twice the step in degrees; step 1 rotates 1 degree, step
        // 44 rotates 87, step 89 rotates 177.
        float angle = (float) ((angle1 * 3.141592653589793 * 2) / 3.141592653589793);
        camera.rotateX(angle - 1);
        camera.getMatrix(cameraMatrix);
        camera.restore();
        // Shifting by minus the center before the rotation and back after pivots the turn on
        // (centerX, centerY); the extra size/2 - size/2.9469767 lowers the letter by about 174
        // pixels when size is 1080.
        cameraMatrix.preTranslate(-centerX, -centerY);
        cameraMatrix.postTranslate(centerX, centerY + (size / 2 - (size / 2.9469767f)));
        canvas.drawBitmap(flipBitmap, cameraMatrix, null);
        animationFrame++;
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    private Bitmap maskpip() {
        // Sized to baseBitmap, which then serves as the alpha mask.
        Bitmap mask44 = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask44);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Matrix matrix1 = new Matrix();
        matrix1.setScale(0.2f, 0.2f);
        // smallImage shrunk to a fifth of its size at the top-left corner.
        canvas.drawBitmap(smallImage, matrix1, paint);
        // DST_IN keeps the shrunken image only where baseBitmap has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(shapeFrame, 0, 0, paint);
        return mask44;
    }

    Bitmap getBitmap() {
        // A new bitmap on every call; onDraw shows it and, while saving, hands it to the recorder.
        frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(frameOverlay, 0, 0, null);

        // Second phase: the turn continues behind the foreground; from step 90 do_animation no
        // longer runs, so the hh block keeps drawing the letter with the last matrix.
        if (animationFrame > 44 && animationFrame < 90) {
            do_animation(canvas);
            hh = true;
        }
        if (hh) {
            canvas.drawBitmap(flipBitmap, cameraMatrix, null);
        }

        if (hh) {
            for (int i = 0; i < maskParticles.size(); i++) {
                // Drawn before update, so each frame shows the position computed during the
                // previous frame.
                maskParticles.get(i).draw(canvas);
                maskParticles.get(i).update();
            }
            for (int j = 0; j < bubbleParticles.size(); j++) {
                bubbleParticles.get(j).draw(canvas);
                bubbleParticles.get(j).update();
            }
        }
        canvas.drawBitmap(foregroundBitmap, 0, 0, null);
        // First phase: the turn is drawn over the foreground.
        if (animationFrame < 45) {
            do_animation(canvas);
        }
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        return frameBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // maskedImage may be the maskBitmap passed in, so the caller's bitmap is recycled here.
        recyBitmap(maskedImage);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (saving) {
                if (frameCounter < 300) {
                    Bitmap rBitmap = getBitmap();
                    canvas.drawBitmap(rBitmap, 0, 0, null);
                    // Progress percentage; frameCounter 150 gives (150 / 300) * 100 = 50.
                    int i = (int) (((float) frameCounter / 300) * 100);
                    ((Interfaceclass) context).onframecapture(i);
                    screen_recorder.recordBitmap(rBitmap);
                    System.out.println("bvalllllll..." + frameCounter + "  " + rBitmap.getWidth());
                    invalidate();
                    frameCounter++;
                } else {
                    // After 300 frames this branch schedules no redraw, so completion is checked
                    // only when another draw happens.
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    if (screen_recorder.isRecordingComplete()) {
                        // Reset so a later setsavetrue records again from frame 0.
                        frameCounter = 0;
                        saving = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // Preview loops by invalidating on every draw.
                invalidate();
            }
        } catch (Exception e) {
            go();
        }
    }

    public void recyBitmap(Bitmap image) {
        if (image != null) {
            image.recycle();
        }
    }

    /**
     * Recycles each non-null bitmap and empties the list; a null list is ignored.
     */
    public void recycleList(ArrayList<Bitmap> image) {
        if (image != null) {
            for (int i = 0; i < image.size(); i++) {
                if (image.get(i) != null) {
                    image.get(i).recycle();
                }
            }
            image.clear();
        }
    }

    /**
     * Resets both counters, hh and the particles so the recording replays the animation from its
     * first step; without a supplied mask, maskpip builds a new one.
     */
    public void setsavetrue(Bitmap overlay, boolean savetrue) {
        this.saving = savetrue;
        this.overlayBitmap = overlay;
        frameCounter = 0;
        animationFrame = 1;
        hh = false;
        bubbleParticles.clear();
        maskParticles.clear();
        maskedImage = maskImage != null ? maskImage : maskpip();
        for (int i = 0; i < 10; i++) {
            bubbleParticles.add(new Letter_particle(baseBitmap, size, size, true));
        }

        for (int j = 0; j < 4; j++) {
            maskParticles.add(new Letter_particle(maskedImage, size, size, false));
        }
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;

        }
        // Writes to the file chosen at construction, at the application's video size.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        // music_path is null here when no music was ever selected.
        screen_recorder.mixure(music_path, 20);
        invalidate();
    }
}
