/*
 * Wraps one audio file shipped under the app's assets folder "ringtones/", titled by its file name
 * minus the extension, so "bells.mp3" gives "bells". play streams the asset through a
 * caller-supplied MediaPlayer, while the two set methods register a file of the same name under
 * RingtoneHelper's folder in the media store and make it the default phone ringtone or alarm.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public class Ringtone {
    public String audioFilename;
    public String title;

    public Ringtone(String audioFilename) {
        this.audioFilename = audioFilename;
        this.title = FilenameUtils.removeExtension(audioFilename);
    }

    public String getAudioFilename() {
        return audioFilename;
    }

    public void setAudioFilename(String audioFilename) {
        this.audioFilename = audioFilename;
        // Renaming the file replaces any title set through setTitle.
        this.title = FilenameUtils.removeExtension(audioFilename);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void play(Context context, MediaPlayer mediaPlayer) {
        try {
            // An asset lives inside the package file, so the player needs the descriptor's offset
            // and length, not just its file descriptor.
            AssetFileDescriptor descriptor = context.getAssets().openFd("ringtones/" + this.audioFilename);
            // setDataSource needs the player in its idle state, so a player that was already used
            // must be reset by the caller first; an IOException is only printed and nothing plays.
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setAsPhoneRingtone(Context context) {
        // The file is expected at the helper's folder plus "ringtones/"; only its path is written
        // to the media store here, nothing is copied.
        File k = new File(RingtoneHelper.getRingtonesFolderDir() + "ringtones/", audioFilename);


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri alarmTonesUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // Removing any row with the same path first keeps repeated calls from leaving duplicate
        // entries.
        context.getContentResolver().delete(alarmTonesUri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(alarmTonesUri, values);

        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);

        Toast.makeText(context, R.string.set_as_phone_ringtone, Toast.LENGTH_SHORT).show();
    }

    public void setAsAlarmRingtone(Context context) {
        File k = new File(RingtoneHelper.getRingtonesFolderDir() + "ringtones/", audioFilename);


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri alarmTonesUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // Same steps as setAsPhoneRingtone, with only IS_ALARM true and the alarm slot set as
        // default.
        context.getContentResolver().delete(alarmTonesUri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(alarmTonesUri, values);

        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);

        Toast.makeText(context.getApplicationContext(), R.string.set_as_alarm_ringtone, Toast.LENGTH_SHORT).show();
    }
}
