/*
 * Hosts the saved-creations screen. On creation it inflates the layout and adds an anchored
 * adaptive banner, sized to the screen width, into a frame container. It hides that container when
 * there is no connection, sets the toolbar title font from the app's assets, and wires a tab strip
 * to a view pager backed by CreationAdapter. It also asks NativeAdsUtils to load one native ad and
 * keeps it in a shared static field. Back navigation finishes the activity with custom transition
 * animations.
 */
package com.cyletia.NewYearVideoMaker.creations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public class AppGallery4 extends AppCompatActivity {

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API takes a width in dp, so pixels are divided by density; for
        // example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner size for the current orientation
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so that these animations replace the default exit transition.
        overridePendingTransition(R.anim.translate3, R.anim.translate4);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery5);

        // ADS************
        FrameLayout frameLayout1 = findViewById(R.id.frameLayout);
        AdView adView1 = new AdView(getApplicationContext());
        adView1.setAdUnitId(getString(R.string.banner_id));
        frameLayout1.addView(adView1);
        AdRequest adRequest1 =
                new AdRequest.Builder()
                        .addTestDevice(getString(R.string.device_id))
                        .build();
        // The size is set before loadAd, because the Mobile Ads AdView needs a size before it can
        // load.
        adView1.setAdSize(getAdSize());
        adView1.loadAd(adRequest1);

        // The banner request is still sent; when offline, only its container is removed from the
        // layout.
        if (!NativeAdsUtils.isOnline(this.getApplicationContext()))
            frameLayout1.setVisibility(View.GONE);



        TextView textView = (TextView) findViewById(R.id.toolbarText1);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf"));


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        CreationAdapter adapter = new CreationAdapter(
                getSupportFragmentManager());
        pager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter's page titles, so the pager's
        // adapter must be set before this call.
        tabLayout.setupWithViewPager(pager);


        // The loaded ad is stored in the static NativeAdsUtils.shareNativeAd field, which is
        // visible outside this activity.
        NativeAdsUtils.shareNativeAd = NativeAdsUtils.getInstance().loadSingleNativeAd(getApplicationContext());
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
}
