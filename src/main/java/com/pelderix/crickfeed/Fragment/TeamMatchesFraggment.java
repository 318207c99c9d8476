package com.pelderix.crickfeed.Fragment;

/**
 * The MATCHES tab of SeriesTeamActivity; the "teamId" argument makes the parent list one team's matches.
 */
public class TeamMatchesFraggment extends SericeMatchesFragment {
}
