/*
 * Draws a red heart outline on a white background, sized from the heart_width and heart_height
 * dimension resources.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.cyletia.NewYearVideoMaker.R;

public class Heart extends View {

    private Paint paint;
    private Path path;

    public Heart(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style, so only the outline is drawn.
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);
        paint.setShader(null);
        float width = getContext().getResources().getDimension(R.dimen.heart_width);
        float height = getContext().getResources().getDimension(R.dimen.heart_height);
        // Four cubic curves trace the heart from the notch at (w/2, h/5): over the left lobe to
        // (w/28, 2h/5), down to the tip at (w/2, h), up to (27w/28, 2h/5), and over the right lobe
        // back to the notch.
        path.moveTo(width / 2, height / 5);
        path.cubicTo(5 * width / 14, 0, 0, height / 15, width / 28, 2 * height / 5);
        path.cubicTo(width / 14, 2 * height / 3, 3 * width / 7, 5 * height / 6, width / 2, height);
        path.cubicTo(4 * width / 7, 5 * height / 6, 13 * width / 14, 2 * height / 3,
                27 * width / 28, 2 * height / 5);
        path.cubicTo(width, height / 15, 9 * width / 14, 0, width / 2, height / 5);

        paint.setColor(0xffff0000);
        canvas.drawPath(path, paint);

    }
}
