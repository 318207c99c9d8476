/*
 * Requests a native banner and, on success, renders it with the 100-height template into the given
 * container; on error, the container is collapsed.
 */
package com.pelderix.crickfeed.AdConfig;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Fills a list row's ad slot with a native banner, or hides the slot when none is served.
 */
public class SmallNativeAdds {

    public static void NativeBannerAdd(final Context context, final FrameLayout container) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, Allvalue.fbNativeBanner);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Cleared first so that repeated calls on the same container leave exactly one ad
                // view in it.
                container.removeAllViews();
                container.addView(NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
                // Made visible again because an earlier failed load may have set it to GONE.
                container.setVisibility(View.VISIBLE);
            }
        });
        nativeBannerAd.loadAd();
    }
}
