/*
 * Renders a looping "LOVE" reveal animation into a square bitmap and can record a fixed number of
 * its frames as a video. Each frame is built from scratch by getBitmap, using the background, the
 * title, four masked copies of it, four texture-filled columns, moving sparks, particle bursts and
 * a closing frame. That method also advances the shared animation state. Column i's spark only
 * starts moving once column i-1's spark passes a threshold, so the four columns play in order.
 * onDraw either just shows frames or, after setsavetrue, feeds each one to ScreenRecorder2 and
 * reports progress and the finished file through the context.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.text.TextPaint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.love.ErrorInViewLove;
import com.cyletia.NewYearVideoMaker.birthday.falling_classes.ExplosionParticle;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

/**
 * A View whose size, bitmaps and mask mode are all fixed by the constructor; every drawn frame is
 * a size by size bitmap.
 */
public class Love_Text extends View {

	public ScreenRecorder2 screen_recorder;
	/**
	 * Counts frames handed to the recorder in save mode; reset to 0 once recording finishes.
	 */
	private int screenshots;
	Bitmap titleImage;
	Bitmap maskImage;
	Bitmap sparkImage;
	Bitmap particleBitmap;
	Bitmap backgroundImage;
	/**
	 * Side length in pixels of every generated frame; nearly all positions, speeds and thresholds
	 * below are fractions of it.
	 */
	float size;
	public String music_path = null;
	private File file;
	
	
	/**
	 * Paints the four column rectangles with a repeating texture made by text_image instead of a
	 * flat colour.
	 */
	private Paint fillPaint;
	
	ArrayList<Bitmap> bitmaps = new ArrayList<>();

	ArrayList<Paint> paints = new ArrayList<>();
	/**
	 * Per column i: sparkX is the spark's x, progress is its y (it moves down by speed),
	 * rectHeights is the moving edge of the fill rectangle, and alphas is the opacity given to
	 * paints.get(i).
	 */
	float[] sparkX;
	float[] progress;
	float[] rectHeights;
	int[] alphas;
	/**
	 * One burst of particles per column, rebuilt with 15 entries each by the constructor and
	 * setsavetrue.
	 */
	private ArrayList<ExplosionParticle> explosionParticles=new ArrayList<>();
	private ArrayList<ExplosionParticle> explosionParticles1=new ArrayList<>();
	private ArrayList<ExplosionParticle> explosionParticles2=new ArrayList<>();
	private ArrayList<ExplosionParticle> explosionParticles3=new ArrayList<>();
	/**
	 * Starting value of each moving rectangle edge, below the bottom of the frame.
	 */
	float rectHeight;
	int alphaStep = 3;
	/**
	 * Copies of the mask cut to the full, 3/4, 1/2 and 1/4 width of the title, faded in column by
	 * column.
	 */
	Bitmap maskedFull;
    Bitmap maskedThreeQuarters;
    Bitmap maskedHalf;
    Bitmap maskedQuarter;
    /**
     * Passed unchanged to the ScreenRecorder2 constructor.
     */
    public int FIXED_VAL = 2000;
 

    private Bitmap frame;
    Paint framePaint = new Paint();
    /**
     * Opacity of the closing frame image; once it reaches 255 the plain title is no longer drawn.
     */
    int frameAlpha = 0;
    /**
     * Selects recording mode in onDraw; set by setsavetrue and cleared when recording finishes.
     */
    boolean saving;
    Bitmap overlay;
    int speed;
    Context context;
    private ErrorInViewLove errorInView;

