/*
 * Robolectric tests of the news lists and the story screen, driven through App against a locally
 * served feed. They check the home list's headlines, intros and relative dates, and that a tap
 * carries a story to NewsDetailsActivity. Pull-to-refresh must replace the list with whatever the
 * feed holds at that moment. They also check the empty and error messages of the series and team
 * news tabs, and the relative-time wording on the story screen for a range of ages.
 */
package com.pelderix.crickfeed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.NewsDetailsActivity;
import com.pelderix.crickfeed.Activity.SeriesDetailActivity;
import com.pelderix.crickfeed.Activity.SeriesTeamActivity;
import com.pelderix.crickfeed.Fragment.NewsFragment;
import com.pelderix.crickfeed.Fragment.SericeTeamsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * List dates must match one of these forms. The "just now" and minute forms are not included,
     * so every story in the feed has to be an hour old or more.
     */
    private static final String TIME_AGO = "an hour ago|\\d+ hours ago|yesterday|\\d+ days ago";
    private static final String N1 = "Mehta's 78 carries India past Australia";
    private static final String N1_INTRO = "The captain top-scored as India posted 172/6 and then held Australia to 168/9 in the Group A opener.";

    /**
     * Finds the headline's TextView and steps up to its parent row before reading tvDate, so the
     * date comes from the same story's row.
     */
    private static String timeAgo(View list, String headline) {
        return App.text((View) App.textView(list, headline).getParent(), R.id.tvDate);
    }

    @Test
    public void homeNewsListsTheStoriesAndATapOpensOne() {
        FirstSkipActivity home = App.launch();
        View news = App.fragment(home, NewsFragment.class, 0).getView();
        List<String> texts = App.waitForText(news, N1);
        assertTrue(texts.contains(N1_INTRO));
        for (String headline : new String[]{N1, "Rain washes out Australia-New Zealand clash",
                "Ireland name uncapped seamer for Cup", "Sri Lanka cruise in tri-series opener"})
            assertTrue(headline, timeAgo(news, headline).matches(TIME_AGO));
        // Exactly four texts in the whole list look like dates, so no other view carries one and
        // no story shows two.
        assertEquals(4, App.texts(news).stream().filter(t -> t.matches(TIME_AGO)).count());

        App.tap(news, N1);
        AppCompatActivity story = (AppCompatActivity) App.open(home);
        assertTrue(story instanceof NewsDetailsActivity);
        assertEquals(N1, story.getSupportActionBar().getTitle());
        View root = App.root(story);
        assertEquals(N1, App.text(root, R.id.tvHeadLine));
        // The story screen must show the same date text as the story's list row.
        assertEquals(timeAgo(news, N1), App.text(root, R.id.tvDate));
        assertEquals(N1_INTRO, App.text(root, R.id.tvIntro));
    }

    @Test
    public void aRefreshReplacesTheStoriesAndTheMessage() throws IOException {
        // A fresh temp folder holds a copy of stubs/feed/news.json, so the test can rewrite the
        // stories without touching the shared feed file.
        File feed = Files.createTempDirectory("feed").toFile();
        Path file = new File(feed, "news.json").toPath();
        byte[] stories = Files.readAllBytes(Paths.get("stubs/feed/news.json"));
        Files.write(file, stories);
        // The default server is started and then stopped so it can be started again on the temp
        // folder; the finally block puts the default feed back for later tests.
        App.serve();
        App.server.stop();
        App.serve(feed);
        try {
            View news = App.fragment(App.home(), NewsFragment.class, 0).getView();
            SwipeRefreshLayout swNews = news.findViewById(R.id.swNews);
            App.waitForText(news, N1);
            // An empty stories array must make the refresh show "No news found!" without N1;
            // writing the original bytes back makes the next pull bring N1 back.
            Files.write(file, "{\"stories\":[]}".getBytes());
            App.pull(swNews);
            assertFalse(App.waitForText(news, "No news found!").contains(N1));
            Files.write(file, stories);
            App.pull(swNews);
            assertFalse(App.waitForText(news, N1).contains("No news found!"));
        } finally {
            App.server.stop();
            App.serve();
        }
    }

    @Test
    public void aSeriesWithoutStoriesSaysNoNewsFound() {
        FirstSkipActivity home = App.launch();
        View root = App.root(home);
        App.waitForText(root, "1st ODI");
        // App.around limits the tap to the card that holds "1st ODI", so that card's own Schedule
        // link is followed.
        App.tap(App.around(root, "1st ODI", R.id.card_view), "Schedule");
        SeriesDetailActivity series = (SeriesDetailActivity) App.open(home);
        View news = App.fragment(series, NewsFragment.class, 0).getView();
        assertEquals("No news found!", App.waitForText(news, "No news found!").get(0));
    }

    @Test
    public void aTeamsNewsTabShowsItsStoriesOrAnErrorWhenTheServerHasNone() {
        FirstSkipActivity home = App.launch();
        App.waitForText(App.root(home), "2nd Match, Group B");
        App.tap(App.around(App.root(home), "2nd Match, Group B", R.id.card_view), "Schedule");
        SeriesDetailActivity series = (SeriesDetailActivity) App.open(home);
        View teams = App.fragment(series, SericeTeamsFragment.class, 0).getView();
        App.waitForText(teams, "Australia");

        // India's news tab must list N1 and a team story but not the Australia-New Zealand story,
        // which shows the tab is narrowed to the team.
        App.tap(teams, "India");
        View india = App.fragment((SeriesTeamActivity) App.open(series), NewsFragment.class, 0).getView();
        List<String> texts = App.waitForText(india, N1);
        assertTrue(texts.contains("Malhotra: 'We bowled to our plans'"));
        assertTrue(timeAgo(india, "Malhotra: 'We bowled to our plans'").matches(TIME_AGO));
        assertFalse(texts.contains("Rain washes out Australia-New Zealand clash"));

        // The same teams view from the series screen is reused for the second tap; Australia's
        // news tab is expected to show the error message instead of stories.
        App.tap(teams, "Australia");
        View australia = App.fragment((SeriesTeamActivity) App.open(series), NewsFragment.class, 0).getView();
        String error = "Something went wrong!. \nPlease try after some time";
        assertEquals(error, App.waitForText(australia, error).get(0));
    }

    @Test
    public void theStoryScreenSaysHowLongAgoItWasPublished() {
        App.serve();
        // The image URL is built from the app's base_url string resource plus a path, so it points
        // at the same host as the rest of the feed.
        String image = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "img/news/n2.png";
        // Ages in seconds are paired by index with the expected wording: 30 gives "just now", 90
        // "a minute ago", 300 "5 minutes ago", 4200 "an hour ago", 10800 "3 hours ago", 108000 (30
        // hours) "yesterday" and 259200 "3 days ago".
        long[] secondsAgo = {30, 90, 5 * 60, 70 * 60, 3 * 3600, 30 * 3600, 3 * 86400};
        String[] expected = {"just now", "a minute ago", "5 minutes ago", "an hour ago", "3 hours ago", "yesterday", "3 days ago"};
        for (int i = 0; i < secondsAgo.length; i++) {
            // A minimal story JSON is built by hand. Its header date is epoch milliseconds,
            // written as a string and taken from the current clock minus the age. It is passed
            // straight to NewsDetailsActivity as the "story" extra, with no list in between.
            String story = "{\"hline\":\"H\",\"intro\":\"I\",\"header\":{\"date\":\""
                    + (System.currentTimeMillis() - secondsAgo[i] * 1000) + "\"},\"img\":{\"ipath\":\"" + image + "\"}}";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
                    .putExtra("title", "T").putExtra("story", story);
            Activity activity = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
            assertEquals(expected[i], App.text(App.root(activity), R.id.tvDate));
        }
    }
}
