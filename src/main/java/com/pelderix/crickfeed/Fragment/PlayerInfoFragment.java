/*
 * Shows one player's profile as a scrolling list. A swipe-refreshable fragment requests the player
 * by the id passed in its arguments, and a parsed-response listener turns the returned Player into
 * an ordered list of row models. That list, objectList, is the only data the nested adapter reads:
 * the listener clears and refills it on each success and then notifies the adapter, while a
 * failure leaves it untouched and shows a message instead. The adapter maps each row model's class
 * to a numeric view type, inflates a matching layout and fills that holder's views from the model.
 */
package com.pelderix.crickfeed.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.crickfeed.AdConfig.SmallNativeAdds;
import com.pelderix.crickfeed.ModelClasses.Players.Player;
import com.pelderix.crickfeed.ModelClasses.Players.PlayerInfo;
import com.pelderix.crickfeed.ModelClasses.Players.Ranking;
import com.pelderix.crickfeed.ModelClasses.Players.recyclerview.ProfileView;
import com.pelderix.crickfeed.ModelClasses.Players.recyclerview.SingleTextView;
import com.pelderix.crickfeed.ModelClasses.Players.recyclerview.TwoTextView;
import com.pelderix.crickfeed.ModelClasses.Players.recyclerview.header.SingleTextHeader;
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

