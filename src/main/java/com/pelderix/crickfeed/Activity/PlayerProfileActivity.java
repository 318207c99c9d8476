/*
 * Shell screen for a player's profile. It sets the toolbar title from the intent and passes the
 * player id to a PlayerInfoFragment, which does the displaying. The fragment receives the id
 * through its arguments Bundle under the same "playerId" key. Ads follow the shared pattern: a
 * banner, an arrival interstitial that alternates networks, and a back-press interstitial loaded
 * in onResume.
 */
package com.pelderix.crickfeed.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.AdConfig.BackPressIntertitialAds;
import com.pelderix.crickfeed.AdConfig.BannerAds;
import com.pelderix.crickfeed.AdConfig.ConnectionDetector;
import com.pelderix.crickfeed.AdConfig.IntertitialAdsnew;
import com.pelderix.crickfeed.Fragment.PlayerInfoFragment;
import com.pelderix.crickfeed.R;
import com.facebook.FacebookSdk;

/**
 * Hosts PlayerInfoFragment for the player in the "playerId" extra.
 */
public class PlayerProfileActivity extends AppCompatActivity {
    Toolbar toolbar;
    IntertitialAdsnew intertitialAdsnew;

    ConnectionDetector connectionDetector;
    BackPressIntertitialAds backPressIntertitialAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_player_profile);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        PlayerInfoFragment fragment = new PlayerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("playerId", getIntent().getStringExtra("playerId"));
        fragment.setArguments(bundle);
        // replace swaps out whatever fragment the container already holds, so one profile fragment
        // is attached after each onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        connectionDetector = new ConnectionDetector(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        BannerAds.BannerAd(PlayerProfileActivity.this, linearLayout);

        intertitialAdsnew = new IntertitialAdsnew(PlayerProfileActivity.this);
        if (Allvalue.interstitialCount % 2 == 0) {
            intertitialAdsnew.showFBAds(PlayerProfileActivity.this);
        } else {
            intertitialAdsnew.showAd(PlayerProfileActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it may show the back-press
        // interstitial before leaving.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new back-press ad is created and loaded on each resume while a network is present;
        // otherwise the earlier one, if any, is kept.
        if (connectionDetector.isConnectingToInternet()) {
            intertitialAdsnew = new IntertitialAdsnew(PlayerProfileActivity.this);
            backPressIntertitialAds = new BackPressIntertitialAds(PlayerProfileActivity.this);
            backPressIntertitialAds.loadIntertitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // With no ad object, the screen finishes directly; otherwise the ad decides when it
        // finishes.
        if (backPressIntertitialAds != null) {
            backPressIntertitialAds.showAd();
        } else {
            finish();
        }
    }
}
