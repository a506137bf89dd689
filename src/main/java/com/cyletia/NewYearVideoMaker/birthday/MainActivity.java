/*
 * Builds a birthday video from the square photo in BirthdayAnims.finalBitmap. One of nineteen
 * animated themes, picked by the "position" extra, plays over a looping preview track.
 * Load_Images2 decodes the theme assets off the main thread, then addPipView shows the view for
 * position + 1. saveViews and getLengthOfCurrView switch on the same number, so the three switches
 * must stay in step. Sticker, text, music and back actions pass through displayInterstitial to
 * passActivity by way of the click code. Saving snapshots total_video_view, lengthens short music
 * by joining copies, and hands the snapshot to the theme view; the two onframecapture callbacks
 * then report progress and open VideoPlayActivity.
 */
package com.cyletia.NewYearVideoMaker.birthday;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

/**
 * Implements View.OnClickListener for the toolbar buttons, ErrorInView through onError, and
 * Interfaceclass through the two onframecapture overloads, one taking a progress number and one a
 * finished file.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ErrorInView, Interfaceclass {
    /**
     * Tag passed to stickerView.addSticker for image stickers from the sticker picker; text
     * stickers from the text editor are added with the tag "text" instead.
     */
    public String                 STICKER_SYMBOL        = "stickerSymbol";
    Animation                     slideDownAnim;
    Animation                     slideUpAnim;
    /**
     * Display width in pixels, read once in onCreate. The photo is scaled to a screenWidth by
     * screenWidth square, and most theme bitmap sizes are fractions of this width.
     */
    int                           screenWidth;
    /**
     * Creation time in milliseconds, used only to name the thumbnail written by saveBitmaps, so
     * one activity instance always writes to one file name.
     */
    long                          startTime;
    /**
     * Display height in pixels, passed to the themes that need it (PipView5, Gietar and BdayView).
     */
    int                           screenHeight;
    LinearLayout                  audioButton;
    LinearLayout                  galleryButton, textButton, stickerButton;
    LinearLayout                  optionsLayout, backLayout;
    ImageView                     loadingImage;
    TextView                      galleryText, textText, audioText, stickerText, titleText;
    StickerView                   stickerView;
    private RelativeLayout        total_video_view;
    ImageView                     frameView;
    private RelativeLayout        mainfront;
    /**
     * Preview player for the current track. createAudio loads the first ringtone into this
     * instance, restartMusic swaps in a new instance for a chosen song, onPause and onResume pause
     * and restart it, and the save flow stops it before the video is built.
     */
    MediaPlayer                   mediaPlayer           = new MediaPlayer();
    public Balloons_Blast         balloons_blast;
    public Cake_Cracker           cake_cracker;
    FallingFlowers                fallingFlowers;
    public Emoji_Animation        emoji_animation;
    public Dancing_Bday           dancing_bday;
    private Gietar                gietar;
    public Love_Butterfly         love_butterfly;
    public Candles_Theme          candles_theme;
    public Text_Swing             text_swing;
    public GiftBox_balloon        giftBox_balloon;
    Text_Masking                  textMasking;
    Flower                        flowerView;
    /**
     * Set to true once a track has started playing in createAudio or restartMusic; a failed start
     * leaves it as it was.
     */
    public boolean                audioadded;
    /**
     * Guard for saveBitmaps, so the thumbnail is written at most once per activity instance no
     * matter how many frames qualify.
     */
    private boolean               save;
    CardView                      saveButton;
    MaskView                      maskView;
    public List<Ringtone>         ringtones;
    /**
     * Non-cancelable rocket loading dialog built by loadDialogWithPercentage; shown while music is
     * joined and while frames are created.
     */
    private Dialog                progressDialog;
    private File                  file;
    private TextView              rocket_text;
    private TextView              textview_percentage;
    /**
     * Set by onframecapture(File) on its first call, so later calls neither insert the video into
     * MediaStore again nor start a second VideoPlayActivity.
     */
    public boolean                video_created;
    /**
     * Request code for CropActivity. onActivityResult rebuilds the photo and the theme view only
     * when this code comes back with RESULT_OK.
     */
    public int                    REQUEST_CODE_CROP_IMAGE = 201;
    BdayView                      bdayView;
    /**
     * Action passActivity runs after the interstitial step: 2 opens the sticker picker, 3 the text
     * editor, 4 the music list and 901 finishes. Any other value, including the initial 0, only
     * runs the transition animation.
     */
    private int                   click;
    /**
     * User photo scaled to a screenWidth square; handed to every theme view and replaced when a
     * new photo is cropped.
     */
    Bitmap                        image;
    /**
     * Zero-based theme index from the intent extra, default 0. The switches add 1, so 0 selects
     * theme 1 and 18 selects theme 19; any other value builds no view.
     */
    int                           position;
    /**
     * Index into frameIds, set by setFrame; 0 means no frame.
     */
    private int                   frame;
    /**
     * Square copy of the photo shown as the background image and handed to MaskView together with
     * scaledImage.
     */
    private Bitmap                bg1;
    Bitmap                        balloon;
    /**
     * Blurred copy of the photo, scaled to a screenWidth square, used by the picture-in-picture
     * themes 1 to 4.
     */
    private Bitmap                blurbitmap;
    private PipView3              pipView3;
    private Bitmap                mask3;
    private Bitmap                shapeframe3;
    private PipView4              pipView4;
    private Bitmap                mask4, mask5;
    private Bitmap                shapeframe4;
    private Bitmap                snow;
    private PipView5              pipView5;
    private Bitmap                mask6;
    private Bitmap                shapeframe6;
    private PipView8              pipView8;
    private Bitmap                shapeframe5;
    /**
     * Starts as the loading picture at a quarter of the width from onCreate. Theme 11 overwrites
     * it in initializeViews before MaskView receives it.
     */
    private Bitmap                bitmap1;
    private Bitmap                bitmap2;
    private Bitmap                bitmap3;
    private Bitmap                bitmap4;
    private Bitmap                bitmap5;
    private Bitmap                scaledImage;
    Bitmap                        tempBitmap;
    /**
     * Snapshot of total_video_view, stickers and text included, taken when saving. saveViews hands
     * it to the theme view's save method or save-mode constructor.
     */
    private Bitmap                frontbitmap;
    Bitmap                        butterflyBack;
    private Bitmap                bird;
    private Bitmap                gitar;
    private Bitmap                stick;
    private Bitmap                balloon2;
    private Bitmap                color_img1;
    Bitmap                        balloonPop, cupCake;
    Bitmap                        cracker1, cracker2, blast1, blast2;
    Bitmap                        plate, candles, cakePiece, cakeBackground;
    private Bitmap                bit;
    ArrayList<Bitmap>             bitmaps;
    private MyApplication         application;
    Bitmap                        arrowBitmap;

    private static final String TAG = "Hello";


    /**
     * Frame overlays chosen through setFrame. Index 0 is never drawn: setFrame clears frameView
     * for it instead of showing bd_frame_none.
     */
    int[]                            frameIds = {
            R.drawable.bd_frame_none,
            R.drawable.f1,
            R.drawable.f2,
            R.drawable.f3,
            R.drawable.f4,
            R.drawable.f133,
            R.drawable.f6,
            R.drawable.f7,
            R.drawable.f8,
            R.drawable.f9,
            R.drawable.f10,
            R.drawable.f11,
            R.drawable.f122,
            R.drawable.f13,
            R.drawable.f14,
            R.drawable.f15
    };

    private int[] rainimages   = {
            R.drawable.bd_raindrops_wallpaper_rainimage1,
            R.drawable.bd_staticraindrop_small,
            R.drawable.bd_staticraindrop_big};
    /**
     * Raindrop pictures for theme 4, decoded at their own size and passed to PipView3.
     */
    ArrayList<Bitmap> rainBitmaps   = new ArrayList<>();
    /**
     * Number of the next frame written by saveimage1; it also identifies the frame kept as the
     * thumbnail.
     */
    int               saveCount2    = 0;
    int[]             flowyIds      = {R.drawable.bd_flowy,
                                           R.drawable.bd_flowy1,
                                           R.drawable.bd_flowy2,
                                           R.drawable.bd_flowy3,
                                           R.drawable.flowy4,
                                           R.drawable.flowy5,
                                           R.drawable.flowy6,
                                           R.drawable.flowy7,
                                           R.drawable.flowy8,
                                           R.drawable.flowy9,
                                           R.drawable.flowy10};
    /**
     * Candle letters for theme 8, each a thirteenth of the width, passed to Candles_Theme.
     */
    public ArrayList<Bitmap>     bitt_arry = new ArrayList<>();
    ArrayList<Bitmap> flowyBitmaps    = new ArrayList<>();
    ArrayList<Bitmap> sunBitmaps      = new ArrayList<>();
    int[]             sunIds          = {
            R.drawable.bd_sun1,
            R.drawable.bd_sun2,
            R.drawable.bd_sun_rays,
            R.drawable.bd_flower,
            R.drawable.bd_flower_circle
    };
    int[]             bgIds           = {
            R.drawable.bd_bg1,
            R.drawable.bd_bg2,
            R.drawable.bd_bg3,
            R.drawable.bd_bg4
    };
    int[] letterIds = {
            R.drawable.bd_h,
            R.drawable.bd_a,
            R.drawable.bd_p,
            R.drawable.bd_pp,
            R.drawable.bd_y,
            R.drawable.bd_b,
            R.drawable.bd_i,
            R.drawable.bd_r,
            R.drawable.bd_t,
            R.drawable.bd_h1,
            R.drawable.bd_d,
            R.drawable.bd_a1,
            R.drawable.bd_y1

    };
    /**
     * Thirty entries with repeated ids. Theme 9 decodes each entry on its own, so emojiBitmaps
     * ends with thirty bitmaps, duplicates included.
     */
    int           emojiIds[] = {R.drawable.bd_emoji_1,
                                   R.drawable.bd_emoji_9,
                                   R.drawable.bd_emoji_1,
                                   R.drawable.bd_emoji_2,
                                   R.drawable.bd_emoji_11,
                                   R.drawable.bd_emoji_222,
                                   R.drawable.bd_emoji_3,
                                   R.drawable.bd_emoji_8,
                                   R.drawable.bd_emoji_3,
                                   R.drawable.bd_emoji_4,
                                   R.drawable.bd_emoji_44,
                                   R.drawable.bd_emoji_444,
                                   R.drawable.bd_emoji_5,
                                   R.drawable.bd_emoji_7,
                                   R.drawable.bd_emoji_55,
                                   R.drawable.bd_emoji_6,
                                   R.drawable.bd_emoji_66,
                                   R.drawable.bd_emoji_33,
                                   R.drawable.bd_emoji_8,
                                   R.drawable.bd_emoji_5,
                                   R.drawable.bd_emoji_7,
                                   R.drawable.bd_emoji_9,
                                   R.drawable.bd_emoji_11,
                                   R.drawable.bd_emoji_222,
                                   R.drawable.bd_emoji_7,
                                   R.drawable.bd_emoji_77,
                                   R.drawable.bd_emoji_7,
                                   R.drawable.bd_emoji_44,
                                   R.drawable.bd_emoji_5,
                                   R.drawable.bd_emoji_444
    };
    int           dancingIds[]      = {
            R.drawable.bd_dancing_1,
            R.drawable.bd_dancing_2,
            R.drawable.bd_dancing_3,
            R.drawable.bd_dancing_4,
    };
    int           balloonIds[]      = {
            R.drawable.bd_ballon1,
            R.drawable.bd_ballon2,
            R.drawable.bd_ballon3,
    };
    int           giftIds[]         = {
            R.drawable.bd_gift1,
            R.drawable.bd_gift2,
            R.drawable.bd_gift3

    };
    ArrayList<Bitmap> bgBitmaps         = new ArrayList<>();
    ArrayList<Bitmap> emojiBitmaps      = new ArrayList<>();
    ArrayList<Bitmap> dancingBitmaps    = new ArrayList<>();
    ArrayList<Bitmap> balloonBitmaps    = new ArrayList<>();
    ArrayList<Bitmap> giftBitmaps       = new ArrayList<>();
    /**
     * Shared confetti pieces, loaded once per Load_Images2 run whatever the theme; themes 4, 9,
     * 12, 15 and 16 pass this list to their views.
     */
    ArrayList<Bitmap> confettiBitmaps   = new ArrayList<>();
    ArrayList<Bitmap> leafBitmaps       = new ArrayList<>();
    MediaPlayer       unusedPlaceholder;
    ArrayList<Bitmap> butterflyBitmaps  = new ArrayList<>();
    int               flowerEmojiIds[]  = {
            R.drawable.bd_floweremoji2,
            R.drawable.bd_floweremoji1,
            R.drawable.bd_rose,
            R.drawable.bd_flowergift,
    };
    int               butterflyIds[]    = {
            R.drawable.bd_bfl1,
            R.drawable.bd_bfl2,
            R.drawable.bd_bfl3,
            R.drawable.bd_bfl4,
            R.drawable.bd_bfl5,
            R.drawable.bd_bfl6,
            R.drawable.bd_bfl7,
            R.drawable.bd_bfl8,
    };
    ArrayList<Bitmap> flowerEmojiBitmaps = new ArrayList<>();
    int               guitarIds[]       = {
            R.drawable.bd_gitar_h,
            R.drawable.bd_gitar_a,
            R.drawable.bd_gitar_p,
            R.drawable.bd_gitar_pp,
            R.drawable.bd_gitar_y,
            R.drawable.bd_gitar_b,
            R.drawable.bd_gitar_i,
            R.drawable.bd_gitar_r,
            R.drawable.bd_gitar_t,
            R.drawable.bd_gitar_hh,
            R.drawable.bd_gitar_d,
            R.drawable.bd_gitar_aa,
            R.drawable.bd_gitar_yy
    };
    /**
     * Thirteen letter pictures, each a seventh of the width, loaded for every theme; themes 3 and
     * 7 use them.
     */
    ArrayList<Bitmap> letterBitmaps   = new ArrayList<>();
    /**
     * Guitar letters for theme 6, each a ninth of the width.
     */
    private ArrayList<Bitmap> arrayList1  = new ArrayList<>();
    /**
     * Five unscaled music-note pictures for theme 6, with bd_music3 appearing twice.
     */
    private ArrayList<Bitmap> confetti2   = new ArrayList<>();
    /**
     * Music-note pictures for theme 6, scaled to a fifth of the width by width / 2.9.
     */
    private ArrayList<Bitmap> music_bitmpas=new ArrayList<>();
    int    musicIds[]                  = {
            R.drawable.bd_music1,
            R.drawable.bd_music2,
            R.drawable.bd_music3,
            R.drawable.bd_music4
    };
    ArrayList<Bitmap> flowerBitmaps   = new ArrayList<>();
    int               flowerIds[]     = {
            R.drawable.bd_flower_h,
            R.drawable.bd_flower_a,
            R.drawable.bd_flower_p,
            R.drawable.bd_flowerp1,
            R.drawable.bd_flower_y,
            R.drawable.bd_flower_b,
            R.drawable.bd_flower_i,
            R.drawable.bd_flower_r,
            R.drawable.bd_flower_t,
            R.drawable.bd_flower_h1,
            R.drawable.bd_flower_d,
            R.drawable.bd_flower_a1,
            R.drawable.bd_flower_y1
    };
    int               candleIds[]     = {
            R.drawable.bd_candle_letter1,
            R.drawable.bd_candle_letter2,
            R.drawable.bd_candle_letter3,
            R.drawable.bd_candle_letter4,
            R.drawable.bd_candle_letter5,
            R.drawable.bd_candle_letter6,
            R.drawable.bd_candle_letter7,
            R.drawable.bd_candle_letter13,
            R.drawable.bd_candle_letter8,
            R.drawable.bd_candle_letter9,
            R.drawable.bd_candle_letter12,
            R.drawable.bd_candle_letter10,
            R.drawable.bd_candle_letter11
    };
    /**
     * Confetti pieces for theme 1, with generated shapes at 20 pixels rather than the shared 15.
     */
    ArrayList<Bitmap> pipBitmaps     = new ArrayList<>();
    /**
     * Two pictures for theme 3, passed to PipView5.
     */
    ArrayList<Bitmap> mugguBitmaps   = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_activity_main_222);

        // The banner is created in code and added to R.id.frameLayout; its size comes from
        // getAdSize before the request loads.
        FrameLayout container = findViewById(R.id.frameLayout);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getString(R.string.banner_id));
        container.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_id))
                .build();
        AdSize adSize = getAdSize();
        // Set the banner ad size.
        adView.setAdSize(adSize);
        // Load the banner ad.
        adView.loadAd(adRequest);
        // When the device is offline, the banner container is hidden, but the ad request above has
        // already been issued.
        if (!NativeAdsUtils.isOnline(getApplicationContext())){
            container.setVisibility(View.GONE);
        }
        application = MyApplication.getInstance();
        // The ringtone list must have at least one entry, because createAudio(0) below reads its
        // first element outside its try block.
        ringtones = RingtoneHelper.getAllRingtones(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        startTime = System.currentTimeMillis();
        slideDownAnim= AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.birthday_slide_down);
        slideUpAnim= AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.birthday_slide_up);
        optionsLayout = findViewById(R.id.options_lay);
        titleText = findViewById(R.id.title_text);
        galleryButton = findViewById(R.id.change_gal_img);
        textButton = findViewById(R.id.text_stickers);
        stickerButton = findViewById(R.id.sticker_button);
        audioButton = findViewById(R.id.audio_button);
        final ImageView backgroundView = findViewById(R.id.image_bg);
        saveButton = findViewById(R.id.save_select2);
        backLayout = findViewById(R.id.back);
        galleryText = findViewById(R.id.gallery_text);
        textText = findViewById(R.id.text_text);
        audioText = findViewById(R.id.audio_text);
        stickerText = findViewById(R.id.sticker_text);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"CaviarDreams.ttf");
        titleText.setTypeface(typeface);
        galleryText.setTypeface(typeface);
        textText.setTypeface(typeface);
        audioText.setTypeface(typeface);
        stickerText.setTypeface(typeface);

        // BirthdayAnims.finalBitmap must already hold the photo; a null there makes
        // createScaledBitmap throw and onCreate fails. bg1 and scaledImage are separate square
        // copies of the scaled image, kept for the background and for MaskView.
        image = Bitmap.createScaledBitmap(BirthdayAnims.finalBitmap, screenWidth, screenWidth, true);
        bg1 = Bitmap.createScaledBitmap(image, screenWidth, screenWidth, true);
        scaledImage = Bitmap.createScaledBitmap(image, screenWidth, screenWidth, true);
        backgroundView.setImageBitmap(bg1);
        // The blur runs on the scaled photo with radius 25 and the result is rescaled back to a
        // screenWidth square, so it lines up with the photo in the picture-in-picture themes.
        blurbitmap = Constants.fastblur(image, 25f, getApplicationContext());
        blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
        // A quarter of the width on each side, e.g. 270 × 270 on a 1080-pixel screen.
        bitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_loading), screenWidth / 4, screenWidth / 4, true);
        // Copies the first bundled ringtone to the temp audio folder, makes it the application's
        // music data and starts it looping as the preview track.
        createAudio(0);
        // The dialog is only built here; saveViews and createFinalMusicFile show it later.
        loadDialogWithPercentage();

        position=getIntent().getIntExtra("position",0);

        stickerView = findViewById(R.id.sticker_view);
        // Stickers start unlocked so new ones can be moved and resized right away.
        stickerView.setLocked(false);
        stickerView.setEditInterface(
                new StickerView.EditInterface() {
                    @Override
                    public void onEdit(boolean isLocked, Sticker sticker) {
                        if (isLocked) {
                            stickerView.getStickerCount();
                        }
                    }
                });

        frameView = (ImageView) findViewById(R.id.frame_view);


        saveButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        bitmaps = new ArrayList<>();

        RelativeLayout galleryLayout = findViewById(R.id.gallery_imagelay);
        // The gallery image area is fixed to the output video size from MyApplication and
        // centered; -1 is the value RelativeLayout uses for a true rule.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        galleryLayout.setLayoutParams(layoutParams);

        mainfront = findViewById(R.id.mainfront);

        total_video_view =(RelativeLayout) findViewById(R.id.total_video_view);

        emojiBitmaps = new ArrayList<>();

        // A tap on the video area outside a sticker deselects stickers through disableall.
        total_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();

            }
        });


        // Asset loading starts last, after every view is bound, because its onPostExecute calls
        // addPipView, which needs mainfront and the scaled bitmaps from above.
        new Load_Images2().execute(position);

    }

    private AdSize getAdSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to density-independent pixels, as the adaptive banner call expects;
        // e.g. 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Returns a track length in milliseconds for a raw resource id (Integer), a path (String) or a
     * File, using a throwaway MediaPlayer released in finally. Any failure yields 0: a null
     * object, an unreadable file, or a type not listed, since prepare then fails with no data
     * source.
     */
    public static long getDurationOfSound(Context context, Object obj) {
        long duration = 0;
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            Class type = obj.getClass();
            if (type == Integer.class) {
                // A raw resource sits inside the package, so it is read through a descriptor with
                // its start offset and length rather than a path.
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((Integer) obj);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (type == String.class) {
                mMediaPlayer.setDataSource((String) obj);
            } else if (type == File.class) {
                mMediaPlayer.setDataSource(((File) obj).getAbsolutePath());
            }
            mMediaPlayer.prepare();
            duration = mMediaPlayer.getDuration();
        } catch (Exception e) {
        } finally {
            mMediaPlayer.release();
        }
        return duration;
    }

    /**
     * Copies assets/ringtones/ plus the file name of the chosen ringtone to temp1.mp4 in
     * TEMP_DIRECTORY_AUDIO, registers it as the current music data and plays it looping. Returns
     * true on success and false on any exception inside the try, leaving audioadded unchanged. The
     * list lookup happens before the try, so an index outside the list is not turned into false.
     */
    private boolean createAudio(int position) {
        Constants.TEMP_DIRECTORY_AUDIO.mkdirs();
        File file4 = new File(Constants.TEMP_DIRECTORY_AUDIO, "temp1.mp4");
        // Any old temp file is removed first, so the copy starts from an empty file.
        if (file4.exists()) {
            Constants.deleteFile(file4);
        }
        String filename = "ringtones/" + ringtones.get(position).getAudioFilename();
        try {
            InputStream in = getAssets().open(filename);
            FileOutputStream out = new FileOutputStream(file4);
            // Copies in 1024-byte chunks; read returns -1 at the end, which stops the loop.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // The music data is recorded before playback starts, so the save step points at this
            // file even if playback setup fails afterwards.
            MyApplication.getInstance().createMusicData(file4.toString());
            // The field player is still fresh here, since onCreate is the only caller, so
            // setDataSource is valid without a reset.
            mediaPlayer.setDataSource(file4.toString());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            audioadded = true;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds, without showing it, the non-cancelable rocket dialog, and keeps its title text,
     * spinning image and percentage text so saveViews and onframecapture can update them.
     */
    private void loadDialogWithPercentage() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressDialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.bd_rocket_loading);

        rocket_text = progressDialog.findViewById(R.id.rocket_text);
        loadingImage = progressDialog.findViewById(R.id.imageload);
        textview_percentage = progressDialog.findViewById(R.id.textview);
        progressDialog.setCancelable(false);
    }

    /**
     * Progress callback: shows frameCount followed by a percent sign, e.g. 42 becomes "42%". The
     * null check covers a call before the dialog views exist.
     */
    @Override
    public void onframecapture(int frameCount) {
        if (textview_percentage != null) {
            textview_percentage.setText(frameCount + "%");
        }
        System.out.println("hjcvsdj   11111111111  "+frameCount);
    }

    /**
     * Posts on a Handler bound to the calling thread's looper and waits one second. It then stores
     * the file, opens VideoPlayActivity with the absolute path in EXTRA_TEXT, resets
     * MyApplication.progress to 0 and closes this activity.
     */
    private void intent(final File file) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.file = file;

                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, MainActivity.this.file.getAbsolutePath());

                startActivity(intent);
                MyApplication.progress = 0;
                finish();

            }
        }, 1000);
    }

    /**
     * Decodes bitmaps in doInBackground and builds the theme view in onPostExecute on the main
     * thread; the single parameter is the zero-based theme position. Shared sets are filled only
     * while empty, but the per-theme lists in initializeViews are appended without that check, so
     * one run per activity is assumed.
     */
    public class Load_Images2 extends AsyncTask<Integer, Void, Void> {

        private Integer index_present = 0;

        @Override
        protected void onPreExecute() {
            System.out.println("vcjhcvsd    onPreExecute ");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            index_present = params[0];

            // The shared balloon is a seventh of the width by width / 3.9, e.g. 154 × 276 on a
            // 1080-pixel screen; themes 2, 3, 4, 7 and 10 use it.
            if (balloon == null) {

                balloon = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1);
                balloon = Bitmap.createScaledBitmap(balloon, screenWidth / 7, (int) (screenWidth / 3.9f), true);
            }
            // Eight pieces: five drawables and three generated 15-pixel shapes (circle, square and
            // equilateral triangle) in red, cyan and green.
            if (confettiBitmaps != null && confettiBitmaps.size() == 0) {
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_1));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_2));
                confettiBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
                confettiBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
                confettiBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_4));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_3));
                confettiBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_5));

            }

            // Thirteen letters, each a seventh of the width, e.g. 154 × 154 at 1080 pixels.
            if (letterBitmaps != null && letterBitmaps.size() == 0) {
                for (int letterIds1 : letterIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), letterIds1);
                    bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 7, screenWidth / 7, true);
                    letterBitmaps.add(bitmap);
                }
            }
            // Eight butterflies, each a tenth of the width, used by themes 5 and 17.
            if (butterflyBitmaps != null && butterflyBitmaps.size() == 0) {


                for (int butterflyIds1 : butterflyIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), butterflyIds1);
                    bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 10, screenWidth / 10, true);
                    butterflyBitmaps.add(bitmap);
                }
            }


            // Theme-specific assets are loaded after the shared ones, still on the background
            // thread.
            initializeViews(params[0]);


            return null;
        }

        /**
         * Decodes only what the chosen theme needs, switching on position + 1 so the case numbers
         * match addPipView and saveViews. Theme 7 loads nothing extra because BdayView uses only
         * the shared letters and balloon; positions outside 0 to 18 load nothing.
         */
        private void initializeViews(Integer position) {
            switch (position + 1) {
                case 1: {

                    mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3_mask);
                    shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3);
                    // Mask and frame get the same size, half the width by width / 1.15 (540 × 939
                    // at 1080 pixels), so the mask lines up with its frame.
                    mask4 = Bitmap.createScaledBitmap(mask4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    snow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_snow);
                    // Width / 4.8 on each side, e.g. 225 × 225 at 1080 pixels.
                    snow = Bitmap.createScaledBitmap(snow, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);
                    pipBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_1));
                    pipBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_confetti_3));
                    pipBitmaps.add(createCircleBitmap(0xFFEA1028, 20, new Paint()));
                    pipBitmaps.add(createSquareBitmap(0xFF59F2E8, 20, new Paint()));
                    pipBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 20, new Paint()));
                    pipBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon));
                    pipBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_paper));
                    pipBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon));
                }
                break;
                case 2: {
                    shapeframe5 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5);
                    // The frame is scaled twice; only the second size counts, width / 1.6 square,
                    // e.g. 675 × 675 at 1080 pixels. The mask below goes through the same two
                    // steps so both end at the same size.
                    shapeframe5 = Bitmap.createScaledBitmap(shapeframe5, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);
                    shapeframe5 = Bitmap.createScaledBitmap(shapeframe5, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                    mask5 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5_mask);
                    mask5 = Bitmap.createScaledBitmap(mask5, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);
                    mask5 = Bitmap.createScaledBitmap(mask5, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                }
                break;
                case 3: {
                    mask6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_mask1);
                    // Mask and frame for theme 3 share the width / 1.6 square size.
                    mask6 = Bitmap.createScaledBitmap(mask6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                    shapeframe6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_frame1);
                    shapeframe6 = Bitmap.createScaledBitmap(shapeframe6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
                    mugguBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_muggu1));
                    mugguBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_muggu2));
                }
                break;
                case 4: {
                    mask3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_fog_mage);
                    shapeframe3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_hand);
                    // The fog mask fills the photo square, while the hand picture is width / 2.29
                    // wide and full width tall, e.g. 471 × 1080.
                    mask3 = Bitmap.createScaledBitmap(mask3, screenWidth, screenWidth, true);
                    shapeframe3 = Bitmap.createScaledBitmap(shapeframe3, (int) (screenWidth / 2.29f), screenWidth, true);

                    // Raindrops are kept at their decoded size.
                    for (int rainimag : rainimages) {
                        Bitmap bitmaprain = BitmapFactory.decodeResource(getResources(), rainimag);
                        rainBitmaps.add(bitmaprain);
                    }
                }
                break;
                case 5: {
                    butterflyBack = BitmapFactory.decodeResource(getResources(), R.drawable.bd_butterflyback);
                    butterflyBack = Bitmap.createScaledBitmap(butterflyBack, screenWidth, screenWidth, true);
                }
                break;

                case 6: {
                    gitar = BitmapFactory.decodeResource(getResources(), R.drawable.bd_geitar);
                    stick = BitmapFactory.decodeResource(getResources(), R.drawable.bd_stick);
                    gitar = Bitmap.createScaledBitmap(gitar, screenWidth / 2, screenWidth / 2, true);
                    stick = Bitmap.createScaledBitmap(stick, screenWidth / 3, screenWidth / 3, true);

                    // Thirteen guitar letters, each a ninth of the width, e.g. 120 × 120 at 1080
                    // pixels.
                    for (int guitarId : guitarIds) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), guitarId);
                        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 9, screenWidth / 9, true);
                        arrayList1.add(bitmap);
                    }
                    confetti2.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music1));
                    confetti2.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music2));
                    confetti2.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music3));
                    confetti2.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music4));
                    confetti2.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_music3));

                    // Four notes at a fifth of the width by width / 2.9, e.g. 216 × 372 at 1080
                    // pixels.
                    for (int id:musicIds){
                        Bitmap bitmap=BitmapFactory.decodeResource(getResources(),id);
                        bitmap=Bitmap.createScaledBitmap(bitmap,screenWidth/5,(int)(screenWidth/2.9f),true);
                        music_bitmpas.add(bitmap);
                    }
                    // balloon2 is built from bd_music3 at the same size as the entries of
                    // music_bitmpas.
                    balloon2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_music3);
                    balloon2 = Bitmap.createScaledBitmap(balloon2, screenWidth / 5, (int) (screenWidth / 2.9f), true);
                }
                break;
                case 7: {
                }
                break;

                case 8: {
                    Bitmap bitmap;

                    for (int candleIds1 : candleIds) {
                        bitmap = BitmapFactory.decodeResource(getResources(), candleIds1);
                        // Width is a thirteenth of the screen so thirteen letters fit across (83
                        // pixels each at 1080); the height keeps the decoded height.
                        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 13, bitmap.getHeight(), true);
                        bitt_arry.add(bitmap);
                    }

                    color_img1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candles_back);
                    color_img1 = Bitmap.createScaledBitmap(color_img1, screenWidth, screenWidth, true);


                }
                break;
                case 9: {
                    Bitmap bitmap;
                    int resId_;
                    // Each of the thirty entries is decoded and scaled to a fifth of the width,
                    // e.g. 216 × 216 at 1080 pixels.
                    for (int resId : emojiIds) {
                        resId_ = resId;
                        bitmap = BitmapFactory.decodeResource(getResources(), resId_);
                        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 5, screenWidth / 5, true);
                        emojiBitmaps.add(bitmap);
                    }
                }

                break;

                case 10: {
                    // The popped-balloon picture is kept at its decoded size.
                    balloonPop = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon_pop);
                }
                break;
                case 11: {
                    bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_s323);
                    bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
                    bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
                    bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_ballon);
                    bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);

                    // The two heart pictures are two thirds of the width square, the balloon a
                    // tenth, and bd_s323 a fifth (0.05 × 4), e.g. 720, 108 and 216 pixels at 1080.
                    bitmap2 = Bitmap.createScaledBitmap(bitmap2, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                    bitmap3 = Bitmap.createScaledBitmap(bitmap3, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                    bitmap4 = Bitmap.createScaledBitmap(bitmap4, (int) (screenWidth / 10.f), (int) (screenWidth / 10.f), true);
                    bitmap5 = Bitmap.createScaledBitmap(bitmap5, (int) (screenWidth * 0.05f * 4), (int) (screenWidth * 0.05f * 4), true);
                }
                break;
                case 12: {
                    Bitmap bitmap;
                    for (int i = 0; i < balloonIds.length; i++) {
                        bitmap = BitmapFactory.decodeResource(getResources(), balloonIds[i]);
                        // The second balloon is wider than the others, width / 4.5 against width /
                        // 5 (240 against 216 at 1080 pixels); heights stay as decoded.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (i == 1) ? (int) (screenWidth / 4.5f) : screenWidth / 5, bitmap.getHeight(), true);
                        balloonBitmaps.add(bitmap);
                    }

                    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_arrow);

                    for (int i = 0; i < giftIds.length; i++) {
                        bitmap = BitmapFactory.decodeResource(getResources(), giftIds[i]);
                        // Gifts are a fifth of the width tall; the second is width / 4.7 wide (229
                        // at 1080) and the rest a fifth (216).
                        bitmap = Bitmap.createScaledBitmap(bitmap, (i == 1) ? (int) (screenWidth / 4.7f) : screenWidth / 5, screenWidth / 5, true);
                        giftBitmaps.add(bitmap);
                    }
                }

                break;
                case 13: {
                    plate = BitmapFactory.decodeResource(getResources(), R.drawable.bd_plate);
                    // The plate spans the full width and keeps its decoded height; the cake piece
                    // spans two thirds of the width.
                    plate = Bitmap.createScaledBitmap(plate, screenWidth, plate.getHeight(), true);

                    cakePiece = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_piece);
                    cakePiece = Bitmap.createScaledBitmap(cakePiece, (int) (screenWidth / 1.5f), cakePiece.getHeight(), true);

                    cakeBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cakeback);
                    cakeBackground = Bitmap.createScaledBitmap(cakeBackground, screenWidth, screenWidth, true);

                    // Candles are kept at their decoded size.
                    candles = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candels);
                }
                break;
                case 14: {
                    cupCake = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cup_cake);
                    cracker2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker2);
                    cracker1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker1);
                    blast1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast1);
                    blast2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast2);
                }
                break;
                case 15: {
                    Bitmap bitmap;
                    for (int dancingId : dancingIds) {
                        bitmap = BitmapFactory.decodeResource(getResources(), dancingId);
                        // Each dancing frame is width / 1.2 by width / 2.3, e.g. 900 × 469 at 1080
                        // pixels.
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                (int) (screenWidth / 1.2f),
                                (int) (screenWidth / 2.3f), true);
                        dancingBitmaps.add(bitmap);
                    }
                }
                break;
                case 16: {
                    bit = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shader_img);
                }
                break;
                case 17: {
                    bird = BitmapFactory.decodeResource(getResources(), R.drawable.bd_bird);
                    Bitmap bitmap;
                    // Backgrounds, sun pictures and the bird are kept at their decoded sizes.
                    for (int bgid : bgIds) {
                        bitmap = BitmapFactory.decodeResource(getResources(), bgid);
                        bgBitmaps.add(bitmap);
                    }

                    for (int sunId : sunIds) {
                        bitmap = BitmapFactory.decodeResource(getResources(), sunId);
                        sunBitmaps.add(bitmap);
                    }
                }
                break;
                case 18: {
                    Bitmap bitmap;
                    int resId_;
                    for (int flowerEmojiId : flowerEmojiIds) {
                        resId_ = flowerEmojiId;
                        bitmap = BitmapFactory.decodeResource(getResources(), resId_);
                        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 5, screenWidth / 5, true);
                        flowerEmojiBitmaps.add(bitmap);
                    }

                    // Eight pieces, leaves plus the same three generated 15-pixel shapes as the
                    // shared confetti.
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf1));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf3));
                    leafBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
                    leafBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
                    leafBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf3));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf2));
                    leafBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bd_leaf1));
                }
                break;
                case 19: {
                    Bitmap bitmap;
                    for (int flowyIds :
                            flowyIds) {
                        tempBitmap = BitmapFactory.decodeResource(getResources(), flowyIds);
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, screenWidth / 4, screenWidth / 4, true);
                        flowyBitmaps.add(tempBitmap);
                        System.out.println("svhjcvsd    ");
                    }
                    for (int flowerId : flowerIds) {
                        bitmap = BitmapFactory.decodeResource(getResources(), flowerId);
                        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 7, screenWidth / 7, true);
                        flowerBitmaps.add(bitmap);
                    }
                }
                break;

            }
        }

        /**
         * Runs on the main thread after decoding, so adding the view to mainfront is allowed here.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            addPipView();

        }



    }




    /**
     * Clears mainfront and adds the preview view for position + 1, built from the bitmaps
     * initializeViews loaded and the current image and blurbitmap. Views with a save flag get
     * false here and true in saveViews. Theme 5, 11 and 13 views are not kept in fields, because
     * saveViews builds fresh ones for them. Called again after a new crop, so each call replaces
     * the old view completely.
     */
    private void addPipView() {
        mainfront.removeAllViews();
        switch (position + 1) {
            case 1: {
                pipView4 = new PipView4(this, screenWidth, image, blurbitmap, mask4, shapeframe4, snow, null, pipBitmaps, false);
                mainfront.addView(pipView4);
            }
            break;
            case 2: {
                System.out.println("bvdfjbvdfk   1111111");
                pipView8 = new PipView8(this, image, blurbitmap, shapeframe5, screenWidth, balloon, false, mask5);
                mainfront.addView(pipView8);
            }
            break;
            case 3: {
                pipView5 = new PipView5(this, screenWidth, image, blurbitmap, mask6, shapeframe6, null, balloon, letterBitmaps, false, mugguBitmaps,screenHeight);
                mainfront.addView(pipView5);
            }
            break;
            case 4: {
                pipView3 = new PipView3(this, screenWidth, image, blurbitmap, mask3, shapeframe3, rainBitmaps, balloon, false, confettiBitmaps);
                mainfront.addView(pipView3);
            }
            break;
            case 5: {
                // The photo is passed twice, once for each of the two image slots Love_Butterfly
                // takes.
                mainfront.addView(new Love_Butterfly(this, screenWidth, image, image, butterflyBitmaps, butterflyBack, false, null));
            }
            break;
            case 6: {

                gietar = new Gietar(this, screenHeight, screenWidth, image, gitar, stick, arrayList1, confetti2, balloon2,music_bitmpas);
                mainfront.addView(gietar);
            }
            break;
            case 7: {
                bdayView = new BdayView(this, letterBitmaps, screenWidth, screenHeight, image, balloon);
                mainfront.addView(bdayView);
            }
            break;

            case 8: {
                candles_theme = new Candles_Theme(this, bitt_arry, image, screenWidth, color_img1);
                mainfront.addView(candles_theme);
            }
            break;
            case 9: {
                emoji_animation = new Emoji_Animation(this, screenWidth, image, emojiBitmaps, confettiBitmaps);
                mainfront.addView(emoji_animation);
            }
            break;
            case 10: {
                balloons_blast = new Balloons_Blast(this, image, balloon, screenWidth, balloonPop);
                mainfront.addView(balloons_blast);
            }
            break;
            case 11: {
                // MaskView receives the loading or arrow pictures, bg1 and scaledImage; null
                // stands for the snapshot, which only the save-mode copy in saveViews gets.
                mainfront.addView(new MaskView(this, bitmap1, bg1, screenWidth, bitmap2, bitmap3, bitmap4, bitmap5, scaledImage, false, null));
            }
            break;
            case 12: {
                giftBox_balloon = new GiftBox_balloon(this, image, balloonBitmaps, giftBitmaps, screenWidth, arrowBitmap, confettiBitmaps);
                mainfront.addView(giftBox_balloon);
            }
            break;
            case 13: {
                Cake_Formation cake_formation = new Cake_Formation(this, screenWidth, plate, cakePiece, candles, image, cakeBackground, false, null);
                mainfront.addView(cake_formation);
            }
            break;
            case 14: {
                cake_cracker = new Cake_Cracker(this, image, cupCake, cracker1, cracker2, blast1, blast2, screenWidth);
                mainfront.addView(cake_cracker);
            }
            break;
            case 15: {
                dancing_bday = new Dancing_Bday(this, screenWidth, image, dancingBitmaps, confettiBitmaps);
                mainfront.addView(dancing_bday);
            }
            break;
            case 16: {
                textMasking = new Text_Masking(this, image, bit, screenWidth, confettiBitmaps);
                mainfront.addView(textMasking);
            }
            break;
            case 17: {
                text_swing = new Text_Swing(this, image, bgBitmaps, screenWidth, bird, sunBitmaps, butterflyBitmaps);
                mainfront.addView(text_swing);
            }
            break;

            case 18: {
                flowerView = new Flower(this, screenWidth, image, flowerEmojiBitmaps, leafBitmaps);
                mainfront.addView(flowerView);
            }
            break;
            case 19: {
                fallingFlowers = new FallingFlowers(this, image, screenWidth, flowyBitmaps, flowerBitmaps);
                mainfront.addView(fallingFlowers);

            }
            break;

        }
    }

    /**
     * Finished-video callback: registers the file with MediaStore as an mp4 video, then schedules
     * the move to VideoPlayActivity. Only the first call acts.
     */
    @Override
    public void onframecapture(File file) {

        System.out.println("hjcvsdj   222222222222");
        if (!video_created) {

            // Three columns are set: title, MIME type and the absolute file path.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.TITLE, "qqqqqqqqqq");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            try {
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // Android 10 and later refuse DATA from apps; the media scanner registers the file.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, null);
            }
            video_created = true;
            // The next screen opens one second later through intent.
            intent(file);
        }
    }


    /**
     * Makes a track path the application's current MusicData, with its duration in milliseconds
     * from getDurationOfSound (0 if unreadable) and the title "temp". createFinalMusicFile calls
     * it from its background thread with the joined file.
     */
    public void createMusicData(String tempMusicPath) {
        MusicData musicData = new MusicData();
        musicData.track_data = tempMusicPath;
        musicData.track_duration = getDurationOfSound(this, new File(tempMusicPath));
        musicData.track_Title = "temp";
        MyApplication.getInstance().setMusicData(musicData);
    }

    /**
     * Routes toolbar taps. Every action except back first calls disableall so no sticker stays
     * selected; sticker, text and audio only set click and leave the rest to displayInterstitial.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.save_select2:{
                // The save work runs when the bounce animation ends, so the snapshot is taken
                // after the button has finished moving.
                Animation animation= AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.birthday_bounce_anim);
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        disableall();
                total_video_view.setDrawingCacheEnabled(true);//create screen capture on total_video_view
                // The cached bitmap is copied with createBitmap before the cache is disabled,
                // because disabling drawing cache releases the cached bitmap.
                frontbitmap = Bitmap.createBitmap(total_video_view.getDrawingCache());
                total_video_view.setDrawingCacheEnabled(false);
                mediaPlayer.stop();//stop the preview audio before the video is built


                // With no music data the path stays null, new File(null) throws
                // NullPointerException, and the catch below goes straight to saveViews.
                String trackpath = null;
                if (MyApplication.getInstance().getMusicData() != null) {
                    trackpath = MyApplication.getInstance().getMusicData().track_data;
                }
                File f007 = new File(Constants.APP_DIRECTORY, "dummy.mp3");
                if (f007.exists())
                    f007.delete();

                // repeat the track until it covers the length of the current view
                try {
                    // Milliseconds become whole seconds, e.g. 7500 becomes 7. A track under one
                    // second gives 0, the division below throws ArithmeticException, and the catch
                    // again falls back to saveViews.
                    float songduration = (float) MainActivity.getDurationOfSound(MainActivity.this, new File(trackpath));
                    songduration = (float) (songduration / 1000.0);
                    int song_int = (int) songduration;
                    // The theme length comes from the one-based theme number.
                    int view_length = getLengthOfCurrView(position +1, song_int);
                    // Worked case: a 7-second track with an 18-second theme gives num 2, so three
                    // copies are joined into about 21 seconds, enough to cover the theme. A track
                    // at least as long as the theme skips joining and saves at once.
                    int num = (view_length) / song_int;
                    if (song_int < view_length) {
                        File[] sampleFiles;
                        File file;

                        if (num == 0) {
                            sampleFiles = new File[num];
                        } else {
                            sampleFiles = new File[num + 1];
                        }
                        for (int s1 = 0; s1 < sampleFiles.length; s1++) {
                            sampleFiles[s1] = new File(trackpath);
                        }
                        // The copies are joined into dummy.mp3 under APP_DIRECTORY;
                        // createFinalMusicFile makes it the music data and calls saveViews when
                        // finished.
                        file = new File(Constants.APP_DIRECTORY, "dummy.mp3");
                        if (file.exists())
                            file.delete();
                        createFinalMusicFile(file, sampleFiles);
                    } else {
                        System.out.println("bdfhvjdf   2222222222222");
                        saveViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("bdfhvjdf   333333333");
                    saveViews();
                }
            }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
                v.startAnimation(animation);
            }

            break;
            case R.id.change_gal_img: {
                disableall();
                try {
                    // Opens the gallery with request code 700. If no activity handles ACTION_PICK,
                    // the catch falls back to a chooser over GET_CONTENT for any image type.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 700);
                } catch (Exception e) {
                    Intent intent0 = new Intent();
                    intent0.setType("image/*");
                    intent0.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent0, "Select Picture"), 700);
                }
            }
            break;
            case R.id.sticker_button: {
                disableall();
                // Sticker picker, after the interstitial step.
                click = 2;
                displayInterstitial();

            }
            break;
            case R.id.text_stickers: {
                disableall();
                // Text editor, after the interstitial step.
                click = 3;
                displayInterstitial();


            }
            break;

            case R.id.audio_button: {
            disableall();
            // Music list, after the interstitial step.
            click=4;
            displayInterstitial();
            break;
            }
            case R.id.back:
                onBackPressed();
                break;
        }

    }

    /**
     * Maps the one-based theme number to the video length in seconds, between 12 and 24. A number
     * with no case returns length_seconds, so the caller sees the song as long enough and skips
     * joining.
     */
    private int getLengthOfCurrView(int current_view, int length_seconds) {
        int return_length = length_seconds;
        switch (current_view) {
            case 1:
                return_length = 12;
                break;
            case 2:
                return_length = 20;
                break;
            case 3:
                return_length = 12;
                break;
            case 4:
                return_length = 12;
                break;
            case 5:
                return_length = 18;
                break;
            case 6:
                return_length = 18;
                break;
            case 7:
                return_length = 18;
                break;
            case 8:
                return_length = 18;
                break;
            case 9:
                return_length = 18;
                break;
            case 10:
                return_length = 18;
                break;
            case 11:
                return_length = 18;
                break;
            case 12:
                return_length = 22;
                break;
            case 13:
                return_length = 20;
                break;
            case 14:
                return_length = 24;
                break;
            case 15:
                return_length = 18;
                break;
            case 16:
                return_length = 18;
                break;
            case 17:
                return_length = 18;
                break;
            case 18:
                return_length = 18;
                break;
            case 19:
                return_length = 18;
                break;
        }
        return return_length;
    }

    /**
     * Back goes through the interstitial step with click 901, so passActivity finishes the
     * activity, after the ad closes if one is shown.
     */
    @Override
    public void onBackPressed() {
        click=901;
        displayInterstitial();
    }

    /**
     * Called on every return from the music list, whatever the result. Marks the audio as chosen
     * from storage, pauses the current player and starts a new looping player on the path in the
     * application's music data. With no music data nothing new plays; errors are only printed.
     */
    private void restartMusic() {

        application.isFromSdCardAudio = true;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
        MusicData musicData = application.getMusicData();
        if (musicData != null) {
            try {
                //to start mediaplayer audio media play audio music
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(musicData.track_data);
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                audioadded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the thumbnail as Image-<startTime>.jpg in the hidden .Thumbs folder under external
     * storage, replacing an old file of that name. The save flag is set even when writing fails,
     * so no retry follows.
     */
    private void saveBitmaps(Bitmap bitmap) {
        if (!save) {
            String root = Environment.getExternalStorageDirectory().toString();
            File thumbsDir = new File(root + "/PhotoVideoMaker/.Thumbs");
            thumbsDir.mkdirs();
            String fileName = "Image-" + startTime + ".jpg";
            File imageFile = new File(thumbsDir, fileName);
            Log.i(TAG, String.valueOf(imageFile));
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                // JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            save = true;
        }
    }

    /**
     * Switches the current theme into save mode with frontbitmap, then shows the progress dialog
     * titled "Creating Frames" with a spinning image. Themes 5, 11 and 13 are rebuilt with
     * save-mode constructors; the rest call a save method on the view stored by addPipView, so
     * addPipView must have run for the same position first.
     */
    private void saveViews() {


        switch (position + 1) {
            case 1:
                pipView4.setsavetrue(frontbitmap, true);

                break;
            case 2:
                pipView8.setsavetrue(frontbitmap, true);

                break;
            case 3:
                pipView5.setsavetrue(frontbitmap, true);

                break;
            case 4:
                pipView3.setsavetrue(frontbitmap, true);

                break;

            case 5:
                mainfront.removeAllViews();
                love_butterfly = new Love_Butterfly(this, screenWidth, image, image, butterflyBitmaps, butterflyBack, true, frontbitmap);
                mainfront.addView(love_butterfly);

                break;


            case 6:
                gietar.setsavetrue11(frontbitmap, true);

                break;
            case 7:
                bdayView.setsavetrue7(frontbitmap,true);

                break;
            case 8:
                candles_theme.setsavetrue8(frontbitmap,true);
                break;

            case 9:
                emoji_animation.setsavetrue3(frontbitmap,true);
                break;
            case 10:
                balloons_blast.setsavetrue2(frontbitmap,true);
                break;
            case 11:
                mainfront.removeAllViews();

                maskView = new MaskView(this, bitmap1, bg1, screenWidth, bitmap2, bitmap3, bitmap4, bitmap5, scaledImage, true, frontbitmap);
                mainfront.addView(maskView);

                break;
            case 12:
                giftBox_balloon.setsavetrue(frontbitmap,true);
                break;
            case 13:

                mainfront.removeAllViews();

                Cake_Formation cake_formation = new Cake_Formation(this, screenWidth, plate, cakePiece, candles, image, cakeBackground, true, frontbitmap);
                mainfront.addView(cake_formation);
                break;
            case 14:
                cake_cracker.setsavetrue4(frontbitmap,true);
                break;

            case 15:
                dancing_bday.setsavetrue5(frontbitmap,true);
                break;
            case 16:
                textMasking.setsavetrue9(frontbitmap,true);

                break;
            case 17:

                text_swing.setsavetrue6(frontbitmap,true);
                break;

            case 18:
                flowerView.setsavetrue13(frontbitmap,true);
                break;
            case 19:
                fallingFlowers.setsavetrue13(frontbitmap,true);
                break;
        }

        // The dialog opens after the view switch; the percentage then comes from
        // onframecapture(int).
        progressDialog.show();

        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.birthday_rotation);
        if (loadingImage != null) loadingImage.startAnimation(rotation);
        rocket_text.setText("Creating Frames");
    }

    /**
     * Writes one frame as <saveCount2>.jpg under FileUtil.getImageInput() and then advances the
     * counter, so frames are numbered 0, 1, 2 in call order.
     */
    private void saveimage1(Bitmap bitmap) {
        BitmapUtil.saveBitmapToLocal(FileUtil.getImageInput() + "/" + saveCount2 + ".jpg", bitmap);
        // on API 27+ the 150th frame is also kept as the thumbnail
        if (Build.VERSION.SDK_INT >= 27 && saveCount2 == 150) {
            saveBitmaps(bitmap);
        }
        saveCount2++;
    }

    /**
     * Joins the given files byte by byte into output on a background thread, skipping any that do
     * not exist, so output holds the inputs back to back. It then makes output the current music
     * data and runs saveViews on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void createFinalMusicFile(final File output, final File... files) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog shows during joining, unless it is already visible.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                FileOutputStream fos = null;
                FileInputStream fis = null;

                try {
                    fos = new FileOutputStream(output);
                    fis = new FileInputStream(output);

                    for (File file : files) {
                        if (file.exists()) {
                            FileInputStream fistemp = new FileInputStream(file);
                            SequenceInputStream sis = new SequenceInputStream(fis, fistemp);
                            byte[] buf = new byte[1024];

                            try {
                                // Copies each input in 1024-byte chunks until read returns -1.
                                for (int len; (len = fistemp.read(buf)) != -1; ) {
                                    fos.write(buf, 0, len);
                                }
                            } catch (Exception e) {

                            } finally {
                                fistemp.close();
                                if (sis != null) sis.close();
                            }
                        }
                    }

                    // Reached only when no IOException occurred; otherwise the music data keeps
                    // the earlier track.
                    createMusicData(output.toString());
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                } finally {
                    // The output is flushed and closed in finally, so the joined file is complete
                    // before saveViews reads it.
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (fis != null) fis.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                System.out.println("bdfhvjdf   11111111");
                // Runs even when joining failed, so saving always goes on with whatever music data
                // is set.
                saveViews();
            }
        }.execute();
    }

    /**
     * The ad listener is replaced on each call so that onAdClosed routes to the current click. The
     * ad is shown only before the timer completes with no ads shown yet, or after the timer
     * completes once at least one ad has been shown. Otherwise passActivity runs at once. If no
     * interstitial exists and the ad condition holds, passActivity also runs at once.
     */
    private void displayInterstitial()
    {
        if (Splash_Activity.interstitial != null)
        {
            Splash_Activity.interstitial
                    .setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                            super.onAdClosed();
                            // After the ad closes, the shared ad count rises, the timer restarts
                            // and the next ad starts loading before the stored action runs.
                            Splash_Activity.adCount++;
                            Splash_Activity.mCountDownTimer.start();

                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(getString(R.string.device_id)).build();
                            Splash_Activity.interstitial.loadAd(adRequest);
                            passActivity();
                        }
                    });
        }
        // && binds before ||, so this reads as (timer running and no ads shown yet) or (timer done
        // and at least one ad shown).
        if (!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0 || Splash_Activity.timeCompleted && Splash_Activity.adCount > 0)
        {
            if (Splash_Activity.interstitial != null )
            {
                if (Splash_Activity.interstitial.isLoaded())
                {

                    Splash_Activity.interstitial.show();
                }
                else
                {
                    passActivity();
                }
            }
            else
            {
                passActivity();
            }
        }
        else
        {
            passActivity();
        }
    }

    /**
     * Runs the action stored in click; request codes 333, 304 and 101 are handled in
     * onActivityResult. The transition animation runs for every click value, including 901, which
     * finishes.
     */
    private void passActivity()
    {
        switch (click)
        {
            case 901:
                finish();
                break;

            case 2:
                Intent intent = new Intent(getApplicationContext(), Select_Sticker.class);
                startActivityForResult(intent, 333);
                break;

            case 3:
                Intent intent1 = new Intent(MainActivity.this, Text_Activity2.class);
                startActivityForResult(intent1, 304);
                break;


            case 4:
                Intent intent2 = new Intent(MainActivity.this, SDcard_music_list_activity2.class);
                startActivityForResult(intent2, 101);
                break;
        }
        overridePendingTransition(R.anim.birthday_layout_left,R.anim.birthday_right_out);
    }

    /**
     * Each request code is checked in its own if, so only the matching branch acts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (requestCode == 101) {
                // The music is restarted whatever the result code, including when the picker was
                // cancelled.
                restartMusic();

        }
        // A picked image goes to CropActivity with its URI; the crop result comes back as
        // REQUEST_CODE_CROP_IMAGE.
        if (requestCode == 700&&imageReturnedIntent != null) {
            {

                Uri selectedImage = imageReturnedIntent.getData();
                Intent intent2 = new Intent(this, CropActivity.class);
                intent2.setData(selectedImage);
                startActivityForResult(intent2, REQUEST_CODE_CROP_IMAGE);

            }
        }
        if (requestCode == REQUEST_CODE_CROP_IMAGE  && resultCode == RESULT_OK) {
            System.out.println("galleria....");
            // The cropped bitmap is read from CropActivity's static field and stored back into
            // BirthdayAnims.finalBitmap. Every derived copy is then rebuilt as in onCreate before
            // the theme view is replaced; an exception while replacing it closes the activity.
            BirthdayAnims.finalBitmap = CropActivity.croppedImage;
            image = BirthdayAnims.finalBitmap;
            image = Bitmap.createScaledBitmap(image, screenWidth, screenWidth, true);
            bg1 = Bitmap.createScaledBitmap(image, screenWidth, screenWidth, true);
            scaledImage = Bitmap.createScaledBitmap(image, screenWidth, screenWidth, true);
            blurbitmap = Constants.fastblur(image, 25f, getApplicationContext());
            blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
            try {
                addPipView();
            } catch (Exception e) {
                this.finish();
            }


        }
        // Request 561 rebuilds the theme view from the current bitmaps and shows a toast if that
        // fails.
        if (requestCode == 561) {
            try {              addPipView();

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();

            }
        }

        if (requestCode == 304 && imageReturnedIntent != null) {
            if (resultCode == RESULT_OK) {
                // A sticker is added only when the result carries the "text" extra as true; its
                // style is copied from the static Text_Activity2.mainText.
                if (imageReturnedIntent.getExtras().getBoolean("text", false)) {
                    TextSticker sticker = new TextSticker(this);
                    sticker.setText(Text_Activity2.mainText.getText());
                    // A shader takes priority over a shadow, and a shadow is copied only when its
                    // radius is not zero.
                    if (Text_Activity2.mainText.getPaint().getShader() != null)
                        sticker.setLinearShader(Text_Activity2.mainText.getPaint().getShader());
                    else if (Text_Activity2.mainText.getShadowRadius() != 0) {
                        int  i = Text_Activity2.mainText.getShadowColor();
                        float f2 = Text_Activity2.mainText.getShadowDx();
                        float f3 = Text_Activity2.mainText.getShadowDy();
                        sticker.setShadowLayer(Text_Activity2.mainText.getShadowRadius(), f2, f3, i);
                    }
                    sticker.setStrokeWidth(Text_Activity2.mainText.getStrokeWidth());
                    sticker.setStrokeColor(Text_Activity2.mainText.getStrokeColor());
                    sticker.setTextColor(Text_Activity2.mainText.getColor());
                    sticker.setTypeface(Text_Activity2.mainText.getTypeface());
                    stickerView.setConstrained(true);
                    // The text's alpha is applied to the whole sticker view, so it affects every
                    // sticker shown, not only the new one.
                    stickerView.setAlpha(Text_Activity2.mainText.getAlpha());
                    sticker.resizeText();
                    stickerView.addSticker(sticker, "text");
                    stickerView.setLocked(false);
                }
            }
        }

        if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                // The chosen sticker bitmap comes from the static Select_Sticker.Sticker field.
                getStickerView(Select_Sticker.Sticker);
            }
        }
    }

    /**
     * Adds the bitmap as a DrawableSticker tagged STICKER_SYMBOL and leaves the view unlocked so
     * the sticker can be moved at once.
     */
    public void getStickerView(Bitmap Sticker) {

        stickerView.setLocked(false);
        DrawableSticker sticker = new DrawableSticker(Sticker);
        stickerView.addSticker(sticker, STICKER_SYMBOL);
        stickerView.setLocked(false);
    }

    /**
     * Unlocks the sticker view and calls its disable method. Called before toolbar actions, on
     * taps on total_video_view and before the save snapshot; the null check covers calls before
     * stickerView is bound.
     */
    public void disableall(){
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.disable();}

    }
    /**
     * Returns the resource id for the stored frame index; with the initial index 0 that is
     * bd_frame_none.
     */
    public int getFrame() {
        return frameIds[frame];
    }

    /**
     * Stores the index and shows frameIds[frame] in frameView; index 0 clears the image with
     * resource 0. An index outside 0 to 15 throws ArrayIndexOutOfBoundsException after frame has
     * already been stored.
     */
    public void setFrame(int frame) {
        this.frame = frame;
        if (this.frame == 0) {
            frameView.setImageResource(0);
        } else {
            frameView.setImageResource(frameIds[frame]);
        }
    }

    /**
     * The value passed as radius is the bitmap side: 15 gives a 15 × 15 bitmap holding a circle of
     * radius 7.5 centered at (7.5, 7.5). The paint's color is changed in place.
     */
    public Bitmap createCircleBitmap(int color1, int radius, Paint paint) {

        Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color1);
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
        return bitmap;
    }
    /**
     * The path covers the whole bitmap, so the result is a solid square of the color, e.g. 15 ×
     * 15.
     */
    public Bitmap createSquareBitmap(int color1, int radius, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color1);
        Path path = new Path();
        path.moveTo(radius * 0, radius * 0);
        path.lineTo(radius * 1, radius * 0);
        path.lineTo(radius * 1, radius * 1);
        path.lineTo(radius * 0, radius * 1);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /**
     * tan(π/12) is tan 15°, about 0.268. For radius 15 the corners are (0,0), (15, 4.02) and
     * (4.02, 15). Both edges from the origin lie 15° off an axis and 60° apart, and all three
     * sides are about 15.53, so the triangle is equilateral and symmetric about the diagonal.
     */
    public Bitmap createTriangleBitmap(int color1, int radius, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color1);
        Path path = new Path();
        float temp = (float) Math.tan((float) (Math.PI / 12f));
        float temp2 = radius * temp;
        path.moveTo(radius * 0, radius * 0);
        path.lineTo(radius * 1, temp2);
        path.lineTo(temp2, radius * 1);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }


    /**
     * Error callback: asks the user to pick the image again and closes the activity.
     */
    @Override
    public void onError() {
        Toast.makeText(this, "Please select the image again", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Pauses the preview track only while it is playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
    }

    /**
     * Restarts the preview track when it is not playing; this also runs right after onCreate, when
     * the track is already playing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        }
    }

}
