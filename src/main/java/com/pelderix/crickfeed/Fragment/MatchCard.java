/*
 * Shows the current cricket matches as cards, refreshing them on a timer and on a pull, and opens
 * match or series details when a card is tapped. onCreateView builds the list, starts the first
 * fetch and posts RefreshRunnable, which fetches again and reposts itself every
 * Constant.REFRESH_RATE until onDestroyView removes it. Every fetch, from the timer or a swipe,
 * goes through currentMatch, and MatchResponseListener refills matchesLists, the list the adapter
 * reads directly. contentLoaded, set by the first successful response, decides whether a later
 * error shows as a toast or in tvMessage.
 */
package com.pelderix.crickfeed.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.crickfeed.Activity.MatchDetailActivity;
import com.pelderix.crickfeed.Activity.SeriesDetailActivity;
import com.pelderix.crickfeed.AdConfig.SmallNativeAdds;
import com.pelderix.crickfeed.ModelClasses.Match;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.pelderix.crickfeed.Utility.Constant;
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

public class MatchCard extends Fragment {
    RecyclerView recyclerView;
    View view;
    MiniScoreCardAdapter miniScoreCardAdapter;
    /**
     * Shared by the adapter and the response listener; it is refilled in place, so the adapter
     * keeps reading the same list object.
     */
    ArrayList<Match> matchesLists = new ArrayList<>();
    Activity activity;
    Handler handler;
    /**
     * Set once by autoRefreshMatch; the same instance is posted, reposted and removed, which is
     * why removeCallbacks in onDestroyView matches it.
     */
    Runnable runnable;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;

