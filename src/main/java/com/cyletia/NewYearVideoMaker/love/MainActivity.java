/*
 * Drives an editor screen for one of fifteen animated photo scenes: the scene number is
 * Constants.pager_postion plus one, and addPipView builds the matching custom view into the square
 * mainfront area from the photo, its blur and the static mask held by masking_class. Buttons go
 * through displayInterstitial and passActivity to picker screens whose results return in
 * onActivityResult, where a new photo is cropped, optionally masked and the scene rebuilt,
 * stickers are added, or new music is played. Saving snapshots the overlay, lengthens a short
 * track by concatenation, then hands the snapshot to the scene view in saveViews. The
 * Interfaceclass callbacks report progress and the finished video, which is registered with the
 * media store and opened in VideoPlayActivity. State is shared through static bitmaps, the
 * MyApplication music data and the Splash_Activity ad fields.
 */
package com.cyletia.NewYearVideoMaker.love;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.os.Handler;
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
import com.cyletia.NewYearVideoMaker.Snowflake;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.Text_Activity2;
import com.cyletia.NewYearVideoMaker.interfaces.Interfaceclass;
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
import com.cyletia.NewYearVideoMaker.slideshow.activity.VideoPlayActivity;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.MusicData;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.cyletia.NewYearVideoMaker.videorecord.ScreenRecorder2;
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
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Interfaceclass, ErrorInViewLove {
    /**
     * Static, so it outlives this instance; set from CropActivity.croppedImage when request 201
     * returns OK.
     */
    public static Bitmap finalBitmap;
    /**
     * Static bitmap that case 9 of addPipView passes to Love_HeartBeat; this class only reads it.
     */
    public static Bitmap maskbitmap2;
    /**
     * Set true by createAudio once the copied ringtone starts playing.
     */
    public boolean secondary;
    public String music_path;
    public TextView textview_percentage;
    public RelativeLayout total_video_view;
    public boolean save;
    /**
     * Reset to zero each time init1 rebuilds the snowfall.
     */
    public float prevX;
    /**
     * Raw list of Snowflake objects for scene 3; init1 clears and refills the same instance rather
     * than replacing it.
     */
    public ArrayList array;
    public String audiopath;
    public List<Ringtone> ringtones;
    public ScreenRecorder2 screen_recorder;
    public File video_file;
    /**
     * Output height for the snapshot; onCreate sets it to screenWidth, so the captured frame and
     * the scene are square.
     */
    public int height;
    /**
     * Guards onframecapture(File) so the media store insert and the jump to the player happen
     * once, even if the callback fires again.
     */
    public boolean video_created;
    /**
     * Index into frameResIds chosen by setFrame; 0 means no frame overlay.
     */
    public int frame;
    public TextView rocket_text;
    public MyApplication application;
    /**
     * Set true whenever createAudio or restartMusic starts playback.
     */
    public boolean audioadded;
    public TextView save_text;
    /**
     * Built once by loadDialogWithPercentage in onCreate; saveViews and the concatenation task
     * show it.
     */
    public Dialog progressDialog;
    /**
     * Holds the finished video once the delayed task in intent() runs.
     */
    public File file;
    LinearLayout stickerButton;
    CardView saveCard;
    SharedPreferences preferences;
    Flower flowerView;
    Text_Change textChangeView;
    FallingLoveHeart fallingHeartView;
    TextView galleryText;
    TextView textText;
    TextView audioText;
    TextView stickerText;
    TextView titleText;
    long startTime;
    ImageView loadingImage;
    Love_heart_rops heartRopsView;
    /**
     * Zero-based scene index copied from Constants.pager_postion in onCreate; every scene switch
     * uses pagerPosition + 1, so index 0 is scene 1 and index 14 is scene 15.
     */
    int pagerPosition;
    StickerView stickerView;
    ImageView frameView;
    int screenHeight;
    int screenWidth;
    ArrayList<Bitmap> frameBitmaps;
    ArrayList<Bitmap> tempBitmaps;
    LinearLayout optionsLayout;
    Animation slideDownAnim;
    Animation slideUpAnim;
    Bitmap selectedBitmap;
    LinearLayout galleryButton;
    LinearLayout audioButton;
    LinearLayout textButton;
    /**
     * createAudio prepares this instance in place, while restartMusic replaces it with a fresh
     * one; onPause and onResume act on whichever is current.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Heart images for scene 2; addPipView appends six scaled bitmaps each time it builds that
     * scene.
     */
    ArrayList<Bitmap> loveBitmaps = new ArrayList<>();
    private RelativeLayout mainfront;
    /**
     * Pending action code read by passActivity after any ad: 2 sticker picker, 3 text editor, 4
     * music list, 901 close; 1 marks a gallery pick, which does not go through passActivity.
     */
    private int click;
    /**
     * Snowfall view of scene 3, created by init1 and read by saveViews.
     */
    private Snowfalling canvasView;
    public int FIXED_VAL = 2000;
    /**
     * The photo scaled to a screenWidth square and fed to most scenes; it stays null when
     * LoveAnims.finalBitmap was null at onCreate and no crop has returned yet.
     */
    private Bitmap defaultimage;
    /**
     * Copy of total_video_view's drawing cache taken when saving, scaled to screenWidth by height
     * and handed to the scene view in saveViews.
     */
    private Bitmap frontbitmap;
    /**
     * Blurred copy of defaultimage, stretched back to a screenWidth square after the blur.
     */
    private Bitmap blurbitmap;
    /**
     * Decodes the eight butterfly drawables and scales each to a square a tenth of the screen
     * width, e.g. 1080 px gives 108 by 108; scenes 6 and 14 each get a fresh list.
     */
    private ArrayList<Bitmap> butterflys() {
        int butterfly[] = {R.drawable.bfl1, R.drawable.bfl2, R.drawable.bfl3,
                R.drawable.bfl4, R.drawable.bfl5, R.drawable.bfl6, R.drawable.bfl7,
                R.drawable.bfl8};
        ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
        for (int i1 = 0; i1 < 8; i1++) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), butterfly[i1]);
            bitmapArray.add(Bitmap.createScaledBitmap(bm, screenWidth / 10,
                    screenWidth / 10, true));
        }
        return bitmapArray;
    }
    /**
     * Tag passed with each image sticker added by getStickerView; text stickers use "text"
     * instead.
     */
    public String STICKER_SYMBOL = "stickerSymbol";
    /**
     * Frame overlays indexed by frame; entry 0 is frame_none, and indices above 10 are out of
     * range.
     */
    int[] frameResIds = new int[]{R.drawable.frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
            R.drawable.f133, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10};
    /**
     * Reads the snowfall settings, stored as strings, from the default shared preferences and
     * builds scene 3 through init1; a stored value that is not a number makes parseInt or
     * parseFloat throw out of this method.
     */
    private void changedSharedPref1() {
        int val1;
        float val2;
        int val3;
        int val4;
        int val5;
        boolean bool1;
        // Above API 21 the fallbacks are weight 5, size 45, wind 1; otherwise weight 10, size 30,
        // wind 4. Density 90 and update rate 1 match on both paths, and stored values override the
        // fallbacks.
        if (Build.VERSION.SDK_INT > 21) {
            val1 = Integer.parseInt(preferences.getString("density", "90"));
            val2 = Float.parseFloat(preferences.getString("snowWeight", "5"));
            val3 = Integer.parseInt(preferences.getString("snowSize", "45"));
            val4 = Integer.parseInt(preferences.getString("wind", "1"));
            val5 = Integer.parseInt(preferences.getString("updaterate", "1"));
            bool1 = preferences.getBoolean("useForeGround", false);
        } else {
            val1 = Integer.parseInt(preferences.getString("density", "90"));
            val2 = Float.parseFloat(preferences.getString("snowWeight", "10"));
            val3 = Integer.parseInt(preferences.getString("snowSize", "30"));
            val4 = Integer.parseInt(preferences.getString("wind", "4"));
            val5 = Integer.parseInt(preferences.getString("updaterate", "1"));
            bool1 = preferences.getBoolean("useForeGround", false);
        }
        init1(val1, val2, val3, val4, val5, bool1);
    }

    /**
     * Picks an anchored adaptive banner size for the full screen width in density-independent
     * pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give dp, e.g. 1080 px at density 3.0 becomes a 360 dp ad
        // width; the cast truncates any fraction.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);

    }

    /**
     * Returns a sound's length in milliseconds from a raw resource id as Integer, a path as
     * String, or a File; any other type leaves the player without a source, so prepare throws and
     * the result is 0.
     */
    public static long getDurationOfSound(Context context, Object a) {
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Class clazz = a.getClass();
            if (clazz == Integer.class) {
                // A raw resource is read through its asset descriptor with offset and length,
                // since it sits inside the package file.
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((int) a);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (clazz == String.class) {
                mediaPlayer.setDataSource((String) a);
            } else if (clazz == File.class) {
                mediaPlayer.setDataSource(((File) a).getAbsolutePath());
            }

            // Any failure to open or prepare, including a missing file, is swallowed and leaves
            // duration at 0, so a caller sees 0 for an unreadable track.
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception ignored) {
        } finally {
            // Release runs on success and failure alike, so each call frees its native player.
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * Maps a one-based scene number to the scene length in seconds: 20 for scenes 7, 10 and 15, 18
     * for the other scenes 1 to 15; any other number returns the passed length unchanged.
     */
    private int getLengthOfCurrView(int pager_postion, int length) {
        switch (pager_postion) {
            case 1:
                length = 18;
                break;
            case 2:
                length = 18;
                break;
            case 3:
                length = 18;
                break;
            case 4:
                length = 18;
                break;
            case 5:
                length = 18;
                break;
            case 6:
                length = 18;
                break;
            case 7:
                length = 20;
                break;
            case 8:
                length = 18;
                break;
            case 9:
                length = 18;
                break;
            case 10:
                length = 20;
                break;
            case 11:
                length = 18;
                break;
            case 12:
                length = 18;
                break;
            case 13:
                length = 18;
                break;
            case 14:
                length = 18;
                break;
            case 15:
                length = 20;
                break;
            default:
                // Outside 1 to 15 the caller's value, the track duration in onClick, comes back,
                // so duration equals length and the track is not repeated.
                length = length;
                break;
        }
        return length;
    }


    /**
     * Fills the shared snowflake list with density1 flakes and adds one Snowfalling view to
     * mainfront; it does not remove existing children, so callers clear mainfront first, as
     * addPipView does.
     */
    private void init1(int density1, float slowWeight, int snowSize,
                       int wind, int updateRate, boolean useForeGround) {
        System.out.println("jjj  " + density1 + " " + slowWeight + "    " + snowSize + "  " + wind + "   " + updateRate + " " + useForeGround);
        prevX = 0;
        if (array != null) {
            array.clear();
        } else
            array = new ArrayList();
        for (int i = 0; i < density1; i++) {
            // nextInt(2) + 1 is 1 or 2, so each flake uses either the snow1 or the snow2 drawable,
            // looked up by name at run time.
            int id = this.getResources().getIdentifier("snow" + String.valueOf(new Random().nextInt(2) + 1),
                    "drawable", this.getPackageName());
            // Width and height are both screenWidth, matching the square mainfront area.
            Snowflake snoe = new Snowflake(screenWidth, screenWidth, slowWeight,
                    wind, snowSize, BitmapFactory.decodeResource(this.getResources(),
                    id), false);
            array.add(snoe);
        }
        // The view receives the same list instance that was just filled, plus the square photo.
        this.canvasView = new Snowfalling(this, null, screenWidth, screenWidth, array, defaultimage, false);
        this.mainfront.addView(canvasView);
    }

    /**
     * Returns the left part of a bitmap: the new canvas is f times the source width, so the final
     * plain draw at the origin is clipped to that width, e.g. f = 0.25 on a 744 px wide heart
     * keeps its leftmost 186 px at full height.
     */
    private static Bitmap love_1(float f, Bitmap paramBitmap1)
    {

        // The cast truncates, so widths round down; an f that gives 0 px makes createBitmap throw.
        Bitmap paramBitmap2 = Bitmap.createBitmap((int)(f * paramBitmap1.getWidth()), paramBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(paramBitmap2);
        Paint localPaint = new Paint(1);
        localPaint.setAntiAlias(true);
        localPaint.setFilterBitmap(true);
        localPaint.setDither(true);
        Bitmap localBitmap = Bitmap.createBitmap((int)(f * paramBitmap1.getWidth()), paramBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        localCanvas.drawBitmap(localBitmap, 0.0F, 0.0F, localPaint);
        // DST_IN keeps canvas pixels only where the source is opaque; the canvas is still
        // transparent at this point, so it stays transparent until the plain draw below.
        localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        localCanvas.drawBitmap(paramBitmap1, 0.0F, 0.0F, localPaint);
        localPaint.setXfermode(null);
        localCanvas.drawBitmap(paramBitmap1, 0.0F, 0.0F, localPaint);
        return paramBitmap2;
    }


    /**
     * Hands the overlay snapshot to the scene built by addPipView for the same position, then
     * shows the progress dialog with a spinning image and the "Creating Frames" label; the scene
     * field for that position must already be set, since each is assigned only in its own
     * addPipView case.
     */
    private void saveViews() {
        switch (pagerPosition + 1) {
            case 1:
                heartRopsView.setsavetrue(frontbitmap, true);
                break;
            case 2:
                fallingHeartView.setsavetrue13(frontbitmap, true);
                break;
            case 3:
                canvasView.setsavetrue(frontbitmap, true);
                break;
            case 4:
                flowerView.setsavetrue13(frontbitmap, true);
                break;
            case 5:
                textChangeView.setsavetrue13(frontbitmap, true);
                break;
            case 6:
                view11.setsavetrue(frontbitmap, true);
                break;
            case 7:
                view10.setsavetrue(frontbitmap, true);
                break;
            case 8:
                view9.setsavetrue(frontbitmap, true);
                break;
            case 9:
                view8.setsavetrue(frontbitmap, true);
                break;
            case 10:
                view7.setsavetrue(frontbitmap, true);
                break;
            case 11:
                view6.setsavetrue(frontbitmap, true);
                break;
            case 12:
                view5.setsavetrue(frontbitmap, true);
                break;
            case 13:
                view4.setsavetrue(frontbitmap, true);
                break;
            case 14:
                view3.setsavetrue(frontbitmap, true);
                break;
            case 15:
                // The tree scene takes the snapshot alone, without the boolean the other scenes
                // receive.
                view1.setsavetrue(frontbitmap);
                break;
        }
        // progressDialog comes from loadDialogWithPercentage, so that must have run first, as
        // onCreate arranges.
        progressDialog.show();
        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);
        if (loadingImage != null)
            loadingImage.startAnimation(rotation);
        rocket_text.setText("Creating Frames");
    }

    /**
     * Clears mainfront and builds the view for scene pagerPosition + 1 from defaultimage,
     * blurbitmap, selectedBitmap and the static mask, storing it in the matching field for
     * saveViews; a position with no case leaves mainfront empty.
     */
    public void addPipView() {
        // Removing the old scene first keeps a single animated view in the square area when the
        // scene is rebuilt after a new photo.
        mainfront.removeAllViews();
        switch (pagerPosition + 1) {
            case 1:
                heartRopsView = new Love_heart_rops(this, defaultimage, screenWidth);
                mainfront.addView(heartRopsView);
                break;
            // The falling hearts use selectedBitmap rather than defaultimage, with six heart
            // drawables each scaled to a quarter of the screen width.
            case 2:
                int love_pic[] = {R.drawable.love_love1, R.drawable.love_love2, R.drawable.love_love3,
                        R.drawable.love_love4, R.drawable.love_love5, R.drawable.love_love6};
                for (int i1 = 0; i1 < 6; i1++) {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), love_pic[i1]);
                    bm = Bitmap.createScaledBitmap(bm, screenWidth / 4,
                            screenWidth / 4, true);
                    loveBitmaps.add(bm);
                }
                fallingHeartView = new FallingLoveHeart(MainActivity.this, selectedBitmap, screenWidth, loveBitmaps);
                mainfront.addView(fallingHeartView);
                break;
            case 3:
                // Scene 3 is assembled from the preference values, so preferences must be set
                // before this runs.
                changedSharedPref1();
                break;
            case 4:
                flowerView = new Flower(MainActivity.this, screenWidth, defaultimage);
                mainfront.addView(flowerView);
                break;
            case 5:
                textChangeView = new Text_Change(MainActivity.this, screenWidth, defaultimage);
                mainfront.addView(textChangeView);
                break;
            // Rose scene: background scaled to the screen-width square, flower mask to half the
            // width, and the petal to 1/1.6 of that mask width by 1/1.9 of the screen width.
            case 6:
                Bitmap _bitmap = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.flower_bg)), screenWidth, screenWidth, true);
                final Bitmap flowerPentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_leaf);
                final Bitmap mainPentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower_mask);
                final Bitmap petalbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rose_petal);
                Bitmap _bitmap2 = Bitmap.createScaledBitmap(mainPentBitmap, screenWidth / 2, screenWidth / 2, true);

                // Example: at 1080 px the mask is 540, so the petal is 337 by 568 after
                // truncation.
                Bitmap color = Bitmap.createScaledBitmap(petalbitmap, (int) (_bitmap2.getWidth() / 1.6f), (int) (screenWidth / 1.9f), true);
                // masking_class.maskbitmap is the static mask shared with the masking screen;
                // scenes 6 to 14 all read it.
                view11 = new Flower_Petal(MainActivity.this, defaultimage, _bitmap, screenWidth, _bitmap2, color, flowerPentBitmap, masking_class.maskbitmap, butterflys(), false);
                mainfront.addView(view11);
                break;
            case 7:
                Bitmap _bitmap3 = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.h_frmae_bg)), screenWidth, screenWidth, true);
                final Bitmap mainPentBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_mask_10);

                // Heart mask at two thirds of the width, e.g. 720 px for a 1080 px screen.
                Bitmap _bitmap33 = Bitmap.createScaledBitmap
                        (mainPentBitmap3, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                final Bitmap petalbitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.h_frame);

                Bitmap color3 = Bitmap.createScaledBitmap(petalbitmap3, screenWidth, screenWidth, true);

                view10 = new Heart_Frame(MainActivity.this, masking_class.maskbitmap, color3, screenWidth, _bitmap33, _bitmap3, false);
                mainfront.addView(view10);
                break;
            // Heart text scene: the wide heart and its stroke share a size of width/1.45 by
            // width/1.7, 744 by 635 at 1080 px, while the beat icon is a sixth of the width.
            case 8:

                Bitmap _bitmap4 = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide)),
                        (int) (screenWidth / 1.45f), (int) (screenWidth / 1.7f), true);
                Bitmap heartBeatTwo = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat)),
                        (int) (screenWidth / 6f),
                        (int) (screenWidth / 6), true);


                Bitmap heartBeatOne = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke)),
                        (int) (screenWidth / 1.45f),
                        (int) (screenWidth / 1.7f), true);

                Bitmap stickerBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.gold_sparkle);
                ArrayList<Bitmap> values = new ArrayList<>();
                // Three left crops of the wide heart at a quarter, half and three quarters of its
                // width, built by love_1.
                values.add(love_1(0.25f, _bitmap4));
                values.add(love_1(0.5f, _bitmap4));
                values.add(love_1(0.75f, _bitmap4));

                // Overwrites the shared static mask with a resized copy, so any later reader of
                // masking_class.maskbitmap, including another scene built afterwards, sees this
                // 744 by 635 version at 1080 px.
                masking_class.maskbitmap = Bitmap.createScaledBitmap(masking_class.maskbitmap, (int) (screenWidth / 1.45f),
                        (int) (screenWidth / 1.7f),
                        true);
                view9 = new Love_Text(MainActivity.this, _bitmap4, heartBeatTwo, masking_class.maskbitmap, screenWidth, values, stickerBitmap1, heartBeatOne,
                        blurbitmap,
                        false);

                mainfront.addView(view9);
                break;
            // Heart-beat scene: the beat icon is decoded once and scaled twice, to a sixth and to
            // five percent of the width, e.g. 180 and 54 px at 1080.
            case 9:
                Bitmap _bitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
                Bitmap _bitmap6 = Bitmap.createScaledBitmap(_bitmap7, (int) (screenWidth / 6f),
                        (int) (screenWidth / 6), true);
                Bitmap _bitmap5 = Bitmap.createScaledBitmap(_bitmap7, (int) (screenWidth * 0.05f),
                        (int) (screenWidth * 0.05f), true);
                view8 = new Love_HeartBeat(MainActivity.this, screenWidth, defaultimage, blurbitmap, maskbitmap2, _bitmap5, masking_class.maskbitmap, _bitmap6);
                mainfront.addView(view8);
                break;
            // Love letter scene: back, front and cap layers fill the screen-width square, while
            // the heart, its stroke and the mask shrink to a sixth of the width.
            case 10:
                Bitmap _bitmap8 = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide)),
                        (int) (screenWidth / 6f),
                        (int) (screenWidth / 6), true);


                Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_back);
                Bitmap midBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_front);
                Bitmap frontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_cap);
                Bitmap BitmapA = Bitmap.createScaledBitmap(backBitmap, (int) (screenWidth),
                        (int) (screenWidth), true);
                Bitmap BitmapB = Bitmap.createScaledBitmap(midBitmap, (int) (screenWidth),
                        (int) (screenWidth), true);
                Bitmap BitmapC = Bitmap.createScaledBitmap(frontBitmap, (int) (screenWidth),
                        (int) (screenWidth), true);


                Bitmap strockLink = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                Bitmap strokeBitmap = Bitmap.createScaledBitmap(strockLink, (int) (screenWidth / 6f),
                        (int) (screenWidth / 6), true);
                // Like scene 8, this replaces the static mask itself, here with a 180 by 180 copy
                // at 1080 px, so the full-size mask is no longer held there afterwards.
                masking_class.maskbitmap = Bitmap.createScaledBitmap(masking_class.maskbitmap, (int) (screenWidth / 6f),
                        (int) (screenWidth / 6), true);
                view7 = new Love_Letter(MainActivity.this, _bitmap8, defaultimage, BitmapA, BitmapB, BitmapC, screenWidth, blurbitmap, strokeBitmap, masking_class.maskbitmap, false);
                mainfront.addView(view7);
                System.out.println("called..........33333333333333.......+ " + mainfront.getWidth());
                break;
            // Arrow scene: the arrow is passed at decoded size; both heart layers take two thirds
            // of the width, the balloon a tenth and the twinkle 0.05 times 4, a fifth.
            case 11:


                Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.dip_arrow);
                Bitmap heartLink = BitmapFactory.decodeResource(getResources(), R.drawable.heart_of_arrow2);

                Bitmap heartLink2 = Bitmap.createScaledBitmap(heartLink, (int) (screenWidth / 1.5f),
                        (int) (screenWidth / 1.5f), true);

                Bitmap _bitmap445 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_of_arrow);
                Bitmap heartLink3 = Bitmap.createScaledBitmap(_bitmap445, (int) (screenWidth / 1.5f),
                        (int) (screenWidth / 1.5f), true);
                Bitmap baloon = BitmapFactory.decodeResource(getResources(), R.drawable.love_ballon);

                Bitmap baloon1 = Bitmap.createScaledBitmap(baloon, (int) (screenWidth / 10f),
                        (int) (screenWidth / 10f), true);

                Bitmap twinkle = BitmapFactory.decodeResource(getResources(), R.drawable.twinkle);
                Bitmap twinkle1 = Bitmap.createScaledBitmap(twinkle, (int) (screenWidth * 0.05f * 4f),
                        (int) (screenWidth * 0.05f * 4f), true);
                view6 = new Love_arrow(MainActivity.this, arrow, masking_class.maskbitmap, screenWidth, heartLink2, heartLink3, baloon1, twinkle1, blurbitmap, false);
                mainfront.addView(view6);
                break;
            // Dolphin scene: fills resource-id tables for 46 dolphin frames and 12 ripple frames,
            // then decodes all of them up front and passes them as lists, so memory grows with
            // every frame.
            case 12:
                Bitmap _bitmap5121 = BitmapFactory.decodeResource(getResources(), R.drawable.dolphin_heart_mask);
                Bitmap _bitmap551 = Bitmap.createScaledBitmap(_bitmap5121, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                int[] dol = new int[46];
                dol[0] = R.drawable.dol_1;
                dol[1] = R.drawable.dol_2;
                dol[2] = R.drawable.dol_3;
                dol[3] = R.drawable.dol_4;
                dol[4] = R.drawable.dol_5;
                dol[5] = R.drawable.dol_6;
                dol[6] = R.drawable.dol_7;
                dol[7] = R.drawable.dol_8;
                dol[8] = R.drawable.dol_9;
                dol[9] = R.drawable.dol_10;
                dol[10] = R.drawable.dol_11;
                dol[11] = R.drawable.dol_12;
                dol[12] = R.drawable.dol_13;
                dol[13] = R.drawable.dol_14;
                dol[14] = R.drawable.dol_15;
                dol[15] = R.drawable.dol_16;
                dol[16] = R.drawable.dol_17;
                dol[17] = R.drawable.dol_18;
                dol[18] = R.drawable.dol_19;
                dol[19] = R.drawable.dol_20;
                dol[20] = R.drawable.dol_21;
                dol[21] = R.drawable.dol_22;
                dol[22] = R.drawable.dol_23;
                dol[23] = R.drawable.dol_24;
                dol[24] = R.drawable.dol_25;
                dol[25] = R.drawable.dol_26;
                dol[26] = R.drawable.dol_27;
                dol[27] = R.drawable.dol_28;
                dol[28] = R.drawable.dol_29;
                dol[29] = R.drawable.dol_30;
                dol[30] = R.drawable.dol_31;
                dol[31] = R.drawable.dol_32;
                dol[32] = R.drawable.dol_33;
                dol[33] = R.drawable.dol_34;
                dol[34] = R.drawable.dol_35;
                dol[35] = R.drawable.dol_36;
                dol[36] = R.drawable.dol_37;
                dol[37] = R.drawable.dol_38;
                dol[38] = R.drawable.dol_39;
                dol[39] = R.drawable.dol_40;
                dol[40] = R.drawable.dol_41;
                dol[41] = R.drawable.dol_42;
                dol[42] = R.drawable.dol_43;
                dol[43] = R.drawable.dol_44;
                dol[44] = R.drawable.dol_45;
                dol[45] = R.drawable.dol_46;

                int[] ripple = new int[12];
                ripple[0] = R.drawable.ripple_1;
                ripple[1] = R.drawable.ripple_2;
                ripple[2] = R.drawable.ripple_3;
                ripple[3] = R.drawable.ripple_4;
                ripple[4] = R.drawable.ripple_5;
                ripple[5] = R.drawable.ripple_6;
                ripple[6] = R.drawable.ripple_7;
                ripple[7] = R.drawable.ripple_8;
                ripple[8] = R.drawable.ripple_9;
                ripple[9] = R.drawable.ripple_10;
                ripple[10] = R.drawable.ripple_11;
                ripple[11] = R.drawable.ripple_12;


                ArrayList<Bitmap> drawpentlist = new ArrayList<Bitmap>();
                ArrayList<Bitmap> ripple_bitmaps = new ArrayList<Bitmap>();
                // Dolphin frames stay at decoded size; only the ripples are rescaled.
                for (int i = 0; i < 46; i++) {
                    int draw = dol[i];
                    Bitmap bitmap_1 = BitmapFactory.decodeResource(getResources(), draw);
                    drawpentlist.add(bitmap_1);
                }
                for (int i = 0; i < 12; i++) {
                    int draw = ripple[i];
                    Bitmap bitmap_1 = BitmapFactory.decodeResource(getResources(), draw);
                    // Each ripple is scaled to two thirds of the width with a double division,
                    // e.g. 720 px at 1080.
                    ripple_bitmaps.add(Bitmap.createScaledBitmap(bitmap_1, (int) (screenWidth / 1.5), (int) (screenWidth / 1.5), true));
                }
                view5 = new Love_Dolphin(MainActivity.this, drawpentlist, screenWidth, _bitmap551, masking_class.maskbitmap, ripple_bitmaps, false);
                mainfront.addView(view5);
                break;
            // Lantern scene: mask and lantern are scaled to width/1.28 by width, e.g. 843 by 1080,
            // and the two petal images to width/4.8, 225 px at 1080.
            case 13:
                Bitmap _bitmap512 = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern_mask);
                Bitmap _bitmap511 = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern);

                Bitmap _bitmap72 = Bitmap.createScaledBitmap(_bitmap512, (int) (screenWidth / 1.28), screenWidth, true);
                Bitmap _bitmap73 = Bitmap.createScaledBitmap(_bitmap511, (int) (screenWidth / 1.28), screenWidth, true);
                Bitmap _bitmap_petal = BitmapFactory.decodeResource(getResources(), R.drawable.love_petal);

                Bitmap _bitmap_petal2 = Bitmap.createScaledBitmap(_bitmap_petal, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);
                // The same local is reused for the second petal image once the first has been
                // scaled.
                _bitmap_petal = BitmapFactory.decodeResource(getResources(), R.drawable.love_petalb);

                Bitmap _bitmap_petalb = Bitmap.createScaledBitmap(_bitmap_petal, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);
                view4 = new Love_Lanthern(MainActivity.this, screenWidth, defaultimage, blurbitmap, _bitmap72, _bitmap73, _bitmap_petal2, _bitmap_petalb, masking_class.maskbitmap, false);
                mainfront.addView(view4);

                break;
            // Butterfly scene: the background fills the square and a copy of the mask blurred with
            // radius 5 is stretched to the full width.
            case 14:
                Bitmap _bitmap42 = Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.bg4)), screenWidth, screenWidth, true);
                Bitmap _bitmap51 = Bitmap.createScaledBitmap(Constants.fastblur(masking_class.maskbitmap, 5f, getApplicationContext()), screenWidth, screenWidth, true);

                view3 = new Love_Butterfly(MainActivity.this, screenWidth, masking_class.maskbitmap, _bitmap51, _bitmap42, butterflys(), false);
                mainfront.addView(view3);
                break;
            // The tree scene only needs the square photo and the width.
            case 15:
                view1 = new TreeView(this, defaultimage, screenWidth);
                mainfront.addView(view1);
                break;
        }

    }

    /**
     * Scene views, one field per scene; each is assigned only in its addPipView case and read back
     * by saveViews.
     */
    private TreeView view1;

    private Love_Butterfly view3;
    private Love_Lanthern view4;
    private Love_Dolphin view5;
    private Love_arrow view6;
    private Love_Letter view7;
    private Love_HeartBeat view8;
    private Love_Text view9;
    private Heart_Frame view10;
    private Flower_Petal view11;

    /**
     * Copies the ringtone asset at soundindex into a fixed temp file, registers it with
     * MyApplication, and starts looping it on player; returns true on success and false when
     * copying or playback setup throws.
     */
    public boolean createAudio(int soundindex) {
        // mkdirs creates the temp audio folder and its parents if absent and does nothing
        // otherwise.
        File file1 = Constants.TEMP_DIRECTORY_AUDIO;
        file1.mkdirs();
        File file = new File(Constants.TEMP_DIRECTORY_AUDIO, "temp1.mp4");
        // Any earlier temp1.mp4 is removed so the copy starts from an empty file.
        if (file.exists())
            Constants.deleteFile(file);
        // The ringtone lookup sits before the try, so an index past the list throws to the caller
        // instead of returning false.
        String path = "ringtones/" + (ringtones.get(soundindex)).getAudioFilename();
        try {
            InputStream in = getAssets().open(path);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((length = in.read(buffer)) > 0)
                out.write(buffer, 0, length);
            MyApplication.getInstance().createMusicData(file.toString());
            // player must still be idle here; on an instance that already has a source,
            // setDataSource throws and the method returns false.
            player.setDataSource(file.toString());
            player.prepare();
            player.start();
            // Looping is switched on after start, so the track repeats while the user edits.
            player.setLooping(true);
            audioadded = true;
            System.out.println("cbksdfbvfdjbf        1111111111     " + file.toString());
            secondary = true;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Concatenates the given files byte by byte into outputFile_ on a background thread, points
     * the app's music data at the result, then runs saveViews on the main thread; onClick uses it
     * to stretch a short track to the scene length.
     */
    @SuppressLint("StaticFieldLeak")
    public void createFinalMusicFile(final File outputFile_, File... files) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    // Opening the output stream creates or truncates outputFile_ before any input
                    // is copied.
                    fos = new FileOutputStream(outputFile_);
                    fis = new FileInputStream(outputFile_);
                    // Inputs are appended in array order; onClick passes the same track several
                    // times, so the result is that track repeated.
                    for (File inputFile : files) {
                        // Missing inputs are skipped without error.
                        if (inputFile.exists()) {
                            FileInputStream fis1 = new FileInputStream(inputFile);
                            SequenceInputStream sistemp = new SequenceInputStream(fis, fis1);
                            int temp;
                            byte[] buffer = new byte[1024];
                            try {
                                // Bytes are read straight from each input file in 1 KB chunks and
                                // written after what is already in the output.
                                while ((temp = fis1.read(buffer)) != -1) {
                                    fos.write(buffer, 0, temp);
                                }
                            } catch (Exception e) {
                            } finally {
                                // Each input stream, and the sequence stream wrapping it, is
                                // closed after its copy, whether or not the copy failed.
                                fis1.close();
                                sistemp.close();
                            }
                        }
                    }
                    // Reached only when no IOException came first; otherwise the music data keeps
                    // its previous track.
                    createMusicData(outputFile_.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown only if it exists and is hidden, so an already visible
                // dialog is left alone.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // saveViews runs even when the copy failed, so saving continues with whatever
                // music data is current.
                saveViews();
            }
        }.execute();

    }

    /**
     * Wraps a file path in a MusicData with its duration in milliseconds and the title "temp" and
     * makes it the app's current track, which onClick later reads as trackData.
     */
    public void createMusicData(String path) {

        MusicData musicData = new MusicData();
        musicData.track_data = path;
        // An unreadable file yields a duration of 0.
        long l = getDurationOfSound(this, new File(path));
        musicData.track_duration = l;
        musicData.track_Title = "temp";
        MyApplication.getInstance().setMusicData(musicData);


    }

    /**
     * Unlocks the sticker view and calls its disable method; does nothing while stickerView is
     * still null.
     */
    public void disableall() {

        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.disable();
        }

    }

    /**
     * The interstitial shows only on the first action before the timer ends, or on later actions
     * after it ends; otherwise, or when no ad is loaded, passActivity runs at once. If no
     * interstitial object exists in the first case, passActivity also runs at once.
     */
    public void displayInterstitial() {
        // A new close listener replaces any earlier one on each call, so the callback acts on this
        // activity and its current click code.
        if (Splash_Activity.interstitial != null) {
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Each closed ad counts toward adCount and restarts the shared countdown
                    // timer, which together decide when the next ad may show.
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    // A new ad is requested at once so a later call can find it loaded.
                    final AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    Splash_Activity.interstitial.loadAd(adRequest);
                    // The chosen action runs only after the ad is dismissed.
                    passActivity();
                }

            });
        }
        if ((!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0) || (Splash_Activity.timeCompleted && Splash_Activity.adCount > 0)) {
            if (Splash_Activity.interstitial != null) {
                if (Splash_Activity.interstitial.isLoaded()) {
                    Splash_Activity.interstitial.show();
                } else
                    passActivity();
            } else {
                passActivity();
            }
        } else {
            passActivity();
        }
    }

    /**
     * Masks bitmap_back by the shape of bitmap_middle: the result has middle's size, back is drawn
     * plainly, then middle with DST_IN keeps back's pixels only where middle is opaque, scaled by
     * middle's alpha; back pixels beyond middle's bounds are cut off.
     */
    public Bitmap draw(Bitmap bitmap_back, Bitmap bitmap_middle) {
        Bitmap destBitmap;
        destBitmap = Bitmap.createBitmap(bitmap_middle.getWidth(), bitmap_middle.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap_back, 0, 0, null);
        canvas.drawBitmap(bitmap_middle, 0, 0, paint);
        paint.setXfermode(null);

        return destBitmap;
    }

    /**
     * Returns the drawable id for the current frame index, frame_none when frame is 0.
     */
    public int getFrame() {
        return frameResIds[frame];
    }

    /**
     * Adds a bitmap as a drawable sticker under STICKER_SYMBOL, unlocking the view before and
     * after the add.
     */
    public void getStickerView(Bitmap bitmap) {
        stickerView.setLocked(false);

        Sticker s2 = new DrawableSticker(bitmap);
        stickerView.addSticker(s2, STICKER_SYMBOL);
        stickerView.setLocked(false);
    }

    /**
     * Waits one second, then opens VideoPlayActivity with the video's absolute path as EXTRA_TEXT,
     * clears MyApplication.progress and finishes this activity.
     */
    public void intent(final File videoFile) {
        Handler handler = new Handler();
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one, such as the main thread.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                file = videoFile;
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
                startActivity(intent);
                MyApplication.progress = 0;
                finish();
            }
        }, 1000);
    }

    /**
     * Builds the borderless, transparent rocket progress dialog and keeps its label, spinner image
     * and percentage text for saveViews and onframecapture.
     */
    public void loadDialogWithPercentage() {
        progressDialog = new Dialog(MainActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.rocket_loading);
        rocket_text = (TextView) progressDialog.findViewById(R.id.rocket_text);
        loadingImage = (ImageView) progressDialog.findViewById(R.id.imageload);
        textview_percentage = (TextView) progressDialog.findViewById(R.id.textview);
        // Back presses and outside taps do not close the dialog.
        progressDialog.setCancelable(false);
    }


    /**
     * Routes results by request code: 101 from the music list, 700 image picked, 201 crop done,
     * 560 and 561 masking passes, 304 text sticker, 333 image sticker. The codes are checked by
     * separate ifs, not else-ifs.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101) {

            // Reloads playback from the app's music data whatever the result code, so cancelling
            // the music list restarts the current track from its start.
            restartMusic();
        }
        if (requestCode == 700) {
            // A null result, as on cancel, ends the flow without cropping.
            if (intent != null) {
                Uri selectedImageUri = null;
                selectedImageUri = intent.getData();
                Intent select_intent = new Intent(this, (Class<?>) CropActivity.class);
                select_intent.setData(selectedImageUri);
                // The picked image goes to CropActivity, whose result comes back as 201.
                startActivityForResult(select_intent, 201);
            }
        }
        if (requestCode == 201) {


            // -1 is RESULT_OK; a cancelled crop keeps the current photo and scene.
            if (resultCode == -1) {
                finalBitmap = CropActivity.croppedImage;

                Bitmap cropImage = finalBitmap;
                selectedBitmap = cropImage;


                // Both the selected and default images become screenWidth squares, e.g. 1080 by
                // 1080.
                selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth, screenWidth, true);
                defaultimage = Bitmap.createScaledBitmap(selectedBitmap, screenWidth, screenWidth, true);

                // The blur runs on the square image with radius 10, then the result is stretched
                // back to the full square.
                blurbitmap = Constants.fastblur(defaultimage, 10f, getApplicationContext());
                blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
                // Reads Constants.pager_postion directly: positions 0 to 4, 12 and 14 (scenes 1 to
                // 5, 13 and 15) rebuild straight away; all others first go to masking_class.
                switch (Constants.pager_postion) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        addPipView();
                        break;
                    case 12:
                    case 14:
                        addPipView();
                        break;
                    default:
                        // Position 8 (scene 9) runs masking twice, first with rep true under 560,
                        // then with rep false under 561.
                        if (Constants.pager_postion == 8) {
                            Intent i = new
                                    Intent(MainActivity.this, masking_class.class);
                            i.putExtra("rep", true);
                            startActivityForResult(i, 560);
                        } else {
                            Intent i = new
                                    Intent(MainActivity.this, masking_class.class);
                            i.putExtra("rep", false);
                            startActivityForResult(i, 561);
                        }
                        break;
                }
            }
        }
        // A cancelled masking leaves the scene as it was, as in LoveAnims.
        if (requestCode == 560 && resultCode == RESULT_OK) {
            Intent i = new
                    Intent(MainActivity.this, masking_class.class);
            i.putExtra("rep", false);
            startActivityForResult(i, 561);
        }
        // After the final masking pass the scene is rebuilt; a failure while building shows a
        // toast instead of closing the activity.
        if (requestCode == 561 && resultCode == RESULT_OK) {
            try {

                addPipView();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == 304) {
            if (intent != null && resultCode == -1) {

                // The boolean "text" extra decides whether a text sticker is made.
                boolean sticker_resultback = intent.getExtras().getBoolean("text", false);


                if (sticker_resultback) {

                    TextSticker textSticker = new TextSticker(MainActivity.this);
                    // Styling is read from the static Text_Activity2.mainText, so that view must
                    // still hold the user's text when this result arrives.
                    textSticker.setText(Text_Activity2.mainText.getText());

                    // A gradient shader takes precedence: the shadow is copied only when there is
                    // no shader and the shadow radius is nonzero.
                    if (Text_Activity2.mainText.getPaint().getShader() != null) {
                        textSticker.setLinearShader(Text_Activity2.mainText.getPaint().getShader());
                    } else {

                        if (Text_Activity2.mainText.getShadowRadius() != 0) {
                            int tf_text_shadow_color33 = Text_Activity2.mainText.getShadowColor();
                            float tf_text_shadow_dx33 = Text_Activity2.mainText.getShadowDx();
                            float tf_text_shadow_dy33 = Text_Activity2.mainText.getShadowDy();
                            textSticker.setShadowLayer(Text_Activity2.mainText.getShadowRadius(), tf_text_shadow_dx33,
                                    tf_text_shadow_dy33, tf_text_shadow_color33);
                        }

                    }
                    // Stroke, colour and typeface are copied in every case.
                    textSticker.setStrokeWidth(Text_Activity2.mainText.getStrokeWidth());
                    textSticker.setStrokeColor(Text_Activity2.mainText.getStrokeColor());

                    textSticker.setTextColor(Text_Activity2.mainText.getColor());


                    textSticker.setTypeface(Text_Activity2.mainText.getTypeface());
                    stickerView.setConstrained(true);

                    // The alpha goes on the whole sticker view, not on this sticker, so it affects
                    // every sticker shown.
                    stickerView.setAlpha(Text_Activity2.mainText.getAlpha());
                    textSticker.resizeText();
                    // Added under the tag "text", then unlocked like image stickers.
                    stickerView.addSticker(textSticker, "text");
                    stickerView.setLocked(false);

                }
            }
        }
        if (requestCode == 333) {
            if (resultCode == -1) {
                // The picked bitmap comes from the static Select_Sticker.Sticker field.
                getStickerView(Select_Sticker.Sticker);
            }

        }

    }


    @Override
    public void onBackPressed() {
        // 901 makes passActivity finish the activity, after an interstitial when one is due.
        click = 901;
        displayInterstitial();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Save runs from the end of a bounce animation on the card, so the capture happens
            // once the animation finishes.
            case R.id.save_select2:

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // disableall runs before the drawing cache is read, so the snapshot is
                        // taken with the sticker view in its disabled state.
                        disableall();
                        total_video_view.setDrawingCacheEnabled(true);
                        // The cache is copied because it is released when caching is switched off
                        // below.
                        frontbitmap = Bitmap.createBitmap(total_video_view.getDrawingCache());
                        // Scaled to screenWidth by height, a square since height equals
                        // screenWidth.
                        frontbitmap = Bitmap.createScaledBitmap(frontbitmap, screenWidth, height, true);
                        total_video_view.setDrawingCacheEnabled(false);
                        // Preview music stops before the save work starts.
                        player.stop();
                        String trackData = null;
                        if (MyApplication.getInstance().getMusicData() != null) {
                            trackData = MyApplication.getInstance().getMusicData().track_data;
                        }
                        // Any leftover dummy.mp3 from an earlier save is deleted first.
                        File input_temp = new File(Constants.APP_DIRECTORY, "dummy.mp3");
                        if (input_temp.exists()) {
                            input_temp.delete();
                        }

                        try {
                            // Duration in whole seconds, truncated: a 7500 ms track gives 7. A
                            // null trackData makes new File(null) throw, which the catch below
                            // turns into a direct saveViews.
                            int duration = (int) (getDurationOfSound(MainActivity.this, new File(trackData)) / 1000.0f);
                            int length = getLengthOfCurrView(pagerPosition + 1, duration);
                            // Integer division; a 0 second duration, as from an unreadable track,
                            // throws ArithmeticException here and also ends in the catch. Example:
                            // 18 s over 7 s gives factor 2.
                            int factor = length / duration;
                            // Repeat the track until it covers the animation length
                            if (duration < length) {
                                File[] arr;
                                // With factor 2 the array holds three copies, 21 s of audio for an
                                // 18 s scene; a 12 s track gives factor 1 and two copies, 24 s.
                                if (factor == 0)
                                    arr = new File[factor];
                                else
                                    arr = new File[factor + 1];

                                for (int i = 0; i < arr.length; i++) {
                                    arr[i] = new File(trackData);
                                }

                                File finalpath = new File(Constants.APP_DIRECTORY, "dummy.mp3");
                                if (finalpath.exists()) {
                                    finalpath.delete();
                                }

                                // saveViews is called from the task's onPostExecute once
                                // concatenation ends, not here.
                                createFinalMusicFile(finalpath, arr);
                            } else {
                                // A track at least as long as the scene is used as it is.
                                System.out.println("bdfhvjdf   2222222222222");
                                saveViews();
                            }
                        } catch (Exception e) {
                            // Any failure in the timing steps still proceeds to saveViews with the
                            // current music data.
                            e.printStackTrace();
                            System.out.println("bdfhvjdf   333333333");
                            saveViews();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(anim);
                break;
            // The gallery pick goes straight to the picker without an ad; result code 700.
            case R.id.change_gal_img:
                disableall();
                click = 1;

                try {
                    // ACTION_PICK on the external images collection is tried first.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 700);

                } catch (Exception e) {

                    // If starting the pick intent throws, a GET_CONTENT chooser for any image type
                    // is used under the same request code.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 700);

                }
                break;
            // Sticker, text and audio buttons set their click code and go through
            // displayInterstitial, which ends in passActivity.
            case R.id.sticker_button:
                disableall();
                click = 2;
                displayInterstitial();

                break;
            case R.id.text_stickers:
                disableall();
                click = 3;
                displayInterstitial();
                break;
            case R.id.audio_button:
                disableall();
                // audiopath is cleared before the music list opens.
                audiopath = null;
                click = 4;
                displayInterstitial();

                break;
            default:
                break;
        }
    }

    /**
     * Sets up the layout, banner, preferences, screen size, photo bitmaps, default music and click
     * handlers, then builds the scene; screenWidth and preferences must be set before addPipView,
     * and any exception while building closes the activity.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_222);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);

        // The banner is created in code, added to frameLayout, and sized by getAdSize before
        // loading.
        AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdUnitId(getString(R.string.banner_id));

        frameLayout.addView(mAdView);

        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
        mAdView.setAdSize(getAdSize());

        mAdView.loadAd(adRequest);
        // Offline, the whole banner container is hidden, though the load is still requested.
        if (!NativeAdsUtils.isOnline(getApplicationContext())) {
            frameLayout.setVisibility(View.GONE);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        mainfront = findViewById(R.id.mainfront);
        total_video_view = findViewById(R.id.total_video_view);

        application = MyApplication.getInstance();
        new File(Constants.birthday_creation, Constants.getVideoName());
        // The ringtone list must be loaded before createAudio(0) below reads from it.
        this.ringtones = RingtoneHelper.getAllRingtones(this);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        // height follows the width, keeping every capture and scene size square.
        height = screenWidth;
        startTime = System.currentTimeMillis();

        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        optionsLayout = findViewById(R.id.options_lay);
        titleText = findViewById(R.id.title_text);
        galleryButton = findViewById(R.id.change_gal_img);
        textButton = findViewById(R.id.text_stickers);
        stickerButton = findViewById(R.id.sticker_button);
        audioButton = findViewById(R.id.audio_button);
        saveCard = findViewById(R.id.save_select2);
        galleryText = (TextView) findViewById(R.id.gallery_text);
        textText = (TextView) findViewById(R.id.text_text);
        audioText = (TextView) findViewById(R.id.audio_text);
        stickerText = (TextView) findViewById(R.id.sticker_text);
        save_text = (TextView) findViewById(R.id.save_text);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");
        titleText.setTypeface(typeface);
        galleryText.setTypeface(typeface);
        textText.setTypeface(typeface);
        audioText.setTypeface(typeface);
        stickerText.setTypeface(typeface);
        // The earlier photo arrives through the static LoveAnims.finalBitmap; when it is null,
        // defaultimage, selectedBitmap and blurbitmap stay null for the first scene build.
        if (LoveAnims.finalBitmap != null) {
            selectedBitmap = Bitmap.createScaledBitmap(LoveAnims.finalBitmap,
                    screenWidth, height, true);
            defaultimage = Bitmap.createScaledBitmap(LoveAnims.finalBitmap,
                    screenWidth, height, true);

            // The first blur uses radius 5, where a new crop uses radius 10.
            blurbitmap = Constants.fastblur(defaultimage, 5f, getApplicationContext());
            blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
        }
        // Starts the first bundled ringtone as background music; a false result is ignored.
        createAudio(0);
        // The dialog must exist before any save, since saveViews shows it.
        loadDialogWithPercentage();
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setLocked(false);

        stickerView.setEditInterface(new StickerView.EditInterface() {

            public void onEdit(boolean z, Sticker drawableSticker) {
                if (z) {
                    stickerView.getStickerCount();
                }
            }
        });
        frameView = findViewById(R.id.frame_view);
        // Fixed for the activity's life; later changes to Constants.pager_postion affect the
        // routing in onActivityResult but not which scene addPipView builds.
        pagerPosition = Constants.pager_postion;

        saveCard.setOnClickListener(this);

        galleryButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);

        frameBitmaps = new ArrayList<Bitmap>();
        // The scene area and the capture area are both screenWidth squares centred in their
        // parents.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mainfront.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        total_video_view.setLayoutParams(lp1);
        tempBitmaps = new ArrayList<Bitmap>();


        // Tapping the capture area calls disableall.
        total_video_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disableall();

            }
        });

        // A failure while building the scene, such as a missing mask or bitmap, closes the
        // activity.
        try {
            addPipView();
        } catch (Exception e) {

            finish();
        }

    }

    /**
     * Error callback from ErrorInViewLove; the activity closes and a toast asks for a new image.
     */
    @Override
    public void onError() {
        finish();
        Toast.makeText(this, "Please select image again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Music pauses with the activity and resumes in onResume.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Resumes the current player when it is not already playing.
            if (!player.isPlaying()) {
                player.start();
            }
        }


    }

    /**
     * Progress callback: shows the integer as a percentage in the dialog, e.g. 42 becomes "42%".
     */
    @Override
    public void onframecapture(int frameparams) {
        if (textview_percentage != null)
            textview_percentage.setText(frameparams + "%");
    }

    /**
     * Completion callback with the finished video: stores it, inserts it into the external video
     * collection with a title, MIME type and file path, then opens the player through intent().
     */
    @Override
    public void onframecapture(final File file) {
        video_file = file;
        if (!video_created) {
            ContentValues recorderColumns = new ContentValues(3);
            recorderColumns.put("title", "qqqqqqqqqq");
            recorderColumns.put("mime_type", "video/mp4");
            // _data carries the absolute file path for the media store row.
            recorderColumns.put("_data", video_file.getAbsolutePath());
            try {
                MainActivity.this.getContentResolver().insert
                        (android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, recorderColumns);
            } catch (IllegalArgumentException e) {
                // Android 10 and later refuse _data from apps; the media scanner registers the file.
                MediaScannerConnection.scanFile(MainActivity.this, new String[]{video_file.getAbsolutePath()},
                        new String[]{"video/mp4"}, null);
            }
            video_created = true;

            // Passes the callback's file, the same one stored in video_file.
            intent(file);
        }
    }

    /**
     * Performs the action stored in click; codes other than 901, 2, 3 and 4 start nothing but
     * still apply the transition animation.
     */
    public void passActivity() {
        switch (click) {
            case 901:
                finish();
                break;
            case 2:
                Intent intent = new Intent(getApplicationContext(), Select_Sticker.class);
                startActivityForResult(intent, 333);
                break;
            case 3:
                Intent intent4 = new Intent(getApplicationContext(), Text_Activity2.class);
                startActivityForResult(intent4, 304);
                break;
            case 4:
                Intent intent1 = new Intent(getApplicationContext(), SDcard_music_list_activity2.class);
                startActivityForResult(intent1, 101);
                break;
        }
        // The slide transition is applied after finish too.
        overridePendingTransition(R.anim.layout_left, R.anim.right_out);
    }

    /**
     * Switches playback to the track now held in the app's music data, pausing the old player and
     * building a new looping one; with no music data the old player just stays paused.
     */
    public void restartMusic() {

        application.isFromSdCardAudio = true;
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        MusicData musicData = application.getMusicData();

        if (musicData != null) {
            try {

                // A new player is built because the old one already has a data source; failures
                // are printed and leave the new player unprepared.
                player = new MediaPlayer();
                player.setDataSource(musicData.track_data);
                player.prepare();
                player.start();
                player.setLooping(true);
                audioadded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the frame index and shows its drawable over the scene; index 0 passes resource 0,
     * which clears the image instead of showing frame_none.
     */
    public void setFrame(int frame) {
        this.frame = frame;
        int currentFrame;
        if (this.frame == 0) {
            currentFrame = 0;
            frameView.setImageResource(currentFrame);
        } else {
            currentFrame = this.frameResIds[this.frame];
            frameView.setImageResource(currentFrame);
        }
    }

}
