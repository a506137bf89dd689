/*
 * A scaled sprite rises from a given starting height with a sideways drift, and restarts below
 * that height once it has passed fully above the top edge. The constructor picks a random speed,
 * size, column and drift. Each handleFalling call moves it one step up, and drawLeaf paints it at
 * its current position with the supplied Paint.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble {
	
	Paint paint=new Paint();
	private float x;
	private float y;
	private float speedY;
	
	private Bitmap bitmap;
	
	private float xOffset;
	private boolean touched;
	private float bounceOffset;
	private int heightBound;
	private float rawX;
	
	public Allphotoframes_BottomBubble( Bitmap bitmap,int initialY, int screenWidth,Paint paint)
	{
		
		Random random = new Random();

		// Speed is in [1, 7) pixels per step.
		speedY = 1+6*random.nextFloat();
		float scale = 0.4f*random.nextFloat();
		// The scale is in [0, 0.4), and values at or below 0.01 become 0.1.
		if(scale <= 0.01)
		{
			scale = 0.1f;	
		}
		
		int scaleWidth = (int) (scale*bitmap.getWidth());
		int scaleHeight = (int) (scale*bitmap.getHeight());
		
		// createScaledBitmap rejects zero sizes, so when truncation gives zero the code uses a
		// quarter of the source size.
		if(scaleWidth == 0 || scaleHeight == 0)
		{
			scaleWidth = bitmap.getWidth()/4;
			scaleHeight = bitmap.getHeight()/4;
		}
		
	this.bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
	this.rawX = random.nextFloat()* screenWidth;
	this.x = rawX;
	this.y = initialY;
	// The restart y is one scaled height below initialY. With initialY 800 and a 40-pixel sprite,
	// it comes back at 840.
	heightBound = initialY + this.bitmap.getHeight();
	this.bounceOffset = 8;
	this.touched = false;
	this.xOffset = 4*random.nextFloat();
	
	// The drift in [0, 4) is shifted into [-2, 1), so 3.0 becomes 0.0.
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
		y -= speedY;
		x += xOffset;
		// A y of minus the height or less means the sprite is completely above the top edge.
		if(y <= - this.bitmap.getHeight())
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
