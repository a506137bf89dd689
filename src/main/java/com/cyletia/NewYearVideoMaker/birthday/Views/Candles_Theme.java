/*
 * Animates thirteen hue-tinted candle bitmaps rising side by side over a square canvas of side
 * size, each above a tiled column that fades out, and can record the animation as a video. getimg
 * renders one frame into a fresh size×size bitmap and advances the per-candle state in alphas and
 * candleY, so every call is one animation step. onDraw either redraws a preview on every pass or,
 * once setsavetrue8 turns recording on, resets state through initial() and hands 270 frames to
 * ScreenRecorder2 while reporting progress to the context. Exceptions are routed to the context
 * when it implements ErrorInView.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Candles_Theme extends View {

    ArrayList<Bitmap> candleBitmaps = new ArrayList<>();
    ArrayList<Paint> filterPaints = new ArrayList<>();
    ArrayList<Paint> fillPaints = new ArrayList<>();
    Paint textPaint;
    Context context;
    int size;
    int index;
    Bitmap background;
    float baseY;
    float offsetX;
    float offsetY;
    ArrayList<Float> landedX;
    ArrayList<Float> landedY;
    String[] letters;
    float floorY;
    boolean[] lit;
    int[] hueAngles;
    /**
     * Alpha of each column's fill paint, 255 after a reset and lowered by 5 per step to 0; it also
     * decides when the next candle may start.
     */
    int[] alphas;
    int[] flameHeights;
    /**
     * Top y of each candle bitmap, starting at size, which places it wholly below the visible
     * frame.
     */
    float[] candleY;
    Bitmap tile;
    int baseSize;
    int frameCount = 0;
    /**
     * Cleared by setsavetrue8 so the first recorded frame calls initial() and the video starts
     * from the beginning of the animation.
     */
    boolean initialized = false;
    private int FIXED_VAL = 2000;
    boolean recording;
    boolean finished;
    private ScreenRecorder2 screen_recorder;
    private String music_path;
    private File file;
    private boolean pause = false;
    private BitmapShader fillBMPshader;
    private ErrorInView errorInView;
    Bitmap overlay;

    public Candles_Theme(Context context, ArrayList<Bitmap> candleBitmaps, Bitmap background, int size, Bitmap tile) {
        super(context);

        this.context = context;
        // A context that is not an ErrorInView makes this cast throw; the exception is swallowed
        // and errorInView stays null, so reportError then does nothing.
        try {
            errorInView= (ErrorInView) context;
        }catch (Exception e){

        }
        // Any failure here, such as an empty candleBitmaps list at get(0), is reported through
        // reportError instead of thrown.
        try {
        
        this.size = size;
        this.index = 0;
        this.candleBitmaps = candleBitmaps;
        this.background = background;
        baseY = this.size;
        offsetX = 0;
        offsetY = 0;
        landedX = new ArrayList<>();
        landedY = new ArrayList<>();
        letters = new String[] { "H", "A", "P", "P", "Y", "B", " I", "R", "T", "H", "D", "A", "Y" };
        floorY = this.size - candleBitmaps.get(0).getHeight();
        lit = new boolean[] { false, false, false, false, false, false, false, false, false, false, false, false, false, };

        hueAngles = new int[] { 12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675 };
        alphas = new int[] { 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255 };
        flameHeights = new int[] { size, size, size, size, size, size
                , size, size, size, size, size, size, size };
        candleY = new float[] { size, size, size, size, size, size
                , size, size, size, size, size, size, size };
        this.tile = tile;
        baseSize = this.size;
            file = new File(Constants.birthday_creation, Constants.getVideoName());

        initial();
        }catch (Exception ev){
            reportError();
        }
    }

    /**
     * Same step as the i > 0 branch of getimg for one column k; k must be at least 1 because
     * alphas[k - 1] is read.
     */
    private void do_anim2(int k, Canvas canvas) {
            canvas.drawRect(size / 13 * k, size, ((k + 1) * (size / 13))+10, 0, fillPaints.get(k));
            canvas.drawBitmap(candleBitmaps.get(k), size / 13 * k, candleY[k], filterPaints.get(k));


            if (alphas[k] > 0) {
                if (alphas[k - 1] < 100) {
                    alphas[k] -= 5;
                    fillPaints.get(k).setAlpha(alphas[k]);
                    if (candleY[k] > size - candleBitmaps.get(0).getHeight())
                        candleY[k] -= 5;
                }
            }
    }
    private void reportError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    public int getImageLength() {
        return 18;
    }

    /**
     * Each call allocates a new bitmap, draws background, optional overlay and all columns, and
     * advances the animation one step.
     */
    Bitmap getimg() {
        //create a new bitmap
        Bitmap temp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        //create a canvas around the bitmap
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay!=null){
            canvas.drawBitmap(overlay, 0, 0, null);
        }

        //the first candle fades in at once, each next one starts after the previous one's fill dropped below alpha 100
        for (int i = 0; i < 13; i++){
                // Candle 0 is advanced before it is drawn and needs no predecessor; columns 1 to
                // 12 are drawn first and advanced afterwards, so their change shows on the next
                // call.
                if (i == 0){
                    if (alphas[0] > 0) {
                        alphas[0] -= 5;
                        fillPaints.get(0).setAlpha(alphas[0]);

                        if (candleY[0] > size - candleBitmaps.get(0).getHeight())
                            candleY[0] -= 5;
                    }

                    canvas.drawRect(0, size, size / 13, 0, fillPaints.get(0));

                    canvas.drawBitmap(candleBitmaps.get(0), 0, candleY[0], filterPaints.get(0));

                } else{
                    // With size 1080, size / 13 is 83 in integer division, so column 3 spans x 249
                    // to 342, reaching 10 px into the next column; column 0 has no such extra
                    // width.
                    canvas.drawRect(size / 13 * i, size, ((i + 1) * (size / 13))+10, 0, fillPaints.get(i));
                    canvas.drawBitmap(candleBitmaps.get(i), size / 13 * i, candleY[i], filterPaints.get(i));

                    if (alphas[i] > 0) {
                        // Column i - 1 was already updated earlier in this same call, so candle 0
                        // reaches alpha 95 on call 32 and candle 1 starts on that call; in general
                        // candle k starts on call 31k + 1 after a reset and needs 51 calls to fade
                        // fully.
                        if (alphas[i - 1] < 100) {
                            alphas[i] -= 5;
                            fillPaints.get(i).setAlpha(alphas[i]);
                            // Steps of 5 stop once candleY is no longer above the first bitmap's
                            // floor line, so a candle can end up to 4 px above that line.
                            if (candleY[i] > size - candleBitmaps.get(0).getHeight())
                                candleY[i] -= 5;
                        }
                    }

                }
        }

        return temp;
    }

    /**
     * Resets the animation: arrays return to their start values and both paint lists are cleared
     * before being refilled with thirteen entries each, so repeated calls do not stack paints.
     */
    public void initial() {
        index = 0;
        filterPaints.clear();
        fillPaints.clear();
        hueAngles = null;
        alphas = null;
        lit = null;
        letters = null;
        baseY = size;
        offsetX = 0;
        offsetY = 0;
        flameHeights = new int[] { size, size, size, size, size, size
                , size, size, size, size, size, size, size };
        candleY = new float[] { size, size, size, size, size, size
                , size, size, size, size, size, size, size };
        baseSize = size;
        letters = new String[] { "H", "A", "P", "P", "Y", "B", " I", "R", "T", "H", "D", "A", "Y" };
        floorY = size - candleBitmaps.get(0).getHeight();
        lit = new boolean[] { false, false, false, false, false, false, false, false, false, false, false, false, false, };

        hueAngles = new int[] { 12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675 };
        alphas = new int[] { 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255 };

        for (int i = 0; i < lit.length; i++){
            //apply a hue filter to each candle
            ColorMatrix cm = new ColorMatrix();
            Constants.adjustHue(cm, hueAngles[i]);

            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);

            Paint p = new Paint();
            p.setColorFilter(cmcf);

            filterPaints.add(p);
        }
        // One shader over the tile is shared by all thirteen fill paints; only each paint's alpha
        // differs, so fading one column leaves the others unchanged.
        fillBMPshader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        for (int i = 0; i < lit.length; i++) {

            Paint fillPaint = new Paint();
            fillPaint.setAlpha(255);

            fillPaint.setShader(fillBMPshader);
            fillPaints.add(fillPaint);
        }

        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(size / 15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
        if(recording){

                if(frameCount<270){

                    if (!initialized) {
                        initial();
                        initialized = true;
                    }

                    Bitmap bitmap = getimg();


                    canvas.drawBitmap(bitmap, 0, 0, null);


                    // Progress percent, e.g. frame 135 gives 50; the cast truncates and frameCount
                    // stays below 270 here, so this value tops out at 99.
                    int ret= (int) ((((float) frameCount)/270f)*100f);
                    ((Interfaceclass)context).onframecapture(ret);
                    screen_recorder.recordBitmap(bitmap);
                    // invalidate() schedules the next onDraw, which is what moves recording
                    // forward one frame at a time.
                    invalidate();

                    frameCount++;

            }else if(frameCount==270){

                    // Frame 270 is drawn once more, advancing the animation, but is not passed to
                    // the recorder.
                    Bitmap bitmap = getimg();

                    canvas.drawBitmap(bitmap, 0, 0, null);


                    // Once the recording completes, frameCount goes back to 0 and recording ends,
                    // so a later draw shows the preview again.
                    if (screen_recorder.finishRecording()) {
                        // If finishRecording returns false, this branch neither resets frameCount
                        // nor calls invalidate, so it runs again only when something else redraws
                        // the view.
                        finished = true;
                        frameCount=0;
                        recording=false;
                        ((Interfaceclass)context).onframecapture(file);
                    }
                }

        }else{
            System.out.println("vvvvvvvv");
            canvas.drawBitmap(getimg(), 0, 0, null);
            invalidate();
        }}catch (Exception ex){
            // On every path an exception skips the invalidate call, so the redraw loop stops after
            // the error is reported.
            reportError();
        }
    }

    public void recyBitmap(Bitmap candleKJ) {
        if (candleKJ != null) {
            candleKJ.recycle();
        }
    }

    /**
     * Recycles each non-null bitmap and then empties the list; a null list is ignored.
     */
    public void recycleList(ArrayList<Bitmap> bitmapArrayList) {
        if (bitmapArrayList != null) {
            for (int i = 0; i < bitmapArrayList.size(); i++) {
                if (bitmapArrayList.get(i) != null)
                    bitmapArrayList.get(i).recycle();
            }
            bitmapArrayList.clear();
        }
    }

    public void setsavetrue8(Bitmap overlay,boolean tru) {
        this.overlay = overlay;
        recording = tru;
        initialized = false;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // A new recorder for the same file is created on every call, even when tru is false, using
        // the app's video size, 15f and FIXED_VAL.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, (float) 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
