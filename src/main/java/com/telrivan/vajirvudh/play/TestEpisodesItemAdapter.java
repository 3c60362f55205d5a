/*
 * Adapter that shows one row per episode in mResultBeen, reading songsList at the same index, so
 * songsList needs at least as many entries. It keeps one highlighted row in checkedPosition. A tap
 * repaints the tapped row at once, asks the previously highlighted row to rebind in normal style,
 * and shows miniPlayer. The favourite button flips its icon before the server answers, then calls
 * FeedDataFavEpisodes. That method sends the request on a new thread and handles the reply on the
 * main thread. If the reply fails, revertFavourite rebinds the row so it redraws from the
 * unchanged is_fav value. A timeout instead offers a retry dialog, which resends from the
 * adapter-wide episode_aid and fav_status fields.
 */
package com.telrivan.vajirvudh.play;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.telrivan.vajirvudh.imageloader.ImageLoader;
import com.telrivan.vajirvudh.json.StationDetail;
import com.telrivan.vajirvudh.play.component.CustomAnimation;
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

public class TestEpisodesItemAdapter extends RecyclerView.Adapter<TestEpisodesItemAdapter.SingleViewHolder> {
    /**
     * Adapter position of the highlighted row. Starting at 0 highlights the first row on first
     * bind, and bind treats -1 as no selection.
     */
    private int checkedPosition = 0;
    private Context mContext;
    private List<StationDetail.ResultBean.Episodes> mResultBeen;
    public ArrayList<Song> songsList;
    CardView miniPlayer;
    Typeface fontNormal , fontBold;
    /**
     * Both hold only the latest favourite request, since each FeedDataFavEpisodes call overwrites
     * them.
     */
    public Subscription subscription;
    public Observable<Response<Object>> responseObservable;
    Boolean checkedStatus = false;
    /**
     * One flag for the whole adapter, used as scratch during bind and clicks. Each row's real
     * state lives in its button's tag.
     */
    public boolean favourite = false;
    /**
     * Token and language are filled in onCreateViewHolder, so they are set before any row can be
     * clicked. episode_aid and fav_status hold the request the retry dialog resends.
     */
    String Token ,  episode_aid,language, fav_status;
    private MainListPlayingListener mainListPlayingListener;
    ImageLoader imageLoader;
    /**
     * The lists are kept by reference, so changes made by the caller show on the next bind.
     */
    public TestEpisodesItemAdapter(Context mContext, List<StationDetail.ResultBean.Episodes> mResultBeen,ArrayList<Song> songsList,CardView miniPlayer) {
        this.mContext = mContext;
        this.mResultBeen = mResultBeen;
        imageLoader = new ImageLoader(mContext);
        this.songsList = songsList;
        this.miniPlayer = miniPlayer;
    }
    class SingleViewHolder extends RecyclerView.ViewHolder{
        protected TextView txtNameStation ,txtNameEpisodes, txt_time, txt_total_play;
        protected ImageView imgThumb , imgTime , imgPlay;
        protected LinearLayout linFavourites,songListCard;
        protected ImageButton btnFavourites;

        /**
         * Looks up the row's views once per inflated layout, so binding only sets their content.
         */
        SingleViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNameStation = itemView.findViewById(R.id.txtNameStation);
            txtNameEpisodes = itemView.findViewById(R.id.txtNameEpisodes);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_total_play = itemView.findViewById(R.id.txt_total_play);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            imgTime = itemView.findViewById(R.id.imgTime);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            linFavourites = itemView.findViewById(R.id.linFavourites);
            songListCard = itemView.findViewById(R.id.song_list_card);
            btnFavourites = itemView.findViewById(R.id.btnFavourites);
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

        /**
         * Text for the title and length comes from index i, passed in by onBindViewHolder. Total
         * plays, cover, favourite state and the click handlers use the holder's adapter position.
         */
        void bind(final StationDetail.ResultBean.Episodes resultBeen,Song song,int i){
            int position = getAdapterPosition();
            int pos = getPosition();
            // Rows that are not selected are reset to the normal style here and the selected row
            // gets the highlight. Recycled views would otherwise keep the styling from the row
            // they showed before.
            if (checkedPosition == -1 || checkedPosition != getAdapterPosition()) {
                txtNameStation.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                songListCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                imgPlay.setImageResource(R.drawable.ic_play);
                imgTime.setImageResource(R.drawable.ic_time);
                txt_time.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
                txt_total_play.setTextColor(mContext.getResources().getColor(R.color.colorGrey_b6));
            } else {
                paintSelected();
            }
            Typeface fontNormal = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
            // fromHtml turns markup and entities in the title into text, and toString drops the
            // spans so plain text is shown.
            txtNameStation.setText(Html.fromHtml(mResultBeen.get(i).getTitle()).toString());
            txt_time.setText(mResultBeen.get(i).getLength());
            txt_total_play.setText(mResultBeen.get(position).getTotal_plays());
            txt_time.setTypeface(fontNormal);
            txt_total_play.setTypeface(fontNormal);
            // Memory and disk caching are both off, so the cover is loaded afresh on every bind.
            // ic_episodes is shown if the load fails.
            Glide.with(mContext).load(mResultBeen.get(position).getCover_image_url()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_episodes).into(imgThumb);

            setFavourite(false);
            // An is_fav of 0 means not a favourite; any other value shows the active icon.
            if (mResultBeen.get(position).getIs_fav() == 0) {
                btnFavourites.setImageResource(R.drawable.ic_favourites_normal);
                setFavourite(false);

            } else {
                btnFavourites.setImageResource(R.drawable.ic_favourites_active);
                setFavourite(true);
            }
            // The Boolean tag records this row's state, so the click handler does not depend on
            // the shared favourite flag left by whichever row was bound last.
            btnFavourites.setTag(getFavourite());

            btnFavourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time through the captured local, then stores the
                    // aid in the shared field used by the request.
                    episode_aid = mResultBeen.get(position).getAid();
                    CustomAnimation mAnimation = new CustomAnimation();
                    Animation animatefavorite_like = mAnimation.likeAnimation(mContext);
                    btnFavourites.startAnimation(animatefavorite_like);
                    // Toggles from this row's own state, kept in the button's tag. The icon and
                    // the flag change at once, before the server replies. "0" removes the
                    // favourite and "1" adds it.
                    setFavourite(Boolean.TRUE.equals(btnFavourites.getTag()));
                    if (getFavourite()) {
                        btnFavourites.setImageResource(R.drawable.ic_favourites_normal);
                        setFavourite(false);
                        // Sends the new state: "0" when the row was a favourite and is now
                        // removed.
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, "0");

                    } else {
                        btnFavourites.setImageResource(R.drawable.ic_favourites_active);
                        setFavourite(true);
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, episode_aid, "1");
                    }
                    btnFavourites.setTag(getFavourite());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paints this row straight away, without waiting for a rebind.
                    paintSelected();

