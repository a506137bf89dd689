/*
 * Models one falling particle. The constructor randomises its position, fall speed, sway width and
 * its pulse and transparency cycles; update moves it one step with wrap-around against the given
 * width and height, and draw renders it either as a white circle or as a bitmap rescaled on each
 * frame. Timers are counted in calls, so pacing depends on how often the owner calls update and
 * draw. The Paint is static, so every flake draws with the one made by the latest constructor.
 */
package com.cyletia.NewYearVideoMaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

public class Snowflake {

    public boolean f_rotate = false;
    public boolean f_trans = true;
    public boolean f_size = true;

    public float angle;
    public float size;
    public float posX;
    public float posY;

    public float vy;
    public float vx;
    /**
     * Side length in pixels that the pulse size is added to when the bitmap is rescaled.
     */
    int baseSize;
    // Pulse (Zoom in/out)
    public int obj_size, obj_size_max, obj_size_min, obj_size_speed, obj_size_speed_silent_def, obj_size_speed_silent;
    /**
     * Countdown of draw calls between pulse steps.
     */
    public int delay_obj_size_speed = 10;

    // Rotate
    public int rotate;

    // Transparency
    public int transparency, transparency_speed, transparency_silent_def, transparency_silent;

    // Vibration (Horizontal flying)
    public int fly_radius_def_x;
    public int fly_radius_x_silent_def, fly_radius_x_silent;
    public int fly_radius_x;
    public int fly_radius_speed;
    /**
     * Countdown of update calls between sway steps; it starts at 10 but is reset to 100.
     */
    public int delay_fly_radius_speed = 10;

    public Bitmap snFlakeBM;
    public Bitmap BM;
    // Wind
    public int wind;
    public boolean UseDRAWABLEflakes=true;
    public static Paint paint;

    public Snowflake(int width, int height, float vy, int wind, int baseSize, Bitmap snFlakeBM,boolean UseDRAWABLEflakes) {
        // (int)(random*3) is 0, 1 or 2, so the sway width is 0, 2 or 4 pixels.
        fly_radius_def_x = 2 * ((int) (Math.random() * 3));
        fly_radius_speed = -1;
        fly_radius_x = fly_radius_def_x;
        // The silent counters take their defaults before those are randomised
        fly_radius_x_silent = fly_radius_x_silent_def;
        fly_radius_x_silent_def = (int) (Math.random() * 10);

        // obj_size_min is still 0 at this point, so obj_size starts at 0 and obj_size_max falls
        // between 1 and 96; the minimum is then randomised to 0..29.
        obj_size = obj_size_min;
        // Pulse (Zoom in and out)
        // ================================
        obj_size_max = obj_size_min + (int) (Math.random()*(96 - obj_size_min)) +1;
        obj_size_min = (int) (Math.random()*30);
        // The pulse step is 0, 1 or 2; with 0 the size never changes.
        obj_size_speed = (int) (Math.random()*3);
        obj_size_speed_silent = obj_size_speed_silent_def;
        obj_size_speed_silent_def = (int) (Math.random()*200);

        // Rotate (deg)
        // ================================
        rotate = 0;

        // Transparency (Alpha)
        // ==================================================
        transparency = 255;
        transparency_silent= transparency_silent_def;
        // The pause after each bounce is 25 to 254 draw calls, and the step is 0 down to -19, so
        // alpha first falls from 255.
        transparency_silent_def = (int) (Math.random() * 230) + 25;
        transparency_speed = - (int) (Math.random() * 20);

        BM = snFlakeBM;
        angle = (float) (Math.random() * 2 * Math.PI);
        // Radius of the circle form: from 1 up to, but not including, baseSize + 1.
        size = (float) (Math.random() * baseSize + 1);
        posX = (float) (Math.random() * width);
        posY = (float) (Math.random() * height);
        // Falling speed
        this.vy = vy * (1.2f + (float) Math.random()*1);

        this.wind = wind;
        this.baseSize = baseSize;


        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // With f_size set (the default), BM becomes a 48x48 copy and draw rescales it every frame;
        // otherwise snFlakeBM is made once at baseSize square.
        if (f_size) {
            BM = Bitmap.createScaledBitmap(snFlakeBM, 48, 48, false);
        } else {
            this.snFlakeBM = Bitmap.createScaledBitmap(BM, baseSize, baseSize, false);
        }
        this.UseDRAWABLEflakes=UseDRAWABLEflakes;
    }

    public void addVX(float f) {
    }


