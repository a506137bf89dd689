/*
 * Renders an animated picture-in-picture frame and, on request, records 270 of those frames into a
 * video file. Each onDraw composes a frame through getFinalBitmap and then requests another draw.
 * getFinalBitmap layers the blurred background, the masked and framed picture from maskpip, and an
 * optional overlay into one reused buffer. setsavetrue must run before recording, since it creates
 * the recorder that onDraw feeds and finishes. Failures go to go(), which notifies the context
 * only when it implements ErrorInViewPip.
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView2 extends View {


    Bitmap currentFireFrame;
    int frameCounter = 0;



    private Bitmap finalbitmap,blurbitmap,frame,mask,bg2,result,bitmap_mask;
    private String music_path;
    private boolean videosave;
    private int height;
    private int width;
    private ArrayList<Bitmap> fire_list;
    private Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lastimage;
    private File file;
    private final Context context;
    private int FIXED_VAL=2000;
    private Bitmap frontbitmap;
    private ScreenRecorder2 screen_recorder;
    private float x,y;
    private boolean pause;
    /**
     * Index of the next fire frame in fire_list; it wraps to 0 after the last one.
     */
    private int change2=0;

    private ErrorInViewPip errorInView;
    public PipView2(Context context, Bitmap finalbitmap, Bitmap blurbitmap, Bitmap frame, Bitmap mask, ArrayList<Bitmap> fire_list, Bitmap bg2, int width) {
        super(context);
        this.context = context;

        try {
            // A context that is not an ErrorInViewPip throws here; the catch leaves errorInView
            // null, so go() does nothing.
            errorInView = (ErrorInViewPip) context;
        } catch (Exception e) {
        }

        try {
            this.finalbitmap = finalbitmap;
            this.blurbitmap = blurbitmap;
            this.width = width;
            // The view is treated as square, so result below is width by width.
            this.height = width;
            this.fire_list = fire_list;
            this.frame = frame;
            this.mask = mask;

            x = width / 2f - frame.getWidth() / 2f;
            y = height / 2f - frame.getHeight() / 2f;

            this.bg2 = bg2;

            bitmap_mask= Bitmap.createBitmap(frame.getWidth(),frame.getHeight(), Bitmap.Config.ARGB_8888);

            result=Bitmap.createBitmap(width,width, Bitmap.Config.ARGB_8888);

            file=new File(Constants.birthday_creation, Constants.getVideoName());
            System.out.println("svdjddsjvvds     222222222222222");
            invalidate();
        } catch (Exception e) {
            go();
        }
    }
    private Bitmap getFinalBitmap() {
        Canvas canvas=new Canvas(result);
        canvas.drawBitmap(blurbitmap,0,0,null);
        System.out.println("svdjddsjvvds   33333333333333333");
        Bitmap b=maskpip();
        canvas.drawBitmap(b,result.getWidth()/2f-b.getWidth()/2f, result.getHeight()/2f-b.getHeight()/2f,null);
        if (frontbitmap != null)
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        return result;
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }


    private Bitmap maskpip() {
        Canvas canvas=new Canvas(bitmap_mask);
        // The solid fill wipes the previous frame from the reused buffer before anything is drawn.
        canvas.drawColor(Color.CYAN);

        Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        // The offsets are fractions of the buffer size: a 630 by 820 buffer places the photo at
        // 100, 200.
        canvas.drawBitmap(bg2, bitmap_mask.getWidth()/6.3f,bitmap_mask.getHeight()/4.1f,p);

        // DST_IN keeps what is already drawn only where the mask is opaque, so the photo takes the
        // mask's shape; the frame is then drawn on top unclipped.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask,0,0,p);
        canvas.drawBitmap(frame,0,0,null);
        p.setXfermode(null);

        // The frame is read before the index advances, so the first fire frame shows once and each
        // later one shows for four draws (counters 1 to 4 show frame 1). An empty fire_list throws
        // here, and the error reaches go() through onDraw.
        currentFireFrame = fire_list.get(change2);
        if (frameCounter % 4 == 0) {
            // Advance to the next fire frame every fourth draw
            change2++;
            if (change2 >= fire_list.size()) {
                // Back to first frame
                change2 = 0;
            }
        }
        frameCounter++;
        canvas.drawBitmap(currentFireFrame, 0, 0, null);


        return bitmap_mask;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (videosave) {

                if (lastimage < 270) {
                    Bitmap bb = getFinalBitmap();
                    canvas.drawBitmap(bb, 0, 0, null);
                    screen_recorder.recordBitmap(bb);
                    // Progress runs from 0 to 99: lastimage 135 gives 50, and 269 gives 99.
                    float imgper = ((float) lastimage / 270f) * 100;
                    int imagepercentage = (int) imgper;
                    ((Interfaceclass) context).onframecapture(imagepercentage);
                    invalidate();
                    lastimage++;
                } else {
                    canvas.drawBitmap(getFinalBitmap(), 0, 0, null);

                    // State resets and the file is reported only once finishRecording returns
                    // true; this branch requests no further draw.
                    if (screen_recorder.finishRecording()) {
                        lastimage = 0;
                        videosave = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }

            } else {
                canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
                invalidate();
            }
        } catch (Exception e) {
            go();
        }
    }

    public void pauseVideo(boolean pause){
        this.pause=pause;
        invalidate();
    }
    public void setblurbitmap(Bitmap bam){
        this.blurbitmap =bam;
        invalidate();
    }
    public void setsavetrue(Bitmap fg,boolean save){

        this.frontbitmap =fg;
        this.videosave = save;
        // Without music data, music_path keeps its earlier value, or null.
        lastimage=0;
        if(MyApplication.getInstance().getMusicData()!=null) {
            music_path=MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder= new ScreenRecorder2(context,file, MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT,15,FIXED_VAL);
        // 18 equals the 270 recorded frames divided by the 15 given to the recorder.
        screen_recorder.mixure(music_path,18);

    }
}
