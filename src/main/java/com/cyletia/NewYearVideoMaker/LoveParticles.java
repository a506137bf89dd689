/*
 * Moves one particle in a straight line from a fixed origin, with a random size and direction, and
 * draws a given bitmap at its place rotated by its heading. reset picks the radius, angle,
 * per-axis speeds and growth direction, and builds a one-step path whose tangent draw reads for
 * the rotation; the constructor calls it. Each update moves the particle one step unless frozen,
 * and from time to time grows or shrinks its radius.
 */
package com.cyletia.NewYearVideoMaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.Random;

public class LoveParticles {
    public float xx;
    public float yy;
    Bitmap bitmap;
    public float locationX;
    public float locationY;
    public float angle;
    public float speedX;
    public float speedY;
    public float radius;
    public Random random;
    public int distance;
    public int updateCounter;
    public int speedZ;
    public float firstx;
    public float firsty;
    public float gameViewCanvasWidth;
    public float gameViewCanvasHeight;
    public PathMeasure pathMeasure;
    public float pathLength;
    public float[] pos;
    public float[] tan;
    public final int BASE_RADIUS = 2;
    public final int MAX_ADDITIONAL_RADIUS = 10;
    public final int RADIUS_CHANGE = 3;
    public final int RADIUS_CHANGE_COUNTER = 10;
    public final float BASE_SPEEDX = 0.03f;
    public final float BASE_SPEEDY = 0.03f;
    boolean hasMoved;
    boolean frozen;

    public LoveParticles(float gameLogicWidth, float gameLogicHeight,
                         float x, float y, Bitmap bitmap2) {
        gameViewCanvasWidth = gameLogicWidth;
        gameViewCanvasHeight = gameLogicHeight;


        bitmap = bitmap2;

        random = new Random();
        hasMoved = false;

        hasMoved = false;

        xx = x;
        yy = y;

        firstx = xx;
        firsty = yy;

        reset();
    }

    /** A particle of a square scene of side size; its bitmap is given to draw. */
    public LoveParticles(float size, float x, float y) {
        // The bitmap field stays null here; both draw methods take the bitmap to paint as a
        // parameter and never read the field.
        this(size, size, x, y, null);
    }

    private void set_xy(float x, float y) {
        hasMoved = false;

        hasMoved = false;

        xx = x;
        yy = y;

        firstx = xx;
        firsty = yy;

        reset();
    }

    public void draw(Canvas canvas, Paint pt, Bitmap r, float scale) {

        Matrix matrix = new Matrix();
        // Distance 0 on the path from the origin to one step ahead gives the tangent of the
        // direction of travel, which is the same at every point of a straight line.
        pathMeasure.getPosTan(0, pos, tan);


        matrix.reset();

        float degrees = (float) (Math.atan2(tan[1], tan[0]) * 180.0f / Math.PI);
        matrix.postScale(scale, scale);
        matrix.postTranslate(-r.getWidth() / 2, -r.getHeight() / 2); // 將圖片絕對座標移至圖片中心
        matrix.postRotate(degrees + 90, r.getWidth() / 2, r.getHeight() / 2);
        matrix.postTranslate(locationX, locationY);

        canvas.drawBitmap(r, matrix, pt);

        // Leaves the shared paint fully opaque for the next drawing call that uses it.
        pt.setAlpha(255);
    }

    public void draw(Canvas canvas, Paint pt, Bitmap r) {
        draw(canvas, pt, r, 1f);
    }

    public void reset() {
        // nextInt(10) gives 0 to 9, so the radius starts between 2 and 11.
        radius = (random
                .nextInt(MAX_ADDITIONAL_RADIUS)) + BASE_RADIUS;
        locationX = xx;
        locationY = yy;
        angle = (float) ((float) Math.toRadians((random
                .nextInt(359))));

        speedX = (float) ((Math.sin(angle)) * (random
                .nextFloat()) * 0.03f);
        // A zero speed, for example from sin of angle 0, is replaced by 0.1 so the particle still
        // moves on that axis.
        if (speedX == 0)
            speedX = 0.1f;
        speedY = (float) ((Math.cos(angle)) * (random
                .nextFloat()) * 0.03f);
        if (speedY == 0)
            speedY = 0.1f;
        speedZ = random.nextInt(2);
        updateCounter = 0;

        Path path = new Path();
        path.moveTo(locationX, locationY);
        // Both axes scale by the canvas height, so with height 1000 and speedX 0.02 one step is 20
        // pixels; the location is put back to the origin once the path is built.
        locationX += speedX * gameViewCanvasHeight;
        locationY += speedY * gameViewCanvasHeight;
        path.lineTo(locationX, locationY);
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
        pos = new float[2];
        tan = new float[2];
        locationX = xx;
        locationY = yy;
    }

    public void update() {
        if (!frozen) {

            locationX += speedX * gameViewCanvasHeight;
            locationY += speedY * gameViewCanvasHeight;

        }

        // The radius changes every 11 calls, first on the 12th after reset, and only while above
        // 3: with speedZ 1 a radius of 10 goes to 7, 4, 1 and then stays, while speedZ 0 keeps
        // growing by 3. A start radius of 2 or 3 never changes, and frozen stops only the
        // movement.
        if (radius > 3.0f && updateCounter > RADIUS_CHANGE_COUNTER) {

            switch (speedZ) {
                case 0:
                    radius += RADIUS_CHANGE;
                    break;

                case 1:
                    radius -= RADIUS_CHANGE;
                    break;
            }

            updateCounter = 0;
        }
        updateCounter++;
    }
}
