package com.cyletia.NewYearVideoMaker;

import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

/** The launcher: shows the fireworks splash, sets up the shared ad state, then opens the home screen. */
public class Splash_Activity extends AppCompatActivity {
    public static InterstitialAd interstitial;
    public static int adCount = 0;
    public static CountDownTimer mCountDownTimer;
    public static boolean timeCompleted = false;
    public static int width;
    public static int height;
    public static float theme_height;
}
