package com.cyletia.NewYearVideoMaker.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.cyletia.NewYearVideoMaker.Constants;

import java.util.ArrayList;

/**
 * Earlier variant: one candle bitmap, tinted 13 ways, is animated one at a time and stays where it
 * lands together with its letter.
 */
public class Candles_Theme_backup extends View {

    ArrayList<Paint> filterPaints = new ArrayList<>();
    Paint textPaint;
    Context context;
    int size;
    int index;
    Bitmap scaledBitmap;
    float candleX;
    float candleY;
    float currentX;
    ArrayList<Float> landedX;
    ArrayList<Float> landedY;
    String[] letters;
    float floorY;
    boolean[] lit;
    int[] hueAngles;
    Bitmap background;
    int remainingFrames;
    Bitmap tile;
    private BitmapShader fillBMPshader;
    private Paint fillPaint;

    public Candles_Theme_backup(Context context, Bitmap scaledBitmap, Bitmap tile, int size, Bitmap background) {
        super(context);

        this.context = context;
        this.size = size;

        this.index = 0;
        //resize the passed in image to fit on the screen as a candle
        this.scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, this.size / 13, scaledBitmap.getHeight(), true);
        this.tile = tile;
        candleY = this.size;
        candleX = 0;
        currentX = 0;
        landedX = new ArrayList<>();
        landedY = new ArrayList<>();
        letters = new String[] { "H", "A", "P", "P", "Y", "B", " I", "R", "T", "H", "D", "A", "Y" };
        // Uses the height of the unscaled bitmap; it matches scaledBitmap because scaling keeps
        // the height.
        floorY = this.size - scaledBitmap.getHeight();
        lit = new boolean[] { false, false, false, false, false, false,  false, false, false, false, false, false, false };

        hueAngles = new int[] { 12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675 };

        this.background = background;

        initPaint();
        // Counts down by 5 per frame from size, so each candle's animation takes size / 5 frames,
        // e.g. 200 frames for size 1000.
        remainingFrames = this.size;

        //apply a filter to each candle
        for (int i = 0; i < lit.length; i++){
            //apply default filter to all scaled bitmaps
            ColorMatrix cm = new ColorMatrix();
            Constants.adjustHue(cm, hueAngles[i]);
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);

            Paint p = new Paint();
            p.setColorFilter(cmcf);

            filterPaints.add(p);
        }
    }
    private void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(size / 15);

        fillBMPshader = new BitmapShader(tile, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);

        fillPaint = new Paint();

        // Set BitmapShader to Paint

        fillPaint.setShader(fillBMPshader);
    }

    Bitmap getimg() {
        //create a new bitmap
        Bitmap temp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        //create a canvas around the bitmap
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(background, 0, 0, null);

        //draw the filled rectangles under the lit candles
        for (int i = 0; i < lit.length; i++){
            // landedX and landedY are indexed by candle, which works only because candles land in
            // index order.
            if (lit[i]) {
                //calculate the X location of this candle
                candleX = (size * i) / 13;

                //draw the filled rectangle under the candle
                if (i != 0)
                    canvas.drawRect(landedX.get(i) - (size / 13 * i - 1), size + size / 10, landedX.get(i) + scaledBitmap.getWidth() / 2, 0, fillPaint);
                else
                    canvas.drawRect(landedX.get(i) - scaledBitmap.getWidth(), size + size / 10, landedX.get(i) + scaledBitmap.getWidth() / 2, 0, fillPaint);
            }
        }

        // Once index reaches 13 nothing new animates, but the landed candles are still drawn.
        if (index < lit.length && remainingFrames > 0) {
            //if the index hasn't exceeded the letter array size and the animation hasn't finished yet

            //render the current animation frame
            if (index != 0)
                canvas.drawRect(currentX - (scaledBitmap.getWidth() * (index - 1)), size + size / 10, currentX + scaledBitmap.getWidth() / 2, remainingFrames, fillPaint);
            else
                canvas.drawRect(currentX - scaledBitmap.getWidth(), size + size / 10, currentX + scaledBitmap.getWidth() / 2, remainingFrames, fillPaint);

            canvas.drawBitmap(scaledBitmap, currentX, candleY, filterPaints.get(index));
            canvas.drawText(letters[index], currentX + scaledBitmap.getWidth() / 4, candleY + scaledBitmap.getHeight() / 1.45f, textPaint);
            remainingFrames -= 5;
            // currentX is assigned after drawing, so the first frame of each candle is drawn at x
            // = 0.
            currentX = (size / 13 * index);

            if (candleY > size - scaledBitmap.getHeight() + 1)
                candleY -= 5;
        }

        //draw the lit candles with their letters on top
        for (int i = 0; i < lit.length; i++) {
            if (lit[i]) {
                candleX = (size * i) / 13;
                canvas.drawBitmap(scaledBitmap, landedX.get(i), landedY.get(i), filterPaints.get(i));
                canvas.drawText(letters[i], landedX.get(i) + scaledBitmap.getWidth() / 4, landedY.get(i) + scaledBitmap.getHeight() / 1.45f, textPaint);
            }
        }

        //here is the logic to determine when the next letter should light up or not
        if (remainingFrames <= 0) {
            //if animation is finished

            //add current animation values to lists
            landedX.add(currentX);
            landedY.add(candleY);

            //reset current animation values
            currentX = 0;
            candleY = size;

            //let this method know that the last letter has been lit
            lit[index] = true;

            //let this method know to start the next animation
            if (index < letters.length)
                index++;

            //restart the frame countdown for the next animation
            remainingFrames = size;
        }

        return temp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getimg creates a fresh size x size bitmap on every frame.
        canvas.drawBitmap(getimg(), 0, 0, null);
        invalidate();
    }
}
