/*
 * Draws the background with a horizontal band from size/3 to size/2 painted through a repeating
 * texture. The texture is a bitmap with red text rendered on it. Each frame the shader's local
 * matrix shifts the texture up by 2 px until the offset falls to size/3, so the texture slides up
 * into the band and then stays still. onDraw redraws and invalidates without end.
 */
package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.cyletia.NewYearVideoMaker.FontCache;

public class Text_animation1 extends View {


    private TextPaint textpaint;
    int size;
    Bitmap background;
    private Matrix mMatrix;
    private float mTranslate;
    private BitmapShader shader;
    Context context;


    public Text_animation1(Context context, int size, Bitmap background) {
        super(context);

        this.context = context;
        this.size = size;

        this.background = background;


        mMatrix = new Matrix();

        // Start offset of the texture; for size 720 it begins at 360 and stops at 240.
        mTranslate = size / 2;
        initPaint();


    }


    private void initPaint() {

        //initialise all the paints needed for draw
        Typeface typeface = FontCache.getTypeface("font11.ttf", context);
        textpaint = new TextPaint();
        textpaint.setTextSize(size / 4.5f);
        textpaint.setTypeface(typeface);

        Bitmap myTexture = text_masking();
        shader = new BitmapShader(myTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textpaint.setShader(shader);


    }


    /**
     * Builds the shader texture: a size by size bitmap with red text of size/6 whose baseline sits
     * at (size/4, size/7). Everything outside the text stays transparent.
     */
    private Bitmap text_masking() {

        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setTextSize(size / 6);
        paint.setColor(Color.RED);
        Canvas canvas = new Canvas(bmp);
        clearAnimation();
        canvas.drawText("Jordan", size / 4, size / 7, paint);
        return bmp;
    }


    /**
     * Allocates a new bitmap on each call and moves the shader one step before drawing.
     */
    Bitmap getimage() {

        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        if (mTranslate > size / 3) {
            mTranslate -= 2;
        }
        mMatrix.setTranslate(0, mTranslate);
        shader.setLocalMatrix(mMatrix);


        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, 0, 0, null);
        // Only this rectangle is drawn with the shader, so the texture shows just inside the band.
        canvas.drawRect(0, size / 3, size, size / 2, textpaint);

        return bmp;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(getimage(), 0, 0, null);
        invalidate();
    }


}
