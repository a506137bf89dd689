/*
 * Builds an animated birthday frame in one reused square bitmap and draws it as a view that
 * redraws itself. A photo sits under a fog layer made of a blurred image with a mask on top. Each
 * frame a tilted strip of the fog is erased a little wider, showing the photo and a birthday
 * caption, while a tilted frame slides right with the strip and falling particles and an optional
 * overlay are drawn on top. onDraw advances earasewidth and earasehand, which maskpip,
 * maskBirthdaypip and getFinalimage read to place the strip, caption and frame. Preview loops
 * every 120 frames; a save started by setsavetrue, which creates the ScreenRecorder2, sends 180
 * frames to the recorder.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

public class PipView3 extends View {
    ArrayList<Paint> paintList = new ArrayList<>();
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    private Context context;
    private Bitmap blurbitmap;
    private Bitmap mask;
    private Bitmap shapeframe;
    private Bitmap buluandfogimage;
    private ArrayList<BokeshFalling2> bitmaps_fall = new ArrayList<>();
    private int deviceWidth;
    private int earasewidth;
    private int earasehand;
    private Bitmap balloon;
    private Bitmap maskfinalbitmap;
    private boolean videosave;
    private Bitmap frontbitmap;
    private String music_path;
    private ScreenRecorder2 screen_recorder;
    private File file;
    private int framescreate;
    private ArrayList<Bitmap> falls;
    private Bitmap result, result1, bday_tex;
    private int mm;
    private boolean pause = false;
    private int FIXED_VAL = 2000;
    private ErrorInView errorInView;

    public PipView3(Context context, int deviceWidth, Bitmap bitmap, Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, ArrayList<Bitmap> rainbitmaps, Bitmap balloon, boolean mm, ArrayList<Bitmap> falls) {
        super(context);
        this.context = context;
        try {
            // If the context does not implement ErrorInView, the cast throws, the exception is
            // swallowed and errorInView stays null, so go() then reports nothing.
            errorInView = (ErrorInView) context;
        } catch (Exception e) {

        }

        // Any failure while preparing the bitmaps, such as a null argument, is passed to go()
        // instead of being thrown, and the view is left partly set up.
        try {
            this.blurbitmap = blurbitmap;
            this.mask = mask;
            this.deviceWidth = deviceWidth;
            // The revealed strip starts at one 48th of the width, for example 22 px at width 1080.
            // earasehand starts half a frame width left of the edge, so the frame first appears
            // half off screen.
            earasewidth = (deviceWidth / 48);
            earasehand = -(shapeframe.getWidth()/2);
            this.shapeframe = shapeframe;
            // The photo is scaled to the mask's size so it lines up with the fog layer, which is
            // drawn at the same origin.
            this.maskfinalbitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);
            this.balloon = balloon;
            this.rainbitmaps = rainbitmaps;
            this.buluandfogimage = getimage();
            // result holds the fog layer with its erased strip and result1 holds the finished
            // frame; both are reused on every frame.
            result = Bitmap.createBitmap(deviceWidth, deviceWidth, Bitmap.Config.ARGB_8888);
            result1 = Bitmap.createBitmap(deviceWidth, deviceWidth, Bitmap.Config.ARGB_8888);
            bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_hb);
            // The caption is scaled to three quarters of the width by one ninth, for example 810
            // by 120 at width 1080.
            bday_tex = Bitmap.createScaledBitmap(bday_tex, (deviceWidth * 3 / 4), (deviceWidth / 9), true);
            // The output file is named once here, so every save from this view writes to the same
            // file.
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            this.falls = falls;
            initBitmaps();
        } catch (Exception e) {
            go();
        }
    }

    private ArrayList<Bitmap> rainbitmaps;

    /**
     * Draws back to front into result1: photo, fog with its erased strip, caption, the frame
     * rotated 15 degrees at x = earasehand, particles, then the overlay. Each particle is moved
     * one step after it is drawn, so every call advances the particle animation.
     */
    private Bitmap getFinalimage() {
        Canvas canvas = new Canvas(result1);
        canvas.drawBitmap(maskfinalbitmap, 0, 0, null);
        canvas.drawBitmap(maskpip(), 0, 0, null);
        canvas.drawBitmap(maskBirthdaypip(),0,0,null);
        canvas.save();
        canvas.rotate(15);
        canvas.drawBitmap(shapeframe, earasehand, 0, null);
        canvas.restore();
        for (int i = 0; i < bitmaps_fall.size(); i++) {
            bitmaps_fall.get(i).drawLeaf(canvas);
            bitmaps_fall.get(i).handleFalling(0);
        }
        if (frontbitmap!=null){
            canvas.drawBitmap(frontbitmap,0,0,null);
        }
        return result1;
    }

    /**
     * Lays the mask over the blurred image in a new bitmap. maskpip repaints from this each frame,
     * so setblurbitmap must rebuild it for a new blur to show.
     */
    private Bitmap getimage() {
        Bitmap bitmap1 = Bitmap.createBitmap(deviceWidth, deviceWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, null);
        return bitmap1;
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * Rebuilds 100 particles, each tinted with a hue 100 above the last (100, 200, ...) and using
     * a random image from falls index 2 to 6, so falls needs at least seven entries or this
     * throws.
     */
    private void initBitmaps() {
        this.bitmaps_fall.clear();
        Random random = new Random();
        int hue = 100;
        for (int i = 0; i < 100; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, hue);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(filter);
            bitmaps_fall.add(new BokeshFalling2(falls.get(random.nextInt(5) + 2), deviceWidth, paint));
            hue += 100;
        }
    }

    public int getImageLength() {
        return 12;
    }

    /**
     * Recycles each non-null bitmap in the list and then empties it; a null list is ignored.
     */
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

    /**
     * Only the bitmaps this view created are recycled; the mask, frame and blurred image passed in
     * are left to the caller.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyBitmap(maskfinalbitmap);
        recyBitmap(buluandfogimage);
        recyBitmap(result);
        recyBitmap(result1);
        recyBitmap(bday_tex);
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Repaints the fog over result, then draws a fully transparent bitmap with DST_IN, which
     * clears result wherever it lands. The cleared area is a strip earasewidth wide and half the
     * height tall, rotated 15 degrees and starting width/7 down. As onDraw widens earasewidth,
     * more of the photo beneath shows in result1.
     */
    private Bitmap maskpip() {
        Bitmap bitmap1 = result;
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(buluandfogimage, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        System.out.println("bcdsbchjsdb      2222222222     " + earasewidth + "----------" + earasehand);
        Bitmap bitmap = Bitmap.createBitmap(earasewidth, canvas.getHeight() / 2, Bitmap.Config.ARGB_8888);
        System.out.println("csvjcsd          " + earasewidth + "-------" + canvas.getHeight() / 2);
        canvas.save();
        canvas.rotate(15);
        Paint paint1 = new Paint();
        canvas.drawBitmap(bitmap, 0, canvas.getWidth() / 7f, paint);
        canvas.restore();
        return bitmap1;
    }

    /**
     * Adds the caption to result in the same rotated strip position, using a plain paint so the
     * caption is painted rather than used as a mask.
     */
    private Bitmap maskBirthdaypip() {
        Bitmap bitmap1 = result;
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap bitmap = getNamedBitmap(earasewidth, canvas.getHeight() / 2);
        System.out.println("csvjcsd          " + earasewidth + "-------" + canvas.getHeight() / 2);
        canvas.save();
        canvas.rotate(15);
        Paint paint1 = new Paint();
        canvas.drawBitmap(bitmap, 0, canvas.getWidth() / 7f, paint1);
        canvas.restore();
        return bitmap1;
    }

    /**
     * The caption is drawn into a bitmap only earasewidth wide, offset deviceWidth/6.5 to the
     * right and aligned to the bottom, so it is cut off at the strip edge. It comes into view only
     * once the strip is wider than that offset; at width 1080 that is past 166 px, after seven 22
     * px steps.
     */
    private Bitmap getNamedBitmap(int earasewidth, int i) {
        Bitmap bitmap1 = Bitmap.createBitmap(earasewidth, i, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        canvas.drawBitmap(bday_tex, (this.deviceWidth / 6.5f), i - bday_tex.getHeight(), paint);
        return bitmap1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (videosave) {
                if (framescreate < 180) {
                    // The strip and frame grow by width/48 per frame only while the frame's x is
                    // left of the width minus a fifth of the frame width. After that they hold
                    // still while frames keep recording.
                    if (earasehand < (canvas.getWidth() - (shapeframe.getWidth() / 5))) {
                        earasewidth += (canvas.getWidth() / 48);
                        earasehand += (canvas.getWidth() / 48);
                        System.out.println("bcdsbchjsdb           " + earasewidth + "----------" + earasehand);
                    }
                    Bitmap bitmap = getFinalimage();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Progress percent for the host, for example frame 90 of 180 gives 50.
                    int angle = (int) ((framescreate / 180f) * 100);
                    ((Interfaceclass) context).onframecapture(angle);
                    screen_recorder.recordBitmap(bitmap);
                    // Each draw schedules the next one, so the 180 frames are produced back to
                    // back whether or not pause is set.
                    invalidate();
                    framescreate = framescreate + 1;
                } else if (framescreate == 180) {
                    Bitmap bitmap = getFinalimage();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Finishing may take several draws. Until it reports done, another draw is
                    // scheduled here.
                    if (screen_recorder.finishRecording()) {
                        framescreate = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    } else {
                        invalidate();
                    }
                }
            } else {
                // Preview runs a 120-frame cycle, then resets the strip, the frame position and
                // the counter so the reveal starts over.
                if (framescreate < 120) {
                    if (earasehand < (canvas.getWidth() - (shapeframe.getWidth() / 5))) {
                        earasewidth += (canvas.getWidth() / 48);
                        earasehand += (canvas.getWidth() / 48);
                    }
                    framescreate = framescreate + 1;
                } else {
                    earasewidth = (deviceWidth / 48);
                    earasehand = -(shapeframe.getWidth()/2);
                    framescreate = 0;
                }
                Bitmap bitmap = getFinalimage();
                canvas.drawBitmap(bitmap, 0, 0, null);
                // pause only stops scheduling the next preview draw; a later invalidate, such as
                // from pauseVideo(false), resumes it.
                if (!pause) {
                    invalidate();
                }
            }
        } catch (Exception e) {
            go();
        }
    }

    /**
     * Starts a save: resets the reveal and counter, rebuilds the particles, takes the current
     * music track if the app has one (otherwise music_path keeps its earlier value), and creates
     * the recorder before the invalidate that begins capture. bitmap is drawn over every frame;
     * null means no overlay.
     */
    public void setsavetrue(Bitmap bitmap, boolean videosave) {
        this.frontbitmap=bitmap;
        this.videosave = videosave;
        earasewidth = (deviceWidth / 48);
        earasehand = -(shapeframe.getWidth()/2);
        this.framescreate=0;
        initBitmaps();
        pause = false;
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
     * The fog layer is rebuilt because maskpip reads buluandfogimage, not blurbitmap, on each
     * frame.
     */
    public void setblurbitmap(Bitmap bitmap) {
        this.blurbitmap = bitmap;
        this.buluandfogimage = getimage();
        invalidate();
    }

    public void pauseVideo(boolean b) {
        this.pause=b;
        invalidate();
    }
}
