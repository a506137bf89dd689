/*
 * Runs the name-entry screen. Text typed into change_text, capped at 15 characters, is mirrored
 * into the preview mainText, while a tab strip over a ViewPager hosts styling pages that edit the
 * same preview through the static mainText field. The Next button, back and the toolbar item all
 * set click and then call displayInterstitial. That method decides from Splash_Activity's shared
 * ad counters whether to show an interstitial first, and passActivity then finishes according to
 * click, returning a result only for Next. An adaptive banner sits in frameLayout and is hidden
 * when the device is offline.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.cyletia.NewYearVideoMaker.adapters.Pager_text_adapter;
import com.cyletia.NewYearVideoMaker.slideshow.Transformations.ZoomOutPageTransformer;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public class Text_Activity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that fragments reach the preview without a reference to this activity; it is valid
     * only after onCreate has assigned it.
     */
    public static CoustomTextView mainText;
    public static EditText change_text;
    public static Text_Activity2 text_activity;
    /**
     * Read by passActivity: 1 means Next was confirmed and a result is returned, and 901 means
     * leave without one. It must be set before displayInterstitial runs, because that method can
     * reach passActivity at once or after the ad closes.
     */
    public int click;

    public TextView toolbarText1;

    /**
     * The width is converted from pixels to density-independent pixels for the anchored adaptive
     * size: 1080 px at density 3.0 asks for a 360 dp wide banner.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    public void displayInterstitial() {
        // The listener is replaced on every call. When the ad is closed it counts the view,
        // restarts the shared timer, loads the next ad and only then calls passActivity, so
        // leaving waits for the ad to be dismissed.
        if (Splash_Activity.interstitial != null) {
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    AdRequest addRequest = new AdRequest.Builder().addTestDevice(Text_Activity2.this.getString(R.string.device_id)).build();
                    Splash_Activity.interstitial.loadAd(addRequest);
                    Text_Activity2.this.passActivity();
                }
            });
        }
        // An ad is tried only in two cases: before the timer completes with no ad shown yet, or
        // after it completes with at least one shown. In every other case, and when no ad is
        // loaded, the screen moves on without one.
        if ((!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0) || (Splash_Activity.timeCompleted && Splash_Activity.adCount > 0)) {
            if (Splash_Activity.interstitial == null) {
                // With no interstitial object the screen moves on at once.
                passActivity();
                return;
            }
            if (Splash_Activity.interstitial.isLoaded()) {
                Splash_Activity.interstitial.show();
            } else {
                passActivity();
            }
        } else {
            passActivity();
        }
    }

    public void onBackPressed() {
        // Back does not finish directly; it takes the ad path with the leave code.
        this.click = 901;
        displayInterstitial();
    }

    @RequiresApi(api = 16)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                // Makes the field editable again and clears its hint before focusing it and
                // showing the keyboard.
                change_text.setFocusable(true);
                change_text.setFocusableInTouchMode(true);
                change_text.setHint("");
                change_text.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
                return;
            case R.id.next:
                Animation bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
                findViewById(R.id.next).startAnimation(bounceAnim);
                // The check waits for the bounce to end, so every tap plays the animation even
                // when the input is then rejected.
                bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Both the preview and the input field must hold text; if either is empty,
                        // a toast is shown and the user stays on this screen.
                        if (Text_Activity2.mainText.getText().toString().isEmpty() || Text_Activity2.change_text.getText().toString().isEmpty()) {
                            Toast.makeText(Text_Activity2.this, "Please Enter Something", Toast.LENGTH_SHORT).show();
                        } else {
                            Text_Activity2.this.click = 1;
                            Text_Activity2.this.displayInterstitial();
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_text_);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        AdView banner = new AdView(this);
        banner.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(banner);
        AdRequest addRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
        banner.setAdSize(getAdSize());
        banner.loadAd(addRequest);
        // When offline, the banner area is hidden, but the request above has already been sent.
        if (!NativeAdsUtils.isOnline(getApplicationContext())) {
            frameLayout.setVisibility(View.GONE);
        }
        mainText = (CoustomTextView) findViewById(R.id.maintext);
        // The preview starts with a placeholder until the user types.
        mainText.setCusomText("Your Name");





        Typeface typeface = Typeface.createFromAsset(getAssets(), "actionis.ttf");
        mainText.setTypeface(typeface);
        // Static self-reference for other classes; like mainText, it is assigned only here.
        text_activity = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        change_text = (EditText) findViewById(R.id.changetext);
        change_text.requestFocus();
        ((RelativeLayout) findViewById(R.id.edit)).setOnClickListener(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.text_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.text_toolbar));
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        double d = (double) screenHeight;
        Double.isNaN(d);
        // The text area is a quarter of the screen height, truncated: 2400 px gives 600 px.
        layoutParams.height = (int) (d * 0.25d);
        // Tapping the text area hides the keyboard that the edit button opens.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((InputMethodManager) Text_Activity2.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Text_Activity2.change_text.getWindowToken(), 0);
            }
        });
        ((CardView) findViewById(R.id.next)).setOnClickListener(this);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout1);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager1);

        // The adapter's page count is taken from the tabs the layout declares, before
        // setupWithViewPager rebuilds the tabs from the adapter's pages.
        viewPager.setAdapter(new Pager_text_adapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight(0);

        Typeface caviarDreamsFont = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");
        toolbarText1 = (TextView) findViewById(R.id.toolbarText1);
        toolbarText1.setTypeface(caviarDreamsFont);




        // getTabAt(0) through getTabAt(3) below need the pager to provide at least four pages;
        // with fewer, getTabAt returns null and setCustomView throws.
        TextView tab1 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tab1.setTypeface(caviarDreamsFont);
        tab1.setText(R.string.Font);
        tab1.setTextColor(getResources().getColor(R.color.white));
        tab1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tab1);


        TextView tab2 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tab2.setText(R.string.color);
        tab2.setTypeface(caviarDreamsFont);

        tab2.setTextColor(getResources().getColor(R.color.white));
        tab2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color1, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tab2);


        TextView tab3;
        tab3 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tab3.setText(R.string.shadow);
        tab3.setTypeface(caviarDreamsFont);

        tab3.setTextColor(getResources().getColor(R.color.white));
        tab3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tab3);

        TextView tab4;
        tab4 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tab4.setText(R.string.Stroke);
        tab4.setTypeface(caviarDreamsFont);

        tab4.setTextColor(getResources().getColor(R.color.white));
        tab4.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_greeting2, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tab4);




        // Input is capped at 15 characters, so typing never sends a longer string to the preview.
        change_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        change_text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies the whole field on every change, not just the changed span, so the
                // preview always matches the field.
                Text_Activity2.mainText.setCusomText(Text_Activity2.change_text.getText().toString());
            }
        });
        // Subclassing ViewPagerOnTabSelectedListener keeps its default behaviour of moving the
        // pager to the tapped tab; the overrides only call super.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the item with this id is handled here, the same way as back; every other item goes
        // to the default handling.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.click = 901;
        displayInterstitial();
        return true;
    }

    public void passActivity() {
        int i = this.click;
        // A click value other than 1 or 901 neither finishes nor returns a result, but the
        // transition below still runs.
        if (i != 1) {
            if (i == 901) {
                finish();
            }
        } else {
            String text = mainText.getText().toString();
            Intent intent = new Intent();
            // The extra under "text" is a boolean telling whether the preview text is non-empty,
            // not the text itself; after the check in onClick it is true.
            intent.putExtra("text", text != null && !text.isEmpty());
            setResult(-1, intent);
            finish();
        }
        // Runs for every click value, after finish() when that was called.
        overridePendingTransition(R.anim.translate3, R.anim.translate4);
    }
}
