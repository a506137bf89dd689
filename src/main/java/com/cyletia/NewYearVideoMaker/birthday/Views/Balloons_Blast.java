/*
 * Renders a balloon scene into square size×size frames, either on screen or into a video.
 * get_bitmap composes each frame from the background, an optional front overlay, and a grid of
 * tinted balloons that disappears two at a time. Once the balloons are gone, it floats 50 tinted
 * bubbles upward and alternates two text images. onDraw calls get_bitmap every frame; after
 * setsavetrue2 turns recording on, onDraw also feeds 270 frames to ScreenRecorder2 and reports
 * progress and the file through the context.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.birthday.ErrorInView;
import com.cyletia.NewYearVideoMaker.pip.Allphotoframes_BottomBubble;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Balloons_Blast extends View {

	int frameCounter = 0;
	int alpha = 255;
	ArrayList<Paint> paints = new ArrayList<>();
	private String music_path;
	Bitmap balloonBitmap, extraBitmap;
	Paint paint;
	private ErrorInView errorInView;
	private ArrayList<Integer> xarrlist, yarrlist;
	Context context;
	private ArrayList<Boolean> blast;
	Bitmap textBitmap1, textBitmap2;
	/**
	 * Balloon grid cells, paired by index: column xSeeds[i] and row ySeeds[i]; both arrays hold 43
	 * entries.
	 */
	int[] xSeeds = { 1, 4, 6, 0, 3, 5, 3, 1, 4, 5, 2, 6, 0, 2, 5, 1, 6, 4, 3,
			0, 0, 1, 2, 3, 4, 5, 6, 4, 3, 2, 5, 3, 1, 6, 0, 2, 0, 5, 4, 2, 1, 6,
			6 };
	int[] ySeeds = { 0, 2, 1, 4, 0, 3, 2, 2, 3, 1, 5, 4, 1, 2, 5, 1, 2, 1, 4,
			2, 5, 4, 3, 1, 5, 2, 5, 4, 3, 4, 0, 5, 5, 3, 3, 0, 0, 4, 0, 1, 3, 0,
			0 };
	private int recordFrame;
	private ScreenRecorder2 screen_recorder;
	private ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<Allphotoframes_BottomBubble>();
	int lastIndex;
	int hueStart = 0, size;
	Bitmap background;
	private boolean takebitmaps = false;
	private int textFrame;
	private boolean pause = false;
	private boolean first;
	private File file;
	private boolean save;
	private int FIXED_VAL = 2000;
	private Bitmap front;

	public Balloons_Blast(Context context2, Bitmap backbitmap,
			Bitmap balloonBitmap, int size, Bitmap extraBitmap) {
		super(context2);
		context = context2;
		try {
			// If the context is not an ErrorInView, the cast fails, errorInView stays null and
			// notifyError does nothing.
			try {
				errorInView = (ErrorInView) context2;
			} catch (Exception e) {
			}
			background = backbitmap;
			this.balloonBitmap = balloonBitmap;
			this.extraBitmap = extraBitmap;
			this.size = size;

			paint = new Paint();
			paint.setAlpha(alpha);

			xarrlist = new ArrayList<Integer>();
			yarrlist = new ArrayList<Integer>();
			blast = new ArrayList<Boolean>();
			textBitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bd_baloonblast_text1);

			textBitmap1 = Bitmap.createScaledBitmap(textBitmap1, size,
					size / 2, true);

			textBitmap2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bd_baloonblast_text2);

			textBitmap2 = Bitmap.createScaledBitmap(textBitmap2, size,
					size / 2, true);

			file = new File(Constants.birthday_creation,
					Constants.getVideoName());
			initial(hueStart);

		} catch (Exception e) {
			notifyError();
		}
	}

	private void notifyError() {
		if (errorInView != null) {
			errorInView.onError();
		}
	}

	/**
	 * Resets the scene: 50 bubbles whose hue rises by 100 per bubble (0, 100, 200, ... for value
	 * 0), plus fresh copies of the seed grid. paints is only appended to, so balloon i keeps using
	 * the paint made for it by the first call.
	 */
	private void initial(int value) {
		bottomtleafList.clear();
		blast.clear();
		xarrlist.clear();
		yarrlist.clear();
		for (int i = 0; i < 50; i++) {

			ColorMatrix cm = new ColorMatrix();
			Constants.adjustHue(cm, value);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);

			Paint p2 = new Paint();
			p2.setColorFilter(filter);

			bottomtleafList.add(new Allphotoframes_BottomBubble(balloonBitmap,
					size, size, p2));
			paints.add(p2);
			value += 100;
		}
		for (int i = 0; i < xSeeds.length; i++) {

			yarrlist.add(ySeeds[i]);
			xarrlist.add(xSeeds[i]);
			blast.add(false);
		}

	}

	public int getImageLength() {
		return 18;
	}

	Bitmap get_bitmap() {
		Bitmap mainBitmap = Bitmap
				.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mainBitmap);
		canvas.drawBitmap(background, 0, 0, null);

		if (front != null) {
			canvas.drawBitmap(front, 0, 0, null);
		}

		for (int i = 0; i < xarrlist.size(); i++) {

			blast.get(i);
			// Each cell is one balloon width across and 1/1.55 of a balloon height down. For
			// example, column 3, row 2 of a 100×155 balloon lands at (300, 200).
			canvas.drawBitmap(balloonBitmap,
					xarrlist.get(i) * balloonBitmap.getWidth(), yarrlist
							.get(i) * balloonBitmap.getHeight() / 1.55f,
					paints.get(i));
		}

		// Even frames mark the last two cells, and every fourth frame (also even, so lastIndex is
		// current) removes them. Counting from frameCounter 0 with 43 cells, removals at frames 0,
		// 4, …, 80 leave one cell. At frame 84 that cell goes, the second removal throws and is
		// swallowed, and the now-empty list starts the bubble phase in the same call.
		if (frameCounter % 2 == 0) {
			try {

				lastIndex = xarrlist.size() - 1;
				blast.set(lastIndex, true);
				blast.set(lastIndex - 1, true);
			} catch (Exception e) {
			}
		}
		if (frameCounter % 4 == 0) {
			try {

				yarrlist.remove(lastIndex);
				xarrlist.remove(lastIndex);
				yarrlist.remove(lastIndex - 1);
				xarrlist.remove(lastIndex - 1);
			} catch (Exception e) {
			}
		}

		if (xarrlist.size() == 0) {

			for (int i = 0; i < bottomtleafList.size(); i++) {
				Allphotoframes_BottomBubble leaf = bottomtleafList.get(i);
				leaf.handleFalling();

				leaf.drawLeaf(canvas);
				if (takebitmaps) {
					if (bottomtleafList.get(0).getY() > size) {
						save = true;

					}
				}

			}

			// textBitmap1 shows while textFrame is 0 to 20 and textBitmap2 for 21 to 40; at 41 the
			// counter restarts, so the two images alternate in turns of about 20 frames.
			if (textFrame > 20) {

				if (textFrame <= 40 && textFrame > 20) {
					// Both text images are scaled to width size, so centering by textBitmap1's
					// width also centers textBitmap2.
					canvas.drawBitmap(textBitmap2, size / 2
							- textBitmap1.getWidth() / 2, size / 2, null);

				} else {
					textFrame = 0;
					canvas.drawBitmap(textBitmap1, size / 2
							- textBitmap1.getWidth() / 2, size / 2, null);
				}
			} else {
				canvas.drawBitmap(textBitmap1, size / 2 - textBitmap1.getWidth()
						/ 2, size / 2, null);
			}

			textFrame++;

			// Drops by 2 per frame from 255, clamped at 0, which is reached after 128 frames
			// without balloons.
			alpha -= 2;

			if (alpha < 0)
				alpha = 0;

			paint.setAlpha(alpha);
		}

		frameCounter++;

		return mainBitmap;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recyBitmap(textBitmap1);
		recyBitmap(textBitmap2);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		try {

			if (takebitmaps) {

				// At frame 135 the reported progress is 50 percent. The first recorded frame calls
				// initial(0), so the video starts from a full grid with hues beginning at 0.
				if (recordFrame < 270) {

					if (!first) {
						initial(0);
						first = true;

					}

					Bitmap bitmap = get_bitmap();

					canvas.drawBitmap(bitmap, 0, 0, null);
					int percentage = (int) ((recordFrame / 270f) * 100);
					((Interfaceclass) context).onframecapture(percentage);
					screen_recorder.recordBitmap(bitmap);
					this.invalidate();
					recordFrame++;

				} else if (recordFrame == 270) {
					Bitmap bitmap = get_bitmap();
					canvas.drawBitmap(bitmap, 0, 0, null);
					if (screen_recorder.isRecordingFinished()) {
						recordFrame = 0;
						takebitmaps = false;
						((Interfaceclass) context).onframecapture(file);
					}

				}
			} else {
				Bitmap bitmap = get_bitmap();
				canvas.drawBitmap(bitmap, 0, 0, null);
				this.invalidate();
			}

		} catch (Exception e) {
			notifyError();
		}
	}

	public void recyBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public void recycleList(ArrayList<Bitmap> bitmaps) {

		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				if (bitmaps.get(i) != null) {

					bitmaps.get(i).recycle();
				}
			}
			bitmaps.clear();
		}
	}

	/**
	 * Starts a recording. The front overlay is drawn in every frame, and the music path comes from
	 * the app's music data when present, otherwise keeping its earlier value. A new
	 * ScreenRecorder2 writes to the file named in the constructor. Call this before recording
	 * frames are drawn, because onDraw uses screen_recorder.
	 */
	public void setsavetrue2(Bitmap front, boolean takebitmaps) {
		this.front = front;
		this.takebitmaps = takebitmaps;
		pause = false;
		if (MyApplication.getInstance().getMusicData() != null) {
			music_path = MyApplication.getInstance().getMusicData().track_data;
		}
		screen_recorder = new ScreenRecorder2(context, file,
				MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f,
				FIXED_VAL);
		screen_recorder.mixure(music_path, 18);
		this.invalidate();
	}
}