	/**
	 * Reports failures to the host context only when it implements ErrorInViewLove; otherwise
	 * errors are silently dropped.
	 */
	private void showError(){
    	if(errorInView!=null) {
    		errorInView.onError();
    	}
    }
    public Love_Text(Context context, Bitmap titleImage, Bitmap sparkImage, Bitmap maskImage, int size, ArrayList<Bitmap> bitmaps, Bitmap particleBitmap, Bitmap frame, Bitmap backgroundImage, boolean scaleMask) {
        super(context);
		this.context = context;
		try {
			// If the context does not implement ErrorInViewLove, the cast fails, the exception is
			// ignored and errorInView stays null.
			this.errorInView = (ErrorInViewLove) context;
		}catch (Exception e){}
		try {
			this.scaleMask = scaleMask;
			this.titleImage = titleImage;
			this.sparkImage = sparkImage;
			this.size = (float) size;
			this.maskImage = maskImage;
			this.bitmaps = bitmaps;
			this.particleBitmap = particleBitmap;
			this.frame = frame;
			this.backgroundImage = backgroundImage;
			// Integer division: a size of 1000 gives 10 px per frame, and any size under 100 gives
			// 0, so the sparks never move.
			this.speed = size / 100;
			file = new File(Constants.birthday_creation, Constants.getVideoName());
			// Integer division: a size of 1000 gives 250 + 1000 = 1250.
			rectHeight = size / 4 + size;

			rectHeights = new float[]{rectHeight, rectHeight, rectHeight, rectHeight};

			sparkX = new float[]{(float) size / 9.5f, (float) size / 3.5f, (float) size / 1.8f, (float) size / 1.35f};
			// These are the starting y values of the sparks; for a size of 1000 they are about
			// 235, 400, 400 and 235.
			progress = new float[]{(float) size / 4.25625f, (float) size / 2.5f, (float) size / 2.5f, (float) size / 4.25625f};
			alphas = new int[]{0, 0, 0, 0};

			for (int i = 0; i < alphas.length; i++) {

				Paint paint = new Paint();
				paint.setAlpha(alphas[i]);
				paints.add(paint);
			}

			for (int c = 0; c < 15; c++) {

				explosionParticles.add(new ExplosionParticle((float) size, size / 10, (float) size / 1.2f, particleBitmap));
				explosionParticles1.add(new ExplosionParticle((float) size, (float) size / 4f, (float) size / 1.2f, particleBitmap));
				explosionParticles2.add(new ExplosionParticle((float) size, (float) size / 1.9f, (float) size / 1.2f, particleBitmap));
				explosionParticles3.add(new ExplosionParticle((float) size, (float) size / 1.45f, (float) size / 1.2f, particleBitmap));

			}

			// bitmaps must hold at least three entries; indexes 0 to 2 become the quarter, half
			// and three-quarter masks, and any exception here goes to showError.
			maskedFull = maskpip(titleImage, 1.0f);
			maskedThreeQuarters = maskpip(bitmaps.get(2), 0.75f); // 75%
			maskedHalf = maskpip(bitmaps.get(1), 0.5f); // 50%
			maskedQuarter = maskpip(bitmaps.get(0), 0.25f);
			initPaint();
		}catch (Exception e){
			showError();
		}
    }
    Bitmap frameBitmap;
    boolean scaleMask;
    
    
    /**
     * Builds fillPaint around a REPEAT BitmapShader, so the LOVE texture tiles across whatever
     * area a column rectangle covers.
     */
    private void initPaint()   // For creating the shader 
    {
    	
    	
	Bitmap bitim = null;
	bitim = text_image();
	
	BitmapShader shader = new BitmapShader(bitim, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	fillPaint = new Paint();
	fillPaint.setAntiAlias(true);
	fillPaint.setDither(true);
	fillPaint.setColor(Color.GRAY);
	fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	fillPaint.setStrokeJoin(Paint.Join.MITER);
	fillPaint.setStrokeCap(Paint.Cap.SQUARE);
	// Combined with FILL_AND_STROKE, the 50 px stroke widens each column rectangle by 25 px on
	// every side.
	fillPaint.setStrokeWidth(50);
	fillPaint.setColor(Color.WHITE);
	fillPaint.setShader(shader);   // adding the shader

    }
    
    /**
     * Returns a bitmap as tall as the title and percentage of its width, holding the mask image
     * only where rawImage has opaque pixels.
     */
    private Bitmap maskpip(Bitmap rawImage, float percentage) {

        // The width is truncated: a 400 px wide title at 0.75 gives 300, so the mask is cut to its
        // left 300 px.
        Bitmap finalBit = Bitmap.createBitmap((int) (titleImage.getWidth() * percentage), titleImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(finalBit);
        boolean filter = true;
        Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setAntiAlias(true);
        paint3.setFilterBitmap(filter);
        paint3.setDither(true);
        if (scaleMask) {
			final Matrix matrix = new Matrix();
			matrix.setScale(0.7f, 0.7f);
        	c.drawBitmap(maskImage, matrix, paint3);
		} else {
			c.drawBitmap(maskImage, 0, 0, paint3);
		}
        // DST_IN keeps the mask already on the canvas and scales its alpha by rawImage's alpha, so
        // transparent parts of rawImage erase it.
        paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawBitmap(rawImage, 0, 0, paint3);
        paint3.setXfermode((Xfermode) null);
        return finalBit;
    }

    /**
     * Draws the four letters in the asset font onto a copy of the background, all on the same
     * baseline at size/1.1; the result is the texture for fillPaint.
     */
    private Bitmap text_image(){
	Bitmap newImage = Bitmap.createBitmap((int)size,(int)size, Bitmap.Config.ARGB_8888);
    Typeface fontStyle = Typeface.createFromAsset(context.getAssets(), "paris_love.ttf");
    Canvas canvas = new Canvas(newImage);
	TextPaint paint = new TextPaint();
	paint.setTextSize(size / 4.5f);
	paint.setStrokeWidth(size / 25f);
	paint.setColor(Color.parseColor("#FFF20B1A"));
	paint.setTypeface(fontStyle);

	canvas.drawBitmap(backgroundImage, 0, 0, paint);

		canvas.drawText("L", size / 5.5f, size / 1.1f, paint);
		canvas.drawText("O", size / 3.05f, size / 1.1f, paint);
		canvas.drawText("V", size / 1.95f, size / 1.1f, paint);                  // text drawn over the background image
		canvas.drawText("E", size / 1.5f, size / 1.1f, paint);

    return newImage;
}
    
@Override
protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	// Only the four masked copies are recycled here; the bitmaps passed to the constructor are
	// left untouched.
	recyBitmap(maskedFull);
	recyBitmap(this.maskedThreeQuarters);
	recyBitmap(this.maskedHalf);
	recyBitmap(this.maskedQuarter);
	}

@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	try {
		if (saving) {

			// A recording always has 270 frames, whatever the state of the animation.
			if (screenshots < 270) {


				Bitmap sreenShot = getBitmap();
				canvas.drawBitmap(sreenShot, 0, 0, null);
				// Percent done, for example 135 frames recorded gives 50.
				int progrss = (int) (((float) screenshots / 270.0f) * 100);

				((Interfaceclass) context).onframecapture(progrss);

				screen_recorder.recordBitmap(sreenShot);
				// Requests the next onDraw, which is what drives the capture loop one frame at a
				// time.
				invalidate();
				screenshots++;
			} else {

				canvas.drawBitmap(getBitmap(), 0, 0, null);
				// The file is reported and save mode is left only when finishRecording returns
				// true; otherwise nothing else happens on this pass.
				if (screen_recorder.finishRecording()) {
					screenshots = 0;
					saving = false;
					((Interfaceclass) context).onframecapture(file);            //for save mode
				}
			}
		} else {
			canvas.drawBitmap(getBitmap(), 0, 0, null);
			// The preview keeps redrawing forever, with getBitmap advancing the animation on each
			// pass.
			invalidate();
		}
	}catch (Exception e){
		showError();
	}
}
public void recyBitmap(Bitmap bitmap) {
		if (bitmap != null) {
		bitmap.recycle();
		}
	}
/**
 * Recycles every non-null bitmap in the list and then empties it, so the list no longer refers to
 * recycled bitmaps.
 */
public void recycleList(ArrayList<Bitmap> list) {
	if (list != null) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null) {
				list.get(i).recycle();
			}
		}
		list.clear();
		}
	}

