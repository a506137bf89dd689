/*
 * Checks that picking a track from the audio list screen stores it as the application's music data
 * and closes the screen. A test content provider, registered under the media store authority,
 * keeps the rows inserted through the content resolver and returns them to the screen's query, so
 * the list holds exactly the one inserted track. The test grants the audio read permission before
 * it builds the screen. It then clicks the first row and reads the stored track back through
 * MyApplication.
 */
package com.cyletia.NewYearVideoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.MusicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDcardMusicListTest {

    /** The host's media store: keeps inserted rows and answers queries with them. */
    public static class MediaRows extends ContentProvider {
        /**
         * Rows are kept in insertion order. Each query returns every row and ignores the
         * selection, its arguments and the sort order.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. A projected column that a row lacks gets
            // null in that cell, because ContentValues.get returns null for an absent key.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void chosenTrackBecomesTheMusicData() {
        // This must run before the insert and before the activity is built, so that both reach
        // this provider through the resolver.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, "Evening Song");
        row.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/evening.mp3");
        row.put(MediaStore.Audio.Media.DURATION, 95000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);

        Activity activity = Robolectric.buildActivity(SDcard_music_list_activity2.class).setup().get();
        // The cast relies on the ListView being the first child of the activity's content frame.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        // performItemClick calls the list's item-click listener for position 0 with a freshly
        // built row view, as a tap on the first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        MusicData music = MyApplication.getInstance().getMusicData();
        assertEquals("/sdcard/Music/evening.mp3", music.track_data);
        assertEquals("Evening Song", music.track_Title);
        assertEquals(95000L, music.track_duration);
        assertTrue(activity.isFinishing());
    }
}
