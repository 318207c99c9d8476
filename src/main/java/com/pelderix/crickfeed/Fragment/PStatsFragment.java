/*
 * Shows a read-only list of player statistics for one cricket format, from data handed in as
 * arguments, without any network request. onViewCreated sets up the list, then loadStats decodes
 * the JSON and picks the format's list, and only then is the adapter attached, whose count and
 * rows read that list. Every row goes through bindStat, so a subclass can change what the columns
 * hold without touching the adapter or holder.
 */
package com.pelderix.crickfeed.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderix.crickfeed.ModelClasses.Stastics.TypeStats;
import com.pelderix.crickfeed.R;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.util.List;

/**
 * One format's rows of a stats category. The data comes in the "typeStats" argument (JSON) and
 * "format" picks the list; subclasses change only bindStat.
 */
public class PStatsFragment extends Fragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once by loadStats and never replaced; the adapter reads it for both count and rows.
     */
    List<TypeStats.Stat> stats;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is switched off because the data comes from arguments and there is
        // nothing to reload.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Must run before the adapter is attached, since getItemCount reads this list.
        loadStats();
        recyclerView.setAdapter(new StatsAdapter());
    }

    private void loadStats() {
        String format = getArguments().getString("format");
        TypeStats typeStats = new Gson().fromJson(getArguments().getString("typeStats"), TypeStats.class);
        // Both arguments are required. Format names are matched exactly and case-sensitively:
        // "T20" and "Odi" pick their lists, and any other value, for example "test", falls through
        // to the Test list.
        if (format.equals("T20"))
            stats = typeStats.getT20();
        else if (format.equals("Odi"))
            stats = typeStats.getOdi();
        else
            stats = typeStats.getTest();
    }

    /**
     * Fills one row: name, matches, innings, value.
     */
    void bindStat(StatHolder holder, TypeStats.Stat stat) {
        holder.tvName.setText(stat.getName());
        holder.tvCol1.setText(stat.getMatches());
        holder.tvCol2.setText(stat.getInnings());
        holder.tvCol3.setText(stat.getValue());
    }

    /**
     * Static, so it holds no reference to the fragment; its four text views are the columns every
     * bindStat fills.
     */
    static class StatHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCol1, tvCol2, tvCol3;

        StatHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvCol1 = itemView.findViewById(R.id.tvCol1);
            tvCol2 = itemView.findViewById(R.id.tvCol2);
            tvCol3 = itemView.findViewById(R.id.tvCol3);
        }
    }

    class StatsAdapter extends RecyclerView.Adapter<StatHolder> {

        @NonNull
        @Override
        public StatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stats, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StatHolder holder, int position) {
            // Row binding is routed through the overridable bindStat, so subclasses such as the
            // bowling variant need no adapter of their own.
            bindStat(holder, stats.get(position));
        }

        @Override
        public int getItemCount() {
            return stats.size();
        }
    }
}