/**
 * Restarts the animation from the constructor's starting values, rebuilds the particles and
 * creates a new recorder with the chosen music. The recorder is created even when save is false,
 * although onDraw only uses it while saving is true.
 */
public void setsavetrue(Bitmap overlay, boolean save) {
		this.saving = save;                                         //for setting values
		this.overlay = overlay;


		sparkX = new float[]{(float) size / 9.5f,
				(float) size / 3.5f,
				(float) size / 1.8f,
				(float) size / 1.35f};

		progress = new float[]{(float) size / 4.25625f,
				(float) size / 2.5f,
				(float) size / 2.5f,
				(float) size / 4.25625f};

		alphas = new int[]{0, 0, 0, 0};
		frameAlpha = 0;
		framePaint.setAlpha(frameAlpha);

		rectHeights = new float[]{rectHeight,
				rectHeight,
				rectHeight,
				rectHeight};

		// paints must already hold four entries, as added by the constructor.
		for (int i = 0; i < alphas.length; i++) {
			paints.get(i).setAlpha(alphas[i]);
		}

		explosionParticles.clear();
		explosionParticles1.clear();
		explosionParticles2.clear();
		explosionParticles3.clear();

		for (int c = 0; c < 15; c++) {

			explosionParticles.add(new ExplosionParticle(size, size / 10f, size / 1.2f, particleBitmap));
			explosionParticles1.add(new ExplosionParticle(size, size / 4f, size / 1.2f, particleBitmap));
			explosionParticles2.add(new ExplosionParticle(size, size / 1.9f, size / 1.2f, particleBitmap));
			explosionParticles3.add(new ExplosionParticle(size, size / 1.45f, size / 1.2f, particleBitmap));

		}

  //initializing screen recorder
		if (MyApplication.getInstance().getMusicData() != null) {
			music_path = MyApplication.getInstance().getMusicData().track_data;
		}
		// The output goes to the file chosen when the view was built, so each call to this method
		// records to that same path.
		screen_recorder=new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
				(float) 15, FIXED_VAL);
		screen_recorder.mixure(music_path,18);
		invalidate();

	}

