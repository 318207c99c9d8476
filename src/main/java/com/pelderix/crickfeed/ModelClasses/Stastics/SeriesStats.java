package com.pelderix.crickfeed.ModelClasses.Stastics;

import java.util.List;

/**
 * The stats categories offered for a series.
 */
public class SeriesStats {
    private List<StatsType> statsType;

    public List<StatsType> getStatsType() {
        return statsType;
    }
}
