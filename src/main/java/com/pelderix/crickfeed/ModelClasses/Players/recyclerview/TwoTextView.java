package com.pelderix.crickfeed.ModelClasses.Players.recyclerview;

/**
 * Title and value row of the player profile list.
 */
public class TwoTextView {
    private String title, subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
