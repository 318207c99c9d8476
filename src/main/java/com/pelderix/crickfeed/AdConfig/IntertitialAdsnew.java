/*
 * Each show method builds its own ad object, loads it, and shows it from the load callback as soon
 * as it arrives, dropping failures silently. The shared counter is incremented before loading, so
 * the alternation advances even when no ad ends up shown.
 */
package com.pelderix.crickfeed.AdConfig;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Shows an interstitial when a screen opens. Each call bumps Allvalue.interstitialCount so the
 * next screen uses the other network.
 */
public class IntertitialAdsnew {
    /**
     * The activity argument is not kept; each show method receives its own.
     */
    public IntertitialAdsnew(Activity activity) {
    }

    public void showFBAds(Activity activity) {
        Allvalue.interstitialCount++;
        final InterstitialAd interstitialAd = new InterstitialAd(activity, Allvalue.fbInterstitial);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public void showAd(Activity activity) {
        Allvalue.interstitialCount++;
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }
        });
    }
}
