/*
 * Renders an animated sequence in which an arrow slides diagonally toward a heart-shaped photo, a
 * burst of small hearts flies out, and glow and blur layers fade. It runs either as a live preview
 * or as a fixed run of frames fed to a video recorder. The constructor and setsavetrue build the
 * same particle set from the two offset tables and put the arrow at its start. getBitmap composes
 * one frame from this shared state and then advances it, and onDraw calls it once per draw and
 * keeps the loop going with invalidate. Recording needs setsavetrue first, since it creates the
 * recorder that onDraw uses while saving is true.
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
import com.cyletia.NewYearVideoMaker.love.Falls.LoveParticles2;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_arrow extends View {
    /**
     * Optional image drawn last, over the whole frame, by getBitmap; it is set by setsavetrue and
     * skipped while null.
     */
    Bitmap overlay_bitmap;
    Context context;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    /**
     * Chooses the onDraw branch: true records frames until the count reaches 270, false loops the
     * preview.
     */
    boolean saving;
    Bitmap arrow_img, glow_img, base_img;
    float base_y, half_size;
    /**
     * Alpha of the glow layer; it rises by 10 per frame as the arrow nears the heart, falls by 30
     * once it has passed, and is clamped to 0..255.
     */
    int glow_alpha = 0;
    int size;
    /**
     * Alpha of the heart outline and dip_mask2 layers; it starts opaque and only falls, by 30 per
     * frame, once the arrow has passed.
     */
    int blur_alpha = 255;
    boolean animating;
    boolean scaled;
    private Bitmap blur_img, final_masked_image, dip_mask2, heart, small_heart;
    Bitmap hearts_bitmap;
    float diameter;
    /**
     * First-phase particles, drawn in front of the photo and pruned once their locationY is no
     * longer positive.
     */
    private ArrayList<LoveParticles2> explosionParticles;
    /**
     * Particles handed over from the first list, updated with true and drawn behind the photo;
     * only setsavetrue clears this list.
     */
    private ArrayList<LoveParticles2> explosionParticles1;
    /**
     * Arrow translation; both start at size plus the arrow height and getBitmap lowers both by 5
     * per frame, so the arrow moves along the diagonal.
     */
    float pos_x, pos_y;
    int spacing;
    private File file;
    /**
     * Frames recorded in the current save run; reset to 0 after finishRecording succeeds.
     */
    private int screenshots;
    /**
     * Passed unchanged as the last argument of the ScreenRecorder2 constructor.
     */
    public int FIXED_VAL = 2000;
    private ErrorInViewLove errorInView;

    public Love_arrow(Context context, Bitmap arrow_img, Bitmap base_img, int size, Bitmap dip_mask2, Bitmap heart, Bitmap small_heart, Bitmap glow_img, Bitmap blur_img, boolean scaled) {
        super(context);
        this.glow_img = glow_img;
        this.base_img = base_img;
        this.context = context;
        // A context that does not implement ErrorInViewLove throws here and leaves errorInView
        // null, so go then reports nothing.
        try {
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }

        try {
            this.arrow_img = arrow_img;
            this.dip_mask2 = dip_mask2;
            this.heart = heart;
            this.blur_img = blur_img;
            this.scaled = scaled;
            this.small_heart = small_heart;
            explosionParticles = new ArrayList<>();
            explosionParticles1 = new ArrayList<>();
            // The output file name is fixed here, so every save run of this view writes the same
            // file.
            this.file = new File(Constants.birthday_creation, Constants.getVideoName());
            this.size = size;
            // Centre of the burst on both axes; with size 480, base_y is 225.6.
            base_y = size * 4.7f / 10;
            half_size = size * 5f / 10;
            diameter = size + size;
            pos_x = arrow_img.getHeight() + size;
            pos_y = size + arrow_img.getHeight();
            // The photo is clipped to the heart shape once here, reused by every frame and
            // recycled on detach.
            final_masked_image = maskpip();
            spacing = size / 8;
            // offset_x and offset_y are field initialisers, so they are filled before this body
            // runs. Each index adds two particles mirrored about base_y on x. Indices below 11 sit
            // above the centre and the rest below it. With size 480 and j = 1, x is 225.6 ± 17.5
            // and y is 225.6 - 48 - 13.88 = 163.7, where size / 10 is integer division.
            for (int j = 0; j < offset_y.length; j++) {
                if (j < 11) {
                    explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * offset_x[j] / 10, base_y - size / 10 - size * 6.5f * offset_y[j] / 5, small_heart));
                    explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * -offset_x[j] / 10, base_y - size / 10 - size * 6.5f * offset_y[j] / 5, small_heart));
                } else {
                    explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * offset_x[j] / 10, base_y - size / 10 + size * 6.5f * offset_y[j] / 5, small_heart));
                    explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * -offset_x[j] / 10, base_y - size / 10 + size * 6.5f * offset_y[j] / 5, small_heart));
                }
            }
        }catch (Exception e){go();}
    }


    // Relative positions of the small hearts that form the particle burst (mirrored on x)
    float[] offset_x = {0, 0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f, 0.3375f, 0.375f, 0.10416667f, 0.16666667f, 0.22916667f, 0.2875f, 0.4f, 0.40625f, 0.40208334f, 0.38958332f, 0.37083334f, 0.33333334f, 0.3125f, 0.275f, 0.23333333f, 0.1875f, 0.13541667f, 0.08125f, 0, 0.05208333f, 0.31666666f, 0.32291666f, 0.3125f, 0.29583332f, 0.26041666f, 0.225f, 0.17916667f, 0.12916666f, 0.075f, 0, 0.05208333f, 0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f, 0.16666667f, 0.11875f, 0.07083333f, 0.05208333f, 0.10416667f, 0.16666667f, 0.15208334f, 0.10416667f, 0.06666667f, 0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.004166667f};
    float[] offset_y = {0, 0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f, 0.04566745f, 0.02459016f, 0.00117096f, 0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f, 0.02459016f, 0.05386417f, 0.08313817f, 0.11592506f, 0.1440281f, 0.17213115f, 0.20023419f, 0.22599532f, 0.24941452f, 0.2704918f, 0.29156908f, 0.3114754f, 0.04215457f, 0.01990632f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.15925059f, 0.18852459f, 0.21428572f, 0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f, 0.02107728f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f, 0.10070258f, 0.07962529f, 0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f, 0.20023419f, 0.24355972f, 0.28805622f, 0.3290398f, 0.3290398f, 0.12412178f};

    /**
     * Draws one phase of the burst into a new size-by-size bitmap and advances it. With first
     * true, each particle in explosionParticles is updated with false and drawn while its
     * locationY is positive. A particle at zero or less is copied to explosionParticles1 and then
     * pruned from the first list. With first false, only explosionParticles1 is updated, with
     * true, and drawn.
     */
    private Bitmap draw_hearts(boolean fill, boolean first) {
        hearts_bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(hearts_bitmap);
        if (first) {
            for (int i = 0; i < explosionParticles.size(); i++) {
                animating = false;
                explosionParticles.get(i).update(false);
                if (explosionParticles.get(i).locationY > 0) {
                    if (i < 59) {
                        explosionParticles.get(i).draw(canvas, new Paint(), small_heart);
                    } else {
                        explosionParticles.get(i).draw(canvas, new Paint(), small_heart);
                    }
                } else {
                    explosionParticles1.add(explosionParticles.get(i));
                }
            }
        } else {
            for (int i = 0; i < explosionParticles1.size(); i++) {
                animating = false;
                explosionParticles1.get(i).update(true);
                if (explosionParticles1.get(i).locationY > 0) {
                    if (i < 59) {
                        explosionParticles1.get(i).draw(canvas, new Paint(), small_heart);
                    } else {
                        explosionParticles1.get(i).draw(canvas, new Paint(), small_heart);
                    }
                }
            }
        }
        // Pruning happens after drawing so the loop above keeps stable indices; the i-- makes the
        // element shifted into slot i get checked too.
        if (explosionParticles.size() > 0) {
            for (int i = 0; i < explosionParticles.size(); i++) {
                if (explosionParticles.get(i).locationY <= 0) {
                    explosionParticles.remove(i);
                    i--;
                }
            }
        }
        return hearts_bitmap;
    }

    /**
     * Forwards a failure to the host when it implements ErrorInViewLove; otherwise does nothing.
     */
    private void go() {
        if(errorInView!=null)
            errorInView.onError();

    }

    /**
     * Draws base_img onto a canvas the size of dip_mask2, shrunk to 70 percent when scaled. It
     * then draws heart with DST_IN, which keeps the photo's pixels only where heart has alpha. The
     * photo must be drawn before heart for this to produce the heart-shaped result.
     */
    private Bitmap maskpip() {

        Bitmap picture = Bitmap.createBitmap(dip_mask2.getWidth(), dip_mask2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas picCanvas = new Canvas(picture);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (scaled) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.7f, 0.7f);
            picCanvas.drawBitmap(base_img, matrix, paint);
        } else {
            picCanvas.drawBitmap(base_img, 0, 0, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        picCanvas.drawBitmap(heart, 0, 0, paint);
        paint.setXfermode(null);
        return picture;
    }

    /**
     * Builds one size-by-size frame and then advances the animation, so each call yields the next
     * frame. Layers go back to front: blur_img, second-phase hearts, the masked photo, first-phase
     * hearts, heart at blur_alpha, the arrow, dip_mask2 at blur_alpha, the glow at glow_alpha, and
     * the overlay.
     */
    public Bitmap getBitmap() {
        Bitmap mBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);

        Paint paint_swi = new Paint();
        paint_swi.setAntiAlias(true);
        Paint paint_swi2 = new Paint();
        paint_swi2.setAntiAlias(true);
        canvas.drawBitmap(blur_img,0,0,null);
        paint_swi.setAlpha(blur_alpha);
        paint_swi2.setAlpha(glow_alpha);
        Matrix mat = new Matrix();
        // The burst appears only once the arrow is high enough. With size 480 the threshold is
        // 300, so an arrow 100 tall starting at 580 needs 56 steps of 5.
        if (pos_y < canvas.getWidth() / 1.6f) {
            mat.reset();
            // This runs before the first-phase call, so particles handed over during this frame
            // are first drawn in the next frame, behind the photo.
            Bitmap hearts_bmps = draw_hearts(true, false);
            mat.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
            mat.postTranslate((canvas.getWidth() - hearts_bmps.getWidth()) / 2, (canvas.getHeight() - hearts_bmps.getHeight()) / 1.3f);
            canvas.drawBitmap(hearts_bmps, mat, null);
        }
        mat.reset();
        // The same scale and placement is used for the photo, outline and dip_mask2 so they line
        // up. With a 480 canvas and a 300 heart, the translation is x 90, y 180 / 1.3 = 138.5.
        mat.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
        mat.postTranslate((canvas.getWidth() - heart.getWidth()) / 2, (canvas.getHeight() - heart.getHeight()) / 1.3f);
        canvas.drawBitmap(final_masked_image, mat, null);

        if (pos_y < canvas.getWidth() / 1.6f) {
            mat.reset();
            Bitmap hearts_bmps = draw_hearts(true, true);
            mat.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
            mat.postTranslate((canvas.getWidth() - hearts_bmps.getWidth()) / 2, (canvas.getHeight() - hearts_bmps.getHeight()) / 1.3f);
            canvas.drawBitmap(hearts_bmps, mat, null);
        }
        mat.reset();
        mat.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
        mat.postTranslate((canvas.getWidth() - heart.getWidth()) / 2, (canvas.getHeight() - heart.getHeight()) / 1.3f);
        canvas.drawBitmap(heart, mat, paint_swi);

        mat.reset();
        // Rotates the arrow by 131.6 degrees about its top-left corner before moving it to pos_x,
        // pos_y.
        mat.postRotate(131.6f);
        mat.postTranslate(pos_x, pos_y);
        canvas.drawBitmap(arrow_img, mat, null);
        mat.reset();
        mat.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
        mat.postTranslate((canvas.getWidth() - heart.getWidth()) / 2, (canvas.getHeight() - heart.getHeight()) / 1.3f);
        canvas.drawBitmap(dip_mask2, mat, paint_swi);


        // The glow is placed at a fixed fraction of size, not with the heart matrix.
        canvas.drawBitmap(glow_img, size / 2.2f, size / 1.93f, paint_swi2);

        // pos_x and pos_y start equal and move together, so these tests pick phases along one
        // path. With size 480 and an arrow 100 tall, glow rises while the position is from 300 to
        // 352.6, for 11 frames. Below 300, glow and blur drop by 30, and blur reaches 0 from 255
        // in 9 frames.
        if (pos_x < size / 1.6f) {
            glow_alpha -= 30;
            if (glow_alpha < 0) {
                glow_alpha = 0;
            }

            blur_alpha -= 30;
            if (blur_alpha < 0) {
                blur_alpha = 0;
            }
        } else if (pos_y <= size / 1.9f + arrow_img.getHeight()) {
            glow_alpha += 10;
            if (glow_alpha > 255) {
                glow_alpha = 255;
            }
        }
        // Stepping after drawing makes the first frame show the start position.
        pos_x -= 5f;
        pos_y -= 5f;
        if (overlay_bitmap != null) {

            canvas.drawBitmap(overlay_bitmap, 0, 0, null);
        }
        return mBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the masked photo is recycled here; the other bitmaps were passed in by the caller.
        recyBitmap(final_masked_image);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Each draw renders exactly one frame through getBitmap, and invalidate requests the
            // next; this drives both recording and preview.
            if (saving) {
                if (screenshots < 270) {
                    Bitmap incrementalbitmap = getBitmap();
                    canvas.drawBitmap(incrementalbitmap, 0, 0, null);
                    // Whole percentage of 270 frames: at 135 frames this is 50.
                    int percent = (int) (((float) screenshots / 270) * 100);
                    ((Interfaceclass) context).onframecapture(percent);
                    // The bitmap shown on screen is the one recorded, so shown and recorded frames
                    // match.
                    screen_recorder.recordBitmap(incrementalbitmap);
                    screenshots++;
                    invalidate();
                } else {
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    // On a false result, saving stays true and screenshots stays 270, so any later
                    // draw calls finishRecording again; this branch requests no further draw.
                    if (screen_recorder.finishRecording()) {
                        screenshots = 0;
                        saving = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            } else {
                // Preview: the animation advances on every draw with no frame limit.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            // Any failure during a frame is routed to go, including a context that is not an
            // Interfaceclass or a recorder that was never created.
            go();
        }

    }

    public void recyBitmap(Bitmap bmp) {
        if (bmp != null)
            bmp.recycle();
    }

    /**
     * Recycles each non-null bitmap and then empties the list, so it cannot hand out recycled
     * bitmaps afterwards.
     */
    public void recycleList(ArrayList<Bitmap> my_textures) {
        if (my_textures != null) {
            for (int k = 0; k < my_textures.size(); k++) {
                if (my_textures.get(k) != null)
                    my_textures.get(k).recycle();
            }
            my_textures.clear();
        }

    }

    /**
     * Restarts the animation from its first frame: it resets the alphas, arrow position and both
     * particle lists, then rebuilds the burst exactly as the constructor does. flag sets saving,
     * so false restarts the preview, though a recorder is still created.
     */
    public void setsavetrue(Bitmap bmp, boolean flag) {
        this.saving = flag;
        overlay_bitmap = bmp;
        blur_alpha = 255;
        glow_alpha = 0;
        pos_x = size + arrow_img.getHeight();
        pos_y = size + arrow_img.getHeight();
        explosionParticles.clear();
        explosionParticles1.clear();
        for (int j = 0; j < offset_y.length; j++) {
            if (j < 11) {
                explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * offset_x[j] / 10, base_y - size / 10 - size * 6.5f * offset_y[j] / 5, small_heart));
                explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * -offset_x[j] / 10, base_y - size / 10 - size * 6.5f * offset_y[j] / 5, small_heart));
            } else {
                explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * offset_x[j] / 10, base_y - size / 10 + size * 6.5f * offset_y[j] / 5, small_heart));
                explosionParticles.add(new LoveParticles2(size, base_y + size * 7 * -offset_x[j] / 10, base_y - size / 10 + size * 6.5f * offset_y[j] / 5, small_heart));
            }
        }
        // music_path keeps its previous value when no music data is set.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // The new recorder writes to the file chosen at construction, at the application's video
        // size; onDraw feeds it frames and finishes it.
        this.screen_recorder = new ScreenRecorder2(context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, this.FIXED_VAL);
        this.screen_recorder.mixure(this.music_path, 18);
        // Starts the draw loop that renders, and when saving, records the frames.
        invalidate();
    }
}
