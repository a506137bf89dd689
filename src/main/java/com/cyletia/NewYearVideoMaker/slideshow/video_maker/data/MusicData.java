package com.cyletia.NewYearVideoMaker.slideshow.video_maker.data;

/** The chosen music: its file, its title and its length in milliseconds. */
public class MusicData {
    public String track_data;
    public String track_Title;
    /**
     * In milliseconds: a three-minute track is 180000.
     */
    public long track_duration;
}
