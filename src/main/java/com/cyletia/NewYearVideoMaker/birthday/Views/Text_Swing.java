/*
 * Draws an animated birthday greeting into a square bitmap of side `size`, one frame per call to
 * getBitmap. Each frame layers the background, an optional front overlay, a bobbing sticker, a
 * rotating and toggling image, pulsing scaled copies, two flying sprites, and thirteen swinging
 * letters filled by bitmap shaders and then outlined. Per-letter state is kept in parallel arrays
 * indexed by letter position, and initPaint resets that state to its starting pose. onDraw either
 * previews by redrawing without end, or, once setsavetrue6 has created the recorder, feeds 270
 * frames to ScreenRecorder2 while reporting progress to the context as an Interfaceclass, and then
 * reports the output file.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Text_Swing extends View {


    private TextPaint textpaint;
    private TextPaint textpaint2;
    float textSize;
    String[] letters;
    /**
     * Current rotation in degrees of each letter; do_animation changes it on every call.
     */
    private float mangle[];
    /**
     * Signed step added to each letter's angle per call; do_animation replaces it with plus or
     * minus speed[i] when a bound is crossed.
     */
    private float direction[];
    ArrayList<Bitmap> images;
    /**
     * Each letter's x is size divided by its entry, so with size 720 the first letter sits at 720
     * / 5 = 144 px.
     */
    private float xDivisors[];
    /**
     * The first five letters share a baseline at size/1.3 and the other eight at size/1.03, which
     * gives two rows.
     */
    private float yDivisors[];
    /**
     * Swing speed of each letter, used only when its direction flips at a bound.
     */
    private float speed[];
    Bitmap sticker;
    ArrayList<Bitmap> flyFrames;
    Bitmap background;
    /**
     * Number of frames recorded so far, from 0 up to 270.
     */
    int frameIndex = 0;
    int size;
    private boolean save;
    private ScreenRecorder2 screen_recorder;
    private String music_path;
    private Rect bounds;
    private float mTranslate;
    private Matrix mMatrix;
    private boolean first;
    private ArrayList<BitmapShader> bitmapShader;
    float scrollSpeed = 3f;
    int flyFrame = 0;
    Matrix transform = new Matrix();
    ArrayList<Bitmap> textures;
    private boolean pause;
    private Bitmap front;
    /**
     * Angle in degrees of the rotating image; it grows by one each frame.
     */
    int rotation;
    /**
     * Either 0 or 1, choosing which of images 0 and 1 is drawn over the rotating image.
     */
    int toggle;

    /**
     * Vertical step of the sticker, either +1 or -1.
     */
    int step = 1;
    int yPos;


    /**
     * Positions of the two flying sprites: index 0 drifts up and right, index 1 drifts up and
     * left.
     */
    float[] flyX;
    float[] flyY;
    Context context;
    private ErrorInView errorInView;
    private File file;

    public Text_Swing(Context context, Bitmap background, ArrayList<Bitmap> textures, int SIZE, Bitmap
            sticker, ArrayList<Bitmap> images, ArrayList<Bitmap> flyFrames) {
        super(context);

        this.context = context;

        // If the context does not implement ErrorInView, the cast exception is swallowed and
        // errorInView stays null, so handleError does nothing.
        try {
            this.errorInView = (ErrorInView) context;

        } catch (Exception e) {
        }

        try {

            // letters, mangle, direction, xDivisors, yDivisors and speed all hold 13 entries, and
            // index i in each one describes the same letter.
            letters = new String[]{"h", "a", "p", "p", "y", "b", " i", "r", "t", "h", "d", "a", "y"};
            mangle = new float[]{10f, 20f, 15f, 30f, 12f, 5f, 19f, 9f, 5f, 4f, 6f, 7f, 12f};
            direction = new float[]{1f, 0.5f, 0.7f, 0.9f, 0.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
            this.images = images;

            xDivisors = new float[]{5f, 3.0f, 2.2f, 1.74f, 1.43f, 13f, 6.5f, 3.3f, 2.5f, 2f, 1.6f, 1.35f, 1.19f};
            yDivisors = new float[]{1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f};
            this.sticker = sticker;
            speed = new float[]{1f, 1.5f, 1.3f, 0.9f, 1.7f, 1f, 1.5f, 1.7f, 0.8f, 1.23f, 1.51f, 1.15f, 0.85f};
            this.flyFrames = flyFrames;

            this.background = background;
            this.textures = textures;
            this.size = SIZE;

            bounds = new Rect();
            mMatrix = new Matrix();
            yPos = (int) (size / 1.55f);

            // size is an int, so the divisions truncate: size 720 puts sprite 0 at x = -120 and
            // sprite 1 at x = 792.
            flyX = new float[]{-size / 6, size + size / 10};
            flyY = new float[]{size / 1.5f, size / 1.72f};

            // The output file is fixed at construction, and setsavetrue6 later points the recorder
            // at it.
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            initPaint();

        } catch (Exception e) {
           handleError();
        }


    }


    /**
     * Swings letter i like a pendulum. Once the angle reaches 16 the direction becomes -speed[i],
     * and at -10 it becomes +speed[i]. Letter 3 starts at 30 with direction 0.9, so its first call
     * turns the direction to -0.9 and leaves the angle at 29.1. The pivot is the letter's anchor
     * point, raised by half the text size.
     */
    private void do_animation(Canvas canvas, Paint paint, int i) {
        if (mangle[i] >= 16) {
            direction[i] = -speed[i];
        } else if (mangle[i] <= -10) {
            direction[i] = speed[i];
        }

        mangle[i] += direction[i];

        // save and restore keep this letter's rotation from carrying over to later drawing on the
        // same canvas.
        canvas.save();
        canvas.rotate(mangle[i], size / xDivisors[i], (size / yDivisors[i]) - textSize / 2);
        canvas.drawText(letters[i], size / xDivisors[i], size / yDivisors[i], paint);
        canvas.restore();
    }

    /**
     * Draws both flying sprites with the current animation frame, then moves each one diagonally
     * by 1 px. Sprite 0 restarts once it rises above -100 or passes size + 20. Sprite 1 restarts
     * once y or x drops below -20.
     */
    private void fly_animation(Canvas canvas) {
        transform.reset();
        transform.postTranslate(flyFrames.get(0).getWidth() / 2, flyFrames.get(0).getHeight() / 2);
        transform.postRotate(30);
        transform.postTranslate(flyX[0], flyY[0]);
        canvas.drawBitmap(flyFrames.get(flyFrame), transform, null);

        transform.reset();
        transform.postRotate(-30);
        transform.postTranslate(flyX[1], flyY[1]);
        canvas.drawBitmap(flyFrames.get(flyFrame), transform, null);

        flyX[0] += 1;
        flyY[0] -= 1;
        flyX[1] -= 1;
        flyY[1] -= 1;

        if (flyY[0] < -100 || flyX[0] > size + 20) {
            flyX[0] = -size / 6;
            flyY[0] = size / 1.5f;

        }
        if (flyY[1] < -20 || flyX[1] < -20) {
            flyX[1] = size + size / 10;
            flyY[1] = size / 1.72f;


        }
        // flyX[0] starts at a whole number and changes by exactly 1, so the sprite frame advances
        // every sixth step and wraps to 0 after the last frame.
        if (flyX[0] % 6 == 0) {
            flyFrame++;
            if (flyFrame > flyFrames.size() - 1) flyFrame = 0;
        }
    }

    /**
     * Staggered scales of the four pulsing copies; each grows by 0.05 per frame and drops back to
     * 0.1 at or above 1.
     */
    float scales[] = {0.5f, 0.65f, 0.8f, 0.95f};

    /**
     * Restores every animation array and position to its starting value, then builds the paints.
     * textpaint fills letters through a shader, and textpaint2 draws a 3 px stroke outline in a
     * fixed colour.
     */
    private void initPaint() {
        bounds = new Rect();
        mMatrix = new Matrix();

        flyX = new float[]{-size / 6, size + size / 10};
        flyY = new float[]{size / 1.5f, size / 1.72f};


        yPos = (int) (size / 1.55f);

        letters = new String[]{"h", "a", "p", "p", "y", "b", " i", "r", "t", "h", "d", "a", "y"};
        mangle = new float[]{10f, 20f, 15f, 30f, 12f, 5f, 19f, 9f, 5f, 4f, 6f, 7f, 12f};
        direction = new float[]{1f, 0.5f, 0.7f, 0.9f, 0.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};

        xDivisors = new float[]{5f, 3.0f, 2.2f, 1.74f, 1.43f, 13f, 6.5f, 3.3f, 2.5f, 2f, 1.6f, 1.35f, 1.19f};
        yDivisors = new float[]{1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f};
        speed = new float[]{1f, 1.5f, 1.3f, 0.9f, 1.7f, 1f, 1.5f, 1.7f, 0.8f, 1.23f, 1.51f, 1.15f, 0.85f};


        Typeface typeface = FontCache.getTypeface("font15.ttf", context);
        textpaint = new TextPaint();
        // Text height is size/4.5, so a 720 px frame gives 160 px letters.
        textSize = size / 4.5f;
        textpaint.setTextSize(textSize);
        textpaint.setTypeface(typeface);



        textpaint2 = new TextPaint();
        textpaint2.setTextSize(size / 4.5f);
        textpaint2.setTypeface(typeface);
        textpaint2.setColor(Color.parseColor("#5EBBFF"));
        textpaint2.setStyle(Paint.Style.STROKE);
        textpaint2.setStrokeWidth(3);


        bitmapShader = new ArrayList<BitmapShader>();
        bitmapShader.clear();

        // Exactly one branch matches each index from 0 to 12, so shader i belongs to letter i. By
        // i mod 4 the letters use textures 0, 1, 3 and 2, so textures must hold at least four
        // bitmaps.
        for (int i = 0; i < xDivisors.length; i++) {
            if (i == 0 || i == 4 || i == 8 || i == 12) {
                bitmapShader.add(new BitmapShader(textures.get(0), Shader.TileMode.MIRROR, Shader.TileMode
                        .MIRROR));

            }
            if (i == 1 || i == 5 || i == 9) {
                bitmapShader.add(new BitmapShader(textures.get(1), Shader.TileMode.MIRROR, Shader.TileMode
                        .MIRROR));

            }
            if (i == 2 || i == 6 || i == 10) {
                bitmapShader.add(new BitmapShader(textures.get(3), Shader.TileMode.MIRROR, Shader.TileMode
                        .MIRROR));

            }
            if (i == 3 || i == 7 || i == 11) {
                bitmapShader.add(new BitmapShader(textures.get(2), Shader.TileMode.MIRROR, Shader.TileMode
                        .MIRROR));

            }

        }


    }


    /**
     * Builds one new frame bitmap and advances all animation state as it draws, so every call is
     * one time step. It needs at least five entries in images and at least one in flyFrames.
     */
    Bitmap getBitmap() {

        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, 0, 0, null);

        if (front != null) {
            canvas.drawBitmap(front, 0, 0, null);
        }

        canvas.drawBitmap(sticker, size / 1.25f, yPos, null);

        yPos += step;
        // Keeps the sticker bobbing between about size/1.60 and size/1.55, which is 450 to about
        // 464 px for size 720, by flipping step when it leaves that band.
        if (yPos > size / 1.55f || yPos < size / 1.60f) step *= -1;


        Matrix matrix = new Matrix();
        // images 2 is rotated about its own centre and then moved into place, and images[toggle]
        // is drawn unrotated at the same spot on top of it.
        matrix.setRotate(rotation, images.get(2).getWidth() / 2, images.get(2).getHeight() / 2);
        matrix.postTranslate(size / 1.62f, size / 2.3f);
        canvas.drawBitmap(images.get(2), matrix, null);

        canvas.drawBitmap(images.get(toggle), size / 1.62f, size / 2.3f, null);

        rotation++;
        // rotation grows by one per frame, so the overlay switches between images 0 and 1 every 10
        // frames.
        if (rotation % 10 == 0) {
            if (toggle == 0)
                toggle = 1;
            else toggle = 0;
        }
        canvas.drawBitmap(images.get(3), size / 25, size / 1.7f, null);

        for (int i = 0; i < scales.length; i++) {

            matrix.reset();
            // Each copy of images 4 is scaled about its own centre and shifted to sit horizontally
            // centred over images 3.
            matrix.postScale(scales[i], scales[i], images.get(4).getWidth() / 2, images.get(4).getHeight() / 2);
            matrix.postTranslate(size / 25 + (images.get(3).getWidth() - images.get(4).getWidth()) / 2, size / 1.6f);
            canvas.drawBitmap(images.get(4), matrix, null);

            scales[i] += 0.05f;
            if (scales[i] >= 1) scales[i] = 0.1f;
        }

        mTranslate -= scrollSpeed;
        mMatrix.setTranslate(0, mTranslate);
        transform.reset();
        transform.postTranslate(flyFrames.get(0).getWidth() / 2, flyFrames.get(0).getHeight() / 2);
        transform.postRotate(30);
        transform.postTranslate(flyX[0], flyY[0]);
        canvas.drawBitmap(flyFrames.get(flyFrame), transform, null);

        transform.reset();
        transform.postRotate(-30);
        transform.postTranslate(flyX[1], flyY[1]);
        canvas.drawBitmap(flyFrames.get(flyFrame), transform, null);

        flyX[0] += 1;
        flyY[0] -= 1;
        flyX[1] -= 1;
        flyY[1] -= 1;

        if (flyY[0] < -100 || flyX[0] > size + 20) {
            flyX[0] = -size / 6;
            flyY[0] = size / 1.5f;

        }
        if (flyY[1] < -20 || flyX[1] < -20) {
            flyX[1] = size + size / 10;
            flyY[1] = size / 1.72f;


        }
        if (flyX[0] % 6 == 0) {
            flyFrame++;
            if (flyFrame > flyFrames.size() - 1) flyFrame = 0;
        }


        // do_animation advances the angle on every call, so each letter moves two steps per frame
        // and its outline is drawn one step ahead of its fill.
        for (int i = 0; i < xDivisors.length; i++) {
            textpaint.setShader(bitmapShader.get(i));
            do_animation(canvas, textpaint, i);
            do_animation(canvas, textpaint2, i);
        }


        return bmp;

    }


    /**
     * Evaluates to 18, the same value passed to mixure in setsavetrue6.
     */
    public int getImageLength() {
        return 270 * 6 / 90;
    }


    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }


    /**
     * While save is set, the first recorded frame calls initPaint once, so a recording starts from
     * the initial pose. Each frame is then drawn, reported and recorded, and invalidate schedules
     * the next one. Without save, the view just redraws and invalidates without end. Any exception
     * goes to handleError.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (save) {

                if (frameIndex < 270) {
                    if (!first) {
                        initPaint();
                        first = true;
                    }

                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Integer progress value: frame 135 gives (135 / 270) * 100 = 50.
                    int percentage = (int) ((frameIndex / (float) 270) * 100);
                    ((Interfaceclass) context).onframecapture(percentage);
                    screen_recorder.recordBitmap(bitmap);
                    invalidate();
                    frameIndex++;

                } else if (frameIndex == 270) {
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    if (screen_recorder.finishRecording()) {
                        save = false;
                        frameIndex = 0;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }

            } else {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                invalidate();
            }

        } catch (Exception e) {
            handleError();
        }
    }

    /**
     * Recycles the bitmap if it is not null.
     */
    public void recyBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
    }

    /**
     * Recycles each non-null bitmap and then empties the list, so it no longer hands out recycled
     * bitmaps.
     */
    public void recycleList(ArrayList<Bitmap> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    list.get(i).recycle();
                }
            }
            list.clear();

        }
    }




    /**
     * Must run before a recording, because onDraw's save branch uses the recorder made here. The
     * bitmap becomes the front overlay, and the music path is updated only when music data exists.
     * invalidate starts the frame loop.
     */
    public void setsavetrue6(Bitmap sticker, boolean b) {
        this.front = sticker;
        this.save = b;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,
                MyApplication.VIDEO_HEIGHT, 15.0f, 2000);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }

    /**
     * Reports a failure to the host only when the context implements ErrorInView.
     */
    private void handleError() {
        if (this.errorInView != null) {
            this.errorInView.onError();
        }
    }
}
