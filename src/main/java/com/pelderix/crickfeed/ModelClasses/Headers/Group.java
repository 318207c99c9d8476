package com.pelderix.crickfeed.ModelClasses.Headers;

/**
 * Group title row of the points table.
 */
public class Group {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
