/*
 * Animates a square birthday scene as a custom View. It builds each frame off-screen in getBitmap,
 * then either only shows it or also passes it to a ScreenRecorder2 to make a video with music. The
 * constructor stores the caller's bitmaps, opens the recorder if asked, loads the text and heart
 * images, and calls init to lay out mirrored pairs of FallingViews. Each onDraw calls getBitmap
 * once and invalidates, so offsets, alphas and particle lists advance one step per draw;
 * resetFallingViews rewinds that motion.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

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
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.birthday.StabeConstansts;
import com.cyletia.NewYearVideoMaker.birthday.falling_classes.FallingViews;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class MaskView extends View {
    /**
     * Opacity of the birthday text in getBitmap. It starts at 0, rises by 4 per frame once the
     * falling phase begins, and resetFallingViews does not reset it.
     */
    private int alpha;

    Bitmap rotatingBitmap;
    boolean keepOverlay;
    Bitmap overlayBitmap;
    Context context;
    boolean drawing;
    private Bitmap bday_tex;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    private ArrayList<FallingViews> list_fallingview1, list_fallingview2;
    Bitmap maskSource, fixedBitmap;
    int size, spacing;
    Bitmap fallingBitmap;
    private Bitmap frontbitmap;
    private Bitmap bitmap7;
    private boolean takebitmaps;
    private int frameCount;
    private File file;
    private ScreenRecorder2 screen_recorder;
    private String music_path;
    private Bitmap bitmappp6, bitmappp5;
    float[] xFactors, yFactors;
    /**
     * baseY anchors the falling-view layout. offsetX and offsetY place the rotated bitmap; this
     * class always sets and changes them together, so they stay equal.
     */
    float baseY, halfBaseY, offsetX, offsetY;
    /**
     * alphaFront fades bitmap4 and bitmap3, and alphaBack fades fixedBitmap; getBitmap changes
     * both at the end of each frame.
     */
    int sizeValue, alphaFront = 255, alphaBack = 0;
    Bitmap fallingFrame, loveBitmap1, loveBitmap2;
    /**
     * onDraw adds one heart per draw to each of these four lists, up to 51 each; the first two use
     * loveBitmap1 and the last two use loveBitmap2.
     */
    private ArrayList<StabeConstansts> list_stabeConstansts = new ArrayList<>();
    private ArrayList<StabeConstansts> list_stabeConstansts2 = new ArrayList<>();
    private ArrayList<StabeConstansts> list_stabeConstansts3 = new ArrayList<>();
    private ArrayList<StabeConstansts> list_stabeConstansts4 = new ArrayList<>();
    private boolean pause = false;
    /**
     * value1 copies sizeValue and is passed as both size arguments of each new StabeConstansts;
     * FIXED_VAL goes to the ScreenRecorder2 constructor.
     */
    private int value1, FIXED_VAL = 2000;
    private ErrorInView errorInView;
    float doubleSize;

    public MaskView(Context context, Bitmap rotatingBitmap, Bitmap maskSource1, int sizeValue, Bitmap bitmap3,
                    Bitmap bitmap4, Bitmap bitmap5, Bitmap fixedBitmap, Bitmap bitmap7, boolean take_bitmaps, Bitmap front_bitmap_20) {
        super(context);
        // If the context does not implement ErrorInView, the cast throws, the exception is ignored
        // and errorInView stays null, so reportError then does nothing.
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception ignored) {
        }
        try {
            this.fixedBitmap = fixedBitmap;
            this.maskSource = maskSource1;
            this.context = context;
            this.rotatingBitmap = rotatingBitmap;
            this.bitmap3 = bitmap3;
            this.bitmap4 = bitmap4;
            this.bitmap7 = bitmap7;
            this.frontbitmap = front_bitmap_20;
            this.takebitmaps = take_bitmaps;
            // The output file and recorder are created only here, when recording is requested; the
            // record branch of onDraw uses both.
            if (takebitmaps) {
                file = new File(Constants.birthday_creation, Constants.getVideoName());
                pause = false;

                if (MyApplication.getInstance().getMusicData() != null)
                    music_path = MyApplication.getInstance().getMusicData().track_data;
                // The 15.0f matches the 15 frames per second counted in onDraw, and mixure gets
                // the same 18 seconds that getImageLength returns. music_path stays null when the
                // application holds no music data.
                screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
                screen_recorder.mixure(music_path, 18);
                // Schedules the first onDraw, which starts the capture loop.
                invalidate();
            }

            this.bitmappp6 = bitmap5;
            list_fallingview1 = new ArrayList<>();
            list_fallingview2 = new ArrayList<>();
            this.sizeValue = sizeValue;
            fallingBitmap = bitmap5;
            this.value1 = sizeValue;
            bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birtrhday_texty);
            // The text is scaled to a square of half the view size, e.g. 500 by 500 for sizeValue
            // 1000, and is drawn at the left edge, halfway down.
            bday_tex = Bitmap.createScaledBitmap(bday_tex, sizeValue / 2, sizeValue / 2, true);

            loveBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_love1);
            loveBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_love2);
            // init must run after bitmap3, bitmap4 and maskSource are stored, since
            // createMaskBitmap reads them, and after the falling lists exist, since it fills
            // list_fallingview1. Any exception in this setup goes to reportError.
            init(sizeValue, rotatingBitmap, bitmap5);
        } catch (Exception e) {
            reportError();
        }
    }

    /**
     * Passes failures to the context when it implements ErrorInView; otherwise they are dropped.
     */
    private void reportError() {
        if (errorInView != null)
            errorInView.onError();
    }

    /**
     * Fills list_fallingview1 with two FallingViews per table index, one at +x and one mirrored at
     * -x. x is baseY + size*0.7*xFactor. y is baseY - size/10 (integer division), minus
     * size*1.3*yFactor for the first 11 indices and plus it for the rest. With sizeValue 1000,
     * index 3 gives baseY 470, x 586.67 and 353.33, and y 470 - 100 - 77.63 = 292.37. The loop
     * runs over yFactors.length, so xFactors must be at least as long; both hold 59 entries.
     */
    private void init(int sizeValue, Bitmap bitmap, Bitmap bitmap5) {
        xFactors = new float[]{
                0F, 0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f, 0.3375f,
                0.375F, 0.10416667f, 0.16666667f, 0.22916667f, 0.2875f, 0.40000000f, 0.40625f, 0.40208334f, 0.38958332f,
                0.37083334f, 0.33333334f, 0.3125f, 0.27500000f, 0.23333333f, 0.18750000f, 0.13541667f, 0.08125f, 0F, 0.05208333f,
                0.31666666f, 0.32291666f, 0.31250000f, 0.29583332f, 0.26041666f, 0.22500000f, 0.17916667f, 0.12916666f, 0.07500000f,
                0F, 0.05208333f,
                0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f, 0.16666667f, 0.11875f, 0.07083333f, 0.05208333f,
                0.10416667f, 0.16666667f, 0.15208334f, 0.10416667f, 0.06666667f,
                0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.004166667f};
        yFactors = new float[]{
                0f, 0.022248240f, 0.046838410f, 0.059718970f, 0.058548010f, 0.045667450f, 0.024590160f,
                0.00117096f, 0.004683841f, 0.019906320f, 0.019906320f, 0.003512881f, 0.024590160f, 0.053864170f, 0.083138170f,
                0.115925060f, 0.1440281f, 0.172131150f, 0.200234190f,
                0.225995320f, 0.249414520f, 0.270491800f, 0.291569080f, 0.311475400f, 0.042154570f, 0.019906320f, 0.024590160f, 0.059718970f,
                0.097189700f, 0.132318500f, 0.159250590f,
                0.188524590f, 0.214285720f, 0.241217800f, 0.262295070f,
                0.083138170f, 0.057377050f, 0.036299770f, 0.021077280f, 0.024590160f, 0.059718970f, 0.097189700f, 0.132318500f, 0.165105390f, 0.188524590f,
                0.214285720f, 0.100702580f, 0.079625290f, 0.065573770f, 0.104215460f, 0.129976590f, 0.155737700f, 0.165105390f, 0.200234190f, 0.243559720f, 0.288056220f,
                0.329039800f, 0.329039800f, 0.124121780f};

        this.size = sizeValue;
        baseY = sizeValue * 4.7f / 10f;
        halfBaseY = sizeValue * 5.0f / 10f;
        doubleSize = sizeValue + sizeValue;
        // Both offsets start at size plus the rotated bitmap's height, which puts its anchor
        // outside the size-by-size frame.
        offsetX = sizeValue + bitmap.getHeight();
        offsetY = sizeValue + bitmap.getHeight();
        bitmappp5 = createMaskBitmap();
        spacing = sizeValue / 8;
        for (int xx = 0; xx < yFactors.length; xx++) {
            if (xx < 11) {
                list_fallingview1.add((new FallingViews(size, baseY + sizeValue * 7 * xFactors[xx] / 10f, baseY - size / 10 - sizeValue * 6.5f * yFactors[xx] / 5f, bitmap5)));
                list_fallingview1.add((new FallingViews(size, baseY + sizeValue * 7 * -xFactors[xx] / 10f, baseY - size / 10 - sizeValue * 6.5f * yFactors[xx] / 5f, bitmap5)));
            } else {
                list_fallingview1.add((new FallingViews(size, baseY + sizeValue * 7 * xFactors[xx] / 10f, baseY - size / 10 + sizeValue * 6.5f * yFactors[xx] / 5f, bitmap5)));
                list_fallingview1.add((new FallingViews(size, baseY + sizeValue * 7 * -xFactors[xx] / 10f, baseY - size / 10 + sizeValue * 6.5f * yFactors[xx] / 5f, bitmap5)));
            }
        }
    }

    /**
     * Returns a new bitmap the size of bitmap3 holding maskSource cut to bitmap4's alpha. Both are
     * drawn at the origin, so any part outside bitmap3's bounds is lost.
     */
    private Bitmap createMaskBitmap() {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap3.getWidth(), bitmap3.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(resultBitmap);
        Paint mCanvasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCanvasPaint.setAntiAlias(true);
        mCanvasPaint.setFilterBitmap(true);
        mCanvasPaint.setDither(true);
        mCanvas.drawBitmap(maskSource, 0, 0, mCanvasPaint);
        // keep maskSource only where bitmap4 is opaque
        mCanvasPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(bitmap4, 0, 0, mCanvasPaint);
        mCanvasPaint.setXfermode(null);
        return resultBitmap;
    }

    /**
     * Renders one step of the falling views into a new size-by-size bitmap, also kept in
     * fallingFrame. Each view is advanced with update(false) before its life is checked. Views at
     * zero life or below go to list_fallingview2 and are not drawn; the rest are drawn with
     * bitmappp6.
     */
    private Bitmap drawFallingFrame(boolean endIndex, boolean cutBehind) {
        fallingFrame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fallingFrame);
        for (int x = 0; x < list_fallingview1.size(); x++) {
            drawing = false;
            list_fallingview1.get(x).update(false);
            if (list_fallingview1.get(x).life <= 0) {
                list_fallingview2.add(list_fallingview1.get(x));
            } else {
                if (x < 59)
                    list_fallingview1.get(x).draw(canvas, new Paint(), bitmappp6);
                else
                    list_fallingview1.get(x).draw(canvas, new Paint(), bitmappp6);
            }
        }
        // This second pass removes from the active list the expired entries it finds, while
        // list_fallingview2 keeps its own references to them.
        if (list_fallingview1.size() > 0) {
            for (int x = 0; x < list_fallingview1.size(); x++) {
                if (list_fallingview1.get(x).life <= 0)
                    list_fallingview1.remove(x);
            }
        }
        return fallingFrame;
    }

    /**
     * Builds one full frame and advances the animation one step, so every call moves the scene.
     * From bottom to top the layers are bitmap7, the optional frontbitmap, then (late in the run)
     * particles, hearts and text, then bitmap4, the rotated bitmap, bitmap3, fixedBitmap and the
     * overlay.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        cv.drawBitmap(bitmap7, 0, 0, null);
        if (frontbitmap != null)
            cv.drawBitmap(frontbitmap, 0, 0, null);


        paint.setAlpha(alphaFront);
        paint2.setAlpha(alphaBack);
        Matrix matrix = new Matrix();
        // The canvas width equals size. With size 1000 and a rotated bitmap 200 tall, offsetY
        // starts at 1200 and first drops below 625 on the 117th call (1200 - 5*116 = 620).
        if (offsetY < cv.getWidth() / 1.6f) {
            matrix.reset();
            System.out.println("ppppppppppppppp");
            Bitmap bitmap1 = drawFallingFrame(true, true);
            // Uses the same 1.2 scale and pivot as the bitmap4 and bitmap3 layers drawn after it.
            // Because bitmap1 is the same size as the canvas, both translation terms come to zero.
            matrix.postScale(1.2f, 1.2f, bitmap4.getWidth() / 2, bitmap4.getHeight() / 2);
            matrix.postTranslate((cv.getWidth() - bitmap1.getWidth()) / 2, (cv.getHeight() - bitmap1.getHeight()) / 1.3f);
            cv.drawBitmap(bitmap1, matrix, null);

            // Only the first 20 entries of lists 3 and 2 are drawn, while the loops for lists 4
            // and 1 cover the whole list.
            int indexF = Math.min(20, list_stabeConstansts3.size());
            for (int ii = 0; ii < indexF; ii++) {
                StabeConstansts pp = list_stabeConstansts3.get(ii);
                pp.setType("0");
                pp.draw(cv, true);
            }

            for (int ii = 0; ii < list_stabeConstansts4.size(); ii++) {
                StabeConstansts pp = list_stabeConstansts4.get(ii);
                pp.setType("1");
                pp.draw(cv, false);
            }

            indexF = Math.min(20, list_stabeConstansts.size());
            for (int ii = 0; ii < list_stabeConstansts.size(); ii++) {
                StabeConstansts pp = list_stabeConstansts.get(ii);
                pp.setType("0");
                pp.draw(cv, true);
            }
            indexF = Math.min(20, list_stabeConstansts2.size());
            for (int ii = 0; ii < indexF; ii++) {
                StabeConstansts pp = list_stabeConstansts2.get(ii);
                pp.setType("1");
                pp.draw(cv, false);
            }

            Paint paint1 = new Paint();
            paint1.setAlpha(alpha);
            // The text fades in by 4 per frame: starting from 0, it reaches the 255 cap on the
            // 64th step (4*64 = 256).
            cv.drawBitmap(bday_tex, 0, size / 2, paint1);
            alpha += 4;
            if (alpha > 255) {
                alpha = 255;
            }
        }

        matrix.reset();
        matrix.postScale(1.2f, 1.2f, bitmap4.getWidth() / 2, bitmap4.getHeight() / 2);
        matrix.postTranslate((cv.getWidth() - bitmap4.getWidth()) / 2, (cv.getHeight() - bitmap4.getHeight()) / 1.3f);
        // bitmap4 and bitmap3 both use alphaFront, so they fade out together; the rotated bitmap
        // drawn between them is always fully opaque.
        cv.drawBitmap(bitmap4, matrix, paint);
        matrix.reset();
        // The rotation is about the origin and comes before the translation, so the bitmap's
        // top-left corner lands at (offsetX, offsetY).
        matrix.postRotate(131.12f);
        matrix.postTranslate(offsetX, offsetY);
        cv.drawBitmap(rotatingBitmap, matrix, null);
        matrix.reset();
        matrix.postScale(1.2f, 1.2f, bitmap4.getWidth() / 2, bitmap4.getHeight() / 2);
        matrix.postTranslate((cv.getWidth() - bitmap4.getWidth()) / 2, (cv.getHeight() - bitmap4.getHeight()) / 1.3f);
        cv.drawBitmap(bitmap3, matrix, paint);
        // fixedBitmap sits at about 0.45 and 0.52 of size and fades in through alphaBack.
        cv.drawBitmap(fixedBitmap, size / 2.2f, size / 1.93f, paint2);
        // With size 1000 and height 200, alphaBack rises 10 per frame from the 96th call, when the
        // offset of 725 is within the 726.3 threshold, reaching 210 by the 116th. From the 117th
        // call both alphas drop 30 per frame, so alphaFront goes from 255 to 0 in 9 frames.
        if (offsetX < size / 1.6f) {
            alphaBack = alphaBack - 30;
            if (alphaBack < 0)
                alphaBack = 0;
            alphaFront = alphaFront - 30;
            if (alphaFront < 0)
                alphaFront = 0;
        } else {
            if (offsetY <= size / 1.9f + rotatingBitmap.getHeight()) {
                alphaBack = alphaBack + 10;
                if (alphaBack > 255)
                    alphaBack = 255;
            }
        }
        // The offsets move after drawing, so the next call uses the new position: 75 pixels per
        // second at 15 frames per second.
        offsetX -= 5;
        offsetY -= 5;

        // The overlay set by resetFallingViews is drawn last, above every other layer.
        if (overlayBitmap != null)
            cv.drawBitmap(overlayBitmap, 0, 0, null);

        return bitmap;
    }

    /**
     * Returns the same 18 seconds used by the recorder and by onDraw's frame limit.
     */
    public int getImageLength() {
        return 18;
    }

    /**
     * Restores the starting alphas and offsets and rebuilds list_fallingview1 with init's layout.
     * The text alpha, heart lists, frameCount and recording flag stay as they are, and the new
     * overlay is drawn on top of every later frame.
     */
    public void resetFallingViews(Bitmap overlayBitmap1, boolean keepOverlay1) {
        keepOverlay = keepOverlay1;
        overlayBitmap = overlayBitmap1;
        alphaFront = 255;
        alphaBack = 0;
        offsetX = size + rotatingBitmap.getHeight();
        offsetY = size + rotatingBitmap.getHeight();
        list_fallingview1.clear();
        list_fallingview2.clear();
        for (int xx = 0; xx < yFactors.length; xx++) {
            if (xx < 11) {
                list_fallingview1.add((new FallingViews(size, baseY + size * 7 * xFactors[xx] / 10f, baseY - size / 10 - size * 6.5f * yFactors[xx] / 5f, bitmappp6)));
                list_fallingview1.add((new FallingViews(size, baseY + size * 7 * -xFactors[xx] / 10f, baseY - size / 10 - size * 6.5f * yFactors[xx] / 5f, bitmappp6)));
            } else {
                list_fallingview1.add((new FallingViews(size, baseY + size * 7 * xFactors[xx] / 10f, baseY - size / 10 + size * 6.5f * yFactors[xx] / 5f, bitmappp6)));
                list_fallingview1.add((new FallingViews(size, baseY + size * 7 * -xFactors[xx] / 10f, baseY - size / 10 + size * 6.5f * yFactors[xx] / 5f, bitmappp6)));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the three bitmaps this class decodes itself are recycled here; the bitmaps passed
        // in are not.
        recyBitmap(bday_tex);
        recyBitmap(loveBitmap1);
        recyBitmap(loveBitmap2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Each draw adds at most one heart to each list, so they stop growing at 51 after the
            // first 51 frames.
            if (list_stabeConstansts.size() < 51) {
                list_stabeConstansts.add(new StabeConstansts(loveBitmap1, value1, value1));
            }
            if (list_stabeConstansts2.size() < 51) {
                list_stabeConstansts2.add(new StabeConstansts(loveBitmap1, value1, value1));
            }
            if (list_stabeConstansts3.size() < 51) {
                list_stabeConstansts3.add(new StabeConstansts(loveBitmap2, value1, value1));
            }
            if (list_stabeConstansts4.size() < 51) {
                list_stabeConstansts4.add(new StabeConstansts(loveBitmap2, value1, value1));
            }
            if (takebitmaps) {
                // 15 frames per second for 18 seconds
                if (frameCount < (15 * 18)) {
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Progress is the share of the 270 frames already captured, e.g. frame 135
                    // gives 50. The context must implement Interfaceclass, or the cast throws and
                    // reportError runs.
                    int percent = (int) (frameCount / (float) (15 * 18) * 100);
                    ((Interfaceclass) context).onframecapture(percent);
                    // The frame is shown and recorded first, then invalidate asks for the next
                    // draw, which keeps the capture loop going.
                    screen_recorder.recordBitmap(bitmap);
                    invalidate();
                    frameCount++;
                } else if (frameCount == (15 * 18)) {
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    boolean done = screen_recorder.isFinished();
                    if (done) {
                        // Recording ends here, so a later redraw shows the preview again.
                        frameCount = 0;
                        takebitmaps = false;
                        ((Interfaceclass) context).onframecapture(file);
                    } else {
                        invalidate();
                    }
                }
            } else {
                // In preview mode the view redraws without end: each draw advances one step and
                // schedules the next.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                invalidate();
            }

        } catch (Exception e) {
            // An exception skips the invalidate that follows it in its branch, so the redraw loop
            // stops until something invalidates the view again.
            reportError();
        }
    }

    public void recyBitmap(Bitmap b) {
        if (b != null) {
            b.recycle();
        }
    }

    /**
     * Recycles each non-null bitmap and then empties the list; a null list is ignored.
     */
    public void recycleList(ArrayList<Bitmap> list) {
        if (list != null) {
            for (int ii = 0; ii < list.size(); ii++) {
                if (list.get(ii) != null) {
                    list.get(ii).recycle();
                }
            }
            list.clear();
        }
    }

    /**
     * Swaps the front bitmap and sets the recording flag. Turning recording on needs the file and
     * recorder, which the constructor creates only when given take_bitmaps true, and frameCount is
     * not reset here.
     */
    public void setsavetrue13(Bitmap front_bitmap, boolean take_bitmaps) {
        this.frontbitmap = front_bitmap;
        this.takebitmaps = take_bitmaps;
    }
}
