/*
 * Holds one team's standings. Even the counts and the run rate are strings, so any sorting or
 * summing needs parsing first, and an unset field reads as null.
 */
package com.pelderix.crickfeed.ModelClasses;

/**
 * One team's row in a points table.
 */
public class PointsTableTeam {
    private String teamId, teamName, played, won, lost, pointsscored, runrate;

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getPlayed() {
        return played;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getPointsscored() {
        return pointsscored;
    }

    public String getRunrate() {
        return runrate;
    }
}
