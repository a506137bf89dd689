/*
 * Animates a square birthday scene: a balloon drifts right across four bobbing gifts, and each
 * gift's lid changes frame, bursts into particles and disappears, while its box sinks and shows
 * one word of a greeting. getimg draws one frame into a fresh bitmap and then advances all
 * per-slot state, so each call moves the animation one step. onDraw calls it on every draw and
 * invalidates again, which loops a preview. After setsavetrue(…, true), onDraw instead resets
 * state through init, records 320 frames with a ScreenRecorder2, finishes the recording and hands
 * the file to the context as an Interfaceclass. Errors during construction or drawing go to the
 * context's ErrorInView when it implements one.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.FontCache;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.love.falling_classes.BokeshFalling2;
import com.cyletia.NewYearVideoMaker.birthday.falling_classes.ExplosionParticle;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class GiftBox_balloon extends View {
    /**
     * Fifteen particles per slot, centred on the gift lid at y = canvasSize / 9. getimg plays them
     * once that slot's stage reaches 2 and removes each one as it fades, so only init refills
     * these lists.
     */
    private  ArrayList<ExplosionParticle> explosionTop1 = new ArrayList<>();;
    private  ArrayList<ExplosionParticle> explosionTop2 = new ArrayList<>();;
    private  ArrayList<ExplosionParticle> explosionTop3 = new ArrayList<>();;
    private  ArrayList<ExplosionParticle> explosionTop4 = new ArrayList<>();;
    /**
     * Same as the top lists, but for the box part: centred at y = canvasSize / 2.7 + gift height,
     * and played once the slot's wishLevel reaches 2.
     */
    private  ArrayList<ExplosionParticle> explosionBottom1 = new ArrayList<>();;
    private  ArrayList<ExplosionParticle> explosionBottom2 = new ArrayList<>();;
    private  ArrayList<ExplosionParticle> explosionBottom3 = new ArrayList<>();;
    private  ArrayList<ExplosionParticle> explosionBottom4 = new ArrayList<>();;

    /**
     * Entry i is the same list object as explosionTop(i+1) or explosionBottom(i+1), so getimg can
     * address bursts by slot index; both arrays are rebuilt after each refill.
     */
    ArrayList<ExplosionParticle>[] topExplosions;
    ArrayList<ExplosionParticle>[] bottomExplosions;



    ArrayList<Bitmap> particleBitmaps;
    boolean saving;
    boolean finished;
    private ScreenRecorder2 screen_recorder;
    private String music_path;
    private File file;
    private boolean first;

    /**
     * Set when the balloon reaches a slot whose stage is still 0; a stopped slot no longer bobs
     * and sinks 2 px per frame.
     */
    boolean[] stopped;
    /**
     * Lid state per slot: 0 draws gift frame 0 at the bobbing slotY, 1 and 2 draw frames 1 and 2
     * fixed at canvasSize / 9, and 3 or more draws no lid; 2 or more plays the top burst.
     */
    int[] stages = {0,0,0,0};
    /**
     * Box state per slot: 0 to 2 pick boxFrames 0 to 2, and higher values draw no box; 2 or more
     * plays the bottom burst and shows that slot's word, and slot 3 also starts the bokeh shower.
     */
    int[] wishLevels = {0,0,0,0};
    TextPaint textPaint = new TextPaint();




    Random random = new Random();

    ArrayList<Bitmap>giftFrames=new ArrayList<>();
    ArrayList<Bitmap> boxFrames = new ArrayList<>();
    Context context;
    Bitmap baseBitmap,balloonBitmap;
    Bitmap overlay;
    private boolean pause = false;

    ArrayList<BokeshFalling2> bokehs = new ArrayList<>();

    private int frameIndex;
    Random spareRandom;
    /**
     * Current lid top y of each gift; the box is drawn one gift height below it.
     */
    int[] slotY;
    float balloonX;
    int spacing;    // space between gifts

    /**
     * Side of the square frame; every position and size is derived from it.
     */
    int canvasSize;



    public GiftBox_balloon(Context context, Bitmap baseBitmap,
                           ArrayList<Bitmap> giftFrames, ArrayList<Bitmap> boxFrames, int mainWidth,
                           Bitmap balloonBitmap, ArrayList<Bitmap> particleBitmaps) {
        super(context);
        System.out.println("jvhkjv    22222  "+giftFrames.size()+"      "+boxFrames.size()+"     "+balloonBitmap+"    "+particleBitmaps.size());
        this.context = context;



        // If the context is not an ErrorInView, the cast throws, the exception is dropped and
        // errorInView stays null, so reportError then does nothing.
        try {
            errorInView = (ErrorInView) context;
        }catch (Exception e){

        }


        try {

            this.baseBitmap=baseBitmap;
            this.giftFrames = giftFrames;
            this.boxFrames = boxFrames;
            this.boxFrames = boxFrames;
            this.boxFrames = boxFrames;
            this.balloonBitmap = balloonBitmap;
            this.particleBitmaps = particleBitmaps;
            this.canvasSize = mainWidth;
            // With canvasSize 1000, spacing is 40, and a 200 px wide gift puts the slot left edges
            // at 40, 280, 520 and 760.
            spacing = canvasSize / 25;
            // Starts the balloon one and a half of its widths left of the frame, so it begins
            // fully hidden.
            balloonX = -(float) 1.5 * (float) balloonBitmap.getWidth();
            // Different starting heights make the four gifts bob out of step.
            slotY = new int[]{canvasSize / 17, canvasSize / 12, canvasSize / 25, canvasSize / 20};

            stopped = new boolean[]{false, false, false, false};
            spareRandom = new Random();

            // The output path is chosen only here, so every recording made by one instance of this
            // view writes the same file.
            file = new File(Constants.birthday_creation, Constants.getVideoName());

            textPaint.setTextSize(canvasSize / 13);
            textPaint.setStyle(Paint.Style.FILL);
            Typeface tf = FontCache.getTypeface("font16.ttf", context);
            textPaint.setTypeface(tf);
            textPaint.setAntiAlias(true);

            int hue = 0;
            // Each burst's x is the centre of its slot: for slot k counted from 1 it is spacing *
            // k + gift width * (2k − 1) / 2. With spacing 40 and width 200, slot 2 gives 80 + 300
            // = 380. particleBitmaps needs at least five entries because of nextInt(5).
            for (int i = 0; i < 15; i++) {
                System.out.println("kjkjjk  22222    "+giftFrames.size()+"      "+giftFrames.get(0)+"     "+boxFrames.size()+"     "+balloonBitmap+"    "+particleBitmaps.size());

                explosionTop1.add(new ExplosionParticle(canvasSize, spacing + giftFrames.get(0).getWidth() / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));
                explosionTop2.add(new ExplosionParticle(canvasSize, spacing * 2 + giftFrames.get(0).getWidth() * 3 / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));
                explosionTop3.add(new ExplosionParticle(canvasSize, spacing * 3 + giftFrames.get(0).getWidth() * 5 / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));
                explosionTop4.add(new ExplosionParticle(canvasSize, spacing * 4 + giftFrames.get(0).getWidth() * 7 / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));

                explosionBottom1.add(new ExplosionParticle(canvasSize, spacing + giftFrames.get(0).getWidth() / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));
                explosionBottom2.add(new ExplosionParticle(canvasSize, spacing * 2 + giftFrames.get(0).getWidth() * 3 / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));
                explosionBottom3.add(new ExplosionParticle(canvasSize, spacing * 3 + giftFrames.get(0).getWidth() * 5 / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));
                explosionBottom4.add(new ExplosionParticle(canvasSize, spacing * 4 + giftFrames.get(0).getWidth() * 7 / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));

            }
            // Hue grows by 100 per particle (0, 100, 200, …), and each bokeh gets its own Paint
            // whose filter matrix is set by Constants.adjustHue.
            for (int i = 0; i < 150; i++) {

                ColorMatrix colorMatrix = new ColorMatrix();

                if (i == 0) {
                    hue = 0;
                } else {
                    hue = hue + 100;
                }
                Constants.adjustHue(colorMatrix, hue);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                Paint paint = new Paint();
                paint.setColorFilter(colorFilter);
                    bokehs.add(new BokeshFalling2(particleBitmaps.get(random.nextInt(5)), canvasSize, paint));

            }
            topExplosions = new ArrayList[]{explosionTop1, explosionTop2, explosionTop3, explosionTop4};
            bottomExplosions = new ArrayList[]{explosionBottom1, explosionBottom2, explosionBottom3, explosionBottom4};

        }catch (Exception e){

            // Any failure here, such as an empty frame list, is passed to the host instead of
            // propagating out of the constructor.
            reportError();
        }
    }




    /**
     * Rotates the canvas by angle degrees about the text origin, draws in the parsed hex colour,
     * then restores, so the tilt does not carry into later drawing.
     */
    private void draw_wishes(Canvas canvas, String text, int angle, float x, float y, String color){

        canvas.save();
        canvas.rotate(angle, x, y);
        textPaint.setColor(Color.parseColor(color));
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }




    private void reportError() {
        if(errorInView!=null){
            errorInView.onError();
        }
    }
    /**
     * Returns the animation to its first frame before a recording: clears flags and levels, moves
     * the balloon back off screen and the gifts to their start heights, and rebuilds every
     * particle list as the constructor does. A rebuild is needed because getimg removes faded
     * burst particles and moves the bokehs.
     */
    private void init() {

        stopped = new boolean[]{false, false, false, false};
        wishLevels = new int[]{0,0,0,0};
        stages = new int[]{0,0,0,0};

        explosionTop1.clear();
        explosionTop2.clear();
        explosionTop3.clear();
        explosionTop4.clear();

        explosionBottom1.clear();
        explosionBottom2.clear();
        explosionBottom3.clear();
        explosionBottom4.clear();
        topExplosions = null;
        bottomExplosions = null;
        bokehs.clear();

        spacing = canvasSize / 25;
        balloonX = -(float) 1.5 * (float) balloonBitmap.getWidth();
         slotY = new int[]{canvasSize / 17, canvasSize / 12, canvasSize / 25, canvasSize / 20};


        int hue = 0;
        for (int i = 0; i < 15; i++) {
            System.out.println("kjkjjk  22222    "+giftFrames.size()+"      "+giftFrames.get(0)+"     "+boxFrames.size()+"     "+balloonBitmap+"    "+particleBitmaps.size());

            explosionTop1.add(new ExplosionParticle(canvasSize, spacing + giftFrames.get(0).getWidth() / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));
            explosionTop2.add(new ExplosionParticle(canvasSize, spacing * 2 + giftFrames.get(0).getWidth() * 3 / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));
            explosionTop3.add(new ExplosionParticle(canvasSize, spacing * 3 + giftFrames.get(0).getWidth() * 5 / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));
            explosionTop4.add(new ExplosionParticle(canvasSize, spacing * 4 + giftFrames.get(0).getWidth() * 7 / 2, canvasSize / 9, particleBitmaps.get(random.nextInt(5))));

            explosionBottom1.add(new ExplosionParticle(canvasSize, spacing + giftFrames.get(0).getWidth() / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));
            explosionBottom2.add(new ExplosionParticle(canvasSize, spacing * 2 + giftFrames.get(0).getWidth() * 3 / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));
            explosionBottom3.add(new ExplosionParticle(canvasSize, spacing * 3 + giftFrames.get(0).getWidth() * 5 / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));
            explosionBottom4.add(new ExplosionParticle(canvasSize, spacing * 4 + giftFrames.get(0).getWidth() * 7 / 2, canvasSize / 2.7f + (float) (giftFrames.get(0).getHeight()), particleBitmaps.get(random.nextInt(5))));

        }
        for (int i = 0; i < 150; i++) {

            ColorMatrix colorMatrix = new ColorMatrix();

            if (i == 0) {
                hue = 0;
            } else {
                hue = hue + 100;
            }
            Constants.adjustHue(colorMatrix, hue);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            bokehs.add(new BokeshFalling2(particleBitmaps.get(random.nextInt(5)), canvasSize, paint));

        }
        topExplosions = new ArrayList[]{explosionTop1, explosionTop2, explosionTop3, explosionTop4};
        bottomExplosions = new ArrayList[]{explosionBottom1, explosionBottom2, explosionBottom3, explosionBottom4};

    }

    /**
     * The same 22 is passed to the recorder's mixure call in setsavetrue.
     */
    public int getImageLength() {
        return 22;
    }
    int[] speeds = {2, 2, 2, 2};


    /**
     * Draws the current state back to front into a new canvasSize square bitmap, then advances the
     * state one step, so every call costs one animation frame whether or not its bitmap is shown.
     */
    Bitmap getimg() {
        Bitmap bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        if(overlay!=null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        canvas.drawBitmap(balloonBitmap, balloonX, canvasSize / 9, null);

        // Words appear one at a time as each slot's wishLevel reaches 2, and they stay on every
        // later frame.
        if (wishLevels[0] >= 2) {

            draw_wishes(canvas,"HAPPY", -15, canvasSize / 50, canvasSize / 1.2f,"#FA58F4");

        }
        if (wishLevels[1] >= 2) {

            draw_wishes(canvas,"BIRTHDAY", -15, canvasSize / 6f, canvasSize / 1.08f,"#79f418");

        }
        if (wishLevels[2] >= 2) {

            draw_wishes(canvas,"TO", 15, canvasSize / 1.6f, canvasSize / 1.35f,"#f41818");


        }
        if (wishLevels[3] >= 2) {

            draw_wishes(canvas,"YOU!", 12, canvasSize / 1.35f, canvasSize / 1.17f,"#2E9AFE");

            // Bokehs fall only once all four words are shown. While saving, finished is set when
            // the first bokeh drops below the bottom edge.
            for (int i = 0; i < bokehs.size(); i++) {
                bokehs.get(i).drawLeaf(canvas);
                bokehs.get(i).handleFalling(0);
                if(saving){
                     if (bokehs.get(0).getY()>canvasSize) {
                    finished=true;
                      }
                }

            }
        }

        for (int i = 0; i < slotY.length; i++) {

            // Slot i's x is spacing * (i + 1) + gift width * i. Stage 0 follows the bobbing slotY;
            // later lid frames stay at canvasSize / 9.
            if (stages[i] == 0) {
                canvas.drawBitmap(giftFrames.get(0), spacing * (i + 1) + giftFrames.get(0).getWidth() * i, slotY[i], null);
            } else if (stages[i] == 1) {
                canvas.drawBitmap(giftFrames.get(1), spacing * (i + 1) + giftFrames.get(0).getWidth() * i, canvasSize / 9, null);
            } else if (stages[i] == 2) {
                canvas.drawBitmap(giftFrames.get(2), spacing * (i + 1) + giftFrames.get(0).getWidth() * i, canvasSize / 9, null);
            }

            // Faded particles are removed in place, so the list shrinks over frames until the
            // burst is gone.
            if (stages[i] >= 2) {
                for (int j = 0; j < topExplosions[i].size(); j++) {
                    topExplosions[i].get(j).draw(canvas, new Paint());
                    topExplosions[i].get(j).update();
                    if (topExplosions[i].get(j).alpha <= 0) {
                        topExplosions[i].remove(j);
                    }
                }
            }

            // The box is placed from slotY, so it bobs and later sinks with the slot.
            if (wishLevels[i] == 0) {
                canvas.drawBitmap(boxFrames.get(0), spacing * (i + 1) + giftFrames.get(0).getWidth() * i, slotY[i] + giftFrames.get(0).getHeight(), null);
            } else if (wishLevels[i] == 1) {
                canvas.drawBitmap(boxFrames.get(1), spacing * (i + 1) + giftFrames.get(0).getWidth() * i, slotY[i] + giftFrames.get(0).getHeight(), null);
            } else if (wishLevels[i] == 2) {
                canvas.drawBitmap(boxFrames.get(2), spacing * (i + 1) + giftFrames.get(0).getWidth() * i, slotY[i] + giftFrames.get(0).getHeight(), null);
            }

            if (wishLevels[i] >= 2) {
                for (int j = 0; j < bottomExplosions[i].size(); j++) {
                    bottomExplosions[i].get(j).draw(canvas, new Paint());
                    bottomExplosions[i].get(j).update();
                    if (bottomExplosions[i].get(j).alpha <= 0) {
                        bottomExplosions[i].remove(j);
                    }
                }
            }


        }


        // Each slot first moves by its speed; a running slot then reverses once it is outside
        // canvasSize / 30 to canvasSize / 9, which is 36 to 120 for canvasSize 1080. A stopped
        // slot is held at +2, so it keeps sinking with no lower limit.
        for (int i = 0; i < slotY.length; i++) {

            slotY[i] = slotY[i] + speeds[i];
            if (!stopped[i]) {

                if (slotY[i] > (float) canvasSize / 9 || slotY[i] < (float) canvasSize / 30) {
                    speeds[i] = speeds[i] * -1;
                    System.out.println("done......");
                }

            }else{
                speeds[i]=2;
            }
        }

        // The balloon moves 3 px right on every frame, with no upper bound.
        balloonX = balloonX+3;
        for (int i = 0; i < slotY.length; i++) {

            // A slot counts as reached once the balloon's right edge passes the slot's left edge.
            // With a 200 px balloon starting at −300 and slot 0 at x 40, that happens at frame 47,
            // when balloonX is −159.
            if( balloonX + balloonBitmap.getWidth() > spacing * (i + 1) + giftFrames.get(0).getWidth() * i ) {
                System.out.println("hhhhh"+balloonX+"   "+stages[i]+"   "+balloonX%10);
                // Which remainders count depends on the SDK level. Each branch first stops a slot
                // whose lid is still at stage 0, then steps its stage, and, once the slot has sunk
                // past canvasSize / 2.7, its wishLevel.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 27) {
                    System.out.println("ggggg......" + stages[i]);
                    if (stages[i] == 0) {

                        stopped[i] = true;

                    }
                    System.out.println("ggggg");

                    System.out.println("arrrrrr11111111111...." + balloonX % 10);
                    // Stages advance only on frames where balloonX % 10 equals this exact value.
                    // Java's float % keeps the sign of the dividend, so positions left of 0 give
                    // -0.5 and positions right of it give 0.5. balloonX moves 3 per frame, so the
                    // remainder repeats every 10 frames (30 px) and can match at most once in that
                    // cycle. A balloon of even width starts on a whole pixel, so for it 0.0
                    // counts instead.
                    if (balloonX % 10 == -(float) 0.5) {
                        stages[i]++;

                    } else if (balloonX % 10 == (float) 0.5 || balloonX % 10 == (float) 0.0) {
                        stages[i]++;
                    }
                    // wishLevels advance only after the stopped gift has sunk below canvasSize /
                    // 2.7, and only on frames with a remainder of 0.5 or 0.0.
                    if (slotY[i] > canvasSize / 2.7f) {
                        System.out.println("arrrrrr............." + balloonX % 10);
                        if (balloonX % 10 == (float) 0.5 || balloonX % 10 == (float) 0.0) {
                            wishLevels[i]++;

                        }
                    }
                }else if (Build.VERSION.SDK_INT >= 27) {
                    System.out.println("ggggg......" + stages[i]);
                    if (stages[i] == 0) {

                        stopped[i] = true;

                    }
                    System.out.println("ggggg");

                    System.out.println("arrrrrr11111111111...." + balloonX % 10);
                    // Float == treats −0.0 and 0.0 as equal, so this test matches either zero
                    // remainder.
                    if (balloonX % 10 == -(float) 0.0) {
                        stages[i]++;

                    } else if (balloonX % 10 == (float) 0.0) {
                        stages[i]++;
                    }
                    if (slotY[i] > canvasSize / 2.7f) {
                        System.out.println("arrrrrr............." + balloonX % 10);
                        if (balloonX % 10 == (float) 0.0) {
                            wishLevels[i]++;

                        }
                    }
                }
                else {
                    System.out.println("t1111111...." + stages[i]);
                    if (stages[i] == 0) {

                        stopped[i] = true;

                    }

                    System.out.println("arrowww wii...." + balloonX % 10);
                    // Continuing the 200 px example, matches come at balloonX −150, −120 and −90.
                    // The lid goes to stage 1, then 2 with the burst, then 3 with no lid, 10
                    // frames apart.
                    if (balloonX % 10 == (float) 0.0) {
                        stages[i]++;

                    }
                    if (slotY[i] > canvasSize / 2.7f) {
                        System.out.println("arrowww wiidddd...." + balloonX % 10);
                        if (balloonX % 10 == (float) 0.0) {
                            wishLevels[i]++;

                        }
                    }

                }

            }
        }

        return bitmap;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private int FIXED_VAL=2000;

    /**
     * Recycling frees the bitmap's pixels, so it must not be drawn afterwards.
     */
    public void recyBitmap(Bitmap bitmap){
        if(bitmap!=null){
            bitmap.recycle();
        }
    }
    /**
     * Recycles each non-null bitmap, then empties the list. The constructor stores the caller's
     * list objects themselves, so passing giftFrames or boxFrames here empties the caller's lists
     * too.
     */
    public void recycleList(ArrayList<Bitmap> bitmapArrayList ){
        if(bitmapArrayList!=null){
            for(int i=0;i<bitmapArrayList.size();i++){
                if(bitmapArrayList.get(i)!=null){
                    bitmapArrayList.get(i).recycle();
                }
            }
            bitmapArrayList.clear();
        }
    }

    private ErrorInView errorInView;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {

            if (saving) {



                // Frames 0 to 319 are recorded. Each draw renders, shows and records one frame,
                // then invalidate schedules the next.
                if (frameIndex < 320) {

                    // init runs once per recording, so the video starts from the first animation
                    // frame whatever point the preview had reached.
                    if (!first) {
                        init();
                        first = true;
                    }

                    System.out.println("bcdbsvd    2222222");
                    Bitmap bitmapwidthanim = getimg();

                    canvas.drawBitmap(bitmapwidthanim, 0, 0, null);

                    // Progress is a percentage that truncates: frame 160 gives 50, and the last
                    // recorded frame, 319, gives 99. The context must implement Interfaceclass, or
                    // the cast throws and reportError runs.
                    int progess = (int) ((frameIndex / 320.0f) * (float) 100);

                    ((Interfaceclass) context).onframecapture(progess);
                    screen_recorder.recordBitmap(bitmapwidthanim);

                    invalidate();
                    frameIndex++;

                } else if (frameIndex == 320) {


                    // At frame 320 one more frame is shown but not recorded. finishRecording is
                    // retried on each draw until it returns true; then the counters reset and the
                    // file goes to the context.
                    Bitmap bitmapwidthanim = getimg();
                    canvas.drawBitmap(bitmapwidthanim, 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        frameIndex = 0;
                        saving = false;
                        first = false;

                        ((Interfaceclass) context).onframecapture(file);
                    } else {
                        invalidate();
                    }

                }
            } else {

                // Preview mode renders and invalidates on every draw without recording, so the
                // balloon and the state keep advancing.
                System.out.println("bcdbsvd    11111111");
                Bitmap bitmapwidthanim = getimg();

                canvas.drawBitmap(bitmapwidthanim, 0, 0, null);
                invalidate();
            }

        }catch (Exception e){

            reportError();
        }
    }

    /**
     * Starts a recording when saving is true. It stores the overlay drawn above the base image,
     * builds a new ScreenRecorder2 for the fixed output file with the current music track, and
     * invalidates so onDraw begins at frame 0. Without music data, music_path keeps its previous
     * value, which starts as null.
     */
    public void setsavetrue(Bitmap overlay ,boolean saving) {
        this.saving = saving;
        this.overlay = overlay;
        pause = false;

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15,
                FIXED_VAL);
        screen_recorder.mixure( music_path, 22);

        invalidate();

    }

}
