/*
 * Animates a birthday scene on a square canvas and, on request, records its frames to a video
 * file. The constructor scales the photo and overlay to the mask size, builds 50 hue-shifted
 * falling particles and a text image, and reports any failure through go() to the hosting context
 * when it implements ErrorInView. Each onDraw composes one frame into the shared result bitmap:
 * blurred background, then the masked photo sliding down from above, then fading text, then
 * particles and an optional front overlay. setsavetrue resets the animation and creates a
 * ScreenRecorder2; while saving, 300 frames go to the recorder with progress reports, and the file
 * is handed to the context once finishing succeeds. Otherwise the preview loops every 300 frames
 * until paused.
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
import android.graphics.Rect;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.Butterfly.ButterFlyDrawable;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.Allphotoframes_BottomBubble1;
import com.cyletia.NewYearVideoMaker.birthday.falling_classes.ExplosionParticle;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView8 extends View {
    private final Context context;
    private Bitmap blurbitmap;
    private Bitmap finalbitmap = null;
    private Bitmap bubble = null;
    private Bitmap bday_tex;
    private ErrorInView errorInView;
    private ArrayList<Allphotoframes_BottomBubble1> bottomtleafList = new ArrayList<>();
    ArrayList<Paint> paintList = new ArrayList<>();
    /**
     * Oscillates between about -1 and 1, stepping by direction, and drives
     * flyDrawable.caculatMatrixs each frame.
     */
    private float framesrun = .05f;
    private float direction = .01f;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean videosave, pause = false;
    private ScreenRecorder2 screen_recorder;
    /**
     * lastimage counts frames from 0 to 300 in both recording and preview.
     */
    private int FIXED_VAL = 2000,
            lastimage,
            width,
            height,
            butterflymove, bubblemove;
    /**
     * Alpha of the text image, raised by 4 per frame and clamped, so it reaches 255 after 64
     * frames.
     */
    private int alpha;
    private String music_path;
    /**
     * Vertical offset of the masked photo; it starts at minus the photo height so the photo begins
     * just above the top edge.
     */
    private float y, buterflyspeed;
    private ArrayList<ExplosionParticle> explosionParticles;
    private ButterFlyDrawable flyDrawable;
    private Bitmap frontbitmap, mask, maskfinalbitmap, result;
    private File file;


    /**
     * height is set equal to width, so every frame is a width by width square.
     */
    public PipView8(Context context, Bitmap finalbitmap, Bitmap blurbitmap, Bitmap bubble, int width, Bitmap beebitmap, boolean is_image, Bitmap mask) {
        super(context);
        this.context = context;
        try {
            // If the context does not implement ErrorInView the cast fails, errorInView stays null
            // and go() does nothing.
            errorInView = (ErrorInView) context;
        } catch (Exception ex) {
        }
        try {
            buterflyspeed = 0.04f;
            this.finalbitmap = finalbitmap;
            this.blurbitmap = blurbitmap;
            this.width = width;
            this.height = width;
            this.bubble = bubble;
            this.mask = mask;
            // The photo is scaled to the mask size so the DST_IN pass in getFallingView lines up
            // pixel for pixel.
            maskfinalbitmap = Bitmap.createScaledBitmap(finalbitmap, mask.getWidth(), mask.getHeight(), true);
            this.bubble = Bitmap.createScaledBitmap(bubble, mask.getWidth(), mask.getHeight(), true);
            System.out.println("fbdhfgdhdg    " + maskfinalbitmap);
            y = -maskfinalbitmap.getHeight();
            System.out.println("fbdhfgdhdg    33333333");

            viewInit();
            System.out.println("fbdhfgdhdg    444444444");

            explosionParticles = new ArrayList<ExplosionParticle>();
            System.out.println("fbdhfgdhdg    555555");

            // This reads the constructor parameter bubble, not the scaled field, so the particle
            // bitmap is always width/16 square, e.g. 45 px for width 720.
            Bitmap bishutoform = Bitmap.createScaledBitmap(bubble, width / 16, width / 16, true);
            for (int i = 0; i < 30; i++) {
                explosionParticles.add(new ExplosionParticle((float) width, width / 3.2f, (width - bubble.getHeight() / 2), bishutoform));
            }
            bubblemove = -bubble.getHeight();

            butterflymove = -bubble.getHeight();
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bottomtleafList.clear();
            paintList.clear();
            int index = 0;
            // Each of the 50 particles gets its own Paint whose hue adjustment value steps 0, 100,
            // 200 and so on up to 4900.
            for (int i = 0; i < 50; i++) {
                ColorMatrix cm = new ColorMatrix();
                int value = index;
                Constants.adjustHue(cm, value);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                Paint paint = new Paint();
                paint.setColorFilter(filter);
                bottomtleafList.add(new Allphotoframes_BottomBubble1(beebitmap, width, width, paint));
                paintList.add(paint);
                index = index + 100;
            }

            bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birtrhday_texty);
            bday_tex = Bitmap.createScaledBitmap(bday_tex,  width / 2, width / 2, true);
            // The output file name is fixed here and reused by every later recording from this
            // view.
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            invalidate();
        } catch (Exception eq) {
            go();
        }
    }


    /**
     * Builds a fresh bitmap per call; y advances 3 px until the photo's bottom meets the canvas
     * bottom, e.g. canvas 720 and photo 600 take y from -600 to 120 in 240 frames.
     */
    private Bitmap getFallingView() {
        Bitmap bitmap1 = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        if (y < (canvas.getHeight() - maskfinalbitmap.getHeight())) {
            y = y + 3;
        }
        paint.setDither(true);
        canvas.drawBitmap(maskfinalbitmap, 0, y, paint);
        // DST_IN keeps photo pixels only where the mask is opaque; the overlay is then drawn
        // unmasked at the same y.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, y, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(bubble, 0, y, null);

        return bitmap1;
    }

    /**
     * Draws into the shared result bitmap, so the returned bitmap is overwritten by the next call;
     * the text sits at x = width/2, 30 px above the bottom.
     */
    private Bitmap getFinalBitmap() {
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        canvas.drawBitmap(getFallingView(), 0, 0, null);
        Paint paint = new Paint();
        // The paint uses the current alpha before it is raised, so the first frame draws the text
        // fully transparent.
        paint.setAlpha(alpha);
        canvas.drawBitmap(bday_tex, width/2, width - bday_tex.getHeight() - 30, paint);
        alpha = alpha + 4;
        if (alpha > 255) {
            alpha = 255;
        }
        for (int i = 0; i < bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble1 sakura = bottomtleafList.get(i);
            sakura.handleFalling();
            sakura.drawLeaf(canvas);
        }
        // The front overlay is drawn last so it covers everything else.
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return result;
    }

    /**
     * Moves the butterfly drawable by butterflymove and renders it into a new width by width
     * bitmap.
     */
    private Bitmap getbluterlyimage() {

        Bitmap butterflybitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(butterflybitmap);
        flyDrawable.movebuterfly(butterflymove);
        flyDrawable.draw(canvas);
        return butterflybitmap;
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * Limits the butterfly drawable to the top-left square of width/1.6, e.g. 450 px for width
     * 720.
     */
    private void viewInit() {
        flyDrawable = new ButterFlyDrawable(bubble);
        flyDrawable.setFigure(finalbitmap);
        Rect bounds = new Rect(0, 0, width, height);
        Rect rect = new Rect(bounds);
        rect.left += 0;
        rect.top += 0;
        rect.right = (int) (width / 1.6f);
        rect.bottom = (int) (height / 1.6f);
        flyDrawable.setBounds(rect);
    }

    public int getImageLength() {
        return 20;
    }

    /**
     * Recycles the four bitmaps created in the constructor; bitmaps passed in by the caller are
     * left alone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyBitmap(maskfinalbitmap);
        recyBitmap(bubble);
        recyBitmap(result);
        recyBitmap(bday_tex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Once framesrun passes 1 or drops to -1 the step flips sign; the initial .01 step is
            // used only until the first bound.
            if (framesrun > 1) {
                direction = -buterflyspeed;
            } else if (framesrun <= -1) {
                direction = buterflyspeed;
            }
            framesrun += direction;
            flyDrawable.caculatMatrixs(framesrun);

            if (videosave) {
                if (lastimage < 300) {
                    Bitmap fb = getFinalBitmap();
                    canvas.drawBitmap(fb, 0, 0, null);
                    // Progress is a percentage of 300, e.g. frame 150 reports 50.
                    int pro = (int) ((lastimage / 300f) * 100);
                    ((Interfaceclass) context).onframecapture(pro);
                    screen_recorder.recordBitmap(fb);
                    invalidate();
                    lastimage++;
                } else if (lastimage == 300) {
                    canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        lastimage = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                // Every 300 preview frames the counter wraps and the butterfly and particle state
                // resets, while y and alpha keep their values.
                if (lastimage < 300) {
                    lastimage++;
                } else {
                    lastimage = 0;
                    buterflyspeed = 0.04f;
                    bubblemove = -bubble.getHeight();
                    butterflymove = -bubble.getHeight();
                    explosionParticles.get(0).stopblast = false;
                    for (int i = 0; i < explosionParticles.size(); i++) {
                        explosionParticles.get(i).reset();
                    }
                }
                canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
                // Pausing stops only the preview loop; pauseVideo(false) invalidates to restart
                // it.
                if (!pause) {
                    invalidate();
                }
            }

        } catch (Exception eq) {
            go();
        }
    }

    public void pauseVideo(boolean pause) {
        this.pause = pause;
        invalidate();
    }


    public void recyBitmap(Bitmap bitmap1) {
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
    }

    /**
     * Recycles every non-null bitmap in the list and then empties it.
     */
    public void recycleList(ArrayList<Bitmap> list) {

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) list.get(i).recycle();
            }

            list.clear();
        }
    }

    public void setblurbitmap(Bitmap bitmap) {
        blurbitmap = bitmap;
        invalidate();
    }

    /**
     * Needs a successful constructor, since it reads maskfinalbitmap and explosionParticles; it
     * restarts the photo, text fade and counter so the recording begins at frame 0.
     */
    public void setsavetrue(Bitmap bitmap, boolean b) {
        this.frontbitmap = bitmap;
        this.videosave = b;
        y = -maskfinalbitmap.getHeight();
        lastimage = 0;
        alpha = 0;
        buterflyspeed = 0.04f;
        bubblemove = -bubble.getHeight();
        butterflymove = -bubble.getHeight();
        explosionParticles.get(0).stopblast = false;
        for (int i = 0; i < explosionParticles.size(); i++) {
            explosionParticles.get(i).reset();
        }
        pause = false;
        // Without current music data, music_path keeps whatever an earlier call set.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        // The 20 matches getImageLength().
        screen_recorder.mixure(music_path, 20);
        invalidate();
    }
}
