package com.cyletia.NewYearVideoMaker.birthday.interfaces;

import java.io.File;

/** What a recording template view reports to its editor: progress 0..99, then the finished video. */
public interface Interfaceclass {
    /**
     * Both methods share a name. The int form reports progress; the File form reports the finished
     * video.
     */
    void onframecapture(int percent);

    void onframecapture(File videoFile);
}
