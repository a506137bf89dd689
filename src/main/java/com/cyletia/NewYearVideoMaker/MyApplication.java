/*
 * Keeps state shared across screens of the video maker: the selected images, theme, output video
 * size, background and progress flags in static fields, and the music, frame and per-image seconds
 * on the single instance. onCreate stores that instance, so getInstance returns null before the
 * application has been created.
 */
package com.cyletia.NewYearVideoMaker;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.multidex.MultiDexApplication;

import com.cyletia.NewYearVideoMaker.slideshow.activity.SlideShowVideoPreView;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.ImageData;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.MusicData;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    public static boolean GO_HOME;
    static final String MY_PREFS_NAME = "theme";
    static final String MY_PREFS_CURRENT_THEME_KEY = "current_theme";
    @SuppressLint("StaticFieldLeak")
    public static Bitmap frame_sticker_pic;
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    public static THEME_EFFECTS selectedTheme = THEME_EFFECTS.Whole3D_BT;
    public static ArrayList<String> images1 = new ArrayList<>();
    /**
     * Output size read by ProportionalRelativeLayout for its height-to-width proportion; 600 by
     * 600 gives a square.
     */
    public static int VIDEO_HEIGHT = 600;
    public static int VIDEO_WIDTH = 600;
    public static Bitmap Background;
    public static int background = 0;
    public static boolean video_created = false;
    @SuppressLint("StaticFieldLeak")
    public static MyApplication instance;
    public static int progress;
    public static boolean isBreak;
    public static boolean isFromHome;
    public MusicData musicData;
    /**
     * Stays -1 until setFrame is called.
     */
    int frame = -1;
    public float second = 4.00f;
    public ArrayList<String> videoImages = new ArrayList<>();
    public boolean isEditModeEnable = false;
    public boolean isFromSdCardAudio = false;
    public int min_pos = 10000;

    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * The duration comes from the file at Path and the title is always "temp"; storing through
     * setMusicData clears isFromSdCardAudio, so a caller that needs it true must set it
     * afterwards.
     */
    public void createMusicData(String Path) {

        MusicData musicData1 = new MusicData();
        musicData1.track_data = Path;
        musicData1.track_duration = SlideShowVideoPreView.getDurationOfSound(getApplicationContext(), new File(musicData1.track_data));
        musicData1.track_Title = "temp";
        MyApplication.getInstance().setMusicData(musicData1);
    }

    public void initArray() {
        videoImages = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The list is static and keeps duplicates; adding the same ImageData twice stores it twice and
     * raises its imageCount by 2.
     */
    public void addSelectedImage(ImageData image) {
        selectedImages.add(image);
        image.imageCount++;
    }

    public void setCurrentTheme(String theme) {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(MY_PREFS_CURRENT_THEME_KEY, theme);
        // commit writes the preference synchronously before returning.
        editor.commit();
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public ArrayList<ImageData> getSelectedImages() {
        // Returns the live static list, so changes made by the caller change the selection.
        return selectedImages;
    }

    public void removeSelectedImage(int index) {
        // An index past the end is ignored; a negative one reaches ArrayList.remove and throws.
        if (index < selectedImages.size()) {
            ImageData image = selectedImages.remove(index);
            image.imageCount--;
        }

    }

    public void removeAllSelectedImages() {
        if (selectedImages.size() > 0) {
            // Clears the list without lowering any image's imageCount, unlike removeSelectedImage.
            selectedImages.clear();
        }
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        isFromSdCardAudio = false;
        this.musicData = musicData;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public void setBackground(Bitmap mBackground) {
        Background = mBackground;
    }
}
