/* Stand-in for the sticker library (com.xiaopo.flying.sticker, the changed copy the editors call):
 * a one-line text sticker with typeface, colour, shadow, outline stroke and a linear shader. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint fill = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint stroke = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int width = 1, height = 1;
    private float baseline;

    public TextSticker(Context context) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                context.getResources().getDisplayMetrics());
        fill.setTextSize(size);
        fill.setColor(Color.BLACK);
        stroke.setTextSize(size);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeJoin(Paint.Join.ROUND);
        stroke.setStrokeWidth(0);
        resizeText();
    }

    public TextSticker setText(CharSequence text) {
        this.text = text == null ? "" : text.toString();
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        fill.setTypeface(typeface);
        stroke.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextColor(int color) {
        fill.setColor(color);
        return this;
    }

    public TextSticker setStrokeColor(int color) {
        stroke.setColor(color);
        return this;
    }

    public TextSticker setStrokeWidth(float width) {
        stroke.setStrokeWidth(width);
        return this;
    }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        fill.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** The gradient is drawn over the text fill instead of the plain colour. */
    public TextSticker setLinearShader(Shader shader) {
        fill.setShader(shader);
        return this;
    }

    /** Measures the text (with room for stroke and shadow) and sizes the sticker to it. */
    public TextSticker resizeText() {
        Paint.FontMetrics fm = fill.getFontMetrics();
        float pad = stroke.getStrokeWidth() + fill.getShadowLayerRadius()
                + Math.max(Math.abs(fill.getShadowLayerDx()), Math.abs(fill.getShadowLayerDy())) + 2;
        Rect r = new Rect();
        fill.getTextBounds(text, 0, text.length(), r);
        width = (int) Math.ceil(Math.max(fill.measureText(text), r.width()) + 2 * pad);
        height = (int) Math.ceil(fm.descent - fm.ascent + 2 * pad);
        baseline = pad - fm.ascent;
        return this;
    }

    @Override
    public int getWidth() {
        return Math.max(width, 1);
    }

    @Override
    public int getHeight() {
        return Math.max(height, 1);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        float x = (getWidth() - fill.measureText(text)) / 2f;
        if (stroke.getStrokeWidth() > 0) {
            canvas.drawText(text, x, baseline, stroke);
        }
        canvas.drawText(text, x, baseline, fill);
    }
}
