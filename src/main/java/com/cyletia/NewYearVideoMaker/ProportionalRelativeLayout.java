package com.cyletia.NewYearVideoMaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Sizes itself to the output video aspect ratio, height over width.
 */
public class ProportionalRelativeLayout extends RelativeLayout {

    public float mProportion;

    @SuppressLint("Recycle")
    public ProportionalRelativeLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Height-to-width proportion of the output video.

        mProportion = ((float) MyApplication.VIDEO_HEIGHT) / MyApplication.VIDEO_WIDTH;

    }


    @Override
    protected void onMeasure(int widthMSpec, int heightMSpec) {

        final int w = View.MeasureSpec.getSize(widthMSpec);
        final int h = View.MeasureSpec.getSize(heightMSpec);
        // Height from width; with a 600 by 600 video, 300 wide gives 300 high.
        int hMSpec = View.MeasureSpec.makeMeasureSpec((int) Math.ceil(w * mProportion), View.MeasureSpec.getMode(heightMSpec));

        if (h != 0) {
            //if the exact height was determined (i.e. in one of the well-known
            //panels), then show the image having exactly this height.
            int wMSpec = View.MeasureSpec.makeMeasureSpec((int) Math.ceil(h / mProportion), View.MeasureSpec.getMode(heightMSpec));
            if (heightMSpec > hMSpec)
                super.onMeasure(widthMSpec, hMSpec);
            else
                super.onMeasure(wMSpec, heightMSpec);
        } else {
            // No height limit, so the height comes from the width alone.
            super.onMeasure(widthMSpec, hMSpec);
        }

    }


}
