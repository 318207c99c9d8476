package com.pelderix.crickfeed.Classes;

/**
 * Turns a past timestamp into relative text such as "5 minutes ago".
 */
public class DConverter {
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Takes milliseconds; returns null for a future or non-positive time.
     */
    public static String getTimeAgo(long time) {
        if (time <= 0)
            return null;
        long now = System.currentTimeMillis();
        if (time > now)
            return null;
        long diff = now - time;
        if (diff < MINUTE)
            return "just now";
        else if (diff < 2 * MINUTE)
            return "a minute ago";
        else if (diff < 50 * MINUTE)
            return diff / MINUTE + " minutes ago";
        else if (diff < 2 * HOUR)
            return "an hour ago";
        else if (diff < DAY)
            return diff / HOUR + " hours ago";
        else if (diff < 2 * DAY)
            return "yesterday";
        else
            return diff / DAY + " days ago";
    }
}
