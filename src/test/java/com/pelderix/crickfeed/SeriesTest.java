/*
 * Robolectric tests of the series screen's tabs, reached from a home card's Schedule link. The
 * matches tab must list only the series' matches and open a match with its path, series id and
 * title extras. The teams tab must open a team on its squad, showing only that team's matches. A
 * grouped points table must show group headers and open a team on its matches. A single table must
 * show no groups and an offline message when refreshed.
 */
package com.pelderix.crickfeed;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.MatchDetailActivity;
import com.pelderix.crickfeed.Activity.SeriesTeamActivity;
import com.pelderix.crickfeed.Fragment.PointTableFragment;
import com.pelderix.crickfeed.Fragment.SericeMatchesFragment;
import com.pelderix.crickfeed.Fragment.SericeTeamsFragment;
import com.pelderix.crickfeed.Fragment.TeamMatchesFraggment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /** Home, then the series of the card with this match number. */
    static AppCompatActivity series(String matchNumber) {
        FirstSkipActivity home = App.launch();
        View root = App.root(home);
        App.waitForText(root, matchNumber);
        App.tap(App.around(root, matchNumber, R.id.card_view), "Schedule");
        return (AppCompatActivity) App.open(home);
    }

    /**
     * Returns the view of the fragment at index 0 among those of the given type; each tab of these
     * screens is its own fragment class.
     */
    private static View tab(AppCompatActivity activity, Class<? extends android.support.v4.app.Fragment> type) {
        return App.fragment(activity, type, 0).getView();
    }

    @Test
    public void seriesMatchesTabListsTheSeriesMatchesAndOpensOne() {
        AppCompatActivity series = series("2nd Match, Group B");
        View matches = tab(series, SericeMatchesFragment.class);
        List<String> texts = App.waitForText(matches, "5th Match, Group A");
        assertTrue(texts.contains("2nd Match, Group B"));
        // "1st ODI" belongs to another series on the home screen, so its absence shows the tab is
        // narrowed to this series.
        assertFalse(texts.contains("1st ODI"));
        App.tap(matches, "1st Match, Group A");
        Activity match = App.open(series);
        assertTrue(match instanceof MatchDetailActivity);
        // The extras must carry the match's data path, series id and short title; the score text
        // confirms the match screen loaded that match.
        assertEquals("m101", match.getIntent().getStringExtra("dataPath"));
        assertEquals("s1", match.getIntent().getStringExtra("seriesId"));
        assertEquals("IND vs AUS", match.getIntent().getStringExtra("title"));
        App.waitForText(App.root(match), "168/9 (20.0)");
    }

    @Test
    public void aTeamOpensOnItsSquadWithOnlyItsOwnMatches() {
        AppCompatActivity series = series("2nd Match, Group B");
        View teams = tab(series, SericeTeamsFragment.class);
        // The teams tab also shows player names, so Arjun Mehta is expected once India's entry has
        // loaded.
        assertTrue(App.waitForText(teams, "India").contains("Arjun Mehta"));
        App.tap(teams, "India");
        AppCompatActivity team = (AppCompatActivity) App.open(series);
        assertTrue(team instanceof SeriesTeamActivity);
        assertEquals("India", team.getSupportActionBar().getTitle());
        assertEquals("Continental T20 Cup 2026", team.getSupportActionBar().getSubtitle());
        // Opened from the teams tab, the team screen starts on page 1; opened from the points
        // table, it starts on page 0, as the next test checks.
        assertEquals(1, ((ViewPager) team.findViewById(R.id.viewpager)).getCurrentItem());
        List<String> texts = App.waitForText(tab(team, TeamMatchesFraggment.class), "3rd Match, Group A");
        assertTrue(texts.contains("1st Match, Group A"));
        // India must not see "2nd Match, Group B", which shows the list is narrowed to the team.
        assertFalse(texts.contains("2nd Match, Group B"));
    }

    @Test
    public void groupedPointsTableOpensATeamOnItsMatches() {
        AppCompatActivity series = series("2nd Match, Group B");
        View table = tab(series, PointTableFragment.class);
        List<String> texts = App.waitForText(table, "Group B");
        assertTrue(texts.contains("Group A"));
        assertTrue(texts.contains("NRR"));
        assertTrue(texts.contains("+1.245"));
        // "Team" must come right after "Group A", so each group's title is followed directly by
        // its own header row.
        assertEquals(texts.indexOf("Group A") + 1, texts.indexOf("Team"));
        App.tap(table, "Ireland");
        AppCompatActivity team = (AppCompatActivity) App.open(series);
        assertEquals("Ireland", team.getSupportActionBar().getTitle());
        assertEquals(0, ((ViewPager) team.findViewById(R.id.viewpager)).getCurrentItem());
        // Ireland's matches tab is expected to show the empty message.
        App.waitForText(tab(team, TeamMatchesFraggment.class), "No matches found");
    }

    @Test
    public void singlePointsTableAndItsErrors() {
        AppCompatActivity series = series("1st ODI");
        View table = tab(series, PointTableFragment.class);
        List<String> texts = App.waitForText(table, "Sri Lanka");
        assertTrue(texts.contains("+0.642"));
        assertFalse(texts.contains("Group A"));
        // Stopping the server makes the pull-to-refresh fail; the finally block restarts it even
        // if the wait fails, so later tests still get the feed.
        App.server.stop();
        try {
            App.pull((SwipeRefreshLayout) table.findViewById(R.id.swipeRefreshLayout));
            App.waitForText(table, "No internet connection");
        } finally {
            App.serve();
        }
    }
}
