/*
 * Shows the statistic categories of a series as a list, with pull-to-refresh and a message view
 * for missing arguments or failures. onCreateView reads the arguments, onViewCreated binds the
 * views and attaches StatsAdapter, then fetchStatsList requests the JSON. StatsResponseListener
 * parses it with Gson, refills the shared statsTypes list and notifies the adapter; onError clears
 * the list and sets the message. The adapter counts rows from statsTypes but reads each header
 * from seriesStats, so a successful response must set both. Tapping a row opens StatsActivity with
 * the series fields and the tapped entry serialized to JSON.
 */
package com.pelderix.crickfeed.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelderix.crickfeed.Activity.StatsActivity;
import com.pelderix.crickfeed.AdConfig.SmallNativeAdds;
import com.pelderix.crickfeed.ModelClasses.Stastics.SeriesStats;
import com.pelderix.crickfeed.ModelClasses.Stastics.StatsType;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SericeStatsFragment extends Fragment {


    TextView tvMessage;

    RecyclerView rvStats;

    StatsAdapter statsAdapter;

    SwipeRefreshLayout swipeRefreshLayout;
    String seriesId, seriesName;

    /**
     * Last parsed response. onBindViewHolder reads headers from it, so it must be non-null
     * whenever statsTypes has entries.
     */
    SeriesStats seriesStats;
    /**
     * Backs getItemCount and the click payload. It is cleared and refilled in place, never
     * reassigned, so the adapter always reads this same instance.
     */
    List<StatsType> statsTypes = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        // Arguments are optional here. Without them seriesId stays null, and fetchStatsList shows
        // the message instead of sending a request.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            seriesName = getArguments().getString("seriesName");
        }
        return inflater.inflate(R.layout.fragment_series_stats, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because fetchStatsList and setListener use the view fields it assigns.
        initViews(view);

        statsAdapter=new StatsAdapter();
        rvStats.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStats.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        rvStats.setAdapter(statsAdapter);

        // The first load starts before the refresh listener is attached; later loads come from a
        // swipe through StatsRefreshListener.
        fetchStatsList();
        setListener();
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new StatsRefreshListener());
    }


    private void fetchStatsList() {
        if (seriesId != null) {
            swipeRefreshLayout.setRefreshing(true);
            // The URL is built from the context alone; seriesId only decides whether a request is
            // sent at all.
            AndroidNetworking.get(Common.getSeriesStats(getContext()))
                    .build()
                    .getAsJSONObject(new StatsResponseListener());
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            // Removes the child views without touching statsTypes, so the adapter's count is
            // unchanged.
            rvStats.removeAllViews();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initViews(View view) {
        rvStats=view.findViewById(R.id.rvStats);
        tvMessage=view.findViewById(R.id.tvMessage);
        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
    }

    class StatsResponseListener implements JSONObjectRequestListener {

        @Override
        public void onResponse(JSONObject response) {

            try {
                // Cleared before parsing, so if "series-stats" is missing the list is already
                // empty when onError runs.
                statsTypes.clear();
                // String.valueOf turns the nested JSONObject back into JSON text for Gson to map
                // onto SeriesStats.
                seriesStats = new Gson().fromJson(String.valueOf(response.getJSONObject("series-stats")), SeriesStats.class);
                statsTypes.addAll(seriesStats.getStatsType());
                statsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // An ANError built from a message has no cause, so this path always ends with the
                // generic message.
                onError(new ANError(e.toString()));
                return;
            }
            // This runs after a successful parse, so the spinner stops and the message is hidden.
            swipeRefreshLayout.setRefreshing(false);
            tvMessage.setVisibility(View.GONE);
        }

        @Override
        public void onError(ANError error) {
            swipeRefreshLayout.setRefreshing(false);
            tvMessage.setVisibility(View.VISIBLE);
            statsTypes.clear();
            statsAdapter.notifyDataSetChanged();
            // HTTP error responses carry no cause
            Throwable cause = error.getCause() != null ? error.getCause().getCause() : null;
            // ConnectException, SocketTimeoutException and UnknownHostException all extend
            // IOException, so the first test alone decides. Only the cause's cause is checked; for
            // example, a timeout wrapped twice gives "No internet connection".
            if (cause instanceof IOException
                    || cause instanceof ConnectException || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException)
                tvMessage.setText("No internet connection");
            else
                tvMessage.setText("Something went wrong! \nPlease try after some time");
        }
    }

    class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.StatsViewHolder>
    {

        @Override
        public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_series_stats,parent,false));
        }

        @Override
        public void onBindViewHolder(StatsViewHolder holder, int position) {
            // Reads from seriesStats rather than statsTypes; after a successful parse both hold
            // the same entries.
            holder.tvTitle.setText(seriesStats.getStatsType().get(position).getHeader());
            // Positions 4, 8, 12 and so on get a banner, and position 0 never does. The else
            // branch hides the slot in recycled holders, and each bind requests a new banner.
            if (position % 4 == 0 && position != 0) {
                holder.adbanner.setVisibility(View.VISIBLE);
                SmallNativeAdds.NativeBannerAdd(getActivity(), holder.adbanner);
            } else {
                holder.adbanner.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return statsTypes.size();
        }

        public class StatsViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            FrameLayout frameLayout;
            CardView adbanner;

            public StatsViewHolder(View itemView) {
                super(itemView);
                tvTitle=itemView.findViewById(R.id.tvTitle);
                frameLayout=itemView.findViewById(R.id.adbanner1);
                adbanner = itemView.findViewById(R.id.adbanner);
                // Set once per holder. getAdapterPosition is read at click time, so the entry sent
                // is the one the row shows now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry travels as a JSON string, so StatsActivity has to parse it
                        // back with Gson.
                        startActivity(new Intent(getActivity(), StatsActivity.class)
                                .putExtra("seriesId",seriesId)
                                .putExtra("seriesName",seriesName)
                                .putExtra("statsType",new Gson().toJson(statsTypes.get(getAdapterPosition()))));
                    }
                });
            }
        }
    }

    /**
     * A swipe runs the same path as the first load, including the message branch when seriesId is
     * null.
     */
    class StatsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            fetchStatsList();
        }
    }
}
