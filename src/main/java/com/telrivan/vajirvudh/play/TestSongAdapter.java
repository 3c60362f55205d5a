/*
 * Shows one podcast station's detail screen as a list: a station header row followed by one row
 * per episode, with follow and favourite actions that talk to the server. The adapter reads its
 * rows from orderDetailItemList, which is passed in through setOrderItemList, and the matching
 * playable songs from songsList. Tapping an episode row highlights it in a shared selection map,
 * reveals the mini player, tells the activity, and starts playback of that song. The follow and
 * like toggles update the screen and the model at once, then send the change through a
 * Retrofit/RxJava request whose errors open retry or info dialogs.
 */
package com.telrivan.vajirvudh.play;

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
import com.google.gson.JsonObject;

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
 * Row 0 of orderDetailItemList is expected to be the station title item and the rows after it
 * episodes; songsList is indexed one lower, so adapter row 3 binds and plays songsList.get(2).
 */
public class TestSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The static fields are shared by every instance, and the last adapter constructed or
     * configured wins: a second adapter replaces the selection map that the first one's rows use.
     * The context, mini player and listeners belong to each adapter, so a closed screen is not kept.
     */
    private Context mContext;
    private MainListPlayingListener mainListPlayingListener; //interface for communicating with activity
    /**
     * episode_aid and status hold the values from the last like tap so the timeout retry dialog
     * can resend that same request; since they are static, a tap in any adapter overwrites them.
     */
    private static String Token, episode_aid, status;
    private UpdateDataClickListener sClickListener;
    private CardView miniPlayer;
    /**
     * Keys are adapter positions with the title row counted, so the first episode is key 1; a true
     * value marks the highlighted row.
     */
    private static SparseBooleanArray sSelectedItems;

    /**
     * Written only by selected() in single mode and read only when an unselected row is tapped in
     * single mode.
     */
    private static int sPosition;
    private static int sModo = 0; //0 Multiple select ,  1 Single select.
    /**
     * Holds the description's expand state: an empty string means collapsed and "1" means
     * expanded, one value for the whole adapter.
     */
    private String check = "";
    /**
     * Starts empty so getItemCount returns 0 until setOrderItemList supplies the rows.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    private ArrayList<Song> songsList;
    /**
     * Point at the last bound title's description and See more views, so episode binds can also
     * reveal See more.
     */
    TextView Detail,SeeMore;
    /**
     * station_aid and statusFollow keep the last follow tap so showDialogAgainFollow can resend
     * it.
     */
    String station_aid, statusFollow, language;
    /**
     * Only the latest request is held; each FeedData call replaces both fields.
     */
    public Subscription subscription;
    public Observable<Response<Object>> responseObservable;

    /**
     * Constructor for the station detail adapter.
     *
     * @param context            Context used for resources, dialogs and playback
     * @param songsList          Songs played when an episode row is clicked
     * @param miniPlayerToToggle CardView that contains mini player
     * @param Modo               0 for multiple select, 1 for single select
     */
    public TestSongAdapter(Context context, ArrayList<Song> songsList, CardView miniPlayerToToggle, int Modo) {
        this.mContext = context;
        this.songsList = songsList;
        this.miniPlayer = miniPlayerToToggle;
        this.sSelectedItems = new SparseBooleanArray();
        this.sModo = Modo;
    }

    /**
     * This gets called when each new ViewHolder is created. This happens when the RecyclerView
     * is laid out. Enough ViewHolders will be created to fill the screen and allow for scrolling.
     *
     * @param parent   The ViewGroup that these ViewHolders are contained within.
     * @param viewType 4 for the station title, 25 for an episode row. See
     *                 {@link RecyclerView.Adapter#getItemViewType(int)}
     *                 for more details.
     * @return A new ViewHolder for the given view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preferences are read each time a holder is created, so Token and language follow the
        // stored values, with an empty string when a key is absent.
        MySharedPreferences mSharedPreferences = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        RecyclerView.ViewHolder holder;
        Token = mSharedPreferences.getString("token", "");
        language = mSharedPreferences.getString("language", "");

        // The type comes from getItemViewType, which is the item's own getType().
        switch (viewType) {
            case 4:
                View stationDetailTitleView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_station_detail_title, parent, false);
                holder = new StationsDetailTitleViewHolder(stationDetailTitleView);
                break;
            case 25:
                View songview = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_episodes_item, parent, false);
                holder = new SongViewHolder(songview);
                break;
            default:
                // Any type other than 4 or 25 throws, so every item in the list has to report one
                // of these two.
                throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
        return holder;
    }

    private void setupTitle(final StationsDetailTitleViewHolder stationsViewHolder, final StatoinsDetailTitleItem statoinsDetailTitleItem) {
        // The font is loaded from the assets again on each title bind.
        final Typeface face = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        stationsViewHolder.txtStationName.setTypeface(face);
        stationsViewHolder.txtCreatorName.setTypeface(face);
        stationsViewHolder.txtDate.setTypeface(face);

        stationsViewHolder.txtStationName.setText(statoinsDetailTitleItem.getStations().getStation_name());
        stationsViewHolder.txtCreatorName.setText(statoinsDetailTitleItem.getStations().getCreator_name());
        stationsViewHolder.txtDate.setText(statoinsDetailTitleItem.getStations().getLast_episode_published_date());
        stationsViewHolder.txtDate.setTypeface(null, Typeface.ITALIC);
        stationsViewHolder.txtUpdate.setTypeface(null, Typeface.ITALIC);
        // The count comes from the title item's own episode list, not from songsList.
        stationsViewHolder.txtNumberEpisodse.setText("(" + statoinsDetailTitleItem.getEpisodes().size() + " Episodes)");
        stationsViewHolder.txtNumberEpisodse.setTypeface(face);
        // Only a non-null, non-empty description is rendered as HTML; otherwise the placeholder
        // text is shown.
        if (statoinsDetailTitleItem.getStations().getDescription() != null && !statoinsDetailTitleItem.getStations().getDescription().isEmpty() && !statoinsDetailTitleItem.getStations().getDescription().equals("")) {
            stationsViewHolder.txtDetail.setVisibility(View.VISIBLE);
            stationsViewHolder.txtDetail.setText(Html.fromHtml(statoinsDetailTitleItem.getStations().getDescription()));

        } else {
            stationsViewHolder.txtDetail.setText(R.string.txt_no_des);
        }
        SeeMore = stationsViewHolder.txtSeeMore;
        Detail = stationsViewHolder.txtDetail;
        // See more appears once the description reports at least one line.
        if (Detail.getLineCount() >= 1) {
            stationsViewHolder.txtSeeMore.setVisibility(View.VISIBLE);
        }
        stationsViewHolder.txtSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles between unlimited lines and two lines: first tap with check "" expands
                // and sets "1", second tap collapses and clears it.
                if (check.equals("")) {
                    stationsViewHolder.txtDetail.setMaxLines(Integer.MAX_VALUE);
                    check = "1";
                } else {
                    check = "";
                    stationsViewHolder.txtDetail.setMaxLines(2);

                }
                stationsViewHolder.txtDetail.setFocusable(true);
                stationsViewHolder.txtDetail.setFocusableInTouchMode(true);
            }

        });
        // Both Glide caches are skipped, so the cover is fetched again on each bind; a failed load
        // shows the episodes icon.
        Glide.with(mContext).load(statoinsDetailTitleItem.getStations().getCover_image_url()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_episodes).into(stationsViewHolder.imgThumb);

        // is_fav 0 shows the Follow label; any other value shows Unfollow, and the click handler
        // reads this label back.
        if (statoinsDetailTitleItem.getStations().getIs_fav() == 0) {
            stationsViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download);
            stationsViewHolder.btnFollow.setText("Follow");
        } else {
            stationsViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download_inact);
            stationsViewHolder.btnFollow.setText("Unfollow");
        }
        stationsViewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                station_aid = statoinsDetailTitleItem.getStations().getAid();
                statusFollow = "1";
                // The current state is read from the button label, and the item's is_fav follows
                // it for the next bind. Both branches update the UI first, before the server
                // answers; a reply that refuses it rolls it back.
                if (stationsViewHolder.btnFollow.getText().toString().equals("Follow")) {

                    stationsViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download_inact);
                    stationsViewHolder.btnFollow.setText("Unfollow");
                } else {
                    statusFollow = "0";
                    stationsViewHolder.btnFollow.setBackgroundResource(R.drawable.bg_button_download);
                    stationsViewHolder.btnFollow.setText("Follow");
                }
                // statusFollow is always "1" or "0" here, so the parse stores 1 or 0, and a later
                // rebind draws the button to match.
                statoinsDetailTitleItem.getStations().setIs_fav(Integer.parseInt(statusFollow));
                // Arguments go by position: the device ID fills the second parameter, named tokon,
                // and Token fills the last.
                FeedDataFavStation("android", MyApplication.findDeviceID(mContext), station_aid, statusFollow, Token);

            }
        });

    }

    /**
     * Holds one episode row; the Song and EpisodesItem from the last bind are kept so clicks act
     * on the current row's data.
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Song song;
        EpisodesItem episodes;
        LinearLayout songListCard;
        ImageView iv,imgTime ,imgPlay;
        ImageButton like;
        TextView  name, artist, txt_time, txt_total_play;

        SongViewHolder(View v) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.imgThumb);
            name = (TextView) v.findViewById(R.id.txtNameStation);
            artist = (TextView) v.findViewById(R.id.txtNameEpisodes);
            like = (ImageButton) v.findViewById(R.id.btnFavourites);
            txt_time = (TextView) v.findViewById(R.id.txt_time);
            txt_total_play = (TextView) v.findViewById(R.id.txt_total_play);
            imgTime = (ImageView) v.findViewById(R.id.imgTime);
            imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
            songListCard = (LinearLayout) v.findViewById(R.id.song_list_card);

            // The holder is the listener for the like button, the card and the whole row; onClick
            // tells them apart by view id.
            like.setOnClickListener(this);

            songListCard.setOnClickListener(this);
            v.setOnClickListener(this);
            like.setOnClickListener(this);

        }

        /**
         * position is the adapter position, which is also the key into sSelectedItems.
         */
        void bind(Song song, EpisodesItem episodes_item, int position) {
            // Uses Detail from the title bind, so the title row must have been bound once in this
            // adapter before any episode row.
            if (Detail.getLineCount() >= 1) {
                SeeMore.setVisibility(View.VISIBLE);
            }
            String title = song.getName();
            String album = song.getArtist();
            Uri smallImagePath = song.getImagepath();
            name.setText(title);
            artist.setText(album);
            txt_time.setText(episodes_item.getLength());
            txt_total_play.setText(episodes_item.getTotal_plays());

            // The placeholder covers the image while it loads, since a recycled row may still show
            // the previous image.
            Glide.with(mContext).load(smallImagePath).dontAnimate().centerCrop().placeholder(R.drawable.ic_episodes).into(iv);
            this.song = song;
            episodes = episodes_item;
            // This reset is overwritten by the is_fav check at the end of bind. The Song's
            // favourite flag always ends up matching is_fav, which a like tap updates.
            this.song.setFavourite(false);
            like.setImageResource(ThemeSelector.theme_like_drawable);

            // The same two colour sets are applied by onClick, so a row looks alike after a tap
            // and after a rebind.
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

            // Missing keys read as false, so rows never tapped show unselected.
            songListCard.setSelected(sSelectedItems.get(position, false));

            if (this.song.getIs_fav() == 0) {
                like.setImageResource(ThemeSelector.theme_like_drawable);
                this.song.setFavourite(false);
            } else {
                like.setImageResource(R.drawable.ic_favourites_active);
                this.song.setFavourite(true);
            }
        }

        @Override
        public void onClick(View v) {
            // The like button goes to the favourite toggle; any other registered view counts as a
            // row tap.
            if (v.getId() == like.getId()) {
                episode_aid = episodes.getAid();
                like.startAnimation(new CustomAnimation().likeAnimation(mContext));
                // The next state comes from the Song's favourite flag, which bind set from is_fav.
                if (song.getFavourite()) {
                    like.setImageResource(ThemeSelector.theme_like_drawable);
                    song.setFavourite(false);
                    status = "0";
                } else {
                    episode_aid = episodes.getAid();
                    like.setImageResource(R.drawable.ic_favourites_active);
                    song.setFavourite(true);
                    status = "1";
                }
                // status is "0" or "1", so is_fav becomes 0 or 1 and the next bind draws the same
                // icon.
                song.setIs_fav(Integer.parseInt(status));
                // Here the token goes third and the episode id fourth, matching
                // FeedDataFavEpisodes' parameter order; onNext only reads the status, so the row
                // keeps what the tap set.
                FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, status);

            } else {
                // Tapping the highlighted row removes its key and redraws only this row as
                // unselected.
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
                    // In single mode the stored sPosition is marked false first, then the clear
                    // below empties the map in both modes.
                    if (sModo == 1) {
                        sSelectedItems.put(sPosition, false);
                    }
                    // Clearing first leaves at most one key true; other visible rows keep their
                    // colours until they are rebound.
                    sSelectedItems.clear();
                    name.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    artist.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
                    imgPlay.setImageResource(R.drawable.ic_play_act);
                    imgTime.setImageResource(R.drawable.ic_time_act);
                    txt_time.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
                    txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
                    // The key is the adapter position, so tapping the second episode stores key 2.
                    sSelectedItems.put(getAdapterPosition(), true);
                    songListCard.setSelected(true);
                }

                // Every row tap reaches this point, deselecting ones too, so it always shows the
                // mini player and starts playback; mainListPlayingListener and sClickListener must
                // be set before any row is tapped.
                miniPlayer.setVisibility(View.VISIBLE);

                //communicates with activity
                mainListPlayingListener.onPlayingFromTrackList();

                //start playback; song index is one less because row 0 is the station title
                PlaySongExec service = new PlaySongExec(mContext, getAdapterPosition() - 1);

                service.startPlaying();

                //pass the clicked position to the click listener
                sClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Info dialog with one button and no callback; it is stored in ProgressDialogBase.mDialog,
     * replacing any earlier dialog there.
     */
    public void showDialog(String message, String retry) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(message)
                .positiveText(retry)
                .theme(Theme.LIGHT)
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Cannot be dismissed without the button, and the button resends the favourite request using
     * the static episode_aid and status.
     */
    public void showDialogAgain(String message, String retry) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(retry)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, status);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Same as showDialogAgain but resends the follow request with the saved station_aid and
     * statusFollow.
     */
    public void showDialogAgainFollow(String message, String retry) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(retry)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        FeedDataFavStation("android", MyApplication.findDeviceID(mContext), station_aid, statusFollow, Token);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Sends an episode favourite change and handles replies on the main thread; nothing in the
     * subscriber changes the row.
     */
    public void FeedDataFavEpisodes(final String paltform, final String deviceID, final String tokon, final String episode_id, final String status) {
        // Make Retrofit Request
        ApiInterface service = ApiClient.getClient(mContext).create(ApiInterface.class);
        // The call runs on a fresh thread and results come back on the Android main thread, so the
        // dialogs can be shown directly.
        responseObservable = service.getFavEpisode(paltform, tokon, episode_id, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                // Dismiss Progress Dialog
                ProgressDialogBase.hideProgressDialog();
                // Only a socket timeout offers a retry; with no network or any other error the
                // user gets a plain message.
                if (e instanceof SocketTimeoutException) {

                    showDialogAgain(mContext.getString(R.string.app_internet_timeout), mContext.getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {

                    showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                } else {

                    showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                // A 200 reply is converted to a JSON tree to read its status field; any other code
                // shows the network or server message.
                if (response.code() == 200) {
                    JsonElement jsonElement = new Gson().toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // The field name comes from a string resource, and a missing field throws in
                    // onNext.
                    String checkStatus = jsonObject.get(mContext.getString(R.string.check_status)).getAsString();
                    checkStatus.equals(mContext.getString(R.string.check_success));
                } else {
                    Throwable t = new Throwable();

                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {

                        showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    } else {

                        showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }
                }
            }
        });
    }


    /**
     * Sends a station follow change; a 200 reply whose status is not success undoes the change
     * made on tap.
     */
    public void FeedDataFavStation(final String paltform, final String tokon, final String station_id, final String status, final String token) {


        // Make Retrofit Request
        ApiInterface service = ApiClient.getClient(mContext).create(ApiInterface.class);
        // The second parameter, tokon, is not sent; the request uses station_id, status and token.
        responseObservable = service.getFavStation(paltform, station_id, status, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                // Dismiss Progress Dialog
                ProgressDialogBase.hideProgressDialog();
                if (e instanceof SocketTimeoutException) {

                    showDialogAgainFollow(mContext.getString(R.string.app_internet_timeout), mContext.getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {

                    showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                } else {

                    showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                if (response.code() == 200) {
                    JsonElement jsonElement = new Gson().toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String checkStatus = jsonObject.get(mContext.getString(R.string.check_status)).getAsString();
                    // The undo sets is_fav to the opposite of the sent status, so a refused "1"
                    // stores 0, and notifyItemChanged(0) rebinds the title with the old label; row
                    // 0 must be the title item or the cast fails.
                    if (!checkStatus.equals(mContext.getString(R.string.check_success))) {
                        ((StatoinsDetailTitleItem) orderDetailItemList.get(0)).getStations().setIs_fav(status.equals("1") ? 0 : 1);
                        notifyItemChanged(0);
                    }
                } else {
                    Throwable t = new Throwable();

                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {

                        showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    } else {

                        showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }
                }
            }
        });
    }


    /**
     * Sets the mode and marks only the given adapter position, then rebinds every row so the
     * highlight moves even to rows that are off screen.
     */
    public void changeToNext(int modo, int position) {
        sModo = modo;
        sSelectedItems.clear();
        sSelectedItems.put(position, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes from the item list, so songsList needs at least one song for each row
        // after the title.
        return orderDetailItemList.size();
    }

    /**
     * Returns the type of the item at the given position
     *
     * @param position
     * @return current item type
     */
    @Override
    public int getItemViewType(int position) {
        // These values are the ones onCreateViewHolder accepts: 4 for the title and 25 for
        // episodes.
        return orderDetailItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseElibraryItem baseElibraryItem = orderDetailItemList.get(position);
        if (holder instanceof StationsDetailTitleViewHolder) {
            setupTitle((StationsDetailTitleViewHolder) holder, (StatoinsDetailTitleItem) baseElibraryItem);
        } else if (holder instanceof SongViewHolder) {
            // The song index is one less than the row because row 0 is the title, so row 1 uses
            // songsList.get(0).
            Song CurrentSong = songsList.get(position - 1);
            ((SongViewHolder) holder).bind(CurrentSong, (EpisodesItem) baseElibraryItem, position);
        }
    }

    /**
     * Listener notified with the clicked adapter position
     */
    interface UpdateDataClickListener {
        void onItemClick(int position);
    }

    /**
     * Acts only in single mode: it records the position for the next row tap and rebinds all rows;
     * in multiple mode nothing happens.
     */
    public void selected(int position) {
        if (sModo == SINGLE) {
            sPosition = position;
            notifyDataSetChanged();
        }
    }

    private static final int MULTIPLE = 0;
    private static final int SINGLE = 1;

    /**
     * Method to set MainListPlayingListener
     *
     * @param mainListPlayingListener set MainListPlayingListener
     */
    public void setMainListPlayingListener(MainListPlayingListener mainListPlayingListener) {
        // Needed before any row tap, which calls onPlayingFromTrackList on it.
        this.mainListPlayingListener = mainListPlayingListener;
    }

    /**
     * Method to set Listener
     *
     * @param clickListener set Listener
     */
    void setOnItemClickListener(UpdateDataClickListener clickListener) {
        // Needed before any row tap, which reports the clicked adapter position to it.
        this.sClickListener = clickListener;
    }

    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        // Only the reference is stored; callers must notify the adapter themselves for the new
        // rows to appear.
        this.orderDetailItemList = orderDetailItemList;
    }
}
