// Plain stand-in for the StartApp SDK: ad load callbacks.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