                    // notifyItemChanged only schedules a rebind, which runs after checkedPosition
                    // has moved. So the old row rebinds in normal style; e.g. with row 0 selected,
                    // tapping row 3 repaints 3 and row 0 rebinds as unselected.
                    if (checkedPosition != getAdapterPosition()) {
                        notifyItemChanged(checkedPosition);
                        checkedPosition = getAdapterPosition();
                    }
                    miniPlayer.setVisibility(View.VISIBLE);

                    // When the song reports getSongListCard, the tap clears its selection and sets
                    // the card back to white; otherwise it marks the song selected.
                    if (song.getSongListCard()){
                        song.setSelected(false);
                        songListCard.setBackgroundResource(R.color.colorWhite);
                    }
                    else {
                        song.setSelected(true);
                    }

                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return mResultBeen.size();
    }

    public boolean getFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleViewHolder holder, int i) {
        // Relies on songsList having an entry at every index of mResultBeen.
        Song song = songsList.get(i);
        holder.bind(mResultBeen.get(i),song,i);

    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Prefs are read each time a holder is created; missing keys give empty strings for the
        // token and language.
        MySharedPreferences prefs = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        fontNormal = Typeface.createFromAsset(mContext.getAssets(), mContext.getResources().getString(R.string.app_font_trirong));
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_episodes_item, parent, false);
        return new SingleViewHolder(view);
    }

    /**
     * Rebinds every row whose aid matches. Because clicks never change is_fav, bind redraws the
     * icon and tag from the stored value. TextUtils.equals lets a null aid match a null aid.
     */
    private void revertFavourite(String episodeaid) {
        for (int k = 0; k < mResultBeen.size(); k++) {
            if (TextUtils.equals(episodeaid, mResultBeen.get(k).getAid())) {
                notifyItemChanged(k);
            }
        }
    }

    public void setMainListPlayingListener(MainListPlayingListener listener){
        this.mainListPlayingListener = listener;
    }
    public void FeedDataFavEpisodes(String platform, String deviceid,  String Token, final String episodeaid,final String status) {
        // The observable works on a new thread and delivers on the main thread, so the callbacks
        // below may touch views and show dialogs.
        responseObservable = ApiClient.getClient(mContext)
                .create(ApiInterface.class)
                .getFavEpisode(platform,Token,episodeaid,status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Hides the shared progress dialog before any message is shown.
                ProgressDialogBase.hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    // On a timeout the row keeps its new icon, and the aid and status are saved so
                    // the retry dialog can resend the same request.
                    episode_aid = episodeaid;
                    fav_status = status;
                    showDialogAgain(mContext.getString(R.string.app_internet_timeout),mContext.getString(R.string.app_try_again));
                } else {
                    // Other errors undo the icon first, then pick the message by whether the
                    // network is reachable.
                    revertFavourite(episodeaid);
                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {
                        showDialog(mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                    } else {
                        showDialog(mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                // An HTTP 200 body is turned into a Gson tree and its status field is compared
                // with the check_success string. Any other value reverts the row without a dialog.
                if(objectResponse.code()==200) {
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(objectResponse.body());
                    JsonObject apierrorObject = element.getAsJsonObject();
                    if (!apierrorObject.get(mContext.getString(R.string.check_status)).getAsString().equals(mContext.getString(R.string.check_success))) {
                        revertFavourite(episodeaid);
                    }
                }else{
                    Throwable throwable = new Throwable();
                    // A non-200 reply undoes the icon and shows the same connectivity-based
                    // message as an error.
                    revertFavourite(episodeaid);
                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {
                        showDialog(mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                    } else {
                        showDialog(mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                    }

                }

            }
        });
    }
    /**
     * Dialog that cannot be cancelled. Its button sends the request again for the
     * episode_aid and status that timed out.
     */
    public void showDialogAgain(String content,String OK) {
        // Replaces the static ProgressDialogBase.mDialog reference with this dialog. The retry
        // reads episode_aid and fav_status when pressed, so a later timeout can change what is
        // resent.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(OK)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDataFavEpisodes("android",MyApplication.findDeviceID(mContext),Token,episode_aid,fav_status);
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }
    public void showDialog(String content,String OK) {
        // Cancelable and without a button callback, so it only informs. It also replaces the
        // shared ProgressDialogBase.mDialog reference.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(content)
                .positiveText(OK)
                .theme(Theme.LIGHT)
                .build();
        ProgressDialogBase.mDialog.show();
    }


}
