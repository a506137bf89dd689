/*
 * Mutable holder for one audio track's metadata: album, artist, title, URI, id, data index,
 * format, duration, size and type. Each value has a plain getter and setter that store and return
 * it unchanged. The accessor names getTittle, setTittle, getDataindex and setDataindex map to the
 * title and dataIndex fields.
 */
package com.cyletia.NewYearVideoMaker.mp3cutter_ringtonemaker;

public class Mp3 {
    /**
     * Numeric fields read as 0 and string fields as null until a setter is called; type has no
     * initializer but also defaults to 0.
     */
    int duration = 0;
    String album = null;
    String uri = null;
    int size = 0;
    String id = null;
    String dataIndex = null;
    String artist = null;
    String title = null;
    String format = null;
    int type;



    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getDataindex() {
        return dataIndex;
    }

    public int getDuration() {
        return duration;
    }

    public String getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    /**
     * Size is held as an int, so the stored value is limited to the int range.
     */
    public int getSize() {
        return size;
    }

    public String getTittle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }


    public void setAlbum(String str) {
        this.album = str;
    }

    public void setArtist(String str) {
        this.artist = str;
    }

    public void setDataindex(String str) {
        this.dataIndex = str;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void setFormat(String str) {
        this.format = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setSize(int i) {
        this.size = i;
    }

    public void setTittle(String str) {
        this.title = str;
    }


    public void setType(int i) {
        this.type = i;
    }

    public void setUri(String str) {
        this.uri = str;
    }
}
