/*
 * A scaled sprite falls down the screen with a sideways drift and starts again above the top once
 * it has fallen past the bottom. The constructor picks a random speed, size, start column and
 * drift. After that, each handleFalling call moves it one step and drawLeaf paints it at its
 * current position with the Paint it was given.
 */
package com.cyletia.NewYearVideoMaker.love.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble1 {
	
	Paint paint=new Paint();
	public float x;
	public float y;
	public float speedY;
	
	public Bitmap bitmap;
	int screenHeight;
	public float xOffset;
	public boolean touched;
	public float bounceOffset;
	public int heightBound;
	public float rawX;
	
	public Allphotoframes_BottomBubble1( Bitmap bitmap,int screenHeight, int screenWidth,Paint paint)
	{
		
		Random random = new Random();

		// Speed is in the range [1, 7) pixels per step.
		speedY = 1+6*random.nextFloat();
		float scale = 0.4f*random.nextFloat();
		// The scale is in [0, 0.4). Anything at or below 0.01 is raised to 0.1, so a roll of 0.005
		// gives 0.1.
		if(scale <= 0.01)
		{
			scale = 0.1f;	
		}
		
		int scaleWidth = (int) (scale*bitmap.getWidth());
		int scaleHeight = (int) (scale*bitmap.getHeight());
		
		// Truncating to int can give zero for small bitmaps. Bitmap.createScaledBitmap rejects
		// zero sizes, so the code falls back to a quarter of the source size.
		if(scaleWidth == 0 || scaleHeight == 0)
		{
			scaleWidth = bitmap.getWidth()/4;
			scaleHeight = bitmap.getHeight()/4;
		}
		
	this.screenHeight = screenHeight;
	this.bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
	this.rawX = random.nextFloat()* screenWidth;
	this.x = rawX;
	this.y = 0;
	// This is the restart y: one scaled height above the top edge, so the sprite comes back in
	// from just out of view.
	heightBound = - this.bitmap.getHeight();
	this.bounceOffset = 8;
	this.touched = false;
	this.xOffset = 4*random.nextFloat();
	
	// The drift starts in [0, 4). Values of 1 or more are shifted down by 3, which gives [-2, 1),
	// so 2.5 becomes -0.5.
	if(xOffset >= 1)
		xOffset -= 3;
	this.paint=paint;
		
		
	}

	public void drawLeaf(Canvas canvas)
	{
		canvas.drawBitmap(bitmap, x,y, paint);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}


	public float getSpeedY() {
		return speedY;
	}


	public float getX() {
		return x;
	}


	public float getY() {
		return y;
	}

	public void handleFalling()
	{
		y += speedY;
		x += xOffset;
		// The sprite resets only once it is a full bitmap height past the bottom, so it leaves the
		// screen before it jumps.
		if(y >= screenHeight +  this.bitmap.getHeight())
		{
			y = heightBound;
			x = rawX;
		}
		
	}


	public boolean isTouched() {
		return touched;
	}


	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}


	public void setTouched(boolean touched) {
		this.touched = touched;
	}


	public void setX(float x) {
		this.x = x;
	}


	public void setY(float y) {
		this.y = y;
	}
	

}
