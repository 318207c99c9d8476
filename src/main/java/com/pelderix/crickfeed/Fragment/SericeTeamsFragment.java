/*
 * Lists the teams of a series, each with name, captain and a flag image, with pull-to-refresh and
 * a message for empty or failed loads. seriesId and seriesName come from the arguments, which must
 * be present because getArguments() is dereferenced directly. onViewCreated binds the views and
 * attaches TeamsAdapter, then fetchTeams requests a Teams object parsed by the networking library.
 * TeamsResponseListener refills the shared teams list and notifies the adapter. Each fetch hides
 * the message first, and each callback decides whether to show it again. Tapping a row opens
 * SeriesTeamActivity with the series and team fields.
 */
package com.pelderix.crickfeed.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelderix.crickfeed.Activity.SeriesTeamActivity;
import com.pelderix.crickfeed.AdConfig.SmallNativeAdds;
import com.pelderix.crickfeed.ModelClasses.SeriesClass.Teams;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SericeTeamsFragment extends Fragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    TextView tvMessage;
    TeamsAdapter teamsAdapter;
    String seriesId, seriesName;

    /**
     * Shared by the listener, the adapter and the click handler. It is refilled in place, so the
     * adapter never needs a new reference.
     */
    List<Teams.Team> teams = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        seriesId = getArguments().getString("seriesId");
        seriesName = getArguments().getString("seriesName");
        return inflater.inflate(R.layout.fragment_series_teams, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        teamsAdapter = new TeamsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(teamsAdapter);

        fetchTeams();
        setListener();
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new TeamsRefreshListener());
    }

    private void fetchTeams() {
        swipeRefreshLayout.setRefreshing(true);
        // Hidden on every fetch so an earlier error or empty notice does not stay over fresh
        // results.
        tvMessage.setVisibility(View.GONE);
        // getAsObject has the library map the response body onto Teams before onResponse runs.
        AndroidNetworking.get(Common.getSeriesTeams(getContext(), seriesId))
                .build()
                .getAsObject(Teams.class, new TeamsResponseListener());
    }

    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swTeams);
        recyclerView = view.findViewById(R.id.rvTeams);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    class TeamsResponseListener implements ParsedRequestListener<Teams> {

        @Override
        public void onResponse(Teams response) {
            // Cleared first, so a null or empty team list leaves no rows. The message then shows
            // whatever text it last had, because this branch sets no text.
            teams.clear();
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            if (response.getTeams() != null && response.getTeams().size() > 0) {
                teams.addAll(response.getTeams());
            } else {
                tvMessage.setVisibility(View.VISIBLE);
            }
            teamsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ANError anError) {
            // The list is cleared only if the spinner was still showing. Otherwise the teams
            // already loaded stay on screen under the message.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                teams.clear();
                teamsAdapter.notifyDataSetChanged();
            }
            tvMessage.setVisibility(View.VISIBLE);
            // HTTP error responses carry no cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // Every type listed is an IOException, so any I/O failure two levels down gives "No
            // internet connection". Anything else, including a null cause, gives the generic text.
            if (cause instanceof IOException
                    || cause instanceof ConnectException || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException)
                tvMessage.setText("No internet connection");
            else
                tvMessage.setText("Something went wrong! \nPlease try after some time");
        }
    }

    class TeamsAdapter extends RecyclerView.Adapter<TeamsAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(
                    getContext()).inflate(R.layout.item_teams, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Teams.Team team = teams.get(position);
            holder.tvCaptain.setText(team.getCaptain());
            holder.tvTeam.setText(team.getName());
            // The grey placeholder and error colour cover the image, so a recycled row never shows
            // the previous team's flag while loading or after a failed load.
            Picasso.get()
                    .load(Common.getTeamFlag(getContext(), team.getId()))
                    .placeholder(R.color.grey_300)
                    .error(R.color.grey_300)
                    .into(holder.ivTeam);
            // A banner shows on positions 4, 8, 12 and so on. The else branch resets recycled
            // holders, and each bind requests a new banner.
            if (position % 4 == 0 && position != 0) {
                holder.adbanner.setVisibility(View.VISIBLE);
                SmallNativeAdds.NativeBannerAdd(getActivity(), holder.adbanner);
            } else {
                holder.adbanner.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return teams.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            CircleImageView ivTeam;
            TextView tvTeam;
            TextView tvCaptain;
            FrameLayout frameLayout;
            CardView adbanner;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivTeam = itemView.findViewById(R.id.ivTeam);
                tvTeam = itemView.findViewById(R.id.tvTeam);
                tvCaptain = itemView.findViewById(R.id.tvCaptain);
                frameLayout = itemView.findViewById(R.id.adbanner1);
                adbanner = itemView.findViewById(R.id.adbanner);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(),
                                SeriesTeamActivity.class)
                                .putExtra("position",1)
                                .putExtra("seriesId", seriesId)
                                .putExtra("seriesName", seriesName)
                                .putExtra("teamName", teams.get(getAdapterPosition()).getName())
                                .putExtra("teamId", teams.get(getAdapterPosition()).getId()));
                    }
                });
            }
        }
    }

    /**
     * A swipe repeats fetchTeams, which raises the spinner and hides the message again.
     */
    class TeamsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            fetchTeams();
        }
    }
}
