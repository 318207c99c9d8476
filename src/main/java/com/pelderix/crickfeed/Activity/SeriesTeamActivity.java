/*
 * Shows one team within a series as a toolbar titled with the team name and subtitled with the
 * series name. Below it are three tabs for matches, squad and news, plus a banner ad and an entry
 * interstitial. The launching Intent supplies the ids, the names and an optional starting tab
 * index. Each tab fragment receives the series id, team id and series name as arguments; the team
 * name is used only for the toolbar. onResume prepares a back-press ad holder only while online,
 * and onBackPressed closes the screen directly only when that holder was never made.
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
import com.pelderix.crickfeed.Fragment.SquadFragment;
import com.pelderix.crickfeed.Fragment.TeamMatchesFraggment;
import com.pelderix.crickfeed.R;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class SeriesTeamActivity extends AppCompatActivity {
    /**
     * All four come from Intent extras and stay null when absent; teamName is used only for the
     * toolbar title.
     */
    String seriesId, seriesName, teamId, teamName;
    /**
     * Starting tab index from the Intent, defaulting to 0 (MATCHES) when absent; a value of 2
     * opens on News.
     */
    int position = 0;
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

        setContentView(R.layout.activity_series_team);
        position = getIntent().getIntExtra("position", 0);
        seriesId = getIntent().getStringExtra("seriesId");
        seriesName = getIntent().getStringExtra("seriesName");
        teamId = getIntent().getStringExtra("teamId");
        teamName = getIntent().getStringExtra("teamName");
        // Views must be bound before the toolbar and pager are configured, because both steps read
        // these fields.
        initViews();
        setSupportActionBar(toolbar);
        // The team name is the title and the series name the subtitle; both rely on the toolbar
        // set just above.
        getSupportActionBar().setTitle(teamName);
        getSupportActionBar().setSubtitle(seriesName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);


        connectionDetector = new ConnectionDetector(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        BannerAds.BannerAd(SeriesTeamActivity.this, linearLayout);








        intertitialAdsnew = new IntertitialAdsnew(SeriesTeamActivity.this);
        // The parity of the shared counter selects the method: an even count such as 2 calls
        // showFBAds, and an odd count such as 3 calls showAd.
        if (Allvalue.interstitialCount % 2 == 0) {

            intertitialAdsnew.showFBAds(SeriesTeamActivity.this);
        } else {
            intertitialAdsnew.showAd(SeriesTeamActivity.this);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs appear in the order they are added here: MATCHES is index 0, SQUAD 1 and News 2.
        adapter.addFragment(getFragment(new TeamMatchesFraggment()), "MATCHES");
        adapter.addFragment(getFragment(new SquadFragment()), "SQUAD");
        adapter.addFragment(getFragment(new NewsFragment()), "News");

        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps all three fragments alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Must follow setAdapter, because selecting a page needs the adapter; ViewPager clamps an
        // out-of-range index, so 7 would land on page 2.
        viewPager.setCurrentItem(position);
    }

    /**
     * Gives every tab the same three values and returns the same fragment instance, so it can be
     * used inline around a constructor.
     */
    private Fragment getFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("seriesId", seriesId);
        bundle.putSerializable("teamId", teamId);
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
     * Fragments and titles sit in parallel lists kept the same length by addFragment, so position
     * i maps to the i-th entry of each.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instance built in setupViewPager rather than a fresh fragment.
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
        // The up arrow is sent through onBackPressed, so it shares the back key's ad handling.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The holder is only created while online; if every resume so far was offline, it remains
        // null.
        if (connectionDetector.isConnectingToInternet())
        {
            intertitialAdsnew = new IntertitialAdsnew(SeriesTeamActivity.this);
            backPressIntertitialAds = new BackPressIntertitialAds(SeriesTeamActivity.this);
            backPressIntertitialAds.loadIntertitialAd();
        }
    }

    @Override
    public void onBackPressed() {

        // When a holder exists, only showAd runs here and finish is not called by this method;
        // with no holder, the screen closes immediately.
        if (backPressIntertitialAds != null) {
            backPressIntertitialAds.showAd();
        } else {
            finish();
        }

    }
}
