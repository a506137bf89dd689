/*
 * Draws a red heart outline and moves the launcher icon along it, turning the icon to face the
 * path direction. Each onDraw passes heartPath to getAnimPath, which sets up the PathMeasure on
 * its first call. The icon is then either turned one step toward targetRotation or, once aligned,
 * placed at the next point on the path. getAnimPath calls invalidate on every frame, so drawing
 * repeats continuously.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.cyletia.NewYearVideoMaker.R;

public class AnimationView extends View {

	Paint paint;
	Bitmap iconBitmap;
	int iconCenterX;
	int iconCenterY;
	// path animation
	Path animPath;
	PathMeasure pathMeasure;
	float pathLength;
	float stepSize;
	float distance;
	float posX, posY;
	// path rotation
	float rotation;
	float targetRotation;
	float rotationStep;
	// after getPosTan, pathPos[] will contain the position on the path
	float[] pathPos;
	// after getPosTan, pathTan[] will contain the tangent vector
	float[] pathTan;
	Matrix matrix;
	Path heartPath;

	public AnimationView(Context context) {
		super(context);
		initMyView();
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMyView();
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMyView();
	}

	/**
	 * Builds the heart from four cubics, scaled by the heart_width and heart_height dimensions,
	 * and draws it. On the first call it also sets every animation field to its start value.
	 */
	private void getAnimPath(Path p, Canvas canvas) {
		float heartWidth = getContext().getResources().getDimension(
				R.dimen.heart_width);
		float heartHeight = getContext().getResources().getDimension(
				R.dimen.heart_height);
		p.moveTo(heartWidth / 2, heartHeight / 5);
		p.cubicTo((5 * heartWidth / 14), 0, 0, heartHeight / 15, heartWidth / 28, (2 * heartHeight / 5));
		p.cubicTo((heartWidth / 14), (2 * heartHeight / 3), (3 * heartWidth / 7), (5 * heartHeight / 6), heartWidth / 2, heartHeight);
		p.cubicTo((4 * heartWidth / 7), (5 * heartHeight / 6), (13 * heartWidth / 14), (2 * heartHeight / 3), (27 * heartWidth / 28), (2 * heartHeight / 5));
		p.cubicTo(heartWidth, heartHeight / 15, (9 * heartWidth / 14), 0, heartWidth / 2, heartHeight / 5);
		paint.setColor(Color.RED);
		canvas.drawPath(p, paint);
		// The measure is built once from a copy, so later frames measure the same path while
		// distance advances.
		if (pathMeasure == null) {
			animPath = new Path(p);
			pathMeasure = new PathMeasure(animPath, false);
			pathLength = pathMeasure.getLength();
			stepSize = 1;
			distance = 0;
			posX = 0;
			posY = 0;
			rotationStep = 1;
			rotation = 0;
			targetRotation = 0;
		}
		invalidate();
	}

	/**
	 * Must run before any drawing, because onDraw and getAnimPath use the paint, the icon size and
	 * the objects created here; all three constructors call it.
	 */
	public void initMyView() {
		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		iconBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);
		iconCenterX = iconBitmap.getWidth() / 2;
		iconCenterY = iconBitmap.getHeight() / 2;
		animPath = new Path();
		pathPos = new float[2];
		pathTan = new float[2];
		matrix = new Matrix();
		heartPath = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// heart path
		getAnimPath(heartPath, canvas);
		// Uses the same paint, which getAnimPath has just turned red.
		canvas.drawPath(animPath, paint);
		matrix.reset();
		// turn the icon step by step towards the target rotation
		if (targetRotation - rotation > rotationStep) {
			rotation += rotationStep;
			matrix.postRotate(rotation, iconCenterX, iconCenterY);
			matrix.postTranslate(posX, posY);
			canvas.drawBitmap(iconBitmap, matrix, null);
			invalidate();
			return;
		}
		// The direction follows the plain difference, not the shorter way round, so going from 170
		// to -170 turns through 340 degrees.
		if (rotation - targetRotation > rotationStep) {
			rotation -= rotationStep;
			matrix.postRotate(rotation, iconCenterX, iconCenterY);
			matrix.postTranslate(posX, posY);
			canvas.drawBitmap(iconBitmap, matrix, null);
			invalidate();
			return;
		}
		rotation = targetRotation;
		if (distance < pathLength) {
			pathMeasure.getPosTan(distance, pathPos, pathTan);
			// atan2 gives the tangent angle in (-180, 180] degrees; a tangent of (0, 1) gives 90.
			targetRotation = (float) (Math.atan2(pathTan[1], pathTan[0]) * 180.0 / Math.PI);
			matrix.postRotate(rotation, iconCenterX, iconCenterY);
			// Offsets by half the icon so that its center, not its corner, sits on the path point.
			posX = pathPos[0] - iconCenterX;
			posY = pathPos[1] - iconCenterY;
			matrix.postTranslate(posX, posY);
			canvas.drawBitmap(iconBitmap, matrix, null);
			// Advances one unit of path length per frame, since stepSize is 1.
			distance += stepSize;
			invalidate();
			return;
		}
		// Past the end of the path, the icon stays at its last position and angle.
		matrix.postRotate(rotation, iconCenterX, iconCenterY);
		matrix.postTranslate(posX, posY);
		canvas.drawBitmap(iconBitmap, matrix, null);
	}
}
