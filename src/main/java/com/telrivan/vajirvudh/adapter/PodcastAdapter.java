/*
 * Builds a vertical list of sections where each item's type picks a layout, a holder and a nested
 * horizontal adapter, and this adapter is the click listener for every nested adapter. Clicks open
 * StationsActivity or StationDetailActivity with ids as extras. FeedStationDetail fetches one
 * station's detail off the main thread and shows a progress dialog while it waits. On success it
 * hands the raw JSON to StationDetailActivity; on failure it shows a message dialog, and a timeout
 * offers a retry that calls FeedStationDetail again. The token and language it uses are the ones
 * onCreateViewHolder last read from preferences.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.StationDetailActivity;
import com.telrivan.vajirvudh.activity.StationsActivity;
import com.telrivan.vajirvudh.banner.view.indicator.CirclePageIndicator;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.CategoriesPodcastViewHolder;
import com.telrivan.vajirvudh.holder.NewEpisodesListViewHolder;
import com.telrivan.vajirvudh.holder.NewsListViewHolder;
import com.telrivan.vajirvudh.holder.ReleasesStationsViewHolder;
import com.telrivan.vajirvudh.json.BannerData;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.CategoriesPodcastItem;
import com.telrivan.vajirvudh.model.EpisodesReleasesItem;
import com.telrivan.vajirvudh.model.FeaturedStationsItem;
import com.telrivan.vajirvudh.model.StationReleasesItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each setup method passes this adapter as the listener of the nested adapter it creates, so
 * clicks in any section come back to the overrides below.
 */
