/*
 * Seek bar whose positions map to colors through changeColor, with its track painted as a
 * horizontal color gradient that is rebuilt whenever the view is resized. The bar listens to
 * itself and passes the computed color to one registered OnColorChangedListener when a drag
 * starts, as the user moves it, and when the drag ends. getCurrentColor returns the last color
 * computed, which is 0 before any touch.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarColorPicker extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {


    public OnColorChangedListener listener;
    public int color;
    int progress;
    public SeekBarColorPicker(Context context) {
        super(context);
        init();
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Positions 0 to 1791 cover seven bands of 256 values each in changeColor.
        this.setMax(1791);
        setOnSeekBarChangeListener(this);
    }


    public int changeColor(int progress) {
        int rgb_a = 255;
        int rgb_r = 0;
        int rgb_g = 0;
        int rgb_b = 255;

        Log.d("progress", "progress: " + progress);


        // Each band fixes some channels and ramps the others by progress % 256; for example 300
        // gives red 0, green 44, blue 212, and 800 gives red 32 with green and blue 224.
        if (progress < 256) { // BLUE
            rgb_r = 0;
            rgb_g = 0;
            rgb_b = progress;
        } else if (progress < 512) { // AQUA
            rgb_r = 0;
            rgb_g = progress % 256;
            rgb_b = 256 - rgb_g;
        } else if (progress < 768) { // GREEN
            rgb_r = 0;
            rgb_g = 255;
            rgb_b = progress % 256;
        } else if (progress < 1024) {
            rgb_r = progress % 256;
            rgb_g = 256 - rgb_r;
            rgb_b = rgb_g;
        } else if (progress < 1280) { // RED
            rgb_r = 255;
            rgb_g = 0;
            rgb_b = progress % 256;
        } else if (progress < 1536) { // PINK
            rgb_r = 255;
            rgb_g = progress % 256;
            rgb_b = 256 - rgb_g;
        } else if (progress < 1792) { // WHITE
            rgb_r = 255;
            rgb_g = 255;
            rgb_b = progress % 256;
        } else {
            rgb_r = 0;
            rgb_g = 0;
            rgb_b = 0;
        }

        return Color.argb(rgb_a, rgb_r, rgb_g, rgb_b);
    }

    public void createSeekBar(int width, int height) {

        // Half the height as every corner radius rounds the ends into semicircles; the eight
        // values are the x and y radii of the four corners.
        int cornerRadius = height / 2;

        float[] outerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);

        ShapeDrawable progressDrawable = new ShapeDrawable(roundRectShape);

        // With null positions the eight colors are spaced evenly across the width, and CLAMP
        // repeats the end colors outside it.
        Shader colorGrad = new LinearGradient(0, 0, width, 0,
                new int[]{Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE}, null, Shader.TileMode.CLAMP);

        progressDrawable.getPaint().setShader(colorGrad);

        this.setProgressDrawable(progressDrawable);
    }

    public int getCurrentColor() {
        return color;
    }

    @Override
    public
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls leave color unchanged and notify nobody.
        if (fromUser) {
            color = changeColor(progress);

            if (listener != null) {
                listener.onProgressColorChanged(color, progress);
            }
        }
    }

    @Override
    public
    void onStartTrackingTouch(SeekBar seekBar) {
        color = changeColor(seekBar.getProgress());

        if (listener != null) {
            listener.onStartColorChanged(color, progress);
        }
    }

    @Override
    public
    void onStopTrackingTouch(SeekBar seekBar) {
        color = changeColor(seekBar.getProgress());

        if (listener != null) {
            listener.onStopColorChanged(color, progress);
        }
    }

    public void setOnSeekBarColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangedListener {
        void onStartColorChanged(int color, int progress);

        void onProgressColorChanged(int color, int progress);

        void onStopColorChanged(int color, int progress);
    }

    @Override
    protected
    void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding here makes the gradient span the actual measured width.
        createSeekBar(w, h);
    }
}
