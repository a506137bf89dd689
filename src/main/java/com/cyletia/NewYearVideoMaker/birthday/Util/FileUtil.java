package com.cyletia.NewYearVideoMaker.birthday.Util;

import com.cyletia.NewYearVideoMaker.Constants;

import java.io.File;

/** The folders the template editors write into. */
public class FileUtil {

    /** Makes the output folder of the editors' videos and the working folders for their audio and frames. */
    public static void createVideoFolders() {
        // mkdirs returns false when a folder already exists. The result is ignored, so calling
        // this again does nothing harmful.
        Constants.birthday_creation.mkdirs();
        Constants.TEMP_DIRECTORY_AUDIO.mkdirs();
        Constants.TEMP_DIRECTORY_IMAGE.mkdirs();
    }

    /** The folder that numbered frame images are saved into. */
    public static String getImageInput() {
        // Makes the folder on every call, so the path exists even if createVideoFolders never ran.
        Constants.TEMP_DIRECTORY_IMAGE.mkdirs();
        return Constants.TEMP_DIRECTORY_IMAGE.getAbsolutePath();
    }
}
