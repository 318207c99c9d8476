/*
 * Initializes the StartApp and Audience Network ad SDKs and shows the splash layout. Once a
 * network connection is found, it opens FirstSkipActivity after a two-second delay and closes
 * itself. The shared handler holds either that single delayed navigation or the repeating
 * connectivity check, and onDestroy clears whatever is still queued.
 */
package com.pelderix.crickfeed.Activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.R;
import com.facebook.ads.AudienceNetworkAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so the runnables posted to it run there and can update views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK setup runs before the layout is set; the next two calls turn off StartApp's built-in
        // splash and automatic interstitial.
        StartAppSDK.init(this, Allvalue.startAppKey, true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        AudienceNetworkAds.initialize(this);

        setContentView(R.layout.activity_splash);



        // Navigation is scheduled only when online. Offline, this screen stays up, says so and
        // looks again every two seconds.
        final Runnable openHome = new Runnable() {
            @Override
            public void run() {
                Intent homeIntent = new Intent(SplashActivity.this, FirstSkipActivity.class);
                startActivity(homeIntent);
                // finish removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();

            }
        };
        if (isConnected()) {
            // You are connected
            handler.postDelayed(openHome, 2000);

        } else {
            ((TextView) findViewById(R.id.tvMessage)).setText("No internet connection");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable reposts itself while offline, so the check repeats every two
                    // seconds until a connection appears or onDestroy clears the handler.
                    if (isConnected()) openHome.run();
                    else handler.postDelayed(this, 2000);
                }
            }, 2000);
        }

    }

    /**
     * Leaving the splash cancels the pending navigation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Treats the device as online only when the active network is both available and connected; a
     * missing ConnectivityManager or no active network counts as offline.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;

        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        }
    }

}
