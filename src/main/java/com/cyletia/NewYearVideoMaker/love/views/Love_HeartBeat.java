/*
 * Plays a heart animation over a blurred backdrop: a heart pulses several times, shrinks away,
 * then bursts into particles while petals fall, and the frames can be recorded to a video file.
 * getfinalimage redraws one reused bitmap per call and advances the pulse and burst state held in
 * the fields. maskpip builds the heart-shaped picture when none is supplied. onDraw loops frames
 * for preview, or, after setsavetrue resets the state, feeds 270 frames to a ScreenRecorder2 and
 * reports progress and the file to the host.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.falling_classes.ExplosionParticle;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_HeartBeat extends View {
    private Bitmap result, finalimage, maskimage, frontbitmap, petal;
    private Context context;
    int frameCount;
    private ArrayList<ExplosionParticle> explosionParticles = new ArrayList<>();
    private ArrayList<BokeshFalling2> heartfall = new ArrayList<>();
    Paint paint = new Paint();

    float heartScale = 1.0f; // Start at normal size
    float scaleStep = 0.02f; // How much to scale per frame
    int pulseCount = 0;
    int size;

    /**
     * Switches from pulsing to the burst; only setsavetrue sets it back to false, so in preview
     * the burst plays once.
     */
    boolean exploding = false;
    /**
     * Opacity applied to the pulsing heart through fadePaint.
     */
    int alpha = 255;
    Paint fadePaint = new Paint();

    private Bitmap blurbitmap;
    private Bitmap heart_beat, heart;
    private File file;
    private boolean videosave;
    private Bitmap maskfinalbitmap;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public int FIXED_VAL =2000;
    private ErrorInViewLove errorInView;

    public Love_HeartBeat(Context context, int size, Bitmap maskfinalbitmap, Bitmap blurbitmap, Bitmap heart_beat, Bitmap heart_explosion, Bitmap maskImage, Bitmap heartpetal) {
        super(context);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.context = context;
        try {
            // A context that is not an ErrorInViewLove leaves errorInView null, and errors then go
            // unreported.
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }
        try {
            this.blurbitmap = blurbitmap;
            this.size = size;
            this.maskfinalbitmap = maskfinalbitmap;
            this.petal = heartpetal;
            this.heart_beat = heart_beat;
            this.heart = heart_explosion;
            result = Bitmap.createBitmap(heart_beat.getWidth(), heart_beat.getHeight(), Bitmap.Config.ARGB_8888);
            finalimage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);


            for (int i = 0; i < 30; i++) {
                // The burst origin is (heart width/2, size - heart width/1.7); for a 1080 view and
                // a 600-pixel heart that is about (300, 727).
                explosionParticles.add(new ExplosionParticle(size, heart_beat.getWidth() / 2f, size - heart_beat.getWidth() / 1.7f, heart_explosion));
            }

            for (int i = 0; i < 30; i++) {
                heartfall.add(new BokeshFalling2(heartpetal, size));
            }

            // maskpip reads heart_beat, maskfinalbitmap and result, so all three must be set
            // before this point.
            if (maskImage != null) {
                this.maskimage = maskImage;
                System.out.println("mmmmmm......1111111111");
            } else {
                System.out.println("mmmmmm......222222222");
                this.maskimage = maskpip();
            }
        } catch (Exception e) {
            notifyError();
        }
    }

    /**
     * Draws into the same finalimage on every call and returns it. Layers from bottom to top:
     * backdrop, petals once exploding, the heart at a fixed 1.032 scale, the mask picture, the
     * pulsing heart, burst particles and frontbitmap.
     */
    private Bitmap getfinalimage() {
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        if (exploding) {
            for (int i = 0; i < heartfall.size(); i++) {
                heartfall.get(i).drawLeaf(canvas);
                heartfall.get(i).handleFalling();
            }
        }
        Matrix matrix = new Matrix();
        float scale = 1.032f;
        matrix.postScale(scale, scale, heart_beat.getWidth() / 2, heart_beat.getHeight() / 2); // Scale around center
        // The heart and the mask picture are both shifted down by a third of the canvas height.
        matrix.postTranslate(0, canvas.getHeight() / 3f);
        canvas.drawBitmap(heart_beat, matrix, null);


        canvas.drawBitmap(maskimage, 0, canvas.getHeight() / 3f, null);

        if (!exploding) {
            fadePaint.setAlpha(alpha);
            matrix.reset();
            matrix.postScale(heartScale, heartScale, heart_beat.getWidth() / 2, heart_beat.getHeight() / 2); // Scale around center
            matrix.postTranslate(0, canvas.getHeight() / 3f);
            canvas.drawBitmap(heart_beat, matrix, fadePaint);

            // Update scale
            if (pulseCount > 6) {
                // Shrinks 0.05 per frame; once the scale is at or below 0.1 the pulsing heart is
                // no longer drawn and the burst begins.
                if (heartScale > 0.1) {
                    heartScale -= 0.05f;
                } else {
                    exploding = true;
                }
            } else {
                // Rising from 1.0 in 0.02 steps, the scale passes 1.1 after about five frames.
                // Each reversal counts one pulse, and after the seventh the shrink branch takes
                // over.
                heartScale += scaleStep;
                if (heartScale > 1.1 || heartScale < 1) {
                    scaleStep *= -1;
                    pulseCount++;
                }
            }
        }
        if (exploding) {
            alpha -= 5;
            for (int i = 0; i < explosionParticles.size(); i++) {
                explosionParticles.get(i).draw(canvas, paint);
                explosionParticles.get(i).update();
            }
        }
        // Particles whose alpha has fallen to 0 or below are removed from the list.
        if (explosionParticles.size() > 0) {
            for (int j = 0; j < explosionParticles.size(); j++) {
                if (explosionParticles.get(j).alpha <= 0) {
                    explosionParticles.remove(j);
                }
            }
        }
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return finalimage;
    }

    private void notifyError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /**
     * Clears result, draws maskfinalbitmap at 70% from the origin, and a DST_IN pass with
     * heart_beat keeps only the pixels inside the heart's opaque area. Returns result itself.
     */
    private Bitmap maskpip() {
        Canvas canvas = new Canvas(result);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Matrix m =new Matrix();
        float s = 0.7f;
        m.postScale(s, s);
        canvas.drawBitmap(maskfinalbitmap,m,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(heart_beat, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * When maskimage came from maskpip it is the same object as result.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyBitmap(result);
        recyBitmap(finalimage);
        recyBitmap(maskimage);
    }

    /**
     * Recording takes one frame per call up to 270 with integer percent progress, for example 54
     * frames gives 20. Cast failures on the host are caught and routed to notifyError.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (videosave) {
                if (frameCount < 270) {
                    Bitmap bitmap = getfinalimage();
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    int frameProgress =(int) ((frameCount / 270.0f) * 100);
                    ((Interfaceclass) context).onframecapture(frameProgress);
                    screen_recorder.recordBitmap(bitmap);
                    frameCount = frameCount + 1;
                    invalidate();
                } else {
                    canvas.drawBitmap(getfinalimage(), 0, 0, null);
                    // Until finishRecording returns true, frameCount stays at 270 and no redraw is
                    // requested from this branch.
                    if (screen_recorder.finishRecording()) {
                        frameCount = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }

                }
            } else {
                canvas.drawBitmap(getfinalimage(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            notifyError();
        }
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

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

    /**
     * Rewinds the pulse and burst state and rebuilds the particles and petals, so a recording
     * starts from the first pulse. maskbitmap becomes the top layer. A new ScreenRecorder2 is
     * built on every call, and music_path keeps its old value when no music data is set.
     */
    public void setsavetrue(Bitmap maskbitmap, boolean issave) {
        frontbitmap = maskbitmap;
        videosave = issave;
        frameCount = 0;
        heartScale = 1.0f;
        scaleStep = 0.02f;
        pulseCount = 0;
        exploding = false;
        alpha = 255;
        explosionParticles.clear();
        for (int i = 0; i < 30; i++) {
            explosionParticles.add(new ExplosionParticle(size, heart_beat.getWidth() / 2f, size - heart_beat.getWidth() / 1.7f, heart));
        }
        heartfall.clear();
        for (int i = 0; i < 30; i++) {
            heartfall.add(new BokeshFalling2(petal, size));
        }
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path,18);

        invalidate();
    }
}
