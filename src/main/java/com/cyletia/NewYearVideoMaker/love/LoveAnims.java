/*
 * Lets the user pick one of fifteen photo animations, preview it in a square area as wide as the
 * screen, and then send a gallery image through cropping (and, for some choices, masking) before
 * moving on to MainActivity. Each thumbnail tap starts a Load_Images task. The task decodes the
 * bitmaps the chosen animation needs on a background thread. On the UI thread it then puts the
 * matching custom view into mainFront and recycles the bitmaps of the animation chosen before. The
 * click handler, the task and onDestroy share the index fields, the loading flag and the bitmap
 * fields. The chosen index is also written to Constants.pager_postion, which onActivityResult
 * reads to pick the route after cropping.
 */
package com.cyletia.NewYearVideoMaker.love;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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
import androidx.cardview.widget.CardView;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Snowflake;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.love.Tree_heart.TreeView;
import com.cyletia.NewYearVideoMaker.love.views.FallingLoveHeart;
import com.cyletia.NewYearVideoMaker.love.views.Flower;
import com.cyletia.NewYearVideoMaker.love.views.Flower_Petal;
import com.cyletia.NewYearVideoMaker.love.views.Heart_Frame;
import com.cyletia.NewYearVideoMaker.love.views.Love_Butterfly;
import com.cyletia.NewYearVideoMaker.love.views.Love_Dolphin;
import com.cyletia.NewYearVideoMaker.love.views.Love_HeartBeat;
import com.cyletia.NewYearVideoMaker.love.views.Love_Lanthern;
import com.cyletia.NewYearVideoMaker.love.views.Love_Letter;
import com.cyletia.NewYearVideoMaker.love.views.Love_Text;
import com.cyletia.NewYearVideoMaker.love.views.Love_arrow;
import com.cyletia.NewYearVideoMaker.love.views.Love_heart_rops;
import com.cyletia.NewYearVideoMaker.love.views.Snowfalling;
import com.cyletia.NewYearVideoMaker.love.views.Text_Change;
import com.cyletia.NewYearVideoMaker.unified.NativeAds;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class LoveAnims extends AppCompatActivity {
    SharedPreferences.Editor preferencesEditor;
    LinearLayout framesLayout;
    int screenWidth, screenHeight;
    /**
     * Holds the image CropActivity produced; onActivityResult sets it before starting MainActivity
     * or masking_class.
     */
    public static Bitmap finalBitmap;
    NativeAds nativeAds;
    Animation rotationAnim;
    ImageView loadImage;
    private Dialog progressDialog;
    private Load_Images loadImages;
    /**
     * The fifteen thumbnail ImageViews in creation order. Entry i shows resIds[i], and its click
     * listener selects animation i.
     */
    public ArrayList<ImageView> imageViewArrayList;
    SharedPreferences preferences;
    /**
     * Request code for CropActivity. The code 789 is used for the gallery pick, and 560 and 561
     * for the masking_class passes.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 101;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Per-animation bitmaps like this one are decoded in initializeViews each time their animation
     * is chosen and recycled by recycleBitmaps when another is chosen. Shared ones such as
     * defaultImage, blurBitmap and the arrow bitmaps are decoded once, behind null checks in
     * doInBackground.
     */
    Bitmap flowerBackground;
    private Bitmap heartBeat;
    Bitmap letterFront;
    private ArrayList<Bitmap> ripples;
    private Bitmap defaultImage;

    Bitmap letterBack;

    private Bitmap shapeBackground;
    private Bitmap lanternFrame;
    private Bitmap goldSparkle;
    Bitmap letterCap;
    Bitmap heartStroke;
    Bitmap balloon;
    Bitmap flowerMask;
    private Bitmap wideHeart;
    /**
     * Blurred copy of defaultImage, scaled to a screen-width square, built once and passed to
     * several animation views.
     */
    private Bitmap blurBitmap;
    private Bitmap frameBackground;

    Bitmap rosePetal;
    Bitmap leaf;
    private Bitmap dolphinMask;
    private Bitmap sparkle;
    /**
     * Three left-hand crops of wideHeart at 25%, 50% and 75% of its width, rebuilt each time
     * animation index 7 is chosen.
     */
    ArrayList<Bitmap> wideHeartFrames;
    Bitmap heartOfArrow2;
    /**
     * Outer thumbnail containers. Their background (white or gradient66) marks which animation is
     * selected.
     */
    final ArrayList<RelativeLayout> thumbLayouts = new ArrayList<>();
    private Bitmap lanternMask;
    private Bitmap wideHeartSmall;
    private Bitmap petal;
    private Bitmap petalB;
    /**
     * True from onPreExecute until the end of onPostExecute. While it is set, taps update the
     * indices but start no new task.
     */
    private boolean loading = false;
    private Bitmap arrowHeart;
    private Bitmap heartSmallStroke;
    private Bitmap heartFrame;
    private Bitmap heartSmall;
    private Bitmap dipArrow;
    /**
     * Zero-based thumbnail index of the animation shown or being loaded. The switches in
     * onPostExecute and initializeViews use this value plus one.
     */
    private int indexPresent;
    /**
     * Index shown before the current one. Its bitmaps are recycled once the new view is in place.
     * The first load passes -1, which matches no case in recycleBitmaps, so nothing is recycled.
     */
    private int indexPast;
    private ArrayList<Bitmap> dolphins;
    private RelativeLayout mainFront;
    private Bitmap loveMask;
    /**
     * Raw list of Snowflake objects, cleared and refilled by init1 each time the snow animation is
     * chosen.
     */
    private ArrayList snowflakes;
    Flower flowerView;
    int sizeOffset = 100;
    /**
     * Six falling-heart bitmaps, each a quarter of screen width square. The list is cleared and
     * refilled whenever index 1 is chosen.
     */
    ArrayList<Bitmap> fallingHeartBitmaps = new ArrayList<>();
    /**
     * Eight butterfly frames, decoded once into butterflyBitmaps at a tenth of screen width. The
     * list is shared by Flower_Petal and Love_Butterfly.
     */
    int[] bflDrawableIds = {
            R.drawable.bfl1,
            R.drawable.bfl2,
            R.drawable.bfl3,
            R.drawable.bfl4,
            R.drawable.bfl5,
            R.drawable.bfl6,
            R.drawable.bfl7,
            R.drawable.bfl8
    };
    ArrayList<Bitmap> butterflyBitmaps = new ArrayList<>();
    /**
     * Forty-six dolphin frames, decoded at their resource size whenever index 11 is chosen, unlike
     * the ripples, which are scaled.
     */
    int[] dolphinDrawableIds = {
            R.drawable.dol_1,
            R.drawable.dol_2,
            R.drawable.dol_3,
            R.drawable.dol_4,
            R.drawable.dol_5,
            R.drawable.dol_6,
            R.drawable.dol_7,
            R.drawable.dol_8,
            R.drawable.dol_9,
            R.drawable.dol_10,
            R.drawable.dol_11,
            R.drawable.dol_12,
            R.drawable.dol_13,
            R.drawable.dol_14,
            R.drawable.dol_15,
            R.drawable.dol_16,
            R.drawable.dol_17,
            R.drawable.dol_18,
            R.drawable.dol_19,
            R.drawable.dol_20,
            R.drawable.dol_21,
            R.drawable.dol_22,
            R.drawable.dol_23,
            R.drawable.dol_24,
            R.drawable.dol_25,
            R.drawable.dol_26,
            R.drawable.dol_27,
            R.drawable.dol_28,
            R.drawable.dol_29,
            R.drawable.dol_30,
            R.drawable.dol_31,
            R.drawable.dol_32,
            R.drawable.dol_33,
            R.drawable.dol_34,
            R.drawable.dol_35,
            R.drawable.dol_36,
            R.drawable.dol_37,
            R.drawable.dol_38,
            R.drawable.dol_39,
            R.drawable.dol_40,
            R.drawable.dol_41,
            R.drawable.dol_42,
            R.drawable.dol_43,
            R.drawable.dol_44,
            R.drawable.dol_45,
            R.drawable.dol_46
    };
    /**
     * Twelve ripple frames, each scaled to screenWidth / 1.5 square when index 11 is chosen.
     */
    private int[] rippleDrawableIds = {
            R.drawable.ripple_1,
            R.drawable.ripple_2,
            R.drawable.ripple_3,
            R.drawable.ripple_4,
            R.drawable.ripple_5,
            R.drawable.ripple_6,
            R.drawable.ripple_7,
            R.drawable.ripple_8,
            R.drawable.ripple_9,
            R.drawable.ripple_10,
            R.drawable.ripple_11,
            R.drawable.ripple_12
    };

    /**
     * Computes a BitmapFactory sample size from bounds already read with inJustDecodeBounds. The
     * longer side divided by the target size is rounded to the nearest integer.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqImageSize) {
        int height = options.outHeight, width = options.outWidth;
        float longerSide;

        if (width >= height) {
            longerSide = width;
        } else {
            longerSide = height;
        }
        // Example: a 3000×2000 image with target 1000 gives round(3.0) = 3. A 1400-pixel side
        // gives round(1.4) = 1. A 400-pixel side gives 0, which BitmapFactory treats like 1.
        int scaleFactor = Math.round(longerSide / reqImageSize);
        System.out.println("scaleFactor:" + scaleFactor);
        return scaleFactor;
    }

    /**
     * Reads the snow settings from default SharedPreferences, where they are stored as strings,
     * and passes them to init1. A stored value that is not numeric makes the parse throw
     * NumberFormatException.
     */
    private void changedSharedPref1() {
        int density = 0;
        int snowSize = 0;
        float snowWeight = 0.0F;
        int wind = 0;

        // Above API 21 the defaults are lighter and larger flakes with less wind: weight 5, size
        // 45, wind 1. Otherwise they are 10, 30 and 4. Density defaults to 90 on both paths.
        if (Build.VERSION.SDK_INT > 21) {
            density = Integer.parseInt(preferences.getString("density", "90"));
            snowWeight = Float.parseFloat(preferences.getString("snowWeight", "5"));
            snowSize = Integer.parseInt(preferences.getString("snowSize", "45"));
            wind = Integer.parseInt(preferences.getString("wind", "1"));
        } else {
            density = Integer.parseInt(preferences.getString("density", "90"));
            snowWeight = Float.parseFloat(preferences.getString("snowWeight", "10"));
            snowSize = Integer.parseInt(preferences.getString("snowSize", "30"));
            wind = Integer.parseInt(preferences.getString("wind", "4"));
        }
        // Update rate defaults to "1" and useForeGround to false. Both are passed through to
        // init1.
        init1(density, snowWeight, snowSize, wind, Integer.parseInt(preferences.getString("updaterate", "1")),
                preferences.getBoolean("useForeGround", false));
    }

    /**
     * Builds `density` snowflakes and adds one Snowfalling view over them to mainFront.
     * onPostExecute empties mainFront just before this runs, so the snow view is its only child.
     */
    private void init1(int density, float snowWeight, int snowSize, int wind, int updateRate, boolean useForeGround) {
        System.out.println("jjj  " + density + " " + snowWeight + "    " + snowSize + "  " + wind + "   " + updateRate + " " + useForeGround);
        if (snowflakes != null) {
            snowflakes.clear();
        } else {
            snowflakes = new ArrayList<>();
        }
        // Each flake decodes its own copy of snow1 or snow2, with even odds. The default density
        // of 90 means 90 decodes.
        for (int i = 0; i < density; i++) {
            // Each flake randomly uses one of the two snow drawables
            int snowDrawableId = R.drawable.snow1;
            if (new Random().nextInt(2) == 0) {
                snowDrawableId = R.drawable.snow2;
            }
            // screenWidth is passed for both dimensions, so flakes move within the same square
            // that mainFront occupies.
            snowflakes.add(new Snowflake(screenWidth, screenWidth, snowWeight, wind, snowSize,
                    BitmapFactory.decodeResource(getResources(), snowDrawableId), false));
        }
        Snowfalling snowfalling = new Snowfalling(this, null, screenWidth, screenWidth, snowflakes, defaultImage, false);
        mainFront.addView(snowfalling);
    }

    /**
     * Drives the chain that follows a gallery pick: pick (789), then crop
     * (REQUEST_CODE_CROP_IMAGE), then optional masking passes (560, 561), then MainActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Any result other than RESULT_OK returns here, so a cancelled pick, crop or masking pass
        // ends the chain with no further screen.
        switch (resultCode) {
            case RESULT_OK:
                break;
            case RESULT_CANCELED:
                return;
            default:
                return;
        }

        // The gallery pick returns the image Uri, which goes straight to CropActivity. The switch
        // below has no case for 789.
        if (requestCode == 789 && imageReturnedIntent != null) {

            System.out.println("gggggg");
            Uri selectedImage1 = imageReturnedIntent.getData();
            startCropImage(selectedImage1);
        }

        switch (requestCode) {

            case REQUEST_CODE_CROP_IMAGE:
                if (resultCode == RESULT_OK) {
                    System.out.println("vvvvv");

                    // The crop result is read from CropActivity's static field, not from the
                    // returned Intent.
                    finalBitmap = CropActivity.croppedImage;
                    // The route depends on which animation was last loaded, as stored by
                    // onPostExecute. Positions 0–4, 12 and 14 skip masking.
                    if (Constants.pager_postion == 0) {
                        System.out.println("KKKKKKKKK");
                        Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                        startActivity(share_intent);
                    } else if (Constants.pager_postion == 1) {
                        System.out.println("KKKKKKKKK");
                        Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                        startActivity(share_intent);
                    } else if (Constants.pager_postion == 2) {
                        Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                        startActivity(share_intent);
                    } else if (Constants.pager_postion == 3) {
                        Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                        startActivity(share_intent);
                    } else if (Constants.pager_postion == 4) {
                        Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                        startActivity(share_intent);
                    } else if (Constants.pager_postion == 12) {
                        Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                        startActivity(share_intent);
                    } else if (Constants.pager_postion == 14) {
                        Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                        startActivity(share_intent);
                    } else if (Constants.pager_postion == 8) {
                        Intent share_intent = new Intent(LoveAnims.this, masking_class.class);
                        share_intent.putExtra("rep", true);
                        startActivityForResult(share_intent, 560);
                    } else {
                        Intent share_intent = new Intent(LoveAnims.this,
                                masking_class.class);
                        share_intent.putExtra("rep", false);
                        startActivityForResult(share_intent, 561);
                    }

                } else {

                    Intent share_intent = new Intent(LoveAnims.this,
                            masking_class.class);
                    share_intent.putExtra("rep", false);
                    startActivityForResult(share_intent, 561);
                }
                break;
            // After the rep-true pass, runs the rep-false pass. Its result then reaches case 561.
            case 560: {
                Intent share_intent = new Intent(LoveAnims.this,
                        masking_class.class);
                share_intent.putExtra("rep", false);
                startActivityForResult(share_intent, 561);
                break;
            }
            // The final masking pass leads to MainActivity.
            case 561:
                Intent share_intent = new Intent(LoveAnims.this, MainActivity.class);
                startActivity(share_intent);
                break;
        }
    }

    private void gallery1() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 789);
        } catch (Exception ex) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    /**
     * super is not called. Leaving always goes through displayInterstitial, which ends in
     * finish(), either at once or after the ad is closed.
     */
    @Override
    public void onBackPressed() {
        displayInterstitial();
    }

    /**
     * Decides whether to show the shared interstitial from Splash_Activity before finishing.
     */
    private void displayInterstitial() {
        // Once the interstitial is closed, load the next one and leave.
        if (Splash_Activity.interstitial != null) {
            // The listener is replaced on every back press. Closing the ad counts it, restarts the
            // shared countdown, requests the next ad and then finishes.
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    Splash_Activity.interstitial.loadAd(adRequest);
                    passActivity();
                }
            });
        }
        // Interstitial Ads
        if ((!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0) || (Splash_Activity.timeCompleted && Splash_Activity.adCount > 0)) {
            // If the condition holds but the interstitial is null, the activity leaves without an
            // ad.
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

    private void passActivity() {
        finish();
    }

    /**
     * Dismisses the loading dialog and recycles all loaded bitmaps.
     */
    @Override
    public void onDestroy() {
        // Dismissing a showing dialog before the activity goes away avoids Android's leaked-window
        // error.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        recycleBitmap(petalB);
        recycleBitmap(petal);
        recycleBitmap(heartStroke);
        recycleBitmap(lanternFrame);
        recycleBitmap(lanternMask);
        recycleList(dolphins);
        recycleList(ripples);
        recycleList(butterflyBitmaps);
        recycleBitmap(frameBackground);
        recycleBitmap(heartFrame);
        recycleBitmap(loveMask);
        recycleBitmap(arrowHeart);
        recycleBitmap(heartBeat);
        recycleBitmap(balloon);
        recycleBitmap(heartSmall);
        recycleBitmap(heartSmallStroke);
        recycleBitmap(shapeBackground);
        recycleBitmap(sparkle);
        recycleBitmap(goldSparkle);
        recycleBitmap(dolphinMask);
        recycleBitmap(heartOfArrow2);
        recycleBitmap(wideHeart);
        recycleBitmap(defaultImage);
        recycleBitmap(flowerBackground);
        recycleBitmap(rosePetal);
        recycleBitmap(flowerMask);
        recycleBitmap(leaf);
        recycleBitmap(letterBack);
        recycleBitmap(letterFront);
        recycleBitmap(letterCap);
        super.onDestroy();
    }

    /**
     * Sets up the banner, preferences, the loading dialog and fifteen thumbnails, then starts
     * loading animation 0. It also wires the save card to the gallery pick.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_anims_edited);

        // The banner is created and loaded in all cases. When offline, only its container is
        // hidden.
        FrameLayout adBanner = (FrameLayout) findViewById(R.id.frameLayout);
        AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdUnitId(getString(R.string.banner_id));
        adBanner.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();

        // The adaptive size comes from getAdSize, based on the current display width in dp.
        mAdView.setAdSize(getAdSize());
        mAdView.loadAd(adRequest);
        if (!NativeAdsUtils.isOnline(getApplicationContext())) {
            adBanner.setVisibility(View.GONE);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        nativeAds = NativeAdsUtils.getInstance().loadSingleNativeAd(getApplicationContext());

        // screenWidth drives nearly every size below. The preview area and most bitmaps are
        // screen-width squares or fractions of one.
        DisplayMetrics dimension = getResources().getDisplayMetrics();

        screenWidth = dimension.widthPixels;
        screenHeight = dimension.heightPixels;

        ImageView bg_image = (ImageView) findViewById(R.id.bg_image);
        bg_image.setImageResource(R.drawable.bd_photo);
        framesLayout = (LinearLayout) findViewById(R.id.frames_layout);
        TextView name = (TextView) findViewById(R.id.text_name);
        Typeface caviar = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");
        name.setTypeface(caviar);

        rotationAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);

        // Title-less dialog on a transparent window, showing rocketloading1. It cannot be
        // cancelled, so a load cannot be dismissed by the user.
        progressDialog = new Dialog(this);

        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.rocketloading1);

        loadImage = (ImageView) progressDialog.findViewById(R.id.imageload);

        progressDialog.setCancelable(false);

        imageViewArrayList = new ArrayList<>();
        loadImages = new Load_Images();

        // First load shows animation 0, with -1 as the previous index so no bitmaps are recycled.
        loadImages.execute(0, -1);
        // Fifteen thumbnail images, one per animation and in the same order as the onPostExecute
        // cases. The loop below reads exactly 15 entries.
        int[] resIds = {R.drawable.ic_bird, R.drawable.ic_love, R.drawable.ic_snow, R.drawable.ic_l1, R.drawable.ic_l2,
                R.drawable.vid_1, R.drawable.vid_2, R.drawable.vi_5, R.drawable.vid_9, R.drawable.vid_8, R.drawable.vid_7,
                R.drawable.vid_10, R.drawable.ic_fly, R.drawable.vid_3, R.drawable.vid_4};

        File file = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            file = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        for (int i = 0; i < 15; i++) {

            final RelativeLayout rl = new RelativeLayout(this);
            RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.setLayoutParams(rll);
            final RelativeLayout thumb = new RelativeLayout(this);

            // The inner and outer layouts both get id i.
            thumb.setId(i);
            thumb.setBackgroundResource(R.drawable.gradient66);
            ImageView iv = new ImageView(this);
            RelativeLayout.LayoutParams lls = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lls.setMargins(2, 2, 2, 2);
            rl.setPadding(2, 2, 2, 2);
            iv.setLayoutParams(lls);
            rl.setId(i);
            thumb.setPadding(1, 1, 1, 1);
            iv.setImageResource(resIds[i]);
            iv.setBackgroundResource(R.drawable.gradient66);
            rl.addView(iv);
            thumb.addView(rl);
            framesLayout.addView(thumb);
            thumbLayouts.add(thumb);
            imageViewArrayList.add(iv);
            // Copy of i for the listener, because the loop variable cannot be captured.
            final int j = i;
            (imageViewArrayList.get(i)).setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Clears every highlight, then marks the tapped thumbnail white.
                    for (int i = 0; i < thumbLayouts.size(); i++) {
                        thumbLayouts.get(i).setBackgroundResource(R.drawable.gradient66);
                    }
                    thumb.setBackgroundColor(getResources().getColor(R.color.white));
                    // The indices change on every tap. A new load starts only when the tapped
                    // index differs from the previous one and no load is running.
                    indexPast = indexPresent;
                    indexPresent = j;
                    if (indexPresent != indexPast && !loading) {
                        loadImages = new Load_Images();
                        loadImages.execute(indexPresent, indexPast);
                    }

                }
            });

        }

        // Highlights thumbnail 0 to match the initial load.
        thumbLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));

        // The preview area is a square of screenWidth, centered in its parent. All animation views
        // are added here.
        mainFront = (RelativeLayout) findViewById(R.id.fallview2);
        RelativeLayout.LayoutParams llSnow = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        llSnow.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainFront.setLayoutParams(llSnow);

        final Animation bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
        final CardView saveCard = (CardView) findViewById(R.id.save_select2);
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCard.startAnimation(bounceAnim);
                // The listener is attached right after the animation starts, and the gallery opens
                // only when the bounce ends.
                bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gallery1();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

    }

    /**
     * Raw AsyncTask that takes {present index, past index}. Bitmaps are decoded in doInBackground,
     * and views are built and old bitmaps recycled in onPostExecute on the UI thread.
     */
    private class Load_Images extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the spinning loader and sets loading, which blocks further tasks from taps.
            progressDialog.show();
            loadImage.startAnimation(rotationAnim);
            loading = true;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            progressDialog.dismiss();

            // Stored so onActivityResult can route the picked image for this animation.
            Constants.pager_postion = indexPresent;
            System.out.println("dsvfhvbfdj    @@@@@@@@  " + indexPast + "-----" + indexPresent);
            LoveAnims.this.mainFront.removeAllViews();
            View view = null;
            // Cases are the zero-based index plus one. Each case builds one view from bitmaps that
            // doInBackground and initializeViews have just made ready.
            switch (indexPresent + 1) {
                case 1:
                    view = new Love_heart_rops(LoveAnims.this, defaultImage, screenWidth);
                    mainFront.addView(view);
                    break;
                case 2:
                    view = new FallingLoveHeart(LoveAnims.this, defaultImage, screenWidth, fallingHeartBitmaps);
                    mainFront.addView(view);
                    break;
                // Snow builds its own view from preferences instead of preloaded bitmaps.
                case 3:
                    changedSharedPref1();
                    break;
                case 4:
                    flowerView = new Flower(LoveAnims.this, screenWidth, defaultImage);
                    mainFront.addView(flowerView);
                    break;
                case 5:
                    view = new Text_Change(LoveAnims.this, screenWidth, defaultImage);
                    mainFront.addView(view);
                    break;
                case 6:
                    view = new Flower_Petal(LoveAnims.this,
                            defaultImage,
                            flowerBackground,
                            screenWidth,
                            flowerMask,
                            rosePetal,
                            leaf,
                            null,
                            butterflyBitmaps,
                            true);
                    mainFront.addView(view);
                    break;
                case 7:
                    view = new Heart_Frame(LoveAnims.this, defaultImage, heartFrame, screenWidth, loveMask, frameBackground, true);
                    mainFront.addView(view);
                    break;
                case 8:
                    view = new Love_Text(LoveAnims.this, wideHeart, heartSmall, defaultImage, screenWidth, wideHeartFrames, goldSparkle, heartStroke, blurBitmap, true);
                    mainFront.addView(view);
                    break;
                // The heart-beat sticker is composed here, on the UI thread, each time index 8 is
                // shown.
                case 9:
                    mainFront.addView(new Love_HeartBeat(LoveAnims.this,
                            screenWidth,
                            defaultImage,
                            blurBitmap,
                            heart_beat_opacity(defaultImage, heartBeat),
                            wideHeartSmall,
                            null,
                            heartSmall));
                    break;
                case 10:
                    mainFront.addView(new Love_Letter(LoveAnims.this,
                            heartSmall,
                            defaultImage,
                            letterBack,
                            letterFront,
                            letterCap,
                            screenWidth,
                            blurBitmap,
                            heartSmallStroke,
                            null,
                            true));
                    break;
                case 11:
                    view = new Love_arrow(LoveAnims.this,
                            dipArrow,
                            defaultImage,
                            screenWidth,
                            heartOfArrow2,
                            arrowHeart,
                            balloon,
                            sparkle,
                            blurBitmap,
                            true);
                    mainFront.addView(view);
                    break;
                case 12:
                    view = new Love_Dolphin(LoveAnims.this, dolphins, screenWidth, dolphinMask, defaultImage, ripples, true);
                    mainFront.addView(view);
                    break;
                case 13:
                    view = new Love_Lanthern(LoveAnims.this,
                            screenWidth,
                            defaultImage,
                            blurBitmap,
                            lanternMask,
                            lanternFrame,
                            petal,
                            petalB,
                            null,
                            true);
                    mainFront.addView(view);
                    break;
                case 14:
                    view = new Love_Butterfly(LoveAnims.this,
                            screenWidth,
                            defaultImage,
                            blurBitmap,
                            shapeBackground,
                            butterflyBitmaps,
                            true);
                    mainFront.addView(view);
                    break;
                case 15:
                    view = new TreeView(LoveAnims.this, defaultImage, screenWidth);
                    mainFront.addView(view);
                    break;
            }

            // Recycling comes after the new view is added. recycleBitmaps frees only the bitmaps
            // of the previous index, which the new view does not use.
            loading = false;
            System.out.println("loooop2222222222");
            recycleBitmaps(indexPast);
        }


        @Override
        protected Object doInBackground(Object[] params) {
            indexPresent = (Integer) params[0];
            indexPast = (Integer) params[1];
            // Decoded once and scaled to a screen-width square. It is the default photo for every
            // animation and the source of blurBitmap.
            if (defaultImage == null) {
                defaultImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bd_photo);
                defaultImage = Bitmap.createScaledBitmap(defaultImage, screenWidth, screenWidth, true);
            }
            // Example with screenWidth 1080: wideHeartSmall becomes 54×54. heartSmall is rescaled
            // from that 54-pixel bitmap up to 180×180.
            if (wideHeartSmall == null) {
                wideHeartSmall = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                wideHeartSmall = Bitmap.createScaledBitmap(wideHeartSmall, (int) (screenWidth * .05f), (int) (screenWidth * .05f), true);
                heartSmall = Bitmap.createScaledBitmap(wideHeartSmall, (int) (screenWidth / 6f), (int) (screenWidth / 6), true);
            }

            // Blurs through Constants.fastblur with 10 as its second argument, then rescales to a
            // screen-width square.
            if (blurBitmap == null) {
                blurBitmap = Constants.fastblur(defaultImage, 10, getApplicationContext());
                blurBitmap = Bitmap.createScaledBitmap(blurBitmap, screenWidth, screenWidth, true);
            }
            if (dipArrow == null) {
                dipArrow = BitmapFactory.decodeResource(getResources(),
                        R.drawable.dip_arrow);
            }
            // Scaled to 20% of screen width, for example 216×216 when screenWidth is 1080.
            if (sparkle == null) {
                sparkle = BitmapFactory.decodeResource(getResources(),
                        R.drawable.twinkle);
                sparkle = Bitmap.createScaledBitmap(sparkle, (int) (screenWidth * .05f * 4), (int) (screenWidth * .05f * 4), true);
            }
            // This bitmap and arrowHeart are both scaled to screenWidth / 1.5 (720 for 1080). The
            // balloon is a tenth of width (108).
            if (heartOfArrow2 == null) {
                heartOfArrow2 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.heart_of_arrow2);
                heartOfArrow2 = Bitmap.createScaledBitmap(heartOfArrow2, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            }
            if (balloon == null) {
                balloon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love_ballon);
                balloon = Bitmap.createScaledBitmap(balloon, (int) (screenWidth / 10f), (int) (screenWidth / 10f), true);
            }
            if (arrowHeart == null) {
                arrowHeart = BitmapFactory.decodeResource(getResources(),
                        R.drawable.heart_of_arrow);
                arrowHeart = Bitmap.createScaledBitmap(arrowHeart, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            }
            // Butterflies load only while the list is empty, so every later task skips this loop.
            if (butterflyBitmaps.size() == 0) {
                for (int id : bflDrawableIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            id);
                    bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 10, screenWidth / 10, true);
                    sizeOffset += 100;
                    butterflyBitmaps.add(bitmap);
                }
            }

            // Loads the bitmaps specific to the newly selected animation.
            initializeViews((Integer) params[0]);

            return null;
        }

        /**
         * Decodes the bitmaps for one animation, using the same index-plus-one cases as
         * onPostExecute. Cases 1, 3, 4, 5, 11 and 15 need nothing beyond the shared bitmaps.
         * Decodes here are unconditional, so bitmaps recycled earlier are replaced with new ones.
         */
        private void initializeViews(Integer param) {

            switch ((param + 1)) {
                case 2:
                    // Cleared first so previously recycled heart bitmaps are dropped before six
                    // new ones are added.
                    fallingHeartBitmaps.clear();
                    int[] heartIds = {R.drawable.love_love1,
                            R.drawable.love_love2, R.drawable.love_love3, R.drawable.love_love4,
                            R.drawable.love_love5, R.drawable.love_love6};
                    for (int id : heartIds) {

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 4, screenWidth / 4, true);

                        fallingHeartBitmaps.add(bitmap);

                    }

                    break;
                case 6:
                    // Background is a screen-width square, and the mask is half of screen width.
                    flowerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.flower_bg);
                    flowerBackground = Bitmap.createScaledBitmap(flowerBackground, screenWidth, screenWidth, true);
                    leaf = BitmapFactory.decodeResource(getResources(), R.drawable.love_leaf);
                    flowerMask = BitmapFactory.decodeResource(getResources(), R.drawable.flower_mask);
                    rosePetal = BitmapFactory.decodeResource(getResources(), R.drawable.rose_petal);
                    flowerMask = Bitmap.createScaledBitmap(flowerMask, screenWidth / 2, screenWidth / 2, true);
                    // Example with screenWidth 1080: the mask is 540, so the rose petal is 337
                    // wide and 568 tall (1080 / 1.9). The leaf stays at its resource size.
                    rosePetal = Bitmap.createScaledBitmap(rosePetal, (int) (flowerMask.getWidth() / 1.6f), (int) (screenWidth / (1.9f)), true);
                    break;
                case 7:
                    loveMask = BitmapFactory.decodeResource(getResources(), R.drawable.love_mask_10);
                    loveMask = Bitmap.createScaledBitmap(loveMask, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                    heartFrame = BitmapFactory.decodeResource(getResources(), R.drawable.h_frame);
                    heartFrame = Bitmap.createScaledBitmap(heartFrame, screenWidth, screenWidth, true);
                    frameBackground = BitmapFactory.decodeResource(getResources(), R.drawable.h_frmae_bg);
                    frameBackground = Bitmap.createScaledBitmap(frameBackground, screenWidth, screenWidth, true);
                    break;
                case 8:
                    // Example with screenWidth 1080: wideHeart becomes 744×635. The three frames
                    // crop it to 186, 372 and 558 pixels wide at full height.
                    wideHeart = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                    wideHeart = Bitmap.createScaledBitmap(wideHeart, (int) (screenWidth / 1.45f), (int) (screenWidth / 1.7f), true);
                    wideHeartFrames = new ArrayList<>();
                    wideHeartFrames.clear();
                    wideHeartFrames.add(scaleWideHeart(.25f));
                    wideHeartFrames.add(scaleWideHeart(.5f));
                    wideHeartFrames.add(scaleWideHeart(.75f));

                    heartStroke = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                    heartStroke = Bitmap.createScaledBitmap(heartStroke, (int) (screenWidth / 1.45f), (int) (screenWidth / 1.7f), true);
                    // Gold sparkle is kept at its resource size.
                    goldSparkle = BitmapFactory.decodeResource(getResources(), R.drawable.gold_sparkle);

                    break;
                case 9:
                    // Heart-beat sticker at screenWidth / 1.5 square. heart_beat_opacity later
                    // fills it with the photo.
                    heartBeat = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
                    heartBeat = Bitmap.createScaledBitmap(heartBeat, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                    break;
                case 10:
                    // All three letter layers are screen-width squares, so they line up when drawn
                    // over each other.
                    letterBack = BitmapFactory.decodeResource(getResources(), R.drawable.letter_back);
                    letterFront = BitmapFactory.decodeResource(getResources(), R.drawable.letter_front);
                    letterCap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_cap);
                    letterBack = Bitmap.createScaledBitmap(letterBack, screenWidth, screenWidth, true);
                    letterFront = Bitmap.createScaledBitmap(letterFront, screenWidth, screenWidth, true);
                    letterCap = Bitmap.createScaledBitmap(letterCap, screenWidth, screenWidth, true);
                    heartSmallStroke = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                    // The same heart_stroke resource, at a sixth of screen width, matching
                    // heartSmall.
                    heartSmallStroke = Bitmap.createScaledBitmap(heartSmallStroke, (int) (screenWidth / 6f), (int) (screenWidth / 6), true);
                    break;
                case 12:
                    // Ripples and dolphins get fresh lists each time, replacing the lists recycled
                    // when this animation was last left.
                    ripples = new ArrayList<>();
                    ripples.clear();
                    for (int rippleId : rippleDrawableIds) {

                        Bitmap ripple = BitmapFactory.decodeResource(getResources(),
                                rippleId);
                        ripple = Bitmap.createScaledBitmap(ripple, (int) (screenWidth / 1.5), (int) (screenWidth / 1.5), true);
                        ripples.add(ripple);

                    }
                    dolphins = new ArrayList<>();
                    dolphins.clear();
                    for (int drawableId : dolphinDrawableIds) {
                        Bitmap dolphin = BitmapFactory.decodeResource(getResources(), drawableId);
                        dolphins.add(dolphin);
                    }
                    dolphinMask = BitmapFactory.decodeResource(getResources(), R.drawable.dolphin_heart_mask);
                    dolphinMask = Bitmap.createScaledBitmap(dolphinMask, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                    break;
                case 13:

                    // The lantern is narrower than tall. With screenWidth 1080, mask and frame are
                    // 843×1080 and each petal is 225×225.
                    lanternMask = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern_mask);
                    lanternFrame = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern);
                    lanternMask = Bitmap.createScaledBitmap(lanternMask, (int) (screenWidth / 1.28d), screenWidth, true);
                    lanternFrame = Bitmap.createScaledBitmap(lanternFrame, (int) (screenWidth / 1.28d), screenWidth, true);
                    petal = BitmapFactory.decodeResource(getResources(), R.drawable.love_petal);
                    petal = Bitmap.createScaledBitmap(petal, (int) (screenWidth / (4.8d)), (int) (screenWidth / (4.8d)), true);
                    petalB = BitmapFactory.decodeResource(getResources(), R.drawable.love_petalb);
                    petalB = Bitmap.createScaledBitmap(petalB, (int) (screenWidth / (4.8d)), (int) (screenWidth / (4.8d)), true);

                    break;
                case 14:
                    // Screen-width square background used by the butterfly animation.
                    shapeBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bg4);
                    shapeBackground = Bitmap.createScaledBitmap(shapeBackground, screenWidth, screenWidth, true);
                    break;
            }

        }
    }

    /**
     * Recycles every non-null bitmap in the list and skips a null list. The list still holds the
     * recycled bitmaps afterwards.
     */
    public void recycleList(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    bitmaps.get(i).recycle();
                }
            }

        }
    }

    /**
     * Null-checked recycle. The caller's field still points at the recycled bitmap, so any later
     * use must decode a new one, as initializeViews does.
     */
    public void recycleBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Same null-checked recycle as recycleBitmap. recycleBitmaps uses it for single bitmaps.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Returns the left-hand part of wideHeart, `scale` of its width wide and at full height. The
     * final plain draw produces the visible pixels, clipped to the narrower canvas. Requires
     * wideHeart to be decoded first.
     */
    final Bitmap scaleWideHeart(float scale) {
        Bitmap bitmap = Bitmap.createBitmap((int) (wideHeart.getWidth() * scale), wideHeart.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint_one = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_one.setAntiAlias(true);
        paint_one.setFilterBitmap(true);
        paint_one.setDither(true);
        Bitmap bad_code = Bitmap.createBitmap((int) (wideHeart.getWidth() * scale), wideHeart.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(bad_code, 0, 0, paint_one);
        paint_one.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(wideHeart, 0, 0, paint_one);
        paint_one.setXfermode(null);
        canvas.drawBitmap(wideHeart, 0, 0, paint_one);
        return bitmap;
    }

    /**
     * Draws the photo at 70% scale onto a canvas the size of the sticker. DST_IN keeps the photo
     * only where the sticker is opaque, and the sticker is then drawn over it at alpha 200 of 255.
     * Example: a 720×720 sticker and a 1080 photo give a 756-pixel photo cropped to 720.
     */
    public static Bitmap heart_beat_opacity(Bitmap image, Bitmap sticker) {

        Bitmap output = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint_one = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_one.setAntiAlias(true);
        paint_one.setFilterBitmap(true);
        paint_one.setDither(true);

        if (image != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(.7f, .7f);
            canvas.drawBitmap(image, matrix, paint_one);
        }

        paint_one.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(sticker, 0, 0, paint_one);
        paint_one.setXfermode(null);
        paint_one.setAlpha(200);
        canvas.drawBitmap(sticker, 0, 0, paint_one);

        return output;
    }

    /**
     * Decodes a file twice. The first pass reads only bounds to choose inSampleSize, and the
     * second decodes the pixels at that sample size.
     */
    private Bitmap resize_Image(String Image_Path) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Image_Path, options);
        // A 320×480 screen targets 400 pixels on the longer side; all other screens target 1000.
        if (screenWidth == 320 && screenHeight == 480) {
            options.inSampleSize = calculateImageSize(options, 400);
            System.out.println("options.inSampleSize : iff" + options.inSampleSize);

        } else {
            options.inSampleSize = calculateImageSize(options, 1000);
            System.out.println("options.inSampleSize : else" + options.inSampleSize);
        }
        options.inJustDecodeBounds = false;

        Bitmap b = BitmapFactory.decodeFile(Image_Path, options);
        return b;
    }

    /**
     * Sends the picked Uri to CropActivity and hides the loading dialog if it is showing.
     */
    private void startCropImage(Uri uri) {
        Intent intent = new Intent(LoveAnims.this, CropActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        progressDialog.dismiss();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The caller keeps ownership of both
     * streams, which are not closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1) {

            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Converts the display width to dp for an anchored adaptive banner.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 pixels at density 2.75 gives a 392 dp ad width after truncation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Frees the bitmaps of the animation at this zero-based index. Each case matches
     * initializeViews' case for index plus one, so index 1 matches case 2. Indices with no bitmaps
     * of their own, and the initial -1, free nothing.
     */
    private void recycleBitmaps(Integer integer) {

        switch (integer) {
            case 1:
                recycleList(fallingHeartBitmaps);
                break;
            case 5:
                recyBitmap(flowerBackground);
                recyBitmap(leaf);
                recyBitmap(flowerMask);
                recyBitmap(rosePetal);

                break;
            case 6:
                recyBitmap(loveMask);
                recyBitmap(heartFrame);
                recyBitmap(frameBackground);
                break;
            case 7:
                recycleList(wideHeartFrames);
                recyBitmap(heartStroke);
                recyBitmap(goldSparkle);
                recyBitmap(wideHeart);
                break;
            case 8:
                recyBitmap(heartBeat);
                break;
            case 9:
                recyBitmap(letterBack);
                recyBitmap(letterCap);
                recyBitmap(letterFront);
                recyBitmap(heartSmallStroke);

                break;
            case 11:
                recyBitmap(dolphinMask);
                recycleList(ripples);
                recycleList(dolphins);
                break;

            case 12:
                recyBitmap(lanternMask);
                recyBitmap(lanternFrame);
                recyBitmap(petal);
                recyBitmap(petalB);
                break;
            case 13:
                recyBitmap(shapeBackground);
                break;

        }


    }

}
