/*
 * Shows a list of episodes, each row with its title, length, play count, cover image and a
 * favourite toggle, and keeps one row highlighted as the selected one. Tapping the favourite
 * button flips the icon at once and sends a getFavEpisode request through Retrofit and RxJava with
 * status "1" or "0". The request runs on a new thread and its result is handled on the main
 * thread. Failures show a MaterialDialog held in ProgressDialogBase.mDialog. A timeout offers a
 * retry that resends using the episode_aid, Token and fav_status fields saved by the last tap, so
 * these fields are state shared between the click handlers and the dialogs.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.click.MainListPlayingListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.imageloader.ImageLoader;
import com.telrivan.vajirvudh.json.StationDetail;
import com.telrivan.vajirvudh.play.component.CustomAnimation;
import com.telrivan.vajirvudh.play.model.Pojo.Song;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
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

public class EpisodesItemAdapter extends RecyclerView.Adapter<EpisodesItemAdapter.SingleViewHolder> {


    /**
     * Reloaded from the font asset every time a view holder is created.
     */
    Typeface fontNormal;

    private Context mContext;

    private MainListPlayingListener mainListPlayingListener;
    public ArrayList<Song> mSongsList;
    /**
     * Episodes backing the rows, held by reference, so the caller's later changes to the list
     * reach the screen only after a notify call.
     */
    private List<StationDetail.ResultBean.Episodes> mResultBeen;

    /**
     * Both fields are overwritten by each favourite request, so they hold only the latest one.
     */
    public Subscription subscription;
    public Observable<Response<Object>> responseObservable;

    ImageLoader imageLoader;

    Boolean checkedStatus = false;

    /**
     * One flag shared by every row, which bind and each favourite tap overwrite, so it reflects
     * only the row that touched it last; each row's own state is kept in rowFavourite.
     */
    public boolean favourite = false;

    /**
     * Set from the "token" preference in onCreateViewHolder, or an empty string if none is saved;
     * it is sent with every favourite request and retry.
     */
    String Token;

    String language;

    /**
     * Aid of the episode whose favourite button was tapped last; the retry dialog resends the
     * request for this episode.
     */
    String episode_aid;

    /**
     * Status of the last request: the click handler sends "1" to add and "0" to remove.
     */
    String fav_status = "1";

    /**
     * Adapter index of the highlighted row; because it starts at 0, the first row shows as
     * selected before any tap, and bind treats -1 as no selection.
     */
    private int checkedPosition = 0;

    public EpisodesItemAdapter(Context context, List<StationDetail.ResultBean.Episodes> feedList) {
        this.mContext = context;
        this.mResultBeen = feedList;
        imageLoader = new ImageLoader(this.mContext);
    }

    /**
     * status_data is stored in fav_status before the request is built, so a timeout retry repeats
     * the same change; device_id is not part of the getFavEpisode call.
     */
    public void FeedDataFavEpisodes(String platform, String device_id, String token, String episode_aid, String status_data) {

        fav_status = status_data;
        ApiInterface apiService =
                ApiClient.getClient(mContext).create(ApiInterface.class);
        responseObservable = apiService.getFavEpisode(platform, token, episode_aid, status_data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(mContext.getString(R.string.app_internet_timeout), mContext.getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {
                        showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    } else {
                        showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                // Any code other than 200 is treated like a failed call, with the message chosen
                // by connectivity.
                if (objectResponse.code() == 200) {

                    // The body comes back as a plain Object, so Gson turns it into a tree before
                    // the status field is read by its resource key; getAsJsonObject throws if the
                    // body is not a JSON object.
                    JsonObject jsonObject = new Gson().toJsonTree(objectResponse.body())
                            .getAsJsonObject();


                    if (jsonObject.get(mContext.getString(R.string.check_status)).getAsString().equals(mContext.getString(R.string.check_success))) {

                    }

                } else {

                    Throwable responseThrowable = new Throwable();

                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {
                        showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    } else {
                        showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    public boolean getFavourite() {
        return favourite;
    }


    @Override
    public int getItemCount() {
        return mResultBeen.size();
    }


    @Override
    public void onBindViewHolder(@NonNull SingleViewHolder holder, int position) {
        holder.bind(mResultBeen.get(position), position);
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Preferences are read again for each new holder, so a token saved later is picked up by
        // holders created after that.
        MySharedPreferences _prefs = MySharedPreferences.getInstance(mContext, "my_user_prefs");

        Token = _prefs.getString("token", "");
        language = _prefs.getString("language", "");
        this.fontNormal = Typeface.createFromAsset(mContext.getAssets(), mContext.getResources().getString(R.string.app_font_trirong));

        // Passing the parent with false takes layout params from the RecyclerView and leaves
        // attaching the row to it.
        View view = LayoutInflater.from(this.mContext)
                .inflate(R.layout.list_episodes_item, viewGroup, false);
        return new EpisodesItemAdapter.SingleViewHolder(view);
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /**
     * Informational dialog with only one button; it replaces whatever dialog
     * ProgressDialogBase.mDialog pointed to.
     */
    public void showDialog(String MessageDetail, String Ok) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(MessageDetail)
                .positiveText(Ok)
                .theme(Theme.LIGHT)
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Retry dialog for timeouts. It resends with the status of the last request. It reuses the
     * last episode_aid and token.
     */
    public void showDialogAgain(String MessageDetail, String Ok) {
        // cancelable(false) means a back press or an outside tap does not dismiss it, so the
        // button that resends is the only way to close it.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(MessageDetail)
                .cancelable(false)
                .positiveText(Ok)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // If the resent call times out again, onError opens another retry dialog,
                        // so retries repeat until the request succeeds or fails in another way.
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, fav_status);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Non-static inner class, so it reads and writes the adapter's fields and calls
     * notifyItemChanged directly.
     */
    class SingleViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtNameStation, txtNameEpisodes, txt_time, txt_total_play;
        protected ImageView imgThumb, imgTime, imgPlay;
        protected ImageButton btnFavourites;
        protected LinearLayout songListCard, linFavourites;
        /**
         * Favourite state of the episode bound to this holder; it is taken from is_fav at bind
         * time and flipped on each tap, so repeated taps alternate without a rebind.
         */
        private boolean rowFavourite;

        SingleViewHolder(@NonNull View itemView) {
            super(itemView);

            txtNameStation = (TextView) itemView.findViewById(R.id.txtNameStation);
            txtNameEpisodes = (TextView) itemView.findViewById(R.id.txtNameEpisodes);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_total_play = (TextView) itemView.findViewById(R.id.txt_total_play);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            imgTime = (ImageView) itemView.findViewById(R.id.imgTime);
            imgPlay = (ImageView) itemView.findViewById(R.id.imgPlay);
            linFavourites = (LinearLayout) itemView.findViewById(R.id.linFavourites);
            songListCard = (LinearLayout) itemView.findViewById(R.id.song_list_card);
            btnFavourites = (ImageButton) itemView.findViewById(R.id.btnFavourites);

        }

        /** Paints this row in the highlight colours of the selected episode. */
        private void paintSelected() {
            txtNameStation.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
            imgPlay.setImageResource(R.drawable.ic_play_act);
            imgTime.setImageResource(R.drawable.ic_time_act);
            txt_time.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
            txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorMainLight));
        }

        void bind(StationDetail.ResultBean.Episodes stationDetailfeedItem, int position) {

            // The click listeners read the episode through this captured index, so they act on the
            // row's index as it was at this bind.
            final int adapterPosition = getAdapterPosition();

            getPosition();

            // Rows that are not the selected one are reset to the normal colours. The selected
            // row is painted with the highlight colours.
            if ((checkedPosition == -1) || checkedPosition != getAdapterPosition()) {

                txtNameStation.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                imgPlay.setImageResource(R.drawable.ic_play);
                imgTime.setImageResource(R.drawable.ic_time);
                txt_time.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
                txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
            } else {
                paintSelected();
            }

            // The font is created again from assets on every bind.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));

            // Html.fromHtml turns entities back into characters and drops tags, so "A &amp; B"
            // shows as "A & B".
            String Html_txtNameStation = Html.fromHtml(mResultBeen.get(position).getTitle()).toString();
            txtNameStation.setText(Html_txtNameStation);

            txt_time.setText(mResultBeen.get(position).getLength());

            txt_total_play.setText(mResultBeen.get(adapterPosition).getTotal_plays());

            txt_time.setTypeface(custom_font);
            txt_total_play.setTypeface(custom_font);

            // Memory and disk caching are both off, so the cover is fetched again on every bind;
            // ic_episodes is shown if loading fails.
            Glide
                    .with(mContext)
                    .load(mResultBeen.get(adapterPosition).getCover_image_url())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_episodes)
                    .into(imgThumb);

            // is_fav 0 means not a favourite, and any other value means favourite.
            setFavourite(false);
            if (mResultBeen.get(adapterPosition).getIs_fav() == 0) {
                btnFavourites.setImageResource(R.drawable.ic_favourites_normal);
                setFavourite(false);
            } else {
                btnFavourites.setImageResource(R.drawable.ic_favourites_active);
                setFavourite(true);
            }

            rowFavourite = getFavourite();
            btnFavourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved before the request so that a timeout retry targets this same episode.
                    episode_aid = mResultBeen.get(adapterPosition).getAid();

                    btnFavourites.startAnimation(new CustomAnimation().likeAnimation(mContext));
                    // The toggle loads this row's own state into the adapter-wide flag first.
                    setFavourite(rowFavourite);
                    // Example: a row bound with is_fav 1 has rowFavourite true, so the first tap
                    // shows the normal icon and sends "0", and the next tap sends "1".
                    if (getFavourite()) {
                        btnFavourites.setImageResource(R.drawable.ic_favourites_normal);
                        setFavourite(false);

                        rowFavourite = false;
                        // The icon and rowFavourite change before the request is sent, without
                        // waiting for the server's reply.
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, "0");

                    } else {
                        btnFavourites.setImageResource(R.drawable.ic_favourites_active);
                        setFavourite(true);

                        rowFavourite = true;
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, "1");

                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Example: with row 0 selected, tapping row 3 paints row 3 at once and
                    // schedules a rebind of row 0; because checkedPosition is already 3 when that
                    // rebind runs, row 0 gets the normal colours.
                    paintSelected();

                    if (checkedPosition != getAdapterPosition()) {

                        notifyItemChanged(checkedPosition);
                        checkedPosition = getAdapterPosition();
                    }

                }
            });


        }
    }

}
