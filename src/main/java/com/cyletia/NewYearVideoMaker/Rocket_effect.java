/*
 * Holds a rocket's position rising straight up at targetX from the given start height; each move
 * call raises it by yspeed, 60 units by default.
 */
package com.cyletia.NewYearVideoMaker;

public class Rocket_effect {
    public int x;
    public int y;
    public int targetX;
    public boolean drawspark;
    public int alpha = 255;
    public int targetY;
    public boolean rocketisVisible = true;
    public int yspeed = 60;

    public Rocket_effect(int targetX, int targetY, boolean drawTrue, int initialy) {

        rocketisVisible = drawTrue;
        this.targetX = targetX;
        this.targetY = targetY;
        this.x = targetX;
        y = initialy;
    }

    public void move() {


        y -= yspeed;

    }
}
