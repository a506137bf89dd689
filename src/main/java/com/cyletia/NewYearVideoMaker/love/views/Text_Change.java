/*
 * Animates and optionally records square video frames built from layers: a caller-supplied base
 * bitmap, an optional overlay, a looping set of four full-size images, and a looping set of six
 * images centred along the bottom edge. get_bitmap composes one frame and advances both loop
 * counters. onDraw shows that frame and, while not recording, calls invalidate again so the
 * animation keeps running. Once setsavetrue13 has created a recorder and turned recording on, each
 * onDraw records one frame and reports progress to the hosting context, and after 270 frames it
 * finishes the recording and reports the output file. Failures go to the host's onError when the
 * host implements ErrorInViewLove.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Text_Change extends View {

    Paint paint;
    Bitmap baseBitmap,texty1,texty2,texty3,texty4;
    Bitmap change1,change2,change3,change4,change5,change6;

    boolean recording = false;
    Context context;

    public ScreenRecorder2 screen_recorder ;

    /**
     * Number of frames recorded so far; it counts from 0 to 270 and is reset to 0 only after
     * finishRecording returns true.
     */
    private int recordFrame;
    int  size, changeFrame;

    private int textyFrame;
    Bitmap overlay;
    /**
     * Last argument to the ScreenRecorder2 constructor; because it is public, a caller can change
     * it before calling setsavetrue13.
     */
    public int FIXED_VAL = 2000;
    int unusedCount = 0;

    public String  music_path;
    private ErrorInViewLove errorInView;

    /**
     * size is the side of the square output. The texty images are scaled to size by size, while
     * the change images keep their decoded size. If the context is not an ErrorInViewLove, the
     * cast fails silently and errorInView stays null, so showError does nothing. A decode failure
     * skips the remaining loads and calls showError.
     */
    public Text_Change(Context context, int size,  Bitmap baseBitmap) {
        super(context);
        this.context=context;
        try{
            errorInView = (ErrorInViewLove) context;
        }catch (Exception e){
        }
        try {
            this.size = size;
            this.baseBitmap =baseBitmap;

            paint = new Paint();

            texty1 = BitmapFactory.decodeResource(getResources(), R.drawable.texty1 );
            texty1 = Bitmap.createScaledBitmap(texty1,size,size,true);
            texty2= BitmapFactory.decodeResource(getResources(), R.drawable.texty2 );
            texty2 = Bitmap.createScaledBitmap(texty2,size,size,true);
            texty3= BitmapFactory.decodeResource(getResources(), R.drawable.texty3 );
            texty3 = Bitmap.createScaledBitmap(texty3,size,size,true);
            texty4= BitmapFactory.decodeResource(getResources(), R.drawable.texty4 );
            texty4 = Bitmap.createScaledBitmap(texty4,size,size,true);
            change1= BitmapFactory.decodeResource(getResources(), R.drawable.change1 );
            change2= BitmapFactory.decodeResource(getResources(), R.drawable.change2 );
            change3= BitmapFactory.decodeResource(getResources(), R.drawable.change3 );
            change4= BitmapFactory.decodeResource(getResources(), R.drawable.change4 );
            change5= BitmapFactory.decodeResource(getResources(), R.drawable.change5 );
            change6= BitmapFactory.decodeResource(getResources(), R.drawable.change6 );
        }catch (Exception e){
            showError();
        }
    }

    private void showError() {
        if(errorInView != null){
            errorInView.onError();
        }
    }


    /**
     * Allocates a new size-by-size bitmap on every call and advances textyFrame and changeFrame by
     * one, so any redraw moves the animation on. Example: textyFrame 0 to 10 selects texty1, 11 to
     * 20 selects texty2, and so on up to 40. At 41 the counter resets to 0 and texty1 is drawn, so
     * one texty loop lasts 41 frames.
     */
    Bitmap get_bitmap(){

        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(baseBitmap, 0, 0, null);

        if (overlay != null) {
            c.drawBitmap(overlay, 0,0, null);
        }

        Bitmap frame;

        if (textyFrame <= 10) {
            frame = texty1;
        } else if (textyFrame <= 20 && textyFrame > 10) {
            frame = texty2;
        } else if (textyFrame <= 30 && textyFrame > 20) {
            frame = texty3;
        } else if (textyFrame <= 40 && textyFrame > 30) {
            frame = texty4;
        } else {
            textyFrame = 0;
            frame = texty1;
        }
        c.drawBitmap(frame,0, 0, null);
        textyFrame++;

        Bitmap frame2;
        float line_x, line_y;
        // Same scheme with six images: 0 to 10 selects change1 and 51 to 60 selects change6. At 61
        // the counter resets, so one loop lasts 61 frames.
        if (changeFrame <= 10) {
            frame2 = change1;
            // Integer division centres the image horizontally. Example: size 720 and width 301
            // give 360 - 150 = 210. line_y puts the image's bottom edge on the frame's bottom
            // edge.
            line_x = size / 2 - change1.getWidth() / 2;
            line_y = size - change1.getHeight();
        } else if (changeFrame <= 20 && changeFrame > 10) {
            frame2 = change2;
            line_x = size / 2 - change2.getWidth() / 2;
            line_y = size - change2.getHeight();
        } else if (changeFrame <= 30 && changeFrame > 20) {
            frame2 = change3;
            line_x = size / 2 - change3.getWidth() / 2;
            line_y = size - change3.getHeight();
        } else if (changeFrame <= 40 && changeFrame > 30) {
            frame2 = change4;
            line_x = size / 2 - change4.getWidth() / 2;
            line_y = size - change4.getHeight();
        } else if (changeFrame <= 50 && changeFrame > 40) {
            frame2 = change5;
            line_x = size / 2 - change5.getWidth() / 2;
            line_y = size - change5.getHeight();
        } else if (changeFrame <= 60 && changeFrame > 50) {
            frame2 = change6;
            line_x = size / 2 - change6.getWidth() / 2;
            line_y = size - change6.getHeight();
        } else {
            changeFrame = 0;
            frame2 = change1;
            line_x = size / 2 - change1.getWidth() / 2;
            line_y = size - change1.getHeight();
        }

        c.drawBitmap(frame2, line_x, line_y, null);
        changeFrame++;

        return b;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the images decoded in the constructor are recycled; baseBitmap and overlay came
        // from callers and are left alone.
        recyBitmap(texty1);recyBitmap(texty2);recyBitmap(texty3);recyBitmap(texty4);
        recyBitmap(change1);recyBitmap(change2);recyBitmap(change3);recyBitmap(change4);recyBitmap(change5);recyBitmap(change6);
    }

    /**
     * The name is taken once, when the view is created, so every recording made by this view
     * instance targets the same file.
     */
    private File file= new File(Constants.birthday_creation,Constants.getVideoName());

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try{
            if(recording){
                // Progress is truncated to an int. Example: frame 135 gives 50, and the last
                // recorded frame, 269, gives 99. Completion is then signalled by passing the file
                // instead of a number.
                if (recordFrame < 270) {
                    Bitmap t = get_bitmap();
                    canvas.drawBitmap(t, 0, 0, null);
                    int j = (int)((recordFrame/270.0f)*100);
                    ((Interfaceclass) context).onframecapture(j);
                    screen_recorder.recordBitmap(t);
                    recordFrame += 1;
                    invalidate();
                }  else {
                    System.out.println("bcdbsvd    222222");
                    canvas.drawBitmap(get_bitmap(), 0, 0, null);
                    // If finishRecording returns false, recording stays true and this branch calls
                    // no invalidate, so the next attempt to finish waits for a redraw triggered
                    // elsewhere.
                    boolean flag = screen_recorder.finishRecording();
                    if (flag) {
                        recordFrame = 0;
                        recording = false;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            }else{
                canvas.drawBitmap(get_bitmap(), 0, 0, null);
                // Calling invalidate on every draw keeps the preview animating without a timer.
                invalidate();
            }
        }catch (Exception e){
            showError();
        }
    }

    /**
     * Ignores null, so bitmaps whose decoding never ran can be passed in.
     */
    public void recyBitmap(Bitmap bitmap){
        if(bitmap!=null)
            bitmap.recycle();
    }


    /**
     * Recycles each non-null entry and then empties the list; a null list is ignored.
     */
    public void recycleList(ArrayList<Bitmap> listB){
        if(listB!=null){
            for (int i=0;i<listB.size();i++) {
                if(listB.get(i)!=null)
                    listB.get(i).recycle();
            }
            listB.clear();
        }
    }
    /**
     * Must run before recording frames, because onDraw uses screen_recorder while recording is
     * true. Each call builds a new recorder. music_path is updated only when the application holds
     * music data; otherwise it keeps its previous value, which starts as null.
     */
    public void setsavetrue13(Bitmap overlay, boolean recording){
        this.overlay = overlay;
        this.recording = recording;
        if(MyApplication.getInstance().getMusicData()!=null){
            music_path= MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context,file,MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT,15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path,18);
        invalidate();
    }
}
