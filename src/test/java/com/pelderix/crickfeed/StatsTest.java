/*
 * Robolectric tests of the series stats tab and StatsActivity, opened from the first Schedule link
 * on home. Most Runs must show one tab per format, each row a name and three numbers. Categories
 * with a single format must hide the tab strip. Best Bowling uses its own fragment, with figures,
 * overs and a team per row. The empty, error and offline messages are checked too.
 */
package com.pelderix.crickfeed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.SeriesDetailActivity;
import com.pelderix.crickfeed.Activity.StatsActivity;
import com.pelderix.crickfeed.Fragment.BolingBowlStatsFrag;
import com.pelderix.crickfeed.Fragment.PStatsFragment;
import com.pelderix.crickfeed.Fragment.SericeStatsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private static SeriesDetailActivity series() {
        FirstSkipActivity home = App.launch();
        App.waitForText(App.root(home), "Schedule");
        App.tap(App.root(home), "Schedule");
        return (SeriesDetailActivity) App.open(home);
    }

    /**
     * Opens the stats screen for one category header; every call launches a new home and series
     * screen.
     */
    private static StatsActivity stats(String header) {
        SeriesDetailActivity series = series();
        View tab = App.fragment(series, SericeStatsFragment.class, 0).getView();
        App.waitForText(tab, header);
        App.tap(tab, header);
        return (StatsActivity) App.open(series);
    }

    /**
     * Reads the texts of the index-th fragment of that type, so each format page can be checked on
     * its own.
     */
    private static List<String> page(StatsActivity stats, Class<? extends Fragment> type, int index) {
        return App.texts(App.fragment(stats, type, index).getView());
    }

    @Test
    public void theStatsTabListsTheCategoriesAndMostRunsShowsOneTabAFormat() {
        SeriesDetailActivity series = series();
        View tab = App.fragment(series, SericeStatsFragment.class, 0).getView();
        assertEquals(Arrays.asList("Most Runs", "Most Wickets", "Highest Scores", "Best Bowling Figures", "Most Sixes"),
                App.waitForText(tab, "Most Sixes"));
        App.tap(tab, "Most Runs");
        StatsActivity stats = (StatsActivity) App.open(series);
        List<String> texts = App.waitForText(App.root(stats), "T20");
        assertEquals("Most Runs", stats.getTitle().toString());
        assertEquals("Continental T20 Cup 2026", stats.getSupportActionBar().getSubtitle().toString());
        assertTrue(texts.contains("ODI"));
        // Pages 0 and 1 are the two format tabs. Each row is a name followed by three numbers:
        // four rows on the first page and three on the second.
        assertEquals(Arrays.asList("Arjun Mehta", "3", "3", "187", "George Whitfield", "2", "2", "141",
                "Liam Hartley", "3", "3", "126", "Blair Cunningham", "2", "2", "98"), page(stats, PStatsFragment.class, 0));
        assertEquals(Arrays.asList("Arjun Mehta", "12", "12", "604", "Pieter van Wyk", "10", "10", "512",
                "Hamza Qureshi", "11", "11", "477"), page(stats, PStatsFragment.class, 1));
    }

    @Test
    public void aSingleFormatHidesTheTabStripAndBestBowlingShowsFigures() {
        StatsActivity wickets = stats("Most Wickets");
        App.waitForText(App.root(wickets), "Karan Malhotra");
        // With only one format, the tab strip must be GONE while page 0 still shows the rows.
        assertEquals(View.GONE, wickets.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(Arrays.asList("Karan Malhotra", "3", "3", "8", "Jack Thornton", "3", "3", "7",
                "Siddharth Nair", "3", "3", "5"), page(wickets, PStatsFragment.class, 0));

        StatsActivity bowling = stats("Best Bowling Figures");
        App.waitForText(App.root(bowling), "Karan Malhotra");
        assertEquals(View.GONE, bowling.findViewById(R.id.tabLayout).getVisibility());
        // Best Bowling rows read name, figures, overs and a team name, in place of the three
        // numbers.
        assertEquals(Arrays.asList("Karan Malhotra", "4/21", "4.0", "Australia", "Jack Thornton", "3/18", "4.0", "India",
                "Conor Byrne", "3/29", "3.4", "New Zealand"), page(bowling, BolingBowlStatsFrag.class, 0));
    }

    @Test
    public void noFormatWithDataShowsNoDataFound() {
        StatsActivity stats = stats("Highest Scores");
        App.waitForText(App.root(stats), "No data found.");
        // When no format has data, the pager itself must be GONE.
        assertEquals(View.GONE, stats.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void errorsShowTheirTexts() {
        // "Most Sixes" is expected to end in the error text rather than rows.
        StatsActivity missing = stats("Most Sixes");
        App.waitForText(App.root(missing), "Something went wrong! \nPlease try after some time");

        SeriesDetailActivity series = series();
        View tab = App.fragment(series, SericeStatsFragment.class, 0).getView();
        App.waitForText(tab, "Most Runs");
        App.tap(tab, "Most Runs");
        // The server stops between the tap and App.open, so the new stats screen's request finds
        // no server and must show the offline message. The finally block restarts the server for
        // later tests.
        App.server.stop();
        try {
            StatsActivity offline = (StatsActivity) App.open(series);
            App.waitForText(App.root(offline), "No internet connection");
        } finally {
            App.serve();
        }
    }
}
