// Plain stand-in for the Facebook Audience Network SDK: never fills (loadAd posts onError NO_FILL).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final NativeAdListener target = listener;
        if (target != null)
            new Handler(Looper.getMainLooper()).post(() -> target.onError(this, AdError.NO_FILL));
    }
}
