package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports start and pause to a single listener, set through setOnPlayPauseListner.
 */
public class MyVideoView extends VideoView {
    PlayPauseListner listener;

    public MyVideoView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public MyVideoView(Context context) {

        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    public void pause() {

        super.pause();
        // Called after the superclass call, so the listener sees the state already changed.
        if (listener != null) listener.onVideoPause();
    }

    @Override
    public void start() {

        super.start();
        if (listener != null) listener.onVideoPlay();
    }

    /**
     * Register a callback to be invoked to let activity know
     * video is playing and pausing.
     *
     * @param l The callback that will be run
     */
    public void setOnPlayPauseListner(PlayPauseListner l) {
        listener = l;
    }

    // Interface to answe activity
    public interface PlayPauseListner {
        /**
         * Called to answer if user
         * has play video over this VideoView
         */
        void onVideoPlay();

        /**
         * Called to answer if user
         * has pause video over this VideoView
         */
        void onVideoPause();
    }
}
