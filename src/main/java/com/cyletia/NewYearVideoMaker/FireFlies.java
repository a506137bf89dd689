/*
 * Animates one sprite: the constructor scales the given bitmap by a random factor, then item1,
 * item2 or item3 (chosen by item) seeds its position, direction and speeds. Each frame,
 * handleFalling moves it in the same item mode, wraps it back when it leaves its bounds, and calls
 * setAplha to switch a Paint between opaque and transparent. drawLeaf then draws with that Paint.
 * Because fadePaint is static, every instance shares one alpha, so a draw uses whatever value the
 * last updated sprite set.
 */
package com.cyletia.NewYearVideoMaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FireFlies {
	public Bitmap bitmap;
	public Random rand = new Random();
    public float x; // the X coordinate
	public float y; // the Y coordinate
	public float speedY;
	public float xOffset;
	public int widthBound;
	public int heightBound;
	public int check;
	public int canvasHeight;
	public int canvasWidth;
	public int item;
	public boolean check_height_bound;
	public static Paint fadePaint = new Paint();

	public FireFlies(Bitmap bmp, int canvasHeight, int canvasWidth, int item) {
		this.item = item;
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;
		// sc lies in [0, 0.9), and values at or below 0.01 become 1. For example, a 100x80 bitmap
		// with sc 0.5 becomes 50x40.
		float sc = rand.nextFloat() * 0.9F;
		if (sc<=0.01) {
			sc=1;
		}
		int scale1 = (int)(bmp.getWidth() * sc);
		int scale2 = (int)(bmp.getHeight() * sc);
		// If truncation gives a zero side, such as a width of 1 times 0.5, both sides fall back to
		// a quarter of the source size.
		if (scale1==0||scale2==0) {
			scale1 = bmp.getWidth()/4;
			scale2 = bmp.getHeight()/4;
		}
		this.bitmap = Bitmap.createScaledBitmap(bmp, scale1, scale2, true);
		switch (item) {
			case 1:
				item1();
				break;
			case 2:
				// Only item 2 sets this flag, which makes setAplha use the heightBound bands
				// instead of widthBound.
				check_height_bound = true;
				item2();
				break;
			case 3:
				item3();
				break;
		}
		// Each new instance resets the shared alpha to fully opaque.
		fadePaint.setAlpha(255);
	}
	// each image will be drawn on screen by calling this
	public void drawLeaf(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, fadePaint);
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
	// each image will be updated on screen by calling this
	public void handleFalling() {
		switch (item) {
			case 1:
				// When check is 1 the sprite moves down; when it is 2 it moves up.
				if(check==1){
					y=y+speedY;
				}else{
					y=y-speedY;
				}
				x=x+xOffset;
				// Leaving the vertical range puts the sprite just off the left edge at a random
				// height.
				if (y >= canvasHeight || y < 0 ) {
					x = -bitmap.getWidth();
					y = new Random().nextInt(canvasHeight);
				}
				if(check_height_bound){
					setAplha(2);
				}else{
					setAplha(1);
				}				
				break;
			case 2:
				if(check==1){
					x=x+xOffset;
				}else{
					x=x-xOffset;
				}
				y=y-speedY;
				// Once the sprite has risen fully above the top, it restarts below the bottom edge
				// at a random x.
				if (y <= -bitmap.getHeight()) {
					x = new Random().nextInt(canvasWidth);
					y = canvasHeight + bitmap.getHeight();
				}
				if(check_height_bound){
					setAplha(2);
				}else{
					setAplha(1);
				}	
				break;
			case 3:
				if(check==1){
					y=y+speedY;
				}else{
					y=y-speedY;
				}
				x=x-xOffset;
				// Drifting past the left edge returns the sprite to the right edge with y in [0,
				// canvasHeight + 200).
				if (x < 0) {
					x = canvasWidth;
					y = new Random().nextInt(canvasHeight + 200);
				}
				if(check_height_bound){
					setAplha(2);
				}else{
					setAplha(1);
				}	
				break;
		}		
	}
	public void item1() {
		x = new Random().nextInt(canvasHeight);
		y = new Random().nextInt(canvasHeight);
		// nextInt(2) + 1 is 1 or 2 with equal chance.
		if ((new Random().nextInt(2)+1)==1) {
			check=1;
		}else{
			check=2;
		}
		// speedY falls in [1, 3).
		speedY = rand.nextFloat() * 2+1;
		xOffset = 1;
		heightBound = canvasHeight + bitmap.getHeight();
		widthBound = canvasWidth + bitmap.getWidth();
		setAplha(1);
	}
	public void item2() {
		x = new Random().nextInt(canvasWidth);
		// The sprite starts below the bottom edge by its height plus its width.
		y = canvasHeight + bitmap.getHeight()+bitmap.getWidth();
		if ((new Random().nextInt(2)+1)==1) {
			check=1;
		}else{
			check=2;
		}
		speedY = rand.nextFloat() * 2 + 1;
		xOffset = rand.nextFloat() * 3;
		// The result clamps speedY into [1.5, 3).
		if(speedY<1.5){
			speedY = 1.5F;
		}
		heightBound = canvasHeight;
	}
	public void item3() {
		x = new Random().nextInt(canvasHeight);
		y = new Random().nextInt(canvasHeight);
		if ((new Random().nextInt(2)+1)==1) {
			check=1;
		}else{
			check=2;
		}
		speedY = rand.nextFloat() * 3;
		xOffset = rand.nextFloat() * 2+1;
		// xOffset starts in [1, 3), so this caps it to [1, 1.5].
		if(xOffset>=1.5){
			xOffset = 1.5F;
		}
		heightBound = canvasHeight+ bitmap.getHeight();
		widthBound = canvasWidth + bitmap.getWidth();
	}
	// blinks the shared paint on and off in bands of the x position
	public void setAplha(int s){
		// The bands use integer division. With widthBound 1000, x in [333, 500) gives alpha 0,
		// [250, 333) gives 255 and [200, 250) gives 0. Every x from 500 up, and every x below 100,
		// stays opaque.
		switch (s) {
			case 1:
				if(x>=widthBound){
					fadePaint.setAlpha(255);
				}else if (x<(widthBound/2)&&x>=(widthBound/3)){
					fadePaint.setAlpha(0);
				}else if (x<(widthBound/3)&&x>=(widthBound/4)){
					fadePaint.setAlpha(255);
				}else if (x<(widthBound/4)&&x>=(widthBound/5)){
					fadePaint.setAlpha(0);
				}else if (x<(widthBound/5)&&x>=(widthBound/6)){
					fadePaint.setAlpha(255);
				}else if (x<(widthBound/6)&&x>=(widthBound/7)){
					fadePaint.setAlpha(0);
				}else if (x<(widthBound/7)&&x>=(widthBound/8)){
					fadePaint.setAlpha(255);
				}else if (x<(widthBound/8)&&x>=(widthBound/9)){
					fadePaint.setAlpha(0);
				}else if (x<(widthBound/9)&&x>=(widthBound/10)){
					fadePaint.setAlpha(255);
				}else{
					fadePaint.setAlpha(255);
				}	
				break;

			case 2:
				// This case compares x with heightBound and has no tenth band, so any x below
				// heightBound/9 is opaque.
				if(x>=heightBound){
					fadePaint.setAlpha(255);
				}else if (x<(heightBound/2)&&x>=(heightBound/3)){
					fadePaint.setAlpha(0);
				}else if (x<(heightBound/3)&&x>=(heightBound/4)){
					fadePaint.setAlpha(255);
				}else if (x<(heightBound/4)&&x>=(heightBound/5)){
					fadePaint.setAlpha(0);
				}else if (x<(heightBound/5)&&x>=(heightBound/6)){
					fadePaint.setAlpha(255);
				}else if (x<(heightBound/6)&&x>=(heightBound/7)){
					fadePaint.setAlpha(0);
				}else if (x<(heightBound/7)&&x>=(heightBound/8)){
					fadePaint.setAlpha(255);
				}else if (x<(heightBound/8)&&x>=(heightBound/9)){
					fadePaint.setAlpha(0);
				}else{
					fadePaint.setAlpha(255);
				}	
				break;
		}		
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setImage(Bitmap bmp) {
		// Repeats the constructor's random scaling but leaves the position and speeds unchanged.
		float sc = rand.nextFloat() * 0.9F;
		if (sc<=0.01) {
			sc=1;
		}
		int scale1 = (int)(bmp.getWidth() * sc);
		int scale2 = (int)(bmp.getHeight() * sc);
		if (scale1==0||scale2==0) {
			scale1 = bmp.getWidth()/4;
			scale2 = bmp.getHeight()/4;
		}
		this.bitmap = Bitmap.createScaledBitmap(bmp, scale1, scale2, true);
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
}
