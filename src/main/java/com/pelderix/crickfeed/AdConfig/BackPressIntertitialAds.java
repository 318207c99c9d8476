/*
 * Holds the activity it was built for and a single interstitial. loadIntertitialAd must run before
 * showAd for an ad to appear at all, since showAd finishes the activity when no ad exists or none
 * has loaded yet.
 */
package com.pelderix.crickfeed.AdConfig;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial shown on leaving a screen: the activity finishes when the ad is dismissed, or at
 * once when no ad is ready.
 */
public class BackPressIntertitialAds {
    private Activity activity;
    private InterstitialAd interstitialAd;

    public BackPressIntertitialAds(Activity activity) {
        this.activity = activity;
    }

    public void loadIntertitialAd() {
        interstitialAd = new InterstitialAd(activity, Allvalue.fbInterstitial);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad is what ends the screen. Load errors need no handling, because
                // showAd then finds no loaded ad and finishes directly.
                activity.finish();
            }
        });
        interstitialAd.loadAd();
    }

    public void showAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            interstitialAd.show();
        else
            activity.finish();
    }
}
