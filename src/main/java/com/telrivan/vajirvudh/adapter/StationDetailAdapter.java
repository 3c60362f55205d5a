/*
 * Backs a station detail screen in a RecyclerView: position 0 is a header row with the station's
 * info and a follow button, and every later position is an episode row drawn from songsList at
 * index position - 1. Header binds load fonts, the description with a See more toggle, and the
 * cover, and store the description's line count so episode binds can show See more. Episode binds
 * highlight rows found in the shared selection map; a row tap updates that map, starts playback
 * and calls both listeners, so setMainListPlayingListener and setOnItemClickListener must be
 * called before rows can be tapped. Follow and like taps update the UI first and then send a
 * RxJava request whose errors open dialogs, and a timeout dialog resends the last request.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.click.MainListPlayingListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.StationsDetailTitleViewHolder;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.EpisodesItem;
import com.telrivan.vajirvudh.model.StatoinsDetailTitleItem;
import com.telrivan.vajirvudh.play.component.CustomAnimation;
import com.telrivan.vajirvudh.play.component.ThemeSelector;
import com.telrivan.vajirvudh.play.executor.PlaySongExec;
import com.telrivan.vajirvudh.play.model.Pojo.Song;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The selection map, mode, token and retry arguments are static. They are
 * shared by every instance of this adapter, and each constructor call or setter replaces them for
 * all instances.
 */
