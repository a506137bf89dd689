/*
 * Draws an animated picture-in-picture scene and can record it to a video file. Each frame,
 * getBitmap composes a square bitmap. It draws the blurred background, then a masked photo with a
 * frame overlay swinging about the top centre, then falling sprites, then an optional front
 * overlay. onDraw shows that bitmap and calls invalidate to keep animating. After setsavetrue,
 * onDraw instead passes a fixed number of frames to ScreenRecorder2, reports progress, and reports
 * the file to the host through Interfaceclass. Exceptions are sent to the host through
 * ErrorInViewPip.
 */
package com.cyletia.NewYearVideoMaker.pip;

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
import com.cyletia.NewYearVideoMaker.birthday.Views.Snow_Falling;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView extends View {
    private Context context;
    private Bitmap blurbitmap;
    private boolean videosave, pause;
    private Bitmap frontbitmap;
    private File file;
    private String music_path;
    float angle;
    /**
     * FIXED_VAL / 10 sets the recorded frame count, which is 200 frames here.
     */
    private int FIXED_VAL = 2000;
    private float lastimage;
    private ScreenRecorder2 screen_recorder;
    private Bitmap bubble;
    private int deviceWidth;

    int frameCount = 0;

    private Bitmap maskfinalbitmap;
    private Bitmap result;
    private Bitmap mask;
    private Bitmap shapeframe;
    private Bitmap shapeframe2;
    private Bitmap finalimage;
    private Bitmap maskpipimage;
    float rotationStep;
    private float direction2;
    private ArrayList<Snow_Falling> flowerList = new ArrayList<Snow_Falling>();
    private ErrorInViewPip errorInView;

    public PipView(Context context, int deviceWidth, Bitmap maskfinalbitmap, Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap bubble, Bitmap maskpipimage, Bitmap shapeframe2) {
        super(context);
        rotationStep = 1;
        angle = 10;
        this.context = context;
        try {

            // If the context does not implement ErrorInViewPip, errorInView stays null and errors
            // are not reported.
            errorInView = (ErrorInViewPip) context;
        }
        catch (Exception e)
        {

        }

        try {

            this.blurbitmap = blurbitmap;
            this.mask = mask;
            this.shapeframe = shapeframe;
            // The photo is scaled to the mask's width and half its height.
            this.maskfinalbitmap = Bitmap.createScaledBitmap( maskfinalbitmap,  mask.getWidth(),  mask.getHeight()/2, true);
            this.shapeframe2 = shapeframe2;

            this.bubble = bubble;
            this.deviceWidth = deviceWidth;
            float rsp = 0.4f;

                // The swing step grows with the screen width. For example, a width of 1080 gives
                // 1080 / 600 * 0.4 = 0.72 degrees per frame.
                direction2 = (deviceWidth / 600f) * rsp;

            rotationStep = direction2;

            System.out.println("scbsdjcbdsj    " + rotationStep);
            finalimage = Bitmap.createBitmap(deviceWidth, deviceWidth, Bitmap.Config.ARGB_8888);
            result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);

            if(maskpipimage!= null)
            {
                this.maskpipimage = maskpipimage;
            }else
            {
                this.maskpipimage = maskpip();

            }

            file = new File(Constants.birthday_creation, Constants.getVideoName());
        }catch (Exception e)
        {
            go();
        }

    }

    private void go() {
        // This does nothing when the host is not an ErrorInViewPip.
        if(errorInView != null)
        {
            errorInView.onError();
        }

    }


    private Bitmap maskpip() {
        // Redraws into the one shared result bitmap each time, so every call returns the same
        // object with new contents.
        Canvas canvas = new Canvas(result);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The photo is placed at the result height divided by 2.3.
        canvas.drawBitmap(maskfinalbitmap, 0, canvas.getHeight()/2.3f, paint);

        // DST_IN keeps the photo only where the mask is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

     // alternate between the two frame overlays every few frames
     if(!altFrame)
     {
         canvas.drawBitmap(shapeframe, 0, 0, paint);
         // frameCount starts at 0, so the first call already flips to the second overlay. After
         // that, each overlay lasts six calls before the next flip.
         if(frameCount % 6 == 0)
         {
             altFrame = true;
             System.out.println("bsdjhsdv     1111111111");
         }
     }else
     {
         canvas.drawBitmap(shapeframe2, 0, 0, paint);
         if(frameCount % 6 == 0)
         {
             altFrame = false;
             System.out.println("bsdjhsdv     222222222222");
         }

     }

        frameCount ++;

        return result;
    }

    boolean altFrame = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Adds one sprite per drawn frame until the list holds 101 sprites.
            if (flowerList.size() < 101) {

                if (bubble != null) {
                    Snow_Falling leaf = new Snow_Falling(bubble, canvas.getHeight(), canvas.getWidth(), "0");
                    flowerList.add(leaf);
                }
            }
            if (videosave) {

                // Records while fewer than 200 frames have been captured. Progress is lastimage /
                // 200 * 100; for example, frame 50 reports 25.
                if (lastimage < (float) FIXED_VAL / (float) 10) {
                    Bitmap finalimage = getBitmap();
                    canvas.drawBitmap(finalimage, 0, 0, null);
                    screen_recorder.recordBitmap(finalimage);
                    int framepos = (int) ((lastimage / (float) (FIXED_VAL / 10)) * 100);
                    Interfaceclass interfaceclass = (Interfaceclass) context;
                    interfaceclass.onframecapture(framepos);
                    invalidate();
                    System.out.println("bdhjbsd    111111    " + lastimage);
                    lastimage++;


                } else if (lastimage == (float) FIXED_VAL / (float) 10) {
                    Bitmap finalimage = getBitmap();
                    canvas.drawBitmap(finalimage, 0, 0, null);

                    boolean finish = screen_recorder.finishRecording();
                    System.out.println("bdhjbsd    2222    " + finish);
                    // Reset and file delivery happen only when finishRecording returns true. This
                    // branch does not call invalidate.
                    if (finish) {

                        lastimage = 0;
                        videosave = false;
                        Interfaceclass interfaceclass = (Interfaceclass) context;
                        interfaceclass.onframecapture(file);

                    }
                }
            } else {
                Bitmap bm = getBitmap();
                canvas.drawBitmap(bm, 0, 0, null);

                // In preview mode the loop continues on each draw unless pause is set.
                if (!pause) {
                    invalidate();
                }
            }
        }catch (Exception e)
        {
            go();
        }
    }

    /**
     * Builds one frame in the shared finalimage bitmap and also moves the animation one step. The
     * swing angle, the frame overlay flip and the sprites all advance on each call, so calling it
     * more than once per frame speeds up the animation.
     */
    public Bitmap getBitmap()
    {

        Canvas canvas = new Canvas(finalimage);

        canvas.drawBitmap(blurbitmap, 0, 0, null);


        canvas.save();


        angle += rotationStep;

        Matrix matrix = new Matrix();

        maskpipimage = maskpip();

        // Moves the photo's horizontal centre to the origin, rotates it about that point, then
        // moves it to the canvas's horizontal centre. It is raised by one forty-eighth of the
        // width both before and after the rotation.
        matrix.postTranslate(-maskpipimage.getWidth()/2, -canvas.getWidth()/48);
        matrix.postRotate(angle);
        matrix.postTranslate(canvas.getWidth() / 2f, -canvas.getWidth()/48);

        canvas.drawBitmap(maskpipimage, matrix, null);
        canvas.restore();


        // reverse the swing direction at the limits
        if(angle > canvas.getWidth()/48)
        {
            rotationStep = -direction2;
        }else if(angle <= -canvas.getWidth()/48)
        {
            rotationStep = direction2;

        }

        // Each sprite is moved before it is drawn, so it appears at its new position.
        for (int i = 0; i < flowerList.size(); i++) {
            Snow_Falling leaf = flowerList.get(i);
            leaf.handleFalling("0");
            leaf.drawLeaf(canvas);
        }



        // The front overlay is drawn last, over all the other layers.
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }


        return finalimage;
    }

    public void setblurbitmap(Bitmap blurbitmap) {
        this.blurbitmap = blurbitmap;

        invalidate();

    }


    /**
     * Starts a recording run. It keeps the overlay, resets the frame counter, and creates the
     * recorder for the output file with the app's video size. music_path keeps its previous value,
     * or stays null, when the app holds no music data.
     */
    public void setsavetrue(Bitmap frontbitmap, boolean videosave) {
        this.frontbitmap = frontbitmap;
        this.videosave = videosave;
        lastimage = 0;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;

        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path,14);


    }
}