public class PlayerInfoFragment extends Fragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Mixed row models in display order (ProfileView, SingleTextHeader, TwoTextView,
     * SingleTextView, Ranking), written by PlayerProfileListener and read by ProfileViewAdapter by
     * position.
     */
    List<Object> objectList = new ArrayList<>();
    ProfileViewAdapter profileViewAdapter;
    /**
     * PlayerInfo from the most recent successful response; replaced on every refresh.
     */
    PlayerInfo info;

    /**
     * Status text, hidden when a fetch starts and shown with an error text when a fetch fails.
     */
    TextView tvMessage;

    /**
     * Player id read from the fragment arguments; it stays null when no arguments were supplied,
     * and it is passed as is to build the request URL.
     */
    String playerId;

    public PlayerInfoFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Initialises the Facebook SDK with the hosting activity each time the view is created,
        // before the layout is inflated.
        FacebookSdk.sdkInitialize(getActivity());
        // Arguments are read under the key "playerId"; a missing bundle simply leaves playerId
        // unset.
        if (getArguments() != null)
            playerId = getArguments().getString("playerId");

        return inflater.inflate(R.layout.fragment_player_profile, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before fetchPlayer runs, because fetchPlayer immediately uses
        // tvMessage and swipeRefreshLayout.
        initViews(view);

        profileViewAdapter = new ProfileViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(profileViewAdapter);
        // The first load starts as soon as the list is wired; later loads come only from the
        // pull-to-refresh gesture below.
        fetchPlayer();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the full request, and on success the whole list is rebuilt
                // from scratch rather than merged.
                fetchPlayer();
            }
        });
    }

    private void fetchPlayer() {
        // Any earlier error message is hidden and the spinner shown, so the spinner stays visible
        // until one of the listener callbacks turns it off.
        tvMessage.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);

        // The URL is built by Common from the context and playerId; the response body is parsed
        // into a Player and handed to a new PlayerProfileListener.
        AndroidNetworking.get(Common.getPlayerProfile(getContext(), playerId))
                .build()
                .getAsObject(Player.class, new PlayerProfileListener());
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    /**
     * Receives the parsed Player and converts it into row models, or shows an error message when
     * the request fails.
     */
    private class PlayerProfileListener implements ParsedRequestListener<Player> {
        @Override
        public void onResponse(Player player) {

            // The spinner is stopped and the old rows cleared before rebuilding, so the list never
            // shows rows from two responses at once.
            swipeRefreshLayout.setRefreshing(false);
            objectList.clear();

            // Stored in the field as well as used locally for every personal-information row
            // below.
            info = player.getInfo();

            //info cover
            ProfileView profileView = new ProfileView();
            // The cover row always comes first and carries the id and cover image name that the
            // adapter uses to load both pictures.
            profileView.setId(info.getId());
            profileView.setName(info.getName());
            profileView.setNationality(info.getNationality());
            profileView.setCoverImageName(info.getCoverImageName());
            profileView.setRole(info.getRole());
            objectList.add(profileView);

            //personal information :
            SingleTextHeader header = new SingleTextHeader();
            // This header is added even when none of the optional rows below qualify.
            header.setTitle("PERSONAL INFORMATION");
            objectList.add(header);

            // Date of birth is only null-checked, so an empty string still produces a "Born" row
            // with a blank value.
            if (info.getDoB() != null) {
                TwoTextView twoTextView = new TwoTextView();
                twoTextView.setTitle("Born");
                twoTextView.setSubTitle(info.getDoB());
                objectList.add(twoTextView);
            }

            // Birth place, role, and both styles are skipped when null or empty.
            if (info.getBirth_place() != null && !TextUtils.isEmpty(info.getBirth_place())) {
                TwoTextView twoTextView = new TwoTextView();
                twoTextView.setTitle("Birth Place");
                twoTextView.setSubTitle(info.getBirth_place());
                objectList.add(twoTextView);
            }

            if (info.getRole() != null && !TextUtils.isEmpty(info.getRole())) {
                TwoTextView twoTextView = new TwoTextView();
                twoTextView.setTitle("Role");
                twoTextView.setSubTitle(info.getRole());
                objectList.add(twoTextView);
            }

            // Batting and bowling style are read only when a style object exists, and each gets
            // its own row independently.
            if (info.getStyle() != null) {
                if (info.getStyle().getBat() != null && !TextUtils.isEmpty(info.getStyle().getBat())) {
                    TwoTextView twoTextView = new TwoTextView();
                    twoTextView.setTitle("Batting Style");
                    twoTextView.setSubTitle(info.getStyle().getBat());
                    objectList.add(twoTextView);
                }

                if (info.getStyle().getBowl() != null && !TextUtils.isEmpty(info.getStyle().getBowl())) {
                    TwoTextView twoTextView = new TwoTextView();
                    twoTextView.setTitle("Bowling Style");
                    twoTextView.setSubTitle(info.getStyle().getBowl());
                    objectList.add(twoTextView);
                }
            }

            //icc ranking
            if (player.getRankings() != null) {
                SingleTextHeader headerRanking = new SingleTextHeader();
                headerRanking.setTitle("ICC RANKING");
                objectList.add(headerRanking);
                objectList.add(player.getRankings());
            }

            //teams
            if (player.getInfo().getTeams() != null) {
                SingleTextHeader headerTeams = new SingleTextHeader();
                headerTeams.setTitle("TEAMS");
                objectList.add(headerTeams);

                SingleTextView singleTextView = new SingleTextView();

                StringBuilder stringBuilder = new StringBuilder();
                // Team names are joined with a bare comma and no space; for example ["A", "B",
                // "C"] becomes "A,B,C", and an empty list yields an empty string.
                for (int i = 0; i < player.getInfo().getTeams().size(); i++) {
                    stringBuilder.append(player.getInfo().getTeams().get(i));

                    // The separator is skipped after the last index so the text never ends in a
                    // comma.
                    if (i != player.getInfo().getTeams().size() - 1) {
                        stringBuilder.append(",");
                    }
                }

                singleTextView.setTitle(stringBuilder.toString());
                objectList.add(singleTextView);

            }


            // A bio is shown only when it is non-empty and does not contain one specific fixed
            // word; otherwise the PROFILE section is left out entirely.
            if (player.getBio() != null && !TextUtils.isEmpty(player.getBio()) && !player.getBio().contains("Cricbuzz")) {
                SingleTextHeader profile = new SingleTextHeader();
                profile.setTitle("PROFILE");
                objectList.add(profile);

                SingleTextView singleTextView = new SingleTextView();
                // The bio is stored raw and is rendered as HTML by the adapter.
                singleTextView.setTitle(player.getBio());
                objectList.add(singleTextView);
            }


            // A full data-set change is signalled because the list was rebuilt from scratch, not
            // edited item by item.
            profileViewAdapter.notifyDataSetChanged();


        }


        @Override
        public void onError(ANError anError) {
            // objectList is not cleared here, so any rows from an earlier success stay visible
            // beneath the message.
            anError.printStackTrace();
            tvMessage.setText("No data to display");
            tvMessage.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);

            // server errors carry no cause, only connection failures do
            Throwable rootCause = anError.getCause() != null ? anError.getCause().getCause() : null;

            // Only a network-type root cause replaces the generic text; for example an
            // UnknownHostException two levels down shows "No internet connection", while any other
            // failure keeps "No data to display".
            if (rootCause instanceof IOException ||
                    rootCause instanceof ConnectException ||
                    rootCause instanceof SocketTimeoutException ||
                    rootCause instanceof UnknownHostException) {

                tvMessage.setText("No internet connection");
            }

        }
    }

    /**
     * Renders objectList; getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
     * the same type numbers for each model class.
     */
    class ProfileViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Type codes: 0 header, 1 cover, 2 title/value row, 3 free text, 4 rankings.
            Object obj = objectList.get(position);
            if (obj instanceof ProfileView) {
                return 1;
            } else if (obj instanceof SingleTextHeader) {
                return 0;
            } else if (obj instanceof TwoTextView) {
                return 2;
            } else if (obj instanceof SingleTextView) {
                return 3;
            } else if (obj instanceof Ranking) {
                return 4;
            }
            // Any other class falls back to the base adapter's default type.
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    // Each case inflates its row layout into the parent without attaching it, as
                    // RecyclerView attaches holders itself.
                    return new CoverHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_header, parent, false));
                case 0:
                    return new SingleHeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_header_simple_text, parent, false));
                case 2:
                    return new DoubleTextViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_personal_info, parent, false));
                case 3:
                    return new SingleTextViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_simple_text, parent, false));
                case 4:
                    return new RankingHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_ranking, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatching on the holder's own type lets each case cast both the holder and the
            // model at this position to matching classes.
            switch (holder.getItemViewType()) {
                case 1:
                    ProfileView profileView = (ProfileView) objectList.get(position);
                    CoverHolder coverHolder = (CoverHolder) holder;

                    coverHolder.tvPlayer.setText(profileView.getName());
                    coverHolder.tvNationality.setText(profileView.getNationality());

                    // Role is compared with constants on the left, so a null role falls through to
                    // the all-rounder icon, as does any value other than "Bowler" or "Batsman".
                    if ("Bowler".equals(profileView.getRole())) {
                        coverHolder.ivPlayerRole.setImageResource(R.drawable.ic_bowler);
                    } else if ("Batsman".equals(profileView.getRole())) {
                        coverHolder.ivPlayerRole.setImageResource(R.drawable.ic_batsman);
                    } else {
                        coverHolder.ivPlayerRole.setImageResource(R.drawable.ic_all_rounder);
                    }

                    Log.i("Role", "" + profileView.getRole());

                    // The face image is loaded by player id and the cover by image name, each
                    // showing a grey fill while loading and if loading fails.
                    Picasso.get().load(Common.getProfileFace(getContext(), profileView.getId())).placeholder(R.color.grey_500).error(R.color.grey_500).into(coverHolder.ivPlayer);
                    Picasso.get().load(Common.getProfileCover(getContext(), profileView.getCoverImageName())).placeholder(R.color.grey_500).error(R.color.grey_500).into(coverHolder.ivCover);
                    Log.i("Img", "" + profileView.getCoverImageName());
                    break;

                case 0:
                    SingleTextHeader singleTextHeader = (SingleTextHeader) objectList.get(position);
                    SingleHeaderHolder singleHeaderHolder = (SingleHeaderHolder) holder;
                    singleHeaderHolder.tvTitle.setText(singleTextHeader.getTitle());

                    // Only the ranking header is centred, matched without regard to case; the else
                    // branch is needed because holders are recycled and would otherwise keep a
                    // previous row's centring.
                    if (singleTextHeader.getTitle().equalsIgnoreCase("icc ranking")) {
                        singleHeaderHolder.tvTitle.setGravity(Gravity.CENTER);
                    } else {
                        singleHeaderHolder.tvTitle.setGravity(Gravity.START);
                    }
                    break;
                case 2:
                    TwoTextView twoTextView = (TwoTextView) objectList.get(position);
                    DoubleTextViewHolder doubleTextViewHolder = (DoubleTextViewHolder) holder;
                    doubleTextViewHolder.tvTitle.setText(twoTextView.getTitle());
                    doubleTextViewHolder.tvSubTitle.setText(twoTextView.getSubTitle());
                    break;

                case 3:
                    SingleTextView singleTextView = (SingleTextView) objectList.get(position);
                    SingleTextViewHolder singleTextViewHolder = (SingleTextViewHolder) holder;

                    // Free text is parsed as HTML, so markup in the bio or team names is rendered
                    // rather than shown literally.
                    singleTextViewHolder.tvTitle.setText(Html.fromHtml(singleTextView.getTitle()));
                    break;

                case 4:
                    Ranking ranking = (Ranking) objectList.get(position);
                    RankingHolder rankingHolder = (RankingHolder) holder;

                    // Each of the nine cells shows "--" when the current rank is null or empty, so
                    // a player ranked in only some formats still gets a full grid.
                    rankingHolder.tvBatOdi.setText(TextUtils.isEmpty(ranking.getBatting().getOdi().getCurrent()) ? "--" : ranking.getBatting().getOdi().getCurrent());
                    rankingHolder.tvBatTest.setText(TextUtils.isEmpty(ranking.getBatting().getTest().getCurrent()) ? "--" : ranking.getBatting().getTest().getCurrent());
                    rankingHolder.tvBatT20.setText(TextUtils.isEmpty(ranking.getBatting().getT20().getCurrent()) ? "--" : ranking.getBatting().getT20().getCurrent());

                    rankingHolder.tvBowlOdi.setText(TextUtils.isEmpty(ranking.getBowling().getOdi().getCurrent()) ? "--" : ranking.getBowling().getOdi().getCurrent());
                    rankingHolder.tvBowlTest.setText(TextUtils.isEmpty(ranking.getBowling().getTest().getCurrent()) ? "--" : ranking.getBowling().getTest().getCurrent());
                    rankingHolder.tvBowlT20.setText(TextUtils.isEmpty(ranking.getBowling().getT20().getCurrent()) ? "--" : ranking.getBowling().getT20().getCurrent());

                    rankingHolder.tvAllRoundOdi.setText(TextUtils.isEmpty(ranking.getAllround().getOdi().getCurrent()) ? "--" : ranking.getAllround().getOdi().getCurrent());
                    rankingHolder.tvAllRoundTest.setText(TextUtils.isEmpty(ranking.getAllround().getTest().getCurrent()) ? "--" : ranking.getAllround().getTest().getCurrent());
                    rankingHolder.tvAllRoundT20.setText(TextUtils.isEmpty(ranking.getAllround().getT20().getCurrent()) ? "--" : ranking.getAllround().getT20().getCurrent());

                    // A native banner ad is loaded into the ranking row's frame on every bind of
                    // that row.
                    SmallNativeAdds.NativeBannerAdd(getActivity(),rankingHolder.adbanner);


                    break;

            }

        }

        @Override
        public int getItemCount() {
            // The count comes straight from objectList, so it is only accurate after the listener
            // has called notifyDataSetChanged.
            return objectList.size();
        }

        /**
         * Holds the cover row's views, looked up once here so binding does not search the view
         * tree again.
         */
        class CoverHolder extends RecyclerView.ViewHolder {
            ImageView ivPlayerRole, ivCover;
            CircleImageView ivPlayer;
            TextView tvPlayer, tvNationality;

            public CoverHolder(View itemView) {
                super(itemView);

                ivPlayerRole = itemView.findViewById(R.id.ivPlayerRole);
                tvPlayer = itemView.findViewById(R.id.tvPlayer);
                tvNationality = itemView.findViewById(R.id.tvNationality);
                ivCover = itemView.findViewById(R.id.ivCover);
                ivPlayer = itemView.findViewById(R.id.ivPlayer);
            }
        }

        /**
         * Holder for section titles; its gravity is set on every bind.
         */
        class SingleHeaderHolder extends RecyclerView.ViewHolder {

            TextView tvTitle;

            public SingleHeaderHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }
        }

        /**
         * Holder for a label and its value in the personal-information section.
         */
        class DoubleTextViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvSubTitle;

            public DoubleTextViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            }
        }

        /**
         * Holder for free-text rows such as the teams list and the bio.
         */
        class SingleTextViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;

            public SingleTextViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }
        }

        /**
         * Holder for the three-by-three ranking grid (batting, bowling, all-round by ODI, Test,
         * T20) plus the ad container.
         */
        class RankingHolder extends RecyclerView.ViewHolder {

            TextView tvBatOdi, tvBatTest, tvBatT20;
            TextView tvBowlOdi, tvBowlTest, tvBowlT20;
            TextView tvAllRoundOdi, tvAllRoundTest, tvAllRoundT20;
            FrameLayout adbanner;

            public RankingHolder(View itemView) {
                super(itemView);

                tvBatOdi = itemView.findViewById(R.id.tvBatOdi);
                tvBatTest = itemView.findViewById(R.id.tvBatTest);
                // The ad container is looked up under the id adbanner1 in the ranking layout.
                adbanner = itemView.findViewById(R.id.adbanner1);
                tvBatT20 = itemView.findViewById(R.id.tvBatT20);

                tvBowlOdi = itemView.findViewById(R.id.tvBowlOdi);
                tvBowlTest = itemView.findViewById(R.id.tvBowlTest);
                tvBowlT20 = itemView.findViewById(R.id.tvBowlT20);

                tvAllRoundOdi = itemView.findViewById(R.id.tvAllRoundOdi);
                tvAllRoundTest = itemView.findViewById(R.id.tvAllRoundTest);
                tvAllRoundT20 = itemView.findViewById(R.id.tvAllRoundT20);
            }
        }

    }


}
