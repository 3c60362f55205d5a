/*
 * Renders a detail screen as a RecyclerView of typed rows: cover and facts, video cover,
 * description, preview thumbnails, copies, download button, review summary and an audio playlist.
 * setOrderItemList supplies the items. Each item's getType picks a layout in onCreateViewHolder,
 * and onBindViewHolder sends the item to a setupX method by holder class. Download, share and
 * video taps go to the host's OnItemClickListener. Reserve, cancel-reserve and renew on copy rows
 * call the REST API through RxJava, and FeedData updates the pressed button. The playlist row
 * drives one ExoPlayer instance through per-voice queues, with position_list, item, isPlaying and
 * the voice flags shared by the player methods.
 */
package com.telrivan.vajirvudh.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.CopyLnformationActivity;
import com.telrivan.vajirvudh.activity.PreviewActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.WriteCommentActivity;
import com.telrivan.vajirvudh.click.ClickListenerPreview;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.DetaiPlaylistViewHolder;
import com.telrivan.vajirvudh.holder.DetailCopyBookViewHolder;
import com.telrivan.vajirvudh.holder.DetailDownloadViewHolder;
import com.telrivan.vajirvudh.holder.DetailPreviewViewHolder;
import com.telrivan.vajirvudh.holder.DetailTitleVdoViewHolder;
import com.telrivan.vajirvudh.holder.DetailTitleViewHolder;
import com.telrivan.vajirvudh.holder.DetailViewHolder;
import com.telrivan.vajirvudh.holder.WriteCommentDownloadViewHolder;
import com.telrivan.vajirvudh.json.Detail;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.WriteComment;
import com.telrivan.vajirvudh.model.Audio;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.Bookfile;
import com.telrivan.vajirvudh.model.DetailCopyBookItem;
import com.telrivan.vajirvudh.model.DetailCopyBookListItem;
import com.telrivan.vajirvudh.model.DetailDownloadItem;
import com.telrivan.vajirvudh.model.DetailItem;
import com.telrivan.vajirvudh.model.DetailPlaylistItem;
import com.telrivan.vajirvudh.model.DetailPreviewItem;
import com.telrivan.vajirvudh.model.DetailTitleItem;
import com.telrivan.vajirvudh.model.DetailTitleVdoItem;
import com.telrivan.vajirvudh.model.DetailWriteCommentItem;
import com.telrivan.vajirvudh.model.Utilities;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the click interfaces of three nested adapters: ClickListenerPreview (itemClicked) for
 * preview thumbnails, CopyBookAdapter.OnItemClickListener (onViewButtonClick,
 * onViewButtonMoreClick) for copy rows, and AudioListAdapter.ClickListenerAudioList
 * (itemClickedAudioList) for playlist rows. Each nested adapter is built during binding and gets
 * this adapter as its listener, so their taps come back here.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ClickListenerPreview, CopyBookAdapter.OnItemClickListener, AudioListAdapter.ClickListenerAudioList {

    /**
     * Bottom-bar views owned by the host layout. The player methods update them alongside the
     * playlist row's own controls, so both sets of controls show the same title, state and
     * progress. list_audio is filled in by setupPlaylist.
     */
    LinearLayout linear_audio_buttom;
    TextView selectedfile_buttom;
    RecyclerView list_audio;
    SeekBar seekbar_speed;
    ImageView bt_prev_buttom, bt_next_buttom, bt_play_buttom;
    TextView txt_title_audio_list, txtspeed_bottom;
    /**
     * num_comment holds the last review count. Token is refreshed in onCreateViewHolder, and an
     * empty value means logged out. type comes from setOrderItemList and is passed to
     * CopyBookAdapter. Title is set by setupDetail and used for the copy information screen.
     */
    String num_comment = "0", type, Token, Title;
    /**
     * Set by setupDownload to the field data of an "ext-source" entry. A non-empty value switches
     * the button label from Download to Access.
     */
    private String url_access = "";
    private OnItemClickListener onItemClickListener;
    private FragmentActivity mActivity;
    private Context mContext;
    /**
     * Rows in display order. Each entry's getType must be one of the codes handled in
     * onCreateViewHolder, and its class must match the setup method picked for that holder.
     */
    private List<BaseElibraryItem> baseDetailItems = new ArrayList<>();
    /**
     * Expand state of the description text: "" means collapsed to 8 lines and "1" means expanded.
     * It is an adapter field, so it is not tied to a particular holder.
     */
    private String check = "";
    Typeface font;
    private DetailCopyBookItem mDetail;
    /**
     * Latest subscription created by FeedData, public so the owner can unsubscribe. A new call
     * overwrites the reference to the previous one.
     */
    public Subscription subscription;
    private static final String TAG = "";

    /**
     * The context is cast to FragmentActivity, so any other Context type throws ClassCastException
     * here. The remaining arguments are host views that the player methods drive together with the
     * playlist row. seekbar, currentPosition and totalDuration get the same progress values as the
     * row's own seek bar.
     */
    public DetailAdapter(Context context, LinearLayout linear_audio_buttom, TextView selectedfile_buttom, SeekBar seekbar_speed, ImageView bt_prev_buttom, ImageView bt_next_buttom, ImageView bt_play_buttom, TextView txtspeed_bottom, TextView txt_speed_slow, TextView txt_speed, TextView txt_speed_fast, SeekBar seekbar, TextView currentPosition, TextView totalDuration) {
        mContext = context;
        mActivity = (FragmentActivity) context;
        this.linear_audio_buttom = linear_audio_buttom;
        this.selectedfile_buttom = selectedfile_buttom;
        this.seekbar_speed = seekbar_speed;
        this.bt_prev_buttom = bt_prev_buttom;
        this.bt_next_buttom = bt_next_buttom;
        this.bt_play_buttom = bt_play_buttom;
        this.txtspeed_bottom = txtspeed_bottom;
        this.txt_speed_slow = txt_speed_slow;
        this.txt_speed = txt_speed;
        this.txt_speed_fast = txt_speed_fast;
        this.seekbar = seekbar;
        this.currentPosition = currentPosition;
        this.totalDuration = totalDuration;

    }

    /**
     * Callbacks the host implements for actions this adapter does not handle itself. The call
     * sites in this adapter check the listener for null first, so with no listener set those taps
     * do nothing.
     */
    public interface OnItemClickListener {
        void onShareImageViewClick();

        void onEmailImageViewClick();

        void onFacebookImageViewClick();

        void onTwitterImageViewClick();

        void onVdoImageViewClick(String url);

        void onDownloadButtonClick(Button btnDownload, Detail mDetail);

    }

    /**
     * The listener field is read at tap time, not at bind time. A listener set after rows are
     * bound still receives their clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return baseDetailItems.size();
    }

    /**
     * The item's own type code decides the layout. Because the code comes from the model, the
     * adapter keeps no separate mapping from position to type.
     */
    @Override
    public int getItemViewType(int position) {
        return baseDetailItems.get(position).getType();
    }

    /**
     * Token and font are reloaded every time a holder is created. The bind methods use both, and
     * because a holder is always created before its first bind, they are set by the time
     * setupDownload reads Token. Codes map to layouts as follows: 4 title, 9 video title, 5
     * description, 7 preview, 12 copies, 6 download, 13 review summary, 14 playlist.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reads the "token" key from the "my_user_prefs" preferences, defaulting to "".
        // setupDownload takes an empty token as logged out and shows the login label.
        Token = MySharedPreferences.getInstance(mActivity, "my_user_prefs").getString("token", "");
        font = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font));
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title, parent, false);
            return new DetailTitleViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title_vdo, parent, false);
            return new DetailTitleVdoViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail, parent, false);
            return new DetailViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_preview, parent, false);
            return new DetailPreviewViewHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_copybook, parent, false);
            return new DetailCopyBookViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_download, parent, false);
            return new DetailDownloadViewHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_writecomment, parent, false);
            return new WriteCommentDownloadViewHolder(view);
        } else if (viewType == 14) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_playlist, parent, false);
            return new DetaiPlaylistViewHolder(view);
        } else {
            // Any type code outside the eight handled above fails immediately when the holder is
            // created, with the code in the message.
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    /**
     * Dispatches on the holder class, then casts the item to the model that belongs to that
     * holder. If an item's getType picks a layout whose holder does not fit the item's class, the
     * cast throws ClassCastException. A holder of any other class is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseElibraryItem baseDetailItem = baseDetailItems.get(position);

        if (holder instanceof DetailTitleViewHolder) {
            DetailTitleViewHolder detailTitleViewHolder = (DetailTitleViewHolder) holder;
            DetailTitleItem detailTitleItem = (DetailTitleItem) baseDetailItem;
            setupTitle(detailTitleViewHolder, detailTitleItem);
        } else if (holder instanceof DetailTitleVdoViewHolder) {
            DetailTitleVdoViewHolder detailTitleVdoViewHolder = (DetailTitleVdoViewHolder) holder;
            DetailTitleVdoItem detailTitleVdoItem = (DetailTitleVdoItem) baseDetailItem;
            setupTitleVdo(detailTitleVdoViewHolder, detailTitleVdoItem);
        } else if (holder instanceof DetailViewHolder) {
            DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
            DetailItem detailItem = (DetailItem) baseDetailItem;
            setupDetail(detailViewHolder, detailItem);
        } else if (holder instanceof DetailPreviewViewHolder) {
            DetailPreviewViewHolder detailPreviewViewHolder = (DetailPreviewViewHolder) holder;
            DetailPreviewItem detailPreviewItem = (DetailPreviewItem) baseDetailItem;
            setupPreview(detailPreviewViewHolder, detailPreviewItem);
        } else if (holder instanceof DetailCopyBookViewHolder) {
            DetailCopyBookViewHolder detailCopyBookViewHolder = (DetailCopyBookViewHolder) holder;
            DetailCopyBookListItem detailCopyBookListItem = (DetailCopyBookListItem) baseDetailItem;
            setupCopyBook(detailCopyBookViewHolder, detailCopyBookListItem);
        } else if (holder instanceof DetailDownloadViewHolder) {
            DetailDownloadViewHolder detailDownloadViewHolder = (DetailDownloadViewHolder) holder;
            DetailDownloadItem detailDownloadItem = (DetailDownloadItem) baseDetailItem;
            setupDownload(detailDownloadViewHolder, detailDownloadItem);
        } else if (holder instanceof WriteCommentDownloadViewHolder) {
            WriteCommentDownloadViewHolder detailWriteCommentViewHolder = (WriteCommentDownloadViewHolder) holder;
            DetailWriteCommentItem detailWriteCommentItem = (DetailWriteCommentItem) baseDetailItem;
            setupWriteComment(detailWriteCommentViewHolder, detailWriteCommentItem);
        } else if (holder instanceof DetaiPlaylistViewHolder) {
            DetaiPlaylistViewHolder detaiPlaylistViewHolder = (DetaiPlaylistViewHolder) holder;
            DetailPlaylistItem detailPlaylistItem = (DetailPlaylistItem) baseDetailItem;
            setupPlaylist(detaiPlaylistViewHolder, detailPlaylistItem);
        }
    }

    /**
     * Keeps the given list reference and does not notify observers, so the caller must refresh the
     * adapter afterwards. type has to be set before the copy row binds, because setupCopyBook
     * passes it on.
     */
    public void setOrderItemList(List<BaseElibraryItem> baseDetailItems, String type) {
        this.baseDetailItems = baseDetailItems;
        this.type = type;
    }

    /**
     * Fills the cover, dates, publisher, categories, copy counts and page or length field from one
     * DetailTitleItem. Every value is read from the first copy or from the biblio field list.
     */
    private void setupTitle(DetailTitleViewHolder detailTitleViewHolder, DetailTitleItem detailTitleItem) {
        // Memory and disk caching are both off, so the cover is fetched again on every bind.
        // ic_book is shown while loading and when loading fails.
        Glide.with(mContext).load(detailTitleItem.getCover_image()).asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_book).error(R.drawable.ic_book).into(detailTitleViewHolder.imgThumb);
        detailTitleViewHolder.txtIssued.setText(detailTitleItem.getPublish_date());
        // A null, empty or literal "null" publisher is shown as "=".
        if (detailTitleItem.getPublisher_name() == null || detailTitleItem.getPublisher_name().isEmpty() || detailTitleItem.getPublisher_name().equals("null")) {
            detailTitleViewHolder.txtPublisher.setText("=");
        } else {
            detailTitleViewHolder.txtPublisher.setText(detailTitleItem.getPublisher_name());
        }
        // List.toString gives "[Novel, History]". Removing the brackets leaves "Novel, History".
        detailTitleViewHolder.txtCategory.setText(detailTitleItem.getCategory_list().toString().replaceAll("\\[|\\]", ""));
        // For product_main_aid "1", "2" or "8" the copy-count group is hidden. Any other value
        // shows the counts taken from the first copy.
        if (detailTitleItem.detail.getResult().getProduct_main_aid().equals("1") || detailTitleItem.detail.getResult().getProduct_main_aid().equals("2") || detailTitleItem.detail.getResult().getProduct_main_aid().equals("8")) {
            detailTitleViewHolder.linear_groupNumber.setVisibility(View.GONE);
        } else {
            detailTitleViewHolder.linear_groupNumber.setVisibility(View.VISIBLE);
            if (!detailTitleItem.detail.getResult().getCopy_list().isEmpty()) {
                // An empty or "0" concurrency value shows the unlimited label. Any other value is
                // shown as text.
                if (detailTitleItem.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence().equals("") || detailTitleItem.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence().equals("0")) {
                    detailTitleViewHolder.txtNumber_copy.setText(R.string.txt_unlimited);
                } else {
                    detailTitleViewHolder.txtNumber_copy.setText(detailTitleItem.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence());
                }
                // Every ".0" in remain is removed, so "3.0" becomes "3". An empty result shows the
                // unlimited label.
                String remain = detailTitleItem.detail.getResult().getCopy_list().get(0).getShelf_available().getRemain().replace(".0", "");
                if (!remain.equals("")) {
                    detailTitleViewHolder.txtNumber_available.setText(remain);
                } else {
                    detailTitleViewHolder.txtNumber_available.setText(R.string.txt_unlimited);
                }
            } else {
                // With no copies, both counts are blanked and the no-file dialog opens on every
                // bind of this row.
                detailTitleViewHolder.txtNumber_copy.setText("");
                detailTitleViewHolder.txtNumber_available.setText("");
                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.no_file), mContext.getString(R.string.app_ok));
            }
        }
        // Looks for the entry with tag "300" and field cid "total_page". Entries with a null cid
        // are skipped before equals is called on it. The loop does not stop at the first match, so
        // the last matching entry sets the text.
        for (int i = 0; i < detailTitleItem.getBiblioFieldResultBeen().size(); i++) {
            if (detailTitleItem.getBiblioFieldResultBeen().get(i).getProduct_main_field_cid() != null) {
                if (detailTitleItem.getBiblioFieldResultBeen().get(i).getTag().equals("300") && detailTitleItem.getBiblioFieldResultBeen().get(i).getProduct_main_field_cid().equals("total_page")) {
                    if (detailTitleItem.getBiblioFieldResultBeen().get(i).getField_data().equals("")) {
                        // With product_main_aid "10" the header reads "Length" and the value has
                        // no suffix. An empty field shows " - " in either case.
                        if (detailTitleItem.detail.getResult().getProduct_main_aid().equals("10")) {
                            detailTitleViewHolder.txtheaderPages.setText("Length");
                        }
                        detailTitleViewHolder.txtPages.setText(" - ");

                    } else {
                        if (detailTitleItem.detail.getResult().getProduct_main_aid().equals("10")) {
                            detailTitleViewHolder.txtheaderPages.setText("Length");
                            detailTitleViewHolder.txtPages.setText(detailTitleItem.getBiblioFieldResultBeen().get(i).getField_data());
                        } else {
                            // Any other product shows the field data with a suffix, so "250"
                            // becomes "250 pages".
                            detailTitleViewHolder.txtPages.setText(detailTitleItem.getBiblioFieldResultBeen().get(i).getField_data() + " pages");
                        }
                    }
                }
            }
        }

    }

    /**
     * Loads the video cover with ic_vdo as placeholder and caching off, like the book cover.
     */
    private void setupTitleVdo(DetailTitleVdoViewHolder detailTitleViewHolder, final DetailTitleVdoItem detailTitleVdoItem) {
        Glide.with(mContext).load(detailTitleVdoItem.getCover_image()).asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_vdo).into(detailTitleViewHolder.imgThumb);
        // Tapping the cover passes the item's link to onVdoImageViewClick. Playing it is left to
        // the host.
        detailTitleViewHolder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onVdoImageViewClick(detailTitleVdoItem.getLink());
            }
        });
    }

    /**
     * Lists the cached files in the "covers/<parentAid>_<copy_barcode>" cache subdirectory. For
     * parent aid 55 and barcode B1 that is "covers/55_B1". The paths feed a new PreviewAdapter,
     * whose taps arrive at itemClicked.
     */
    private void setupPreview(DetailPreviewViewHolder detailPreviewViewHolder, DetailPreviewItem detailPreviewItem) {
        PreviewAdapter mPreviewAdapter = new PreviewAdapter(mContext, getListFiles(new File(StorageUtils.getCacheSubDirectory(mContext, "covers" + "/" + detailPreviewItem.getParentAid() + "_" + detailPreviewItem.getCopy_barcode()).getPath())));
        detailPreviewViewHolder.recyclerView.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setClickListener(this);
    }

    /**
     * A new CopyBookAdapter is built on each bind with the adapter-level type. Its reserve,
     * cancel, renew and more buttons report back through onViewButtonClick and
     * onViewButtonMoreClick.
     */
    private void setupCopyBook(DetailCopyBookViewHolder detailCopyBookViewHolder, DetailCopyBookListItem detailCopyBookListItem) {
        List<Detail.ResultBean.CopyListBean> mDatas = new ArrayList<>();
        CopyBookAdapter mAdapter = new CopyBookAdapter(mContext, mDatas, type);
        detailCopyBookViewHolder.recyclerView.setAdapter(mAdapter);
        mDatas.addAll(detailCopyBookListItem.getCopyListBean());
        mAdapter.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the download button's label from login state and the first copy's shelf data, then
     * sends every tap to onDownloadButtonClick with the full Detail. The order of checks is login,
     * on-shelf, ebook flag, shelf-full message, reservation queue, then external source.
     */
    private void setupDownload(final DetailDownloadViewHolder detailDownloadViewHolder, final DetailDownloadItem detailDownloadItem) {
        detailDownloadViewHolder.btnDownload.setTypeface(font);
        // An empty Token means no stored login, so the button shows the login label with its icon
        // on the right.
        if (Token.equals("")) {
            detailDownloadViewHolder.btnDownload.setText(R.string.btn_login);
            Drawable img = ContextCompat.getDrawable(mContext, R.drawable.ic_login_s);
            detailDownloadViewHolder.btnDownload.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            // With no copies, only the result-level is_on_myshelf flag is consulted: 1 shows Open
            // shelf, anything else shows Download.
            if (detailDownloadItem.getDetail().getResult().getCopy_list().isEmpty()) {
                if (detailDownloadItem.getDetail().getResult().getIs_on_myshelf() == 1) {
                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_open_shelf);
                } else {
                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_download);
                }
            } else {
                // Only the first copy in copy_list decides the label from here on. The other
                // copies are shown in the copy row.
                if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() == 1) {
                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_open_shelf);
                } else {
                    if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("1")) {
                        // The description is compared with this exact English sentence. Any other
                        // wording, including a translated one, falls through to the queue checks.
                        if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription().equals("Your circulating book shelf is max.")) {
                            detailDownloadViewHolder.btnDownload.setText(detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription());
                            detailDownloadViewHolder.btnDownload.setClickable(false);
                        } else {
                            // remain is compared as the string "0.0", so a value written as "0"
                            // does not match. Example: remain "0.0" with my_queue 0 shows Reserve.
                            if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("0.0") && detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 0) {
                                detailDownloadViewHolder.btnDownload.setText(R.string.btn_reserve);
                            } else if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getMy_queue() > 0) {         // กดจองไปแล้ว
                                // Queue position 1 with the copy available shows Download only
                                // when remain is "1.0", and with other remain values the label is
                                // left as it is. Any other queued state shows Cancel reservation.
                                if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 1 && detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_available() == 1) {
                                    if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("1.0")) {
                                        detailDownloadViewHolder.btnDownload.setText(R.string.btn_download);
                                    }
                                } else {
                                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_cancel_reserve);
                                }
                            } else if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() == 0) {
                                // The external-source link is read from the first biblio field
                                // whose cid is "ext-source". Later matches overwrite earlier ones.
                                // Entries with a null cid are skipped.
                                for (int i = 0; i < detailDownloadItem.getDetail().getResult().getBiblio_field_result().size(); i++) {
                                    if (detailDownloadItem.getDetail().getResult().getBiblio_field_result().get(i).getProduct_main_field_cid() != null) {
                                        if (detailDownloadItem.getDetail().getResult().getBiblio_field_result().get(i).getProduct_main_field_cid().equals("ext-source")) {
                                            url_access = detailDownloadItem.getDetail().getResult().getBiblio_field_result().get(i).getField_data();
                                        }
                                    }
                                }
                                if (url_access.equals("")) {
                                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_download);
                                } else {
                                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_access);
                                }
                            }
                        }
                    } else if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {
                        // A copy flagged "0" for ebook hides the button. Other flag values besides
                        // "1" and "0" leave the button untouched.
                        detailDownloadViewHolder.btnDownload.setVisibility(View.GONE);
                    }
                }
            }

        }
        // The same listener is attached whatever label was chosen. The host receives the button
        // and the Detail and acts on them, since this adapter starts no download.
        detailDownloadViewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onDownloadButtonClick(detailDownloadViewHolder.btnDownload, detailDownloadItem.getDetail());

            }
        });
    }

    /**
     * The playlist row's holder, saved by setupPlaylist. Every player method writes to its views,
     * so none of them may run before the playlist row has been bound.
     */
    DetaiPlaylistViewHolder playlistViewHolder;

    /**
     * Shows one row per playlistArr entry. The adapter position of a row equals its playlistArr
     * index and therefore position_list.
     */
    AudioListAdapter audioListAdapter;
    /**
     * Flat list of every audio file across all playlists, each tagged with its playlist aid. The
     * queue builders filter it by the aid of playlistArr[position_list].
     */
    ArrayList<Audio> audioList = new ArrayList<>();
    /**
     * Queues for the current playlist only. Entries with type "f" go to the female queue and every
     * other type goes to the male queue. addPlayMediaList, addListGentle and initial rebuild both
     * queues together.
     */
    ArrayList<Audio> playMediaList_female = new ArrayList<>();
    ArrayList<Audio> playMediaList_male = new ArrayList<>();
    /**
     * One Bookfile per playlist with its title, aid and file count. position_list indexes this
     * list.
     */
    ArrayList<Bookfile> playlistArr = new ArrayList<>();
    /**
     * Index into the active voice queue. setPlayPause(true) advances it after each track starts,
     * so it holds the index of the next track to play. 0 means no track has been started since the
     * last reset.
     */
    int item = 0;
    /**
     * Index of the current playlist in playlistArr. Next and the end-of-track handler move it
     * forward, and prev moves it back.
     */
    int position_list = 0;
    public MediaPlayer player = new MediaPlayer();
    /**
     * Playback speed, changed in steps of 0.25 between 0.25 and 10.0 and applied by
     * changeplayerSpeed.
     */
    Float selectedSpeed = new Float(1);
    SeekBar seekbar;
    /**
     * Mirrors the last value passed to setPlayPause, which is also the player's playWhenReady.
     */
    private boolean isPlaying = false;
    float currentProgress = 1;
    TextView txt_speed_fast, txt_speed_slow, txt_speed;
    private Utilities utils;

    TextView currentPosition, totalDuration;

    /**
     * Exactly one voice is active at a time. The voice click handlers keep them opposite, and
     * female is active by default.
     */
    boolean voice_male = false, voice_female = true;

    /**
     * Builds the playlist panel from the first entry of copy_list. playlistArr gets one Bookfile
     * per playlist, and audioList gets a flat list of every file tagged with its playlist aid.
     * Both lists are cleared first, so binding this row again rebuilds them.
     */
    private void setupPlaylist(DetaiPlaylistViewHolder detaiPlaylistViewHolder, DetailPlaylistItem detailPlaylistItem) {

        // The holder and its list are saved for the player methods. The bottom bar stays hidden
        // until a track starts or play is tapped.
        list_audio = detaiPlaylistViewHolder.list;
        playlistViewHolder = detaiPlaylistViewHolder;
        linear_audio_buttom.setVisibility(View.GONE);
        utils = new Utilities();
        selectedfile_buttom.setSelected(true);
        playlistArr.clear();
        audioList.clear();
        // get(0) requires copy_list to be non-empty, or IndexOutOfBoundsException is thrown. Each
        // playlist adds one Bookfile whose count is the number of its audio files.
        for (int i = 0; i < detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().size(); i++) {
            int audio_SIZE = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().size();
            String title = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getName();
            String aid_playlist = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getAid();
            int book_file_audio_SIZE = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().size();
            playlistArr.add(new Bookfile(title, aid_playlist, book_file_audio_SIZE));

            ArrayList<Audio> audioList_temp = new ArrayList<>();

            for (int j = 0; j < audio_SIZE; j++) {
                // Each file adds one Audio entry, so a playlist of n files adds n Audio entries.
                // The queue builders then copy every one of them into the voice queues.
                // The file URL is root_url + upload_path + aid + "." + file_type, read from
                // preferences on every iteration.
                String url = MyApplication.prefs(mContext).getString("root_url", "") + detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getUpload_path() + detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getAid() + "." + detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getFile_type();
                String name = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getName();
                String time = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getTime();
                String type = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getType();
                String audio_aid = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getBook_file_aid();
                String audio_aid_playlist = detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file_audio().get(j).getPlaylist_aid();
                audioList.add(new Audio(url, audio_aid_playlist, name, time, type, audio_aid));
            }
        }

        // The voice flags are fields and survive rebinding, so the icons show the voice chosen
        // earlier rather than the default.
        if (voice_male) {
            detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_active);
        } else {
            detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_normal);
        }

        if (voice_female) {
            detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_active);
        } else {
            detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_normal);
        }

        // Acts only when male is not already selected. When a player exists, playback stops, item
        // is reset, and the male queue of the current playlist plays at once. If that queue is
        // empty, addPlayMediaList searches forward for a playlist that has male audio. With no
        // player yet, only the flags and icons change.
        detaiPlaylistViewHolder.img_voice_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!voice_male) {
                    detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_active);
                    voice_male = true;
                    voice_female = false;
                    detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_normal);
                    if (exoPlayer != null) {
                        if (isPlaying) {
                            exoPlayer.stop();
                        }
                        // If position_list is past the last playlist, it is reset to the first
                        // playlist.
                        if (position_list >= playlistArr.size()) {
                            position_list = 0;
                        }
                        item = 0;
                        if (!playMediaList_male.isEmpty()) {
                            playSong(playMediaList_male);
                        } else {
                            //else play next
                            addPlayMediaList();
                        }
                    }
                }
            }
        });
        // Mirror of the male handler. It plays the female queue of the current playlist or
        // searches forward when that queue is empty.
        detaiPlaylistViewHolder.img_voice_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!voice_female) {
                    detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_active);
                    voice_female = true;
                    voice_male = false;
                    detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_normal);
                    if (exoPlayer != null) {
                        if (isPlaying) {
                            exoPlayer.stop();
                        }
                        if (position_list >= playlistArr.size()) {
                            position_list = 0;
                        }
                        item = 0;
                        if (!playMediaList_female.isEmpty()) {
                            playSong(playMediaList_female);
                        } else {
                            //else play next
                            addPlayMediaList();
                        }
                    }
                }
            }
        });

        // Registering a listener makes the bar clickable, so taps on its empty area are consumed
        // by the bar.
        linear_audio_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        detaiPlaylistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_duration));

        // The row adapter wraps playlistArr, which was rebuilt above, and is refreshed below once
        // the click listener is decided.
        audioListAdapter = new AudioListAdapter(mContext, playlistArr);
        detaiPlaylistViewHolder.list.setAdapter(audioListAdapter);

        // Row taps are wired only when the first copy is on the user's shelf. Otherwise the
        // playlist can be browsed but not started by tapping a row.
        CilckAudio(detailPlaylistItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf());

        audioListAdapter.notifyDataSetChanged();

        // initial reads playlistArr[position_list] and initControls sets up volume. Both run only
        // when at least one audio file exists, which also guarantees at least one playlist.
        if (!audioList.isEmpty()) {
            initial();
            initControls();
        }

    }

    /**
     * Puts the row adapter on list_audio. itemClickedAudioList is registered only when
     * is_on_myshelf is 1, and any other value leaves row taps without a handler from this adapter.
     */
    public void CilckAudio(int is_on_myshelf) {

        list_audio.setAdapter(audioListAdapter);
        if (is_on_myshelf == 1) {
            audioListAdapter.setClickListenerAudio(this);
        }
    }

    /**
     * Returns one path per entry of parentDir in the order listFiles gives. Java does not promise
     * any order for that listing.
     */
    private ArrayList<String> getListFiles(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            inFiles.add(file.getPath());
        }
        return inFiles;
    }

    /**
     * Fills title, author and description. The collapse state and the expand arrow are handled
     * through the adapter-level check field.
     */
    private void setupDetail(final DetailViewHolder detailViewHolder, DetailItem detailItem) {
        // Kept for onViewButtonMoreClick, which puts it in front of the copy title.
        Title = detailItem.getTitle();
        detailViewHolder.txtTitle.setText(detailItem.getTitle());
        detailViewHolder.txtAuthor.setText(detailItem.getAuthor());
        detailViewHolder.txtDetail.setText(detailItem.getDescription());
        // The line count is read once the text has been laid out. The expand arrow appears only
        // if the text reports 8 or more lines at that point.
        detailViewHolder.txtDetail.post(new Runnable() {
            @Override
            public void run() {
                if (detailViewHolder.txtDetail.getLineCount() >= 8)
                    detailViewHolder.imgShow.setVisibility(View.VISIBLE);
            }
        });
        // First tap: check is "" so the text expands to Integer.MAX_VALUE lines, check becomes "1"
        // and the arrow points up. Second tap collapses it to 8 lines and sets check back to "".
        detailViewHolder.imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check.equals("")) {
                    detailViewHolder.txtDetail.setMaxLines(Integer.MAX_VALUE);
                    check = "1";
                    detailViewHolder.imgShow.setImageResource(R.drawable.ic_menu_up);
                } else {
                    check = "";
                    detailViewHolder.txtDetail.setMaxLines(8);
                    detailViewHolder.imgShow.setImageResource(R.drawable.ic_menu_down);

                }
                detailViewHolder.txtDetail.setFocusable(true);
                detailViewHolder.txtDetail.setFocusableInTouchMode(true);
            }
        });
    }

    /**
     * Starts a review-list request on each bind to fill the count, and wires the share and comment
     * buttons. The rating bar shows the result's review_point.
     */
    private void setupWriteComment(WriteCommentDownloadViewHolder detailWriteCommentViewHolder, final DetailWriteCommentItem detailWriteCommentItem) {
        // Newest reviews first with limit "20", using the stored Token. The second argument is the
        // apiKey slot, and it is not sent by FeedReviewList.
        FeedReviewList("android", "", Token, detailWriteCommentItem.getDetail().getResult().getType(), detailWriteCommentItem.getDetail().getResult().getParent_aid(), "review_date_desc", "20", detailWriteCommentViewHolder.txt_rating);
        detailWriteCommentViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onShareImageViewClick();
            }
        });
        // Opens the comment editor for this title and passes type and parent_aid as extras.
        detailWriteCommentViewHolder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WriteCommentActivity.class);
                intent.putExtra("type", detailWriteCommentItem.getDetail().getResult().getType());
                intent.putExtra("parent_aid", detailWriteCommentItem.getDetail().getResult().getParent_aid());
                mContext.startActivity(intent);
            }
        });
        // Float.valueOf throws NumberFormatException when review_point is not a number.
        detailWriteCommentViewHolder.ratingBar.setRating(Float.valueOf(detailWriteCommentItem.getDetail().getResult().getReview_point()));
    }

    /**
     * Fetches reviews off the main thread and shows their count in txt_rating as "(n)". A progress
     * dialog is shown while the request runs and hidden on both success and error.
     */
    public void FeedReviewList(String client, String apiKey, String token, String type, String parent_aid, String sort, String limit, final TextView txt_rating) {
        ProgressDialogBase.showProgressDialog(mContext);
        Observable<Response<Object>> observable = ApiClient.getClient(mActivity).create(ApiInterface.class)
                .getReviewList(client, token, type, parent_aid, sort, limit)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error message depends on connectivity at the time of failure: the
                // local-connection text when offline, otherwise the server text.
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(mContext))
                    ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                else
                    ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                ProgressDialogBase.hideProgressDialog();
                // A non-200 HTTP code leaves txt_rating unchanged and shows the same
                // connectivity-based dialog as onError.
                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    // The untyped body is turned into a JsonObject so the status field can be read
                    // before parsing into WriteComment.
                    JsonObject jsonObject = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    // The key name and success value come from string resources. A body without
                    // that key makes get return null, and getAsString then throws.
                    if (jsonObject.get(mContext.getString(R.string.check_status)).getAsString().equals(mContext.getString(R.string.check_success))) {
                        WriteComment writeComment = gson.fromJson(jsonObject, WriteComment.class);
                        List reviewList = new ArrayList<>();
                        reviewList.addAll(ElibraryConverter.createReviewWrite(writeComment));
                        // The count is the number of reviews ElibraryConverter produces. For 7
                        // reviews the text becomes "(7)".
                        num_comment = String.valueOf(reviewList.size());
                        txt_rating.setText("(" + num_comment + ")");

                    } else {
                        txt_rating.setText("(0)");

                    }
                } else {
                    if (!MyApplication.isInternetAvailable(mContext))
                        ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                }
            }
        });
    }

    /*Reserve*/
    public Observable<Response<Object>> ReserveBook(String client, String apiKey, String token, String type, String copy_aid) {
        // Builds a reserve request for one copy. The request runs only once FeedData subscribes.
        // Work runs on a new thread and results are delivered on the main thread.
        return ApiClient.getClient(mContext).create(ApiInterface.class)
                .getReserveBook(client, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*Cancel Reserve*/
    public Observable<Response<Object>> CancelReserveBook(String client, String apiKey, String token, String type, String copy_aid) {
        // Same scheduling as ReserveBook, for cancelling a reservation of copy_aid.
        return ApiClient.getClient(mContext).create(ApiInterface.class)
                .getCancelReserveBook(client, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*Renew*/
    public Observable<Response<Object>> Renew(String client, String apiKey, String token, String type, String copy_aid) {
        // Same scheduling as ReserveBook, for renewing the loan of copy_aid.
        return ApiClient.getClient(mContext).create(ApiInterface.class)
                .getRenew(client, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes to a reserve, cancel or renew request and, on success, changes the pressed button
     * to show the new state. action must equal one of the button-label strings, because it is
     * compared with them.
     */
    public void FeedData(Observable<Response<Object>> observable, final String action, final Button btnAction) {
        // The subscription is kept in the public field so the owner can cancel a request that is
        // still running.
        subscription = observable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if (!MyApplication.isInternetAvailable(mContext))
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                        else
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }

                    @Override
                    public void onNext(Response<Object> objectResponse) {
                        if (objectResponse.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                            if (jsonObject.get(mContext.getString(R.string.check_status)).getAsString().equals(mContext.getString(R.string.check_success))) {
                                // Reserve success opens a dialog that can't be dismissed by
                                // cancel, then turns the button into Cancel reservation. Cancel
                                // success does the reverse. Renew success shows the due date.
                                if (action.equals(mContext.getString(R.string.btn_reserve))) {
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
                                    builder.typeface(MyApplication.font(mContext), MyApplication.font(mContext));
                                    builder.title(R.string.txt_title_reservation_completed);
                                    builder.cancelable(false);
                                    builder.content(R.string.txt_content_reserve);
                                    builder.positiveText(R.string.app_ok);
                                    builder.theme(Theme.LIGHT);
                                    builder.show();
                                    // The same button can then be used for the opposite action
                                    // without rebinding, because onViewButtonClick reads its label
                                    // as the action.
                                    btnAction.setText(R.string.btn_cancel_reserve);
                                    btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel));
                                } else if (action.equals(mContext.getString(R.string.btn_cancel_reserve))) {
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
                                    builder.typeface(MyApplication.font(mContext), MyApplication.font(mContext));
                                    builder.title(R.string.txt_cancel_reserv);
                                    builder.cancelable(false);
                                    builder.positiveText(R.string.app_ok);
                                    builder.theme(Theme.LIGHT);
                                    builder.show();
                                    btnAction.setText(R.string.btn_reserve);
                                    btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
                                } else if (action.equals(mContext.getString(R.string.btn_renew))) {
                                    // Every element of "result" is read and each overwrites
                                    // due_date, so the last one is shown. With results A then B,
                                    // the dialog reads "Due Date : B".
                                    JsonArray jsonArray = jsonObject.getAsJsonArray("result");
                                    String due_date = "";
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JsonObject obj = jsonArray.get(i).getAsJsonObject();
                                        due_date = obj.get("due_date").getAsString();
                                    }

                                    ProgressDialogBase.showDialog(mContext, "Due Date : " + due_date, mContext.getString(R.string.app_ok));

                                    btnAction.setText(R.string.btn_renew);
                                    btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));

                                }

                            } else {
                                // A non-success status is parsed as ErrorRequest and its msg is
                                // shown to the user.
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(mContext, errorRequest.getMsg(), mContext.getString(R.string.app_ok));

                            }
                        } else {
                            if (!MyApplication.isInternetAvailable(mContext))
                                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                            else
                                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                        }
                    }
                });
    }

    /**
     * Maps a copy-row button label to a request. Reserve and renew are sent at once. Cancel
     * reservation asks for confirmation first. Any other label does nothing.
     */
    @Override
    public void onViewButtonClick(final int position, final List<Detail.ResultBean.CopyListBean> copyList, final String action, final Button btnAction, final String type) {
        // position indexes the copy list the copy row was built from.
        String copy_aid = copyList.get(position).getCopy_aid();
        final Observable<Response<Object>> observable;
        // The reservation-complete dialog opens only once the request succeeds.
        if (action.equals(mContext.getString(R.string.btn_reserve))) {
            // The device id goes into the apiKey argument, and the Token authenticates the
            // request.
            observable = ReserveBook("android", MyApplication.findDeviceID(mContext), Token, type, copy_aid);
        } else if (action.equals(mContext.getString(R.string.btn_cancel_reserve))) {
            // The cancel request is built and sent inside the positive callback. Negative and
            // outside-tap handlers do nothing, and cancelable(false) keeps the dialog open until a
            // button is pressed.
            new MaterialDialog.Builder(mContext)
                    .title(R.string.txt_confirm_cancel_reservation)
                    .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                    .theme(Theme.LIGHT)
                    .content(mContext.getString(R.string.txt_content_cancel_resver))
                    .positiveText(R.string.txt_confirm)
                    .negativeText(R.string.txt_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Observable<Response<Object>> observable = CancelReserveBook("android", MyApplication.findDeviceID(mContext), Token, type, copy_aid);
                            FeedData(observable, mContext.getString(R.string.btn_cancel_reserve), btnAction);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).cancelable(false)
                    .build().show();
            // Returns here because the request, if any, is sent from the dialog callback.
            return;
        } else if (action.equals(mContext.getString(R.string.btn_renew))) {
            observable = Renew("android", MyApplication.findDeviceID(mContext), Token, type, copy_aid);
        } else {
            return;
        }
        FeedData(observable, action, btnAction);
    }

    /**
     * Opens the copy information screen with title, shelf location and the user's queue position
     * for the tapped copy.
     */
    @Override
    public void onViewButtonMoreClick(int position, List<Detail.ResultBean.CopyListBean> copyList, LinearLayout llError) {
        Intent intent = new Intent(mContext, CopyLnformationActivity.class);
        // Title is set by setupDetail. Until that row has been bound it is null, and the
        // concatenation then starts with the text "null".
        intent.putExtra("TitleCopy", Title + copyList.get(position).getCopy_title());
        intent.putExtra("Location", copyList.get(position).getCopy_shelf_location_name());
        intent.putExtra("Queue", copyList.get(position).getShelf_available().getMy_queue());
        mContext.startActivity(intent);

    }

    /**
     * Stops audio for callers outside the adapter. Any exception is printed and swallowed, so
     * callers need no handling.
     */
    public void stopMedia() {
        try {
            if (exoPlayer != null) {
                if (isPlaying) {
                    exoPlayer.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by prepareExoPlayerFromURL for every new track. It stays null until a track URL has
     * been prepared, which the voice handlers check before playing.
     */
    private SimpleExoPlayer exoPlayer;

    /**
     * Resets the playlist row and bottom bar to the idle state: play icons and the no-file label.
     * Needs the playlist row to have been bound, since it writes to playlistViewHolder.
     */
    public void stopPlay() {
        if (exoPlayer != null) {
            if (isPlaying) {
                exoPlayer.stop();
            }
        }
        playlistViewHolder.playButton.setImageResource(R.drawable.ic_play);
        playlistViewHolder.playButton.setContentDescription(mContext.getString(R.string.ic_play_audio));
        bt_play_buttom.setImageResource(R.drawable.ic_play);
        bt_play_buttom.setContentDescription(mContext.getString(R.string.ic_play_audio));
        playlistViewHolder.selectedfile.setText(mContext.getString(R.string.no_file_audio));
        selectedfile_buttom.setText(mContext.getString(R.string.no_file_audio));
        selectedfile_buttom.setContentDescription(mContext.getString(R.string.no_file_audio));
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + mContext.getString(R.string.no_file_audio));
        isStarted = false;
    }


    private boolean isStarted = true;

    /**
     * The volume bar controls the music stream and is set from that stream's current and maximum
     * values.
     */
    private void initControls() {
        final AudioManager audioManager;
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        playlistViewHolder.volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        playlistViewHolder.volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        playlistViewHolder.volumeSeekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                        // From API 23 on, changing the volume can throw while Do Not Disturb
                        // access is not granted. In that case the user is sent to the
                        // notification-policy settings screen instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC,
                                        progress,
                                        0);
                            } catch (Exception e) {
                                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            }
                        } else {
                            // Before API 23 the volume is set directly without the try block. Flag
                            // 0 asks for no volume UI.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    progress,
                                    0);
                        }
                    }
                });
    }

    /**
     * Drives the once-per-second progress updates started by setProgress. A Handler built this way
     * uses the looper of the thread that constructs the adapter.
     */
    private Handler handler = new Handler();

    /**
     * Re-attaches every player control listener. It is called after each prepare, and
     * setOnClickListener replaces rather than adds listeners, so repeated calls do not pile up
     * handlers.
     */
    private void initMediaControls() {
        playlistViewHolder.playButton.requestFocus();
        playlistViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the row's play button reveals the bottom bar. The bottom play button is
                // already inside that bar.
                linear_audio_buttom.setVisibility(View.VISIBLE);

                setPlayPause(!isPlaying);


            }
        });
        bt_play_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPlayPause(!isPlaying);
            }
        });
        // Plays the next track of the active queue while item is below its size. Otherwise it
        // moves to the next playlist. Example with a 2-track queue: item 1 plays track 1. Item 2
        // advances position_list and calls addPlayMediaList.
        bt_next_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (voice_male) {
                    if (item < playMediaList_male.size()) {
                        if (position_list < 0) {
                            position_list = 0;
                        }
                        playSong(playMediaList_male);
                        return;
                    } else {
                        position_list++;
                        if (position_list < playlistArr.size()) {
                            addPlayMediaList();
                            return;
                        }
                    }
                } else {
                    if (item < playMediaList_female.size()) {
                        if (position_list < 0) {
                            position_list = 0;
                        }
                        playSong(playMediaList_female);
                        return;
                    } else {
                        position_list++;
                        if (position_list < playlistArr.size()) {
                            addPlayMediaList();
                            return;
                        }
                    }
                }

                // Reached only when no later playlist exists. position_list is stepped back onto
                // the last playlist, playback stops, and next is disabled until playSong enables
                // it again.
                position_list--;
                stopPlay();
                item = 0;
                bt_next_buttom.setClickable(false);
                bt_next_buttom.setImageResource(R.drawable.ic_next);
            }
        });
        bt_prev_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When item is 0, prev replays from the current queue. Otherwise it moves to the
                // previous playlist and, below index 0, stays on the first one, stops playback and
                // disables prev.
                if (voice_male) {
                    if (item == 0) {
                        if (position_list < playMediaList_male.size()) {
                            playSong(playMediaList_male);
                            return;
                        }
                    } else {
                        position_list--;
                        if (position_list >= 0) {
                            addPlayMediaList();
                            return;
                        }
                        position_list++;
                        stopPlay();
                        item = 0;
                        bt_prev_buttom.setClickable(false);
                        bt_prev_buttom.setImageResource(R.drawable.ic_prev);
                        return;
                    }
                } else {
                    if (item == 0) {
                        if (position_list < playMediaList_female.size()) {
                            playSong(playMediaList_female);
                            return;
                        }
                    } else {
                        position_list--;
                        if (position_list >= 0) {
                            addPlayMediaList();
                            return;
                        }
                        position_list++;
                        stopPlay();
                        item = 0;
                        bt_prev_buttom.setClickable(false);
                        bt_prev_buttom.setImageResource(R.drawable.ic_prev);
                        return;
                    }

                }
                int pos = position_list;
                int item_size = playlistArr.size();
                // Reached when item is 0 and the current-queue branch did not play. The search
                // moves back one playlist and addListGentle keeps moving backwards past playlists
                // that lack the active voice.
                position_list--;
                addListGentle();

            }
        });

        // Lowers speed by 0.25 unless it is already 0.25. From 1.0 the steps are 0.75, 0.5 and
        // 0.25. The new value is applied to the player and both speed labels at once.
        playlistViewHolder.bt_speed_slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Comparing toString against "0.25" works because 0.25 steps are exact in binary
                // floating point, so repeated subtraction lands on 0.25 exactly.
                if (!selectedSpeed.toString().equals("0.25")) {
                    selectedSpeed = selectedSpeed - (float) 0.25;
                }
                // The button's accessibility description is a fixed prefix followed by the speed
                // just set.
                playlistViewHolder.bt_speed_slow.setContentDescription("ความเร็ว" + selectedSpeed.toString());
                changeplayerSpeed(selectedSpeed);
            }
        });
        playlistViewHolder.bt_speed_fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Raises speed by 0.25 up to 10.0. Starting from 1.0, 36 taps reach the cap.
                if (!selectedSpeed.toString().equals("10.0")) {
                    selectedSpeed = selectedSpeed + (float) 0.25;
                }
                playlistViewHolder.bt_speed_fast.setContentDescription("ความเร็ว" + selectedSpeed.toString());
                changeplayerSpeed(selectedSpeed);
            }
        });
        // The bottom-bar speed texts repeat the row buttons' steps, without updating a content
        // description.
        txt_speed_slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selectedSpeed.toString().equals("0.25")) {
                    selectedSpeed = selectedSpeed - (float) 0.25;
                }
                changeplayerSpeed(selectedSpeed);
            }
        });
        txt_speed_fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selectedSpeed.toString().equals("10.0")) {
                    selectedSpeed = selectedSpeed + (float) 0.25;
                }
                changeplayerSpeed(selectedSpeed);
            }
        });
        playlistViewHolder.seekbar.requestFocus();
        seekbar.requestFocus();
        // The seek bars work in seconds and the player in milliseconds. Dragging to 90 seeks to
        // 90000 ms. Changes not made by the user are ignored, so progress updates from setProgress
        // do not seek.
        playlistViewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                exoPlayer.seekTo(progress * 1000);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                exoPlayer.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Max is set in seconds from the player's duration. setProgress sets it again once the
        // player reports READY and the duration is known.
        playlistViewHolder.seekbar.setMax(0);
        playlistViewHolder.seekbar.setMax((int) exoPlayer.getDuration() / 1000);
        seekbar.setMax(0);
        seekbar.setMax((int) exoPlayer.getDuration() / 1000);

    }

    /**
     * Rebuilds both voice queues for playlistArr[position_list] and plays the active voice's queue
     * from its first track. If that voice has no files in the playlist, it moves forward until one
     * does or the list ends.
     */
    public void addPlayMediaList() {
        if (exoPlayer != null) {
            if (isPlaying) {
                exoPlayer.stop();
            }
        }
        playMediaList_female.clear();
        playMediaList_male.clear();

        // position_list must be below both sizes. With 3 playlists of 2 files each, audioList has
        // 6 entries and playlistArr has 3, so the playlist count is the effective bound.
        if (position_list < audioList.size() && position_list < playlistArr.size()) {
            for (int j = 0; j < audioList.size(); j++) {
                String aid_playlist = playlistArr.get(position_list).getmAide();
                String aid_playlist_audiolist = audioList.get(j).getmAidPlaylist();
                // A file joins the queues when its playlist aid equals the current playlist's aid.
                // The file order within each queue follows audioList.
                if (aid_playlist.equals(aid_playlist_audiolist)) {
                    String url = audioList.get(j).getmUrl();
                    String audio_aid_playlist = audioList.get(j).getmAidPlaylist();
                    String title = audioList.get(j).getmTitle();
                    String time = audioList.get(j).getmTimeAudio();
                    String type_voice = audioList.get(j).getmType();
                    String audio_book_aid = audioList.get(j).getmBookFileAid();
                    // Type "f" marks a female recording. Every other value, including an empty
                    // one, goes to the male queue.
                    if (type_voice.equals("f")) {
                        playMediaList_female.add(new Audio(url, audio_aid_playlist, title, time, type_voice, audio_book_aid));
                    } else {
                        playMediaList_male.add(new Audio(url, audio_aid_playlist, title, time, type_voice, audio_book_aid));
                    }
                }
            }

            // Each rebuilt queue starts from its first track.
            item = 0;

            playlistViewHolder.spinner.setVisibility(View.GONE);

            // Example with male voice at position 0: if playlist 0 has only female files,
            // position_list becomes 1 and the method calls itself. Playlist 1's male queue then
            // plays.
            if (voice_male) {
                if (playMediaList_male.isEmpty()) {
                    // no male voice in this playlist, try the next one
                    position_list++;
                    addPlayMediaList();
                    return;
                } else {
                    if (playMediaList_male.size() != 0) {
                        playSong(playMediaList_male);
                        return;
                    }
                    position_list++;
                    addPlayMediaList();
                    return;
                }
            } else {
                if (playMediaList_female.isEmpty()) {
                    // no female voice in this playlist, try the next one
                    position_list++;
                    addPlayMediaList();
                    return;

                } else {
                    if (playMediaList_female.size() != 0) {
                        playSong(playMediaList_female);
                        return;
                    }
                    position_list++;
                    addPlayMediaList();
                }
            }

        } else {

            // Past the last playlist: playback stops, item resets, and next and both play buttons
            // are disabled. Every visible row loses its background before the last reached row is
            // greyed.
            stopPlay();
            item = 0;
            bt_next_buttom.setClickable(false);
            bt_next_buttom.setImageResource(R.drawable.ic_next);
            playlistViewHolder.playButton.setClickable(false);
            bt_play_buttom.setClickable(false);

            for (int j = 0; j < playlistViewHolder.list.getChildCount(); j++) {
                if (playlistViewHolder.list.getChildAt(j) != null) {
                    playlistViewHolder.list.getChildAt(j).setBackgroundColor(0);
                    playlistViewHolder.list.invalidate();
                }
            }
            // The row just before position_list is marked grey because position_list was advanced
            // past the last playlist that was reached. It is looked up by adapter position and
            // skipped while it is not laid out.
            highlightPlaylistRow(position_list - 1, R.color.colorGrey_7);

        }
    }

    /**
     * Backwards counterpart of addPlayMediaList. It rebuilds the queues for
     * playlistArr[position_list] and, when the active voice has no files, steps back a playlist at
     * a time. It does not stop the player itself, because playSong stops it before preparing the
     * next track.
     */
    public void addListGentle() {
        playMediaList_female.clear();
        playMediaList_male.clear();

        // Lower and upper bounds are checked here. Callers lower position_list before calling, and
        // the recursion lowers it again.
        if (position_list >= 0 && position_list < audioList.size() && position_list < playlistArr.size()) {
            for (int j = 0; j < audioList.size(); j++) {
                String aid_playlist = playlistArr.get(position_list).getmAide();
                String aid_playlist_audiolist = audioList.get(j).getmAidPlaylist();
                if (aid_playlist.equals(aid_playlist_audiolist)) {
                    String url = audioList.get(j).getmUrl();
                    String audio_aid_playlist = audioList.get(j).getmAidPlaylist();
                    String title = audioList.get(j).getmTitle();
                    String time = audioList.get(j).getmTimeAudio();
                    String type_voice = audioList.get(j).getmType();
                    String audio_book_aid = audioList.get(j).getmBookFileAid();
                    if (type_voice.equals("f")) {
                        playMediaList_female.add(new Audio(url, audio_aid_playlist, title, time, type_voice, audio_book_aid));
                    } else {
                        playMediaList_male.add(new Audio(url, audio_aid_playlist, title, time, type_voice, audio_book_aid));
                    }
                }
            }

            item = 0;

            playlistViewHolder.spinner.setVisibility(View.GONE);

            // Example with male voice at position 2: if playlist 2 is female-only, the method
            // retries at 1 and then at 0. Below 0 the else branch runs.
            if (voice_male) {
                if (playMediaList_male.isEmpty()) {
                    // no male voice in this playlist, try the previous one
                    position_list--;
                    addListGentle();
                    return;
                } else {
                    if (playMediaList_male.size() != 0) {
                        playSong(playMediaList_male);
                        return;
                    }
                    position_list--;
                    addListGentle();
                    return;
                }
            } else {
                if (playMediaList_female.isEmpty()) {
                    // no female voice in this playlist, try the previous one
                    position_list--;
                    addListGentle();
                    return;

                } else {
                    if (playMediaList_female.size() != 0) {
                        playSong(playMediaList_female);
                        return;
                    }
                    position_list--;
                    addListGentle();
                }
            }

        } else {

            // No earlier playlist has the active voice. Playback stops, prev and both play buttons
            // are disabled, and all visible row backgrounds are cleared.
            stopPlay();
            item = 0;
            bt_prev_buttom.setClickable(false);
            bt_prev_buttom.setImageResource(R.drawable.ic_prev);
            playlistViewHolder.playButton.setClickable(false);
            bt_play_buttom.setClickable(false);

            for (int j = 0; j < playlistViewHolder.list.getChildCount(); j++) {
                if (playlistViewHolder.list.getChildAt(j) != null) {
                    playlistViewHolder.list.getChildAt(j).setBackgroundColor(0);
                    playlistViewHolder.list.invalidate();
                }
            }
            // position_list is clamped to 0 so later next or prev presses start from a valid
            // index.
            position_list = Math.max(position_list, 0);
            highlightPlaylistRow(position_list - 1, R.color.colorGrey_7);

        }
    }

    /**
     * Prepares the first track of the current playlist without starting it. It fills both queues,
     * sets titles and duration, creates the player, and attaches the controls. Playback starts
     * only when setPlayPause(true) runs.
     */
    public void initial() {
        playMediaList_female.clear();
        playMediaList_male.clear();
        // The guard compares a playlist index with the audio count. setupPlaylist calls this
        // method only when audioList is non-empty.
        if (position_list < audioList.size()) {
            for (int j = 0; j < audioList.size(); j++) {
                String aid_playlist = playlistArr.get(position_list).getmAide();
                String aid_playlist_audiolist = audioList.get(j).getmAidPlaylist();
                if (aid_playlist.equals(aid_playlist_audiolist)) {
                    String url = audioList.get(j).getmUrl();
                    String audio_aid_playlist = audioList.get(j).getmAidPlaylist();
                    String title = audioList.get(j).getmTitle();
                    String time = audioList.get(j).getmTimeAudio();
                    String type_voice = audioList.get(j).getmType();
                    String audio_book_aid = audioList.get(j).getmBookFileAid();
                    if (type_voice.equals("f")) {
                        playMediaList_female.add(new Audio(url, audio_aid_playlist, title, time, type_voice, audio_book_aid));
                    } else {
                        playMediaList_male.add(new Audio(url, audio_aid_playlist, title, time, type_voice, audio_book_aid));
                    }
                }
            }
        }
        //play media file
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + playlistArr.get(position_list).getmTitle());
        // playlistArr[position_list] is read without a bounds check, so position_list must already
        // be a valid playlist index.
        playlistViewHolder.selectedfile.setText(playlistArr.get(position_list).getmTitle());
        playlistViewHolder.seekbar.setProgress(0);
        seekbar.setProgress(0);
        selectedfile_buttom.setText(playlistArr.get(position_list).getmTitle());
        selectedfile_buttom.setContentDescription(playlistArr.get(position_list).getmTitle());
        Uri music_url = null;

        // An empty queue for the active voice calls stopPlay and leaves music_url null, so no
        // player is created. Here only the female URL gets "?raw=true", while playSong appends it
        // for both voices.
        if (voice_male) {
            if (playMediaList_male.size() == 0 || playMediaList_male.isEmpty()) {
                stopPlay();
            } else {
                music_url = Uri.parse(playMediaList_male.get(item).getmUrl());
                playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration) + " " + playMediaList_male.get(item).getmTimeAudio() + " " + mContext.getString(R.string.txt_minute));
            }
        } else {
            if (playMediaList_female.size() == 0 || playMediaList_female.isEmpty()) {
                stopPlay();
            } else {
                music_url = Uri.parse(playMediaList_female.get(item).getmUrl() + "?raw=true");
                playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration) + " " + playMediaList_female.get(item).getmTimeAudio() + " " + mContext.getString(R.string.txt_minute));
            }
        }
        playlistViewHolder.seekbar.setProgress(0);
        seekbar.setProgress(0);

        // Player and control listeners are set up only when a track exists. Otherwise exoPlayer
        // keeps its previous value, possibly null.
        if (music_url != null) {
            prepareExoPlayerFromURL(music_url);
            initMediaControls();

        }
        if (exoPlayer != null) {
            if (isPlaying) {
                setProgress();
            }
        }
    }

    /**
     * Starts media[item] and refreshes every control around it. item must be below media.size(),
     * which each caller checks or ensures by resetting item on a non-empty queue. The track starts
     * only when a player already exists, and otherwise just the UI is updated.
     */
    private void playSong(ArrayList<Audio> media) {
        linear_audio_buttom.setVisibility(View.VISIBLE);
        // Re-enables the buttons that the end-of-list branches disable.
        playlistViewHolder.playButton.setClickable(true);
        bt_play_buttom.setClickable(true);
        bt_next_buttom.setClickable(true);
        bt_next_buttom.setImageResource(R.drawable.ic_next);
        bt_prev_buttom.setClickable(true);
        bt_prev_buttom.setImageResource(R.drawable.ic_prev);
        // Clears every visible row before the current one is highlighted, so only one row stays
        // marked.
        for (int j = 0; j < playlistViewHolder.list.getChildCount(); j++) {
            if (playlistViewHolder.list.getChildAt(j) != null) {
                playlistViewHolder.list.getChildAt(j).setBackgroundColor(0);
                playlistViewHolder.list.invalidate();
            }
        }
        // The row is looked up by adapter position and is highlighted only while it is laid out.
        highlightPlaylistRow(position_list, R.color.colorMainDark);
        //play media file
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + playlistArr.get(position_list).getmTitle());
        playlistViewHolder.selectedfile.setText(playlistArr.get(position_list).getmTitle());
        selectedfile_buttom.setText(playlistArr.get(position_list).getmTitle());
        selectedfile_buttom.setContentDescription(playlistArr.get(position_list).getmTitle());

        // Every track gets a fresh player from prepareExoPlayerFromURL. "?raw=true" is appended to
        // the URL before preparing.
        if (exoPlayer != null) {
            if (isPlaying) {
                exoPlayer.stop();
            }
            playlistViewHolder.spinner.setVisibility(View.GONE);
            playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration) + " " + media.get(item).getmTimeAudio() + " " + mContext.getString(R.string.txt_minute));
            playlistViewHolder.seekbar.setMax(player.getDuration());
            seekbar.setMax(player.getDuration());
            prepareExoPlayerFromURL(Uri.parse(media.get(item).getmUrl() + "?raw=true"));
            // The new player starts at normal speed, so the chosen speed is applied again after
            // each prepare.
            changeplayerSpeed(selectedSpeed);
            initMediaControls();
            // isPlaying is forced to false so setPlayPause(!isPlaying) always starts playback,
            // even if the previous track was playing.
            isPlaying = false;
            setPlayPause(!isPlaying);
            isStarted = true;
            // setPlayPause(true) above increments item. Each call therefore advances item by one
            // past the index it started from, and the end-of-track and next handlers compare
            // this count against the queue size.
        }
    }

    /**
     * Colours the row at adapter position pos. Nothing happens when the list has no layout manager
     * or the row is not currently laid out.
     */
    private void highlightPlaylistRow(int pos, int colorRes) {
        RecyclerView.LayoutManager layoutManager = playlistViewHolder.list.getLayoutManager();
        View row = layoutManager != null ? layoutManager.findViewByPosition(pos) : null;
        if (row != null) {
            row.setBackgroundColor(mContext.getResources().getColor(colorRes));
        }
    }

    /**
     * Shows the speed on both labels as text such as "1.25x". On API 23 and above it also sets it
     * on the player through a new PlaybackParams. Below API 23 only the labels change.
     */
    private void changeplayerSpeed(float speed) {
        String screen_speed = Float.toString(speed);
        playlistViewHolder.txt_speed.setText(screen_speed + "x");
        txt_speed.setText(screen_speed + "x");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams myPlayBackParams;

            if (isPlaying) {
                myPlayBackParams = new PlaybackParams();
            } else {
                myPlayBackParams = new PlaybackParams();
            }

            myPlayBackParams.setSpeed(speed);
            // The speed is set on exoPlayer, so this method needs the player to exist.
            exoPlayer.setPlaybackParams(myPlayBackParams);
        }
    }

    private static final int UPDATE_FREQUENCY = 500;
    private static final int STEP_VALUE = 4000;
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
        }
    };

    /**
     * Only the state callback acts. The others just log. Track end drives automatic advance, and
     * READY refreshes the seek bars now that the duration is known.
     */
    private Player.EventListener eventListener = new Player.EventListener() {
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            Log.i(TAG, "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i(TAG, "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i(TAG, "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(TAG, "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady)
                    + " playbackState = " + playbackState);
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Log.i(TAG, "Playback buffering!");
                    break;
                // Automatic advance after a track: while the queue has tracks left, the next one
                // plays. Otherwise the next playlist is tried, and playback stops after the last
                // one. Example with a 2-track queue: ending with item 1 plays track 1, and ending
                // with item 2 moves to the next playlist.
                case Player.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    // item 0 means no queue track was started since the last reset, so the end of
                    // playback just resets the controls.
                    if (item == 0) {
                        stopPlay();
                        return;
                    }
                    if (voice_male) {
                        if (item < playMediaList_male.size()) {
                            playSong(playMediaList_male);
                        } else {
                            position_list++;
                            if (position_list >= playlistArr.size()) {
                                stopPlay();
                                return;
                            }
                            addPlayMediaList();
                        }
                    } else {
                        if (item < playMediaList_female.size()) {
                            playSong(playMediaList_female);
                        } else {
                            position_list++;
                            if (position_list >= playlistArr.size()) {
                                stopPlay();
                                return;
                            }
                            addPlayMediaList();
                        }
                    }
                    return;
                // Called once the player has loaded the source. setProgress now reads a real
                // duration for the seek bars and time labels.
                case Player.STATE_READY:
                    long pos = exoPlayer.getCurrentPosition();
                    Log.i(TAG, "ExoPlayer ready! pos: " + pos
                            + " max: " + stringForTime((int) exoPlayer.getDuration()));
                    setProgress();
                    break;
                case Player.STATE_IDLE:
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i(TAG, "onPlaybackError: " + error.getMessage());
        }

        public void onPositionDiscontinuity() {
            Log.i(TAG, "onPositionDiscontinuity");
        }
    };

    /**
     * Builds a player for one URL with default track selection and buffering. The event listener
     * is attached before prepare so no state change is missed.
     */
    private void prepareExoPlayerFromURL(Uri uri) {


        TrackSelector trackSelector = new DefaultTrackSelector();

        LoadControl loadControl = new DefaultLoadControl();
        // The previous player is detached and released first, so only one player and one listener
        // exist at a time.
        if (exoPlayer != null) {
            exoPlayer.removeListener(eventListener);
            exoPlayer.release();
        }
        exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector, loadControl);
        // Loads over the network or from local URIs using a fixed user-agent string, with no
        // bandwidth meter.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "exoplayer2example"), null);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource audioSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

        exoPlayer.addListener(eventListener);
        // The player is prepared with playWhenReady at its default of false. Sound starts only
        // after setPlayPause(true).
        exoPlayer.prepare(audioSource);
    }

    /**
     * Switches playback on or off and updates both play buttons. Pausing snaps the seek bars to
     * the current second. Starting highlights the playlist row and starts the progress loop.
     */
    private void setPlayPause(boolean play) {
        isPlaying = play;

        exoPlayer.setPlayWhenReady(isPlaying);

        if (!isPlaying) {
            // Position in seconds to match the seek bar scale: 75400 ms gives 75.
            int i = (int) exoPlayer.getCurrentPosition() / 1000;
            playlistViewHolder.seekbar.setProgress(i);
            seekbar.setProgress(i);

            handler.removeCallbacks(updateProgressRunnable);
            playlistViewHolder.playButton.setImageResource(R.drawable.ic_play);
            playlistViewHolder.playButton.setContentDescription(mContext.getString(R.string.ic_play_audio));

            bt_play_buttom.setImageResource(R.drawable.ic_play);
            bt_play_buttom.setContentDescription(mContext.getString(R.string.ic_play_audio));
        } else {
            // item advances every time playback is switched on, including a resume after a pause.
            // The queue logic reads it as the index of the next track.
            isStarted = true;
            item++;
            playlistViewHolder.playButton.setImageResource(R.drawable.ic_pause);
            playlistViewHolder.playButton.setContentDescription(mContext.getString(R.string.ic_pause_audio));

            bt_play_buttom.setImageResource(R.drawable.ic_pause);
            bt_play_buttom.setContentDescription(mContext.getString(R.string.ic_pause_audio));


            // Highlighting looks row position_list up by adapter position and skips it while the
            // row is not laid out.
            highlightPlaylistRow(position_list, R.color.colorMainDark);

            setProgress();

        }
    }

    /**
     * Sets both seek bars and all time labels from the player, then starts a loop that refreshes
     * them every second while isPlaying is true.
     */
    private void setProgress() {

        playlistViewHolder.seekbar.setProgress(0);
        playlistViewHolder.seekbar.setMax((int) exoPlayer.getDuration() / 1000);

        playlistViewHolder.txt_showtime.setText(stringForTime((int) exoPlayer.getDuration()) + "/" + stringForTime((int) exoPlayer.getCurrentPosition()));

        seekbar.setProgress(0);
        seekbar.setMax((int) exoPlayer.getDuration() / 1000);

        currentPosition.setText(stringForTime((int) exoPlayer.getCurrentPosition()));
        totalDuration.setText(stringForTime((int) exoPlayer.getDuration()));

        if (handler == null) handler = new Handler();
        //make sure you update seekbar on ui thread
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Each tick reschedules itself one second later while playing. Once isPlaying is
                // false, the next tick only writes the current position and stops rescheduling, so
                // pausing ends the loop without removing it.
                if (exoPlayer != null && isPlaying) {
                    playlistViewHolder.seekbar.setMax((int) exoPlayer.getDuration() / 1000);
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    playlistViewHolder.seekbar.setProgress(mCurrentPosition);
                    playlistViewHolder.txt_showtime.setText(stringForTime((int) exoPlayer.getDuration()) + "/" + stringForTime((int) exoPlayer.getCurrentPosition()));

                    seekbar.setMax((int) exoPlayer.getDuration() / 1000);
                    seekbar.setProgress(mCurrentPosition);

                    currentPosition.setText(stringForTime((int) exoPlayer.getCurrentPosition()));
                    totalDuration.setText(stringForTime((int) exoPlayer.getDuration()));
                    handler.postDelayed(this, 1000);
                } else {
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    playlistViewHolder.seekbar.setProgress(mCurrentPosition);

                    seekbar.setProgress(mCurrentPosition);
                }
            }
        });

    }

    /**
     * Formats milliseconds as m:ss-style text: 65000 gives "01:05" and 3725000 gives "1:02:05".
     * Hours show only when non-zero, and minutes wrap at 60 because hours carry the rest.
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Opens the preview screen with every cached cover path so it can page through all of them. A
     * null list is ignored.
     */
    @Override
    public void itemClicked(View view, int position, ArrayList<String> list) {
        if (list != null) {
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("covers", list);
            mContext.startActivity(intent);
        }
    }

    /**
     * Row tap on the playlist: restarts from the first track of the tapped playlist. If that
     * playlist lacks the active voice, addPlayMediaList moves forward to the next one that has it.
     */
    @Override
    public void itemClickedAudioList(View view, int pos, ArrayList<Bookfile> list_head, TextView txt_title) {
        item = 0;
        position_list = pos;
        for (int j = 0; j < playlistViewHolder.list.getChildCount(); j++) {
            if (playlistViewHolder.list.getChildAt(j) != null) {
                playlistViewHolder.list.getChildAt(j).setBackgroundColor(0);
                playlistViewHolder.list.invalidate();
            }
        }
        // pos is used as an adapter position to find the tapped row.
        highlightPlaylistRow(position_list, R.color.colorMainDark);
        // Keeps the tapped row's title view. The rest of the shown code does not read it.
        txt_title_audio_list = txt_title;
        addPlayMediaList();

    }

}
