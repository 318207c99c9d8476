// Plain stand-in for the StartApp SDK: never fills (loadAd posts onFailedToReceiveAd), never shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Ignores the context and both static switches, which the StartApp SDK acts on.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd(final AdEventListener listener) {
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(new Ad("No fill")));
    }

    public boolean showAd() {
        return false;
    }
}
