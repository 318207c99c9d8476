/*
 * Turns feed and image paths into absolute URLs by putting the base_url string resource, read from
 * the given Context on every call, in front of each path. Matches, series data, news, player
 * profiles, and flag, face and cover images each have one builder, and each id is spliced into its
 * path as given.
 */
package com.pelderix.crickfeed.Utility;

import android.content.Context;

import com.pelderix.crickfeed.R;

/**
 * Builds every feed and image URL from the base_url string resource.
 */
public class Common {

    /**
     * No separator is added, so base_url must end with a slash; with a base ending in /feed/,
     * getTeamMatches(ctx, "7", "3") gives .../feed/series/7/teams/3/matches. Ids are not
     * URL-encoded, and a null id becomes the text null.
     */
    private static String url(Context context, String path) {
        return context.getString(R.string.base_url) + path;
    }

    public static String getHomeLink(Context context) {
        return url(context, "matches");
    }

    public static String getMatchDetail(Context context, String dataPath) {
        return url(context, "match/" + dataPath);
    }

    public static String getSeriesMatches(Context context, String seriesId) {
        return url(context, "series/" + seriesId + "/matches");
    }

    public static String getTeamMatches(Context context, String seriesId, String teamId) {
        return url(context, "series/" + seriesId + "/teams/" + teamId + "/matches");
    }

    public static String getSeriesTeams(Context context, String seriesId) {
        return url(context, "series/" + seriesId + "/teams");
    }

    public static String getSeriesTeamSquad(Context context, String seriesId, String teamId) {
        return url(context, "series/" + seriesId + "/teams/" + teamId + "/squad");
    }

    public static String getPointsTable(Context context, String seriesId) {
        return url(context, "series/" + seriesId + "/pointstable");
    }

    /**
     * Unlike the other series builders, this one takes no series id and requests the top-level
     * stats path.
     */
    public static String getSeriesStats(Context context) {
        return url(context, "stats");
    }

    public static String getSeriesStatsByType(Context context, String seriesId, String type) {
        return url(context, "series/" + seriesId + "/stats/" + type);
    }

    public static String getNewsLink(Context context) {
        return url(context, "news");
    }

    public static String getSeriesNews(Context context, String seriesId) {
        return url(context, "series/" + seriesId + "/news");
    }

    public static String getTeamNews(Context context, String teamId) {
        return url(context, "teams/" + teamId + "/news");
    }

    public static String getPlayerProfile(Context context, String playerId) {
        return url(context, "players/" + playerId);
    }

    /**
     * The image builders add .png themselves, so callers pass the id or name without an extension.
     */
    public static String getTeamFlag(Context context, String teamId) {
        return url(context, "img/flags/" + teamId + ".png");
    }

    public static String getProfileFace(Context context, String playerId) {
        return url(context, "img/faces/" + playerId + ".png");
    }

    public static String getProfileCover(Context context, String coverImageName) {
        return url(context, "img/covers/" + coverImageName + ".png");
    }
}
