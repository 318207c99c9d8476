/*
 * Reuses the stats list and changes only each row's columns; for example, 5 wickets for 23 runs
 * appears as "5/23" in the first column.
 */
package com.pelderix.crickfeed.Fragment;

import com.pelderix.crickfeed.ModelClasses.Stastics.TypeStats;

/**
 * Best bowling figures: name, wickets/runs, overs, opponent.
 */
public class BolingBowlStatsFrag extends PStatsFragment {

    @Override
    void bindStat(StatHolder holder, TypeStats.Stat stat) {
        holder.tvName.setText(stat.getName());
        holder.tvCol1.setText(stat.getWickets() + "/" + stat.getRuns());
        holder.tvCol2.setText(stat.getOvers());
        holder.tvCol3.setText(stat.getOpponent());
    }
}
