package com.pelderix.crickfeed.Utility;

/**
 * App-wide constants: the live refresh period in ms and the match states of the feed.
 */
public class Constant {
    public static final int REFRESH_RATE = 30000;
    public static final String PREVIEW = "preview";
    public static final String COMPLETE = "complete";
    public static final String ABANDON = "abandon";
}
