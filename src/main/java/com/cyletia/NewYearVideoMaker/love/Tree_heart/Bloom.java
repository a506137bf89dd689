/*
 * Holds one blossom's position, random colour and rotation. The static size is shared and follows
 * Heart's radius, so 0.2 × 180 gives 36.
 */
package com.cyletia.NewYearVideoMaker.love.Tree_heart;

import android.graphics.Color;

public class Bloom {

    int color;
    int counter = 0;
    float drift;
    Point position;
    float rotation;
    static float sizeRatio = 0.2f;
    static float scale;
    static int size = Math.round(sizeRatio * Heart.getRadius());

    Bloom(Point position) {
        this.position = position;
        // Alpha runs from 76 to 255 and red is full, while green and blue are each 0 to 255
        // inclusive.
        this.color = Color.argb(CommonUtil.random(76, 255), 255, CommonUtil.random(255), CommonUtil.random(255));
        this.rotation = (float) CommonUtil.random(360);
    }

    /**
     * Changes the size of every Bloom at once. setScale(0.5f) makes sizeRatio 0.1 and size 18.
     */
    static void setScale(float nScale) {
        scale = nScale;
        sizeRatio = 0.2f * scale;
        size = Math.round(sizeRatio * Heart.getRadius());
    }
}
