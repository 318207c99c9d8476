/*
 * Holds one entry of the match feed as plain text fields grouped into nested types: the series
 * name and id, a datapath, a header with the match number, description, state and status lines,
 * the two teams, and a mini score. No constructor or setter is shown, so each getter returns null
 * until something outside this class fills the fields.
 */
package com.pelderix.crickfeed.ModelClasses;

/**
 * One match of the feed: series, teams, state and, once play has started, the mini score.
 */
public class Match {
    private String srs, srsid, datapath;
    private Header header;
    private Team team1, team2;
    private Miniscore miniscore;

    public String getSrs() {
        return srs;
    }

    public String getSrsid() {
        return srsid;
    }

    public String getDatapath() {
        return datapath;
    }

    public Header getHeader() {
        return header;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public Miniscore getMiniscore() {
        return miniscore;
    }

    /**
     * mchState carries the match state as text; Constant names preview, complete and abandon among
     * the states of the feed.
     */
    public static class Header {
        private String mnum, mchDesc, mchState, status, addnStatus;

        public String getMnum() {
            return mnum;
        }

        public String getMchDesc() {
            return mchDesc;
        }

        public String getMchState() {
            return mchState;
        }

        public String getStatus() {
            return status;
        }

        public String getAddnStatus() {
            return addnStatus;
        }
    }

    public static class Team {
        private String id, name, sName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getsName() {
            return sName;
        }
    }

    /**
     * Scores stay strings such as 120/3, and overs such as 15.2. batteamid is an id to compare
     * with the team1 and team2 ids to find the batting side.
     */
    public static class Miniscore {
        private String batteamid, batteamscore, overs, bowlteamscore, bowlteamovers;

        public String getBatteamid() {
            return batteamid;
        }

        public String getBatteamscore() {
            return batteamscore;
        }

        public String getOvers() {
            return overs;
        }

        public String getBowlteamscore() {
            return bowlteamscore;
        }

        public String getBowlteamovers() {
            return bowlteamovers;
        }
    }
}
