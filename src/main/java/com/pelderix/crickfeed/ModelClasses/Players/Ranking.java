/*
 * Models a player's ranks as three disciplines, each split into ODI, Test and T20, and each of
 * those holds one current rank as a string. Reading a rank chains three getters, e.g.
 * getBatting().getOdi().getCurrent(), and any link in that chain may be null.
 */
package com.pelderix.crickfeed.ModelClasses.Players;

/**
 * A player's current ICC ranks per discipline and format.
 */
public class Ranking {
    private Format batting, bowling, allround;

    public Format getBatting() {
        return batting;
    }

    public Format getBowling() {
        return bowling;
    }

    public Format getAllround() {
        return allround;
    }

    public static class Format {
        private Rank odi, test, t20;

        public Rank getOdi() {
            return odi;
        }

        public Rank getTest() {
            return test;
        }

        public Rank getT20() {
            return t20;
        }
    }

    public static class Rank {
        private String current;

        public String getCurrent() {
            return current;
        }
    }
}
