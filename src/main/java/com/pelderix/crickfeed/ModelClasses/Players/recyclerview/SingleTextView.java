package com.pelderix.crickfeed.ModelClasses.Players.recyclerview;

/**
 * Plain text row of the player profile list.
 */
public class SingleTextView {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