    /**
     * Becomes true after the first successful response and is not reset here, so from then on
     * errors keep the shown list and appear as a toast.
     */
    boolean contentLoaded = false;
    TextView tvMessage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        view = inflater.inflate(R.layout.fragmentminiscorecard, container, false);
        // activity must be set before initViews, which hands it to the layout manager, and before
        // the adapter inflates rows with it.
        activity = getActivity();
        // initViews must run before currentMatch, because currentMatch reads swipeRefreshLayout
        // and progressBar.
        initViews();
        currentMatch();
        handler = new Handler();
        // runnable has to exist before the postDelayed below; the first timed refresh comes
        // REFRESH_RATE after the initial fetch started above.
        autoRefreshMatch();
        handler.postDelayed(runnable, Constant.REFRESH_RATE);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());

        return view;
    }

    private void initViews() {
        tvMessage = view.findViewById(R.id.tvMessage);
        recyclerView = view.findViewById(R.id.rvMiniScore);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        miniScoreCardAdapter = new MiniScoreCardAdapter();
        recyclerView.setAdapter(miniScoreCardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Only builds the runnable; posting it is left to onCreateView, and reposting to the runnable
     * itself.
     */
    private void autoRefreshMatch() {
        runnable = new RefreshRunnable();

    }

    /**
     * Starts one asynchronous GET whose result arrives in MatchResponseListener. The centre
     * progress bar is shown only when the swipe spinner is not already on, so a pulled or timed
     * refresh shows a single indicator.
     */
    private void currentMatch() {
        if (swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.GONE);
        } else progressBar.setVisibility(View.VISIBLE);
        // The Authentication header is the current millisecond time with its last four digits
        // dropped, so it counts units of ten seconds: a 13-digit value becomes a 9-digit string
        // that changes every ten seconds.
        AndroidNetworking.get(Common.getHomeLink(getContext()))
                .addHeaders("Authentication", String.valueOf(System.currentTimeMillis()).substring(0, String.valueOf(System.currentTimeMillis()).length() - 4))
                .build().getAsObjectList(Match.class, new MatchResponseListener());
    }

    /**
     * RefreshRunnable reposts itself, and this is the only place the loop stops: with the view
     * that started it, so a view made again does not run a second loop.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }

    }

    /**
     * Reads matchesLists from the fragment, so each change to that list has to be followed by
     * notifyDataSetChanged, which MatchResponseListener does.
     */
    class MiniScoreCardAdapter extends RecyclerView.Adapter<MiniScoreCardAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.miniscard, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Match match = matchesLists.get(position);
            Log.e("iconn1", "" + Common.getTeamFlag(getContext(), match.getTeam1().getId()));

            // Both flags come from the team ids through Common.getTeamFlag, with the logo shown
            // until Picasso finishes loading.
            Picasso.get().load(Common.getTeamFlag(getContext(), match.getTeam1().getId())).placeholder(R.drawable.logo).into(holder.ivTeam1Flag);
            Picasso.get().load(Common.getTeamFlag(getContext(), match.getTeam2().getId())).placeholder(R.drawable.logo).into(holder.ivTeam2Flag);
            holder.tvSeries.setText(match.getSrs());
            holder.tvDesc.setText(match.getHeader().getMnum());
            // Joins the additional status and the status with one space between them.
            holder.tvStatus.setText(match.getHeader().getAddnStatus() + " " + match.getHeader().getStatus());
            // Holders are reused, so both run rows are made visible again on every bind before the
            // miniscore checks may hide one.
            holder.llTeam1Runs.setVisibility(View.VISIBLE);
            holder.llTeam2Runs.setVisibility(View.VISIBLE);
            // Match state is compared ignoring case: preview is brown, complete blue, abandoned
            // black, and any other state red.
            if (match.getHeader().getMchState().equalsIgnoreCase(Constant.PREVIEW)) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.brown_500));
            } else if (match.getHeader().getMchState().equalsIgnoreCase(Constant.COMPLETE)) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.blue_500));

            } else if (match.getHeader().getMchState().equalsIgnoreCase(Constant.ABANDON)) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.black));
            } else
                holder.tvStatus.setTextColor(getResources().getColor(R.color.red_500));
            // A miniscore means scores exist. Short team names are shown, and the batting team's
            // row gets batteamscore with overs while the other row gets the bowling team's score
            // and overs, or is hidden while the bowling team has none. No ad shows on these rows.
            if (match.getMiniscore() != null) {
                holder.adbanner.setVisibility(View.GONE);
                holder.tvTeam1Name.setText(match.getTeam1().getsName());
                holder.tvTeam2Name.setText(match.getTeam2().getsName());
                String batteamid = match.getMiniscore().getBatteamid();
                if (batteamid.equals(match.getTeam1().getId())) {
                    // Team 1 is batting
                    holder.tvTeam1Run.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(), match.getMiniscore().getOvers()));
                    holder.tvTeam2Run.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(), match.getMiniscore().getBowlteamovers()));
                    holder.tvTeam1Run.setVisibility(View.VISIBLE);
                    if (match.getMiniscore().getBowlteamovers() == null || match.getMiniscore().getBowlteamovers().equals("") || match.getMiniscore().getBowlteamscore().equals("")) {
                        holder.llTeam2Runs.setVisibility(View.GONE);
                    }

                } else if (batteamid.equals(match.getTeam2().getId())) {
                    // Team 2 is batting
                    holder.tvTeam2Run.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(), match.getMiniscore().getOvers()));
                    holder.tvTeam1Run.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(), match.getMiniscore().getBowlteamovers()));
                    holder.tvTeam2Run.setVisibility(View.VISIBLE);
                    if (match.getMiniscore().getBowlteamovers() == null || match.getMiniscore().getBowlteamovers().equals("") || match.getMiniscore().getBowlteamscore().equals("")) {
                        holder.llTeam1Runs.setVisibility(View.GONE);
                    }
                }
            } else {

                // Without a miniscore, no scores show and the full team names are used instead of
                // the short ones.
                holder.llTeam1Runs.setVisibility(View.GONE);
                holder.llTeam2Runs.setVisibility(View.GONE);
                holder.tvTeam1Name.setText(match.getTeam1().getName());
                holder.tvTeam2Name.setText(match.getTeam2().getName());

                // Ads go only on even positions other than 0, so rows 2, 4, 6 get one and rows 0,
                // 1, 3 do not; the banner is hidden explicitly otherwise because a recycled holder
                // may still show one.
                if (position % 2 == 0) {
                    if (position != 0) {
                        holder.adbanner.setVisibility(View.VISIBLE);
                        SmallNativeAdds.NativeBannerAdd(getActivity(), holder.adbanner);
                    } else
                        holder.adbanner.setVisibility(View.GONE);
                } else {

                    holder.adbanner.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return matchesLists.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView ivTeam1Flag, ivTeam2Flag;
            TextView tvSeries, tvTeam1Name, tvTeam2Name, tvTeam1Run, tvTeam2Run, tvSchedule, tvPointsTable, tvStatus, tvDesc;
            LinearLayout llSchedule, llTeam1Runs, llTeam2Runs;
            CardView cardView;
            FrameLayout frameLayout;
            CardView adbanner;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvTeam1Name = itemView.findViewById(R.id.tvTeam1Name);
                tvTeam2Name = itemView.findViewById(R.id.tvTeam2Name);
                tvTeam1Run = itemView.findViewById(R.id.tvTeam1Run);
                tvTeam2Run = itemView.findViewById(R.id.tvTeam2Run);
                tvSchedule = itemView.findViewById(R.id.tvSchedule);
                tvPointsTable = itemView.findViewById(R.id.tvPointsTable);
                llSchedule = itemView.findViewById(R.id.llSchedule);
                llTeam1Runs = itemView.findViewById(R.id.llTeam1Runs);
                llTeam2Runs = itemView.findViewById(R.id.llTeam2Runs);
                tvSeries = itemView.findViewById(R.id.tvSeries);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                tvDesc = itemView.findViewById(R.id.tvMatchDesc);
                frameLayout = itemView.findViewById(R.id.adbanner1);
                adbanner = itemView.findViewById(R.id.adbanner);


                ivTeam1Flag = itemView.findViewById(R.id.ivTeam1Flag);
                ivTeam2Flag = itemView.findViewById(R.id.ivTeam2Flag);
                cardView = itemView.findViewById(R.id.card_view);
                // The position is read at click time, so the click follows the list as it stands
                // after any refresh. A tap before the refreshed list is laid out has no position.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        startActivity(new Intent(getActivity(), MatchDetailActivity.class)
                                .putExtra("dataPath", matchesLists.get(getAdapterPosition()).getDatapath())
                                .putExtra("seriesId", matchesLists.get(MyViewHolder.this.getAdapterPosition()).getSrsid())
                                .putExtra("title", matchesLists.get(MyViewHolder.this.getAdapterPosition()).getHeader().getMchDesc())
                                .putExtra("subTitle", matchesLists.get(MyViewHolder.this.getAdapterPosition()).getHeader().getMnum()));
                    }
                });
                // Tapping the schedule row opens the series screen with this match's series id and
                // name.
                llSchedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        startActivity(new Intent(getActivity(), SeriesDetailActivity.class)
                                .putExtra("seriesId", matchesLists.get(MyViewHolder.this.getAdapterPosition()).getSrsid())
                                .putExtra("seriesName", matchesLists.get(MyViewHolder.this.getAdapterPosition()).getSrs()));
                    }
                });
            }
        }
    }

    /**
     * Receives the parsed match list; clearing before adding keeps repeated refreshes from
     * duplicating cards, and an empty response simply empties the list without a message.
     */
    class MatchResponseListener implements ParsedRequestListener<List<Match>> {

        @Override
        public void onResponse(List<Match> response) {
            matchesLists.clear();
            contentLoaded = true;
            tvMessage.setVisibility(View.GONE);
            matchesLists.addAll(response);

            miniScoreCardAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // Stops the swipe spinner whether it was started by a pull or by RefreshRunnable.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(ANError anError) {
            anError.printStackTrace();
            progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // Server error responses carry no cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // ConnectException, SocketTimeoutException and UnknownHostException all extend
            // IOException, so any I/O cause counts as no connection, while a null cause falls to
            // the generic message.
            if (cause instanceof IOException || cause instanceof ConnectException || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                //No internet connection exception
                if (contentLoaded) {
                    Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("No internet connection");
                }
            } else {
                if (contentLoaded) {
                    Toast.makeText(activity, "Something went wrong! \nPlease try after some time", Toast.LENGTH_SHORT).show();
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Something went wrong! \nPlease try after some time");
                }
            }
        }
    }

    /**
     * Turns the swipe spinner on first so currentMatch hides the centre progress bar, then fetches
     * and reposts the shared runnable at once, not after the response arrives.
     */
    class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            currentMatch();
            handler.postDelayed(runnable, Constant.REFRESH_RATE);
        }
    }

    /**
     * The layout turns its own spinner on before calling this, so currentMatch hides the centre
     * progress bar.
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            currentMatch();
        }
    }
}
