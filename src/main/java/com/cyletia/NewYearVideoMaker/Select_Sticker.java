/*
 * Shows the 29 sticker drawables in a grid under a title bar and an adaptive banner ad. Tapping a
 * cell decodes that drawable at full size into the static Sticker field, and then
 * displayInterstitial either shows the shared interstitial held by Splash_Activity or goes
 * straight to passActivity. Both paths end by setting RESULT_OK and finishing, so the caller reads
 * Sticker once the result comes back. The interstitial path depends on Splash_Activity's static
 * interstitial, adCount, timeCompleted and mCountDownTimer.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Select_Sticker extends AppCompatActivity {
    /**
     * Static so it outlives this activity; holds the last bitmap chosen in the grid and is
     * overwritten on each tap.
     */
    public static Bitmap Sticker;
    /**
     * Grid order follows this array: cell position n shows and selects stickerResIds[n].
     */
    final int[] stickerResIds = {

            R.drawable.s1,
            R.drawable.s2,
            R.drawable.s3,
            R.drawable.s4,
            R.drawable.s5,
            R.drawable.s6,
            R.drawable.s7,
            R.drawable.s8,
            R.drawable.s9,
            R.drawable.s10,
            R.drawable.s11,
            R.drawable.s12,
            R.drawable.s13,
            R.drawable.s14,
            R.drawable.s15,
            R.drawable.s16,
            R.drawable.s17,
            R.drawable.s18,
            R.drawable.s19,
            R.drawable.s20,
            R.drawable.s21,
            R.drawable.s22,
            R.drawable.s23,
            R.drawable.s24,
            R.drawable.s25,
            R.drawable.s26,
            R.drawable.s27,
            R.drawable.s28,
            R.drawable.s29
    };

    /**
     * The banner width in dp is the screen width in pixels divided by density, e.g. 1080 px at
     * density 3.0 gives 360 dp, and the SDK picks an anchored adaptive height for the current
     * orientation from that width.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }

    @Override


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__sticker);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);


        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
        // The ad size has to be set before loadAd is called.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
        // When the device is offline the whole banner container is hidden so it takes no space;
        // the request above has already been made.
        if (!NativeAdsUtils.isOnline(getApplicationContext())) {
            frameLayout.setVisibility(View.GONE);
        }
        final GridView gallery = (GridView) findViewById(R.id.sticker_grid);
        TextView textv = findViewById(R.id.title_Text6);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int Screenheight = dm.heightPixels;

        Typeface tf = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");
        textv.setTextSize(20f);
        textv.setText("Stickers");
        textv.setTypeface(tf);
        // The title spans the screen width and one eleventh of the height, e.g. a 2200 px tall
        // screen gives 200 px.
        textv.setLayoutParams(new LinearLayout.LayoutParams(0 + screenWidth, (Screenheight / 11)));
        // The adapter gets the same array that the click handler indexes, so grid positions line
        // up with decoded stickers.
        gallery.setAdapter(new GridViewAdapter(getApplicationContext() , stickerResIds));
    }


    /**
     * The close listener is installed first so that, whenever the ad is shown below, closing it
     * counts the view, restarts the countdown, requests the next ad and only then finishes this
     * screen.
     */
    public void displayInterstitial() {
        if (Splash_Activity.interstitial != null) {
            Splash_Activity.interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();    // Request for next interstitial ad
                    Splash_Activity.interstitial.loadAd(adRequest);
                    passActivity();
                }

            });
        }
        // An ad is shown before the timer completes only if none has been shown yet, and after it
        // completes only once at least one has: with timeCompleted false and adCount 0 it shows;
        // after closing, adCount is 1, so later taps skip the ad until timeCompleted becomes true.
        // Every other combination finishes at once.
        if ((!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0) || (Splash_Activity.timeCompleted && Splash_Activity.adCount > 0)) {
            // If the interstitial is null, the activity returns straight to the caller.
            if (Splash_Activity.interstitial != null) {
                // An ad that is still loading is not waited for; the activity finishes instead.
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
     * RESULT_OK tells the caller that Sticker now holds a new bitmap; the zoom transition is set
     * right after finish so it replaces the default exit animation.
     */
    public void passActivity() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Items carry no data or stable ids; each cell is identified only by its position in resIds.
     */
    public class GridViewAdapter  extends BaseAdapter {

        LayoutInflater inflater;
        Context context;
        int resIds[];


        GridViewAdapter(Context context, int[] resIds) {
            this.context = context;
            this.resIds = resIds;


        }

        public int getCount() {
            return resIds.length;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * A fresh cell is inflated on every call rather than reusing arg1.
         */
        public View getView(final int position, View arg1, ViewGroup parent) {
            View customView1;
            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            customView1 = inflater.inflate(R.layout.sticker, parent, false);
            ImageView img = customView1.findViewById(R.id.newtag);
            // Glide shows the placeholder and then a tenth-size thumbnail while the drawable
            // loads, so the grid never decodes full bitmaps on its own.
            Glide.with((getApplicationContext())).load(resIds[position]).thumbnail(0.1f).placeholder(R.drawable.loading).into(img); // Showing "drawable item" into ImageView (Widget)
            customView1.setOnClickListener(new View.OnClickListener() { // Select an item from GridView (Holding some images)

                @Override
                public void onClick(View view) {
                    // Decoding happens at tap time at the resource's full resolution, independent
                    // of what Glide displayed.
                    Bitmap sticker = BitmapFactory.decodeResource(getResources(),
                            stickerResIds[position]);


                    Select_Sticker.Sticker = sticker;
                    displayInterstitial();

                }
            });
            return customView1;
        }
    }
}
