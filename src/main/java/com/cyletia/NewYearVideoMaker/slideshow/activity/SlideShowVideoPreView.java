package com.cyletia.NewYearVideoMaker.slideshow.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/** The slideshow screen: previews the chosen photos with a theme, a frame and music, and saves the video. */
public class SlideShowVideoPreView extends AppCompatActivity {

    /** The length in milliseconds of a raw resource id, a path or a file; 0 when it cannot be read. */
    public static long getDurationOfSound(Context context, Object obj) {
        long duration = 0;
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            Class type = obj.getClass();
            if (type == Integer.class) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((Integer) obj);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (type == String.class) {
                mMediaPlayer.setDataSource((String) obj);
            } else if (type == File.class) {
                mMediaPlayer.setDataSource(((File) obj).getAbsolutePath());
            }
            mMediaPlayer.prepare();
            duration = mMediaPlayer.getDuration();
        } catch (Exception e) {
        } finally {
            mMediaPlayer.release();
        }
        return duration;
    }
}
