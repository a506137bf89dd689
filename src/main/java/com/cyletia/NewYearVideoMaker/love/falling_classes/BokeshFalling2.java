/*
 * A sprite is scaled and spun about its own centre while it moves in one of four directions, and
 * it wraps to the opposite edge when it leaves. The field initializers roll the speed and scale
 * before the constructor body runs. The constructor then sets the start column, angle and drift.
 * Each handleFalling call turns the sprite one degree and moves it, and drawLeaf builds a new
 * transform from the current position, scale and angle.
 */
package com.cyletia.NewYearVideoMaker.love.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class BokeshFalling2 {
	
	/**
	 * This must be declared above speedY and scale, because their initializers run in declaration
	 * order and read it.
	 */
	Random random = new Random();

	Paint paint=new Paint();
	public float x;
	public float y;
	public float speedY = 1+6*random.nextFloat();
	
	public Bitmap bitmap;
	float scale = 0.6f*random.nextFloat();
	public float xOffset;
	public boolean touched;
	public float bounceOffset;
	public int heightBound;
	public float rawX;
	int counter, step;
	public Camera camera;
	public int angle;
	public BokeshFalling2( Bitmap bitmap, int screenWidth,Paint paint)
	{
		
		// The scale is in [0, 0.6) and is raised to at least 0.1.
		if(scale < 0.1)
		{
			scale = 0.1f;	
		}
		this.paint=paint;
	
			
		if (bitmap != null) {
			this.bitmap = bitmap;

			rawX =  random.nextFloat() * screenWidth;
			this.x = rawX;
			// It starts one bitmap height above the top edge, out of view.
			this.y = -bitmap.getHeight();
			camera = new Camera();

		}	
		this.angle = random.nextInt(360);
	
		// This single limit is used as the far edge for all four directions.
		heightBound = (int) (screenWidth + bitmap.getHeight());
		this.bounceOffset = 8;
		this.touched = false;
		this.xOffset = 3*random.nextFloat();
		
		// The drift in [0, 3) is shifted into [-1.5, 1.5), so 2.0 becomes -1.0.
		if(xOffset >= 1.5)
			xOffset -= 3;
		
		counter = random.nextInt(50);
		step = random.nextInt(5);
	}
	
	
	/** Drawn without a paint of its own. */
	public BokeshFalling2(Bitmap bitmap, int screenWidth)
	{
		this(bitmap, screenWidth, null);
	}

	public void drawLeaf(Canvas canvas)
	{
		// This is the centre of the unscaled bitmap at (x, y).
		float cx = x + bitmap.getWidth()/2;
		float cy = y + bitmap.getHeight()/2;
		
		Matrix customMatrix = new Matrix();
		// The steps are applied in order: move the bitmap's centre to the origin, scale and rotate
		// about it, then move it to the centre point. A 100-pixel bitmap at x=0 with scale 0.5 is
		// drawn 50 pixels wide, centred on 50.
		customMatrix.postTranslate(- bitmap.getWidth()/2,  - bitmap.getHeight()/2);
		customMatrix.postScale(scale, scale);
		customMatrix.postRotate(angle);
		customMatrix.postTranslate(cx, cy);

		canvas.drawBitmap(bitmap, customMatrix,paint);
		counter += step;		
	}


	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getX() {
		return x;
	}


	public float getY() {
		return y;
	}

	/** Falls down. */
	public void handleFalling()
	{
		handleFalling(0);
	}

	// value: 0 moves down, 1 moves up, 2 moves right, 3 moves left
	public void handleFalling(int value)
	{
		// The angle rises by one every call, whatever the direction. A value outside 0 to 3 only
		// rotates the sprite.
		angle++;
		if(value == 0)
		{
			
			y += speedY;
			x += xOffset;
			if(y >= heightBound)
			{
				y = -this.bitmap.getHeight();
				x = rawX;
			}
		
		}else if( value == 1)
		{
			y -= speedY;
			x += xOffset;
			if(y <= -this.bitmap.getHeight())
			{
				y = heightBound;
				x = rawX;
			}
			
		}else if( value == 2)
		{
			x += speedY;
			if(x >= heightBound)
			{
				x = -this.bitmap.getWidth();
				y = rawX;
			}
		
		}else if( value == 3)
		{
			x -= speedY;
			if(x <= -this.bitmap.getWidth())
			{
				x = heightBound;
				y = rawX;
			}
		
		}
		
	
	}


	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}




	public void setX(float x) {
		this.x = x;
	}


	public void setY(float y) {
		this.y = y;
	}
	
	
	

}