/**
 * Allocates a new frame bitmap on every call and moves the animation state forward one step, so
 * calling it changes what the next call draws.
 */
Bitmap getBitmap()   // Contains animation
    {
    frameBitmap = Bitmap.createBitmap((int)size, (int)size,Bitmap.Config.ARGB_8888);   // new frame, starting with the background img
    Canvas canvas=new Canvas(frameBitmap);

	canvas.drawBitmap(backgroundImage, 0, 0, null);

 // Drawing Bitmaps
	if (frameAlpha < 255) {
		// Centered horizontally; for example a size of 1000 and a 600 px title give an x of 200.
		canvas.drawBitmap(titleImage, (this.size - (float) titleImage.getWidth()) / 2f, 0, null);
	}
	// Paint index i belongs to column i, so column 0 fades in the quarter mask and column 3 the
	// full one.
	canvas.drawBitmap(maskedFull, (this.size - (float) titleImage.getWidth()) / 2f, 0, paints.get(3));
	canvas.drawBitmap(maskedThreeQuarters, (this.size - (float) titleImage.getWidth()) / 2f, 0, paints.get(2));
	canvas.drawBitmap(maskedHalf, (this.size - (float) titleImage.getWidth()) / 2f, 0, paints.get(1));
	canvas.drawBitmap(maskedQuarter, (this.size - (float) titleImage.getWidth()) / 2f, 0, paints.get(0));

   	
   	
  	// animations for filling the four columns one after another
   	
   	progress[0] += speed;
   	// Opacity rises by 3 per frame, so it reaches the 255 cap after 85 frames.
   	alphas[0] += alphaStep;
   	if (alphas[0] > 255) {
   		alphas[0] = 255;
   	}
   	paints.get(0).setAlpha(alphas[0]);

  	// For a size of 1000 and a speed of 10, the spark passes 666.7 after 44 frames and this column
  	// starts filling.
  	if(progress[0]>size/1.5f)
	{
	    // For a size of 1000 the edge moves from 1250 up by 8.33 per frame and stops after 58
	    // steps, at about 766.7.
	    if(rectHeights[0] > size/1.3f) rectHeights[0]-=size/120f;
	    // The other edge sits at 1.1 times size, below the frame's bottom, so the visible fill
	    // rises from the bottom edge up to rectHeights[0].
	    canvas.drawRect(0,size+ size/10f, canvas.getWidth()/3.6f, rectHeights[0], fillPaint);
      if(progress[0]>size/1.2f)
	    {
	    	for(int e=0;e<explosionParticles.size();e++) {

				explosionParticles.get(e).draw(canvas, new Paint());
				explosionParticles.get(e).update();

				// Particles that have faded out are dropped, so after the burst the list empties
				// and this loop does nothing.
				if (explosionParticles.get(e).alpha <= 0) {
                // removing particles
					explosionParticles.remove(e);
				}
			}
		}

	// Starts column 1 once this spark's top is within one spark height of the frame bottom;
	// progress[0] only grows, so this stays true.
	if(progress[0]>size-sparkImage.getHeight())
	{progress[1]+=speed;
		alphas[1] += alphaStep;
		if (alphas[1] > 255) {
			alphas[1] = 255;
		}

		paints.get(1).setAlpha(alphas[1]);
	}


   	}
	// Column 1 runs like column 0, but its spark starts lower, at size/2.5.
	if(progress[1]>size/1.5f) {
		if(rectHeights[1]> size/1.3) rectHeights[1]-=size/120f;                              // creating the second column
		canvas.drawRect(canvas.getWidth()/3.6f,size+ size/10f, canvas.getWidth()/2.2f, rectHeights[1], fillPaint);
		if(progress[1]>size/1.2f)
		{

			for(int e = 0; e< explosionParticles1.size(); e++) {
				// particles for second column
				explosionParticles1.get(e).draw(canvas, new Paint());
				explosionParticles1.get(e).update();
				if (explosionParticles1.get(e).alpha <= 0)
					explosionParticles1.remove(e);
			}
		}
		if(progress[1]>size-sparkImage.getHeight())
		{	progress[2]+=speed;
			alphas[2] += alphaStep;
			if (alphas[2] > 255) {
				alphas[2] = 255;
			}

			paints.get(2).setAlpha(alphas[2]);

		}
	}

	if(progress[2]>size/1.5f)
	{
		if(rectHeights[2]>size/1.3) rectHeights[2]-=size/120f;
		canvas.drawRect(canvas.getWidth()/1.85f,size+ size/10f, canvas.getWidth()/1.63f, rectHeights[2], fillPaint);
		// Column 2's burst starts a bit later than the others, at size/1.17 instead of size/1.2.
		if(progress[2]>size/1.17f)
		{

			for(int e=0;e<explosionParticles2.size();e++)
			{
				explosionParticles2.get(e).draw(canvas, new Paint());                   // particles for third column
				explosionParticles2.get(e).update();
				if(explosionParticles2.get(e).alpha<=0)
					explosionParticles2.remove(e);
			}
		}
		if(progress[2]>size-sparkImage.getHeight())
		{	progress[3]+=speed;
			alphas[3] += alphaStep;
			if (alphas[3] > 255) {
				alphas[3] = 255;
			}

			paints.get(3).setAlpha(alphas[3]);

		}
	}


	// The last column fills from canvas.getWidth()/1.63 to the right edge and triggers nothing
	// further.
	if(progress[3]>size/1.5f) {
		if (rectHeights[3] > size / 1.3) rectHeights[3] -= size / 120f;
		canvas.drawRect(canvas.getWidth()/1.63f,size+ size/10f, canvas.getWidth(), rectHeights[3], fillPaint);
		if(progress[3]>size/1.2f)
		{

			for(int e=0;e<explosionParticles3.size();e++)
			{
				explosionParticles3.get(e).draw(canvas, new Paint());                  // particles for fourth column
				explosionParticles3.get(e).update();
				if(explosionParticles3.get(e).alpha<=0)
					explosionParticles3.remove(e);
			}
		}
		}





		for(int h=0;h<sparkX.length;h++)
		{
	  // Sparks are drawn on every frame, including the ones for columns that have not started yet
	  // and are waiting at their start positions.
	  canvas.drawBitmap(sparkImage, sparkX[h],progress[h], null);

		}  // drawing the spark image for each column

		// After the last spark leaves the frame, the frame image fades in at 3 per frame, centered
		// horizontally.
		if(progress[3]>size)
		{
			frameAlpha += 3;
			if (frameAlpha > 255) {
				frameAlpha = 255;
			}

			framePaint.setAlpha(frameAlpha);
			canvas.drawBitmap(frame, (this.size - (float) frame.getWidth()) / 2f, 0, framePaint);

		}

		// The overlay from setsavetrue is drawn last, so it covers everything else in the frame.
		if (overlay != null) {
			canvas.drawBitmap(overlay, 0, 0, null);
		}

		return frameBitmap;
		}

	}
