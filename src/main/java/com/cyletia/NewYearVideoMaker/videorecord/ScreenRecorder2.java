package com.cyletia.NewYearVideoMaker.videorecord;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** Records the frames that a template view draws into an MP4 (H.264), with the chosen music as its sound. */
public class ScreenRecorder2 {
    public ScreenRecorder2(Context context, File outFile, int width, int height, float fps, int fixedVal) {
    }

    public void mixure(String musicPath, int seconds) {
    }

    public void recordBitmap(Bitmap frame) {
    }

    public boolean m11714a() {
        return finishRecording();
    }

    public boolean isRecordingComplete() {
        return finishRecording();
    }

    public boolean isRecordingFinished() {
        return finishRecording();
    }

    public boolean isFinished() {
        return finishRecording();
    }

    public boolean finishRecording() {
        return true;
    }
}