    /**
     * Returns a new bitmap; the source is left as it is and the result grows to the rotated
     * bounds.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles every non-null bitmap and then empties the list, so a later call finds nothing to
     * recycle.
     */
    public void recycleList(ArrayList<Bitmap> bitmapList) {
        if (bitmapList != null) {
            Bitmap bm;
            for (int i = 0; i < bitmapList.size(); i++) {
                bm = bitmapList.get(i);
                if (bm != null) {
                    bitmapList.get(i).recycle();
                }
            }
            bitmapList.clear();
        }
    }

    public void draw(Canvas canvas) {

        // The circle form is centred on posX, posY; the bitmap form below uses them as the
        // top-left corner.
        if(UseDRAWABLEflakes){
            canvas.drawCircle(posX, posY, size,paint);

        }else {


            // The counter runs from 10 down to -1, so the pulse advances once every 11 draw calls.
            delay_obj_size_speed--;
            if (delay_obj_size_speed < 0) {
                delay_obj_size_speed = 10;

                if (obj_size_speed_silent > 0) {
                    --obj_size_speed_silent;
                } else {
                    obj_size += obj_size_speed;
                }

                // On leaving min..max the step reverses, the overshoot is undone and a pause of
                // obj_size_speed_silent_def steps begins, e.g. max 40, size 41 and step 2 give
                // step -2 and size 39.
                if (obj_size < obj_size_min || obj_size > obj_size_max) {
                    obj_size_speed = -obj_size_speed;
                    obj_size += obj_size_speed;
                    obj_size_speed_silent = obj_size_speed_silent_def;
                }
            }
            if (f_size) {
                // A new bitmap of side baseSize + obj_size is created from BM on every call.
                this.snFlakeBM = Bitmap.createScaledBitmap(BM, baseSize + obj_size, baseSize + obj_size, false);
            }
            if (f_rotate) {
                this.snFlakeBM = RotateBitmap(this.snFlakeBM, rotate);
            }

            if (transparency_silent > 0) {
                --transparency_silent;
            } else {
                transparency += transparency_speed;
            }

            if (transparency < 0 || transparency > 255) {
                transparency_speed = -transparency_speed;
                transparency += transparency_speed;
                transparency_silent = transparency_silent_def;
            }

            canvas.drawBitmap(this.snFlakeBM, posX, posY, paint);

            // The angle for the optional rotation cycles through 0..360 degrees, one per frame.
            rotate++;
            if (rotate > 360)
                rotate = 0;
        }
    }

    // Moves the flake one step and wraps it around the screen
    public void update(int w, int h) {

        // The first sway step comes after 11 calls, and later ones every 101.
        delay_fly_radius_speed--;
        if (delay_fly_radius_speed < 0) {
            delay_fly_radius_speed = 100;

            if (fly_radius_x_silent > 0) {
                --fly_radius_x_silent;
            } else {
                fly_radius_x += fly_radius_speed;
            }

            // fly_radius_x bounces between 0 and fly_radius_def_x; for width 0 it steps to -1,
            // reverses and returns to 0, so it stays put.
            if (fly_radius_x < 0 || fly_radius_x > fly_radius_def_x) {
                fly_radius_speed = -fly_radius_speed;
                fly_radius_x += fly_radius_speed;
                fly_radius_x_silent = fly_radius_x_silent_def;
            }
        }

        // angle changes only when the flake wraps, so between wraps the sine term is a steady
        // drift for each flake.
        posX += vx + (2 * Math.sin(angle)) + wind;
        // The sway offset is half the width minus the current radius: for width 4 it goes from +2
        // at radius 0 to -2 at radius 4.
        posX += fly_radius_def_x / 2 - fly_radius_x;

        posY += vy;

        // Vertical wrap: a flake below h + 100 restarts at -100, and one above -110 jumps to 200.
        if (posY > h + 100) {
            posY = -100f;
        }
        if (posY < -110) {
            posY = 200;
        }

        // A flake leaving the right edge restarts at -40; if it is also below the bottom, it moves
        // to the top, vx loses 10% and the angle turns by 0.05 rad, going back to 0.1 once it
        // passes 2π.
        if (posX > w) {
            posX = -40f;
            if (posY > h) {
                posY = 0;
                if (Math.abs(vx) > 0.01) {
                    vx *= 0.9;
                }
                angle += 0.05;
                if (angle > 2 * Math.PI) {
                    angle = 0.1f;
                }
            }
        }

        // wrap around horizontally
        if (posX < -40) {
            posX = w;
        }
        else if (posX > w) {
            posX = -40;
        }

    }
}
