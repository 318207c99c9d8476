/*
 * Unlike the feed models, this has a setter for each of its five fields, so code builds it step by
 * step. Any field never set stays null.
 */
package com.pelderix.crickfeed.ModelClasses.Players.recyclerview;

/**
 * Cover row of the player profile list.
 */
public class ProfileView {
    /**
     * These mirror the id, name, nationality, coverImageName and role fields of PlayerInfo,
     * without style, teams or dates.
     */
    private String id, name, nationality, coverImageName, role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCoverImageName() {
        return coverImageName;
    }

    public void setCoverImageName(String coverImageName) {
        this.coverImageName = coverImageName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
