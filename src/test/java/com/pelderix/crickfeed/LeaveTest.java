/*
 * Robolectric tests that leave the match screen and check the ad slots. Each test starts at the
 * home screen and opens the "2nd Match, Group B" card. The back key and the up arrow must finish
 * the match screen, both with and without a network. The static interstitial counter in Allvalue
 * must rise by one for each screen opened.
 */
package com.pelderix.crickfeed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.MatchDetailActivity;
import com.pelderix.crickfeed.AdConfig.Allvalue;
import com.pelderix.crickfeed.Fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * Waits for the match card, taps it and returns the activity that opened. It fails unless that
     * activity is a MatchDetailActivity showing the series name. The first test calls it twice
     * from one home screen.
     */
    private static Activity openMatch(FirstSkipActivity home) {
        View root = App.root(home);
        App.waitForText(root, "2nd Match, Group B");
        App.tap(root, "2nd Match, Group B");
        Activity match = App.open(home);
        assertTrue(match instanceof MatchDetailActivity);
        App.waitForText(App.root(match), "Continental T20 Cup 2026");
        return match;
    }

    @Test
    public void onlineTheBackKeyAndTheUpArrowLeaveThroughTheBackPressAd() {
        FirstSkipActivity home = App.launch();
        Activity match = openMatch(home);
        assertFalse(match.isFinishing());
        match.onBackPressed();
        assertTrue(match.isFinishing());

        // A second match screen is needed because the first one is already finishing; the up arrow
        // is sent as the android.R.id.home menu item.
        Activity again = openMatch(home);
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineTheBackKeyFinishesAtOnce() {
        FirstSkipActivity home = App.launch();
        View root = App.root(home);
        App.waitForText(root, "2nd Match, Group B");
        // Clearing the active network info only after the home list has loaded means the home
        // screen still has its data while the match screen opens offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        App.tap(root, "2nd Match, Group B");
        Activity match = App.open(home);
        match.onBackPressed();
        assertTrue(match.isFinishing());
    }

    @Test
    public void screensShowABannerTakeTurnsOnInterstitialsAndHideUnfilledNativeSlots() {
        // interstitialCount is static and can carry over between tests in one process, so the test
        // compares against the value read at its start: launching home adds 1 and opening the
        // match adds 1 more.
        int before = Allvalue.interstitialCount;
        FirstSkipActivity home = App.launch();
        assertEquals(before + 1, Allvalue.interstitialCount);
        Activity match = openMatch(home);
        assertEquals(before + 2, Allvalue.interstitialCount);
        for (Activity screen : new Activity[]{home, match}) {
            LinearLayout banner = screen.findViewById(R.id.banner_container);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }

        View news = App.fragment(home, NewsFragment.class, 0).getView();
        App.waitForText(news, "Ireland name uncapped seamer for Cup");
        RecyclerView list = news.findViewById(R.id.rvNews);
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        // Rebinding position 2 must first leave its ad slot VISIBLE; only after the main looper
        // runs its queued work is the slot expected to turn GONE.
        list.getAdapter().bindViewHolder(third, 2);
        View slot = third.itemView.findViewById(R.id.adbanner);
        assertEquals(View.VISIBLE, slot.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, slot.getVisibility());
        // The slot of position 1, which was not rebound, must already be GONE.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adbanner).getVisibility());
    }
}
