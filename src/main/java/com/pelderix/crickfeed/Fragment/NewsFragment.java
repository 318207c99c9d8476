/*
 * Shows news stories for a team, for a series or in general, chosen from the fragment arguments,
 * and opens a story's details when it is tapped. onCreateView reads the ids, and onViewCreated
 * builds the list, picks the URL and calls fetchStories, which a swipe also calls.
 * NewsResponseListener turns the untyped response back into JSON, copies its stories array into
 * the list shared with NewsAdapter, and shows tvMessage when nothing is found or the request
 * fails.
 */
package com.pelderix.crickfeed.Fragment;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.crickfeed.Activity.NewsDetailsActivity;
import com.pelderix.crickfeed.AdConfig.SmallNativeAdds;
import com.pelderix.crickfeed.Classes.DConverter;
import com.pelderix.crickfeed.ModelClasses.Story;
import com.pelderix.crickfeed.R;
import com.pelderix.crickfeed.Utility.Common;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    View view;
    RecyclerView rvNews;
    SwipeRefreshLayout swNews;
    TextView tvMessage;

    NewsAdapter newsAdapter;
    List<Story> stories = new ArrayList<>();

    /**
     * Chosen once in onViewCreated; fetchStories reuses it for each refresh.
     */
    String url;
    String seriesId;
    String teamId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());
        // Arguments are optional; with neither id the general news link is used.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            teamId = getArguments().getString("teamId");
        }
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsAdapter(stories, getActivity());
        rvNews.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvNews.setAdapter(newsAdapter);
        // teamId wins when both ids are given.
        if (teamId != null) {
            url = Common.getTeamNews(getContext(), teamId);
        } else if (seriesId != null) {
            url = Common.getSeriesNews(getContext(), seriesId);
        } else {
            url = Common.getNewsLink(getContext());
        }
        fetchStories();
        swNews.setOnRefreshListener(new NewsRefreshListener());
    }

    private void fetchStories() {
        // The swipe spinner doubles as the loading indicator for the first load as well as for
        // pulls.
        swNews.setRefreshing(true);
        // The body is parsed into a plain Object and read as JSON in the listener.
        AndroidNetworking.get(url)
                .build().getAsObject(Object.class, new NewsResponseListener());
    }

    private void initViews(View view) {
        rvNews = view.findViewById(R.id.rvNews);
        swNews = view.findViewById(R.id.swNews);
        tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.GONE);
    }

    private class NewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            fetchStories();
        }
    }

    private class NewsResponseListener implements ParsedRequestListener {

        @Override
        public void onResponse(Object response) {
            // The old list is cleared and the adapter told before parsing, so a response without
            // stories leaves an empty list under the message.
            stories.clear();
            newsAdapter.notifyDataSetChanged();
            tvMessage.setVisibility(View.GONE);
            swNews.setRefreshing(false);

            try {
                // The parsed object is written back to a JSON string so org.json can look for the
                // stories key; a missing key and an empty array both lead to the message.
                JSONObject root = new JSONObject(new Gson().toJson(response));
                if (root.has("stories") && root.getJSONArray("stories").length() > 0) {
                    // StoryListToken keeps the List<Story> element type for Gson, which a plain
                    // List.class would lose.
                    stories.addAll(new Gson().fromJson(root.getString("stories"), new StoryListToken().getType()));
                    newsAdapter.notifyDataSetChanged();
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("No news found!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ANError anError) {
            // The message shows even when stories are already listed.
            tvMessage.setVisibility(View.VISIBLE);
            if (stories.size() == 0) {
                tvMessage.setText("No news found");
            }
            // Server error responses carry no cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // Every listed type extends IOException, so any I/O cause is reported as no
            // connection.
            if (cause instanceof IOException || cause instanceof ConnectException || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                tvMessage.setText("No internet connection");
            } else {
                tvMessage.setText("Something went wrong!. \nPlease try after some time");
            }
            swNews.setRefreshing(false);
        }

        class StoryListToken extends TypeToken<List<Story>> {
        }
    }

    /**
     * The constructor replaces the field's own empty list with the fragment's list, so the
     * fragment's clear and addAll reach the adapter once notified.
     */
    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
        List<Story> stories = new ArrayList<>();
        Activity activity;

        public NewsAdapter(List<Story> stories, Activity activity) {
            this.stories = stories;
            this.activity = activity;
        }

        @Override
        public NewsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list, parent, false));
        }

        @Override
        public void onBindViewHolder(NewsAdapter.MyViewHolder holder, int position) {

            // Same ad rule as the match cards: rows 2, 4, 6 get a banner, rows 0 and odd rows hide
            // it.
            if (position % 2 == 0) {
                if (position != 0) {
                    holder.adbanner.setVisibility(View.VISIBLE);
                    SmallNativeAdds.NativeBannerAdd(getContext(), holder.adbanner);
                } else
                    holder.adbanner.setVisibility(View.GONE);
            } else {

                holder.adbanner.setVisibility(View.GONE);
            }

            Story story = stories.get(position);
            holder.tvIntro.setText(story.getIntro());
            holder.tvHeadLine.setText(story.getHline());
            // The header date is parsed as a long for DConverter.getTimeAgo; a non-numeric date
            // throws NumberFormatException.
            holder.tvDate.setText(DConverter.getTimeAgo(Long.parseLong(story.getHeader().getDate())));
            // With ximg, the size text in the path is swapped for double the size: iwth 300 and
            // iht 200 turn 300x200 into 600x400, and a path without that text loads unchanged.
            if (story.getXimg() != null) {
                String ipath = story.getXimg().getIpath();
                int height = Integer.parseInt(story.getXimg().getIht());
                int width = Integer.parseInt(story.getXimg().getIwth());
                String currentSize = width + "x" + height;
                String newSize = width * 2 + "x" + height * 2;
                ipath = ipath.replace(currentSize, newSize);
                Picasso.get().load(ipath).placeholder(R.color.grey_500).error(R.color.grey_500).into(holder.ivCover);
            } else {
                Picasso.get().load(story.getImg().getIpath()).placeholder(R.color.grey_500).error(R.color.grey_500).into(holder.ivCover);
            }
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate, tvIntro, tvHeadLine;
            ImageView ivCover;
            FrameLayout frameLayout;
            CardView adbanner;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvIntro = itemView.findViewById(R.id.tvIntro);
                tvHeadLine = itemView.findViewById(R.id.tvHeadLine);
                ivCover = itemView.findViewById(R.id.ivCover);
                frameLayout = itemView.findViewById(R.id.adbanner1);
                adbanner = itemView.findViewById(R.id.adbanner);
                // The tapped story goes to the detail screen as Gson JSON, with its headline as
                // the title.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), NewsDetailsActivity.class)
                                .putExtra("title", stories.get(getAdapterPosition()).getHline())
                                .putExtra("story", new Gson().toJson(stories.get(getAdapterPosition())))
                        );
                    }
                });
            }
        }
    }
}
