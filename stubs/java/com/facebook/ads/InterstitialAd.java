// Plain stand-in for the Facebook Audience Network SDK: never fills (loadAd posts onError NO_FILL), never shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final InterstitialAdListener target = listener;
        if (target != null)
            new Handler(Looper.getMainLooper()).post(() -> target.onError(this, AdError.NO_FILL));
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
