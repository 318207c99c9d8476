/*
 * Drives the home screen against the stub feed and checks only what a user sees: the cards and
 * their texts, the status colours, how load errors show up, and where taps on a card lead. Each
 * test launches through App on its own, and the tests that stop the stub server restart it in a
 * finally block so that later tests find it running.
 */
package com.pelderix.crickfeed;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.MatchDetailActivity;
import com.pelderix.crickfeed.Activity.SeriesDetailActivity;
import com.pelderix.crickfeed.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Finds a match card by its match-number text, walking up from that text to the enclosing view
     * with id card_view.
     */
    private View card(View root, String matchNumber) {
        return App.around(root, matchNumber, R.id.card_view);
    }

    @Test
    public void homeListsCurrentMatchesWithScoresOnTheBattingSide() {
        View root = App.root(App.launch());
        List<String> texts = App.waitForText(root, "2nd Match, Group B");
        assertTrue(texts.contains("Continental T20 Cup 2026"));
        assertTrue(texts.contains("Island Tri-Series 2026"));
        // Here team one is batting. The short name ENG labels it, its live score and overs sit in
        // team one's run field, and the other side's finished 164/7 (20.0) sits in team two's.
        View teamOneBats = card(root, "2nd Match, Group B");
        assertEquals("ENG", App.text(teamOneBats, R.id.tvTeam1Name));
        assertEquals("120/3 (15.2)", App.text(teamOneBats, R.id.tvTeam1Run));
        assertEquals("164/7 (20.0)", App.text(teamOneBats, R.id.tvTeam2Run));
        // When team two bats, only its run row shows; team one's run row is gone because that side
        // has no score yet.
        View teamTwoBats = card(root, "3rd Match, Group A");
        assertEquals("87/2 (9.4)", App.text(teamTwoBats, R.id.tvTeam2Run));
        assertEquals(View.GONE, teamTwoBats.findViewById(R.id.llTeam1Runs).getVisibility());
        // A preview card shows the full team name, no run rows, and the status line as the feed
        // gives it.
        View preview = card(root, "4th Match, Group B");
        assertEquals("South Africa", App.text(preview, R.id.tvTeam1Name));
        assertEquals(View.GONE, preview.findViewById(R.id.llTeam1Runs).getVisibility());
        assertEquals("Tomorrow Match starts at 14:00 GMT", App.text(preview, R.id.tvStatus));
    }

    @Test
    public void statusIsColouredByMatchState() {
        View root = App.root(App.launch());
        App.waitForText(root, "2nd Match, Group B");
        assertEquals(R.color.red_500, statusColour(root, "2nd Match, Group B"));
        assertEquals(R.color.blue_500, statusColour(root, "1st Match, Group A"));
        assertEquals(R.color.brown_500, statusColour(root, "4th Match, Group B"));
        assertEquals(R.color.black, statusColour(root, "5th Match, Group A"));
    }

    /**
     * Maps the status text colour back to a colour resource by comparing resolved colours; 0 means
     * none of the four matched.
     */
    private int statusColour(View root, String matchNumber) {
        int colour = ((TextView) card(root, matchNumber).findViewById(R.id.tvStatus)).getCurrentTextColor();
        for (int id : new int[]{R.color.red_500, R.color.blue_500, R.color.brown_500, R.color.black})
            if (root.getResources().getColor(id) == colour)
                return id;
        return 0;
    }

    @Test
    public void errorsShowInTheListUntilContentThenAsToasts() {
        // Starting and then stopping the server makes the first home load fail, since App.home
        // does not start serving again.
        App.serve();
        App.server.stop();
        try {
            View root = App.root(App.home());
            // With no content yet, the error appears as text inside the list, while the toolbar
            // title CrickFeed still shows.
            assertTrue(App.waitForText(root, "No internet connection").contains("CrickFeed"));
        } finally {
            App.serve();
        }
        FirstSkipActivity home = App.launch();
        View root = App.root(home);
        App.waitForText(root, "2nd Match, Group B");
        App.server.stop();
        try {
            // Advancing the clock by REFRESH_RATE, 30000 ms, fires the periodic reload, which now
            // fails; with cards already on screen, the error comes as a toast instead.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Constant.REFRESH_RATE));
            App.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing toasts first makes the next wait prove that the pull itself raised a fresh
            // toast, not the earlier refresh.
            ShadowToast.reset();
            App.pull((SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout));
            App.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
            // Failed reloads leave the last scores on screen.
            assertTrue(App.texts(root).contains("120/3 (15.2)"));
        } finally {
            App.serve();
        }
    }

    @Test
    public void tappingACardOpensTheMatchAndItsScheduleOpensTheSeries() {
        FirstSkipActivity home = App.launch();
        View root = App.root(home);
        App.waitForText(root, "2nd Match, Group B");
        // A tap between a refresh's notifyDataSetChanged and the next layout is ignored.
        ((RecyclerView) root.findViewById(R.id.rvMiniScore)).getAdapter().notifyDataSetChanged();
        App.tap(root, "2nd Match, Group B");
        // This first tap lands before layout catches up, so nothing starts.
        assertNull(shadowOf(home).getNextStartedActivity());
        // One second of looper time lets the pending layout run, after which the same tap opens
        // the match.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.tap(root, "2nd Match, Group B");
        AppCompatActivity match = (AppCompatActivity) App.open(home);
        assertTrue(match instanceof MatchDetailActivity);
        // The title joins the two short names with vs, and the subtitle repeats the match number.
        assertEquals("ENG vs PAK", match.getSupportActionBar().getTitle());
        assertEquals("2nd Match, Group B", match.getSupportActionBar().getSubtitle());
        List<String> texts = App.waitForText(App.root(match), "120/3 (15.2)");
        assertTrue(texts.contains("164/7 (20.0)"));
        assertTrue(texts.contains("Continental T20 Cup 2026"));

        // The Schedule link inside the card opens the series screen, titled with the series name
        // and showing its five tabs.
        App.tap(card(root, "2nd Match, Group B"), "Schedule");
        Activity series = App.open(home);
        assertTrue(series instanceof SeriesDetailActivity);
        assertEquals("Continental T20 Cup 2026", ((AppCompatActivity) series).getSupportActionBar().getTitle());
        assertTrue(App.texts(App.root(series)).containsAll(java.util.Arrays.asList("MATCHES", "TEAMS", "STATS", "POINTS TABLE", "News")));
    }
}
