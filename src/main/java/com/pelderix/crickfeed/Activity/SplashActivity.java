package com.pelderix.crickfeed.Activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.R;
import com.facebook.ads.AudienceNetworkAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Entry screen. The ad SDKs are initialised before the layout is shown.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, Allvalue.startAppKey, true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        AudienceNetworkAds.initialize(this);

        setContentView(R.layout.activity_splash);



        // Navigation is scheduled only when online. Offline, nothing is posted and this screen
        // stays up.
        if (isConnected()) {
            // You are connected
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent homeIntent = new Intent(SplashActivity.this, FirstSkipActivity.class);
                    startActivity(homeIntent);
                    // finish keeps the splash out of the back stack.
                    finish();

                }
            }, 2000);

        }

    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (connectivityManager == null) {
            return false;

        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network must be reported as available and also as connected.
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        }
    }

}
