/*
 * Holds the rows of one stats category as three lists, one per format: T20, ODI and Test. Stat has
 * a string field for each column that any category might show, such as runs, wickets, overs and
 * opponent, so the columns a row does not use stay null.
 */
package com.pelderix.crickfeed.ModelClasses.Stastics;

import java.util.List;

/**
 * The rows of one stats category, per format.
 */
public class TypeStats {
    /**
     * Each list is null, not empty, until set.
     */
    private List<Stat> t20, odi, test;

    public List<Stat> getT20() {
        return t20;
    }

    public List<Stat> getOdi() {
        return odi;
    }

    public List<Stat> getTest() {
        return test;
    }

    public static class Stat {
        private String name, matches, innings, value, wickets, runs, overs, opponent;

        public String getName() {
            return name;
        }

        public String getMatches() {
            return matches;
        }

        public String getInnings() {
            return innings;
        }

        public String getValue() {
            return value;
        }

        public String getWickets() {
            return wickets;
        }

        public String getRuns() {
            return runs;
        }

        public String getOvers() {
            return overs;
        }

        public String getOpponent() {
            return opponent;
        }
    }
}
