package com.pelderix.crickfeed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;
import com.pelderix.crickfeed.Activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app as its users do, from SplashActivity, against the stub feed server on
 * the port that the base_url setting names.
 */
public final class App {
    static FeedServer server;

    public static void serve() {
        serve(new File("stubs/feed"));
    }

    /** The stub feed from another data root; stop App.server first, and serve() again after. */
    public static void serve(File root) {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        server = FeedServer.start(port, root);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.pelderix.crickfeed.com.squareup.picasso");
    }

    public static FirstSkipActivity launch() {
        serve();
        return home();
    }

    /** Splash, two seconds, then the home screen it opened. */
    public static FirstSkipActivity home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (FirstSkipActivity) open(splash);
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the view shows the text, then gives every text it shows. */
    public static List<String> waitForText(View root, String text) {
        waitFor(() -> texts(root).contains(text));
        return texts(root);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    public static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the text as a user would: the nearest clickable view around it takes the tap. */
    public static void tap(View root, String text) {
        View view = textView(root, text);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    /** The enclosing view with the given id (a list row, a card) around the text. */
    public static View around(View root, String text, int id) {
        View view = textView(root, text);
        while (view.getId() != id)
            view = (View) view.getParent();
        return view;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getClass() == type)
                found.add(type.cast(f));
        return found.get(index);
    }

    /** What a pull-down gesture ends in: the layout's refresh listener. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
