package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The launcher: shows the fireworks splash, sets up the shared ad state, then opens the home screen. */
public class Splash_Activity extends AppCompatActivity {
    /** How long the fireworks show before the home screen opens. */
    static final long SPLASH_MILLIS = 3000;
    /** While this timer runs after an ad, no other ad is shown. */
    private static final long AD_GAP_MILLIS = 30000;

    public static InterstitialAd interstitial;
    public static int adCount = 0;
    public static CountDownTimer mCountDownTimer;
    public static boolean timeCompleted = false;
    public static int width;
    public static int height;
    public static float theme_height;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable openHome = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(Splash_Activity.this, StartPage.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        theme_height = width / 4f;

        adCount = 0;
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));
        interstitial.loadAd(new AdRequest.Builder().build());
        mCountDownTimer = new CountDownTimer(AD_GAP_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };
        mCountDownTimer.start();

        Launch_act.startAdsSync(this);

        setContentView(new FireworksView(this));
        handler.postDelayed(openHome, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openHome);
        super.onDestroy();
    }

    /** Rockets rise from the bottom edge and burst into sparkles where they stop. */
    private static class FireworksView extends View {
        private final List<Rocket_effect_ours> rockets = new ArrayList<>();
        private final List<Sparkle_effect> sparkles = new ArrayList<>();
        private final Paint rocketPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Bitmap[] sparkleImages = new Bitmap[4];
        private final Random random = new Random();

        FireworksView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(10, 10, 40));
            rocketPaint.setColor(Color.rgb(255, 220, 120));
            Bitmap base = BitmapFactory.decodeResource(context.getResources(), R.drawable.love1_1);
            int[] tints = {Color.rgb(255, 80, 80), Color.rgb(120, 255, 120), Color.rgb(120, 160, 255), Color.rgb(255, 230, 90)};
            for (int i = 0; i < sparkleImages.length; i++) {
                Paint tint = new Paint();
                tint.setColorFilter(new PorterDuffColorFilter(tints[i], PorterDuff.Mode.SRC_IN));
                sparkleImages[i] = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(sparkleImages[i]).drawBitmap(base, 0, 0, tint);
            }
            for (int i = 0; i < 3; i++) {
                Rocket_effect_ours rocket = new Rocket_effect_ours(context, width * (i + 1) / 4, height / 5 + random.nextInt(height / 4 + 1), true);
                rocket.playSound();
                rockets.add(rocket);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Rocket_effect_ours rocket : rockets) {
                if (!rocket.rocketisVisible) {
                    continue;
                }
                rocket.move();
                canvas.drawCircle(rocket.x, rocket.y, 12, rocketPaint);
                if (rocket.y <= rocket.targetY) {
                    rocket.rocketisVisible = false;
                    rocket.stopSound();
                    Sparkle_effect sparkle = new Sparkle_effect(getContext(), rocket.x, rocket.y,
                            sparkleImages[0], sparkleImages[1], sparkleImages[2], sparkleImages[3]);
                    sparkle.playSound();
                    sparkles.add(sparkle);
                }
            }
            for (Sparkle_effect sparkle : sparkles) {
                if (sparkle.sound != null) {
                    sparkle.draw(canvas);
                }
            }
            postInvalidateOnAnimation();
        }
    }
}
