/*
 * Renders a square animation in which butterfly sprites first sit at fixed spots and then move as
 * particles, while a mask image, an optional overlay and a title fade in over a background. It can
 * also record every rendered frame to a video file. The constructor builds per-butterfly lists
 * that line up by index: positions, rotations, scales, hue-shifted paints and particles. getBitmap
 * composes one frame and advances the shared position and alpha state on each call, and
 * draw_hearts draws the butterflies in the phase getBitmap selects. onDraw either redraws without
 * end or feeds 270 frames to the recorder, reports progress to the hosting Context, then finishes
 * the file.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.LoveParticles;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Love_Butterfly extends View {

    public static Boolean replay;

    private int frameCount;
    boolean recordingFinished;
    private boolean pause;

    private ScreenRecorder2 screen_recorder;
    private File file;
    private String music_path;

    private ErrorInView errorInView;
    private int FIXED_VAL = 2000;

    float elapsed;
    float size;
    float position;
    float height;
    /**
     * Entry i, multiplied by size, gives butterfly i's x offset; yFactors is read with the same
     * index and multiplied by height, so both arrays must stay the same length.
     */
    float[] xFactors; // explosion x factor list
    float[] yFactors; // explosion y factor list

    private TextPaint textpaint;
    Bitmap background, shaderBitmap;
    Boolean revealed;
    private Bitmap maskfinalbitmap;
    Context context;

    Bitmap overlay;
    boolean recording;

    int frameIndex;
    int tickCount = 0;
    Random random = new Random();

    ArrayList<Bitmap> frames = new ArrayList<>();
    private ArrayList<LoveParticles> explosionParticles; // explosion particles list
    ArrayList<Integer> rotations = new ArrayList<>();
    ArrayList<Float> scales = new ArrayList<>();
    ArrayList<Paint> paints = new ArrayList<Paint>();

    Bitmap titleBitmap;
    /**
     * Starts at 0 and rises by 4 on each revealed frame, driving the fade of the mask, the title
     * and the text paint.
     */
    int alpha;
    boolean initialPhase = false;

    public Love_Butterfly(Context context, int size, Bitmap maskfinalbitmap, Bitmap frame, ArrayList<Bitmap> frames, Bitmap background, boolean recording, Bitmap overlay) {
        super(context);
        this.context = context;

        // If the Context is not an ErrorInView, errorInView stays null and reportError does
        // nothing.
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception ignored) {

        }
        try {
            revealed = false;
            elapsed = 0;
            this.size = size;
            position = size;
            explosionParticles = new ArrayList<>();

            this.background = background;
            this.size = size;
            this.height = size;
            this.frames = frames;
            this.overlay = overlay;
            this.recording = recording;

            // The output file object is built even when not recording, but only the recorder
            // writes to it.
            file = new File(Constants.birthday_creation, Constants.getVideoName());

            // The recorder exists only in recording mode; music_path stays null when no music data
            // is set.
            if (this.recording) {
                pause = false;
                if (MyApplication.getInstance().getMusicData() != null) {
                    music_path = MyApplication.getInstance().getMusicData().track_data;
                }
                screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
                screen_recorder.mixure(music_path, getImageLength());
                invalidate();
            }

            initialPhase = true;

            this.maskfinalbitmap = maskfinalbitmap;

            titleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birthdaytext_butterfly);

            xFactors = new float[]{
                    0.014f, 0.132f, 0.258f, 0.426f, 0.488f, 0.662f, 0.762f, 0.854f, 0.948f,
                    0.126f, 0.266f, 0.374f, 0.50f, 0.660f, 0.760f, 0.842f,
                    0.230f, 0.414f, 0.432f, 0.542f, 0.664f, 0.738f, 0.830f, 0.948f,
                    0.356f, 0.510f, 0.672f, 0.730f, 0.820f, 0.910f,
                    0.456f, 0.550f, 0.665f, 0.752f, 0.840f, 0.924f,
                    0.590f, 0.650f, 0.820f, 0.910f,
                    0.780f, 0.854f, 0.880f};


            yFactors = new float[]{
                    0.040f, 0.116f, 0.246f, 0.340f, 0.432f, 0.500f, 0.620f, 0.680f, 0.740f,
                    0.010f, 0.090f, 0.200f, 0.270f, 0.410f, 0.480f, 0.580f,
                    0.012f, 0.110f, 0.162f, 0.238f, 0.336f, 0.374f, 0.502f, 0.556f,
                    0.010f, 0.140f, 0.230f, 0.300f, 0.380f, 0.450f,
                    0.010f, 0.072f, 0.116f, 0.196f, 0.282f, 0.408f,
                    0.005f, 0.070f, 0.126f, 0.230f,
                    0.002f, 0.080f, 0.0001f};

            // Adds one particle, rotation and scale per factor pair. frameIndex is still 0 here,
            // so frames must not be empty. Scales fall between 0.8 and 1.7, for example nextInt
            // giving 9 yields 0.9 + 0.8 = 1.7.
            for (int i = 0; i < xFactors.length; i++) {
                explosionParticles.add(new LoveParticles(this.size, this.size, this.size * xFactors[i], this.height * yFactors[i], frames.get(frameIndex)));
                rotations.add(random.nextInt(360));
                scales.add(random.nextInt(10) * 0.1f + 0.8f);
            }

            for (int i = 0; i < xFactors.length; i++) {

                ColorMatrix colorMatrix = new ColorMatrix();
                // Each butterfly gets its own colour filter from a random value between 10 and
                // 1009.
                Constants.adjustHue(colorMatrix, random.nextInt(1000) + 10);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                Paint paint = new Paint();
                paint.setColorFilter(colorFilter);
                paints.add(paint);

            }

            shaderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_shader_img);
            Typeface robodthin = FontCache.getTypeface("font15.ttf", context);
            textpaint = new TextPaint();
            textpaint.setTextSize(this.size / 8);
            textpaint.setTypeface(robodthin);
            textpaint.setColor(Color.RED);
        } catch (Exception e) {
            reportError();
        }
    }


    private Bitmap draw_hearts(boolean state) {
        // A fresh transparent bitmap is made on every call and then drawn over the frame by
        // getBitmap.
        Bitmap image = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        if (!state) {
            for (int i = 0; i < xFactors.length; i++) {
                Matrix matrix = new Matrix();

                ///scale
                matrix.postScale(scales.get(i), scales.get(i));

                ///rotate
                matrix.postRotate(rotations.get(i), frames.get(frameIndex).getWidth() / 2, frames.get(frameIndex).getWidth() / 2);

                ///translation
                matrix.postTranslate(size * xFactors[i], height * yFactors[i]);
                canvas.drawBitmap(frames.get(frameIndex), matrix, paints.get(i));
                // tickCount counts butterflies drawn, not images. In the first image, every second
                // butterfly jumps frameIndex by 2 and wraps to 0 past the end, so neighbouring
                // butterflies show different frames.
                if (initialPhase) {
                    tickCount++;
                    if (tickCount % 2 == 0) {
                        frameIndex = frameIndex + 2;
                        if (frameIndex > frames.size() - 1) {
                            frameIndex = 0;
                        }
                    }
                } else {
                    // After the first image, frameIndex moves by one every 30 butterflies drawn.
                    // With 43 butterflies, that is a little over one frame step per image.
                    tickCount++;
                    if (tickCount % 30 == 0) {
                        frameIndex++;
                        if (frameIndex > frames.size() - 1) {
                            frameIndex = 0;
                        }
                    }
                }
                // Ends the fast stepping after the last butterfly of the first call.
                if (i == xFactors.length - 1) initialPhase = false;
            }
        } else {
            // Particle i uses paint i and scale i, so the particle list must not be longer than
            // paints or scales.
            for (int i = 0; i < explosionParticles.size(); i++) {
                replay = false;
                explosionParticles.get(i).update();
                explosionParticles.get(i).draw(canvas, paints.get(i), frames.get(frameIndex), scales.get(i));
                tickCount++;
                if (tickCount % 30 == 0) {
                    frameIndex++;
                    if (frameIndex > frames.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }
        }
        return image;
    }

    private void reportError() {
        if (errorInView == null)
            return;
        errorInView.onError();
    }


    Bitmap getBitmap() {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // revealed still holds the value from the previous call, so the mask, overlay and title
        // first appear one frame after the switch below.
        if (!revealed) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        boolean state;
        if (revealed) {

            canvas.drawBitmap(background, 0, 0, null);
            paint.setAlpha(alpha);
            textpaint.setAlpha(alpha);

            canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);
            if (overlay != null)
                canvas.drawBitmap(overlay, 0, 0, null);

            canvas.drawBitmap(titleBitmap, 0, size / 2, paint);

            // The fade takes 64 revealed frames: after 63 steps alpha is 252, and the 64th gives
            // 256, which is clamped to 255.
            alpha = alpha + 4;
            if (alpha > 255)
                alpha = 255;
        }
        // The canvas width equals size, so after n calls position is size·(1 − n/130). It falls to
        // size/1.3 at about n = 30, and from then on it keeps falling, so revealed stays true.
        if (position <= canvas.getWidth() / 1.3) {
            revealed = true;
            state = true;
        } else {
            revealed = false;
            state = false;
        }
        canvas.drawBitmap(draw_hearts(state), 0, 0, null);


        // Each call moves position by 1/130 of the view size.
        elapsed = elapsed + (size / 130);
        position = position - (size / 130);

        return bitmap;
    }

    public int getImageLength() {
        return 18;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the title and shader bitmaps are released here; frames, background, mask and
        // overlay belong to the caller.
        recyBitmap(titleBitmap);
        recyBitmap(shaderBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {

            if (recording) {
                // Frames 0 to 269 are each drawn, reported and recorded. For example, frame 135
                // reports (135/270)·100 = 50.
                if (frameCount < 270) {
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    final int progressVal = (int) ((frameCount / 270.0f) * 100.0f);
                    ((Interfaceclass) context).onframecapture(progressVal);
                    screen_recorder.recordBitmap(bitmap);
                    invalidate();
                    frameCount++;
                } else if (frameCount == 270) {
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        recordingFinished = true;
                        frameCount = 0;
                        // Clearing recording stops this branch; the finished file is then passed
                        // to the host.
                        recording = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                System.out.println("jjjjjjj" + revealed);
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // Outside recording, every draw schedules the next one, so the animation runs on
                // without end.
                invalidate();
            }
        } catch (Exception e) {
            reportError();
        }
    }

    public void recyBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles each non-null bitmap and then empties the list, so the recycled bitmaps can no
     * longer be reached through it.
     */
    public void recycleList(final ArrayList<Bitmap> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    list.get(i).recycle();
                }
            }
            list.clear();
        }
    }
}
