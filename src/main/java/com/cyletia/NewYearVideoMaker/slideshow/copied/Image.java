package com.cyletia.NewYearVideoMaker.slideshow.copied;

/** One photo of the arrange screen: its media id, name, file path and whether it is chosen. */
public class Image {
    /**
     * Media id of the photo.
     */
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    /**
     * Leaves id 0, name and path null and the photo not chosen.
     */
    public Image() {
    }

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
