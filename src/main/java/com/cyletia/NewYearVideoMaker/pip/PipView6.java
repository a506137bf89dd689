/*
 * Renders a looping picture-in-picture preview and, on request, a recorded video of the same
 * frames. Each onDraw builds a frame in getBitmap from the background, the mask picture, the
 * current fog animation frame and an optional front overlay. It then draws that frame and requests
 * the next draw unless paused. After setsavetrue creates the recorder, onDraw instead feeds 200
 * frames to it, reports progress to the context as an Interfaceclass, then finishes the recording
 * and hands over the output file. Exceptions during setup or drawing go to the context's
 * ErrorInViewPip callback when the context implements it.
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView6 extends View {
    int frameCounter = 0;
    float playbackScale = 1;
    float frameThreshold = 10.0f;
    boolean isEnabled = false;
    private Context context;
    private Bitmap blurbitmap,finalimage,mask,result,maskpipimage,frontbitmap;
    private ArrayList<Bitmap> fog;
    private ScreenRecorder2 screen_recorder;
    private File file;
    private String music_path;
    /**
     * Count of frames already recorded in save mode, from 0 to 200; it also drives the progress
     * percentage.
     */
    private float lastimage;
    private boolean videosave;
    private ErrorInViewPip errorInView;
    private boolean pause;
    /**
     * number is the fog frame index; number2 counts getBitmap calls so that the index advances
     * every fourth call.
     */
    private int number=0,number2=0;
    private int FIXED_VAL = 2000;
    private int deviceWidth;

    public PipView6(Context context, int deviceWidth, Bitmap maskbitmap, Bitmap blurbitmap, Bitmap maskpipimage, ArrayList<Bitmap> fog) {
        super(context);
        this.context=context;
        try {
            // If the context does not implement ErrorInViewPip the cast fails, the exception is
            // swallowed and errorInView stays null, so go() then does nothing.
            errorInView=(ErrorInViewPip)context;
        } catch (Exception e){}
        try {
            this.blurbitmap = blurbitmap;
            this.deviceWidth=deviceWidth;
            // The output frame is square, deviceWidth on each side.
            finalimage = Bitmap.createBitmap(deviceWidth,deviceWidth, Bitmap.Config.ARGB_8888);
            result = Bitmap.createBitmap(deviceWidth,deviceWidth,Bitmap.Config.ARGB_8888);
            this.maskpipimage = maskpipimage;
            this.fog = fog;
            file=new File(Constants.birthday_creation,Constants.getVideoName());
        } catch (Exception e){
            go();
        }
    }

    private void go() {
        if(errorInView!=null){
            errorInView.onError();
        }
    }


    public Bitmap getBitmap() {
        System.out.println("hcvjsc   44444444444");
        Canvas canvas = new Canvas(finalimage);

        canvas.drawBitmap(blurbitmap, 0, 0, null);
        canvas.save();
        canvas.drawBitmap(maskpipimage,0,0,null);
        // With deviceWidth 1080 the fog frame sits at (450, 216). On the first call number2 is 0,
        // so fog 0 shows once and number moves to 1; after that each fog frame is shown for four
        // calls, and the index wraps to 0 once it reaches fog.size().
        canvas.drawBitmap(fog.get(number),deviceWidth/2.4f,deviceWidth/5f,null);
        if(number2%4==0){
            number++;
        }
        number2++;
        if(number>=fog.size()){
            number=0;
        }
        canvas.restore();
        if (frontbitmap != null)
            canvas.drawBitmap(frontbitmap, 0, 0, null);

        return finalimage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if(videosave){
                if(lastimage<200){
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    screen_recorder.recordBitmap(bitmap);
                    // Example: after 50 recorded frames progress is (50/200)*100 = 25.
                    int progress = (int) ((lastimage / 200) * 100);
                    ((Interfaceclass) context).onframecapture(progress);
                    invalidate();
                    lastimage+=1;
                }
                else if(lastimage==200){
                    canvas.drawBitmap(getBitmap(), 0, 0, null);
                    // The file is reported and the counters reset only when finishRecording
                    // returns true.
                    boolean finished=screen_recorder.finishRecording();
                    if(finished){
                        lastimage=0;
                        videosave=false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            }
            else {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                if(!pause){
                    // Each draw schedules the next one, so the preview animation runs until pause
                    // is set.
                    invalidate();
                }
            }
        } catch (Exception e){
            go();
        }

    }

    public void pauseVideo(boolean b){
        this.pause=b;
        // Forces one redraw, so clearing pause restarts the invalidate loop.
        invalidate();
    }

    /**
     * This method is used to set the background changes
     * @param selectedbitmap
     */
    public void setblurbitmap(Bitmap selectedbitmap){
        this.blurbitmap=selectedbitmap;
        invalidate();
    }

    /**
     * This method is used for saving the final video
     * @param frontbitmap
     * @param videosave
     */
    public void setsavetrue(Bitmap frontbitmap, boolean videosave){
        this.frontbitmap=frontbitmap;
        this.videosave=videosave;
        // Restarts the frame counter so every recording covers 200 frames from zero.
        lastimage=0;
        // Without music data, music_path keeps its earlier value, which is null if none was ever
        // set.
        if(MyApplication.getInstance().getMusicData()!=null){
            music_path=MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder=new ScreenRecorder2(context,file,MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT,15.0f,FIXED_VAL);
        screen_recorder.mixure(music_path,14);
    }
}
