/*
 * Renders a single news story that the caller serialized to JSON. Gson rebuilds the Story,
 * showStory fills the headline, a relative date and the intro, and Picasso loads the cover image.
 * The story is fixed for the screen's life and nothing is fetched. Around it sit the banner, the
 * alternating arrival interstitial and the back-press interstitial shared with the other detail
 * screens.
 */
package com.pelderix.crickfeed.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.AdConfig.BackPressIntertitialAds;
import com.pelderix.crickfeed.AdConfig.BannerAds;
import com.pelderix.crickfeed.AdConfig.ConnectionDetector;
import com.pelderix.crickfeed.AdConfig.IntertitialAdsnew;
import com.pelderix.crickfeed.Classes.DConverter;
import com.pelderix.crickfeed.ModelClasses.Story;
import com.pelderix.crickfeed.R;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * Shows one news story, handed over as JSON in the "story" extra.
 */
public class NewsDetailsActivity extends AppCompatActivity {
    Story story;
    Toolbar toolbar;
    ImageView ivCover;
    TextView tvHeadLine, tvDate, tvIntro;
    IntertitialAdsnew intertitialAdsnew;

    ConnectionDetector connectionDetector;
    BackPressIntertitialAds backPressIntertitialAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_news_details);
        // Parsed once here and read by showStory below, which takes every value it displays from
        // this object.
        story = new Gson().fromJson(getIntent().getStringExtra("story"), Story.class);
        initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showStory();

        connectionDetector = new ConnectionDetector(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        BannerAds.BannerAd(NewsDetailsActivity.this, linearLayout);

        intertitialAdsnew = new IntertitialAdsnew(NewsDetailsActivity.this);
        if (Allvalue.interstitialCount % 2 == 0) {
            intertitialAdsnew.showFBAds(NewsDetailsActivity.this);
        } else {
            intertitialAdsnew.showAd(NewsDetailsActivity.this);
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        ivCover = findViewById(R.id.ivCover);
        tvHeadLine = findViewById(R.id.tvHeadLine);
        tvDate = findViewById(R.id.tvDate);
        tvIntro = findViewById(R.id.tvIntro);
    }

    private void showStory() {
        tvHeadLine.setText(story.getHline());
        // The header date is parsed as milliseconds since the epoch. getTimeAgo returns null for a
        // future time, which TextView shows as empty text.
        tvDate.setText(DConverter.getTimeAgo(Long.parseLong(story.getHeader().getDate())));
        tvIntro.setText(story.getIntro());
        String ipath;
        // The larger image is used when present; otherwise the plain image's path is used as
        // given.
        if (story.getXimg() != null) {
            // Same rule as the news list: the size in the path is doubled, e.g. 300x200 -> 600x400.
            int height = Integer.parseInt(story.getXimg().getIht());
            int width = Integer.parseInt(story.getXimg().getIwth());
            // Only an exact "WxH" match in the path is rewritten; a path without that text is left
            // unchanged by replace.
            ipath = story.getXimg().getIpath().replace(width + "x" + height, width * 2 + "x" + height * 2);
        } else {
            ipath = story.getImg().getIpath();
        }
        // Grey shows while the image loads and stays if loading fails.
        Picasso.get().load(ipath).placeholder(R.color.grey_500).error(R.color.grey_500).into(ivCover);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it may show the back-press
        // interstitial first.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new back-press ad is prepared on each resume while a network is present.
        if (connectionDetector.isConnectingToInternet()) {
            intertitialAdsnew = new IntertitialAdsnew(NewsDetailsActivity.this);
            backPressIntertitialAds = new BackPressIntertitialAds(NewsDetailsActivity.this);
            backPressIntertitialAds.loadIntertitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Exit is either delegated to the ad, which finishes the activity itself, or done here
        // when no ad object exists.
        if (backPressIntertitialAds != null) {
            backPressIntertitialAds.showAd();
        } else {
            finish();
        }
    }
}
