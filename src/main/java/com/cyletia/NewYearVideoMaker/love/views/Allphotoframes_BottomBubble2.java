/*
 * A scaled sprite falls down a screen of the given height with a sideways drift and starts again
 * above the top once it has passed the bottom. The constructor picks a random speed, size, column
 * and drift. Each handleFalling call moves it one step, and drawLeaf paints it with no Paint, so
 * it uses default drawing.
 */
package com.cyletia.NewYearVideoMaker.love.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble2 {
	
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
	int screenHeight;
	public Allphotoframes_BottomBubble2( Bitmap bitmap,int screenHeight, int screenWidth)
	{
		
		Random random = new Random();

		// Speed is in [1, 7) pixels per step.
		speedY = 1+6*random.nextFloat();
		float scale = 0.4f*random.nextFloat();
		// The scale is in [0, 0.4), and values at or below 0.01 are raised to 0.1.
		if(scale <= 0.01)
		{
			scale = 0.1f;	
		}
		
		int scaleWidth = (int) (scale*bitmap.getWidth());
		int scaleHeight = (int) (scale*bitmap.getHeight());
		
		// When truncation gives a zero size, the code falls back to a quarter of the source size,
		// because createScaledBitmap rejects zero.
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
	// This is the restart y: one scaled height above the top, just out of view.
	heightBound = - this.bitmap.getHeight();
	this.bounceOffset = 8;
	this.touched = false;
	this.xOffset = 4*random.nextFloat();
	
	// The drift in [0, 4) is shifted into [-2, 1), so 1.5 becomes -1.5.
	if(xOffset >= 1)
		xOffset -= 3;
		
		
	}

	public void drawLeaf(Canvas canvas)
	{
		canvas.drawBitmap(bitmap, x,y, null);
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
		// The reset waits until the sprite is a full height past screenHeight. With a screen 720
		// high and a 30-pixel sprite, that is y 750.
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
