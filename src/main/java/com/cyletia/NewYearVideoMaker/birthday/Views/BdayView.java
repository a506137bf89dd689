/*
 * Animates a square frame in which thirteen bitmaps, laid out in two rows, bob up and down between
 * per-row bounds while fifty sprites built from leafBitmap fall over the background. The same
 * frames can also be encoded to a video file. The constructor lays everything out through init,
 * and getBitmap renders one frame and then advances every position. onDraw either loops that frame
 * as a live preview or, once setsavetrue7 has created the ScreenRecorder2, feeds 270 frames to it
 * and reports progress and the finished file to the hosting context through Interfaceclass.
 * Exceptions in construction or drawing are routed to go, which notifies the context if it
 * implements ErrorInView.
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
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class BdayView extends View {
    /**
     * getBitmap reads indices 0 to 12, so the list must hold at least thirteen bitmaps. The height
     * of index 0 alone sets both rows' vertical bounds.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    ArrayList<Integer> sizes = new ArrayList<>();
    /**
     * Left edges of the thirteen bitmaps. Indices 0 to 4 form the upper row and 5 to 12 the lower
     * row, and init computes each once.
     */
    int posX0 = 0;
    int posX1 = 0;
    int posX2 = 0;
    int posX3 = 0;
    int posX4 = 0;
    int posX5 = 0;
    int posX6 = 0;
    int posX7 = 0;
    int posX8 = 0;
    int posX9 = 0;
    int posX10 = 0;
    int posX11 = 0;
    int posX12 = 0;
    /**
     * Top edges, moved 4 pixels per frame by getBitmap. init starts them at staggered offsets so
     * the bitmaps bob out of phase.
     */
    int posY0 = 0;
    int posY1 = 0;
    int posY2 = 0;
    int posY3 = 0;
    int posY4 = 0;
    int posY5 = 0;
    int posY6 = 0;
    int posY7 = 0;
    int posY8 = 0;
    int posY9 = 0;
    int posY10 = 0;
    int posY11 = 0;
    int posY12 = 0;
    /**
     * Direction flags, one per vertical position: descendR for posY0, descendS for posY1 and
     * decreaseN for posYN. True moves that bitmap up 4 pixels per frame and false moves it down.
     * Only descendR starts true; the rest default to false.
     */
    boolean descendR = true;
    boolean descendS;
    ArrayList<Paint> paints = new ArrayList<>();
    private Bitmap frontbitmap;
    /**
     * Fifty falling sprites rebuilt by init, each with its own hue-shifted Paint, and advanced and
     * drawn at the end of every getBitmap call.
     */
    private ArrayList<Allphotoframes_BottomBubble1> bottomtleafList = new ArrayList<>();
    /**
     * Set on the first recorded frame so init runs once to restart the layout and sprites. Nothing
     * in this class clears it, so later recordings by the same instance continue from the current
     * animation state.
     */
    private boolean first;
    /**
     * Frames passed to the recorder so far. onDraw records while it is below 270 and finishes at
     * exactly 270.
     */
    private int recordedFrames = 0;
    private boolean decrease2;
    private boolean decrease3;
    private boolean decrease4;
    private boolean decrease5;
    private boolean decrease6;
    private boolean decrease7;
    private boolean decrease8;
    private boolean decrease9;
    private boolean decrease10;
    private boolean decrease11;
    private boolean decrease12;
    /**
     * When true, onDraw records frames. setsavetrue7 sets it and it is cleared once
     * finishRecording succeeds.
     */
    private boolean takebitmaps;
    private boolean pause = false;
    private int bounce_val1;
    /**
     * Passed as the last argument to every ScreenRecorder2 created here.
     */
    private int FIXED_VAL = 2000;
    Context context;
    /**
     * bounceRange and bounce_val1 are the vertical travel of the upper and lower rows, both scaled
     * against a 2000-pixel reference height.
     */
    int screenHeight, screenWidth, bounceRange;
    /**
     * Output video, fixed once at construction, so every recording made by this instance targets
     * the same File.
     */
    private File file;
    private boolean save;
    private ScreenRecorder2 screen_recorder;
    private String music_path;
    private ErrorInView errorInView;
    Bitmap backgroundBitmap, leafBitmap;


    private int mm;




    /**
     * Stores the frames and sizes and lays them out via init. The ErrorInView cast is tried
     * separately, so a host that does not implement it still gets a working view with errorInView
     * left null. Any failure in the layout step, such as a list too short for init, is reported
     * through go instead of being thrown.
     */
    public BdayView(Context context, ArrayList<Bitmap> bitmaps, int screenwidth, int screenheight, Bitmap backgroundBitmap, Bitmap leafBitmap) {
        super(context);
        this.context = context;
        try {
            errorInView = (ErrorInView) context;
        } catch (Exception e) {
        }

        try {
            this.bitmaps = bitmaps;
            this.screenHeight = screenheight;
            this.screenWidth = screenwidth;
            this.leafBitmap = leafBitmap;
            this.backgroundBitmap = backgroundBitmap;
            init();
            file = new File(Constants.birthday_creation, Constants.getVideoName());
        } catch (Exception e) {
            go();
        }
    }

    /**
     * Forwards a failure to the host when it implements ErrorInView; otherwise the failure is
     * silently dropped.
     */
    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }


    /**
     * Computes start positions and rebuilds the sprites and their paints. Both lists are cleared
     * first, so a second call does not double them. Within a row, each x position advances by half
     * the width of the bitmap at the indexed slot plus 10 pixels.
     */
    private void init() {

        // Example: screenWidth 720 gives posX0 80. If bitmaps.get(1) is 100 pixels wide, posX1 is
        // 80 + 50 + 10 = 140.
        posX0 = (int) ((int) (screenWidth / 9));
        posX1 = (int) (posX0 + (bitmaps.get(1).getWidth() / 2 + 10));
        posX2 = (int) (posX1 + (bitmaps.get(2).getWidth() / 2 + 10));
        posX3 = (int) (posX2 + (bitmaps.get(3).getWidth() / 2 + 10));
        posX4 = (int) (posX3 + (bitmaps.get(4).getWidth() / 2 + 10));
        posX5 = (int) ((int) (screenWidth / 12));
        posX6 = (int) (posX5 + (bitmaps.get(5).getWidth() / 2 + 10));
        posX7 = (int) (posX6 + (bitmaps.get(6).getWidth() / 2 + 10));
        posX8 = (int) (posX7 + (bitmaps.get(7).getWidth() / 2 + 10));
        posX9 = (int) (posX8 + (bitmaps.get(8).getWidth() / 2 + 10));
        posX10 = (int) (posX9 + (bitmaps.get(9).getWidth() / 2 + 10));
        posX11 = (int) (posX10 + (bitmaps.get(10).getWidth() / 2 + 10));
        posX12 = (int) (posX11 + (bitmaps.get(11).getWidth() / 2 + 10));


        // With screenHeight 1280, bounceRange is 1280*50/2000 = 32 and bounce_val1 is 38.4
        // truncated to 38.
        bounceRange = (int) ((screenHeight * 50) / 2000.0f);
        bounce_val1 = (int) ((screenHeight * 60) / 2000.0f);

        // The upper-row baseline is a third of the height plus half of bitmap 0's height, and
        // posY1 to posY4 start 1/4, 1/3, 1/2 and all of bounceRange above it. With screenHeight
        // 1280 and a 200-pixel bitmap 0, the baseline is 426 + 100 = 526 and posY4 starts at 494,
        // the top bound.
        posY0 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() / 2);
        posY1 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 4);
        posY2 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 3);
        posY3 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 2);
        posY4 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 1);
        // The lower-row baseline sits one bitmap-0 height below the upper one. posY6 to posY12 are
        // offset by fractions of bounce_val1 that rise to the full travel at posY10 and fall back
        // for posY11 and posY12, so the row starts as a wave.
        posY5 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2);
        posY6 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 5);
        posY7 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 4);
        posY8 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 3);
        posY9 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 2);
        posY10 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1);
        posY11 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 2);
        posY12 = (int) ((screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 3);

        System.out.println("hhhhh  " + posY0 + "  " + posY1 + " " + posY2 + "  " + posY3 + "  " + posY4 + " wii" + screenWidth + " higg" + screenHeight + " " + bounceRange);
        System.out.println("ppppp  " + posY5 + " " + posY6 + "   " + posY7 + "  " + posY8 + "  " + posY9 + "  " + posY10 + "  " + posY11 + " " + posY12);

        bottomtleafList.clear();
        paints.clear();
        mm = 0;
        // Each pass raises the value given to Constants.adjustHue by 100, starting from 0, so the
        // fifty sprites get 0, 100 and so on up to 4900. The width is passed twice, matching the
        // square canvas that getBitmap draws on.
        for (int jp = 0; jp < 50; jp++) {
            ColorMatrix matrix = new ColorMatrix();
            Constants.adjustHue(matrix, mm);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            Paint p = new Paint();
            p.setColorFilter(filter);
            bottomtleafList.add(new Allphotoframes_BottomBubble1(leafBitmap, screenWidth, screenWidth, p));
            paints.add(p);


            mm = mm + 100;


        }


    }


    /**
     * Renders one screenWidth-square frame into a newly allocated bitmap, layering the background,
     * the optional front overlay, the thirteen bitmaps and the sprites. Positions are stepped only
     * after drawing, so each returned frame shows the state from before this call's update.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }

        canvas.drawBitmap(bitmaps.get(0), posX0, posY0, null);
        canvas.drawBitmap(bitmaps.get(1), posX1, posY1, null);
        canvas.drawBitmap(bitmaps.get(2), posX2, posY2, null);
        canvas.drawBitmap(bitmaps.get(3), posX3, posY3, null);
        canvas.drawBitmap(bitmaps.get(4), posX4, posY4, null);

        canvas.drawBitmap(bitmaps.get(5), posX5, posY5, null);
        canvas.drawBitmap(bitmaps.get(6), posX6, posY6, null);
        canvas.drawBitmap(bitmaps.get(7), posX7, posY7, null);
        canvas.drawBitmap(bitmaps.get(8), posX8, posY8, null);
        canvas.drawBitmap(bitmaps.get(9), posX9, posY9, null);
        canvas.drawBitmap(bitmaps.get(10), posX10, posY10, null);
        canvas.drawBitmap(bitmaps.get(11), posX11, posY11, null);
        canvas.drawBitmap(bitmaps.get(12), posX12, posY12, null);
        // Each position ping-pongs. At or below its row baseline it turns upward, at or above the
        // top bound (baseline minus the row's travel) it turns downward, and in between it keeps
        // its last direction. With baseline 526 and travel 32, posY0 steps 526, 522 and so on to
        // 494, then heads back down. Because the step is 4, a travel not divisible by 4 lets a
        // bitmap pass a bound by up to 3 pixels.
        if (posY0 >= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2) {
            descendR = true;
            System.out.println();
        } else if (posY0 <= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 1) {
            descendR = false;
        }

        if (descendR) {
            posY0 = posY0 - 4;
        } else {
            posY0 = posY0 + 4;
        }
        if (posY1 >= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2) {
            descendS = true;
        } else if (posY1 <= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 1) {
            descendS = false;
        }

        if (descendS) {
            posY1 = posY1 - 4;
        } else {
            posY1 = posY1 + 4;
        }
        if (posY2 >= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2) {
            decrease2 = true;
        } else if (posY2 <= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 1) {
            decrease2 = false;
        }


        if (decrease2) {
            posY2 = posY2 - 4;
        } else {
            posY2 = posY2 + 4;
        }
        if (posY3 >= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2) {
            decrease3 = true;
        } else if (posY3 <= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 1) {
            decrease3 = false;
        }


        if (decrease3) {
            posY3 = posY3 - 4;
        } else {
            posY3 = posY3 + 4;
        }
        if (posY4 >= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2) {
            decrease4 = true;
        } else if (posY4 <= (screenHeight / 3) + bitmaps.get(0).getHeight() / 2 - bounceRange / 1) {
            decrease4 = false;
        }


        if (decrease4) {
            posY4 = posY4 - 4;
        } else {
            posY4 = posY4 + 4;
        }




        // Lower-row bitmaps follow the same rule against their own baseline and bounce_val1.
        if (posY5 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease5 = true;
        } else if (posY5 <= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease5 = false;
        }

        if (decrease5) {
            posY5 = posY5 - 4;
        } else {
            posY5 = posY5 + 4;
        }
        if (posY6 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease6 = true;
        } else if (posY6 <= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease6 = false;
        }

        if (decrease6) {
            posY6 = posY6 - 4;
        } else {
            posY6 = posY6 + 4;
        }
        if (posY7 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease7 = true;
        } else if (posY7 <= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease7 = false;
        }

        if (decrease7) {
            posY7 = posY7 - 4;
        } else {
            posY7 = posY7 + 4;
        }
        if (posY8 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease8 = true;
        } else if (posY8 <= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease8 = false;
        }

        if (decrease8) {
            posY8 = posY8 - 4;
        } else {
            posY8 = posY8 + 4;
        }
        if (posY9 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease9 = true;
        } else if (posY9 <= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease9 = false;
        }

        if (decrease9) {
            posY9 = posY9 - 4;
        } else {
            posY9 = posY9 + 4;
        }
        if (posY10 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease10 = true;
        } else if (posY10 <= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease10 = false;
        }

        if (decrease10) {
            posY10 = posY10 - 4;
        } else {
            posY10 = posY10 + 4;
        }
        if (posY11 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease11 = true;
        } else if (posY11 <= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease11 = false;
        }

        if (decrease11) {
            posY11 = posY11 - 4;
        } else {
            posY11 = posY11 + 4;
        }
        if (posY12 >= (screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2) {
            decrease12 = true;
        } else if (posY12 <=(screenHeight / 3) + bitmaps.get(0).getHeight() * 3 / 2 - bounce_val1 / 1) {
            decrease12 = false;
        }

        if (decrease12) {
            posY12 = posY12 - 4;
        } else {
            posY12 = posY12 + 4;
        }

        // Each sprite advances its own falling state and then draws itself on top of the bitmaps.
        for (int i = 0; i < bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble1 l = bottomtleafList.get(i);
            l.handleFalling();
            l.drawLeaf(canvas);


        }
        return bitmap;
    }

    /**
     * 270 recorded frames divided by the 15f passed to ScreenRecorder2 gives 18, the same value
     * handed to mixure in setsavetrue7.
     */
    public int getImageLength() {
        return 18;
    }






    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (takebitmaps) {

                // Frames 0 to 269 are recorded, and progress is the percentage of 270, so frame
                // 135 reports 50. A host that does not implement Interfaceclass fails the cast,
                // which lands in go.
                if (recordedFrames < 270) {
                    if (!first) {
                        // Restarts positions and sprites so the video begins from the initial
                        // layout rather than wherever the preview had reached.
                        init();
                        first = true;
                    }
                    Bitmap nn = getBitmap();
                    canvas.drawBitmap(nn, 0, 0, null);
                    int progress = (int) (((float) recordedFrames / 270.0f) * 100.0f);
                    ((Interfaceclass) context).onframecapture(progress);
                    screen_recorder.recordBitmap(nn);
                    // Schedules the next onDraw, so recording proceeds one frame per draw.
                    invalidate();
                    recordedFrames++;
                } else if (recordedFrames == 270) {
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        // Recording ends here and, with recordedFrames reset to 0, the next draw
                        // resumes the preview.
                        takebitmaps = false;
                        recordedFrames = 0;
                        ((Interfaceclass) context).onframecapture(file);
                        invalidate();



                    }
                }

            } else {
                // Preview loops by invalidating after every frame, and getBitmap keeps advancing
                // the animation each time.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            go();
        }

    }

    /**
     * Recycles a bitmap if one is given; a recycled bitmap cannot be drawn again.
     */
    public void recyBitmap(Bitmap bit) {
        if (bit != null) {
            bit.recycle();
        }
    }

    /**
     * Recycles every non-null entry and then empties the caller's list.
     */
    public void recycleList(ArrayList<Bitmap> bitList) {
        if (bitList != null) {
            for (int j = 0; j < bitList.size(); j++) {
                if (bitList.get(j) != null) {
                    bitList.get(j).recycle();
                }
            }
            bitList.clear();
        }
    }

    /**
     * Stores the overlay drawn above the background and the recording flag, and takes the selected
     * music path when music data exists; otherwise music_path keeps its previous value, null at
     * first. It always creates a new ScreenRecorder2 for file. It must run before onDraw reaches
     * the recording branch, because a null screen_recorder throws there and the exception is
     * reported through go.
     */
    public void setsavetrue7(Bitmap frontBitmap, boolean takebitmaps) {
        this.frontbitmap = frontBitmap;
        this.takebitmaps = takebitmaps;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
