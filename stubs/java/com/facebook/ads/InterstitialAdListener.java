// Plain stand-in for the Facebook Audience Network SDK: interstitial callbacks.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
