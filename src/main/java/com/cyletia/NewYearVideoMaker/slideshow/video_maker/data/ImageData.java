package com.cyletia.NewYearVideoMaker.slideshow.video_maker.data;

/** One photo of the slideshow, and how many times it is selected. */
public class ImageData {
    public String imagePath;
    /**
     * 0 while the photo is not selected.
     */
    public int imageCount = 0;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
