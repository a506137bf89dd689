/*
 * Plays an animation over a square photo in three phases: a tree grows as taper-stroked quadratic
 * curves, its crown fills with hearts, and hearts then keep falling. Each call to get_bitmap
 * advances the phases by one frame. Branches and crown hearts are stamped into a persistent
 * snapshot bitmap that grows frame by frame. Falling hearts are instead redrawn each frame onto a
 * reused frame bitmap that stacks the photo, the snapshot and the overlay. onDraw either loops the
 * preview, calling reset every FRAMES ticks, or, after setsavetrue, feeds exactly FRAMES frames to
 * ScreenRecorder2 and then keeps redrawing until finishRecording reports success.
 */
package com.cyletia.NewYearVideoMaker.love.Tree_heart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Scene 15: over the photo a tree grows branch by branch (TreeMaker's data, drawn into a Snapshot),
 * its crown then blooms into a heart of small hearts, and blooms keep falling from it. One run is
 * 300 frames (20 s at 15 fps); the preview repeats it, a recording captures it once.
 */
public class TreeView extends View {
    /**
     * Bounds both the preview loop, counted by tick, and a recording, counted by frameIndex; the
     * recording progress percentage is computed against it.
     */
    private static final int FRAMES = 300;
    /** TreeMaker's branch data spans about 400 x 500 px. */
    private static final float DESIGN_SIZE = 500f;
    /**
     * Each growing branch advances this many curve points per frame, so a branch with steps 10
     * draws its 11 points over 3 frames.
     */
    private static final int STEPS_PER_FRAME = 4;
    /**
     * With 40 crown hearts, the crown phase lasts ceil(40 / 5) = 8 frames.
     */
    private static final int BLOOMS_PER_FRAME = 5;

    private final Context context;
    private ErrorInViewLove errorInView;
    private final int size;
    private Bitmap photo;
    private Bitmap frameBitmap;
    /**
     * Holds everything drawn permanently (branches and crown hearts) until reset erases it.
     */
    private Snapshot snapshot;
    private float treeScale, treeOffsetX, crownX, crownY;

    /**
     * Branches still being drawn; grow replaces the contents each frame, and the list empties once
     * every leaf branch is finished.
     */
    private final LinkedList<Branch> growing = new LinkedList<>();
    private final List<Bloom> blooms = new ArrayList<>();
    private final List<FallingBloom> falling = new ArrayList<>();
    /**
     * Count of crown hearts already stamped, which is also the index of the next one to stamp.
     */
    private int bloomsShown;
    /**
     * Frames since the last reset, including growth frames; it drives both the falling-heart
     * cadence and the preview loop.
     */
    private int tick;

    private Bitmap overlay;
    private boolean recording;
    private int frameIndex;
    private ScreenRecorder2 screen_recorder;
    private final File file = new File(Constants.birthday_creation, Constants.getVideoName());
    public int FIXED_VAL = 2000;
    public String music_path;

    public TreeView(Context context, Bitmap photo, int size) {
        super(context);
        this.context = context;
        this.size = size;
        // If the context does not implement ErrorInViewLove the cast throws, errorInView stays
        // null, and reportError then does nothing.
        try {
            errorInView = (ErrorInViewLove) context;
        } catch (Exception e) {
        }
        try {
            this.photo = photo;
            frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            snapshot = new Snapshot(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
            // Maps branch design coordinates to pixels; for size 1000, treeScale is 2.
            treeScale = size / DESIGN_SIZE;
            // Places design x = 210 at the view's centre; for size 1000 this gives 500 − 420 = 80.
            // Design y is scaled but never offset.
            treeOffsetX = size / 2f - 210 * treeScale;
            crownX = size / 2f;
            // Crown-heart and falling-heart positions are measured from this point, at 36% of the
            // height.
            crownY = size * 0.36f;
            // Static settings in TreeMaker and Bloom are set here, before reset builds the tree
            // and the bloom list.
            TreeMaker.setRadius((int) (size * 0.8f));
            Bloom.setScale(size / 1100f);
            reset();
        } catch (Exception e) {
            reportError();
        }
    }

    private void reportError() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    /** Back to a bare photo: the tree starts again from its trunk. */
    private void reset() {
        // Erasing the snapshot clears the earlier run's tree and hearts; the photo itself is drawn
        // fresh each frame and is untouched.
        snapshot.bitmap.eraseColor(Color.TRANSPARENT);
        growing.clear();
        growing.add(TreeMaker.buildTree());
        blooms.clear();
        TreeMaker.addBlooms(blooms);
        bloomsShown = 0;
        falling.clear();
        tick = 0;
    }

    /** Grows each growing branch a few steps; a finished branch hands on to its children. */
    private void grow() {
        Paint paint = CommonUtil.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Branch.trunkColor);
        LinkedList<Branch> next = new LinkedList<>();
        for (Branch branch : growing) {
            // The condition index <= steps draws steps + 1 points, so t runs from 0 up to steps *
            // step.
            for (int i = 0; i < STEPS_PER_FRAME && branch.index <= branch.steps; i++) {
                float t = branch.index * branch.step;
                float u = 1 - t;
                Point[] p = branch.points;
                // This is a quadratic Bézier; at t = 0.5, x = 0.25·p0 + 0.5·p1 + 0.25·p2.
                float x = u * u * p[0].x + 2 * t * u * p[1].x + t * t * p[2].x;
                float y = u * u * p[0].y + 2 * t * u * p[1].y + t * t * p[2].y;
                branch.growth = t;
                // The radius tapers from width/2 at t = 0 to 0.4·width/2 at t = 1. For width 10
                // that is 5 down to 2, with a floor of 0.5, all before scaling.
                float radius = Math.max(0.5f, branch.width * (1 - t * 0.6f) / 2f) * treeScale;
                snapshot.canvas.drawCircle(treeOffsetX + x * treeScale, y * treeScale, radius, paint);
                branch.index++;
            }
            // An unfinished branch stays in the list, a finished one hands over to its children,
            // and a finished one with null children simply drops out.
            if (branch.index <= branch.steps) {
                next.add(branch);
            } else if (branch.children != null) {
                next.addAll(branch.children);
            }
        }
        // The contents are swapped only after the loop, because growing cannot change while it is
        // being iterated.
        growing.clear();
        growing.addAll(next);
    }

    private void drawBloom(Canvas canvas, Bloom bloom) {
        Paint paint = CommonUtil.getPaint();
        paint.setColor(bloom.color);
        // Scales the heart path so its radius becomes Bloom.size.
        float scale = Bloom.size / Heart.getRadius();
        // The steps are translate, then rotate, then scale, so each heart turns about its own
        // centre. save/restore keeps this transform from reaching later draws on the same canvas.
        canvas.save();
        canvas.translate(crownX + bloom.position.x, crownY + bloom.position.y);
        canvas.rotate(bloom.rotation);
        canvas.scale(scale, scale);
        canvas.drawPath(Heart.getPath(), paint);
        canvas.restore();
    }

    /** Advances the scene by one frame and draws it into the reused frame bitmap. */
    Bitmap get_bitmap() {
        // The phases run strictly in order: growth until no branch is left, then crown hearts,
        // then falling hearts for the rest of the run.
        if (!growing.isEmpty()) {
            grow();
        } else if (bloomsShown < blooms.size()) {
            for (int i = 0; i < BLOOMS_PER_FRAME && bloomsShown < blooms.size(); i++) {
                drawBloom(snapshot.canvas, blooms.get(bloomsShown++));
            }
        } else {
            // A new batch of falling hearts is added on every 12th tick, counted from reset.
            if (tick % 12 == 0) {
                TreeMaker.addFallingBlooms(falling);
            }
            Iterator<FallingBloom> it = falling.iterator();
            while (it.hasNext()) {
                FallingBloom bloom = it.next();
                bloom.fall();
                // A heart is dropped once its position lies more than one Bloom.size below the
                // bottom edge.
                if (crownY + bloom.position.y > size + Bloom.size) {
                    it.remove();
                }
            }
        }
        tick++;

        // Every frame is rebuilt in the same bitmap, from bottom to top: the photo stretched to
        // size × size, the snapshot, the falling hearts, then the overlay.
        Canvas canvas = new Canvas(frameBitmap);
        canvas.drawBitmap(photo, null, new Rect(0, 0, size, size), null);
        canvas.drawBitmap(snapshot.bitmap, 0, 0, null);
        for (FallingBloom bloom : falling) {
            drawBloom(canvas, bloom);
        }
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        return frameBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (recording) {
                if (frameIndex < FRAMES) {
                    Bitmap bitmap = get_bitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    ((Interfaceclass) context).onframecapture((int) (frameIndex * 100f / FRAMES));
                    screen_recorder.recordBitmap(bitmap);
                    frameIndex++;
                    invalidate();
                } else {
                    // Once every frame is recorded, the last frame is shown again and
                    // finishRecording is polled through invalidate until it returns true.
                    canvas.drawBitmap(frameBitmap, 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        recording = false;
                        frameIndex = 0;
                        ((Interfaceclass) context).onframecapture(file);
                    } else {
                        invalidate();
                    }
                }
            } else {
                // The preview restarts after 300 ticks; after a recording, tick has already
                // reached FRAMES, so the preview starts again from the trunk.
                if (tick >= FRAMES) {
                    reset();
                }
                canvas.drawBitmap(get_bitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            reportError();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recording = false;
        // Both bitmaps are recycled here and are not usable afterwards.
        frameBitmap.recycle();
        snapshot.bitmap.recycle();
    }

    /** Records one run of the scene, with the overlay (stickers, text) drawn over every frame. */
    public void setsavetrue(Bitmap overlay) {
        this.overlay = overlay;
        // reset runs first, so a recording always starts from the bare photo.
        reset();
        frameIndex = 0;
        // Without music data, music_path keeps whatever value it already had.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        // 20 is the run length in seconds: FRAMES at 15 fps.
        screen_recorder.mixure(music_path, 20);
        recording = true;
        invalidate();
    }
}
