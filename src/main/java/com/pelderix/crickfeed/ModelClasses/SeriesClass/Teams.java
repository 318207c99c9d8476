/*
 * Wraps a series' team list. Each Team has only an id, a name and a captain, all strings, and
 * getTeams returns null rather than an empty list when unset.
 */
package com.pelderix.crickfeed.ModelClasses.SeriesClass;

import java.util.List;

/**
 * The teams of one series.
 */
public class Teams {
    private List<Team> teams;

    public List<Team> getTeams() {
        return teams;
    }

    public static class Team {
        private String id, name, captain;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCaptain() {
            return captain;
        }
    }
}
