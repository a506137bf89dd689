package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * A rocket that starts at the splash screen's bottom edge and plays its own launch sound.
 */
public class Rocket_effect_ours {
    public int x;
    public int y;
    public int targetX;
    public int alpha = 255;
    public int targetY;
    public boolean rocketisVisible = true;
    public int yspeed = 60;
    public MediaPlayer mp;
    public Context context;


    public Rocket_effect_ours(Context con, int targetX, int targetY, boolean drawTrue) {
        rocketisVisible = drawTrue;
        this.targetX = targetX;
        this.targetY = targetY;
        x = targetX;
        // Splash_Activity.height must be set before this is built, or the rocket starts at
        // whatever value it holds.
        y = Splash_Activity.height;
        context = con;
        intializeSound();


    }

    public void intializeSound() {
        mp = MediaPlayer.create(context, R.raw.skyrocket_01);
    }

    public void move() {

        y -= yspeed;


    }


    public void playSound() {
        if (mp == null) {
            intializeSound();
        }
        // The player from create is already prepared, so it starts at once.
        mp.start();

    }

    /**
     * After release this player cannot be used; playSound makes a new one only if mp is null, and
     * mp is nulled here.
     */
    public void stopSound() {
        mp.stop();
        mp.reset();
        mp.release();
        mp = null;
        System.gc();
    }

}
