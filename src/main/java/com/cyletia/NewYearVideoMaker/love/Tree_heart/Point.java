package com.cyletia.NewYearVideoMaker.love.Tree_heart;

/** A position in the tree's design space. */
public class Point {
    /**
     * The fields are changed in place: FallingBloom.fall moves a bloom by editing its position.
     */
    float x;
    float y;

    Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