public class StationDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values for sModo; selected() and the row tap path only act differently when sModo equals
     * SINGLE.
     */
    private static final int SINGLE = 1;
    private static final int MULTIPLE = 0;
    private UpdateDataClickListener sClickListener;
    private Context mContext;
    private MainListPlayingListener mainListPlayingListener;
    /**
     * Keys are adapter positions (the header is 0, so episode rows start at 1) and true marks the
     * highlighted row; get on an absent key returns false, so unlisted rows draw as unselected.
     */
    private static SparseBooleanArray sSelectedItems;
    private CardView miniPlayer;
    /**
     * Last position passed to selected() while in SINGLE mode; the row tap path reads it before
     * clearing the map.
     */
    private static int sPosition;
    private static int sModo;
    /**
     * Refreshed from preferences in every onCreateViewHolder call, so it is an empty string when
     * no token is stored; each follow and favourite request, including retries, sends it.
     */
    private static String Token;
    /**
     * Last like tap's "0" or "1"; together with episode_aid it is what the timeout retry dialog
     * resends.
     */
    private static String status;
    private static String episode_aid;
    /**
     * Each request replaces both fields, so they only ever refer to the most recent follow or
     * favourite call.
     */
    public Observable<Response<Object>> responseObservable;
    public Subscription subscription;
    SongViewHolder songViewHolder;
    /**
     * Set by the follow tap and read back by showDialogAgainFollow, so a retry resends the last
     * tapped station and state.
     */
    String statusFollow;
    String station_aid;
    String language;
    /**
     * Header views saved by setupTitle so that episode rows, bound later, can make See more
     * visible.
     */
    TextView Detail, SeeMore;
    private ArrayList<Song> songsList;
    private int checkedPosition = 0;
    /**
     * "" means the description is collapsed and "1" means expanded; it lives on the adapter, so it
     * outlasts rebinds of the header.
     */
    private String check = "";
    /**
     * Description line count taken during the last header bind; it stays 0 until setupTitle has
     * run.
     */
    int txt_detail = 0;
    /**
     * Index 0 must hold the header item, because the follow reply handler casts get(0) to the
     * header type.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();

    /**
     * This sets this adapter's context and mini player and replaces the shared selection map. Any row selection made
     * earlier through another instance is dropped here.
     */
    public StationDetailAdapter(Context context, ArrayList<Song> songList, CardView cardView, int layoutMode) {
        mContext = context;
        songsList = songList;
        miniPlayer = cardView;
        sSelectedItems = new SparseBooleanArray();
        sModo = layoutMode;
    }

    /**
     * Binds the header each time it is shown, reloading the font asset and rebuilding both click
     * listeners on every call.
     */
    private void setupTitle(StationsDetailTitleViewHolder stationDetailTitleViewHolder, StatoinsDetailTitleItem dataResult) {
        Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        stationDetailTitleViewHolder.txtStationName.setTypeface(myFont);
        stationDetailTitleViewHolder.txtCreatorName.setTypeface(myFont);
        stationDetailTitleViewHolder.txtDate.setTypeface(myFont);
        stationDetailTitleViewHolder.txtStationName.setText(dataResult.getStations().getStation_name());
        stationDetailTitleViewHolder.txtCreatorName.setText(dataResult.getStations().getCreator_name());
        stationDetailTitleViewHolder.txtDate.setText(dataResult.getStations().getLast_episode_published_date());
        // Passing null with ITALIC replaces the custom font set a few lines up with the default
        // italic typeface, so for the date this later call decides the final look.
        stationDetailTitleViewHolder.txtDate.setTypeface(null, Typeface.ITALIC);
        stationDetailTitleViewHolder.txtUpdate.setTypeface(null, Typeface.ITALIC);
        // The count is the size of the header item's episode list; 12 episodes displays "(12
        // Episodes)".
        stationDetailTitleViewHolder.txtNumberEpisodse.setText("(" + dataResult.getEpisodes().size() + " Episodes)");
        stationDetailTitleViewHolder.txtNumberEpisodse.setTypeface(myFont);
        // A null or empty description falls to the else branch and shows the no-description string
        // instead.
        if (dataResult.getStations().getDescription() != null && !dataResult.getStations().getDescription().isEmpty() && !dataResult.getStations().getDescription().equals("")) {
            stationDetailTitleViewHolder.txtDetail.setVisibility(View.VISIBLE);
            // Html.fromHtml turns HTML tags in the description into styled text rather than
            // showing them literally.
            stationDetailTitleViewHolder.txtDetail.setText(Html.fromHtml(dataResult.getStations().getDescription()));
        } else {
            stationDetailTitleViewHolder.txtDetail.setText(R.string.txt_no_des);
        }
        SeeMore = stationDetailTitleViewHolder.txtSeeMore;
        Detail = stationDetailTitleViewHolder.txtDetail;
        // getLineCount returns 0 when the TextView has not been laid out yet, so on a first bind
        // the count can be 0 and See more is then not made visible here.
        txt_detail = stationDetailTitleViewHolder.txtDetail.getLineCount();
        // There is no else branch, so a count of 0 leaves See more with whatever visibility it
        // already had.
        if (stationDetailTitleViewHolder.txtDetail.getLineCount() >= 1) {
            stationDetailTitleViewHolder.txtSeeMore.setVisibility(View.VISIBLE);
        }
        stationDetailTitleViewHolder.txtSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap lifts the line limit; the next tap sets it back to 2 lines, and taps
                // keep alternating.
                if (check.equals("")) {
                    stationDetailTitleViewHolder.txtDetail.setMaxLines(Integer.MAX_VALUE);
                    check = "1";
                } else {
                    check = "";
                    stationDetailTitleViewHolder.txtDetail.setMaxLines(2);
                }
                stationDetailTitleViewHolder.txtDetail.setFocusable(true);
                stationDetailTitleViewHolder.txtDetail.setFocusableInTouchMode(true);
            }
        });
        // Skipping both the memory and disk cache makes Glide fetch the cover again on each bind;
        // a failed load shows the episodes icon.
        Glide.with(mContext).
                load(dataResult.getStations().getCover_image_url()).
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_episodes).
                into(stationDetailTitleViewHolder.imgThumb);
        // is_fav 0 means the station is not followed, so the button offers Follow; any other value
        // offers Unfollow.
        if (dataResult.getStations().getIs_fav() == 0) {
            stationDetailTitleViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download);
            stationDetailTitleViewHolder.btnFollow.setText("Follow");
        } else {
            stationDetailTitleViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download_inact);
            stationDetailTitleViewHolder.btnFollow.setText("Unfollow");
        }
        // "Follow" on the label means the tap is a follow and sends "1"; "Unfollow" sends "0". The
        // label and the station's is_fav (which a later rebind reads) flip before the request is
        // sent, and the response never changes them back.
        stationDetailTitleViewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in fields rather than locals so the timeout retry dialog can resend the
                // same station and state.
                station_aid = dataResult.getStations().getAid();
                statusFollow = "1";
                // The choice goes by the button's current label, not by is_fav.
                if (stationDetailTitleViewHolder.btnFollow.getText().toString().equals("Follow")) {
                    stationDetailTitleViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download_inact);
                    stationDetailTitleViewHolder.btnFollow.setText("Unfollow");
                } else {
                    statusFollow = "0";
                    stationDetailTitleViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download);
                    stationDetailTitleViewHolder.btnFollow.setText("Follow");
                }
                // statusFollow is only "1" or "0" here, so parseInt cannot fail.
                dataResult.getStations().setIs_fav(Integer.parseInt(statusFollow));
                FeedDataFavStation("android", MyApplication.findDeviceID(mContext), station_aid, statusFollow, Token);
            }
        });
    }

    /**
     * The request is built from ApiClient's Retrofit client, runs on a new thread and reports on
     * the main thread; the device id parameter is not part of the call.
     */
    public void FeedDataFavEpisodes(String x_platform, String x_device_id, String token, String aid, String status) {
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        responseObservable = apiInterface.
                getFavEpisode(x_platform, token, aid, status).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.
                subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress dialog is hidden before choosing which error dialog to
                        // show.
                        ProgressDialogBase.hideProgressDialog();
                        if (e instanceof SocketTimeoutException) {
                            // A timeout gives a non-cancelable dialog whose button resends using
                            // the static episode_aid and status, which hold the values from the
                            // last like tap.
                            showDialogAgain(mContext.getString(R.string.app_internet_timeout), mContext.getString(R.string.app_try_again));
                        } else {
                            // Other errors choose between the no-internet message and the server
                            // message by checking connectivity at that moment.
                            if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) { // ถ้าไม่มีอินเตอเน็ต
                                showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                            } else {
                                showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> _response) {
                        if (_response.code() == 200) {
                            // Gson turns the body into a JSON tree; getAsJsonObject throws if the
                            // body is not a JSON object, and a missing status key makes get return
                            // null before getAsString is called.
                            JsonElement jsonElement = new Gson().toJsonTree(_response.body());
                            // Both a success and a non-success status leave the like button as the
                            // tap already set it.
                            if ((jsonElement.getAsJsonObject().
                                    get(mContext.getString(R.string.check_status)).
                                    getAsString().equals(mContext.getString(R.string.check_success)))) {
                            }
                        } else {
                            Throwable backError = new Throwable();
                            // A non-200 reply shows the same connectivity-based dialogs as a
                            // failed request.
                            if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) { // ถ้าไม่มีอินเตอเน็ต
                                showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                            } else {
                                showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    /**
     * This sends a follow or unfollow for a station. It works the same way as the episode request,
     * but a timeout retries with the station id and follow status kept from the last follow tap,
     * and a reply that refuses it sets the station's follow state back.
     */
    public void FeedDataFavStation(String x_platform, String x_device_id, String station_id, String is_follow, String token) {
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        responseObservable = apiInterface.
                getFavStation(x_platform, station_id, is_follow, token).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.
                subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if (e instanceof SocketTimeoutException) {
                            // A timeout here retries through showDialogAgainFollow instead of the
                            // episode retry dialog.
                            showDialogAgainFollow(mContext.getString(R.string.app_internet_timeout), mContext.getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) { // ถ้าไม่มีอินเตอเน็ต
                                showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                            } else {
                                showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> _response) {
                        if (_response.code() == 200) {
                            JsonElement jsonElement = new Gson().toJsonTree(_response.body());
                            // Only a 200 reply whose status field differs from the success string
                            // reaches the else branch below.
                            if ((jsonElement.getAsJsonObject().
                                    get(mContext.getString(R.string.check_status)).
                                    getAsString().equals(mContext.getString(R.string.check_success)))) {
                            } else {
                                ((StatoinsDetailTitleItem) orderDetailItemList.get(0)).getStations().setIs_fav(is_follow.equals("1") ? 0 : 1);
                                // Rebinding position 0 runs setupTitle again, which sets the label
                                // and background from the reverted is_fav; sending "1" that is
                                // refused leaves is_fav at 0 and shows Follow.
                                notifyItemChanged(0);
                            }
                        } else {
                            Throwable backError = new Throwable();
                            if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) { // ถ้าไม่มีอินเตอเน็ต
                                showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                            } else {
                                showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    /**
     * Sets the mode, makes layoutPosition the only selected row and rebinds everything;
     * changeToNext(SINGLE, 3) highlights the row for songsList index 2.
     */
    public void changeToNext(int modo, int layoutPosition) {
        StationDetailAdapter.sModo = modo;
        sSelectedItems.clear();
        sSelectedItems.put(layoutPosition, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items must report type 4 or 25, because onCreateViewHolder throws for any other value.
        return orderDetailItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header items go to setupTitle; episode items are paired with the Song at position - 1.
        final BaseElibraryItem baseStationDetailItem = orderDetailItemList.get(position);
        if (holder instanceof StationsDetailTitleViewHolder) { // All of title of stations
            setupTitle((StationsDetailTitleViewHolder) holder, (StatoinsDetailTitleItem) baseStationDetailItem);
        } else if (holder instanceof SongViewHolder) { // All of episodes of stations
            // position - 1 skips the header, so songsList must hold one song per episode row in
            // the same order, e.g. position 1 uses songsList.get(0).
            Song songs = songsList.get(position - 1);
            EpisodesItem episodesItem = (EpisodesItem) baseStationDetailItem;
            ((SongViewHolder) holder).bind(songs, episodesItem, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preferences are read each time a holder is created, so Token and language pick up
        // changes made while the list is shown.
        MySharedPreferences prefs = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        switch (viewType) {
            case 4:
                View orderDetailTitleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_station_detail_title, parent, false);
                return new StationsDetailTitleViewHolder(orderDetailTitleView);
            case 25:
                View songsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_episodes_item, parent, false);
                return new SongViewHolder(songsView);
            default:
                // A view type other than 4 or 25 throws a NullPointerException that names the
                // type.
                throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    /**
     * In SINGLE mode this records the position and rebinds every row; in any other mode it does
     * nothing.
     */
    public void selected(int position) {
        if (sModo == SINGLE) {
            sPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setMainListPlayingListener(MainListPlayingListener listener) {
        mainListPlayingListener = listener;
    }


    public void setOnItemClickListener(UpdateDataClickListener clickListener) {
        this.sClickListener = clickListener;
    }

    /**
     * The list is replaced without a notify call, so the caller must notify the adapter after
     * setting it.
     */
    public void setOrderItemList(List<BaseElibraryItem> fullOrderDetailItemList) {
        this.orderDetailItemList = fullOrderDetailItemList;
    }

    /**
     * Episode row holder; it keeps the Song and EpisodesItem from its last bind so the click
     * handler acts on them.
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv;
        TextView name;
        TextView artist;
        ImageButton like;
        EpisodesItem episodes;
        TextView txt_time;
        TextView txt_total_play;
        ImageView imgTime;
        ImageView imgPlay;
        Song song;
        LinearLayout songListCard;

        SongViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.imgThumb);
            name = view.findViewById(R.id.txtNameStation);
            artist = view.findViewById(R.id.txtNameEpisodes);
            like = view.findViewById(R.id.btnFavourites);
            txt_time = view.findViewById(R.id.txt_time);
            txt_total_play = view.findViewById(R.id.txt_total_play);
            imgTime = view.findViewById(R.id.imgTime);
            imgPlay = view.findViewById(R.id.imgPlay);
            songListCard = view.findViewById(R.id.song_list_card);
            // Like, the card and the root view all share one listener; onClick treats the like
            // button by id and every other view as a row tap.
            like.setOnClickListener(this);
            songListCard.setOnClickListener(this);
            view.setOnClickListener(this);
            like.setOnClickListener(this);
        }

        void bind(Song s, EpisodesItem r, int position) {
            // txt_detail is 0 until setupTitle runs, so SeeMore is only used after the header has
            // been bound once.
            if (txt_detail >= 1) {
                SeeMore.setVisibility(View.VISIBLE);
            }
            String song_name = s.getName();
            String artist_name = s.getArtist();
            Uri song_cover = s.getImagepath();
            name.setText(song_name);
            artist.setText(artist_name);
            txt_time.setText(r.getLength());
            txt_total_play.setText(r.getTotal_plays());
            Glide.with(mContext)
                    .load(song_cover)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.ic_episodes)
                    .into(iv);
            song = s;
            episodes = r;
            // The favourite flag and icon are reset here and then set again from is_fav further
            // down.
            song.setFavourite(false);
            like.setImageResource(ThemeSelector.theme_like_drawable);
            // Rows whose position maps to true get the dark background and light text and icons;
            // others get the default colours.
            if (sSelectedItems.get(position)) {
                name.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                artist.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
                imgPlay.setImageResource(R.drawable.ic_play_act);
                imgTime.setImageResource(R.drawable.ic_time_act);
                txt_time.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
                txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                artist.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                imgPlay.setImageResource(R.drawable.icon_play);
                imgTime.setImageResource(R.drawable.ic_time);
                txt_time.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
                txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
            }
            // The selected state uses the same map as the colours, with false for an absent key.
            songListCard.setSelected(sSelectedItems.get(position, false));
            // is_fav 0 means not a favourite; any other value shows the active icon and sets the
            // favourite flag.
            if (song.getIs_fav() == 0) {
                like.setImageResource(ThemeSelector.theme_like_drawable);
                song.setFavourite(false);
            } else {
                like.setImageResource(R.drawable.ic_favourites_active);
                song.setFavourite(true);
            }
        }

        @Override
        public void onClick(View view) {
            // The like branch flips the favourite flag, icon and is_fav, then sends "0" to remove
            // or "1" to add; the aid and status go into statics so a timeout retry can resend
            // them.
            if (view.getId() == like.getId()) {
                episode_aid = episodes.getAid();
                like.startAnimation(new CustomAnimation().likeAnimation(mContext));
                if (song.getFavourite()) {
                    like.setImageResource(ThemeSelector.theme_like_drawable);
                    song.setFavourite(false);
                    status = "0";
                    song.setIs_fav(0);
                    FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, status);
                } else {
                    episode_aid = episodes.getAid();
                    like.setImageResource(R.drawable.ic_favourites_active);
                    song.setFavourite(true);
                    song.setIs_fav(1);
                    status = "1";
                    FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, status);
                }
            } else {
                // Tapping an already highlighted row removes it from the map and redraws it
                // unselected, and playback still starts below.
                if (sSelectedItems.get(getAdapterPosition(), false)) {
                    sSelectedItems.delete(getAdapterPosition());
                    songListCard.setSelected(false);
                    name.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    artist.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                    imgPlay.setImageResource(R.drawable.icon_play);
                    imgTime.setImageResource(R.drawable.ic_time);
                    txt_time.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
                    txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
                } else {
                    if (sModo == SINGLE) {
                        sSelectedItems.put(sPosition, false);
                    }
                    // Clearing leaves at most one selected position, this row's, once it is added
                    // back below; other rows on screen keep their old colours until they are
                    // rebound.
                    sSelectedItems.clear();
                    name.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    artist.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
                    imgPlay.setImageResource(R.drawable.ic_play_act);
                    imgTime.setImageResource(R.drawable.ic_time_act);
                    txt_time.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
                    txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
                    sSelectedItems.put(getAdapterPosition(), true);
                    songListCard.setSelected(true);
                }
                // Both branches show the mini player, tell the playing listener, start playback
                // and report the tap.
                miniPlayer.setVisibility(View.VISIBLE);
                mainListPlayingListener.onPlayingFromTrackList();
                // The adapter position minus one is the songsList index, so the row at position 3
                // plays index 2.
                new PlaySongExec(mContext, getAdapterPosition() - 1).startPlaying();
                sClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the adapter position of the tapped episode row, which counts the header, so the
     * first episode reports 1.
     */
    public interface UpdateDataClickListener {
        void onItemClick(int position);
    }

    /**
     * Builds a dialog that can be dismissed, with the app font and title, and stores it in
     * ProgressDialogBase.mDialog, replacing the dialog held there before.
     */
    public void showDialog(String title, String submit) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(title)
                .positiveText(submit)
                .theme(Theme.LIGHT)
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Cannot be dismissed by tapping outside it; the button resends the favourite request with the
     * static aid and status, so only the last like tap's request is retried.
     */
    public void showDialogAgain(String title, String submit) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(submit)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, status);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Same as the episode retry dialog, but the button resends the follow request with the
     * station_aid and statusFollow saved by the last follow tap.
     */
    public void showDialogAgainFollow(String title, String submit) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(submit)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDataFavStation("android", MyApplication.findDeviceID(mContext), station_aid, statusFollow, Token);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }
}
