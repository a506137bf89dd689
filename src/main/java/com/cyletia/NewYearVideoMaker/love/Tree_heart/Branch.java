/*
 * Builds one tree branch from a data row: columns 2 to 7 are three control points, 8 is its width
 * and 9 its step count.
 */
package com.cyletia.NewYearVideoMaker.love.Tree_heart;

import android.graphics.Color;

import java.util.LinkedList;

class Branch {

    static int trunkColor = Color.rgb(128, 52, 28);
    int index;
    float length;
    float growth;
    LinkedList<Branch> children;
    Point[] points = new Point[3];
    float width;
    int steps;
    float step;

    Branch(int[] data) {
        this.points[0] = new Point(data[2], data[3]);
        this.points[1] = new Point(data[4], data[5]);
        this.points[2] = new Point(data[6], data[7]);
        this.width = (float) data[8];
        this.steps = data[9];
        // The fraction advanced per step, so 100 steps give 0.01.
        this.step = 1.0f / ((float) this.steps);
    }
}
