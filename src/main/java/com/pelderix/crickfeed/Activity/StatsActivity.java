/*
 * Loads statistics of one type for a series and shows one tab for each match format that has data.
 * onCreate decodes a StatsType from a JSON Intent extra, titles the toolbar from it and calls
 * fetchStats, which hides the pager and shows a spinner while the request runs. StatsFetchListener
 * parses the reply into TypeStats, fills tabsTitle with the non-empty formats and calls setupTabs;
 * on failure it shows an error text instead. The adapter reads tabsTitle and typeStats whenever it
 * builds a page, so both must be filled before setupTabs attaches it.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.AdConfig.BackPressIntertitialAds;
import com.pelderix.crickfeed.AdConfig.BannerAds;
import com.pelderix.crickfeed.AdConfig.ConnectionDetector;
import com.pelderix.crickfeed.AdConfig.IntertitialAdsnew;
import com.pelderix.crickfeed.Fragment.BolingBowlStatsFrag;
import com.pelderix.crickfeed.Fragment.PStatsFragment;
import com.pelderix.crickfeed.ModelClasses.Stastics.StatsType;
import com.pelderix.crickfeed.ModelClasses.Stastics.TypeStats;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsActivity extends AppCompatActivity {
    String seriesId, seriesName;
    /**
     * Its header titles the screen, and its type both selects the request and chooses the fragment
     * class for each page.
     */
    StatsType statsType;
    TabLayout tabLayout;
    Toolbar toolbar;
    ViewPager viewPager;
    ProgressBar pbLoading;
    TextView tvMessage;
    LinearLayout llLoading;
    /**
     * Tab names in display order, filled only in onResponse; the adapter's page count is the size
     * of this list.
     */
    ArrayList<String> tabsTitle = new ArrayList<>();
    /**
     * The parsed reply; every page receives all of it serialized back to JSON.
     */
    TypeStats typeStats;
    IntertitialAdsnew intertitialAdsnew;

    ConnectionDetector connectionDetector;
    BackPressIntertitialAds backPressIntertitialAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_stats);
        seriesId = getIntent().getStringExtra("seriesId");
        seriesName = getIntent().getStringExtra("seriesName");
        // The launching screen passes the StatsType as a JSON string, which Gson turns back into
        // an object here.
        statsType = new Gson().fromJson(getIntent().getStringExtra("statsType"), StatsType.class);
        initViews();
        setSupportActionBar(toolbar);
        setTitle(statsType.getHeader());
        getSupportActionBar().setSubtitle(seriesName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only starts the request; the result arrives later on StatsFetchListener, after the ad
        // setup below has run.
        fetchStats();


        connectionDetector = new ConnectionDetector(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        BannerAds.BannerAd(StatsActivity.this, linearLayout);








        intertitialAdsnew = new IntertitialAdsnew(StatsActivity.this);
        if (Allvalue.interstitialCount % 2 == 0) {

            intertitialAdsnew.showFBAds(StatsActivity.this);
        } else {
            intertitialAdsnew.showAd(StatsActivity.this);
        }

    }

    private void fetchStats() {
        // Loading state: only llLoading with its spinner is visible, and tvMessage stays hidden
        // until there is an outcome.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        // The URL is built from the series id and the stats type; both success and failure go to a
        // new StatsFetchListener.
        AndroidNetworking.get(Common.getSeriesStatsByType(getApplicationContext(), seriesId, statsType.getType())).build().getAsJSONObject(new StatsFetchListener());
    }

    /**
     * Chooses among three layouts based on how many formats have data.
     */
    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every format's page alive, so switching tabs does
        // not rebuild it.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // With one format, its page is shown without a tab strip, since a lone tab offers no
        // choice.
        if (tabsTitle.size() == 1)
            tabLayout.setVisibility(View.GONE);
        else if (tabsTitle.size() == 0) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            llLoading.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("No data found.");
        } else
            tabLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        pbLoading = findViewById(R.id.pbLoading);
        tvMessage = findViewById(R.id.tvMessage);
        llLoading = findViewById(R.id.llLoading);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    class StatsFetchListener implements JSONObjectRequestListener {

        @Override
        public void onResponse(JSONObject response) {
            // Both are made visible before parsing; setupTabs then hides whatever the tab count
            // does not need.
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            try {
                // Stats sit under the "series-stats" key. A missing key throws JSONException, which
                // shows as an error.
                typeStats = new Gson().fromJson(String.valueOf(response.getJSONObject("series-stats")), TypeStats.class);
                // Formats are checked in a fixed order and only non-empty lists add a tab: with
                // only ODI and Test data, tabsTitle becomes ["Odi", "Test"].
                if (typeStats.getT20() != null&&typeStats.getT20().size()>0)
                    tabsTitle.add("T20");
                if (typeStats.getOdi() != null&&typeStats.getOdi().size()>0)
                    tabsTitle.add("Odi");
                if (typeStats.getTest() != null&&typeStats.getTest().size()>0)
                    tabsTitle.add("Test");
                // The loading area is hidden before setupTabs, which shows it again only in the
                // no-data case.
                llLoading.setVisibility(View.GONE);
                setupTabs();
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is routed through onError so it shows the same error view as a
                // failed request.
                onError(new ANError(e.toString()));
            }
        }

        @Override
        public void onError(ANError anError) {
            llLoading.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            // Generic text is set first and is replaced below with the offline text when the cause
            // calls for it.
            tvMessage.setText("Something went wrong! \nPlease try after sometime.");
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            // Errors without a cause (e.g. HTTP error responses) are treated as generic failures
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // Any IOException, which also covers the connect, timeout and unknown-host subclasses,
            // gives the offline message.
            if (cause instanceof IOException || cause instanceof ConnectException || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                tvMessage.setText("No internet connection");

            } else
                tvMessage.setText("Something went wrong! \nPlease try after some time");
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment each time the pager asks, using the current tabsTitle and
            // typeStats.
            Fragment fragment;
            // The match ignores case, so "bestbowling" or "BestBowling" selects
            // BolingBowlStatsFrag; every other type uses PStatsFragment.
            if (statsType.getType().equalsIgnoreCase("bestbowling"))
                fragment = new BolingBowlStatsFrag();
            else
                fragment = new PStatsFragment();
            Bundle bundle = new Bundle();
            // The format argument is the raw tab name such as "Odi", not the upper-cased title.
            bundle.putString("format", tabsTitle.get(position));
            bundle.putString("seriesId", seriesId);
            // Every page gets the whole TypeStats as JSON along with its own format name.
            bundle.putString("typeStats", new Gson().toJson(typeStats));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabsTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Upper-cases only for display, so "Odi" appears as ODI.
            return tabsTitle.get(position).toUpperCase();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back-press ad holder is only created while online, so after offline-only resumes it
        // stays null.
        if (connectionDetector.isConnectingToInternet())
        {
            intertitialAdsnew = new IntertitialAdsnew(StatsActivity.this);
            backPressIntertitialAds = new BackPressIntertitialAds(StatsActivity.this);
            backPressIntertitialAds.loadIntertitialAd();
        }
    }

    @Override
    public void onBackPressed() {

        // When a holder exists, only showAd runs and this method does not call finish; otherwise
        // the screen closes at once.
        if (backPressIntertitialAds != null) {
            backPressIntertitialAds.showAd();
        } else {
            finish();
        }

    }
}
