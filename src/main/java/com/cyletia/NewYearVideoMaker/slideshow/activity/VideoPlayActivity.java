/*
 * Plays one video file in a loop and shows its play or pause state on a single button that the
 * view's play and pause callbacks relabel. The file path comes from the launching intent in
 * onCreate and is used both to play and to delete, so both always refer to the same file. Playback
 * starts as soon as the screen is created and pauses whenever it leaves the foreground. Deleting
 * is wired only when the launch passes "number" 2, and it runs only after the user confirms in a
 * dialog.
 */
package com.cyletia.NewYearVideoMaker.slideshow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyletia.NewYearVideoMaker.MyVideoView;
import com.cyletia.NewYearVideoMaker.R;

import java.io.File;

/**
 * Plays the video whose path is in Intent.EXTRA_TEXT, looped. Opened from the gallery ("number" 2) it can
 * also delete the video; it then returns result code 212 with the extra "deleted" true.
 */
public class VideoPlayActivity extends AppCompatActivity implements MyVideoView.PlayPauseListner {
    private MyVideoView videoView;
    private Button playPause;
    /**
     * Set once in onCreate and read again by deleteVideo.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        path = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoView = findViewById(R.id.video_view);
        playPause = findViewById(R.id.video_play_pause);
        Button delete = findViewById(R.id.video_delete);

        videoView.setOnPlayPauseListner(this);
        // The listener is registered before setVideoPath, so looping is switched on when the
        // player for this path becomes prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.setVideoPath(path);
        videoView.start();
        playPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toggle decides by isPlaying at the moment of the click; the button label
                // changes only in onVideoPlay and onVideoPause.
                if (videoView.isPlaying()) videoView.pause();
                else videoView.start();
            }
        });
        // A missing "number" reads as 0, so any launch other than 2, including none, hides the
        // delete button.
        if (getIntent().getIntExtra("number", 0) == 2) {
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new AlertDialog.Builder(VideoPlayActivity.this)
                            .setMessage(R.string.video_delete_question)
                            .setPositiveButton(R.string.video_delete, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int w) {
                                    deleteVideo();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }
    }

    private void deleteVideo() {
        // Playback is stopped before the file is removed, and result 212 is set whatever delete()
        // returns.
        videoView.stopPlayback();
        new File(path).delete();
        setResult(212, new Intent().putExtra("deleted", true));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing restarts playback on return, so the user presses play again after coming back.
        videoView.pause();
    }

    @Override
    public void onVideoPlay() {
        playPause.setText(R.string.video_pause);
    }

    @Override
    public void onVideoPause() {
        playPause.setText(R.string.video_play);
    }
}
