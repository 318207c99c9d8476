/*
 * Holds the personal section of a player profile as strings: id, name, nationality, role, birth
 * date and place, a cover image name, a batting and bowling style, and a list of teams. Getters
 * only, so unset fields stay null.
 */
package com.pelderix.crickfeed.ModelClasses.Players;

import java.util.List;

/**
 * Personal information of a player's profile.
 */
public class PlayerInfo {
    private String id, name, nationality, coverImageName, role, doB, birth_place;
    private Style style;
    /**
     * teams stays null, not empty, when unset, so callers must check it before iterating.
     */
    private List<String> teams;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getCoverImageName() {
        return coverImageName;
    }

    public String getRole() {
        return role;
    }

    public String getDoB() {
        return doB;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public Style getStyle() {
        return style;
    }

    public List<String> getTeams() {
        return teams;
    }

    /**
     * Style keeps batting and bowling as free text, with no parsing.
     */
    public static class Style {
        private String bat, bowl;

        public String getBat() {
            return bat;
        }

        public String getBowl() {
            return bowl;
        }
    }
}
