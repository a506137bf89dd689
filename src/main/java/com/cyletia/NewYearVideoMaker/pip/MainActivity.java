/*
 * Runs the editing screen for one of seven animated photo templates, chosen by the "position"
 * extra, and hands off to video playback once a finished file is reported. onCreate scales and
 * blurs the shared source photo and starts a looping default ringtone. It then runs Load_Images2,
 * which decodes the template's overlay bitmaps on a background thread and afterwards calls
 * addPipView to build the matching PipView class on the UI thread. Toolbar buttons go through
 * displayInterstitial, which may show an interstitial ad before passActivity opens the sticker,
 * text or music picker; onActivityResult applies what those screens return. Saving snapshots the
 * overlay layout, repeats the music when it is shorter than the template, and calls setsavetrue on
 * the active view; the onframecapture callbacks then show progress, register the video file and
 * open VideoPlayActivity. The bitmap fields are shared by the loader, the mask helpers, the crop
 * handler and onDestroy, which recycles them.
 */
package com.cyletia.NewYearVideoMaker.pip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.CropActivity;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Ringtone;
import com.cyletia.NewYearVideoMaker.RingtoneHelper;
import com.cyletia.NewYearVideoMaker.SDcard_music_list_activity2;
import com.cyletia.NewYearVideoMaker.Select_Sticker;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.Text_Activity2;
import com.cyletia.NewYearVideoMaker.birthday.Util.BitmapUtil;
import com.cyletia.NewYearVideoMaker.birthday.Util.FileUtil;
import com.cyletia.NewYearVideoMaker.birthday.interfaces.Interfaceclass;
import com.cyletia.NewYearVideoMaker.slideshow.activity.VideoPlayActivity;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.MusicData;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Interfaceclass, ErrorInViewPip {


    private static final String TAG = "Hello";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    Animation slideUpAnimation, slideDownAnimation;
    private MyApplication application;
    /**
     * Filled by RingtoneHelper in onCreate before createAudio(0) reads entry 0, so the list must
     * hold at least one ringtone when the screen starts.
     */
    public List<Ringtone> ringtones;
    ImageView loadingImage;
    /**
     * Pixel size of the display; the source photo and its blur are scaled to a screenWidth square,
     * and the template geometry below is derived from screenWidth.
     */
    int screenHeight, screenWidth;
    private Bitmap scaledBitmap;
    private Bitmap bg1;
    private Bitmap bg2;
    private Bitmap bg4;
    private Bitmap blurbitmap;
    private Bitmap mask2;
    Bitmap sourceBitmap;
    private Bitmap shapeframe2;
    /**
     * Becomes true once createAudio or restartMusic has a track playing; it is never reset to
     * false here.
     */
    public boolean audioadded;
    /**
     * Guards saveBitmaps so that only the first thumbnail requested during this activity's life is
     * written.
     */
    private boolean save;
    private File file;
    private PipView pipView;
    private PipView2 pipView2;
    private PipView3 pipView3;
    private PipView4 pipView4;
    private PipView5 pipView5;
    private PipView6 pipView6;
    private PipView7 pipView7;
    private Bitmap mask4;

    private Bitmap mask5;

    private TextView textview_percentage;
    private Dialog progressDialog;

    /**
     * Created with the activity; createAudio loads the default ringtone into this instance, and
     * restartMusic swaps in a new player for a picked track.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Zero-based template index from the intent (default 0). addPipView, the crop handler and
     * recycleBitmaps switch on it directly, while initializeViews, saveViews and
     * getLengthOfCurrView switch on position + 1.
     */
    int position;
    /**
     * Snapshot of total_video_view taken when saving and passed to the active view's setsavetrue.
     */
    private Bitmap frontbitmap;
    LinearLayout backLayout;
    TextView titleText;
    TextView galleryText;
    TextView textText;
    TextView audioText;
    TextView stickerText;
    private RelativeLayout total_video_view;
    /**
     * Set on the first onframecapture(File) call so that the media insert and the hand-off to
     * playback happen only once.
     */
    public boolean video_created;

    CardView saveButton;

    /**
     * Read from the "ratio" extra and only passed on to CropActivity when a new photo is picked.
     */
    private boolean ratio_chnage;
    private Bitmap snow;

    private Bitmap shapeframe4;
    private Bitmap shapeframe4_2;
    private Bitmap shapeframe5;
    private RelativeLayout mainfront;
    private Bitmap pip5_image;
    private Bitmap pip5_mask;
    private Bitmap pip5_final_image;
    private Bitmap pip5_frame;
    private Bitmap petal2;
    private Bitmap petal3;
    private Bitmap diamond_mask;
    private Bitmap pip5_lovefall;
    private Bitmap pip2_frame;
    private Bitmap ballon_frame;
    private Bitmap ballon_frame2;
    private Bitmap ballon_frame3;
    private Bitmap ballon_image;
    private Bitmap ballon_mask;
    private Bitmap ballon_final_image;
    private Bitmap pip2_mask;
    private Bitmap ballon_final_image2;
    private Bitmap ballon_final_image3;
    LinearLayout optionsLayout;
    private TextView rocket_text;
    /**
     * Taken in onCreate and used as the thumbnail name, so every thumbnail of one activity
     * instance shares one file name.
     */
    long startTimeMillis;
    private Bitmap tea_cup_frame;
    private Bitmap tea_cup_mask;
    private Bitmap tea_cup_image;
    private Bitmap tea_final_image;

    /**
     * Next file number for saveimage1; it starts at 0 and grows by one for each saved frame.
     */
    int savedFrameCount = 0;


    ImageView frameView;
    /**
     * Sixteen frame drawables indexed by frame; index 0 is the "none" frame that setFrame turns
     * into an empty image.
     */
    int[] frameResIds = {R.drawable.bd_frame_none, R.drawable.f1,
            R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f133,
            R.drawable.f6, R.drawable.f7,
            R.drawable.f8, R.drawable.f9, R.drawable.f10,
            R.drawable.f11, R.drawable.f122, R.drawable.f13, R.drawable.f14,
            R.drawable.f15};
    /**
     * Index into frameResIds, from 0 to 15; larger values make setFrame and getFrame throw
     * ArrayIndexOutOfBoundsException.
     */
    private int frame;
    /**
     * Request code for CropActivity; onActivityResult checks the same value as the literal 201.
     */
    public int REQUEST_CODE_CROP_IMAGE = 201;
    StickerView stickerView;

    /**
     * Tag passed to addSticker for image stickers, while text stickers are added with the tag
     * "text".
     */
    public String STICKER_SYMBOL = "stickerSymbol";

    /**
     * Filled by initializeViews case 7 with three bitmaps, each a screenWidth/5 square, for
     * PipView7.
     */
    ArrayList<Bitmap> diamondFallBitmaps = new ArrayList<>();

    LinearLayout galleryButton, textStickersButton, stickerButton, audioButton;

    /**
     * Twenty foam drawables; case 6 of initializeViews decodes them at their own size, without
     * scaling.
     */
    int[] foamResIds = {R.drawable.foam1, R.drawable.foam2,
            R.drawable.foam3, R.drawable.foam4, R.drawable.foam5, R.drawable.foam6, R.drawable.foam7,
            R.drawable.foam8, R.drawable.foam9, R.drawable.foam10, R.drawable.foam11, R.drawable.foam12,
            R.drawable.foam13, R.drawable.foam14, R.drawable.foam15, R.drawable.foam16, R.drawable.foam17,
            R.drawable.foam18, R.drawable.foam19, R.drawable.foam20};

    int[] diamondFrameResIds = {R.drawable.diamond_frame, R.drawable.diamond_frame2, R.drawable.diamond_frame3};
    int[] diamondFallResIds = {R.drawable.diamondfall1, R.drawable.diamondfall2, R.drawable.diamondfall3};

    /**
     * Filled by initializeViews case 7 with the three diamond frames, each scaled to the diamond
     * mask size.
     */
    ArrayList<Bitmap> diamondFrameBitmaps = new ArrayList<>();
    /**
     * Filled by initializeViews case 2 with the sixteen fire frames, each scaled to the pip2 frame
     * size.
     */
    ArrayList<Bitmap> fireBitmaps = new ArrayList<>();
    int[] fireResIds = {R.drawable.fire1, R.drawable.fire2,
            R.drawable.fire3, R.drawable.fire4, R.drawable.fire5, R.drawable.fire6, R.drawable.fire7,
            R.drawable.fire8, R.drawable.fire9, R.drawable.fire10, R.drawable.fire11, R.drawable.fire12,
            R.drawable.fire13, R.drawable.fire14, R.drawable.fire15, R.drawable.fire16};
    ArrayList<Bitmap> foamBitmaps = new ArrayList<>();
    /**
     * Pending destination for passActivity, set just before displayInterstitial: 901 back, 2
     * sticker picker, 3 text editor, 4 music list.
     */
    private int click;

    @Override
    public void onBackPressed() {

        // Back also goes through the ad path; code 901 makes passActivity finish the screen
        // instead of opening another one.
        click = 901;
        displayInterstitial();
    }

    public void setFrame(int frame) {
        this.frame = frame;
        // Index 0 clears the frame view by passing resource id 0, while indices 1 to 15 show the
        // matching drawable.
        frameView.setImageResource(frame == 0 ? 0 : frameResIds[this.frame]);
    }

    public int getFrame() {
        // Unlike setFrame, this returns a real drawable id even for index 0, namely the "none"
        // frame.
        return frameResIds[frame];
    }

    public void getStickerView(Bitmap bitmap) {

        // Wraps the bitmap in a DrawableSticker and adds it under STICKER_SYMBOL; the view is left
        // unlocked both before and after the add.
        stickerView.setLocked(false);
        DrawableSticker drawableSticker = new DrawableSticker(bitmap);
        stickerView.addSticker(drawableSticker, STICKER_SYMBOL);
        stickerView.setLocked(false);

    }

    /**
     * Unlocks the sticker view and calls disable on it. Every toolbar action, a tap on the video
     * area and the save path call this first, and the save path calls it before snapshotting the
     * layout.
     */
    public void disableall() {

        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.disable();
        }

    }

    /**
     * Decides whether an interstitial stands between a toolbar action and passActivity; click must
     * be set before the call, because passActivity reads it either right away or when the ad
     * closes.
     */
    private void displayInterstitial() {

        if (Splash_Activity.interstitial != null) {


            // The listener is replaced on every call, so the onAdClosed that runs belongs to the
            // most recent click.
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // After an ad closes, the shared counter goes up, the shared countdown
                    // restarts and the next ad is requested before the pending action goes ahead.
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    Splash_Activity.interstitial.loadAd(interstitialRequest);
                    passActivity();
                }
            });
        }


        // An ad is shown only in two states: no ad yet and the timer not completed, or at least
        // one ad shown and the timer completed. For example, adCount 0 with timeCompleted true
        // skips the ad, and so does adCount 2 with timeCompleted false.
        if ((Splash_Activity.timeCompleted == false && Splash_Activity.adCount == 0) || (Splash_Activity.timeCompleted == true && Splash_Activity.adCount > 0)) {


            if (Splash_Activity.interstitial != null) {
                if (Splash_Activity.interstitial.isLoaded()) {
                    Splash_Activity.interstitial.show();
                } else {
                    // When no ad is ready, the action goes ahead at once rather than waiting.
                    passActivity();
                }
            } else {
                passActivity();
            }

        } else {
            passActivity();
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // The save work runs only after the bounce animation ends, so the button's feedback
            // finishes before the heavy work starts.
            case R.id.save_select2:
                Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_bounce_anim);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        disableall();
                        // Turns the drawing cache on just long enough to copy the overlay layout
                        // into frontbitmap, which setsavetrue later receives.
                        MainActivity.this.total_video_view.setDrawingCacheEnabled(true);
                        MainActivity.this.frontbitmap = Bitmap.createBitmap(total_video_view.getDrawingCache());
                        MainActivity.this.total_video_view.setDrawingCacheEnabled(false);

                        // Stops the preview music; after this, onResume's start call applies to a
                        // stopped player.
                        mediaPlayer.stop();
                        String track_data = null;


                        // When no music data exists, track_data stays null, new File(null) throws
                        // NullPointerException, and the catch below saves with no repeated track.
                        if (MyApplication.getInstance().getMusicData() != null) {
                            track_data = MyApplication.getInstance().getMusicData().track_data;
                        }


                        // Removes any dummy.mp3 left over from an earlier save, so the
                        // concatenation starts from an empty file.
                        File dummy = new File(Constants.APP_DIRECTORY, "dummy.mp3");
                        if (dummy.exists()) {
                            dummy.delete();
                        }


                        try {
                            // Converts the track length from milliseconds to whole seconds, so
                            // 6500 ms gives 6. A duration of 0 makes l / musicduration throw
                            // ArithmeticException, which the catch turns into a plain save.
                            int musicduration = (int) (getDurationOfSound(MainActivity.this, new File(track_data)) / 1000.0f);
                            int l = getLengthOfCurrView(position + 1, musicduration);
                            // Number of whole copies of the track that fit into the template
                            // length.
                            int times = l / musicduration;


                            // A shorter track is repeated times + 1 times. For example, a 6 s
                            // track on template 2 gives l = 18 and times = 3, so four copies make
                            // 24 s, which covers the 18 s.
                            if (musicduration < l) {
                                File[] paf;
                                if (times == 0) {

                                    paf = new File[times];
                                } else {

                                    paf = new File[times + 1];
                                }
                                for (int i = 0; i < paf.length; i++) {

                                    paf[i] = new File(track_data);
                                }


                                File f = new File(Constants.APP_DIRECTORY, "dummy.mp3");
                                if (f.exists()) {
                                    f.delete();
                                }
                                // Concatenates the copies on a background thread; that task calls
                                // saveViews when it finishes, so saveViews is not called here.
                                createFinalMusicFile(f, paf);


                            } else {

                                System.out.println("bdfhvjdf   2222222222222");
                                // The track already covers the template length, so saving starts
                                // with the current music data unchanged.
                                saveViews();
                            }
                        } catch (Exception e) {

                            // Any failure while measuring or preparing the music still starts the
                            // save rather than leaving the screen stuck.
                            e.printStackTrace();
                            System.out.println("bdfhvjdf   333333333");
                            saveViews();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                view.startAnimation(mAnimation);


                break;
            case R.id.change_gal_img:

                disableall();
                try {
                    // Tries the gallery picker first and falls back to a generic image chooser if
                    // starting it throws; both use request 700, which onActivityResult forwards to
                    // cropping.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, 700);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent,
                            "Select Picture"), 700);
                }
                break;

            case R.id.back:
                onBackPressed();
                break;

            case R.id.sticker_button:

                disableall();
                // Stores the destination before the possible ad; passActivity later maps 2 to the
                // sticker picker.
                click = 2;
                displayInterstitial();
                break;

            case R.id.text_stickers:
                disableall();

                // Code 3 makes passActivity open the text editor with request 304.
                click = 3;
                displayInterstitial();
                break;

            case R.id.audio_button:

                disableall();
                // Code 4 makes passActivity open the music list with request 101, whose result
                // restarts the music.
                click = 4;
                displayInterstitial();

                break;

        }

    }

    /**
     * Returns the template length in seconds for a one-based template number: 1, 3, 6 and 7 give
     * 14, 2 gives 18, and 4 and 5 give 20. Any other number returns defaultLength, which equals
     * the track length, so no repetition happens.
     */
    private int getLengthOfCurrView(int viewNumber, int defaultLength) {
        int length = 14;
        switch (viewNumber) {
            case 1:
            case 3:
            case 6:
            case 7:
                break;
            case 2:
                length = 18;
                break;
            case 4:
            case 5:
                length = 20;
                break;
            default:
                length = defaultLength;
                break;
        }
        return length;
    }

    private void saveViews() {

        // Every view receives issquare as true; no other value is passed here.
        boolean issquare = true;
        // Picks the view built by addPipView for this template. Only that view is non-null,
        // because addPipView constructs just the one matching position.
        switch (position + 1) {
            case 1:
                pipView.setsavetrue(frontbitmap, issquare);
                break;
            case 2:
                pipView2.setsavetrue(frontbitmap, issquare);
                break;
            case 3:
                pipView3.setsavetrue(frontbitmap, issquare);
                break;
            case 4:
                pipView4.setsavetrue(frontbitmap, issquare);
                break;
            case 5:
                pipView5.setsavetrue(frontbitmap, issquare);
                break;
            case 6:
                pipView6.setsavetrue(frontbitmap, issquare);
                break;
            case 7:
                pipView7.setsavetrue(frontbitmap, issquare);
                break;
        }

        // The dialog may already be up from the music concatenation task, so it is only shown when
        // it is not showing yet.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);
        if (loadingImage != null) {
            loadingImage.startAnimation(an);
        }
        // rocket_text comes from loadDialogWithPercentage, which onCreate runs first, so it is set
        // by the time a save can start.
        rocket_text.setText("Creating Frames");

    }

    /**
     * Writes one JPEG thumbnail per activity instance; later calls do nothing once save is true.
     */
    private void saveBitmaps(Bitmap bitmap) {
        if (!save) {
            String root = Environment.getExternalStorageDirectory().toString();
            File thumbsDir = new File(root + "/PhotoVideoMaker/.Thumbs");
            thumbsDir.mkdirs();
            // The name depends only on startTimeMillis, so a file already there with that name is
            // deleted and rewritten.
            String fileName = "Image-" + startTimeMillis + ".jpg";
            File thumbFile = new File(thumbsDir, fileName);
            Log.i(TAG, String.valueOf(thumbFile));
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(thumbFile);
                // Quality 90 JPEG; a failure while writing is printed and otherwise ignored.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is set even when writing failed, so no second attempt is made.
            save = true;
        }
    }

    // saves a numbered frame; on API 27+ the 150th frame is also kept as a thumbnail
    private void saveimage1(Bitmap bitmap) {
        // Files are named by count from 0.jpg upward, so the thumbnail condition below matches the
        // file 150.jpg.
        BitmapUtil.saveBitmapToLocal(FileUtil.getImageInput() + "/" + savedFrameCount + ".jpg", bitmap);
        if (Build.VERSION.SDK_INT >= 27 && savedFrameCount == 150) {
            saveBitmaps(bitmap);
        }
        savedFrameCount++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_activity_main_222);


        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // A banner is created in code and added to frameLayout, and its adaptive size is set
        // before the request is loaded.
        AdView mAdView = new AdView(getApplicationContext());


        mAdView.setAdUnitId(getString(R.string.banner_id));

        frameLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();

        mAdView.setAdSize(getAdSize());
        mAdView.loadAd(adRequest);

        boolean isConnected = NativeAdsUtils.isOnline(getApplicationContext());

        // Offline devices still request the banner, but its container is hidden.
        if (!isConnected) {
            frameLayout.setVisibility(View.GONE);
        }

        this.application = MyApplication.getInstance();
        ringtones = RingtoneHelper.getAllRingtones(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        // Fixes the thumbnail name for this screen before any saving can happen.
        startTimeMillis = System.currentTimeMillis();
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_slide_up);
        optionsLayout = (LinearLayout) findViewById(R.id.options_lay);


        titleText = (TextView) findViewById(R.id.title_text);
        galleryButton = (LinearLayout) findViewById(R.id.change_gal_img);
        textStickersButton = (LinearLayout) findViewById(R.id.text_stickers);
        stickerButton = (LinearLayout) findViewById(R.id.sticker_button);
        audioButton = (LinearLayout) findViewById(R.id.audio_button);


        ratio_chnage = getIntent().getBooleanExtra("ratio", false);


        ImageView imageView = (ImageView) findViewById(R.id.image_bg);
        saveButton = (CardView) findViewById(R.id.save_select2);
        backLayout = (LinearLayout) findViewById(R.id.back);



        galleryText = (TextView) findViewById(R.id.gallery_text);
        textText = (TextView) findViewById(R.id.text_text);
        audioText = (TextView) findViewById(R.id.audio_text);
        stickerText = (TextView) findViewById(R.id.sticker_text);


        titleText.setText("Pip Video Maker");


        Typeface typeface = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");
        titleText.setTypeface(typeface);
        galleryText.setTypeface(typeface);
        textText.setTypeface(typeface);
        audioText.setTypeface(typeface);
        stickerText.setTypeface(typeface);


        // Starts from the static bitmap in PipAnims and scales it to a screenWidth square; bg1 and
        // scaledBitmap are further copies of the same size.
        sourceBitmap = PipAnims.finalBitmap;
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);
        bg1 = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);
        imageView.setImageBitmap(bg1);

        // Blurs with radius 25 and then scales the result back to the screenWidth square, so the
        // blur and the photo line up pixel for pixel.
        blurbitmap = Constants.fastblur(sourceBitmap, 25f, getApplicationContext());
        blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);


        // Plays the first bundled ringtone as default music; a false return is ignored and the
        // screen goes on without a track.
        createAudio(0);

        // Built before any save can run, because saveViews and onframecapture use the dialog's
        // text and image views.
        loadDialogWithPercentage();

        // Read before Load_Images2 starts, since both the loader and addPipView switch on it.
        position = getIntent().getIntExtra("position", 0);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        stickerView.setEditInterface(new StickerView.EditInterface() {
            @Override
            public void onEdit(boolean isEditing, Sticker currentSticker) {
                if (isEditing) {
                    int stickercount = stickerView.getStickerCount();

                }

            }
        });


        frameView = (ImageView) findViewById(R.id.frame_view);
        File f = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            f = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            f = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        System.out.println("bdcshd   " + position);

        // All toolbar views route to this activity's onClick, which switches on the view id.
        saveButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textStickersButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);



        RelativeLayout gallery_imagelay = (RelativeLayout) findViewById(R.id.gallery_imagelay);

        // Sizes the central layout to the application's video dimensions and centers it in its
        // parent.
        RelativeLayout.LayoutParams galleryLayout = new RelativeLayout.LayoutParams(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
        galleryLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gallery_imagelay.setLayoutParams(galleryLayout);



        mainfront = (RelativeLayout) findViewById(R.id.mainfront);


        total_video_view = (RelativeLayout) findViewById(R.id.total_video_view);
        // Tapping the video area outside a sticker deselects stickers through disableall.
        total_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                disableall();

            }
        });


        Load_Images2 load_images2 = new Load_Images2();
        // Bitmap decoding runs off the UI thread, and the template view is only built in
        // onPostExecute, after every bitmap it needs exists.
        load_images2.execute(new Integer[]{position});

    }

    /**
     * Replaces the contents of mainfront with a freshly built view for the current template. It is
     * called after loading and again after a new photo is cropped, so the view always uses the
     * current bitmap fields.
     */
    private void addPipView() {

        mainfront.removeAllViews();
        try {
            // Each case passes the shared source and blur plus the bitmaps that initializeViews
            // prepared for position + 1.
            switch (position) {

                case 0:
                    // Uses the shape3 mask and frames from initializeViews case 1 and the snow
                    // bitmap decoded for every template.
                    pipView = new PipView(MainActivity.this, screenWidth, sourceBitmap, blurbitmap, mask4, shapeframe4, snow, null, shapeframe4_2);
                    mainfront.addView(pipView);

                    break;


                case 1:


                    System.out.println("svdjddsjvvds   ");
                    // Uses pip2_frame, pip2_mask, bg2 and the sixteen fire frames from
                    // initializeViews case 2.
                    pipView2 = new PipView2(MainActivity.this, sourceBitmap,blurbitmap,pip2_frame,pip2_mask, fireBitmaps,bg2,screenWidth);
                    mainfront.addView(pipView2);


                    break;


                case 2:


                    // Uses mask5 from initializeViews case 3, together with shapeframe5 and snow
                    // decoded for every template.
                    pipView3 = new PipView3(MainActivity.this, screenWidth, sourceBitmap, blurbitmap, mask5, shapeframe5, snow);
                    mainfront.addView(pipView3);


                    break;



                case 3:


                    // Receives the three ballon composites that maskpip built, one per neon frame.
                    pipView4 = new PipView4(MainActivity.this, sourceBitmap,blurbitmap,ballon_final_image,ballon_final_image2,ballon_final_image3, screenWidth);
                    mainfront.addView(pipView4);


                    break;



                case 4:
                    System.out.println("csdkhds       " + ballon_final_image);

                    // Receives the pip5 composite together with the three petal bitmaps at their
                    // decoded size.
                    pipView5 = new PipView5(MainActivity.this, sourceBitmap,blurbitmap,pip5_final_image,  screenWidth, pip5_lovefall,petal2,petal3);
                    mainfront.addView(pipView5);


                    break;


                case 5:


                    // Receives the tea cup composite and the twenty unscaled foam bitmaps.
                    pipView6 = new PipView6(MainActivity.this, screenWidth, sourceBitmap, blurbitmap, tea_final_image, foamBitmaps);
                    mainfront.addView(pipView6);



                    break;


                case 6:


                    // Receives the diamond mask plus the three diamond frames and the three
                    // falling bitmaps.
                    pipView7 = new PipView7(MainActivity.this, screenWidth, sourceBitmap, blurbitmap, diamond_mask, diamondFrameBitmaps, diamondFallBitmaps);
                    mainfront.addView(pipView7);



                    break;


            }



            System.out.println("bcdhbcds     childCount     22222222   " + mainfront.getChildCount());
            // Keeps at most one template view: if more than one child is present, the oldest one
            // at index 0 is removed.
            if(mainfront.getChildCount()>1){
                System.out.println("bcdhbcds     removing");
                mainfront.removeViewAt(0);
            }

            System.out.println("vcjhcvsd    progressDialog " );



        } catch (Exception e) {

            // If building the view throws, for example because a bitmap is missing, the screen
            // closes.
            finish();
            System.out.println("bsdbsdkbkcsd   ");

        }


    }



    /**
     * Decodes the bitmaps for one template in doInBackground and then builds the template view in
     * onPostExecute; execute takes the zero-based position as its only argument.
     */
    public class Load_Images2 extends AsyncTask {

        private Integer index_present = 0;
        @Override
        protected Object doInBackground(Object[] objects) {


            Integer[] integers = (Integer[]) objects;
            index_present = integers[0];


            // These shapes, and snow, are decoded for every template, because templates 1 and 3
            // and onDestroy depend on them.
            mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5_mask);
            shapeframe2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5);

            // Both are half-width squares, so a 1080 px screen gives 540 x 540.
            mask2 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);
            shapeframe2 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);
            // Scaled from the already halved shapeframe2, so with 1080 px it is enlarged from 540
            // to 771 px square.
            shapeframe5 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 1.4f), (int) (screenWidth / 1.4f), true);


            snow = BitmapFactory.decodeResource(getResources(), R.drawable.snow);
            // Snow is sized to screenWidth/4.8, which is 225 px on a 1080 px screen.
            snow = Bitmap.createScaledBitmap(snow, (int) (screenWidth / 4.8d), (int) (screenWidth / 4.8d), true);



            initializeViews(integers[0]);


            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute((Void) o);

            // Runs on the UI thread after doInBackground returns, so the view is only built once
            // its bitmaps are ready.
            addPipView();
        }

        @Override
        protected void onPreExecute() {

            System.out.println("vcjhcvsd    onPreExecute " );
            super.onPreExecute();

        }


        /**
         * Decodes and scales only what the one-based template number needs; addPipView reads each
         * result from the matching field.
         */
        private void initializeViews(Integer integer) {

            switch (integer + 1) {

                case 1:

                    mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_mask);
                    shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3);
                    shapeframe4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_2);

                    // The shape3 pieces are half the screen wide and screenWidth/1.15 tall, so
                    // 1080 px gives 540 x 939.
                    mask4 = Bitmap.createScaledBitmap(mask4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    shapeframe4_2 = Bitmap.createScaledBitmap(shapeframe4_2, screenWidth / 2, (int) (screenWidth / 1.15f), true);

                    break;


                case 2:


                    pip2_frame= BitmapFactory.decodeResource(getResources(), R.drawable.pip2_frame);

                    // The frame is 6/7 of the screen tall, with width set by the fixed ratio: 1080
                    // px gives height 925 and width 670.
                    int height = (int) (screenWidth * 6 / 7f);
                    int width = (int) (height*0.72504705f);


                    pip2_frame = Bitmap.createScaledBitmap(pip2_frame,width,height,true);


                    pip2_mask= BitmapFactory.decodeResource(getResources(), R.drawable.pip2_mask);
                    pip2_mask= Bitmap.createScaledBitmap(pip2_mask,width, height,true);


                    // bg2 is 70% of the frame width with a 5:6 width to height ratio, so a 670 px
                    // frame gives 469 x 562.
                    int widt = (int) (pip2_frame.getWidth()*0.7f);
                    bg2 = Bitmap.createScaledBitmap(sourceBitmap ,widt,(int) (widt*6f/5f),true);





                    // All sixteen fire frames share the pip2 frame size, so they can be drawn at
                    // the same spot.
                    for (int i = 0; i < fireResIds.length; i++) {
                        fireBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), fireResIds[i])
                                ,width,height,true));
                    }

                    break;

                case 3:


                    // Scaled from the half-width mask2 to screenWidth/1.4, matching shapeframe5.
                    mask5= Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 1.4f), (int) (screenWidth / 1.4f), true);

                    break;



                case 4:


                    ballon_frame=BitmapFactory.decodeResource(getResources(),R.drawable.neon_frame1);
                    ballon_frame2=BitmapFactory.decodeResource(getResources(),R.drawable.neon_frame2);
                    ballon_frame3=BitmapFactory.decodeResource(getResources(),R.drawable.neon_frame3);

                     // width and height were declared in case 2, but a switch body is one scope in
                     // Java, so later cases assign fresh values here before using them.
                     width=(int) (screenWidth*2.4f/6f);
                     height = width;

                    ballon_frame= Bitmap.createScaledBitmap(ballon_frame,width,height,true);

                    ballon_frame2= Bitmap.createScaledBitmap(ballon_frame2,width,height,true);

                    ballon_frame3= Bitmap.createScaledBitmap(ballon_frame3,width,height,true);



                    ballon_mask= BitmapFactory.decodeResource(getResources(),R.drawable.neon_mask);

                    ballon_mask= Bitmap.createScaledBitmap(ballon_mask,width,height,true);

                    // The photo copy is 9/8 as tall as it is wide, so 1080 px gives 432 x 486;
                    // maskpip crops it to the square target.
                    ballon_image = Bitmap.createScaledBitmap(sourceBitmap,width,(int) (width*9/8f),true);



                    // The same photo and mask are composited under each of the three neon frames,
                    // giving three versions of one image.
                    ballon_final_image = maskpip(ballon_frame,width,height);
                    ballon_final_image2 = maskpip(ballon_frame2,width,height);
                    ballon_final_image3 = maskpip(ballon_frame3,width,height);


                    break;









                case 5:


                    pip5_frame=BitmapFactory.decodeResource(getResources(),R.drawable.pip5_frame);
                     // Two thirds of the screen wide, with a fixed height ratio: 1080 px gives 720
                     // x 888.
                     width = (int) (screenWidth * 2 / 3f);
                    height = (int) (width * 1.2345437f);

                     pip5_frame= Bitmap.createScaledBitmap(pip5_frame,width,height,true);

                     pip5_mask=BitmapFactory.decodeResource(getResources(),R.drawable.pip5_mask);
                     pip5_mask= Bitmap.createScaledBitmap(pip5_mask,width,height,true);


                    // The photo becomes a square about 78.5% of the frame width, which is 565 px
                    // for a 720 px frame.
                    pip5_image=  Bitmap.createScaledBitmap(sourceBitmap,(int) (width*0.7850834f),(int) (width*0.7850834f),true);

                     pip5_final_image = maskpip5(width,height);


                     // The petals stay at their decoded size; nothing here scales them.
                     pip5_lovefall=BitmapFactory.decodeResource(getResources(), R.drawable.petal1);
                     petal2=BitmapFactory.decodeResource(getResources(), R.drawable.petal2);
                     petal3=BitmapFactory.decodeResource(getResources(), R.drawable.petal3);



                    break;





                case 6:


                    tea_cup_frame=BitmapFactory.decodeResource(getResources(),R.drawable.tea_cup_frame);
                    // Frame and mask cover the whole screenWidth square, which matches the canvas
                    // that maskTea creates.
                    tea_cup_frame= Bitmap.createScaledBitmap(tea_cup_frame,screenWidth,screenWidth,true);


                    tea_cup_mask=BitmapFactory.decodeResource(getResources(),R.drawable.tea_cup_mask);
                    tea_cup_mask= Bitmap.createScaledBitmap(tea_cup_mask,screenWidth,screenWidth,true);

                    // The cup photo is half the screen width, so 540 px on a 1080 px screen.
                    tea_cup_image=  Bitmap.createScaledBitmap(sourceBitmap,(int) (screenWidth/2f),(int) (screenWidth/2f),true);




                     tea_final_image = maskTea(screenWidth,screenWidth);



                    for (int i = 0; i < foamResIds.length; i++) {
                        foamBitmaps.add(BitmapFactory.decodeResource(getResources(), foamResIds[i]));
                    }


                    System.out.println("hcvjsc   1111111");

                    break;





                case 7:


                     diamond_mask=BitmapFactory.decodeResource(getResources(),R.drawable.diamond_mask);
                     // Three quarters of the screen wide with a fixed height ratio: 1080 px gives
                     // 810 x 836.
                     width = (int) (screenWidth * 3 / 4f);
                     height = (int) (width * 1.0323275f);

                    diamond_mask= Bitmap.createScaledBitmap(diamond_mask,width,height,true);


                    for (int i = 0; i < diamondFrameResIds.length; i++) {
                            diamondFrameBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), diamondFrameResIds[i]),width,height,true));
                    }

                    // Each falling bitmap is a screenWidth/5 square, which is 216 px on a 1080 px
                    // screen.
                    for (int i = 0; i < diamondFallResIds.length; i++) {
                            diamondFallBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), diamondFallResIds[i]),(int) (screenWidth / 5.0f), (int) (screenWidth / 5.0f),true));
                    }




                    System.out.println("hcvjsc   1111111");

                    break;






            }

        }

    }






    /**
     * Builds the tea cup composite with three draws in order: the photo, a DST_IN pass with the
     * mask that keeps only the photo pixels under opaque mask pixels, and then the frame drawn on
     * top. tea_cup_image, tea_cup_mask and tea_cup_frame must be set first.
     */
    private Bitmap maskTea(int width, int height) {

        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The photo is placed at (2/5, 1/2) of the screen width; on 1080 px that is (432, 540), so
        // its 540 px square ends at x 972 and y 1080.
        canvas.drawBitmap(tea_cup_image, screenWidth*2/5f, screenWidth/2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(tea_cup_mask, 0, 0, paint);
        // The transfer mode is cleared so the frame is drawn normally over the masked photo.
        paint.setXfermode(null);
        canvas.drawBitmap(tea_cup_frame, 0, 0, null);

        return target;
    }




    /**
     * Composites ballon_image, ballon_mask and the given frame into a width by height bitmap in
     * the same order as maskTea. ballon_image and ballon_mask must already be scaled to the
     * current width.
     */
    private Bitmap maskpip(Bitmap bitmapFrame, int width, int height) {


        System.out.println("ghfgjdf  222222  "+width +"-----"+ height);

        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The photo copy is taller than the square target, so the rows below the target height, 54
        // px on a 1080 px screen, fall outside the canvas and are dropped.
        canvas.drawBitmap(ballon_image, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(ballon_mask, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(bitmapFrame, 0, 0, null);

        return target;
    }





    /**
     * Composites pip5_image, pip5_mask and pip5_frame into a width by height bitmap, all three of
     * which must already exist at the current size.
     */
    private Bitmap maskpip5(int width, int height) {

        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The photo is offset by fixed fractions of the frame size: on a 720 x 888 frame that is
        // about 42 px right and 23 px down.
        canvas.drawBitmap(pip5_image, 0.058881257f*width, 0.026232114f*height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(pip5_mask, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(pip5_frame, 0, 0, null);

        return target;
    }






    /**
     * Copies bundled ringtone i from the assets into temp1.mp4, records it as the application's
     * music, and starts it looping. It returns true on success and false on any exception thrown
     * after the asset lookup.
     */
    @SuppressWarnings("deprecation")
    private boolean createAudio(int i) {
        Constants.TEMP_DIRECTORY_AUDIO.mkdirs();

        // The temp file has a fixed name, so an earlier copy is deleted before the new one is
        // written.
        File file2 = new File(Constants.TEMP_DIRECTORY_AUDIO, "temp1.mp4");
        if (file2.exists()) {
            Constants.deleteFile(file2);
        }
        // This lookup is outside the try, so an index missing from ringtones throws out of the
        // method instead of producing false.
        Object stringBuilder = "ringtones/" + ((Ringtone) ringtones.get(i)).getAudioFilename();


        try {
            InputStream open = getAssets().open((String) stringBuilder);
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            // Copies 1024 bytes at a time; read returns -1 at the end of the asset, which leaves
            // the loop through the else branch.
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    // The music data is registered before playback, so the save path finds the
                    // copied file as track_data.
                    MyApplication.getInstance().createMusicData(file2.toString());
                    this.mediaPlayer.setDataSource(file2.toString());
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                    this.mediaPlayer.setLooping(true);
                    audioadded = true;
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, whether copying, preparing or starting, leaves audioadded unchanged.
            return false;
        }
    }


    /**
     * Works out the banner width in density-independent pixels for the current orientation.
     */
    private AdSize getAdSize() {


        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;


        // Pixels divided by density, truncated: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);


        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Returns the length of a raw resource id, path string or File in milliseconds, or 0 when the
     * source cannot be prepared. Any other argument type leaves the data source unset, so prepare
     * throws and 0 is returned.
     */
    public static long getDurationOfSound(Context context, Object mediaId) {
        MediaPlayer mp = new MediaPlayer();
        int duration = 0;
        try {
            Class mediaClass = mediaId.getClass();
            if (mediaClass == Integer.class) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((int)mediaId);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (mediaClass == String.class) {
                String mediaUrl = (String)mediaId;
                mp.setDataSource(mediaUrl);
            } else if (mediaClass == File.class) {
                String mediaUrl = ((File)mediaId).getAbsolutePath();
                mp.setDataSource(mediaUrl);
            }
            mp.prepare();

            duration = mp.getDuration();
        } catch (Exception ignored) {
        } finally {
            // The temporary player is released on every path, whether or not reading succeeded.
            mp.release();
        }
        return duration;
    }


    /**
     * Stores the file, its measured length and the title "temp" as the application's music data,
     * which the save path and restartMusic read back.
     */
    public void createMusicData(String filename) {

        MusicData musicData = new MusicData();
        musicData.track_data = filename;
        File myfile = new File(filename);
        long durationOfSound = getDurationOfSound(MainActivity.this, myfile);
        musicData.track_duration = durationOfSound;
        musicData.track_Title = "temp";
        MyApplication.getInstance().setMusicData(musicData);
    }

    /**
     * Opens VideoPlayActivity for the finished file after one second and closes this screen. new
     * Handler() binds to the calling thread's looper, so that thread must have one.
     */
    private void intent(final File file) {


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.file = file;
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The player screen receives the absolute path as EXTRA_TEXT.
                intent.putExtra(Intent.EXTRA_TEXT, MainActivity.this.file.getAbsolutePath());
                startActivity(intent);
                // Resets the shared progress value before this screen finishes.
                MyApplication.progress = 0;
                MainActivity.this.finish();
            }
        }, 1000);

    }


    /**
     * Writes the bytes of each input file one after another into outputFile on a background
     * thread, makes the result the application's music, and then runs saveViews on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void createFinalMusicFile(final File outputFile, final File... inputFiles) {

        new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] objects) {
                FileOutputStream fileOutputStream = null;
                FileInputStream inputStream = null;
                try {
                    // Opening the output stream truncates outputFile, so the copy starts from an
                    // empty file.
                    fileOutputStream = new FileOutputStream(outputFile);
                    inputStream = new FileInputStream(outputFile);
                    for(File inputfile : inputFiles) {

                        // Inputs that do not exist are skipped, and the remaining ones are
                        // appended in array order.
                        if (inputfile.exists()) {
                            FileInputStream inputStream2 = new FileInputStream(inputfile);
                            SequenceInputStream inputStreams = new SequenceInputStream(inputStream, inputStream2);
                            byte[] buffer = new byte[1024];
                            int len;
                            try {
                                // Copies in 1024-byte chunks; a read error stops that input only,
                                // and the loop moves on to the next file.
                                while ((len = inputStream2.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, len);
                                }
                            } catch (Exception e) {
                            } finally {
                                inputStream2.close();
                                inputStreams.close();
                            }
                        }
                    }
                    // Reached only when no IOException escaped the loop; the output is then
                    // measured and stored as the new music data.
                    createMusicData(outputFile.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        if(inputStream!=null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute((Void) o);
                // saveViews runs whether or not the concatenation succeeded.
                System.out.println("bdfhvjdf   11111111");
                saveViews();
            }

            @Override
            protected void onPreExecute() {
                // Shows the progress dialog before the background copy starts.
                super.onPreExecute();
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        }.execute();

    }


    /**
     * Builds the progress dialog once and keeps its text and image views in fields, for saveViews
     * and onframecapture to update later.
     */
    private void loadDialogWithPercentage() {

        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressDialog.getWindow() != null) {
            // A ColorDrawable of 0 is fully transparent, so only the layout's own content is
            // visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        progressDialog.setContentView(R.layout.bd_rocket_loading);
        rocket_text = (TextView) progressDialog.findViewById(R.id.rocket_text);
        loadingImage = (ImageView) progressDialog.findViewById(R.id.imageload);
        textview_percentage = (TextView) progressDialog.findViewById(R.id.textview);

        // The dialog cannot be dismissed by the user while frames are being created.
        progressDialog.setCancelable(false);

    }

    /**
     * Carries out the action stored in click once any ad has been handled: 901 finishes, while 2,
     * 3 and 4 open the sticker, text and music screens with requests 333, 304 and 101. Any other
     * value starts nothing.
     */
    private void passActivity() {

        if (click == 901) {
            finish();
        } else {
            Intent intent = null;
            int requestCode = 0;
            switch (click) {
                case 2:
                    intent = new Intent(getApplicationContext(), Select_Sticker.class);
                    requestCode = 333;
                    startActivityForResult(intent, requestCode);
                    break;

                case 3:
                    intent = new Intent(MainActivity.this, Text_Activity2.class);
                    requestCode = 304;
                    startActivityForResult(intent, requestCode);
                    break;

                case 4:
                    intent = new Intent(MainActivity.this, SDcard_music_list_activity2.class);
                    requestCode = 101;
                    startActivityForResult(intent, requestCode);
                    break;


            }

        }
        // The transition is applied on every path, including finish.
        overridePendingTransition(R.anim.birthday_layout_left, R.anim.birthday_right_out);

    }

    /**
     * Each request code is checked in its own if, and in this order: music, gallery pick, crop,
     * 561, text, sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        if (requestCode == 101) {



           // Runs for every result of the music list, canceled included, and plays whatever track
           // the application's music data holds.
           restartMusic();


        }


        // A picked image is sent to CropActivity along with the ratio flag, and the crop comes
        // back as request 201.
        if (requestCode == 700 && data != null) {
            Uri imageUri = data.getData();


            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("ratio", ratio_chnage);
            intent.setData(imageUri);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        }


        if (requestCode == 201) {

            if (resultCode == RESULT_OK) {

                System.out.println("galleria....");
                // The cropped image replaces the shared photo and is scaled and blurred the same
                // way as in onCreate.
                PipAnims.finalBitmap = CropActivity.croppedImage;
                sourceBitmap = PipAnims.finalBitmap;

                sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);
                bg1 = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);


                blurbitmap = Constants.fastblur(sourceBitmap, 25f, getApplicationContext());
                blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);




                // Only the templates whose composites are built from the photo are rebuilt here;
                // templates 0, 2 and 6 pass sourceBitmap and blurbitmap straight to their view.
                switch (position){
                    case 1:


                        // bg2 is rebuilt only when the pip2 frame was loaded, and it reuses the
                        // frame width so the size stays the same.
                        if(pip2_frame!=null){
                            recyBitmap(bg2);

                            int widt = (int) (pip2_frame.getWidth()*0.7f);
                            bg2 = Bitmap.createScaledBitmap(sourceBitmap ,widt,(int) (widt*6f/5f),true);

                        }

                        break;

                    case 3:

                        // Uses the same width as initializeViews case 4, and because the height
                        // there equals the width, passing width twice to maskpip gives the same
                        // size.
                        int width=(int) (screenWidth*2.4f/6f);


                        recyBitmap(ballon_image);

                        ballon_image = Bitmap.createScaledBitmap(sourceBitmap,width,(int) (width*9/8f),true);



                        recyBitmap(ballon_final_image);

                        ballon_final_image = maskpip(ballon_frame,width,width);
                        ballon_final_image2 = maskpip(ballon_frame2,width,width);
                        ballon_final_image3 = maskpip(ballon_frame3,width,width);

                        break;


                    case 4:


                         // Recomputes the pip5 width, and the height through the same ratio as in
                         // initializeViews, so the composite keeps its original size.
                         width = (int) (screenWidth * 2 / 3f);
                        recyBitmap(pip5_image);


                        pip5_image=  Bitmap.createScaledBitmap(sourceBitmap,(int) (width*0.7850834f),(int) (width*0.7850834f),true);

                        recyBitmap(pip5_final_image);

                        pip5_final_image = maskpip5(width,(int) (width * 1.2345437f));


                        break;





                    case 5:


                        // The cup photo and composite are rebuilt at their original sizes from the
                        // new photo.
                        recyBitmap(tea_cup_image);


                        tea_cup_image= Bitmap.createScaledBitmap(sourceBitmap,(int) (screenWidth/2f),(int) (screenWidth/2f),true);


                        recyBitmap(tea_final_image);

                        tea_final_image = maskTea(screenWidth,screenWidth);


                        System.out.println("hcvjsc   1111111");

                        break;







                }






                // Rebuilds the template view so that it picks up the replaced bitmaps.
                addPipView();


            }
        }
        if (requestCode == 561) {

            try {

                // Rebuilds the template view with the current bitmaps.
                addPipView();


            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
            }


        }


        if (requestCode == 304 && data != null && resultCode == RESULT_OK) {

            // The text editor signals whether a text was made through the "text" boolean extra.
            boolean text_value = data.getExtras().getBoolean("text", false);

            if (text_value) {
                TextSticker sticker = new TextSticker(this);
                sticker.setText(Text_Activity2.mainText.getText());

                // A gradient shader takes precedence: the shadow is copied only when there is no
                // shader and the shadow radius is not zero.
                if (Text_Activity2.mainText.getPaint().getShader() != null) {
                    sticker.setLinearShader(Text_Activity2.mainText.getPaint().getShader());
                } else {
                    if (Text_Activity2.mainText.getShadowRadius() != 0) {
                        int shadowColor = Text_Activity2.mainText.getShadowColor();
                        float dx = Text_Activity2.mainText.getShadowDx();
                        float dy = Text_Activity2.mainText.getShadowDy();
                        float radius = Text_Activity2.mainText.getShadowRadius();
                        sticker.setShadowLayer(radius, dx, dy, shadowColor);
                    }
                }
                sticker.setStrokeWidth(Text_Activity2.mainText.getStrokeWidth());
                sticker.setStrokeColor(Text_Activity2.mainText.getStrokeColor());
                sticker.setTextColor(Text_Activity2.mainText.getColor());
                sticker.setTypeface(Text_Activity2.mainText.getTypeface());
                stickerView.setConstrained(true);
                // The alpha is set on the whole sticker view, so it applies to every sticker drawn
                // in it, not only the new one.
                stickerView.setAlpha(Text_Activity2.mainText.getAlpha());
                // Resizes the sticker to its text after all the styling is copied and before it is
                // added.
                sticker.resizeText();


                stickerView.addSticker(sticker, "text");
                stickerView.setLocked(false);
            }
        }

        if (requestCode == 333 && resultCode == RESULT_OK) {

            // Adds the bitmap that the sticker picker left in its static field.
            getStickerView(Select_Sticker.Sticker);


        }


    }

    /**
     * Pauses the current player and starts a new looping player on the application's music track;
     * a failure is printed and leaves the new player unstarted.
     */
    private void restartMusic() {
        // Marks the application's current music as coming from the device's audio list.
        this.application.isFromSdCardAudio = true;
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
        MusicData data = this.application.getMusicData();
        if (data != null) {
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setDataSource(data.track_data);
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                this.mediaPlayer.setLooping(true);
                audioadded=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Recycles the bitmap if it is not null; the field that holds it still points at the recycled
     * object.
     */
    public void recyBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
    }


    /**
     * Recycles the bitmaps that initializeViews loaded for one zero-based template, mirroring its
     * cases shifted down by one.
     */
    private void recycleBitmaps(Integer position) {
        switch (position) {
            case 0:
                recyBitmap(mask4);
                recyBitmap(shapeframe4);
                break;
            case 1:
                recycleList(fireBitmaps);
                recyBitmap(pip2_frame);
                recyBitmap(pip2_mask);
                recyBitmap(bg2);


                break;
            // This case has no break, so it falls through into case 2, whose break ends the
            // switch.
            case 3:
                recyBitmap(ballon_frame);
                recyBitmap(ballon_frame2);
                recyBitmap(ballon_frame3);
                recyBitmap(ballon_image);
                recyBitmap(ballon_mask);

            case 2:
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
                recycleList(diamondFrameBitmaps);
                break;
        }
    }


    /**
     * Recycles each non-null bitmap and then empties the list, so no recycled entries stay in it.
     */
    public void recycleList(ArrayList<Bitmap> arrayList) {

        if (arrayList != null) {

            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i) != null) {
                    arrayList.get(i).recycle();
                }
            }
            arrayList.clear();
        }
    }

    @Override
    public void onError() {
        // Tells the user to pick the image again and closes the screen.
        Toast.makeText(this, "please select the image again", Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();


        // Pauses the music while the screen is in the background; onResume starts it again.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the player whenever it is not playing, which also covers a player that was paused
        // in onPause.
        if (this.mediaPlayer != null) {
            if (!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        // Releases the template-specific bitmaps first, then the ones shared by every template.
        recycleBitmaps(position);

        recyBitmap(blurbitmap);
        recyBitmap(sourceBitmap);
        recyBitmap(mask2);
        recyBitmap(shapeframe2);
        recyBitmap(shapeframe5);
        recyBitmap(snow);


    }

    /**
     * Shows the reported frame progress as a percentage, so 42 becomes "42%".
     */
    @Override
    public void onframecapture(int progress) {

        if (textview_percentage != null) {

            textview_percentage.setText(progress + "%");


        }

        System.out.println("hjcvsdj   11111111111  " + progress);
    }

    @Override
    public void onframecapture(File file) {

        System.out.println("hjcvsdj   2222222222  " + file);
        // Only the first reported file is registered and opened; any later calls are ignored.
        if (!video_created) {

            String name = "qqqqqqqqqq";
            // Records the file's title, MIME type and absolute path for the video collection of
            // the media store.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.TITLE, name);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            ContentResolver contentResolver = getContentResolver();
            try {
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // Android 10 and later refuse DATA from apps; the media scanner registers the file.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, null);
            }
            // The flag is set before the delayed hand-off, so a second call that arrives during
            // that second is ignored.
            video_created = true;
            intent(file);

        }
    }
}
