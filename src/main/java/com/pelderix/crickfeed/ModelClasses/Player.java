package com.pelderix.crickfeed.ModelClasses;

/**
 * One row of a team squad.
 */
public class Player {
    private String id, f_name, role;

    public String getId() {
        return id;
    }

    public String getF_name() {
        return f_name;
    }

    public String getRole() {
        return role;
    }
}
