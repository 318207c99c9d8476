package com.pelderix.crickfeed.ModelClasses.Players.recyclerview.header;

/**
 * Section header row of the player profile list.
 */
public class SingleTextHeader {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
