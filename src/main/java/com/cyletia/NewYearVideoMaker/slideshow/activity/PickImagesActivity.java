package com.cyletia.NewYearVideoMaker.slideshow.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyletia.NewYearVideoMaker.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The slideshow's first step: lets the user choose several photos, then opens GridBitmaps_Activity2
 * with their file paths as the "values" list. Photos that are not plain files are copied into
 * the app's cache first.
 */
public class PickImagesActivity extends AppCompatActivity {
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is opened only on first creation. After recreation its result still arrives
        // in onActivityResult.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            // A multiple choice arrives as ClipData, and a single choice only through getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            File copies = new File(getCacheDir(), "slideshow_photos");
            // Each pick writes photo0, photo1, and so on into this folder afresh, after the
            // earlier copies are removed.
            Constants.deleteFile(copies);
            copies.mkdirs();
            ArrayList<String> paths = new ArrayList<>();
            // Unreadable photos are skipped, so the paths may be fewer than the uris, or empty.
            // The grid opens regardless.
            for (int i = 0; i < uris.size(); i++) {
                String path = toPath(uris.get(i), new File(copies, "photo" + i));
                if (path != null) {
                    paths.add(path);
                }
            }
            Intent grid = new Intent(this, GridBitmaps_Activity2.class);
            grid.putStringArrayListExtra("values", paths);
            startActivity(grid);
        }
        // This finishes on every result, cancel included, since this activity is only a step
        // before the grid.
        finish();
    }

    /** The file path of a chosen photo: its own for a file uri, else the copy; null if it cannot be read. */
    private String toPath(Uri uri, File copy) {
        // A file uri's path is used as is, with no copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // The loop stops at end of stream, where read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            // A copy that fails part-way is left on disk, but its path is not returned.
            return null;
        }
    }
}
