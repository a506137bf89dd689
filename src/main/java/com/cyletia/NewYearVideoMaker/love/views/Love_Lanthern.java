/*
 * Renders an animated scene in a custom View: a source photo with four layers of falling sprites,
 * a text bitmap set on the bottom edge and an optional front overlay, all drawn by getBitmap into
 * one reused bitmap. While previewing, onDraw calls invalidate to keep redrawing, and it adds one
 * sprite to each layer per frame until each layer holds 51. After setsavetrue, each of the next
 * 270 frames also goes to a ScreenRecorder2, with progress percentages sent to the hosting
 * context, which gets the output file once recording completes. Exceptions are passed to the
 * context's onError when it implements ErrorInViewLove.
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
import com.cyletia.NewYearVideoMaker.love.Falls.Petaals_Falling;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_Lanthern extends View {



    /**
     * Created anew in setsavetrue, which also turns videosave on, so it is set before onDraw
     * records.
     */
    public  ScreenRecorder2 screen_recorder;
    /**
     * Read from the application's music data; stays null, or keeps its last value, when no music
     * is selected.
     */
    public  String music_path;
    private Context context;
    private ErrorInViewLove errorInView;
    private File file;
    private Bitmap blurbitmap, mask, shapeframe, maskfinalbitmap, bubble,maskpipimage,petalb;
    /**
     * flowerList and flowerList1 spawn from bubble, the two lists ending in b from petalb;
     * setsavetrue empties all four.
     */
    private ArrayList<Petaals_Falling> flowerList = new ArrayList<>();
    private ArrayList<Petaals_Falling> flowerList1 = new ArrayList<>();
    private ArrayList<Petaals_Falling> flowerListb = new ArrayList<>();
    private ArrayList<Petaals_Falling> flowerList1b = new ArrayList<>();
    /**
     * Frames recorded so far, 0 to 270; a float so the progress division is not truncated.
     */
    private float lastimage;
    private Bitmap  result;
    /**
     * Drawn last on every frame once setsavetrue supplies it.
     */
    private Bitmap frontbitmap;
    /**
     * Every getBitmap call draws into this same bitmap, so a returned frame is overwritten by the
     * next call.
     */
    private Bitmap finalimage;

    public int FIXED_VAL =   2000;
    private boolean videosave;
    int canvasSize;
    Bitmap sourceImage, textBitmap;

    boolean enabled;

    public Love_Lanthern(Context context,int canvasSize, Bitmap sourceImage, Bitmap blurBitmap, Bitmap mask, Bitmap shapeframe, Bitmap bubble, Bitmap flower,Bitmap shpmask, boolean enabled) {
        super(context);
        this.enabled = enabled;
        this.context = context;
        try {
            // A context that does not implement ErrorInViewLove throws ClassCastException here,
            // leaving errorInView null so go() reports nothing.
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }

        try {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            this.sourceImage = sourceImage;
            this.blurbitmap = blurBitmap;
            this.mask = mask;
            this.shapeframe = shapeframe;
            // Resized to the mask's dimensions so maskpip can combine the two pixel for pixel from
            // the origin.
            this.maskfinalbitmap = Bitmap.createScaledBitmap(sourceImage, mask.getWidth(), mask.getHeight(), true);
            this.bubble = bubble;
            this.petalb = flower;
            this.canvasSize = canvasSize;
            textBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.lanther_text);



            this.result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
            finalimage = Bitmap.createBitmap(sourceImage.getWidth(), sourceImage.getHeight(), Bitmap.Config.ARGB_8888);
            // A supplied shape mask is used as is; otherwise one is built from the photo, mask and
            // frame.
            if(shpmask!=null)
            {this.maskpipimage = shpmask;}
            else
            {this.maskpipimage = maskpip();}

        } catch (Exception e) {
            // A failure here, such as a null bitmap argument, leaves later fields unset and
            // triggers the error callback.
            go();
        }
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    private Bitmap maskpip() {

        Canvas canvas = new Canvas(result);
        // Clears result so nothing from an earlier use shows through.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Matrix matrix = new Matrix();
        matrix.setScale(0.8f,0.8f);
        canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);
        // DST_IN keeps the photo already drawn only where the mask has alpha; transparent mask
        // pixels erase it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(shapeframe, 0, 0, paint);
        return result;
    }
    public Bitmap getBitmap() {
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(sourceImage, 0,0, null);
        // Only the first 20 sprites of this petal layer move and draw, though the list grows to
        // 51.
        int n2 = Math.min(20, flowerListb.size());
        for (int i = 0; i <n2; i++) {
            flowerListb.get(i).handleFalling("0");
            flowerListb.get(i).drawLeaf(canvas, true);
        }
        for (int i = 0; i < flowerList1b.size(); i++) {
            flowerList1b.get(i).handleFalling("1");
            flowerList1b.get(i).drawLeaf(canvas, false);
        }
        // Puts the text a sixth of its own width from the left with its bottom edge on canvasSize;
        // a 600×200 text on a 1080 canvas lands at (100, 880).
        canvas.drawBitmap(textBitmap, textBitmap.getWidth()/6, canvasSize-textBitmap.getHeight(),null);
        // The bubble layers draw after the text, so they pass in front of it while the petal
        // layers pass behind.
        n2 = Math.min(20, flowerList.size());
        for (int i = 0; i <flowerList.size(); i++) {
            flowerList.get(i).handleFalling("0");
            flowerList.get(i).drawLeaf(canvas, true);
        }
        n2 = Math.min(20, flowerList1.size());
        for (int i = 0; i <n2; i++) {
            flowerList1.get(i).handleFalling("1");
            flowerList1.get(i).drawLeaf(canvas, false);
        }
        if(frontbitmap!=null)
        {
            canvas.drawBitmap(frontbitmap,0,0,null);

        }
        return finalimage;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // maskpipimage may be the shpmask passed in, so the caller's bitmap is recycled here as
        // well.
        recyBitmap(maskfinalbitmap);
        recyBitmap(textBitmap);
        recyBitmap(result);
        recyBitmap(finalimage);
        recyBitmap(maskpipimage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {


            Petaals_Falling fl;

            // Each check adds one sprite while a layer holds fewer than 51, so every layer reaches
            // 51 after 51 draws and then stops growing.
            if (flowerList.size() < 51) {
                fl = new Petaals_Falling(bubble, canvasSize, canvasSize);
                flowerList.add(fl);
            }

            if (flowerList1.size() < 51) {
                fl = new Petaals_Falling(bubble, canvasSize, canvasSize);
                flowerList1.add(fl);
            }

            if (flowerListb.size() < 51) {
                fl = new Petaals_Falling(petalb, canvasSize, canvasSize);
                flowerListb.add(fl);
            }

            if (flowerList1b.size() < 51) {
                fl = new Petaals_Falling(petalb, canvasSize, canvasSize);
                flowerList1b.add(fl);
            }


            if (videosave) {
                if (lastimage < 270) {

                    Bitmap rBitmap = getBitmap();
                    canvas.drawBitmap(rBitmap, 0,0, null);
                    // Progress percentage; lastimage 135 gives (135 / 270) * 100 = 50.
                    int i = (int) ((lastimage / 270) * 100);
                    ((Interfaceclass) context).onframecapture(i);
                    screen_recorder.recordBitmap(rBitmap);
                    lastimage += 1;
                    // Schedules the next frame, so recording advances one frame per draw.
                    invalidate();
                } else {

                    // After 270 frames the latest composition keeps showing; this branch schedules
                    // no redraw, so completion is checked only when another draw happens.
                    canvas.drawBitmap(getBitmap(), 0,0, null);

                    if (screen_recorder.isRecordingComplete()) {

                        // Reset so a later setsavetrue records again from frame 0.
                        lastimage = 0f;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                canvas.drawBitmap(getBitmap(), 0,0, null);
                // Preview loops by invalidating on every draw.
                invalidate();
            }
        } catch (Exception e)
        {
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



    public void setblurbitmap(Bitmap f1) {
        this.blurbitmap = f1;
        invalidate();
    }

    public void setsavetrue(Bitmap frontbitmap, boolean savetrue) {
        this.frontbitmap=frontbitmap;
        this.videosave = savetrue;
        // Emptied so the recorded video begins with sprites spawning from nothing.
        flowerListb.clear();
        flowerList1b.clear();
        flowerList.clear();
        flowerList1.clear();
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;

        }

        // Writes to the file chosen at construction, at the application's video size.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
