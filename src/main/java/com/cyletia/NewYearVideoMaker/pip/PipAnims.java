/*
 * Picks a picture-in-picture style and a photo, then hands both to the next screen. The activity
 * shows seven selectable tiles above a square preview. Each tile choice starts a Load_Images2
 * task, which decodes and scales that style's bitmaps in the background, builds the matching
 * PipView class into the preview, and recycles the previous style's bitmaps. A bouncing button
 * opens a gallery picker, and the chosen Uri goes to CropActivity. When the crop returns OK,
 * MainActivity starts with the tile position and ratio flag. The shared field click tells
 * passActivity which of these two screens to open after the interstitial check.
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.birthday.Util.FileUtil;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PipAnims extends AppCompatActivity {

    private static final String TAG = "Aaaaa";
    /**
     * Set from CropActivity.croppedImage when a crop returns OK; public and static so another
     * screen can read it after MainActivity starts.
     */
    public static Bitmap finalBitmap;
    RelativeLayout previewLayout;
    /**
     * Decoded only once, by the first Load_Images2 run, and scaled to a screen-wide square; every
     * style's photo copies are scaled from it.
     */
    Bitmap photoBitmap;
    /**
     * Request code for CropActivity results; the gallery pick uses the separate literal 789.
     */
    private int REQUEST_CODE_CROP_IMAGE = 99;

    /**
     * Resource ids decoded and scaled by the seventh style into diamondBitmaps, in this array
     * order.
     */
    int[] diamondFrameIds = {R.drawable.diamond_frame, R.drawable.diamond_frame2, R.drawable.diamond_frame3};
    /**
     * Frame ids for the second style, each scaled to the same size as pip2_frame and appended to
     * fireBitmaps in array order.
     */
    int[] fireFrameIds = {R.drawable.fire1, R.drawable.fire2, R.drawable.fire3, R.drawable.fire4, R.drawable.fire5, R.drawable.fire6, R.drawable.fire7,
            R.drawable.fire8, R.drawable.fire9, R.drawable.fire10, R.drawable.fire11, R.drawable.fire12, R.drawable.fire13, R.drawable.fire14,
            R.drawable.fire15, R.drawable.fire16};
    /**
     * Frame ids for the sixth style, decoded at their resource size into foamBitmaps.
     */
    int[] foamFrameIds = {R.drawable.foam1, R.drawable.foam2, R.drawable.foam3, R.drawable.foam4, R.drawable.foam5, R.drawable.foam6, R.drawable.foam7,
            R.drawable.foam8, R.drawable.foam9, R.drawable.foam10, R.drawable.foam11, R.drawable.foam12, R.drawable.foam13, R.drawable.foam14, R.drawable.foam15,
            R.drawable.foam16, R.drawable.foam17, R.drawable.foam18, R.drawable.foam19, R.drawable.foam20};
    int[] diamondFallFrameIds = {R.drawable.diamondfall1, R.drawable.diamondfall2, R.drawable.diamondfall3};

    /**
     * One background tile per menu entry, added in loop order, so the list index equals the tile
     * position and the style index.
     */
    final ArrayList<RelativeLayout> menuLayouts = new ArrayList<>();
    /**
     * These lists are only appended to by initializeViews, so recycleList must clear them before
     * the same style loads again or frames would pile up.
     */
    ArrayList<Bitmap> diamondBitmaps = new ArrayList<>();
    ArrayList<Bitmap> diamondFallBitmaps = new ArrayList<>();
    ArrayList<Bitmap> fireBitmaps = new ArrayList<>();
    ArrayList<Bitmap> foamBitmaps = new ArrayList<>();
    /**
     * Previous and current tile indices; the click handler compares them to skip reloading, and
     * the task reads them to choose what to build and what to recycle.
     */
    private int index_past;
    private int index_present;
    private Bitmap blurbitmap;
    private Bitmap defaultimage;
    private Dialog progressDialog;
    /**
     * 1 makes passActivity open CropActivity and 2 makes it open MainActivity; it is set just
     * before each displayInterstitial call.
     */
    private int click;
    private int screen_width;
    private Uri selectedimage;
    /**
     * True only while tile 1 is selected; passed as the "ratio" extra to both CropActivity and
     * MainActivity.
     */
    private boolean ratio_chnage = false;
    private Bitmap maskbitmap;
    private Bitmap mask2;
    private Bitmap mask4;
    private Bitmap mask5;
    private Bitmap shapeframe2;
    private Bitmap shapeframe5;
    private Bitmap snow;
    private Bitmap ballon_image;
    private Bitmap ballon_mask;
    private Bitmap ballon_frame;
    private Bitmap ballon_frame2;
    private Bitmap ballon_final_image;
    private Bitmap ballon_final_image2;
    private Bitmap ballon_final_image3;
    private Bitmap shapeframe4;
    private Bitmap shapeframe4_2;
    /**
     * Same value as index_present after a tap, sent to MainActivity as the "position" extra.
     */
    private int selected_anim;
    private Bitmap bg2;
    private Bitmap pip2_frame;
    private Bitmap pip2_mask;
    private Bitmap tea_cup_frame;
    private Bitmap pip5_frame;
    private Bitmap pip5_mask;
    private Bitmap pip5_image;
    private Bitmap pip5_lovefall;
    private Bitmap petal2;
    private Bitmap petal3;
    private Bitmap pip5_final_image;
    private Bitmap tea_cup_mask;
    private Bitmap tea_cup_image;
    private Bitmap tea_final_image;
    private Load_Images2 load_images;
    private Bitmap diamond_mask;
    /**
     * Shows the shared interstitial when the counters allow it, otherwise calls passActivity at
     * once, so the next screen always opens either now or when the ad closes. It shows only when
     * no ad has run yet and Splash_Activity.timeCompleted is false, or when the timer has
     * completed and at least one ad has run. It also needs the ad to be loaded.
     */
    private void displayInterstitial() {
        if (Splash_Activity.interstitial != null) {
            // The listener is replaced on every call, so onAdClosed always navigates according to
            // the current value of click.
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Counts the shown ad and restarts the shared countdown, which feeds the
                    // timeCompleted and adCount test below on the next call.
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();

                    // Requests the next interstitial right away so a later call can find it
                    // loaded.
                    Splash_Activity.interstitial.loadAd(adRequest);

                    passActivity();


                }


            });


        }
        if ((!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0)
                || (Splash_Activity.timeCompleted && Splash_Activity.adCount > 0)) {
            if (Splash_Activity.interstitial != null) {

                if (Splash_Activity.interstitial.isLoaded()) {

                    Splash_Activity.interstitial.show();

                } else {

                    passActivity();
                }
            } else {
                passActivity();
            }
        } else {

            passActivity();

        }
    }




    /**
     * Starts an image pick with request code 789. If launching ACTION_PICK throws, it falls back
     * to an ACTION_GET_CONTENT chooser for any image type with the same code, so onActivityResult
     * handles both paths alike.
     */
    private void gallery1() {
        Intent photoPickerIntent;
        try {
            photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, 789);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Opens the next screen according to click; a value of 0 (the initial value) matches neither
     * case and starts nothing, yet the transition animation is still applied.
     */
    private void passActivity() {
        switch (click) {
            case 1:

                Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                // The picked image Uri goes as the intent data, and the ratio flag tells the crop
                // screen which shape the selected style needs.
                intent.setData(selectedimage);
                intent.putExtra("ratio", ratio_chnage);
                startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                break;
            case 2:
                // Reached after a crop returns OK; the cropped bitmap travels through the static
                // finalBitmap, not through the intent.
                Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
                intent2.putExtra("position", selected_anim);
                intent2.putExtra("ratio", ratio_chnage);
                startActivity(intent2);
                break;
        }

        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }


    /**
     * Returns true when storage write is allowed. On API 23 and up it checks at run time and, if
     * the permission is missing, asks for it with request code 1 and returns false. Below 23 the
     * permission is granted at install.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A crop accepted with RESULT_OK stores the cropped image and sets click to 2, so the
        // interstitial flow then opens MainActivity.
        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
            System.out.println("vvvvv");
            finalBitmap = CropActivity.croppedImage;
            click = 2;
            displayInterstitial();
        }


        // A gallery result is checked only for non-null data, not for resultCode; click is set to
        // 1 so the flow goes on to cropping.
        if (requestCode == 789 && data != null) {
            System.out.println("gggggg");
            selectedimage = data.getData();

            click = 1;
            displayInterstitial();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_launch_anims_edited);

        // The banner is created in code and sized to the adaptive width before loading. Its
        // container is hidden when NativeAdsUtils reports no connection.
        FrameLayout adContainer = findViewById(R.id.frameLayout);
        AdView banner = new AdView(getApplicationContext());
        banner.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(banner);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_id))
                .build();

        banner.setAdSize(getAdSize());
        banner.loadAd(adRequest);

        if (!NativeAdsUtils.isOnline(getApplicationContext())) {
            adContainer.setVisibility(View.GONE);
        }

        // Width in pixels; it sizes the square preview and every bitmap the loader scales.
        screen_width = getResources().getDisplayMetrics().widthPixels;



        // Folder creation runs on a plain worker thread so file work stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders();
            }
        }).start();

        final LinearLayout frameLayout = findViewById(R.id.frames_layout);
        ((TextView) findViewById(R.id.text_name)).setTypeface(Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf"));

        // Untitled, transparent, non-cancelable dialog shown while Load_Images2 works, so the user
        // cannot dismiss it mid-load.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        progressDialog.setContentView(R.layout.bd_rocketloading1);
        progressDialog.setCancelable(false);
        final ArrayList<ImageView> ivSplit = new ArrayList<>();
        load_images= new Load_Images2();
        // Initial load for tile 0 with previous index -1, which matches no case in recycleBitmaps,
        // so nothing is recycled on the first run.
        load_images.execute(0, -1);


        // Exactly seven thumbnails; the loop bound of 7 and the seven cases in initializeViews and
        // onPostExecute depend on this order.
        int[] idArr = new int[]{R.drawable.ic_pip_pendulum, R.drawable.ic_pip_frame, R.drawable.ic_pip_snow, R.drawable.ic_pip_neon,
                R.drawable.ic_pip_lovehand, R.drawable.ic_pip_cup, R.drawable.ic_pip_daimond};
        for (int i = 0; i < 7; i++) {

            RelativeLayout ll = new RelativeLayout(this);
            RelativeLayout.LayoutParams ll_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(ll_param);
            final RelativeLayout r = new RelativeLayout(this);
            // Both the outer tile and its inner layout get id i, so views in the row share ids.
            r.setId(i);
            r.setBackgroundResource(R.drawable.bd_gradient66);
            final ImageView values_split = new ImageView(this);
            RelativeLayout.LayoutParams rvl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rvl.setMargins(3, 3, 3, 3);
            ll.setPadding(3, 3, 3, 3);
            values_split.setLayoutParams(rvl);
            ll.setId(i);
            r.setPadding(2, 2, 2, 2);
            values_split.setImageResource(idArr[i]);
            values_split.setBackgroundResource(R.drawable.bd_gradient66);
            ll.addView(values_split);
            r.addView(ll);
            frameLayout.addView(r);

            menuLayouts.add(r);
            ivSplit.add(values_split);
            final int idx = i;
            // A tap resets every tile's background, highlights this tile in white, and records the
            // old and new indices. The ratio flag is set only for tile 1, and a new loader starts
            // only when the selection changed, so tapping the current tile again does nothing.
            values_split.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < menuLayouts.size(); j++) {
                        menuLayouts.get(j).setBackgroundResource(R.drawable.bd_gradient66);
                    }
                    r.setBackgroundColor(getResources().getColor(R.color.white));
                    index_past = index_present;
                    index_present = idx;
                    selected_anim = idx;
                    if (idx == 1) {
                        ratio_chnage = true;
                    } else {
                        ratio_chnage = false;
                    }


                    if (index_present != index_past) {
                        // A fresh task object is needed each time because an AsyncTask instance
                        // can be executed only once.
                        load_images = new Load_Images2();
                        load_images.execute(index_present, index_past);
                    }
                }
            });

            // Runs on each loop pass but always marks tile 0, matching the initial execute(0, -1)
            // load.
            menuLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));

        }

        previewLayout = findViewById(R.id.fallview2);
        // The preview is a screen-wide square centered in its parent, the same size as the base
        // photo bitmaps.
        RelativeLayout.LayoutParams capture = new RelativeLayout.LayoutParams(screen_width, screen_width);
        capture.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        previewLayout.setLayoutParams(capture);

        findViewById(R.id.save_select2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        R.anim.birthday_bounce_anim);
                // The gallery opens from onAnimationEnd, so the bounce finishes before the picker
                // covers the screen.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // do nothing
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gallery1();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // do nothing
                    }
                });
                view.startAnimation(animation);

            }
        });

        // Called here for its permission request when storage access is missing.
        isStoragePermissionGranted();

    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the activity goes away avoids leaking its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only these shared bitmaps are recycled here; each style's own bitmaps are recycled by
        // recycleBitmaps when the user switches to another style.
        recyBitmap(blurbitmap);
        recyBitmap(defaultimage);
        recyBitmap(photoBitmap);
        recyBitmap(mask2);
        recyBitmap(shapeframe2);
        recyBitmap(shapeframe5);
        recyBitmap(snow);
        super.onDestroy();
    }


    /**
     * Loads bitmaps for one style. It takes two integers, the new tile index and the previous one
     * (or -1). onPreExecute shows the progress dialog, doInBackground decodes and scales, and
     * onPostExecute, back on the UI thread, swaps the preview view and then recycles the old
     * style's bitmaps.
     */
    public class Load_Images2 extends AsyncTask<Integer,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }




        @Override
        protected Void doInBackground(Integer... ints) {
            // Overwrites the activity's index fields with the task arguments; onPostExecute reads
            // them back to choose the view and what to recycle.
            index_present = ints[0];
            index_past = ints[1];

            // The base photo and its derived copies are built only on the first run and reused by
            // later styles.
            if (photoBitmap == null) {
                photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screen_width, screen_width, true);

                defaultimage = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
                // defaultimage ends up as another screen-square copy of photoBitmap.
                defaultimage = Bitmap.createScaledBitmap(photoBitmap, screen_width, screen_width, true);
                // blurbitmap is whatever Constants.fastblur returns for photoBitmap with 25,
                // rescaled to the screen square.
                blurbitmap = Constants.fastblur(photoBitmap, 25, getApplicationContext());
                blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screen_width, screen_width, true);
            }


            // These shared pieces are decoded again on every run. On a 1080 px screen, mask2 and
            // shapeframe2 are 540 px squares and shapeframe5 is (int) (1080 / 1.4) = 771 px.
            mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5_mask);
            shapeframe2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5);
            mask2 = Bitmap.createScaledBitmap(mask2, (int) (screen_width / 2.0f), (int) (screen_width / 2.0f), true);
            shapeframe2 = Bitmap.createScaledBitmap(shapeframe2, (int) (screen_width / 2.0f), (int) (screen_width / 2.0f), true);

            shapeframe5 = Bitmap.createScaledBitmap(shapeframe2, (int) (screen_width / 1.4f), (int) (screen_width / 1.4f), true);

            snow = BitmapFactory.decodeResource(getResources(), R.drawable.snow);
            // A 1080 px screen gives (int) (1080 / 4.8) = 225 px snow flakes.
            snow = Bitmap.createScaledBitmap(snow, (int) (screen_width / 4.8), (int) (screen_width / 4.8), true);

            Bitmap diamondFallBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diamondfall1);
            snow = Bitmap.createScaledBitmap(snow, (int) (screen_width / 4.8), (int) (screen_width / 4.8), true);


            initializeViews(ints[0]);

            return null;
        }

        /**
         * Maps the 0-based tile index to a 1-based case (tile 0 is case 1) and decodes and scales
         * only that style's bitmaps.
         */
        private void initializeViews(Integer presentState) {

            int state = presentState + 1;

            switch (state) {
                case 1:
                    mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_mask);
                    shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3);
                    shapeframe4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_2);
                    // Case 1 sizes on a 1080 px screen: 540 wide by (int) (1080 / 1.15) = 939 high
                    // for the mask and both frames.
                    mask4 = Bitmap.createScaledBitmap(mask4, screen_width / 2, (int) (screen_width / 1.15f), true);
                    shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screen_width / 2, (int) (screen_width / 1.15f), true);
                    shapeframe4_2 = Bitmap.createScaledBitmap(shapeframe4_2, screen_width / 2, (int) (screen_width / 1.15f), true);


                    break;

                case 2:
                    // For a 1080 px screen, w = (int) 925.7 = 925. Frame and mask are (int) (925 *
                    // 0.72504705) = 670 wide by 925 high. ii = (int) (670 * 0.675) = 452, so bg2
                    // is 452 by (int) (452 * 581 / 385.0) = 682.
                    int w = (int) (screen_width * 6 / 7.0f);
                    pip2_frame = BitmapFactory.decodeResource(getResources(), R.drawable.pip2_frame);
                    int size_p = (int) (w);
                    pip2_frame = Bitmap.createScaledBitmap(pip2_frame, (int) (size_p * 0.72504705f), size_p, true);
                    pip2_mask = BitmapFactory.decodeResource(getResources(), R.drawable.pip2_mask);
                    pip2_mask = Bitmap.createScaledBitmap(pip2_mask, (int) (size_p * 0.72504705f), size_p, true);
                    Bitmap wall_dummy = BitmapFactory.decodeResource(getResources(), R.drawable.photo2_dummy);
                    int ii = (int) (pip2_frame.getWidth() * (0.675f));
                    bg2 = Bitmap.createScaledBitmap(wall_dummy, ii, (int) (ii * 581 / 385.0f), true);
                    // Fire frames get the same 670 by 925 size (on 1080 px) as pip2_frame; the
                    // list is cleared only when style 1 is left, in recycleBitmaps.
                    int w_f = (int) (screen_width * 6 / 7.0f);
                    int h_f = (int) (w_f);
                    w_f = (int) (h_f * 0.72504705f);
                    for (int a_id : fireFrameIds) {
                        fireBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), a_id), w_f, h_f, true));
                    }
                    break;

                case 3:
                    // mask5 is scaled from the shared mask2, so it is rebuilt from the fresh mask2
                    // on each run of this style.
                    mask5 = Bitmap.createScaledBitmap(mask2, (int) (screen_width / 1.4f), (int) (screen_width / 1.4f), true);
                    break;

                case 4:
                    ballon_frame = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame1);
                    ballon_frame2 = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame2);
                    Bitmap ballon_frame3 = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame3);
                    // On a 1080 px screen size_4 = 432; the photo copy is 432 by 486, so it
                    // overhangs the 432 square canvas in maskpip and its lower part is clipped.
                    int size_4 = (int) (screen_width * 2.4f / 6.0f);

                    ballon_frame = Bitmap.createScaledBitmap(ballon_frame, size_4, size_4, true);
                    ballon_frame2 = Bitmap.createScaledBitmap(ballon_frame2, size_4, size_4, true);
                    ballon_frame3 = Bitmap.createScaledBitmap(ballon_frame3, size_4, size_4, true);

                    ballon_mask = BitmapFactory.decodeResource(getResources(), R.drawable.neon_mask);
                    ballon_mask = Bitmap.createScaledBitmap(ballon_mask, size_4, size_4, true);
                    ballon_image = Bitmap.createScaledBitmap(photoBitmap, size_4, (int) (size_4 * 9 / 8.0f), true);

                    // Each neon frame gets its own composite of the same masked photo under a
                    // different frame.
                    ballon_final_image = maskpip(ballon_frame, size_4, size_4);

                    ballon_final_image2 = maskpip(ballon_frame2, size_4, size_4);

                    ballon_final_image3 = maskpip(ballon_frame3, size_4, size_4);

                    break;
                case 5:
                    pip5_frame = BitmapFactory.decodeResource(getResources(), R.drawable.pip5_frame);
                    // For 1080 px, wyy = 720 and hyy = (int) (720 * 1.2345437) = 888. The 600 px
                    // photo copy fills only the top-left of that canvas, so the rest stays
                    // transparent under the frame.
                    int wyy = (int) (screen_width * 2 / 3.0f);
                    int hyy = (int) (wyy * 1.2345437f);

                    pip5_frame = Bitmap.createScaledBitmap(pip5_frame, wyy, hyy, true);
                    pip5_mask = BitmapFactory.decodeResource(getResources(), R.drawable.pip5_mask);
                    pip5_mask = Bitmap.createScaledBitmap(pip5_mask, wyy, hyy, true);

                    pip5_image = Bitmap.createScaledBitmap(photoBitmap, (int) (wyy * 5 / 6.0f), (int) (wyy * 5 / 6.0f), true);
                    pip5_final_image = maskpip5(wyy, hyy);


                    // The petal images are passed to PipView5 at their decoded size, without
                    // scaling.
                    pip5_lovefall = BitmapFactory.decodeResource(getResources(), R.drawable.petal1);
                    petal2 = BitmapFactory.decodeResource(getResources(), R.drawable.petal2);
                    petal3 = BitmapFactory.decodeResource(getResources(), R.drawable.petal3);
                    break;

                case 6:
                    tea_cup_frame = BitmapFactory.decodeResource(getResources(), R.drawable.tea_cup_frame);
                    tea_cup_frame = Bitmap.createScaledBitmap(tea_cup_frame, screen_width, screen_width, true);
                    tea_cup_mask = BitmapFactory.decodeResource(getResources(), R.drawable.tea_cup_mask);
                    tea_cup_mask = Bitmap.createScaledBitmap(tea_cup_mask, screen_width, screen_width, true);
                    // Half-screen photo copy that maskTea places inside the full-screen cup
                    // artwork.
                    tea_cup_image = Bitmap.createScaledBitmap(photoBitmap, (int) (screen_width / 2.0f), (int) (screen_width / 2.0f), true);
                    tea_final_image=maskTea(screen_width,screen_width);

                    // Foam frames are appended at their resource size; recycleList empties this
                    // list when style 5 is left.
                    for(int fid : foamFrameIds){
                        foamBitmaps.add(BitmapFactory.decodeResource(getResources(), fid));
                    }
                    break;
                case 7:
                    // For 1080 px, wd = 810 and ht = (int) (810 * 1.0323275) = 836. The falling
                    // pieces are (int) (1080 / 5.0) = 216 px squares.
                    int wd=(int) (screen_width * 3/4.0f);
                    int ht=(int) (wd * 1.0323275f);
                    diamond_mask=BitmapFactory.decodeResource(getResources(),R.drawable.diamond_mask);
                    diamond_mask=Bitmap.createScaledBitmap(diamond_mask,wd,ht,true);
                    for (int sid : diamondFrameIds) {
                        diamondBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), sid), wd, ht, true));
                    }

                    for (int sid : diamondFallFrameIds) {
                        diamondFallBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), sid),(int)(screen_width/5.0f),(int)(screen_width/5.0f),true));
                    }
                    break;

            }

        }

        // Draws the photo clipped by the mask, then the frame on top.
        private Bitmap maskpip5(int i, int i2) {
            // The canvas is wyy by hyy, so with the 600 px photo drawn at the origin the area past
            // it stays transparent. The DST_IN pass then keeps the photo only where the mask is
            // opaque, scaling its alpha by the mask's alpha, and the frame is drawn unmasked on
            // top.
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            // Flag value 1 is Paint.ANTI_ALIAS_FLAG; the setters below repeat it and add bitmap
            // filtering and dithering for smoother scaled draws.
            Paint paint = new Paint(1);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(pip5_image, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(pip5_mask, 0, 0, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(pip5_frame, 0, 0, null);
            return createBitmap;
        }

        /**
         * Same photo, mask, frame compositing as maskpip5, but it uses ballon_image and
         * ballon_mask and takes the frame as a parameter, so each neon frame needs its own call.
         * The result is as large as the width and height passed in.
         */
        private Bitmap maskpip(Bitmap bitmap, int width, int height) {
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(1);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(ballon_image, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(ballon_mask, 0, 0, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return createBitmap;
        }
        private Bitmap maskTea(int i, int i2) {
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(1);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // The photo is offset to (2/5, 1/2) of the screen width, e.g. (432, 540) on 1080 px,
            // so the 540 px copy ends at x = 972 and y = 1080 inside the cup's mask area.
            canvas.drawBitmap(tea_cup_image, (screen_width * 2 / 5.0f), (screen_width / 2.0f), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // DST_IN with the full-screen mask removes every photo pixel outside the mask shape
            // before the cup frame is drawn on top.
            canvas.drawBitmap(tea_cup_mask, 0, 0, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(tea_cup_frame, 0, 0, null);
            return createBitmap;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread once loading is done, so hiding the dialog and replacing views
            // is allowed here.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The previous style's view is detached before recycleBitmaps frees its bitmaps below.
            previewLayout.removeAllViews();


            try {
                // Uses the 0-based tile index, so case 0 here matches initializeViews case 1.
                switch (index_present) {


                    case 0:
                        PipView pipv = new PipView(PipAnims.this, screen_width, defaultimage, blurbitmap, mask4, shapeframe4, snow, maskbitmap, shapeframe4_2);
                        previewLayout.addView(pipv);
                        break;
                    case 1:
                        PipView2 love = new PipView2(PipAnims.this, defaultimage, blurbitmap, pip2_frame, pip2_mask, fireBitmaps, bg2, screen_width);
                        previewLayout.addView(love);
                        break;
                    case 2:
                        PipView3 hex = new PipView3(PipAnims.this, screen_width, defaultimage, blurbitmap, mask5, shapeframe5, snow);
                        previewLayout.addView(hex);
                        break;
                    case 3:
                        PipView4 rect = new PipView4(PipAnims.this, defaultimage, blurbitmap, ballon_final_image, ballon_final_image2, ballon_final_image3, screen_width);
                        previewLayout.addView(rect);
                        break;
                    case 4:
                        PipView5 edge = new PipView5(PipAnims.this, defaultimage, blurbitmap, pip5_final_image, screen_width, pip5_lovefall, petal2, petal3);
                        previewLayout.addView(edge);
                        break;
                    case 5:
                        PipView6 cup = new PipView6(PipAnims.this, screen_width, defaultimage, blurbitmap,tea_final_image,foamBitmaps);
                        previewLayout.addView(cup);
                        break;
                    case 6:
                        PipView7 diamond = new PipView7(PipAnims.this, screen_width, defaultimage, blurbitmap,diamond_mask,diamondBitmaps,diamondFallBitmaps);
                        previewLayout.addView(diamond);
                        break;
                }

                // Recycling comes after the new view is built, and uses the previous index, so the
                // bitmaps being shown are not the ones freed.
                recycleBitmaps(index_past);

            } catch (Exception e) {
                finish();
                System.out.println("bsdbsdkbkcsd   ");
            }

        }

        /**
         * Frees the bitmaps that belong only to the given style index. There is no case for index
         * 2, and -1 from the first load matches nothing, so those calls free nothing.
         */
        private void recycleBitmaps(Integer presentState) {

            switch (presentState) {
                case 0:
                    recyBitmap(mask4);
                    recyBitmap(shapeframe4);
                    break;
                case 1:
                    // recycleList also clears the list, so the next load of this style starts from
                    // an empty list.
                    recycleList(fireBitmaps);
                    recyBitmap(pip2_frame);
                    recyBitmap(pip2_mask);
                    recyBitmap(bg2);
                    break;

                case 3:
                    recyBitmap(ballon_frame);
                    recyBitmap(ballon_frame2);
                    recyBitmap(ballon_image);
                    recyBitmap(ballon_mask);
                    break;
                case 4:
                    recyBitmap(pip5_frame);
                    recyBitmap(pip5_image);
                    recyBitmap(pip5_mask);
                    break;
                case 5:
                    recyBitmap(tea_cup_frame);
                    recyBitmap(tea_cup_mask);
                    recycleList(foamBitmaps);
                    break;
                case 6:
                    recyBitmap(diamond_mask);
                    recycleList(diamondBitmaps);
                    break;
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Null-safe recycle; a recycled bitmap must not be drawn again, so callers recycle only
     * bitmaps no longer shown.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


    /**
     * Recycles every non-null entry and then empties the list, so initializeViews can append a
     * fresh set the next time the style is chosen.
     */
    public void recycleList(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
        }

    }

}
