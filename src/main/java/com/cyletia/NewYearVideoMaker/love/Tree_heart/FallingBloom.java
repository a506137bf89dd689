package com.cyletia.NewYearVideoMaker.love.Tree_heart;

/**
 * A bloom that has left the heart: it sinks, swaying sideways, and turns as it goes.
 */
class FallingBloom extends Bloom {

    FallingBloom(Point position) {
        super(position);
        // The drift range from -1.5 to 0.5 leans left, so most blooms drift that way.
        this.drift = CommonUtil.random(-1.5f, 0.5f);
    }

    /** One step of the fall: down a little, sideways by the drift, turning by a few degrees. */
    void fall() {
        counter++;
        // Sinks 1.5 to 2.45 per step, a cycle that repeats every 20 steps.
        position.y += 1.5f + (counter % 20) / 20f;
        position.x += drift;
        rotation += 3;
    }
}
