/*
 * Holds one news story: a headline, an intro, a header carrying only the date, and two images,
 * ximg and img. Each Image keeps a path plus height and width as strings, so any sizing code must
 * parse them first; e.g. iht 400 and iwth 600 give a 2:3 ratio.
 */
package com.pelderix.crickfeed.ModelClasses;

/**
 * One news story with its headline, intro, date and images.
 */
public class Story {
    private String hline, intro;
    private Header header;
    private Image ximg, img;

    public String getHline() {
        return hline;
    }

    public String getIntro() {
        return intro;
    }

    public Header getHeader() {
        return header;
    }

    public Image getXimg() {
        return ximg;
    }

    public Image getImg() {
        return img;
    }

    public static class Header {
        private String date;

        public String getDate() {
            return date;
        }
    }

    public static class Image {
        private String ipath, iht, iwth;

        public String getIpath() {
            return ipath;
        }

        public String getIht() {
            return iht;
        }

        public String getIwth() {
            return iwth;
        }
    }
}
