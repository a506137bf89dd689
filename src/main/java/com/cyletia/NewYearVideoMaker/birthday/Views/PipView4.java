/*
 * Paints each frame into one reused square bitmap: the blurred background, a birthday caption
 * fading in at the lower right, a framed photo hanging from the top centre and swinging between
 * limits, falling particles, then an optional overlay. The framed photo is either supplied or
 * built once in the constructor by maskpip. alpha, rotationAngle and rotationStep carry over
 * between frames, and setsavetrue does not reset them. Preview redraws itself until paused; after
 * setsavetrue creates the ScreenRecorder2, 180 frames are recorded and the file is handed to the
 * host once finishing reports done.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView4 extends View {

    private Context context;
    private Bitmap blurbitmap, mask, shapeframe;
    private Bitmap maskfinalbitmap, bubble, finalimage, result;
    private Bitmap maskpipimage;
    private String music_path;
    private boolean videosave;
    private Bitmap frontbitmap;
    private int deviceWidth;
    private ScreenRecorder2 screen_recorder;
    private ArrayList<Bitmap> falls;
    ErrorInView errorListener;
    private int FIXED_VAL = 2000;
    private File file;
    private float lastimage;
    private Bitmap bday_tex;
    private boolean pause = false;

    public PipView4(Context context, int deviceWidth, Bitmap bitmap, Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap bubble, Bitmap maskpipimage, ArrayList<Bitmap> falls, boolean videosave) {
        super(context);
        this.context = context;
        try {
            // If the context is not an ErrorInView, the cast throws and the exception is
            // swallowed, so errors are not reported.
            errorListener = (ErrorInView) context;
        } catch (Exception e) {

        }
        System.out.println("bvjfbvhdfv     " + errorListener);
        try {
            this.blurbitmap = blurbitmap;
            this.mask = mask;
            this.shapeframe = shapeframe;
            this.deviceWidth = deviceWidth;
            // The photo keeps the mask's width but is squeezed to height/1.8, so it fits the lower
            // part of the frame when maskpip draws it at height/2.5.
            this.maskfinalbitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), (int) (mask.getHeight() / 1.8f), true);
            this.falls = falls;
            this.bubble = bubble;
            finalimage = Bitmap.createBitmap(deviceWidth, deviceWidth, Bitmap.Config.ARGB_8888);
            // result is sized to the frame, because maskpip builds the framed photo at the frame's
            // own size.
            result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
            bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_happy_birthday_text);
            // The caption is scaled to half the width by a quarter, for example 540 by 270 at
            // width 1080, so drawn at x = width/2 it fills the right half of the bottom edge.
            bday_tex = Bitmap.createScaledBitmap(bday_tex, (deviceWidth / 2), (deviceWidth / 4), true);
            // A supplied maskpipimage is used as is, and maskpip is skipped.
            if (maskpipimage != null) {
                this.maskpipimage = maskpipimage;
            } else {
                this.maskpipimage = maskpip();
            }
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            initBitmaps();
        } catch (Exception e) {
            go();
        }
    }


    private void go() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    /**
     * Makes 100 particles with hues stepping 100, 200, ..., each using a random image from falls
     * index 3 to 7, so falls needs at least eight entries.
     */
    private void initBitmaps() {
        this.bokehFallList.clear();
        Random random = new Random();
        int hue = 100;
        for (int i = 0; i < 100; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, hue);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(filter);
            bokehFallList.add(new BokeshFalling2(falls.get(random.nextInt(5) + 3), deviceWidth, paint));
            hue += 100;
        }
    }


    public int getImageLength() {
        return 12;
    }

    /**
     * The photo is drawn first. The mask is then drawn with DST_IN, which keeps the photo only
     * where the mask is opaque. The xfermode is then cleared so the frame is painted normally on
     * top.
     */
    private Bitmap maskpip() {
        Bitmap bitmap1 = result;
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(maskfinalbitmap, 0, canvas.getHeight()/2.5f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(shapeframe, 0, 0, paint);
        return bitmap1;
    }


    /**
     * maskpipimage is recycled even when it was passed in, so a caller must not reuse it after
     * detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.out.println("bvdfhbvjhdfh    ");
        recyBitmap(finalimage);
        recyBitmap(result);
        recyBitmap(bday_tex);
        recyBitmap(maskpipimage);
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


    public void recycleList(ArrayList<Bitmap> bitmapList) {
        if (bitmapList != null) {
            for (int i = 0; i < bitmapList.size(); i++) {
                if (bitmapList.get(i) != null) {
                    bitmapList.get(i).recycle();
                }
            }
            bitmapList.clear();
        }
    }

    // change of the swing angle per frame
    float rotationStep = 1;

    // current swing angle of the hanging picture
    float rotationAngle = 10;

    private ArrayList<Snow_Falling> flowerList = new ArrayList<>();

    private int alpha = 0;

    /**
     * Each call advances the animation one step. The caption's alpha rises by 4 after it is drawn
     * and is capped at 255, so the first frame draws it invisible and it is fully visible after 64
     * frames.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = finalimage;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        canvas.save();
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(bday_tex, (deviceWidth / 2), deviceWidth - bday_tex.getHeight(), paint);
        alpha = alpha + 4;
        if (alpha > 255) {
            alpha = 255;
        }
        rotationAngle = rotationAngle + rotationStep; // increase or decrease angle in the current direction
        // Moves the point half the photo's width across and width/48 down to the origin, rotates
        // about it, then places it at the top centre, width/48 above the edge, so the photo swings
        // around that point.
        Matrix matrix = new Matrix();
        matrix.postTranslate(-maskpipimage.getWidth() / 2, -canvas.getWidth() / 48);
        matrix.postRotate(rotationAngle);
        matrix.postTranslate(canvas.getWidth() / 2, -canvas.getWidth() / 48);
        canvas.drawBitmap(maskpipimage, matrix, null);
        canvas.restore();
        // reverse the swing direction at the limits
        if (rotationAngle > canvas.getWidth() / 48) {
            rotationStep = -0.6f;
        } else if (rotationAngle <= -canvas.getWidth() / 48) {
            rotationStep = 0.6f;
        }
        for (int i = 0; i < bokehFallList.size(); i++) {
            bokehFallList.get(i).drawLeaf(canvas);
            bokehFallList.get(i).handleFalling(0);
        }
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return finalimage;
    }

    ArrayList<BokeshFalling2> bokehFallList = new ArrayList<>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (videosave) {
                // lastimage counts recorded frames as a float, and progress is lastimage/180*100,
                // so frame 45 gives 25.
                if (lastimage < 180) {
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    int angle = (int) ((lastimage / 180f) * 100);
                    ((Interfaceclass) context).onframecapture(angle);
                    System.out.println("vbfdhvbhf       1111111111        " + String.valueOf(angle));
                    screen_recorder.recordBitmap(bitmap);
                    invalidate();
                    lastimage = lastimage + 1f;
                } else if (lastimage == 180) {
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        lastimage = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                // pause only affects preview; during a save, draws keep being scheduled.
                if (!pause) {
                    invalidate();
                }
            }
        } catch (Exception e) {
            go();
        }
    }

    /**
     * Starts a save: takes the overlay, resets the frame count, rebuilds the particles, picks up
     * the current music track if there is one (otherwise music_path keeps its earlier value), and
     * creates the recorder before the invalidate that starts capture.
     */
    public void setsavetrue(Bitmap bitmap, boolean videosave) {
        this.frontbitmap = bitmap;
        this.videosave = videosave;
        lastimage = 0;
        pause = false;
        initBitmaps();
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(
                context,
                file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, this.FIXED_VAL);
        screen_recorder.mixure(music_path, getImageLength());
        invalidate();
    }

    /**
     * No rebuild is needed, because getBitmap reads blurbitmap on every frame.
     */
    public void setblurbitmap(Bitmap bitmap) {
        this.blurbitmap = bitmap;
        invalidate();
    }

    public void pauseVideo(boolean b) {
        this.pause = b;
        invalidate();
    }
}
