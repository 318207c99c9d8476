package com.pelderix.crickfeed.AdConfig;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Puts a banner ad into a screen's banner container.
 */
public class BannerAds {

    public static void BannerAd(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity, Allvalue.fbBanner, AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
