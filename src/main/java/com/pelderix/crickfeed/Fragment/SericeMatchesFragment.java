/*
 * Loads a list of matches from the network, shows it, and opens a match's detail screen on tap.
 * Arguments are read in onCreateView, the list and adapter are set up in onViewCreated, and
 * fetchMatches runs both then and on every pull-to-refresh. It picks the team URL when a team id
 * is present and the series URL otherwise. MatchesResponseListener refills the shared matches list
 * in place and notifies the adapter, or empties it and shows a message on failure. The adapter and
 * its click handler read that same list, so rows and taps reflect the latest completed fetch.
 */
package com.pelderix.crickfeed.Fragment;

import android.content.Intent;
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

import com.pelderix.crickfeed.Activity.MatchDetailActivity;
import com.pelderix.crickfeed.ModelClasses.Match;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.facebook.FacebookSdk;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the matches of a series, or of one team in it when a "teamId" argument is given.
 */
public class SericeMatchesFragment extends Fragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvMessage;
    MatchesAdapter matchesAdapter;
    /**
     * Created once and only cleared or refilled, never reassigned, because the adapter indexes
     * into this same instance.
     */
    List<Match> matches = new ArrayList<>();
    /**
     * A null teamId selects the series-wide URL in fetchMatches.
     */
    String seriesId, teamId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        // Arguments are optional here; without them, both ids stay null.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            teamId = getArguments().getString("teamId");
        }
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        matchesAdapter = new MatchesAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(matchesAdapter);
        // The first fetch starts before the refresh listener is attached; the spinner it shows is
        // turned on by code, not by a pull.
        fetchMatches();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMatches();
            }
        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    private void fetchMatches() {
        swipeRefreshLayout.setRefreshing(true);
        tvMessage.setVisibility(View.GONE);
        // With seriesId given and teamId null, the series' full match list is requested; with a
        // teamId, only that team's matches in the series.
        String url = teamId != null
                ? Common.getTeamMatches(getContext(), seriesId, teamId)
                : Common.getSeriesMatches(getContext(), seriesId);
        // The response body is parsed as a JSON array of Match objects.
        AndroidNetworking.get(url).build().getAsObjectList(Match.class, new MatchesResponseListener());
    }

    class MatchesResponseListener implements ParsedRequestListener<List<Match>> {

        @Override
        public void onResponse(List<Match> response) {
            // Cleared before the size check, so an empty result replaces the previous rows rather
            // than keeping them.
            matches.clear();
            swipeRefreshLayout.setRefreshing(false);
            // An empty response leaves the list empty and shows "No matches found" in place of
            // rows.
            if (response.size() > 0) {
                matches.addAll(response);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("No matches found");
            }
            matchesAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ANError anError) {
            swipeRefreshLayout.setRefreshing(false);
            // A failure also drops any earlier rows, leaving the message as the only content.
            matches.clear();
            matchesAdapter.notifyDataSetChanged();
            tvMessage.setVisibility(View.VISIBLE);
            // HTTP error responses carry no cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // The inner cause decides the message: network-level exceptions mean no connection,
            // while anything else, including a null cause, gives the generic text.
            if (cause instanceof IOException
                    || cause instanceof ConnectException || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException)
                tvMessage.setText("No internet connection");
            else
                tvMessage.setText("Something went wrong! \nPlease try after some time");
        }
    }

    class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Match match = matches.get(position);
            // Rows show the match number, full team names and status only; no scores appear in
            // this list.
            holder.tvMatchDesc.setText(match.getHeader().getMnum());
            holder.tvTeam1Name.setText(match.getTeam1().getName());
            holder.tvTeam2Name.setText(match.getTeam2().getName());
            holder.tvStatus.setText(match.getHeader().getAddnStatus() + " " + match.getHeader().getStatus());
        }

        @Override
        public int getItemCount() {
            return matches.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvMatchDesc, tvTeam1Name, tvTeam2Name, tvStatus;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvMatchDesc = itemView.findViewById(R.id.tvMatchDesc);
                tvTeam1Name = itemView.findViewById(R.id.tvTeam1Name);
                tvTeam2Name = itemView.findViewById(R.id.tvTeam2Name);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The match is looked up from the holder's adapter position at tap time,
                        // so the tap maps to the list's current contents.
                        Match match = matches.get(getAdapterPosition());
                        // These four extras are the ones MatchDetailActivity reads: the data path
                        // for its fetch, the series id for its series link, and the description
                        // and match number as toolbar title and subtitle.
                        startActivity(new Intent(getActivity(), MatchDetailActivity.class)
                                .putExtra("dataPath", match.getDatapath())
                                .putExtra("seriesId", match.getSrsid())
                                .putExtra("title", match.getHeader().getMchDesc())
                                .putExtra("subTitle", match.getHeader().getMnum()));
                    }
                });
            }
        }
    }
}
