/*
 * Robolectric tests of team squads and player profiles. Each reaches its screen from home through
 * the first Schedule link, the series' teams tab, a team and then a squad member. They check the
 * squad's names and roles in order, and the profile's personal rows, ranking grid, teams, bio and
 * role icon. They also check the empty-squad and no-data messages.
 */
package com.pelderix.crickfeed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.PlayerProfileActivity;
import com.pelderix.crickfeed.Activity.SeriesDetailActivity;
import com.pelderix.crickfeed.Activity.SeriesTeamActivity;
import com.pelderix.crickfeed.Fragment.PlayerInfoFragment;
import com.pelderix.crickfeed.Fragment.SericeTeamsFragment;
import com.pelderix.crickfeed.Fragment.SquadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Launches a fresh home screen on every call, so two calls in one test build two separate
     * activity stacks. It taps the first "Schedule" text found rather than one picked by card.
     */
    private static SeriesTeamActivity team(String name) {
        FirstSkipActivity home = App.launch();
        App.waitForText(App.root(home), "Schedule");
        App.tap(App.root(home), "Schedule");
        SeriesDetailActivity series = (SeriesDetailActivity) App.open(home);
        View teams = App.fragment(series, SericeTeamsFragment.class, 0).getView();
        App.waitForText(teams, name);
        App.tap(teams, name);
        return (SeriesTeamActivity) App.open(series);
    }

    /**
     * Waits for the player's name in the team's first SquadFragment, taps it and returns the
     * profile screen opened from the team screen.
     */
    private static PlayerProfileActivity profile(SeriesTeamActivity team, String player) {
        View squad = App.fragment(team, SquadFragment.class, 0).getView();
        App.waitForText(squad, player);
        App.tap(squad, player);
        return (PlayerProfileActivity) App.open(team);
    }

    /**
     * Reads, through Robolectric's shadow, which drawable resource filled the role ImageView, so
     * the icon can be compared with an R.drawable id.
     */
    private static int roleIcon(PlayerProfileActivity profile) {
        return shadowOf(((ImageView) profile.findViewById(R.id.ivPlayerRole)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTeamOpensOnItsSquadAndATappedPlayerShowsTheFullProfile() {
        SeriesTeamActivity team = team("India");
        // Opened from the teams tab, the team screen must start on pager page 1.
        assertEquals(1, ((ViewPager) team.findViewById(R.id.viewpager)).getCurrentItem());
        View squad = App.fragment(team, SquadFragment.class, 0).getView();
        // The squad texts alternate name and role: seven players, in feed order.
        assertEquals(Arrays.asList("Arjun Mehta", "Batsman", "Rohan Iyer", "WK-Batsman", "Vikram Rathore", "All-Rounder",
                "Karan Malhotra", "Bowler", "Siddharth Nair", "Bowler", "Aditya Kulkarni", "Batsman", "Nikhil Joshi", "All-Rounder"),
                App.waitForText(squad, "Nikhil Joshi"));

        PlayerProfileActivity profile = profile(team, "Arjun Mehta");
        assertEquals("Arjun Mehta", profile.getSupportActionBar().getTitle().toString());
        View root = App.fragment(profile, PlayerInfoFragment.class, 0).getView();
        List<String> texts = App.waitForText(root, "PROFILE");
        // The first 14 texts cover the header and the personal rows. The end of the list is
        // checked separately, because the ranking grid sits in between.
        assertEquals(Arrays.asList("Arjun Mehta", "Indian", "PERSONAL INFORMATION", "Born", "March 14, 1994",
                "Birth Place", "Pune, Maharashtra", "Role", "Batsman", "Batting Style", "Right-handed Bat",
                "Bowling Style", "Right-arm offbreak", "ICC RANKING"), texts.subList(0, 14));
        int[] grid = {R.id.tvBatOdi, R.id.tvBatTest, R.id.tvBatT20, R.id.tvBowlOdi, R.id.tvBowlTest, R.id.tvBowlT20,
                R.id.tvAllRoundOdi, R.id.tvAllRoundTest, R.id.tvAllRoundT20};
        StringBuilder ranks = new StringBuilder();
        // The nine rank cells are read in the order of the grid array and joined with spaces, so
        // one string shows which cells hold "--" instead of a number.
        for (int id : grid)
            ranks.append(App.text(root, id)).append(' ');
        assertEquals("4 11 7 -- -- -- -- -- 58 ", ranks.toString());
        assertEquals(Arrays.asList("TEAMS", "India,Pune Panthers,West Zone", "PROFILE",
                "Arjun Mehta is a classical top-order batsman known for his cover drive.\n\nHe made his international debut in 2016 and has led India in the shortest format since 2023."),
                texts.subList(texts.size() - 4, texts.size()));
        assertEquals(R.drawable.ic_batsman, roleIcon(profile));
    }

    @Test
    public void aMinimalProfileLeavesOutEmptyRowsAndTheRanking() {
        // The whole text list must equal these nine strings. Rows with no data, and the ICC
        // RANKING header, must therefore be left out rather than shown blank.
        PlayerProfileActivity profile = profile(team("Australia"), "Jack Thornton");
        List<String> texts = App.waitForText(App.fragment(profile, PlayerInfoFragment.class, 0).getView(), "TEAMS");
        assertEquals(Arrays.asList("Jack Thornton", "Australian", "PERSONAL INFORMATION", "Born", "July 2, 1997",
                "Role", "Bowler", "TEAMS", "Australia,Perth Comets"), texts);
        assertEquals(R.drawable.ic_bowler, roleIcon(profile));
    }

    @Test
    public void anEmptySquadAndAPlayerWithoutDataShowTheirMessages() {
        View empty = App.fragment(team("Ireland"), SquadFragment.class, 0).getView();
        assertEquals(Arrays.asList("No data found!"), App.waitForText(empty, "No data found!"));

        // A new home is launched for India. Rathore's profile must show "No data to display"
        // instead of the info rows.
        PlayerProfileActivity profile = profile(team("India"), "Vikram Rathore");
        App.waitForText(App.root(profile), "No data to display");
    }
}
