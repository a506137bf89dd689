/*
 * Renders an animated square scene as a custom View and can capture a fixed run of its frames into
 * a video file. getBitmap builds every frame from scratch: background, optional overlay, a corner
 * image pinned bottom-right, a bobbing floating image, 50 falling leaf sprites, and frame images
 * revealed one more every 10 frames. The constructor runs initBoquefall and init, which create the
 * sprites and compute all positions that getBitmap reads. onDraw either loops the preview by
 * invalidating after each draw or, once setsavetrue11 turns capture on, feeds 270 frames to a
 * ScreenRecorder2 and reports progress and the finished file through the host Context.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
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

public class Gietar extends View {
    /**
     * Layers of each frame: backgroundBitmap at the origin, overlayBitmap over it when set,
     * cornerBitmap at the bottom-right corner and floatingBitmap at floatingX/floatingY.
     */
    Bitmap backgroundBitmap, extraBitmap, cornerBitmap, floatingBitmap, overlayBitmap;
    /**
     * designHeight comes from the constructor's mainrelativewidth argument and drives the vertical
     * frame positions; canvasSize is the side of the square output bitmap. frameXn/frameYn are the
     * fixed top-left corners of frameBitmaps entry n, set in init. frameCounter counts frames
     * within the 130-frame reveal cycle.
     */
    int designHeight, canvasSize,frameX0=0,frameX1=0,frameX2=0,frameX3=0,
            frameX4=0,frameX5=0,frameX6=0,frameX7=0,frameX8=0,frameX9=0,frameX10=0,frameX11=0,
            frameX12=0,frameY0=0,frameY1=0,frameY2=0,frameY3=0,frameY4=0,frameY5=0,frameY6=0,
            frameY7=0,frameY8=0,frameY9=0,frameY10=0,frameY11=0,frameY12=0,frameCounter=0;
    Context context;
    int floatingX, floatingY;
    private File file;
    /**
     * decrease is shared by both axes of the floating image's bounce; first makes the capture-time
     * reset in onDraw happen once.
     */
    private boolean decrease, first;
    Random random = new Random();
    ArrayList<BokeshFalling2> bokehList = new ArrayList<BokeshFalling2>();
    ArrayList<Paint> paintList = new ArrayList<Paint>();
    ArrayList<Bitmap> photoBitmaps,frameBitmaps = new ArrayList<Bitmap>();
    int hueOffset = 0;
    private ArrayList<Allphotoframes_BottomBubble1> bottomtleafList = new ArrayList<Allphotoframes_BottomBubble1>();
    int leafHueOffset = 0;
    ArrayList<Bitmap> leafBitmaps = new ArrayList<Bitmap>();
    /**
     * takebitmaps selects capture mode in onDraw; recordedFrames counts frames handed to the
     * recorder, from 0 up to 270.
     */
    private boolean takebitmaps;
    private int recordedFrames;
    private String music_path;
    private ScreenRecorder2 screen_recorder;
    private boolean pause = false;
    private int FIXED_VAL = 2000;
    private ErrorInView errorInView;

    public Gietar(Context context, int mainrelativewidth, int CanvasSize, Bitmap background, Bitmap corner, Bitmap floating,ArrayList<Bitmap> frameBitmaps,ArrayList<Bitmap> photoBitmaps, Bitmap extra,ArrayList<Bitmap> leafBitmaps) {
        super(context);
        this.context = context;
        // If the Context does not implement ErrorInView the cast throws, errorInView stays null
        // and notifyError does nothing.
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception e) {

        }

        // canvasSize, leafBitmaps, floatingBitmap and frameBitmaps are assigned before
        // initBoquefall and init run, because both read them. Any exception here, such as a list
        // with too few entries, is reported through notifyError instead of failing construction.
        try {
            this.backgroundBitmap = background;
            this.cornerBitmap = corner;
            this.floatingBitmap = floating;
            this.extraBitmap = extra;
            this.designHeight = mainrelativewidth;
            this.canvasSize = CanvasSize;
            this.frameBitmaps = frameBitmaps;
            this.photoBitmaps = photoBitmaps;
            this.leafBitmaps = leafBitmaps;
            initBoquefall(hueOffset, this.photoBitmaps);
            init();
            // The output file name is fixed at construction, so every recording from this view
            // writes to the same file.
            this.file = new File(Constants.birthday_creation, Constants.getVideoName());
        } catch (Exception ex) {
            notifyError();
        }
    }

    private void notifyError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * Builds one new ARGB_8888 canvasSize-square frame per call and advances the animation state
     * (leaf sprites, floating position, frameCounter), so each call returns the next frame, not a
     * repeat.
     */
    Bitmap getBitmap() {

        Bitmap newBitmap = Bitmap.createBitmap(canvasSize,
                canvasSize, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newBitmap);
        newCanvas.drawBitmap(backgroundBitmap, 0, 0, null);

        if (overlayBitmap != null) {
            newCanvas.drawBitmap(overlayBitmap, 0, 0, null);
        }

        newCanvas.drawBitmap(cornerBitmap, canvasSize - cornerBitmap.getWidth(), canvasSize - cornerBitmap.getHeight(), null);
        newCanvas.drawBitmap(floatingBitmap, floatingX, floatingY, null);
        // Each leaf moves one step before it is drawn, so the leaves advance exactly once per
        // generated frame.
        if (bottomtleafList != null) {
            for (int i = 0; i < bottomtleafList.size(); i++) {
                Allphotoframes_BottomBubble1 ccc = bottomtleafList.get(i);
                ccc.handleFalling();
                ccc.drawLeaf(newCanvas);

            }

        }
        // The floating image moves 2 px per frame inside a 30 px band: starting at the bottom edge
        // (canvasSize minus its height) it climbs until 30 px higher, then sinks back.
        if (floatingY >= canvasSize - floatingBitmap.getHeight()) {
            decrease = true;
            System.out.println();
        } else if (floatingY <= canvasSize - floatingBitmap.getHeight() - 30) {
            decrease = false;
        }
        floatingY = decrease ? floatingY - 2 : floatingY + 2;

        // The horizontal check runs after the vertical step and reassigns the same decrease flag;
        // its band uses the bitmap's height and canvasSize/10, so with canvasSize 1000 and height
        // 200 X turns back at 700 and again at 670.
        if (floatingX >= canvasSize - floatingBitmap.getHeight()-canvasSize/10) {
            decrease = true;
            System.out.println();
        } else if (floatingX <= canvasSize - floatingBitmap.getHeight() - canvasSize/10 - 30) {
            decrease = false;
        }
        floatingX = decrease ? floatingX - 2 : floatingX + 2;
        // Each band of 10 frames draws one more frame image: frameCounter 45 falls in the under-50
        // branch and draws entries 0 to 4, and 120 to 129 draws all 13. frameBitmaps therefore
        // needs at least 13 entries.
        if(frameCounter < 10){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);}
        else if(frameCounter < 20){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
        }else if(frameCounter < 30){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
        }else if(frameCounter < 40){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
        }else if(frameCounter < 50){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
           newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
        }else if(frameCounter < 60){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
           newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
           newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
        }else if(frameCounter < 70){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
           newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
           newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
           newCanvas.drawBitmap(frameBitmaps.get(6), frameX6, frameY6, null);
        }else if(frameCounter < 80){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
           newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
           newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
           newCanvas.drawBitmap(frameBitmaps.get(6), frameX6, frameY6, null);
           newCanvas.drawBitmap(frameBitmaps.get(7), frameX7, frameY7, null);
        }else if(frameCounter < 90){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
            newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
            newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
            newCanvas.drawBitmap(frameBitmaps.get(6), frameX6, frameY6, null);
            newCanvas.drawBitmap(frameBitmaps.get(7), frameX7, frameY7, null);
            newCanvas.drawBitmap(frameBitmaps.get(8), frameX8, frameY8, null);
        }else if(frameCounter < 100){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
           newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
           newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
           newCanvas.drawBitmap(frameBitmaps.get(6), frameX6, frameY6, null);
           newCanvas.drawBitmap(frameBitmaps.get(7), frameX7, frameY7, null);
           newCanvas.drawBitmap(frameBitmaps.get(8), frameX8, frameY8, null);
           newCanvas.drawBitmap(frameBitmaps.get(9), frameX9, frameY9, null);
        }else if(frameCounter < 110){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
           newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
           newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
           newCanvas.drawBitmap(frameBitmaps.get(6), frameX6, frameY6, null);
           newCanvas.drawBitmap(frameBitmaps.get(7), frameX7, frameY7, null);
          newCanvas.drawBitmap(frameBitmaps.get(8), frameX8, frameY8, null);
          newCanvas.drawBitmap(frameBitmaps.get(9), frameX9, frameY9, null);
          newCanvas.drawBitmap(frameBitmaps.get(10), frameX10, frameY10, null);
        }else if(frameCounter < 120){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
            newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
            newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
            newCanvas.drawBitmap(frameBitmaps.get(6), frameX6, frameY6, null);
            newCanvas.drawBitmap(frameBitmaps.get(7), frameX7, frameY7, null);
            newCanvas.drawBitmap(frameBitmaps.get(8), frameX8, frameY8, null);
            newCanvas.drawBitmap(frameBitmaps.get(9), frameX9, frameY9, null);
            newCanvas.drawBitmap(frameBitmaps.get(10), frameX10, frameY10, null);
            newCanvas.drawBitmap(frameBitmaps.get(11), frameX11, frameY11, null);
        }else if(frameCounter < 130){
            newCanvas.drawBitmap(frameBitmaps.get(0), frameX0, frameY0, null);
            newCanvas.drawBitmap(frameBitmaps.get(1), frameX1, frameY1, null);
            newCanvas.drawBitmap(frameBitmaps.get(2), frameX2, frameY2, null);
            newCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
            newCanvas.drawBitmap(frameBitmaps.get(4), frameX4, frameY4, null);
            newCanvas.drawBitmap(frameBitmaps.get(5), frameX5, frameY5, null);
            newCanvas.drawBitmap(frameBitmaps.get(6), frameX6, frameY6, null);
            newCanvas.drawBitmap(frameBitmaps.get(7), frameX7, frameY7, null);
            newCanvas.drawBitmap(frameBitmaps.get(8), frameX8, frameY8, null);
            newCanvas.drawBitmap(frameBitmaps.get(9), frameX9, frameY9, null);
            newCanvas.drawBitmap(frameBitmaps.get(10), frameX10, frameY10, null);
            newCanvas.drawBitmap(frameBitmaps.get(11), frameX11, frameY11, null);
            newCanvas.drawBitmap(frameBitmaps.get(12), frameX12, frameY12, null);
        }else {
            // At 130 the counter restarts at 1 and this frame shows no frame images, so the reveal
            // repeats every 130 frames.
            frameCounter = 0; frameCounter++;
            return newBitmap;
        }

        frameCounter++;
        return newBitmap;


    }

    /**
     * The same 18 is passed to mixure in setsavetrue11; 270 captured frames divided by the 15f
     * given to the recorder also gives 18.
     */
    public int getImageLength() {

        return 18;
    }

    /**
     * Computes every sprite position from canvasSize, designHeight and bitmap sizes; must run
     * after the bitmaps are assigned. It reads frameBitmaps entries 0 to 11, and entry 12 only in
     * getBitmap.
     */
    public void init() {
        // The floating image starts at the bottom edge, canvasSize/10 in from the right, which is
        // the top of its vertical band, so the first step moves it up.
        floatingX = canvasSize - floatingBitmap.getWidth() - canvasSize/10;
        floatingY = canvasSize - floatingBitmap.getHeight();
        // First row (entries 0 to 4) starts at canvasSize/9; each next X adds half the width of
        // that next bitmap plus 10 px, so neighbouring images overlap.
        frameX0 = canvasSize / 9;
         frameX1 = frameX0 + frameBitmaps.get(1).getWidth()/2+10;
        frameX2 = frameX1 + frameBitmaps.get(2).getWidth()/2+10;
        frameX3 = frameX2 + frameBitmaps.get(3).getWidth()/2+10;
        frameX4 = frameX3 + frameBitmaps.get(4).getWidth()/2+10;

        // Second row (entries 5 to 12) starts further left at canvasSize/12 and steps the same
        // way; frameX12 uses the width of entry 11.
        frameX5= canvasSize / 12;
        frameX6 = frameX5 + frameBitmaps.get(5).getWidth()/2+10;
        frameX7 = frameX6 + frameBitmaps.get(6).getWidth()/2+10;
        frameX8 = frameX7 + frameBitmaps.get(7).getWidth()/2+10;
        frameX9 = frameX8 + frameBitmaps.get(8).getWidth()/2+10;
        frameX10 = frameX9 + frameBitmaps.get(9).getWidth()/2+10;
        frameX11 = frameX10 + frameBitmaps.get(10).getWidth()/2+10;
        frameX12 = frameX11 + frameBitmaps.get(11).getWidth()/2+10;

        // kk and kkk scale 50 and 60 against a 2000 base: designHeight 2000 gives kk 50 and kkk
        // 60, designHeight 1000 gives 25 and 30.
        int kk=(int)(designHeight * 50 / 2000.0F);
        int kkk=(int)(designHeight * 60 / 2000.0F);
         // Both rows use entry 0's height. With designHeight 2000 the first row sits at 666 + h/2,
         // and entries 1 to 4 rise by 12, 16, 25 and 50 px.
         frameY0= designHeight / 3+frameBitmaps.get(0).getHeight()/2 ;

         frameY1=designHeight / 3+frameBitmaps.get(0).getHeight()/2-kk/4;
        frameY2=designHeight / 3+frameBitmaps.get(0).getHeight()/2-kk/3;
        frameY3=designHeight / 3+frameBitmaps.get(0).getHeight()/2-kk/2;

        frameY4=designHeight / 3+frameBitmaps.get(0).getHeight()/2-kk/1;

        // The second row sits one image height lower, at designHeight/3 + 3h/2; with kkk 60
        // entries 6 to 12 rise by 12, 15, 20, 30, 60, 30 and 20 px, while entry 5 keeps the base.
        frameY5= designHeight / 3+frameBitmaps.get(0).getHeight()*3/2;

        frameY6=designHeight / 3+frameBitmaps.get(0).getHeight()*3/2-kkk/5;

        frameY7=designHeight / 3+frameBitmaps.get(0).getHeight()*3/2-kkk/4;
        frameY8=designHeight / 3+frameBitmaps.get(0).getHeight()*3/2-kkk/3;
        frameY9=designHeight / 3+frameBitmaps.get(0).getHeight()*3/2-kkk/2;

        frameY10=designHeight / 3+frameBitmaps.get(0).getHeight()*3/2-kkk;
        frameY11=designHeight / 3+frameBitmaps.get(0).getHeight()*3/2-kkk/2;
        frameY12=designHeight / 3+frameBitmaps.get(0).getHeight()*3/2-kkk/3;

    }

    /**
     * Clearing all three lists first lets this run again (as onDraw does before capture) without
     * piling up sprites. The hueOffset parameter is changed only locally.
     */
    public void initBoquefall(int hueOffset, ArrayList<Bitmap> photoBitmaps) {
        ColorMatrix colorMatrix;
        Paint cmPaint;
        Bitmap randomBokeh;
        ColorMatrixColorFilter ad;
        bokehList.clear();
        bottomtleafList.clear();
        paintList.clear();
        leafHueOffset = 0;

        for (int i = 0; i < 150; i++) {
            colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, hueOffset);
            ad = new ColorMatrixColorFilter(
                    colorMatrix);
            cmPaint = new Paint();
            cmPaint.setColorFilter(ad);
            // random.nextInt(1) is always 0, so every one of the 150 items uses photoBitmaps entry
            // 3, which must exist.
            randomBokeh = photoBitmaps.get(random
                    .nextInt(1) + 3);
            bokehList.add(new BokeshFalling2(randomBokeh, canvasSize, null));
            hueOffset += 100;
        }

        // Each of the 50 leaves picks leafBitmaps entry 0, 1 or 2 at random, so that list needs at
        // least three bitmaps; paintList entry k gets hue 100*k and lines up with leaf k.
        for (int k = 0; k < 50; k++) {
            colorMatrix = new ColorMatrix();
            Constants.adjustHue(colorMatrix, leafHueOffset);
            ad = new ColorMatrixColorFilter(colorMatrix);
            Paint ll = new Paint();
            ll.setColorFilter(ad);
            bottomtleafList.add(new Allphotoframes_BottomBubble1(
                    leafBitmaps.get(random.nextInt(3)),
                    canvasSize,
                    canvasSize, null));

            paintList.add(ll);
            leafHueOffset+=100;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Capture mode: the first captured frame resets sprites and positions so the recording
            // starts from the initial layout, not wherever the preview left off.
            if (takebitmaps) {
                if (recordedFrames < 270) {
                    if (!first) {

                        initBoquefall(0, photoBitmaps);
                        init();
                        first = true;
                    }

                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap,0,0,null);
                    // Progress runs from 0 to 99 while capturing. For example, recordedFrames 135
                    // gives 50.
                    int percent = (int) ((float) recordedFrames / 270.0f * 100.0f);
                    // A Context that does not implement Interfaceclass makes this cast throw,
                    // which the catch turns into notifyError.
                    Interfaceclass inter = (Interfaceclass) Gietar.this.context;
                    inter.onframecapture(percent);
                    // invalidate schedules the next onDraw, so capture runs one frame per draw
                    // pass until recordedFrames reaches 270.
                    screen_recorder.recordBitmap(bitmap);
                    invalidate();
                    recordedFrames++;
                } else if (recordedFrames == 270) {
                    canvas.drawBitmap(getBitmap(),0,0,null);
                    if (screen_recorder.finishRecording()) {
                        takebitmaps = false;
                        recordedFrames = 0;
                        Interfaceclass inter = (Interfaceclass) Gietar.this.context;
                        inter.onframecapture(file);
                    }
                }

            } else {
                // Preview mode animates without recording by invalidating after every draw.
                System.out.println("jjjjjjjjjjjj");
                canvas.drawBitmap(getBitmap(),0,0,null);
                invalidate();
            }
        } catch (Exception e) {
            notifyError();
        }

    }

    /**
     * Recycles a single bitmap and ignores null.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles every non-null bitmap in the list and then empties it; a null list is ignored.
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
     * Starts capture when takebitmaps is true. bmmp1 becomes the overlay drawn above the
     * background in every frame.
     */
    public void setsavetrue11(Bitmap bmmp1,  boolean takebitmaps) {
        this.overlayBitmap = bmmp1;
        this.takebitmaps = takebitmaps;
        pause = false;
        // Without music data, music_path keeps its previous value, which is null until a track has
        // been set.
        if(MyApplication.getInstance().getMusicData() != null){
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // A new recorder is created on every call, writing to the file chosen in the constructor
        // at the application's video size.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path ,18);
        // invalidate triggers the first onDraw, which begins the capture loop.
        invalidate();
    }
}
