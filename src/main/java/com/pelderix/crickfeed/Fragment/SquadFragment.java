/*
 * Shows one team's squad in a series as a list of players with name, role and photo. Tapping a row
 * opens PlayerProfileActivity. seriesId and teamId come from the arguments, which must be present
 * because getArguments() is dereferenced directly. onViewCreated builds the list and calls
 * fetchPlayers, and the anonymous refresh listener runs the same fetch again.
 * SquadResponseListener refills players from a parsed JSON array and notifies SquadAdapter. On an
 * error the previous list stays and the message shows over it.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelderix.crickfeed.Activity.PlayerProfileActivity;
import com.pelderix.crickfeed.AdConfig.SmallNativeAdds;
import com.pelderix.crickfeed.ModelClasses.Player;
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

public class SquadFragment extends Fragment {


    RecyclerView rvSquad;

    SquadAdapter squadAdapter;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared by the response listener, the adapter and the click handler; it is refilled in place
     * on every response.
     */
    ArrayList<Player> players = new ArrayList<>();
    String seriesId, teamId;
    private TextView tvMessage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        seriesId = getArguments().getString("seriesId");
        teamId = getArguments().getString("teamId");
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        rvSquad.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSquad.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        squadAdapter = new SquadAdapter();
        rvSquad.setAdapter(squadAdapter);
        // The first load starts before the refresh listener exists; afterwards a swipe triggers
        // the same method.
        fetchPlayers();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchPlayers();
            }
        });
    }

    private void fetchPlayers() {
        swipeRefreshLayout.setRefreshing(true);
        tvMessage.setVisibility(View.GONE);
        // The URL needs both seriesId and teamId. getAsObjectList maps a JSON array onto a List of
        // Player.
        AndroidNetworking.get(Common.getSeriesTeamSquad(getContext(), seriesId, teamId))
                .build().getAsObjectList(Player.class, new SquadResponseListener());
    }

    private void initViews(View view) {
        rvSquad=view.findViewById(R.id.rvSquad);
        tvMessage=view.findViewById(R.id.tvMessage);
        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
    }

    class SquadResponseListener implements ParsedRequestListener<List<Player>> {

        @Override
        public void onResponse(List<Player> response) {
            players.clear();
            swipeRefreshLayout.setRefreshing(false);
            // An empty array is a valid answer: the list stays empty and "No data found!" is shown
            // instead of an error.
            if (response.size() > 0) {
                tvMessage.setVisibility(View.GONE);
                players.addAll(response);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("No data found!");
            }
            squadAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ANError anError) {
            // players is not cleared here, so the last loaded squad stays visible beneath the
            // error text.
            swipeRefreshLayout.setRefreshing(false);
            tvMessage.setVisibility(View.VISIBLE);
            // HTTP error responses carry no cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            if (cause instanceof IOException
                    || cause instanceof ConnectException || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException)
                tvMessage.setText("No internet connection");
            else
                tvMessage.setText("Something went wrong! \nPlease try after some time");
        }
    }

    class SquadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_player, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns a MyViewHolder for every view
            // type.
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.tvPlayer.setText(players.get(position).getF_name());
            viewHolder.tvRole.setText(players.get(position).getRole());
            // Photos are looked up by player id. The grey placeholder keeps a recycled row from
            // showing the previous photo.
            Picasso.get().load(Common.getProfileFace(getContext(), players.get(position).getId()))
                    .error(R.color.grey_500)
                    .placeholder(R.color.grey_500)
                    .into(viewHolder.ivPlayer);
            // Banners go on positions 5, 10, 15 and so on, placed in the adbanner1 frame. The else
            // branch hides the frame in recycled holders.
            if ((position) % 5 == 0 && (position) != 0) {
                viewHolder.frameLayout.setVisibility(View.VISIBLE);
                SmallNativeAdds.NativeBannerAdd(getActivity(), viewHolder.frameLayout);
            } else {
                viewHolder.frameLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return players.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView ivPlayer;
            FrameLayout frameLayout;
            TextView tvPlayer;
            TextView tvRole;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivPlayer = itemView.findViewById(R.id.ivPlayer);
                tvPlayer = itemView.findViewById(R.id.tvPlayer);
                tvRole = itemView.findViewById(R.id.tvRole);
                frameLayout=itemView.findViewById(R.id.adbanner1);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player's name goes as the title and the id as playerId. Both are
                        // read at click time so they match the current row.
                        startActivity(new Intent(getActivity(), PlayerProfileActivity.class).
                                putExtra("title", players.get(getAdapterPosition()).getF_name())
                                .putExtra("playerId", players.get(getAdapterPosition()).getId()));
                    }
                });
            }
        }
    }
}
