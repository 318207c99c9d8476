/*
 * Checks the splash screen's timing and its offline behaviour, driving the main looper clock by
 * hand so that delays pass at once. Online, home opens only after two full seconds; offline, the
 * splash stays, says so, and moves on once a network is back.
 */
package com.pelderix.crickfeed;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Context;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void onlineTheSplashOpensHomeAfterTwoSecondsAndLeavesTheBackStack() {
        App.serve();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms is just short of the delay, so nothing has started yet; 100 ms more reaches the
        // two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        FirstSkipActivity home = (FirstSkipActivity) App.open(splash);
        // The splash finishes itself so that Back from home does not return to it.
        assertTrue(splash.isFinishing());
        assertTrue(App.waitForText(App.root(home), "CrickFeed").contains("MATCHES"));
    }

    @Test
    public void offlineTheSplashSaysSoAndOpensHomeOnceOnline() {
        App.serve();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored later; setting null makes the app see
        // no active network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten seconds, five times the normal delay, show that while offline the splash neither
        // moves on nor finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertTrue(App.texts(App.root(splash)).contains("No internet connection"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Two seconds after the network returns are enough for home to open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(App.open(splash) instanceof FirstSkipActivity);
        assertTrue(splash.isFinishing());
    }
}
