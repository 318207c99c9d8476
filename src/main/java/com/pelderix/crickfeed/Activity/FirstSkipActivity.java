/*
 * Builds the app's opening screen: a toolbar titled with the app name, a two-tab pager holding a
 * match list and a news list, a banner ad and one interstitial shown on arrival. onCreate finds
 * the views before setting up the action bar and pager, because both read the fields that
 * initViews fills. Which interstitial appears depends on the shared Allvalue.interstitialCount,
 * which each show call increments, so screens opened one after another alternate between the two
 * ad networks. onResume prepares a back-press interstitial whenever a network is present, and
 * onBackPressed either hands the exit to that ad or finishes directly.
 */
package com.pelderix.crickfeed.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.AdConfig.BackPressIntertitialAds;
import com.pelderix.crickfeed.AdConfig.BannerAds;
import com.pelderix.crickfeed.AdConfig.ConnectionDetector;
import com.pelderix.crickfeed.AdConfig.IntertitialAdsnew;
import com.pelderix.crickfeed.Fragment.MatchCard;
import com.pelderix.crickfeed.Fragment.NewsFragment;
import com.pelderix.crickfeed.R;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: current matches and general news in two tabs.
 */
public class FirstSkipActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    IntertitialAdsnew intertitialAdsnew;

    ConnectionDetector connectionDetector;
    /**
     * Null until onResume finds a connection; onBackPressed relies on that null to choose between
     * showing an ad and finishing.
     */
    BackPressIntertitialAds backPressIntertitialAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_series_detail);
        initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        connectionDetector = new ConnectionDetector(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        BannerAds.BannerAd(FirstSkipActivity.this, linearLayout);

        intertitialAdsnew = new IntertitialAdsnew(FirstSkipActivity.this);
        // An even counter picks the Facebook interstitial and an odd one picks StartApp, and
        // either call increments it. For example, 0 selects Facebook and leaves 1, so the next
        // screen opened gets StartApp.
        if (Allvalue.interstitialCount % 2 == 0) {
            intertitialAdsnew.showFBAds(FirstSkipActivity.this);
        } else {
            intertitialAdsnew.showAd(FirstSkipActivity.this);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MatchCard(), "MATCHES");
        adapter.addFragment(new NewsFragment(), "NEWS");

        viewPager.setAdapter(adapter);
        // With the limit equal to the page count (2), both tab fragments stay alive while the user
        // switches tabs instead of being torn down and rebuilt.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
    }

    /**
     * Fragments and titles are kept in two parallel lists, so entries must be added only through
     * addFragment to keep index i of both lists pointing at the same tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connectionDetector.isConnectingToInternet()) {
            // Every connected resume creates and loads a new back-press ad, replacing the previous
            // one. When offline, the ad from an earlier resume, if any, is kept.
            intertitialAdsnew = new IntertitialAdsnew(FirstSkipActivity.this);
            backPressIntertitialAds = new BackPressIntertitialAds(FirstSkipActivity.this);
            backPressIntertitialAds.loadIntertitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the back key ends the screen only through finish: either
        // here, or after the ad is dismissed or found not ready.
        if (backPressIntertitialAds != null) {
            backPressIntertitialAds.showAd();
        } else {
            finish();
        }
    }
}
