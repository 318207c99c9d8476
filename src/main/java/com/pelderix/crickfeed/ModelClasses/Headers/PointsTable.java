package com.pelderix.crickfeed.ModelClasses.Headers;

/**
 * Marker for the column header row of the points table.
 */
public class PointsTable {
}
