/*
 * Displays one match's score. The intent supplies the data path, series id and toolbar texts;
 * fetchMatch requests the match from the URL that Common builds from the data path, and
 * MatchDetailListener stores the parsed result in the match field and renders it through
 * showMatch. The same fetch runs on creation and on every pull-to-refresh, with the spinner turned
 * on before each request and off in both listener outcomes. Tapping the series name opens
 * SeriesDetailActivity only once a match has loaded. Ads follow the same pattern as the other
 * screens: a banner, an interstitial that alternates networks by the shared counter, and a
 * back-press interstitial prepared in onResume.
 */
package com.pelderix.crickfeed.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.AdConfig.BackPressIntertitialAds;
import com.pelderix.crickfeed.AdConfig.BannerAds;
import com.pelderix.crickfeed.AdConfig.ConnectionDetector;
import com.pelderix.crickfeed.AdConfig.IntertitialAdsnew;
import com.pelderix.crickfeed.ModelClasses.Match;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.facebook.FacebookSdk;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Shows the score of one match, loaded from its data path; pull to refresh reloads it.
 */
public class MatchDetailActivity extends AppCompatActivity {
    /**
     * Filled from intent extras in onCreate; any extra that was not sent stays null.
     */
    String dataPath, seriesId, title, subTitle;
    /**
     * Null until the first successful response, and overwritten by each later refresh; the series
     * click handler checks it.
     */
    Match match;
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout llMatch;
    TextView tvSeries, tvTeam1Name, tvTeam1Run, tvTeam2Name, tvTeam2Run, tvStatus, tvMessage;
    IntertitialAdsnew intertitialAdsnew;

    ConnectionDetector connectionDetector;
    BackPressIntertitialAds backPressIntertitialAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_match_detail);
        dataPath = getIntent().getStringExtra("dataPath");
        seriesId = getIntent().getStringExtra("seriesId");
        title = getIntent().getStringExtra("title");
        subTitle = getIntent().getStringExtra("subTitle");
        initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMatch();
            }
        });
        tvSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first response arrives, the tap does nothing. seriesId comes from the
                // intent, while the series name is read from the loaded match.
                if (match != null)
                    startActivity(new Intent(MatchDetailActivity.this, SeriesDetailActivity.class)
                            .putExtra("seriesId", seriesId)
                            .putExtra("seriesName", match.getSrs()));
            }
        });
        // Called before connectionDetector and the ads are set up; the request runs
        // asynchronously, so the listener fires later.
        fetchMatch();

        connectionDetector = new ConnectionDetector(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        BannerAds.BannerAd(MatchDetailActivity.this, linearLayout);

        intertitialAdsnew = new IntertitialAdsnew(MatchDetailActivity.this);
        if (Allvalue.interstitialCount % 2 == 0) {
            intertitialAdsnew.showFBAds(MatchDetailActivity.this);
        } else {
            intertitialAdsnew.showAd(MatchDetailActivity.this);
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        llMatch = findViewById(R.id.llMatch);
        tvSeries = findViewById(R.id.tvSeries);
        tvTeam1Name = findViewById(R.id.tvTeam1Name);
        tvTeam1Run = findViewById(R.id.tvTeam1Run);
        tvTeam2Name = findViewById(R.id.tvTeam2Name);
        tvTeam2Run = findViewById(R.id.tvTeam2Run);
        tvStatus = findViewById(R.id.tvStatus);
        tvMessage = findViewById(R.id.tvMessage);
    }

    private void fetchMatch() {
        // Hides any earlier error text so that only the spinner shows while the request is in
        // flight.
        swipeRefreshLayout.setRefreshing(true);
        tvMessage.setVisibility(View.GONE);
        // Common.getMatchDetail turns the data path into the request URL, and the response body is
        // parsed into a Match.
        AndroidNetworking.get(Common.getMatchDetail(getApplicationContext(), dataPath))
                .build().getAsObject(Match.class, new MatchDetailListener());
    }

    /**
     * Same rules as the home card: with a miniscore, short names and both scores; without, full
     * names only.
     */
    private void showMatch() {
        llMatch.setVisibility(View.VISIBLE);
        tvSeries.setText(match.getSrs());
        // Additional status and status are joined with one space, so an empty additional status
        // leaves a leading space before the status.
        tvStatus.setText(match.getHeader().getAddnStatus() + " " + match.getHeader().getStatus());
        Match.Miniscore miniscore = match.getMiniscore();
        if (miniscore != null) {
            tvTeam1Name.setText(match.getTeam1().getsName());
            tvTeam2Name.setText(match.getTeam2().getsName());
            // The batting side is decided by id. If team 2's id equals the miniscore's batting
            // team id, team 2's run view gets the batting score and overs; otherwise team 1's
            // does. For example, a batting score of 150/3 after 20.0 overs renders as "150/3
            // (20.0)".
            boolean team2Bats = match.getTeam2().getId().equals(miniscore.getBatteamid());
            TextView battingRun = team2Bats ? tvTeam2Run : tvTeam1Run;
            TextView bowlingRun = team2Bats ? tvTeam1Run : tvTeam2Run;
            battingRun.setText(String.format("%s (%s)", miniscore.getBatteamscore(), miniscore.getOvers()));
            bowlingRun.setText(String.format("%s (%s)", miniscore.getBowlteamscore(), miniscore.getBowlteamovers()));
            // Visibility is set explicitly on both run views on every render, because a refresh
            // may follow an earlier render that hid one of them.
            battingRun.setVisibility(View.VISIBLE);
            // While the bowling team has no score yet, its score is hidden.
            boolean noBowlingScore = miniscore.getBowlteamovers() == null || miniscore.getBowlteamovers().equals("") || miniscore.getBowlteamscore().equals("");
            bowlingRun.setVisibility(noBowlingScore ? View.GONE : View.VISIBLE);
        } else {
            tvTeam1Name.setText(match.getTeam1().getName());
            tvTeam2Name.setText(match.getTeam2().getName());
            tvTeam1Run.setVisibility(View.GONE);
            tvTeam2Run.setVisibility(View.GONE);
        }
    }

    /**
     * Both outcomes stop the spinner so that refresh can be pulled again.
     */
    class MatchDetailListener implements ParsedRequestListener<Match> {

        @Override
        public void onResponse(Match response) {
            swipeRefreshLayout.setRefreshing(false);
            match = response;
            showMatch();
        }

        @Override
        public void onError(ANError anError) {
            swipeRefreshLayout.setRefreshing(false);
            tvMessage.setVisibility(View.VISIBLE);
            // HTTP error responses carry no cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // The inner cause decides the message. Network-level exceptions show the connectivity
            // text; anything else, including a null cause, shows the generic text. The previously
            // shown match stays on screen.
            if (cause instanceof IOException
                    || cause instanceof ConnectException || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException)
                tvMessage.setText("No internet connection");
            else
                tvMessage.setText("Something went wrong! \nPlease try after some time");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it may show the back-press
        // interstitial before finishing.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh back-press ad is created and loaded only when online; offline, the one from an
        // earlier resume, if any, is kept.
        if (connectionDetector.isConnectingToInternet()) {
            intertitialAdsnew = new IntertitialAdsnew(MatchDetailActivity.this);
            backPressIntertitialAds = new BackPressIntertitialAds(MatchDetailActivity.this);
            backPressIntertitialAds.loadIntertitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is either handed to the ad, which finishes on dismiss or at once when not yet
        // loaded, or done here when no ad object exists.
        if (backPressIntertitialAds != null) {
            backPressIntertitialAds.showAd();
        } else {
            finish();
        }
    }
}
