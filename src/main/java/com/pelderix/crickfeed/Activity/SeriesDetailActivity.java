/*
 * Shows one cricket series as a toolbar titled with the series name, above five swipeable tabs,
 * with a banner ad below and an interstitial ad on entry. onCreate reads the series id and name
 * from the launching Intent and binds the views before it builds the pager. Every tab fragment
 * gets the same id and name through its arguments. onResume creates a back-press ad holder only
 * when the device is online, and onBackPressed behaves differently depending on whether that
 * holder exists, so the two methods must be changed together.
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
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.AdConfig.BackPressIntertitialAds;
import com.pelderix.crickfeed.AdConfig.BannerAds;
import com.pelderix.crickfeed.AdConfig.ConnectionDetector;
import com.pelderix.crickfeed.AdConfig.IntertitialAdsnew;
import com.pelderix.crickfeed.Fragment.NewsFragment;
import com.pelderix.crickfeed.Fragment.PointTableFragment;
import com.pelderix.crickfeed.Fragment.SericeMatchesFragment;
import com.pelderix.crickfeed.Fragment.SericeStatsFragment;
import com.pelderix.crickfeed.Fragment.SericeTeamsFragment;
import com.pelderix.crickfeed.R;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class SeriesDetailActivity extends AppCompatActivity {
    /**
     * Both come from Intent extras and are null when the launcher omits them; they are copied into
     * every tab's arguments.
     */
    String seriesId, seriesName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
IntertitialAdsnew intertitialAdsnew;

    ConnectionDetector connectionDetector;
    BackPressIntertitialAds backPressIntertitialAds;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_series_detail);
        seriesId = getIntent().getStringExtra("seriesId");
        seriesName = getIntent().getStringExtra("seriesName");
        // Views must be bound before the toolbar is installed and the pager is built, because both
        // steps read these fields.
        initViews();
        setSupportActionBar(toolbar);
        // Uses the action bar directly, so it relies on the toolbar installed just above.
        getSupportActionBar().setTitle(seriesName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);



        // Created in onCreate because onResume, which runs after it, reads this field.
        connectionDetector = new ConnectionDetector(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        BannerAds.BannerAd(SeriesDetailActivity.this, linearLayout);








        intertitialAdsnew = new IntertitialAdsnew(SeriesDetailActivity.this);
        // The parity of the shared counter picks the interstitial method: a count of 4 calls
        // showFBAds, and a count of 5 calls showAd.
        if (Allvalue.interstitialCount % 2 == 0) {

            intertitialAdsnew.showFBAds(SeriesDetailActivity.this);
        } else {
            intertitialAdsnew.showAd(SeriesDetailActivity.this);
        }




    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs appear in the order they are added here, so MATCHES is page 0 and News is page 4.
        adapter.addFragment(getFragment(new SericeMatchesFragment()), "MATCHES");
        adapter.addFragment(getFragment(new SericeTeamsFragment()), "TEAMS");
        adapter.addFragment(getFragment(new SericeStatsFragment()), "STATS");
        adapter.addFragment(getFragment(new PointTableFragment()), "POINTS TABLE");
        adapter.addFragment(getFragment(new NewsFragment()), "News");

        viewPager.setAdapter(adapter);
        // A limit equal to the page count (5) keeps every tab's fragment alive while swiping, so
        // no tab is rebuilt when revisited.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    /**
     * Attaches the series id and name to the given fragment and returns the same instance, so it
     * can wrap a constructor call inline.
     */
    private Fragment getFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("seriesId", seriesId);
        bundle.putSerializable("seriesName", seriesName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
    }


    /**
     * Holds fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * each list describes page i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating one; an index past the list
            // throws.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, including the ad logic.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, no ad holder is created, so it stays null unless an earlier online resume
        // already set it.
        if (connectionDetector.isConnectingToInternet())
        {
            intertitialAdsnew = new IntertitialAdsnew(SeriesDetailActivity.this);
            backPressIntertitialAds = new BackPressIntertitialAds(SeriesDetailActivity.this);
            backPressIntertitialAds.loadIntertitialAd();
        }
    }

    @Override
    public void onBackPressed() {

        // With a holder, only showAd is called and this method does not call finish; without one,
        // which happens when no resume has been online, the screen closes at once.
        if (backPressIntertitialAds != null) {
            backPressIntertitialAds.showAd();
        } else {
            finish();
        }

    }
}
