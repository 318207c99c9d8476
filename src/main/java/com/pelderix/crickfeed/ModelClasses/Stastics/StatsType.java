package com.pelderix.crickfeed.ModelClasses.Stastics;

/**
 * One stats category of a series: its display header and its type key.
 */
public class StatsType {
    private String header, type;

    public String getHeader() {
        return header;
    }

    public String getType() {
        return type;
    }
}
