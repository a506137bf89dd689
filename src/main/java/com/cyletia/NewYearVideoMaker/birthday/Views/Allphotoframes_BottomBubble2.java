/*
 * Moves a randomly shrunk copy of a bitmap upward from the bottom of a w×h area with a constant
 * sideways drift. Once it clears the top, it returns below the bottom edge at its starting column.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble2 {

	/**
	 * Static, so each constructor's alpha reset applies to every instance.
	 */
	static Paint paint = new Paint();
	private Bitmap bitmap;
	private float x, y, rawX;
	private float speedY;
	private int heightBound;
	private float xOffset;
	private float bounceOffset;
	private boolean touched;

	public Allphotoframes_BottomBubble2(Bitmap bm, int h, int w) {
		Random rand = new Random();
		speedY = rand.nextFloat() * 6 + 1;
		float f = rand.nextFloat() * (float) .4;

		// The factor starts in [0, 0.4), and tiny values become 0.1; if a scaled dimension still
		// rounds to zero, the copy falls back to a quarter of the source size.
		if (f <= .01)
			f = (float) .1;
		int nw = (int) (bm.getWidth() * f);
		int nh = (int) (bm.getHeight() * f);

		if (nw == 0 || nh == 0) {
			nw = bm.getWidth() / 4;
			nh = bm.getHeight() / 4;
		}

		bitmap = Bitmap.createScaledBitmap(bm, nw, nh, true);
		x = rawX = rand.nextFloat() * w;
		y = h;
		heightBound = h + bitmap.getHeight();
		bounceOffset = 8.0f;
		touched = false;
		xOffset = rand.nextFloat() * 4;
		// Values in [0, 1) stay and values in [1, 4) drop by 3, so the drift lies in [-2, 1); for
		// example, 3.5 becomes 0.5.
		if (xOffset >= 1)
			xOffset = xOffset - 3;
		paint.setAlpha(255);

	}

	public void drawLeaf(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, paint);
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

	public void handleFalling() {
		y -= speedY;

		x += xOffset;

		// Wraps only once the sprite is fully above the top edge.
		if (y <= -bitmap.getHeight()) {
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

	public void setSpeedY(float y) {
		speedY = y;
	}

	public void setTouched(boolean touch) {
		touched = touch;
	}

	public void setX(float x2) {
		x = x2;
	}

	public void setY(float y2) {
		y = y2;
	}
}
