/*
 * Animates one sparkle: each draw first calls update, which grows the chosen image about the point
 * x, y over 50 frames and then fades it out. When alpha drops below zero, the sparkle respawns at
 * a random position with a random one of the four given bitmaps, and its explosion sound is
 * stopped and released; playSound recreates the player when it is null. getRandomX and getRandomY
 * read the screen size from Splash_Activity's static width and height.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;

import java.util.Random;

public class Sparkle_effect
{

	public Context context;
	public Bitmap bmp;
	float scale;
	Matrix matrix;
	public Random random;
	public int type1W, type1H;
	public Paint paint = new Paint();
	public int count = 0;
	public boolean drawenable = true;
	public int sparktarget;
	public boolean transp = false;
	public Bitmap bitmap1;
	public Bitmap bitmap2;
	public Bitmap bitmap3;

	public int spwidth = 5;
	public int spheight = 5;
	public Bitmap SpImage;
	public int bx;
	public int by;
	public int x;
	public int y;
	int frameCounter = 1;
	public boolean increase = true;
	public double alpha = 255;
	public Bitmap bitmap4;
	MediaPlayer sound;

	public Sparkle_effect(Context context, int x, int y, Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4)
	{
		// x and y are set before the bitmap choice; type1W and type1H below measure whichever of
		// the four bitmaps preparebg picked.
		init(x, y);

		this.bitmap1 = bitmap1;
		this.bitmap2 = bitmap2;
		this.bitmap3 = bitmap3;
		this.bitmap4 = bitmap4;
		this.matrix = new Matrix();
		this.context = context;
		SpImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.love1_1);
		// nextInt(4) yields 0..3, so one of bitmap1..bitmap4 replaces the decoded image.
		preparebg(new Random().nextInt(4));
		type1W = SpImage.getWidth();
		type1H = SpImage.getHeight();
		drawenable = true;
		random = new Random();
		intializeSound();

	}

	public void draw(Canvas canvas)
	{

		update();

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		// Alpha is set on each frame from the fade value; update has already run, so the matrix is
		// current.
		paint.setAlpha((int) alpha);

				canvas.drawBitmap(SpImage, matrix, paint);

	}

	public int getRandomX()
	{
		Random xRand = new Random();
		// The range starts at a seventh of the width and spans five sevenths of it, e.g. width
		// 1400 gives 200 up to 1199.
		int xBase = (int) (Splash_Activity.width * 5 / 7f);
		return (int) (Splash_Activity.width / 7f + xRand.nextInt(xBase));
	}

	public int getRandomY()
	{
		Random yRand = new Random();
		// The range starts at a tenth of the height and spans six tenths of the width, e.g. width
		// 1000 and height 2000 give 200 up to 799.
		int yBase = (int) (Splash_Activity.width * 6 / 10f);
		return (int) (Splash_Activity.height / 10f + yRand.nextInt(yBase));
	}

	public void init(int initX, int initY)
	{
		x = initX;
		y = initY;
	}

	public void intializeSound()
	{
		sound = MediaPlayer.create(context, R.raw.explosion1);
	}

	public void pauseSound()
	{

		if (sound.isPlaying())
		{
			sound.pause();
		}

	}

	public void playSound()
	{

		if (sound == null)
		{
			intializeSound();
		}

		// The player from create is already prepared, so it starts at once.
		sound.start();

	}

	/**
	 * Any value outside 0..3 leaves SpImage unchanged.
	 */
	public void preparebg(int rand)
	{
		if (rand == 0) SpImage = bitmap1;
		else if (rand == 1) SpImage = bitmap2;
		else if (rand == 2) SpImage = bitmap3;
		else if (rand == 3)
		{
			SpImage = bitmap4;
		}
	}

	/**
	 * After this the player is null until playSound recreates it.
	 */
	public void stopSound()
	{
		sound.stop();
		sound.reset();
		sound = null;
		System.gc();
	}

	public void update()
	{

		frameCounter += 1;

		// This is checked before scale is recomputed, so fading starts on the call after scale
		// reaches 1: frame 50 gives scale 1.0, and frame 51 is the first to lower alpha.
		if (scale >= 1)
		{
			transp = true;
		}
		scale = (frameCounter) / 50f;
		if (transp)
		{
			// 255 / 12.75 is 20, so alpha goes negative on the 21st fade step, at frame 71, and
			// the sparkle resets instead of updating the matrix.
			alpha -= 12.75;
			if (alpha < 0)
			{
				drawenable = false;
				transp = false;
				// Each new coordinate is drawn below a random bound from getRandomX or getRandomY,
				// so it can land anywhere from 0 up to that bound.
				x = random.nextInt(getRandomX());
				y = random.nextInt(getRandomY());
				alpha = 255.0;
				frameCounter = 1;
				paint = new Paint();
				count = 0;
				drawenable = true;
				bx = 0;
				by = 0;
				preparebg(new Random().nextInt(4));

				sparktarget = 0;
				spwidth = 5;
				spheight = 5;
				transp = false;
				// stopSound leaves the player null, which is what makes playSound create a new
				// one.
				stopSound();

				return;
			}

		}

		// A fresh matrix on each frame keeps the translate and scale from stacking across frames.
		matrix = new Matrix();
		// The image is centred on x, y and scaled about that point.
		matrix.postTranslate(x - SpImage.getWidth() / 2f, y - SpImage.getHeight() / 2f);
		matrix.postScale(scale, scale, x, y);

	}
}
