/*
 * Runs the birthday theme picker: it previews one of nineteen animated themes over a placeholder
 * photo, then takes the user through gallery pick, crop and on to MainActivity with the chosen
 * theme. onCreate builds a horizontal thumbnail menu and starts Load_Images2 for theme 0. Each
 * thumbnail tap starts a new task, guarded by the shared loading flag and by the
 * index_present/index_past pair. The task decodes that theme's bitmaps off the main thread, swaps
 * the preview view inside mainfront, and then recycles the bitmaps of the theme it replaced. Each
 * step of the save flow (bounce animation, picker, crop) passes through displayInterstitial before
 * passActivity moves on.
 */
package com.cyletia.NewYearVideoMaker.birthday;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.birthday.Util.FileUtil;
import com.cyletia.NewYearVideoMaker.birthday.Views.Balloons_Blast;
import com.cyletia.NewYearVideoMaker.birthday.Views.BdayView;
import com.cyletia.NewYearVideoMaker.birthday.Views.Cake_Cracker;
import com.cyletia.NewYearVideoMaker.birthday.Views.Cake_Formation;
import com.cyletia.NewYearVideoMaker.birthday.Views.Candles_Theme;
import com.cyletia.NewYearVideoMaker.birthday.Views.Dancing_Bday;
import com.cyletia.NewYearVideoMaker.birthday.Views.Emoji_Animation;
import com.cyletia.NewYearVideoMaker.birthday.Views.FallingFlowers;
import com.cyletia.NewYearVideoMaker.birthday.Views.Flower;
import com.cyletia.NewYearVideoMaker.birthday.Views.Gietar;
import com.cyletia.NewYearVideoMaker.birthday.Views.GiftBox_balloon;
import com.cyletia.NewYearVideoMaker.birthday.Views.Love_Butterfly;
import com.cyletia.NewYearVideoMaker.birthday.Views.MaskView;
import com.cyletia.NewYearVideoMaker.birthday.Views.PipView3;
import com.cyletia.NewYearVideoMaker.birthday.Views.PipView4;
import com.cyletia.NewYearVideoMaker.birthday.Views.PipView5;
import com.cyletia.NewYearVideoMaker.birthday.Views.PipView8;
import com.cyletia.NewYearVideoMaker.birthday.Views.Text_Masking;
import com.cyletia.NewYearVideoMaker.birthday.Views.Text_Swing;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class BirthdayAnims extends AppCompatActivity {
    private static final String TAG = "";

    /**
     * Only used to name tempPhotoFile in onCreate, which sits on external storage when it is
     * mounted and in the app's internal files directory otherwise.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Public and static, so the cropped image outlives this activity instance; onActivityResult
     * fills it from CropActivity.croppedImage just before MainActivity is started.
     */
    public static Bitmap finalBitmap;
    File tempPhotoFile;
    int screenWidth, screenHeight;
    Dialog loadingDialog;
    /**
     * One thumbnail ImageView per menu entry, added in frameIds order, so list index equals theme
     * index.
     */
    public ArrayList<ImageView> imageViewArrayList;
    /**
     * Decoded for theme index 11; the entry at position 1 is scaled wider than the other two.
     */
    int[] balloonIds = {R.drawable.bd_ballon1, R.drawable.bd_ballon2, R.drawable.bd_ballon3};
    /**
     * Theme index 16 backgrounds, kept at their decoded size and emptied by recycleList when that
     * theme is left.
     */
    ArrayList<Bitmap> backgroundBitmaps = new ArrayList<>();
    int[] backgroundIds = {R.drawable.bd_bg1, R.drawable.bd_bg2, R.drawable.bd_bg3, R.drawable.bd_bg4};
    /**
     * Mask and frame bitmaps for the picture-in-picture themes (indices 0 to 3) and a few others;
     * each is reassigned on every load of its theme and recycled when that theme is replaced.
     */
    private Bitmap bit, snow, mask3, mask4, mask2, mask5, mask6,
            shapeframe2, shapeframe3, shapeframe4, shapeframe5, shapeframe6;
    /**
     * photoBitmap, its two copies, blurredBackground and balloonBitmap are shared by many themes:
     * they are decoded once by the first task and recycled only in onDestroy. The other fields
     * here belong to theme index 9 or 10 only.
     */
    Bitmap blurredBackground, photoBitmap, balloonBitmap, poppedBalloonBitmap, s323Bitmap,
            dipArrowBitmap, heartArrow2Bitmap, heartArrowBitmap, balloonImageBitmap,
            photoCopyA, photoCopyB;
    private Bitmap bird, gitar, stick, color_img1, color_img2, balloon2;
    Bitmap cracker2Bitmap, cracker1Bitmap, blast1Bitmap, blast2Bitmap, cupCakeBitmap, arrowBitmap;
    Bitmap plateBitmap, cakePieceBitmap, candlesBitmap, cakeBackBitmap;
    /**
     * Each per-theme list below is appended to on entry to its theme and cleared by recycleList on
     * exit, so it holds exactly one load's worth at a time.
     */
    ArrayList<Bitmap> dancingBitmaps = new ArrayList<>();
    ArrayList<Bitmap> leafBitmaps = new ArrayList<>();
    ArrayList<Bitmap> candleLetterBitmaps = new ArrayList<>();
    ArrayList<Bitmap> musicNoteBitmaps = new ArrayList<>();
    ArrayList<Bitmap> butterflyBitmaps = new ArrayList<>();
    ArrayList<Bitmap> rainBitmaps = new ArrayList<>();
    ArrayList<Bitmap> confettiBitmaps = new ArrayList<>();
    /**
     * Confetti set only for theme index 0, uses 20 px generated shapes, and is separate from the
     * shared confettiBitmaps (15 px shapes) so recycling it does not touch the shared set.
     */
    ArrayList<Bitmap> pipConfettiBitmaps = new ArrayList<>();
    ArrayList<Bitmap> mugguBitmaps = new ArrayList<>();
    ArrayList<Bitmap> balloonBitmaps = new ArrayList<>();
    ArrayList<Bitmap> giftBitmaps = new ArrayList<>();
    ArrayList<Bitmap> flowerEmojiBitmaps = new ArrayList<>();
    ArrayList<Bitmap> emojiBitmaps = new ArrayList<>();
    ArrayList<Bitmap> sunBitmaps = new ArrayList<>();
    ArrayList<Bitmap> musicBitmaps = new ArrayList<>();
    /**
     * Guitar letter bitmaps for theme index 5, each scaled to a ninth of the screen width (120 px
     * on a 1080 px screen).
     */
    private ArrayList<Bitmap> arrayList1 = new ArrayList<>();
    /**
     * Source ids for musicNoteBitmaps in theme index 5; musicBitmaps decodes the same drawables
     * separately at native size.
     */
    int[] musicIds = {R.drawable.bd_music1, R.drawable.bd_music2, R.drawable.bd_music3, R.drawable.bd_music4};
    ArrayList<Bitmap> letterBitmaps = new ArrayList<>();
    /**
     * Thirteen candle letters, drawn in this array order by the candle theme (index 7); each is
     * narrowed to a thirteenth of the screen width but keeps its decoded height.
     */
    int[] candleLetterIds = {
            R.drawable.bd_candle_letter1, R.drawable.bd_candle_letter2, R.drawable.bd_candle_letter3,
            R.drawable.bd_candle_letter4, R.drawable.bd_candle_letter5, R.drawable.bd_candle_letter6,
            R.drawable.bd_candle_letter7, R.drawable.bd_candle_letter13, R.drawable.bd_candle_letter8,
            R.drawable.bd_candle_letter9, R.drawable.bd_candle_letter12, R.drawable.bd_candle_letter10,
            R.drawable.bd_candle_letter11
    };
    int[] butterflyIds = {
            R.drawable.bd_bfl1, R.drawable.bd_bfl2, R.drawable.bd_bfl3, R.drawable.bd_bfl4,
            R.drawable.bd_bfl5, R.drawable.bd_bfl6, R.drawable.bd_bfl7, R.drawable.bd_bfl8
    };
    /**
     * Thirteen letter images, decoded once into the shared letterBitmaps at a seventh of the
     * screen width and used by themes 2 and 6.
     */
    int[] letterIds = {
            R.drawable.bd_h, R.drawable.bd_a, R.drawable.bd_p, R.drawable.bd_pp,
            R.drawable.bd_y, R.drawable.bd_b, R.drawable.bd_i, R.drawable.bd_r, R.drawable.bd_t,
            R.drawable.bd_h1, R.drawable.bd_d, R.drawable.bd_a1, R.drawable.bd_y1
    };
    /**
     * Thirteen flower letters for theme index 18, scaled to the same seventh-of-width square as
     * the plain letters.
     */
    int[] flowerLetterIds = {
            R.drawable.bd_flower_h, R.drawable.bd_flower_a, R.drawable.bd_flower_p, R.drawable.bd_flowerp1,
            R.drawable.bd_flower_y, R.drawable.bd_flower_b, R.drawable.bd_flower_i, R.drawable.bd_flower_r,
            R.drawable.bd_flower_t, R.drawable.bd_flower_h1, R.drawable.bd_flower_d, R.drawable.bd_flower_a1,
            R.drawable.bd_flower_y1
    };

    ArrayList<Bitmap> flowerLetterBitmaps = new ArrayList<>();
    /**
     * Eleven falling-flower images for theme index 18, each scaled to a quarter of the screen
     * width.
     */
    int[] flowyIds = {
            R.drawable.bd_flowy, R.drawable.bd_flowy1, R.drawable.bd_flowy2, R.drawable.bd_flowy3,
            R.drawable.flowy4, R.drawable.flowy5, R.drawable.flowy6, R.drawable.flowy7, R.drawable.flowy8,
            R.drawable.flowy9, R.drawable.flowy10
    };
    /**
     * Thirteen guitar letters for theme index 5, decoded into arrayList1.
     */
    int[] guitarIds = {
            R.drawable.bd_gitar_h, R.drawable.bd_gitar_a, R.drawable.bd_gitar_p, R.drawable.bd_gitar_pp,
            R.drawable.bd_gitar_y, R.drawable.bd_gitar_b, R.drawable.bd_gitar_i, R.drawable.bd_gitar_r,
            R.drawable.bd_gitar_t, R.drawable.bd_gitar_hh, R.drawable.bd_gitar_d, R.drawable.bd_gitar_aa,
            R.drawable.bd_gitar_yy
    };
    ArrayList<Bitmap> flowyBitmaps = new ArrayList<>();
    /**
     * Set in onPreExecute and cleared only at the end of a successful onPostExecute; while it is
     * set, thumbnail taps do not start another task.
     */
    private boolean loading = false;
    /**
     * Rain images for theme index 3, kept at their decoded size.
     */
    private int[] rainimages = {
            R.drawable.bd_raindrops_wallpaper_rainimage1,
            R.drawable.bd_staticraindrop_small,
            R.drawable.bd_staticraindrop_big
    };
    /**
     * Zero-based index of the last tapped thumbnail; passActivity sends it to MainActivity as the
     * "position" extra.
     */
    int selectedPosition = 0;
    /**
     * Square container sized screenWidth by screenWidth; onPostExecute empties it before adding
     * the new preview, so it holds at most one theme view.
     */
    private RelativeLayout mainfront;
    TextView nameText;
    ImageView loadingImage;
    /**
     * Loop temporary for theme 18; after the loop it still refers to the last flowy bitmap, which
     * is also in flowyBitmaps.
     */
    Bitmap flowyBitmapsHolder;
    /**
     * Five sun and flower images for theme index 16, kept at decoded size.
     */
    int[] sunIds = {
            R.drawable.bd_sun1, R.drawable.bd_sun2, R.drawable.bd_sun_rays,
            R.drawable.bd_flower, R.drawable.bd_flower_circle
    };
    /**
     * Four flower emoji images for theme index 17, each scaled to a fifth of the screen width.
     */
    int[] flowerEmojiIds = {
            R.drawable.bd_floweremoji2, R.drawable.bd_floweremoji1,
            R.drawable.bd_rose, R.drawable.bd_flowergift
    };
    /**
     * Request code for CropActivity; the gallery picker uses 789, so onActivityResult can tell the
     * two results apart.
     */
    private int REQUEST_CODE_CROP_IMAGE = 99;
    /**
     * Which step passActivity performs next: 1 after a gallery pick (open the cropper), 2 after a
     * successful crop (open MainActivity).
     */
    private int click;
    Animation rotationAnimation;
    /**
     * Thirty entries with repeats for theme index 8; every entry is decoded and scaled separately,
     * so a repeated id still yields its own bitmap.
     */
    int[] emojiIds = {
            R.drawable.bd_emoji_1, R.drawable.bd_emoji_9, R.drawable.bd_emoji_1,
            R.drawable.bd_emoji_2, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222,
            R.drawable.bd_emoji_3, R.drawable.bd_emoji_8, R.drawable.bd_emoji_3,
            R.drawable.bd_emoji_4, R.drawable.bd_emoji_44, R.drawable.bd_emoji_444,
            R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_55,
            R.drawable.bd_emoji_6, R.drawable.bd_emoji_66, R.drawable.bd_emoji_33,
            R.drawable.bd_emoji_8, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7,
            R.drawable.bd_emoji_9, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222,
            R.drawable.bd_emoji_7, R.drawable.bd_emoji_77, R.drawable.bd_emoji_7,
            R.drawable.bd_emoji_44, R.drawable.bd_emoji_5, R.drawable.bd_emoji_444
    };
    /**
     * Content URI returned by the gallery picker, passed to CropActivity as the intent data.
     */
    private Uri selectedimage;
    /**
     * Only index_past starts at -1; index_present starts null until the first task writes it. The
     * initial task runs with (0, -1), and -1 matches no case in recycleBitmaps, so nothing is
     * freed on first load.
     */
    private Integer index_present, index_past = -1;
    FallingFlowers fallingFlowersView;
    /**
     * Four dancing frames for theme index 14, each scaled to width/1.2 by width/2.3 (900 by 469 on
     * a 1080 px screen).
     */
    int[] dancingIds = {
            R.drawable.bd_dancing_1, R.drawable.bd_dancing_2,
            R.drawable.bd_dancing_3, R.drawable.bd_dancing_4
    };
    /**
     * Gift boxes for theme index 11; position 1 is slightly wider (width/4.7) than the others
     * (width/5).
     */
    int[] giftIds = {R.drawable.bd_gift1, R.drawable.bd_gift2, R.drawable.bd_gift3};
    /**
     * Most recent loader task; a new one is created per run because an AsyncTask can execute only
     * once.
     */
    private Load_Images2 load_images;
    BdayView bdayView;
    Flower flowerView;
    Gietar guitarView;
    /**
     * The outer layout of each menu entry, in theme order; the click handler walks this list to
     * reset every highlight before marking the tapped one.
     */
    final ArrayList<RelativeLayout> menuLayouts = new ArrayList<>();

    /**
     * On API 23 and above it checks WRITE_EXTERNAL_STORAGE at runtime. If the permission is
     * missing it fires the request (code 1) and returns false at once; the user's answer arrives
     * later in onRequestPermissionsResult. Below API 23 the permission is granted at install time,
     * so it returns true. onCreate calls it only for the request and ignores the result.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

    private void gallery1() {
        try {
            Intent in = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(in, 789);
        } catch (Exception e) {
            Intent in = new Intent();
            in.setType("image/*");
            in.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(Intent.createChooser(in, "Select Picture"),
                    789);
        }
    }
    /**
     * Handles both results of the save flow. A crop result needs RESULT_OK. A gallery result needs
     * only non-null data, and a cancelled pick normally returns null data, so it is ignored. Each
     * accepted result sets click and then goes through displayInterstitial, which always ends in
     * passActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultcode == RESULT_OK) {
            System.out.println("vvvvv");
            // The cropped bitmap is read from CropActivity's static field rather than from the
            // result intent.
            finalBitmap = CropActivity.croppedImage;
            click = 2;
            displayInterstitial();
        }
        if (requestCode == 789 && data != null) {
            System.out.println("gggggg");
            selectedimage = data.getData();
            click = 1;
            displayInterstitial();
        }
    }
    /**
     * Gates each step of the save flow behind a possible full-screen ad. The listener is attached
     * first so that, if the ad is shown, closing it bumps adCount, restarts the shared countdown,
     * requests the next ad and only then calls passActivity. When no ad is shown, passActivity is
     * called directly, so each call leads to exactly one passActivity.
     */
    private void displayInterstitial() {
        if (Splash_Activity.interstitial != null) {
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    // The next ad is requested right after the current one closes, so one can be
                    // ready for the following step.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id)).build();
                    Splash_Activity.interstitial.loadAd(adRequest);
                    passActivity();
                }
            });
        }

        // && binds tighter than ||, so an ad is attempted only when the timer has not finished and
        // no ad has been shown yet, or when the timer has finished and at least one ad was shown.
        // Example: timeCompleted false and adCount 1 skips the ad; timeCompleted true and adCount
        // 0 also skips it.
        if (!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0
                || Splash_Activity.timeCompleted && Splash_Activity.adCount > 0) {
            if (Splash_Activity.interstitial != null) {
                // An ad that has not finished loading is skipped rather than waited for.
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
     * Carries out the step chosen by click. Step 1 sends the picked URI to CropActivity for a
     * result with code 99, which comes back through onActivityResult as step 2. Step 2 starts
     * MainActivity with the theme position and does not wait for a result.
     */
    private void passActivity() {
        switch (click) {
            case 1:
                Intent in1 = new Intent(getApplicationContext(), CropActivity.class);
                in1.setData(selectedimage);
                startActivityForResult(in1, REQUEST_CODE_CROP_IMAGE);
                break;
            // Reached only after a successful crop, when finalBitmap has already been set.
            case 2:
                Intent in2 = new Intent(getApplicationContext(), MainActivity.class);
                in2.putExtra("position", selectedPosition);
                System.out.println("bdcshd   2222222       " + selectedPosition);
                startActivity(in2);

                break;
        }
        // The slide transition is applied after either launch.
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }
    /**
     * Builds an anchored adaptive banner size for the current orientation from the screen width in
     * dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner call takes density-independent pixels, so the pixel width is divided
        // by density; for example, 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        getApplicationContext(), adWidth);
    }
    /**
     * Sets up the banner, loading dialog, thumbnail menu and preview container, and starts loading
     * theme 0. screenWidth and screenHeight are set first because every bitmap the task scales
     * depends on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_launch_anims_edited);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The banner is always requested; without a network the whole frame is hidden instead of
        // leaving an empty slot.
        FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout);
        AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdUnitId(getString(R.string.banner_id));
        layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_id)).build();
        mAdView.setAdSize(getAdSize());
        mAdView.loadAd(adRequest);
        if (!NativeAdsUtils.isOnline(getApplicationContext())) {
            layout.setVisibility(View.GONE);
        }
        // Video folder creation runs on its own thread so the file system work does not block
        // onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders();
            }
        }).start();
        LinearLayout frames_layout = findViewById(R.id.frames_layout);

        nameText = findViewById(R.id.text_name);
        // The name label uses a font bundled in the app's assets.
        Typeface typefont = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");
        nameText.setTypeface(typefont);

        rotationAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);

        // Untitled, transparent-background dialog with the rocket loading layout; onPreExecute
        // shows it and onPostExecute dismisses it.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (loadingDialog.getWindow() != null)
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.bd_rocketloading1);
        loadingImage = loadingDialog.findViewById(R.id.imageload);
        // Not cancelable, so the user cannot leave the dialog while a theme is decoding.
        loadingDialog.setCancelable(false);

        imageViewArrayList = new ArrayList<>();

        // The task is started before mainfront is looked up. This works because onPostExecute runs
        // on the main thread, which cannot happen until onCreate has returned.
        load_images = new Load_Images2();
        load_images.execute(0, -1);


        int[] frameIds = {
                R.drawable.bd_ic_pendulum_pip,
                R.drawable.bd_ic_bubble_pip,
                R.drawable.bd_ic_frame_pip,
                R.drawable.bd_ic_hand_pip,
                R.drawable.bd_ic_butterfly,
                R.drawable.bd_ic_voilin,
                R.drawable.bd_ic_balloon,
                R.drawable.bd_ic_candle,
                R.drawable.bd_ic_emoji,
                R.drawable.bd_ic_balloon,
                R.drawable.bd_ic_love,
                R.drawable.bd_ic_baloon,
                R.drawable.bd_ic_cake,
                R.drawable.bd_ic_crackers,
                R.drawable.bd_ic_gift,
                R.drawable.bd_ic_hb,
                R.drawable.bd_ic_sun,
                R.drawable.bd_ic_emoji,
                R.drawable.bd_ic_flowersun
        };

        // The literal is the value of Environment.MEDIA_MOUNTED; when external storage is
        // unavailable the temp file falls back to internal storage.
        if ("mounted"
                .equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(
                    Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
        } else {
            tempPhotoFile = new File(BirthdayAnims.this.getFilesDir(),
                    TEMP_PHOTO_FILE_NAME);
        }

        // Builds one menu entry per thumbnail: an outer layout ll_item (the part that gets
        // highlighted), an inner padded layout ll, and the clickable ImageView. Both layouts get
        // the loop index as their view id.
        for (int frameId = 0; frameId < frameIds.length; frameId++) {
            RelativeLayout ll = new RelativeLayout(this);
            int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
            ll.setLayoutParams(rl);
            final RelativeLayout ll_item = new RelativeLayout(this);
            ll_item.setId(frameId);

            ll_item.setBackgroundResource(R.drawable.bd_gradient66);
            final ImageView imageView = new ImageView(this);
            width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rl = new RelativeLayout.LayoutParams(width, height);
            rl.setMargins(3, 3, 3, 3);
            ll.setPadding(3, 3, 3, 3);
            imageView.setLayoutParams(rl);
            ll.setId(frameId);

            ll_item.setPadding(2, 2, 2, 2);
            imageView.setImageResource(frameIds[frameId]);
            imageView.setBackgroundResource(R.drawable.bd_gradient66);
            ll.addView(imageView);
            ll_item.addView(ll);
            // The index is copied into a final local so the click listener can capture it.
            final int finalFrameId = frameId;
            frames_layout.addView(ll_item);
            menuLayouts.add(ll_item);
            imageViewArrayList.add(imageView);

            // Moves the highlight to the tapped entry and shifts the indices, so index_past names
            // the theme whose bitmaps the next task will free. A tap on the current theme, or any
            // tap while a task is running, starts nothing; in the second case the highlight and
            // indices still move.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < menuLayouts.size(); i++)
                        menuLayouts.get(i).setBackgroundResource(R.drawable.bd_gradient66);
                    ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                    index_past = index_present;
                    index_present = finalFrameId;
                    selectedPosition = finalFrameId;
                    System.out.println("bdcshd    4444444      " + selectedPosition);
                    System.out.println("dbcjhsdcbs      Pending");
                    // These Integer objects are compared by reference, but every value here (-1 to
                    // 18) comes from autoboxing, which the language caches for -128 to 127, so the
                    // test behaves like a value comparison.
                    if (index_present != index_past && !loading) {
                        System.out.println("dbcjhsdcbs      yesssss");
                        load_images = new Load_Images2();
                        load_images.execute(index_present, index_past);
                    }
                }
            });


            // Runs on every pass of the loop and leaves entry 0 highlighted white, matching the
            // theme 0 preview that the initial task shows.
            menuLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));


        }


        // The preview area is forced to a centred square one screen width on each side; all theme
        // bitmaps are scaled against this width.
        mainfront = (RelativeLayout) findViewById(R.id.fallview2);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        // -1 is the value of RelativeLayout.TRUE, which this rule needs to be switched on.
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mainfront.setLayoutParams(relParams);

        CardView save_cardView = (CardView) findViewById(R.id.save_select2);
        // The picker opens only when the bounce animation ends, so the press animation is never
        // cut short by the new screen.
        save_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation myAnim = AnimationUtils.loadAnimation(BirthdayAnims.this.getApplicationContext(), R.anim.birthday_bounce_anim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        //This method is left empty
                    }

                    public void onAnimationRepeat(Animation animation) {
                        //This method is left empty
                    }

                    public void onAnimationEnd(Animation animation) {
                        gallery1();
                    }
                });
                v.startAnimation(myAnim);

            }
        });

        // Asks for storage permission at startup; the save flow does not wait for the answer.
        isStoragePermissionGranted();
    }
    /**
     * Dismisses the loading dialog so it is not left attached to a destroyed window, then recycles
     * the shared bitmaps and lists that every task loads once.
     */
    @Override
    public void onDestroy() {
        System.out.println("cbshdbcjhsd   onDestroy   ");

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        recyBitmap(photoBitmap);
        recyBitmap(photoCopyA);
        recyBitmap(photoCopyB);
        recyBitmap(blurredBackground);
        recyBitmap(balloonBitmap);

        recycleList(confettiBitmaps);
        recycleList(letterBitmaps);
        recycleList(butterflyBitmaps);
        super.onDestroy();
    }

    /**
     * Only forwards to the superclass; a grant or a denial changes nothing on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //you can check here which permission is requested from user
    }
    /**
     * Loads one theme per run. Parameter 0 is the new theme index and parameter 1 is the previous
     * one, or -1 when there is none. onPreExecute and onPostExecute run on the main thread and
     * doInBackground runs on a worker thread. The previous theme's bitmaps are freed only after
     * the new view has replaced the old one.
     */
    public class Load_Images2 extends AsyncTask<Integer, Void, Void> {
        @Override
        protected void onPreExecute() {

            System.out.println("vcjhcvsd    onPreExecute ");

            super.onPreExecute();
            // Shows the dialog only if it is not already up.
            if (loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.show();
            loading = true;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // Writes the shared index fields from the worker thread; onPostExecute reads
            // index_present to choose the view and index_past to choose what to recycle.
            index_present = integers[0];
            index_past = integers[1];

            // Shared photo set, loaded only on the first run. The placeholder is scaled to a
            // screen-width square, copied twice for the mask theme, and blurred.
            if (photoBitmap == null) {
                photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);

                photoCopyA = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
                photoCopyB = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);

                // Blurred at radius 25 by Constants.fastblur, then scaled back to the screen-width
                // square in case the blur returns another size.
                blurredBackground = Constants.fastblur(photoBitmap, 25, getApplicationContext());
                blurredBackground = Bitmap.createScaledBitmap(blurredBackground, screenWidth, screenWidth, true);

            }

            // Shared balloon at width/7 by width/3.9, which is 154 by 276 on a 1080 px screen.
            if (balloonBitmap == null) {
                balloonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1);
                balloonBitmap = Bitmap.createScaledBitmap(balloonBitmap, screenWidth / 7, (int) (screenWidth / 3.9f), true);
            }

            // The size()==0 test makes this a one-time load: eight shared confetti pieces, three
            // of them 15 px generated shapes.
            if (confettiBitmaps != null && confettiBitmaps.size() == 0) {
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_1));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_2));
                confettiBitmaps.add(createCircleBitmap(0xffea1028, 15, new Paint()));
                confettiBitmaps.add(createSquareBitmap(0xff59f2e8, 15, new Paint()));
                confettiBitmaps.add(createTriangleBitmap(0xff8acc0e, 15, new Paint()));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_4));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_3));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_5));
            }

            // Shared letters, loaded once; each is a square a seventh of the screen width.
            if (letterBitmaps != null && letterBitmaps.size() == 0) {
                for (int letterId : letterIds) {
                    Bitmap letterBitmap = BitmapFactory.decodeResource(getResources(), letterId);
                    letterBitmap = Bitmap.createScaledBitmap(letterBitmap, screenWidth / 7, screenWidth / 7, true);
                    letterBitmaps.add(letterBitmap);
                }
            }

            // Shared butterflies, loaded once at a tenth of the screen width (108 px on a 1080 px
            // screen); used by themes 4 and 16.
            if (butterflyBitmaps != null && butterflyBitmaps.size() == 0) {
                for (int butterflyId : butterflyIds) {
                    Bitmap butterflyBitmap = BitmapFactory.decodeResource(getResources(), butterflyId);
                    butterflyBitmap = Bitmap.createScaledBitmap(butterflyBitmap, screenWidth / 10, screenWidth / 10, true);
                    butterflyBitmaps.add(butterflyBitmap);
                }
            }


            // Theme-specific loading comes after the shared set, because some theme views also
            // take shared bitmaps.
            initializeViews(integers[0]);
            return null;
        }

        /**
         * Decodes and scales the bitmaps of one theme. Cases are numbered index+1, matching
         * onPostExecute, while recycleBitmaps uses the raw index, so recycleBitmaps case k frees
         * what case k+1 here loads. Lists are appended to, never reset here; they stay at one
         * load's size only because leaving a theme clears them. For example, leaving theme 3
         * empties rainBitmaps, so returning adds three fresh entries, not six.
         */
        private void initializeViews(Integer integer) {
            switch (integer + 1) {
                case 1:
                    // Pendulum frame and mask are width/2 by width/1.15 (540 by 939 on a 1080 px
                    // screen); the snow image is width/4.8 square (225 px).
                    mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3_mask);

                    shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3);
                    mask4 = Bitmap.createScaledBitmap(mask4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screenWidth / 2, (int) (screenWidth / 1.15f), true);

                    snow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_snow);
                    snow = Bitmap.createScaledBitmap(snow, (int) ((screenWidth) / 4.8), (int) ((screenWidth) / 4.8), true);

                    pipConfettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_1));
                    pipConfettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_3));
                    pipConfettiBitmaps.add(createCircleBitmap(0xffea1028, 20, new Paint()));
                    pipConfettiBitmaps.add(createSquareBitmap(0xff59f2e8, 20, new Paint()));
                    pipConfettiBitmaps.add(createTriangleBitmap(0xff8acc0e, 20, new Paint()));
                    pipConfettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon));
                    pipConfettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_paper));
                    pipConfettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon));
                    break;
                case 2:
                    shapeframe2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5);

                    shapeframe2 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);

                    // shapeframe5 and mask5 are scaled up from the half-width versions to
                    // width/1.6 (675 px on 1080), which is the size the theme view is given; the
                    // half-width versions are also kept.
                    shapeframe5 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                    mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5_mask);

                    mask2 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);

                    mask5 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                    break;
                case 3:
                    mask6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_mask1);

                    mask6 = Bitmap.createScaledBitmap(mask6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);

                    shapeframe6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_frame1);

                    shapeframe6 = Bitmap.createScaledBitmap(shapeframe6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);

                    mugguBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_muggu1));
                    mugguBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_muggu2));
                    break;
                // Fog mask fills the full square; the hand frame is width/2.29 by the full width
                // (471 by 1080 on a 1080 px screen).
                case 4:
                    mask3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_fog_mage);

                    shapeframe3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_hand);

                    mask3 = Bitmap.createScaledBitmap(mask3, screenWidth, screenWidth, true);

                    shapeframe3 = Bitmap.createScaledBitmap(shapeframe3, (int) (screenWidth / 2.29f), screenWidth, true);

                    for (int rainimage : rainimages) {
                        Bitmap rainBitmap = BitmapFactory.decodeResource(getResources(), rainimage);
                        rainBitmaps.add(rainBitmap);
                    }
                    break;
                case 5:
                    color_img2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_butterflyback);
                    color_img2 = Bitmap.createScaledBitmap(color_img2, screenWidth, screenWidth, true);
                    break;
                // Guitar theme: guitar at half width and stick at a third of the width; letters,
                // music images and note images follow.
                case 6:

                    gitar = BitmapFactory.decodeResource(getResources(), R.drawable.bd_geitar);

                    stick = BitmapFactory.decodeResource(getResources(), R.drawable.bd_stick);

                    gitar = Bitmap.createScaledBitmap(gitar, screenWidth / 2, screenWidth / 2, true);

                    stick = Bitmap.createScaledBitmap(stick, screenWidth / 3, screenWidth / 3, true);
                    for (int guitarId : guitarIds) {
                        Bitmap guitarBitmap = BitmapFactory.decodeResource(getResources(), guitarId);
                        guitarBitmap = Bitmap.createScaledBitmap(guitarBitmap, screenWidth / 9, screenWidth / 9, true);
                        arrayList1.add(guitarBitmap);
                    }
                    // Five native-size music images; bd_music3 is decoded twice, so the list has
                    // two distinct bitmaps of it.
                    musicBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music1));
                    musicBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music2));
                    musicBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music3));
                    musicBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music4));
                    musicBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music3));

                    // Notes are width/5 by width/2.9 (216 by 372 on a 1080 px screen).
                    for (int musicId : musicIds) {
                        Bitmap musicNoteBitmap = BitmapFactory.decodeResource(getResources(), musicId);
                        musicNoteBitmap = Bitmap.createScaledBitmap(musicNoteBitmap, screenWidth / 5, (int) (screenWidth / 2.9f), true);
                        musicNoteBitmaps.add(musicNoteBitmap);
                    }

                    // balloon2 is another decode of bd_music3 at the same note size.
                    balloon2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_music3);

                    balloon2 = Bitmap.createScaledBitmap(balloon2, screenWidth / 5, (int) (screenWidth / 2.9f), true);

                    break;
                // Theme index 6 needs nothing beyond the shared letters, photo and balloon.
                case 7:
                    break;
                case 8:

                    for (int candleLetterId : candleLetterIds) {
                        Bitmap candleLetterBitmap = BitmapFactory.decodeResource(getResources(), candleLetterId);
                        // Only the width is set to a thirteenth of the screen (83 px on 1080); the
                        // decoded height is kept.
                        candleLetterBitmap = Bitmap.createScaledBitmap(candleLetterBitmap, screenWidth / 13, candleLetterBitmap.getHeight(), true);
                        candleLetterBitmaps.add(candleLetterBitmap);
                    }

                    color_img1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candles_back);
                    color_img1 = Bitmap.createScaledBitmap(color_img1, screenWidth, screenWidth, true);

                    break;
                // Thirty emoji at a fifth of the screen width each.
                case 9:

                    for (int emojiId : emojiIds) {
                        Bitmap emojiBitmap = BitmapFactory.decodeResource(getResources(), emojiId);
                        emojiBitmap = Bitmap.createScaledBitmap(emojiBitmap, screenWidth / 5, screenWidth / 5, true);
                        emojiBitmaps.add(emojiBitmap);
                    }
                    break;

                // Only the popped balloon is theme-specific here; the intact balloon is the shared
                // balloonBitmap.
                case 10:
                    poppedBalloonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon_pop);
                    break;
                // Mask theme: both heart arrows are width/1.5 square (720 px on 1080), the small
                // balloon is a tenth of the width, and dipArrowBitmap stays at its decoded size.
                case 11:
                    s323Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_s323);
                    dipArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
                    heartArrow2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
                    balloonImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_ballon);
                    heartArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);

                    heartArrow2Bitmap = Bitmap.createScaledBitmap(heartArrow2Bitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                    heartArrowBitmap = Bitmap.createScaledBitmap(heartArrowBitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                    balloonImageBitmap = Bitmap.createScaledBitmap(balloonImageBitmap, (int) ((screenWidth / 10.0f)),
                            (int) ((screenWidth / 10.0f)), true);

                    // 0.05 times 4 gives a fifth of the width, about 216 px on a 1080 px screen.
                    s323Bitmap = Bitmap.createScaledBitmap(s323Bitmap, (int) (screenWidth * 0.05f * 4.0f), (int) (screenWidth * 0.05f * 4.0f), true);

                    break;

                // The local balloonBitmap inside this loop shadows the field of the same name, so
                // the shared balloon is left untouched.
                case 12:

                    for (int i = 0; i < balloonIds.length; i++) {
                        Bitmap balloonBitmap = BitmapFactory.decodeResource(getResources(), balloonIds[i]);
                        int width = screenWidth / 5;
                        if (i == 1)
                            width = (int) (screenWidth / 4.5f);
                        // Width changes with position (width/5, or width/4.5 = 240 px on 1080 for
                        // position 1); the decoded height is kept.
                        balloonBitmap = Bitmap.createScaledBitmap(balloonBitmap, width, balloonBitmap.getHeight(), true);
                        balloonBitmaps.add(balloonBitmap);
                    }

                    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_arrow);

                    // Gifts are width/5 high; position 1 is width/4.7 wide (229 px on 1080), the
                    // others width/5 (216 px).
                    for (int i = 0; i < giftIds.length; i++) {
                        Bitmap giftBitmap = BitmapFactory.decodeResource(getResources(), giftIds[i]);
                        int width = screenWidth / 5;
                        if (i == 1)
                            width = (int) (screenWidth / 4.7f);
                        giftBitmap = Bitmap.createScaledBitmap(giftBitmap, width, screenWidth / 5, true);
                        giftBitmaps.add(giftBitmap);
                    }
                    break;
                // Cake theme: plate at full width with its decoded height, cake piece at two
                // thirds of the width, back image at the full square, candles at decoded size.
                case 13:

                    plateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_plate);
                    plateBitmap = Bitmap.createScaledBitmap(plateBitmap, screenWidth, plateBitmap.getHeight(), true);

                    cakePieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_piece);

                    cakePieceBitmap = Bitmap.createScaledBitmap(cakePieceBitmap, (int) (screenWidth / 1.5f), cakePieceBitmap.getHeight(), true);

                    cakeBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cakeback);

                    cakeBackBitmap = Bitmap.createScaledBitmap(cakeBackBitmap, screenWidth, screenWidth, true);

                    candlesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candels);

                    break;
                // Cracker theme images are all used at their decoded size.
                case 14:

                    cupCakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cup_cake);

                    cracker2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker2);
                    cracker1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker1);

                    blast1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast1);
                    blast2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast2);
                    break;
                case 15:

                    for (int dancingId : dancingIds) {
                        Bitmap dancingBitmap = BitmapFactory.decodeResource(getResources(), dancingId);
                        dancingBitmap = Bitmap.createScaledBitmap(dancingBitmap, (int) (screenWidth / 1.2f), (int) (screenWidth / 2.3f), true);
                        dancingBitmaps.add(dancingBitmap);
                    }

                    break;
                // A single shader image for the text-masking theme, at decoded size.
                case 16:
                    bit = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shader_img);
                    break;
                // Swing theme: bird, four backgrounds and five sun/flower images, all at decoded
                // size.
                case 17:
                    bird = BitmapFactory.decodeResource(getResources(), R.drawable.bd_bird);
                    for (int backgroundId : backgroundIds) {
                        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundId);
                        backgroundBitmaps.add(backgroundBitmap);
                    }
                    for (int sunId : sunIds) {
                        Bitmap sunBitmap = BitmapFactory.decodeResource(getResources(), sunId);
                        sunBitmaps.add(sunBitmap);
                    }
                    break;
                // Flower theme: four flower emoji at a fifth of the width, plus eight falling
                // pieces mixing leaf images with three 15 px generated shapes.
                case 18:

                    for (int flowerEmojiId : flowerEmojiIds) {
                        Bitmap flowerEmojiBitmap = BitmapFactory.decodeResource(getResources(), flowerEmojiId);
                        flowerEmojiBitmap = Bitmap.createScaledBitmap(flowerEmojiBitmap, screenWidth / 5, screenWidth / 5, true);
                        flowerEmojiBitmaps.add(flowerEmojiBitmap);
                    }

                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf1));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf3));
                    leafBitmaps.add(createCircleBitmap(0xffea1028, 15, new Paint()));
                    leafBitmaps.add(createSquareBitmap(0xff59f2e8, 15, new Paint()));
                    leafBitmaps.add(createTriangleBitmap(0xff8acc0e, 15, new Paint()));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf3));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf2));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf1));

                    break;
                case 19:
                    // Eleven flowy images at a quarter of the width (270 px on 1080), then
                    // thirteen flower letters at a seventh.
                    for (int flowyId : flowyIds) {
                        flowyBitmapsHolder = BitmapFactory.decodeResource(getResources(), flowyId);
                        flowyBitmapsHolder = Bitmap.createScaledBitmap(flowyBitmapsHolder, screenWidth / 4, screenWidth / 4, true);
                        flowyBitmaps.add(flowyBitmapsHolder);
                        System.out.println("svhjcvsd    ");
                    }
                    for (int flowerLetterId : flowerLetterIds) {
                        Bitmap flowerLetterBitmap = BitmapFactory.decodeResource(getResources(), flowerLetterId);
                        flowerLetterBitmap = Bitmap.createScaledBitmap(flowerLetterBitmap, screenWidth / 7, screenWidth / 7, true);
                        flowerLetterBitmaps.add(flowerLetterBitmap);
                    }
                    break;
            }
        }
        /**
         * Runs on the main thread once decoding has finished. It drops the old preview, builds the
         * view for index_present from the fields just loaded, and only then recycles index_past's
         * bitmaps, so no view still on screen draws a recycled bitmap. The flag is cleared only at
         * the end of the try block; if any step throws, the activity finishes instead.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            // Removing the old view before recycling is what makes recycleBitmaps(index_past)
            // below possible without a drawing error.
            mainfront.removeAllViews();

            try {
                // Case n builds the view for zero-based theme n-1, the same mapping
                // initializeViews uses.
                switch (index_present + 1) {
                    case 1:
                        PipView4 pip4 = new PipView4(BirthdayAnims.this, screenWidth, photoBitmap, blurredBackground,
                                mask4, shapeframe4, snow, null, pipConfettiBitmaps, false);
                        mainfront.addView(pip4);
                        break;
                    case 2:
                        PipView8 pip8 = new PipView8(BirthdayAnims.this, photoBitmap, blurredBackground,
                                shapeframe5, screenWidth, balloonBitmap, false, mask5);
                        mainfront.addView(pip8);
                        break;
                    case 3:
                        PipView5 pip5 = new PipView5(BirthdayAnims.this, screenWidth, photoBitmap,
                                blurredBackground, mask6, shapeframe6, null, balloonBitmap, letterBitmaps,
                                false, mugguBitmaps, screenHeight);
                        mainfront.addView(pip5);
                        break;
                    case 4:
                        PipView3 pip3 = new PipView3(BirthdayAnims.this, screenWidth, photoBitmap,
                                blurredBackground, mask3, shapeframe3, rainBitmaps, balloonBitmap, false, confettiBitmaps);
                        mainfront.addView(pip3);
                        break;
                    case 5:
                        Love_Butterfly butterflyView = new Love_Butterfly(BirthdayAnims.this, screenWidth, photoBitmap,
                                photoBitmap, butterflyBitmaps, color_img2, false, null);
                        mainfront.addView(butterflyView);

                        break;
                    case 6:
                        guitarView = new Gietar(BirthdayAnims.this, screenHeight, screenWidth,
                                photoBitmap, gitar, stick, arrayList1, musicBitmaps, balloon2, musicNoteBitmaps);
                        mainfront.addView(guitarView);

                        break;
                    case 7:
                        bdayView = new BdayView(BirthdayAnims.this, letterBitmaps, screenWidth, screenHeight, photoBitmap, balloonBitmap);
                        mainfront.addView(bdayView);

                        break;
                    case 8:
                        Candles_Theme candlesView = new Candles_Theme(BirthdayAnims.this, candleLetterBitmaps, photoBitmap,
                                screenWidth, color_img1);
                        mainfront.addView(candlesView);
                        break;
                    case 9:
                        Emoji_Animation emojiView = new Emoji_Animation(BirthdayAnims.this, screenWidth,
                                photoBitmap, emojiBitmaps, confettiBitmaps);
                        mainfront.addView(emojiView);

                        break;
                    case 10:
                        Balloons_Blast blastView = new Balloons_Blast(BirthdayAnims.this, photoBitmap, balloonBitmap, screenWidth, poppedBalloonBitmap);
                        mainfront.addView(blastView);

                        break;
                    case 11:
                        MaskView maskView = new MaskView(BirthdayAnims.this, dipArrowBitmap, photoCopyA, screenWidth,
                                heartArrow2Bitmap, heartArrowBitmap, balloonImageBitmap, s323Bitmap, photoCopyB, false, null);
                        mainfront.addView(maskView);

                        break;
                    case 12:
                        GiftBox_balloon bloonsView = new GiftBox_balloon(BirthdayAnims.this, photoBitmap, balloonBitmaps, giftBitmaps,
                                screenWidth, arrowBitmap, confettiBitmaps);
                        mainfront.addView(bloonsView);

                        break;
                    case 13:
                        Cake_Formation cakeView = new Cake_Formation(BirthdayAnims.this, screenWidth, plateBitmap, cakePieceBitmap,
                                candlesBitmap, photoBitmap, cakeBackBitmap, false, null);
                        mainfront.addView(cakeView);

                        break;
                    case 14:
                        Cake_Cracker crackerView = new Cake_Cracker(BirthdayAnims.this, photoBitmap, cupCakeBitmap,
                                cracker1Bitmap, cracker2Bitmap, blast1Bitmap, blast2Bitmap, screenWidth);
                        mainfront.addView(crackerView);

                        break;
                    case 15:
                        Dancing_Bday dancingView = new Dancing_Bday(BirthdayAnims.this, screenWidth,
                                photoBitmap, dancingBitmaps, confettiBitmaps);
                        mainfront.addView(dancingView);

                        break;
                    case 16:
                        Text_Masking TMview = new Text_Masking(BirthdayAnims.this, photoBitmap, bit, screenWidth, confettiBitmaps);
                        mainfront.addView(TMview);

                        break;
                    case 17:
                        Text_Swing swingView = new Text_Swing(BirthdayAnims.this, photoBitmap, backgroundBitmaps, screenWidth, bird, sunBitmaps, butterflyBitmaps);
                        mainfront.addView(swingView);

                        break;
                    case 18:
                        flowerView = new Flower(BirthdayAnims.this, screenWidth, photoBitmap, flowerEmojiBitmaps, leafBitmaps);
                        mainfront.addView(flowerView);

                        break;
                    case 19:
                        fallingFlowersView = new FallingFlowers(BirthdayAnims.this, photoBitmap, screenWidth, flowyBitmaps, flowerLetterBitmaps);
                        mainfront.addView(fallingFlowersView);

                        break;

                }
                System.out.println("bcdhbcds     childCount     22222222   " + mainfront.getChildCount());
                System.out.println("vcjhcvsd    progressDialog ");
                System.out.println("bcdhbcds     index_past      " + String.valueOf(index_past));
                // The previous theme's bitmaps are freed only now, after the new view has taken
                // its place; an index_past of -1 matches no case and frees nothing.
                recycleBitmaps(index_past);
                loading = false;
            } catch (Exception e) {
                finish();
                System.out.println("bsdbsdkbkcsd   ");
            }
        }

        /**
         * Recycles the bitmaps that initializeViews loaded for the given zero-based theme. Shared
         * bitmaps (photo, balloon, confetti, letters, butterflies) are never freed here, because
         * other themes still use them.
         */
        private void recycleBitmaps(Integer integer) {
            switch (integer) {
                case 0:

                    recyBitmap(mask4);
                    recyBitmap(shapeframe4);
                    recyBitmap(snow);
                    recycleList(pipConfettiBitmaps);
                    break;
                case 1:
                    recyBitmap(shapeframe2);
                    recyBitmap(shapeframe5);
                    recyBitmap(mask2);
                    recyBitmap(mask5);
                    break;
                case 2:

                    recyBitmap(mask6);
                    recyBitmap(shapeframe6);
                    recycleList(mugguBitmaps);
                    break;
                case 3:
                    recyBitmap(mask3);
                    recyBitmap(shapeframe3);
                    recycleList(rainBitmaps);
                    break;
                case 4:

                    recyBitmap(color_img2);
                    break;
                case 5:

                    recyBitmap(gitar);
                    recyBitmap(stick);
                    recycleList(arrayList1);
                    recycleList(musicBitmaps);
                    recycleList(musicNoteBitmaps);
                    recyBitmap(balloon2);
                    break;
                // Theme index 6 loaded nothing of its own, so nothing is freed.
                case 6:
                    break;
                case 7:

                    recycleList(candleLetterBitmaps);
                    recyBitmap(color_img1);
                    break;
                case 8:

                    recycleList(emojiBitmaps);

                    break;
                case 9:

                    recyBitmap(poppedBalloonBitmap);

                    break;
                case 10:

                    recyBitmap(dipArrowBitmap);
                    recyBitmap(heartArrow2Bitmap);
                    recyBitmap(heartArrowBitmap);
                    recyBitmap(balloonImageBitmap);
                    recyBitmap(s323Bitmap);

                    break;
                case 11:
                    recyBitmap(arrowBitmap);
                    recycleList(balloonBitmaps);
                    recycleList(giftBitmaps);

                    break;
                case 12:
                    recyBitmap(plateBitmap);
                    recyBitmap(cakePieceBitmap);
                    recyBitmap(cakeBackBitmap);
                    recyBitmap(candlesBitmap);

                    break;
                case 13:
                    recyBitmap(blast1Bitmap);
                    recyBitmap(blast2Bitmap);
                    recyBitmap(cupCakeBitmap);
                    recyBitmap(cracker2Bitmap);
                    recyBitmap(cracker1Bitmap);

                    break;
                case 14:
                    recycleList(dancingBitmaps);

                    break;
                case 15:

                    recyBitmap(bit);

                    break;
                case 16:

                    recycleList(backgroundBitmaps);
                    recycleList(sunBitmaps);
                    recyBitmap(bird);

                    break;
                case 17:
                    recycleList(flowerEmojiBitmaps);
                    recycleList(leafBitmaps);
                    break;
                case 18:
                    recycleList(flowyBitmaps);
                    recycleList(flowerLetterBitmaps);
                    break;

            }
        }
    }

    /**
     * Returns a size by size ARGB_8888 bitmap holding one filled circle of the colour, touching
     * all four edges. With size 15 the centre is (7.5, 7.5) and the radius 7.5. The area outside
     * the circle stays transparent. The given Paint is changed to the new colour, so callers pass
     * a new Paint each time.
     */
    public Bitmap createCircleBitmap(int color, int size, Paint paint) {
        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        paint.setColor(color);
        float radius = (float) size / 2;
        canvas.drawCircle(radius, radius, radius, paint);
        return circleBitmap;
    }

    /**
     * Fills the whole size by size bitmap with the colour, using a closed path along its four
     * edges; the given Paint takes the colour.
     */
    public Bitmap createSquareBitmap(int color, int size, Paint paint) {
        Bitmap squareBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squareBitmap);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size, size);
        path.lineTo(0, size);
        path.close();
        canvas.drawPath(path, paint);
        return squareBitmap;
    }

    /**
     * Draws a thin filled triangle with corners (0,0), (size, h) and (h, size), where h is size
     * times the tangent of the angle. The shape is symmetric about the bitmap's diagonal, and the
     * rest of the bitmap stays transparent.
     */
    public Bitmap createTriangleBitmap(int color, int size, Paint paint) {
        Bitmap triangleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(triangleBitmap);
        paint.setColor(color);
        Path path = new Path();
        // 15 degrees in radians
        double angle = 0.26179939560137916;
        // tan of that angle is about 0.268, so with size 15 the two far corners sit at (15, 4.02)
        // and (4.02, 15).
        float height = (float) Math.tan(angle) * size;
        path.moveTo(0, 0);
        path.lineTo(size, height);
        path.lineTo(height, size);
        path.close();
        canvas.drawPath(path, paint);
        return triangleBitmap;
    }

    /**
     * Null-safe recycle. The caller's field still points at the recycled object afterwards; the
     * theme loaders always assign new bitmaps instead of testing these fields for null.
     */
    public void recyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles every non-null element and then empties the list. The empty list is what lets the
     * size()==0 checks and the per-theme appends start from zero on the next load.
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
