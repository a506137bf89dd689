/*
 * Renders a birthday-cake animation into square bitmaps of side size, shown as a live preview or
 * also passed to a screen recorder with an optional music track. getBitmap draws the first phase:
 * the cake drops and wobbles, five candles slide in and the title rises, and after the title has
 * rested long enough it snapshots the scene through getCakeBitmap and sets finalPhase. getBitmap2
 * then shrinks that snapshot, after which tinted balloons are drawn and a text image fades in.
 * onDraw picks the phase, records up to 300 frames and reports progress and the finished file to
 * the context.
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
import android.os.Build;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.pip.Allphotoframes_BottomBubble;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Cake_Formation extends View {
    private int FIXED_VAL = 2 * 1000;
    Bitmap candleBitmap;
    int size, candle1X, candle3X, candle2X, cakeY, candle4X, candle5X;
    Bitmap cakeBitmap;
    int titleY;
    Bitmap titleBitmap;
    Bitmap backgroundBitmap, overlayBitmap;
    int step;
    private Bitmap finalBitmap;
    int initialSize;
    boolean candlesReady;
    private Bitmap bday_tex;
    float finalZ;
    float finalX;
    int textAlpha;
    private Matrix matrix;
    private boolean saved;
    private Bitmap front;
    private boolean takebitmaps;
    private int frameIndex;
    private ErrorInView errorInView;
    Context context;
    /**
     * mangle is the cake's current tilt in degrees, as passed to Matrix.postRotate, and direction
     * is the amount added to it each frame while the landed cake swings.
     */
    private float mangle = 0, direction = 0.4f;
    private ArrayList<Allphotoframes_BottomBubble> bottomtleafList;
    ArrayList<Paint> leafPaints = new ArrayList<>();
    /**
     * The tilt reverses at plus or minus maxAngle degrees; swingAmount is the per-frame step after
     * each reversal and shrinks by 0.2 at every positive turn.
     */
    int maxAngle = 2;
    float swingAmount = 0.5f;
    private String music_path;
    /**
     * titleVisible stays true while the title may still rise; finalPhase switches onDraw from
     * getBitmap to getBitmap2; finalScale is the snapshot scale used there.
     */
    boolean titleVisible = true;
    boolean finalPhase;
    float finalScale = 1.0f;
    private File file;
    private ScreenRecorder2 screen_recorder;
    Bitmap previewBitmap;
    private boolean pause;
    /**
     * Counts down from 255 by 3 per final-phase frame and is clamped at 0.
     */
    int fadeAlpha = 255;
    Paint fadePaint;
    /**
     * Counts frames drawn after the title has stopped; getBitmap enters the final phase once it
     * exceeds 15.
     */
    int settleFrames = 0;

    public Cake_Formation(Context context, int size, Bitmap cakeBitmap, Bitmap candleBitmap, Bitmap titleBitmap, Bitmap backgroundBitmap, Bitmap overlayBitmap, boolean flag, Bitmap front) {
        super(context);
        bottomtleafList = new ArrayList<>();
        this.context = context;
        pause = false;

        // The cast fails, and errorInView stays null, when the context does not implement
        // ErrorInView; go() then reports nothing.
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception e) {

        }
        try {
            this.candleBitmap = candleBitmap;
            this.previewBitmap = candleBitmap;

            this.size = size;
            this.cakeBitmap = cakeBitmap;

            this.titleBitmap = titleBitmap;
            this.overlayBitmap = overlayBitmap;
            this.backgroundBitmap = backgroundBitmap;
            takebitmaps = flag;


            // Recording is prepared only when flag is true: the output file is named through
            // Constants, and the current music track, if one is selected, is mixed in.
            if (takebitmaps) {
                file = new File(Constants.birthday_creation, Constants.getVideoName());
                pause = false;
                if (MyApplication.getInstance().getMusicData() != null) {
                    music_path = MyApplication.getInstance().getMusicData().track_data;
                }
                screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
                screen_recorder.mixure(music_path, 20);
                invalidate();

            }
            // Candles move step pixels per frame; with size 720 step is 24 and the stop line
            // size/6 is 120.
            step = size / 30;
            // The title starts below the bottom edge and only rises after the last candle has
            // arrived.
            titleY = size + titleBitmap.getHeight();
            // Odd-numbered candles start just off the left edge and move right; even-numbered ones
            // start at the right edge and move left.
            candle1X = -candleBitmap.getWidth();
            candle2X = size;
            candle3X = -candleBitmap.getWidth();
            candle4X = size;
            candle5X = -candleBitmap.getWidth();
            fadePaint = new Paint();
            initialSize = size;

            this.front = front;

            fadePaint.setAlpha(fadeAlpha);

            cakeY = 0;
            // Starting offset of the shrinking snapshot in getBitmap2; finalZ starts at 0.
            finalX = size / 9;

            bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_bday_text);
            // Scaled to half the view width while keeping its decoded height.
            bday_tex = Bitmap.createScaledBitmap(bday_tex, size / 2, bday_tex.getHeight(), true);
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_ballon1);
            ColorMatrix colorMatrix;
            int hue = 50;
            // 25 balloons, each tinted with a different hue
            for (int i = 0; i < 25; i++) {
                colorMatrix = new ColorMatrix();
                Constants.adjustHue(colorMatrix, hue);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);

                // Each balloon gets its own Paint so its tint stays separate; the hue starts at 50
                // and grows by 100 per balloon, and leafPaints holds the same Paint objects.
                Paint paint = new Paint();
                paint.setColorFilter(filter);

                // All balloons are created with the same start value, size/2.
                int positon = size - size / 2;
                Allphotoframes_BottomBubble leaf = new Allphotoframes_BottomBubble(bmp, size, positon, paint);
                bottomtleafList.add(leaf);
                leafPaints.add(paint);
                hue = hue + 100;

            }
        } catch (Exception e) {

            // Any failure while setting up, such as a null bitmap, is passed to the context's
            // ErrorInView handler.
            go();
        }

    }


    private void go() {
        if (errorInView != null)
            errorInView.onError();

    }

    /**
     * Draws one first-phase frame and advances the animation fields as a side effect, so each call
     * moves the scene one step; layers go background, optional front, overlay, title, cake, then
     * candles.
     */
    Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (front != null) {
            canvas.drawBitmap(front, 0, 0, null);
        }

        canvas.drawBitmap(overlayBitmap, 0, 0, null);
        if (titleVisible) {
            canvas.drawBitmap(titleBitmap, (size - titleBitmap.getWidth()) / 2, titleY, null);
            // once the last candle is in place the title slides up; the stop height depends on the API level
            if (candle5X >= size / 6) {
                // The title rises size/15 per frame until it passes an API-dependent stop:
                // size/6.5 below M, size/4 from M up to O_MR1, size/5 from O_MR1 on. With size 720
                // on API 28 that stop is 144, after which titleVisible turns false and the title
                // is drawn at its final y in the candle block.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (titleY > size / 6.5f) {
                        titleY = titleY - size / 15;
                        System.out.println("jjjjjj" + titleY);

                    } else {
                        titleVisible = false;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    if (titleY > size / 4) {
                        titleY = titleY - size / 15;
                        System.out.println("jjjjjj" + titleY);

                    } else {
                        titleVisible = false;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    if (titleY > size / 5) {
                        titleY = titleY - size / 15;
                        System.out.println("jjjjjj" + titleY);

                    } else {
                        titleVisible = false;
                    }
                }

            }
        }
        // While falling the cake is drawn unrotated and moves size/20 per frame, 36 pixels for
        // size 720; the last step can pass the landing line, and the next frame draws it at the
        // exact landing y.
        if (cakeY < size - cakeBitmap.getHeight()) {
            canvas.drawBitmap(cakeBitmap, 0, cakeY, null);
            cakeY = cakeY + size / 20;
        } else {
            // the landed cake wobbles with a shrinking swing until it settles
            if (swingAmount >= 0.1) {
                // Tilt starts at 0 and grows by 0.4; at +maxAngle it reverses with step -0.5 and
                // swingAmount drops to 0.3, at -maxAngle it reverses with +0.3, and so on, so each
                // swing is smaller until swingAmount falls below 0.1, when the tilt resets to 0
                // and the candles may appear.
                if (mangle >= maxAngle) {
                    direction = -swingAmount;
                    if (swingAmount > 0)
                        swingAmount = swingAmount - 0.2f;
                } else if (mangle <= -maxAngle) {
                    direction = swingAmount;
                }
                mangle += direction;
            } else {
                mangle = 0;
                candlesReady = true;
            }
            matrix.reset();
            // This local shadows the cakeY field and is the landing y; the field itself is no
            // longer advanced once landed.
            final float cakeY = size - cakeBitmap.getHeight();
            final float midX = cakeBitmap.getWidth() / 2;
            final float midY = cakeBitmap.getHeight() / 2;

            // Rotating about the bitmap's own centre before translating keeps the wobble pivoting
            // on the cake rather than on the canvas origin.
            matrix.postRotate(mangle, midX, midY);
            matrix.postTranslate(0, cakeY);

            canvas.drawBitmap(cakeBitmap, matrix, null);
        }
        if (candlesReady) {
            canvas.drawBitmap(candleBitmap, candle1X, size - cakeBitmap.getHeight() / 4 - candleBitmap.getHeight(), null);


            // The first candle starts only after the cake has landed; it stops at the first x at
            // or past size/6, so it may overshoot by up to step - 1 pixels.
            if (cakeY >= size - cakeBitmap.getHeight() && candle1X < size / 6) {
                candle1X = candle1X + step;
            }


            // Higher candles are narrower (x-scale 0.8, 0.6, 0.5, 0.4) and sit at larger multiples
            // of the candle height above the bottom edge.
            matrix.reset();
            matrix.postScale(0.8f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle2X, size - candleBitmap.getHeight() * 1.815f);
            canvas.drawBitmap(candleBitmap, matrix, null);

            // Each candle waits until the one before it has reached size/6, chaining the entrances
            // from one to five; candle 5 arriving in turn starts the title.
            if (candle1X >= size / 6 && candle2X > size / 6) {
                candle2X = candle2X - step;
            }

            matrix.reset();
            matrix.postScale(0.6f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle3X, size - candleBitmap.getHeight() * 2.5f);
            canvas.drawBitmap(candleBitmap, matrix, null);
            if (candle2X <= size / 6 && candle3X < size / 6) {
                candle3X = candle3X + step;
            }
            matrix.reset();
            matrix.postScale(0.5f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle4X, size - candleBitmap.getHeight() * 3.15f);
            canvas.drawBitmap(candleBitmap, matrix, null);
            if (candle3X >= size / 6 && candle4X > size / 6) {
                candle4X = candle4X - step;
            }

            matrix.reset();
            matrix.postScale(0.4f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle5X, size - candleBitmap.getHeight() * 3.7f);
            canvas.drawBitmap(candleBitmap, matrix, null);
            if (candle4X <= size / 6 && candle5X < size / 6) {
                candle5X = candle5X + step;
            }
            if (!titleVisible) {
                canvas.drawBitmap(titleBitmap, (size - titleBitmap.getWidth()) / 2, titleY, null);
                settleFrames++;
                System.out.println("uuvvvvvv");
                // Sixteen frames after the title stopped the final phase begins, and finalBitmap
                // is filled in the same call so getBitmap2 has a snapshot on the next frame.
                if (settleFrames > 15) {

                    finalPhase = true;
                    finalBitmap = getCakeBitmap();
                }
            }
        }
        return bitmap;
    }

    /**
     * Draws one final-phase frame: background, optional front, then the cake snapshot and later
     * the balloons and text, updating scale, offsets and alphas as it goes.
     */
    Bitmap getBitmap2() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (front != null) {
            canvas.drawBitmap(front, 0, 0, null);
        }

        if (finalPhase) {
            System.out.println("haiiiiii");
            Bitmap bmp = finalBitmap;


            System.out.println("pppppppppp......."+bmp.getHeight() + "          "+ bmp.getWidth());

            matrix.reset();
            matrix.postScale(finalScale, finalScale, bmp.getWidth() / 2, bmp.getHeight() / 2);
            matrix.postTranslate(finalX, finalZ);

            canvas.drawBitmap(bmp, matrix, null);
            // the cake snapshot shrinks and drifts towards the lower right
            if (finalScale > 0.7f) {
                // Each frame the scale drops by 0.012 and both offsets grow by size/180 (4 pixels
                // for size 720), so the shrink from 1.0 down to 0.7 takes roughly 25 frames.
                finalScale = finalScale - 0.012f;
                finalX = finalX+(size / 180);
                finalZ = finalZ+(size / 180);
            }
            fadeAlpha = fadeAlpha - 3;
            if (fadeAlpha < 0) {
                fadeAlpha = 0;
            }

            fadePaint.setAlpha(fadeAlpha);
        }

        // Balloons and text appear only after the scale has dropped below 0.7; before that only
        // the snapshot is drawn.
        if (finalScale < 0.7f) {


            // Each balloon is stepped with handleFalling and drawn on this frame's canvas.
            for (int i = 0; i < bottomtleafList.size(); i++) {

                Allphotoframes_BottomBubble tab = bottomtleafList.get(i);

                tab.handleFalling();
                tab.drawLeaf(canvas);
            }
            Paint paint = new Paint();
            paint.setAlpha(textAlpha);
            canvas.drawBitmap(bday_tex, 0, size / 2, paint);
            // Text alpha starts at 0 and grows by 4 per frame, reaching the 255 clamp after 64
            // frames.
            textAlpha = textAlpha + 4;
            if (textAlpha > 255) {
                textAlpha = 255;
            }


        }
        return bitmap;
    }


    // Same scene as getBitmap() without background layers, used as the snapshot for the final phase
    Bitmap getCakeBitmap() {
        // Each call also advances the shared animation fields and settleFrames just as getBitmap
        // does, so taking the snapshot moves the scene one step further, but it never sets
        // finalPhase or takes a snapshot itself.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();

        if (titleVisible) {
            canvas.drawBitmap(titleBitmap, (size - titleBitmap.getWidth()) / 2, titleY, null);
            if (candle5X >= size / 6) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (titleY > size / 6.5f) {
                        titleY = titleY - size / 15;
                        System.out.println("jjjjjj" + titleY);

                    } else {
                        titleVisible = false;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    if (titleY > size / 4) {
                        titleY = titleY - size / 15;
                        System.out.println("jjjjjj" + titleY);

                    } else {
                        titleVisible = false;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    if (titleY > size / 5) {
                        titleY = titleY - size / 15;
                        System.out.println("jjjjjj" + titleY);

                    } else {
                        titleVisible = false;
                    }
                }

            }
        }
        if (cakeY < size - cakeBitmap.getHeight()) {
            canvas.drawBitmap(cakeBitmap, 0, cakeY, null);
            cakeY = cakeY + size / 20;
        } else {
            if (swingAmount >= 0.1) {
                if (mangle >= maxAngle) {
                    direction = -swingAmount;
                    if (swingAmount > 0)
                        swingAmount = swingAmount - 0.2f;
                } else if (mangle <= -maxAngle) {
                    direction = swingAmount;
                }
                mangle += direction;
            } else {
                mangle = 0;
                candlesReady = true;
            }
            matrix.reset();
            final float cakeY = size - cakeBitmap.getHeight();
            final float midX = cakeBitmap.getWidth() / 2;
            final float midY = cakeBitmap.getHeight() / 2;

            matrix.postRotate(mangle, midX, midY);
            matrix.postTranslate(0, cakeY);

            canvas.drawBitmap(cakeBitmap, matrix, null);
        }
        if (candlesReady) {
            canvas.drawBitmap(candleBitmap, candle1X, size - cakeBitmap.getHeight() / 4 - candleBitmap.getHeight(), null);


            if (cakeY >= size - cakeBitmap.getHeight() && candle1X < size / 6) {
                candle1X = candle1X + step;
            }


            matrix.reset();
            matrix.postScale(0.8f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle2X, size - candleBitmap.getHeight() * 1.815f);
            canvas.drawBitmap(candleBitmap, matrix, null);

            if (candle1X >= size / 6 && candle2X > size / 6) {
                candle2X = candle2X - step;
            }

            matrix.reset();
            matrix.postScale(0.6f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle3X, size - candleBitmap.getHeight() * 2.5f);
            canvas.drawBitmap(candleBitmap, matrix, null);
            if (candle2X <= size / 6 && candle3X < size / 6) {
                candle3X = candle3X + step;
            }
            matrix.reset();
            matrix.postScale(0.5f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle4X, size - candleBitmap.getHeight() * 3.15f);
            canvas.drawBitmap(candleBitmap, matrix, null);
            if (candle3X >= size / 6 && candle4X > size / 6) {
                candle4X = candle4X - step;
            }

            matrix.reset();
            matrix.postScale(0.4f, 1f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix.postTranslate(candle5X, size - candleBitmap.getHeight() * 3.7f);
            canvas.drawBitmap(candleBitmap, matrix, null);
            if (candle4X <= size / 6 && candle5X < size / 6) {
                candle5X = candle5X + step;
            }
            if (!titleVisible) {
                canvas.drawBitmap(titleBitmap, (size - titleBitmap.getWidth()) / 2, titleY, null);
                settleFrames++;
                System.out.println("uuvvvvvv");

            }
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (takebitmaps) {
                // 300 frames are recorded, then the recorder is finished and the file reported
                if (frameIndex < 300) {
                    Bitmap bt;
                    if (!finalPhase) {
                        bt = getBitmap();
                        canvas.drawBitmap(bt, 0, 0, null);
                        // Progress is the percent of the 300 frames done, e.g. frame 150 gives 50;
                        // the context must implement Interfaceclass, or the cast throws and go()
                        // reports an error.
                        int progress = (int) (((float) this.frameIndex / (float) (300) * 100.0F));
                        ((Interfaceclass) context).onframecapture(progress);

                    } else {
                        bt = getBitmap2();
                        canvas.drawBitmap(bt, 0, 0, null);
                        int progress = (int) (((float) this.frameIndex / (float) (300) * 100.0F));
                        ((Interfaceclass) context).onframecapture(progress);
                    }


                    // The same bitmap shown on screen is handed to the recorder.
                    screen_recorder.recordBitmap(bt);
                    invalidate();

                    ++this.frameIndex;
                    System.out.println(":hhhhhhhhhhhhh            " + frameIndex);
                } else if (this.frameIndex == 300) {
                    canvas.drawBitmap(getBitmap2(), 0, 0, null);
                    boolean finished = this.screen_recorder.finishRecording();
                    if (finished) {
                        this.frameIndex = 0;
                        takebitmaps = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }

            } else {
                // Preview mode shows the current phase without recording and keeps redrawing.
                canvas.drawBitmap(!finalPhase ? getBitmap() : getBitmap2(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            go();
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        recyBitmap(bday_tex);

    }

    /**
     * Replaces the front layer drawn above the background and sets whether onDraw records frames.
     */
    public void setsavetrue7(Bitmap front, boolean takebitmaps) {
        this.front = front;
        this.takebitmaps = takebitmaps;
    }

    /**
     * Recycles every non-null bitmap in the list and then empties it; a null list is ignored.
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

    public void recyBitmap(Bitmap bit) {
        if (bit != null) {
            bit.recycle();
        }
    }

    public int getImageLength() {
        return 20;
    }


}
