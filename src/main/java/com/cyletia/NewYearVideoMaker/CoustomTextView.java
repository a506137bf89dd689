package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The preview text of Text_Activity2: a TextView that draws an outline (stroke) of the given
 * width and colour under its text.
 */
public class CoustomTextView extends AppCompatTextView {
    private float strokeWidth;
    private int strokeColor;

    public CoustomTextView(Context context) {
        super(context);
    }

    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCusomText(String text) {
        setText(text);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /** The outline width in px; Stroke_fragment calls it a radius. */
    public void setStrokeRadius(int radius) {
        strokeWidth = radius;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getColor() {
        return getCurrentTextColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (strokeWidth > 0 && layout != null) {
            // The layout draws with getPaint(), so the stroke pass borrows it and restores it.
            TextPaint paint = getPaint();
            int color = paint.getColor();
            Shader shader = paint.getShader();
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            int space = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int offset = Math.max(0, space - layout.getHeight());
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            offset = gravity == Gravity.BOTTOM ? offset : gravity == Gravity.CENTER_VERTICAL ? offset / 2 : 0;
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + offset);
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setShader(shader);
        }
        super.onDraw(canvas);
    }
}
