/*
 * Shows a cricket series points table in a pull-to-refresh list. On view creation it reads the
 * series id and name from the fragment arguments and sets up the list. It then requests JSON from
 * the URL that Common.getPointsTable builds. The response listener flattens that JSON into
 * objectList, a mix of Group titles, PointsTable header markers and PointsTableTeam rows. The
 * adapter reads objectList and picks each row's layout from the runtime type of its entry. Tapping
 * a team row opens SeriesTeamActivity.
 */
package com.pelderix.crickfeed.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderix.crickfeed.Activity.SeriesTeamActivity;
import com.pelderix.crickfeed.ModelClasses.Headers.Group;
import com.pelderix.crickfeed.ModelClasses.Headers.PointsTable;
import com.pelderix.crickfeed.ModelClasses.PointsTableTeam;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PointTableFragment extends Fragment {
    RecyclerView recyclerView;
    PointsTableAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvMessage;
    /**
     * Flat row model shared by the response listener (writer) and the adapter (reader). Entries
     * are Group, PointsTable or PointsTableTeam, and their order is the on-screen order, so a
     * group title is followed by its column header and then its teams.
     */
    List<Object> objectList = new ArrayList<>();
    /**
     * Filled from the fragment arguments and otherwise left null. seriesId goes into the request
     * URL, and both values are passed on to SeriesTeamActivity.
     */
    String seriesId, seriesName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        // Without arguments both fields stay null, and Common.getPointsTable receives a null
        // seriesId.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            seriesName = getArguments().getString("seriesName");
        }
        return inflater.inflate(R.layout.fragment_pointstable, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before fetchPointsTable, because the fetch immediately touches
        // tvMessage and swipeRefreshLayout.
        initViews(view);
        // The adapter is attached before the first request, so the response's notifyDataSetChanged
        // always has an adapter to refresh.
        adapter = new PointsTableAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        fetchPointsTable();

        // A pull gesture reruns the same request as the initial load.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            fetchPointsTable();
        }
    }

    private void fetchPointsTable() {
        // Hides any earlier error text and shows the spinner. Both listener callbacks turn the
        // spinner off again.
        tvMessage.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        AndroidNetworking.get(Common.getPointsTable(getContext(), seriesId))
                .build()
                .getAsJSONObject(new PointsTableResponseListener());
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    class PointsTableResponseListener implements JSONObjectRequestListener {

        @Override
        public void onResponse(JSONObject response) {
            // Clearing first makes a refresh replace the rows rather than append to them.
            objectList.clear();
            tvMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);

            try {
                // This local shadows the seriesName field. The response's value is used only as a
                // lookup key below, while the field from the arguments is what SeriesTeamActivity
                // receives.
                String seriesName = response.getString("seriesName");
                JSONObject objectGroup = response.getJSONObject("group");
                // A missing "seriesName", "group" or "considerGroup" key throws JSONException and
                // lands in the catch block.
                boolean considerGroup = response.getBoolean("considerGroup");

                // Grouped tables check the four fixed keys in order A to D. For each one present,
                // it appends a Group title, a PointsTable header marker, then that group's teams.
                // Example: "Group A" with 4 teams and "Group C" with 3 gives 1+1+4+1+1+3 = 11
                // entries. Any other key in the object is ignored.
                if (considerGroup) {
                    if (objectGroup.has("Group A")) {
                        Group group = new Group();
                        group.setTitle("Group A");
                        objectList.add(group);
                        objectList.add(new PointsTable());
                        Gson gson = new Gson();
                        // getString returns the array's JSON text, which Gson parses again into
                        // PointsTableTeam objects through TeamListToken.
                        objectList.addAll(gson.fromJson(objectGroup.getString("Group A"), new TeamListToken().getType()));
                    }
                    if (objectGroup.has("Group B")) {
                        Group group = new Group();
                        group.setTitle("Group B");
                        objectList.add(group);
                        objectList.add(new PointsTable());
                        Gson gson = new Gson();
                        objectList.addAll(gson.fromJson(objectGroup.getString("Group B"), new TeamListToken().getType()));
                    }
                    if (objectGroup.has("Group C")) {
                        Group group = new Group();
                        group.setTitle("Group C");
                        objectList.add(group);
                        objectList.add(new PointsTable());
                        Gson gson = new Gson();
                        objectList.addAll(gson.fromJson(objectGroup.getString("Group C"), new TeamListToken().getType()));
                    }
                    if (objectGroup.has("Group D")) {
                        Group group = new Group();
                        group.setTitle("Group D");
                        objectList.add(group);
                        objectList.add(new PointsTable());
                        Gson gson = new Gson();
                        objectList.addAll(gson.fromJson(objectGroup.getString("Group D"), new TeamListToken().getType()));
                    }
                } else {
                    // Ungrouped tables get one header marker and no group title. Teams come from
                    // the key equal to the response's seriesName if present, otherwise from
                    // "Teams". If neither key exists, getString throws and the catch block shows
                    // the message.
                    if (objectGroup.has(seriesName)) {
                        objectList.add(new PointsTable());
                        Gson gson = new Gson();
                        List<PointsTableTeam> list = gson.fromJson(objectGroup.getString(seriesName), new TeamListToken().getType());
                        objectList.addAll(list);
                    } else {
                        objectList.add(new PointsTable());
                        Gson gson = new Gson();
                        List<PointsTableTeam> list = gson.fromJson(objectGroup.getString("Teams"), new TeamListToken().getType());
                        objectList.addAll(list);
                    }
                }
                // Reached only after every lookup above has succeeded. A JSONException skips it,
                // even if some rows were already added.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // The list is hidden and the message shown. Any partly built rows stay unseen
                // until the next successful response.
                recyclerView.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onError(ANError anError) {
            recyclerView.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            // A failure whose cause is itself caused by an IOException is reported as lost
            // connectivity. Every other failure, including one with no cause at all, gets the "No
            // points table found" text.
            if (anError.getCause() != null && anError.getCause().getCause() instanceof IOException) {
                tvMessage.setText("No internet connection");
            } else {
                tvMessage.setText("No points table found");
            }
        }

        /**
         * A TypeToken subclass keeps the List<PointsTableTeam> generic type, so Gson builds
         * PointsTableTeam objects rather than untyped maps.
         */
        class TeamListToken extends TypeToken<List<PointsTableTeam>> {
        }
    }

    class PointsTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types 0, 1 and 2. ITEM_GROUP is for Group entries, ITEM_HEADER for PointsTable
         * markers and ITEM_POINTS for team rows.
         */
        final int ITEM_GROUP = 0;
        final int ITEM_HEADER = ITEM_GROUP + 1;
        final int ITEM_POINTS = ITEM_HEADER + 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the value getItemViewType returned for the row being created, so each
            // holder class matches its entry type.
            if (viewType == ITEM_GROUP) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_group, parent, false);
                return new GroupHeaderViewHolder(view);
            } else if (viewType == ITEM_HEADER) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_pointstable, parent, false);
                return new TableHeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pointstable, parent, false);
                return new PointsViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is neither Group nor PointsTable falls through to ITEM_POINTS.
            // onBindViewHolder then casts it to PointsTableTeam.
            if (objectList.get(position) instanceof Group) {
                return ITEM_GROUP;
            } else if (objectList.get(position) instanceof PointsTable) {
                return ITEM_HEADER;
            }
            return ITEM_POINTS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                // The column header layout has nothing that depends on the data, so no binding is
                // needed.
                case ITEM_HEADER:
                    break;
                case ITEM_GROUP:
                    GroupHeaderViewHolder groupHeaderViewHolder = (GroupHeaderViewHolder) holder;
                    // The holder's view type was derived from this same entry, so the cast to
                    // Group matches what getItemViewType saw.
                    Group group = (Group) objectList.get(position);
                    groupHeaderViewHolder.tvGroup.setText(group.getTitle());
                    break;
                case ITEM_POINTS:
                    PointsViewHolder pointsViewHolder = (PointsViewHolder) holder;
                    PointsTableTeam pointsTableTeam = (PointsTableTeam) objectList.get(position);
                    pointsViewHolder.tvTeam.setText(pointsTableTeam.getTeamName());
                    pointsViewHolder.tvPlayed.setText(pointsTableTeam.getPlayed());
                    pointsViewHolder.tvWon.setText(pointsTableTeam.getWon());
                    pointsViewHolder.tvLost.setText(pointsTableTeam.getLost());
                    pointsViewHolder.tvPoints.setText(pointsTableTeam.getPointsscored());
                    pointsViewHolder.tvNrr.setText(pointsTableTeam.getRunrate());
                    // A fresh listener is set on every bind and replaces the one from the holder's
                    // previous row. A recycled view therefore always opens the team it currently
                    // shows.
                    pointsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position extra is always 0. seriesName here is the field from
                            // the arguments, not the value read from the response.
                            startActivity(new Intent(getActivity(), SeriesTeamActivity.class)
                                    .putExtra("position", 0)
                                    .putExtra("seriesId", seriesId)
                                    .putExtra("seriesName", seriesName)
                                    .putExtra("teamName", pointsTableTeam.getTeamName())
                                    .putExtra("teamId", pointsTableTeam.getTeamId()));
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }

        /**
         * Caches the six column views of a team row so binding does not repeat findViewById.
         */
        class PointsViewHolder extends RecyclerView.ViewHolder {
            TextView tvTeam, tvPlayed, tvWon, tvLost, tvPoints, tvNrr;

            public PointsViewHolder(View itemView) {
                super(itemView);
                tvTeam = itemView.findViewById(R.id.tvTeam);
                tvPlayed = itemView.findViewById(R.id.tvPlayed);
                tvWon = itemView.findViewById(R.id.tvWon);
                tvLost = itemView.findViewById(R.id.tvLost);
                tvPoints = itemView.findViewById(R.id.tvPoints);
                tvNrr = itemView.findViewById(R.id.tvNrr);
            }
        }

        /**
         * Keeps no view references because onBindViewHolder leaves header rows unchanged.
         */
        class TableHeaderViewHolder extends RecyclerView.ViewHolder {
            public TableHeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the single title view that onBindViewHolder fills from Group.getTitle.
         */
        class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
            TextView tvGroup;

            public GroupHeaderViewHolder(View itemView) {
                super(itemView);
                tvGroup = itemView.findViewById(R.id.tvGroup);
            }
        }
    }
}
