package com.pelderix.crickfeed.ModelClasses.Players;

/**
 * A player's profile: personal information, ICC rankings and biography.
 */
public class Player {
    private PlayerInfo info;
    private Ranking rankings;
    private String bio;

    public PlayerInfo getInfo() {
        return info;
    }

    public Ranking getRankings() {
        return rankings;
    }

    public String getBio() {
        return bio;
    }
}
