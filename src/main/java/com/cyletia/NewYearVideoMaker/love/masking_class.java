package com.cyletia.NewYearVideoMaker.love;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;

/**
 * Puts the cropped photo (CropActivity.croppedImage) into the shape the current love scene
 * (Constants.pager_postion) expects and shows it; Done leaves it in maskbitmap and returns
 * RESULT_OK. With the extra "rep" true it makes instead the pulsing heart that
 * MainActivity.maskbitmap2 holds for the heart-beat scene. Each pass makes a new bitmap, because
 * the scene views recycle the one they were given.
 */
public class masking_class extends AppCompatActivity {
    public static Bitmap maskbitmap;
    private Bitmap result;
    private boolean rep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masking_layout);
        rep = getIntent().getBooleanExtra("rep", false);
        int w = getResources().getDisplayMetrics().widthPixels;
        // The photo is made square at screen width w, and every shape is cut from this copy.
        Bitmap photo = Bitmap.createScaledBitmap(CropActivity.croppedImage, w, w, true);
        if (rep) {
            // The heart-beat piece is a heart_beat shape at w / 1.5 square, made by LoveAnims.
            result = LoveAnims.heart_beat_opacity(photo, shape(R.drawable.heart_beat, (int) (w / 1.5f), (int) (w / 1.5f)));
        } else {
            result = mask(photo, w, Constants.pager_postion);
        }
        ((ImageView) findViewById(R.id.mask_preview)).setImageBitmap(result);
        findViewById(R.id.mask_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rep) {
                    // The rep result goes to MainActivity.maskbitmap2 and leaves maskbitmap
                    // untouched.
                    MainActivity.maskbitmap2 = result;
                } else {
                    maskbitmap = result;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** The photo (w x w) in the shape and size that scene pos of MainActivity.addPipView reads. */
    private Bitmap mask(Bitmap photo, int w, int pos) {
        // The photo is drawn from its top-left corner at scale, so the kept part is that corner.
        // For example, in case 6 at w 1080 the output is 720 x 720 and the photo is 756 px, which
        // covers it. In case 9 the output is 180 px and the photo 216 px.
        switch (pos) {
            case 5:
                return cut(photo, R.drawable.flower_mask, w / 2, w / 2, 0.6f, 0);
            case 6:
                return cut(photo, R.drawable.love_mask_10, (int) (w / 1.5f), (int) (w / 1.5f), 0.7f, 0);
            case 7:
                return cut(photo, R.drawable.heart_wide, (int) (w / 1.45f), (int) (w / 1.7f), 0.7f, 0);
            case 8:
                return cut(photo, R.drawable.heart_beat, (int) (w / 1.5f), (int) (w / 1.5f), 0.7f, 0);
            case 9:
                return cut(photo, R.drawable.heart_wide, (int) (w / 6f), (int) (w / 6f), 0.2f, R.drawable.heart_stroke);
            case 10:
                return cut(photo, R.drawable.heart_of_arrow, (int) (w / 1.5f), (int) (w / 1.5f), 0.7f, 0);
            case 11:
                return cut(photo, R.drawable.dolphin_heart_mask, (int) (w / 1.5f), (int) (w / 1.5f), 0.7f, 0);
            default:
                // The butterfly scene takes the whole photo and draws its own frame over it.
                return cut(photo, 0, w, w, 1f, 0);
        }
    }

    /** The photo at scale, kept where shapeId is opaque, with frameId drawn over it. */
    private Bitmap cut(Bitmap photo, int shapeId, int width, int height, float scale, int frameId) {
        // A fresh bitmap is made on every call; the result is never reused.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        canvas.drawBitmap(photo, matrix, paint);
        if (shapeId != 0) {
            // DST_IN keeps the photo only where the shape has alpha, scaled by that alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(shape(shapeId, width, height), 0, 0, paint);
            // The transfer mode is cleared so the frame is drawn normally over the cut photo.
            paint.setXfermode(null);
        }
        if (frameId != 0) {
            canvas.drawBitmap(shape(frameId, width, height), 0, 0, paint);
        }
        return out;
    }

    private Bitmap shape(int id, int width, int height) {
        // The resource is decoded on every call and stretched to width x height without keeping
        // its aspect.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), width, height, true);
    }
}
