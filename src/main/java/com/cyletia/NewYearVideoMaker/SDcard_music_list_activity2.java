package com.cyletia.NewYearVideoMaker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.MusicData;

import java.util.ArrayList;

/**
 * Lists the device's audio from MediaStore. A tap makes that track MyApplication's music data and
 * finishes; the editors then read it back in restartMusic.
 */
public class SDcard_music_list_activity2 extends AppCompatActivity {
    private final ArrayList<MusicData> tracks = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication.getInstance().setMusicData(tracks.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(listView);

        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            loadTracks();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadTracks();
        }
    }

    private void loadTracks() {
        tracks.clear();
        titles.clear();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicData musicData = new MusicData();
                musicData.track_Title = cursor.getString(0);
                musicData.track_data = cursor.getString(1);
                musicData.track_duration = cursor.getLong(2);
                tracks.add(musicData);
                titles.add(musicData.track_Title);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }
}
