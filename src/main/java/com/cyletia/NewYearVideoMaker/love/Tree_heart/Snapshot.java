/*
 * Pairs a bitmap with a Canvas that draws into it, so the bitmap must be mutable.
 */
package com.cyletia.NewYearVideoMaker.love.Tree_heart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class Snapshot {

    Bitmap bitmap;
    Canvas canvas;

    Snapshot(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(this.bitmap);
    }
}