public class PodcastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageAdapter_new_Categories_podcast.OnItemClickListenerCategories, FeaturedStationsImageAdapter.OnItemClickListener, StationImageAdapter.OnItemClickListener, EpisodesImageAdapter.OnItemClickListener {
    private FragmentActivity mActivity;
    private CirclePageIndicator circlePageIndicator;
    private List<BannerData> list = new ArrayList<>();
    /**
     * Rows in display order; each item's getType() value is used directly as the RecyclerView view
     * type.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    /**
     * Token and language are refreshed from preferences on every onCreateViewHolder call, so they
     * hold empty or stale values until a holder has been created. station_aid keeps the id of the
     * last FeedStationDetail call so the retry dialog can repeat it.
     */
    String typeDetail, station_aid, Token, language, Parent_aidDetail;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onCategoriesClick(String category_aid, String category_name);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PodcastAdapter(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // These preference reads run each time a holder is created, not once per adapter.
        MySharedPreferences prefs = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        // Only the view types 2, 0, 24 and 25 have a layout here.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_releases_stations, parent, false);
            viewHolder = new ReleasesStationsViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_categories_horizontal, parent, false);
            viewHolder = new CategoriesPodcastViewHolder(view);
        } else if (viewType == 24) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_releases_feed, parent, false);
            viewHolder = new NewsListViewHolder(view);
        } else if (viewType == 25) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_new_episodes, parent, false);
            viewHolder = new NewEpisodesListViewHolder(view);
        } else {
            // Any other type fails at once, and the message carries the number; for example, type
            // 7 gives "View Type 7 doesn't match ...".
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // The type must be one of the four values handled in onCreateViewHolder, or holder
        // creation throws.
        return orderDetailItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each cast assumes the item class matches its type. Type 2 must be a
        // FeaturedStationsItem, 0 a CategoriesPodcastItem, 24 a StationReleasesItem and 25 an
        // EpisodesReleasesItem, or a ClassCastException follows.
        final BaseElibraryItem item = orderDetailItemList.get(position);
        if (holder instanceof ReleasesStationsViewHolder) {
            setupFeaturedStations((ReleasesStationsViewHolder) holder, (FeaturedStationsItem) item);
        } else if (holder instanceof CategoriesPodcastViewHolder) {
            setupCategories((CategoriesPodcastViewHolder) holder, (CategoriesPodcastItem) item);
        } else if (holder instanceof NewsListViewHolder) {
            setupStation((NewsListViewHolder) holder, (StationReleasesItem) item);
        } else if (holder instanceof NewEpisodesListViewHolder) {
            setupNewEpisodes((NewEpisodesListViewHolder) holder, (EpisodesReleasesItem) item);
        }

    }

    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    private void setupCategories(CategoriesPodcastViewHolder holder, CategoriesPodcastItem item) {
        // A new nested adapter is built on every bind, so a recycled holder always shows the
        // current item's list.
        ImageAdapter_new_Categories_podcast itemListDataAdapter = new ImageAdapter_new_Categories_podcast(mActivity, item.getResultBeen());
        holder.recyclerViewCategories.setAdapter(itemListDataAdapter);
        itemListDataAdapter.setOnItemClickListener(this);

    }

    private void setupFeaturedStations(ReleasesStationsViewHolder holder, FeaturedStationsItem item) {
        FeaturedStationsImageAdapter itemListDataAdapter = new FeaturedStationsImageAdapter(mActivity, item.getResultBeen());
        holder.recyclerView.setAdapter(itemListDataAdapter);
        itemListDataAdapter.setOnItemClickListener(this);
    }

    private void setupNewEpisodes(NewEpisodesListViewHolder holder, EpisodesReleasesItem item) {
        // The font is loaded from assets again on each bind.
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(typeface);
        holder.txtTitle.setText(item.getTxtTitle());
        EpisodesImageAdapter itemListDataAdapter = new EpisodesImageAdapter(mActivity, item.getResultBeen());
        holder.recyclerView.setAdapter(itemListDataAdapter);
        itemListDataAdapter.setOnItemClickListener(this);
        // "More" opens the full station list with an empty category id, the same as the stations
        // section does.
        holder.txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, StationsActivity.class);
                intent.putExtra("category_aid", "");
                mActivity.startActivity(intent);

            }
        });
    }

    private void setupStation(NewsListViewHolder holder, StationReleasesItem item) {
        // Same binding pattern as setupNewEpisodes, but with a StationImageAdapter for the nested
        // list.
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(typeface);
        holder.txtTitle.setText(item.getTxtTitle());
        StationImageAdapter itemListDataAdapter = new StationImageAdapter(mActivity, item.getResultBeen());
        holder.recyclerView.setAdapter(itemListDataAdapter);
        itemListDataAdapter.setOnItemClickListener(this);

        holder.txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, StationsActivity.class);
                intent.putExtra("category_aid", "");
                mActivity.startActivity(intent);

            }
        });
    }

    public void setOrderItemList(List<BaseElibraryItem> list) {
        // Keeps the caller's list by reference and triggers no redraw, so later changes to that
        // list show up only after a refresh.
        this.orderDetailItemList = list;
    }

    @Override
    public void onCategoriesClick(String category_name, String category_aid) {
        Intent intent = new Intent(mActivity, StationsActivity.class);
        intent.putExtra("category_aid", category_aid);
        mActivity.startActivity(intent);
    }

    @Override
    public void onFeaturedStationsViewClick(String station_aid) {
        // A featured station opens its detail screen by id; no network call is made here.
        Intent intent = new Intent(mActivity, StationDetailActivity.class);
        intent.putExtra("station_aid", station_aid);
        mActivity.startActivity(intent);
    }


    /**
     * Builds a dialog that cannot be dismissed without pressing the button and stores it in the
     * shared ProgressDialogBase.mDialog. Its positive button repeats the station detail request.
     */
    public void showDialogAgainStationDetail(String app_internet_timeout, String app_ok) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mActivity)
                .typeface(MyApplication.font(mActivity), MyApplication.font(mActivity))
                .title(R.string.app_name)
                .content(app_internet_timeout)
                .cancelable(false)
                .positiveText(app_ok)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The retry uses offset "0", an empty search, and the station_aid and
                        // Token saved in fields from the earlier call.
                        FeedStationDetail("android", MyApplication.findDeviceID(mActivity), "0", "", station_aid, Token);

                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Saving station_aid first lets the timeout dialog retry the same station. The progress dialog
     * is hidden again in both onError and onNext.
     */
    public void FeedStationDetail(String platform, String device_id, String offset, String search, String station_aid, String Token) {
        this.station_aid = station_aid;
        ProgressDialogBase.showProgressDialog(mActivity);
        ApiInterface fdi = ApiClient.getClient(mActivity).create(ApiInterface.class);
        // The request runs on a new thread, while results come back on the main thread so the
        // callbacks can touch dialogs and start activities. Results are sorted by "created_date
        // DESC".
        fdi.getDetailPodcast(platform, offset, search, "created_date DESC", station_aid, Token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The progress dialog is closed before any message dialog opens.
                        ProgressDialogBase.hideProgressDialog();
                        // Only a socket timeout offers a retry. Other errors show one of two fixed
                        // messages, depending on whether the device reports an internet
                        // connection.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainStationDetail(mActivity.getString(R.string.app_internet_timeout), mActivity.getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        ProgressDialogBase.hideProgressDialog();
                        // Only HTTP 200 is parsed; any other code falls through to the same
                        // connectivity-based messages used in onError.
                        if (response.code() == 200) {
                            Gson g = new Gson();
                            // The body is turned into a Gson tree so the status field can be read
                            // without a typed model. Its key and success value both come from
                            // string resources.
                            JsonObject rsp = g.toJsonTree(response.body()).getAsJsonObject();
                            if (rsp.get(mActivity.getString(R.string.check_status)).getAsString().equals(mActivity.getString(R.string.check_success))) {
                                Intent intent = new Intent(mActivity, StationDetailActivity.class);
                                // The whole JSON reply goes as a string extra, together with the
                                // fixed Position value 2.
                                intent.putExtra("StationDetail", rsp.toString());
                                intent.putExtra("Position", 2);
                                mActivity.startActivity(intent);
                            } else {
                                // A non-success status is parsed as an ErrorRequest; the Thai
                                // message is shown when the stored language is "th", and the
                                // default message otherwise.
                                ErrorRequest rsp1 = g.fromJson(rsp, ErrorRequest.class);
                                if (language.equals("th")) {
                                    ProgressDialogBase.showDialog(mActivity, rsp1.getMsg_th(), mActivity.getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(mActivity, rsp1.getMsg(), mActivity.getString(R.string.app_ok));
                                }
                            }
                        } else {
                            new Throwable();
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    @Override
    public void onStationDetailViewClick(String station_aid) {
        // Opens the same screen as a featured station click, with the same extra key.
        Intent intent = new Intent(mActivity, StationDetailActivity.class);
        intent.putExtra("station_aid", station_aid);
        mActivity.startActivity(intent);
    }

    @Override
    public void onEpisodesViewClick(String episode_aid) {
        // The episode id is sent under the key station_aid, the same key the station clicks use.
        Intent intent = new Intent(mActivity, StationDetailActivity.class);
        intent.putExtra("station_aid", episode_aid);
        mActivity.startActivity(intent);
    }
}
