// Plain stand-in for the Facebook Audience Network SDK: native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
