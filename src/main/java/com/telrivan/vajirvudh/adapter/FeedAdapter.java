/*
 * Builds the home feed list, where each row is either a title or a horizontal strip of books, news
 * or episodes. The row kind comes from the item's type code, and each strip gets its own adapter
 * filled from the item's results. This adapter is the click listener for all three strip adapters.
 * News and episode taps open their detail screens directly, while a book tap calls FeedDetail,
 * which fetches the item and opens DetailActivity on success or shows an error or retry dialog
 * otherwise. Token and language are read from preferences when holders are created and are later
 * used by those requests.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.CategoriesActivity;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.NewsActivity;
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.StationDetailActivity;
import com.telrivan.vajirvudh.activity.StationsActivity;
import com.telrivan.vajirvudh.banner.view.indicator.CirclePageIndicator;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.FeedReleasesViewHolder;
import com.telrivan.vajirvudh.holder.NewEpisodesListViewHolder;
import com.telrivan.vajirvudh.holder.NewsListViewHolder;
import com.telrivan.vajirvudh.holder.TitleViewHolder;
import com.telrivan.vajirvudh.json.BannerData;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.EpisodesReleasesItem;
import com.telrivan.vajirvudh.model.NewsReleasesItem;
import com.telrivan.vajirvudh.model.ReleasesItem;
import com.telrivan.vajirvudh.model.TitleItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageAdapter.OnItemClickListener,
        NewsImageAdapter.OnItemClickListener, EpisodesImageAdapter.OnItemClickListener {
    private CirclePageIndicator circlePageIndicator;
    private List<BannerData> list = new ArrayList<>();
    /**
     * Backing rows: the element at each position decides both the view type and the data bound to
     * it, and the whole list is replaced through setOrderItemList.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    private FragmentActivity mActivity;
    /**
     * Token and language are filled in onCreateViewHolder; typeDetail and Parent_aidDetail keep
     * the last book tap so the timeout retry dialog can repeat the same request.
     */
    String Token, typeDetail, Parent_aidDetail,station_aid,language;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds only the most recent detail request; each FeedDetail call overwrites it, so the
     * destroy hook below can cancel just that one.
     */
    private Subscription detailSubscription;

    public FeedAdapter(FragmentActivity mActivity) {
        this.mActivity = mActivity;
        // Tied to the activity lifecycle so that, once the activity is destroyed, a pending detail
        // request stops delivering results and therefore stops starting activities or showing
        // dialogs.
        mActivity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                if (detailSubscription != null) {
                    detailSubscription.unsubscribe();
                }
            }
        });
    }

    private void setupNewEpisodes(NewEpisodesListViewHolder holder, EpisodesReleasesItem holderOrderDetailItem) {
        // The font is loaded from assets on every bind and the child adapter is rebuilt each time,
        // so a recycled holder always shows the new item's results.
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(),mActivity.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(font);
        holder.txtTitle.setText(holderOrderDetailItem.getTxtTitle());
        EpisodesImageAdapter itemRowAdapter = new EpisodesImageAdapter(mActivity, holderOrderDetailItem.getResultBeen());
        holder.recyclerView.setAdapter(itemRowAdapter);
        // Episode taps in the strip come back to onEpisodesViewClick in this class.
        itemRowAdapter.setOnItemClickListener(this);
        holder.txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, StationsActivity.class);
                // The episodes "more" link opens the stations screen with an empty category_aid.
                intent.putExtra("category_aid","");
                mActivity.startActivity(intent);
            }
        });
    }

    private void setupNews(NewsListViewHolder holder, NewsReleasesItem holderOrderDetailItem) {
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(),mActivity.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(font);
        holder.txtTitle.setText(holderOrderDetailItem.getTxtTitle());
        NewsImageAdapter itemRowAdapter = new NewsImageAdapter(mActivity, holderOrderDetailItem.getResultBeen());
        holder.recyclerView.setAdapter(itemRowAdapter);
        // News taps in the strip come back to onNewsDetailViewClick in this class.
        itemRowAdapter.setOnItemClickListener(this);
        holder.txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, NewsActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    private void setupReleases(FeedReleasesViewHolder holder, ReleasesItem holderOrderDetailItem) {
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(),mActivity.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(font);
        holder.txtTitle.setText(holderOrderDetailItem.getTxtTitle());
        ImageAdapter itemRowAdapter = new ImageAdapter(mActivity, holderOrderDetailItem.getResultBeen());
        holder.recyclerView.setAdapter(itemRowAdapter);
        // Book taps in the strip come back to onPositiveViewClick, which starts the detail
        // request.
        itemRowAdapter.setOnItemClickListener(this);
        holder.txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                // The releases "more" link opens the categories screen with fixed extras: title
                // All, aid 3 and position 0.
                intent.putExtra("Title","All");
                intent.putExtra("Aid","3");
                intent.putExtra("Position",0);
                mActivity.startActivity(intent);
            }
        });
    }

    private void setupTitle(TitleViewHolder holder, TitleItem holderOrderDetailItem) {
        holder.txtTitle.setText(holderOrderDetailItem.getTxtTitle());
    }

    /**
     * Sends the detail request off the main thread and handles the reply on the main thread; the
     * progress dialog shown here is hidden in both onNext and onError. type and id are final
     * because the callbacks put them into the DetailActivity intent.
     */
    public void FeedDetail(String platform, final String device, String token, final String type, final String id) {
        ProgressDialogBase.showProgressDialog(mActivity);
        detailSubscription = ApiClient.getClient(mActivity).create(ApiInterface.class)
                .getDetail(platform, token, type, id).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                // A timeout offers a retry. Other failures only show a message, and connectivity
                // is checked at failure time to tell a missing connection apart from a server
                // error.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainDetail(mActivity.getString(R.string.app_internet_timeout), mActivity.getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(mActivity)) {
                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                }

            }

            @Override
            public void onNext(Response<Object> responseBody) {
                ProgressDialogBase.hideProgressDialog();
                if (responseBody.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a generic Object, so Gson turns it back into a JSON tree
                    // in order to read the status field, whose name comes from a string resource.
                    JsonElement element = gson.toJsonTree(responseBody.body());
                    JsonObject jsonObject = element.getAsJsonObject();
                    String check = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                    // On success the whole JSON reply is passed on as a string, together with the
                    // tapped type and id, for DetailActivity to read.
                    if (check.equals(mActivity.getString(R.string.check_success))) {
                        Intent intent = new Intent(mActivity, DetailActivity.class);
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", id);
                        intent.putExtra("Position",0);
                        mActivity.startActivity(intent);
                    } else {
                        // Any other status is read as an error reply that carries messages in two
                        // languages.
                        ErrorRequest erro = gson.fromJson(jsonObject, ErrorRequest.class);
                        // The message matching the language is shown.
                        // language is only set in onCreateViewHolder; if no holder has been
                        // created yet, this call throws.
                        if(language.equals("th")){
                            ProgressDialogBase.showDialog(mActivity, erro.getMsg_th(), mActivity.getString(R.string.app_ok));
                        }else{
                            ProgressDialogBase.showDialog(mActivity, erro.getMsg(), mActivity.getString(R.string.app_ok));
                        }
                    }
                } else {
                    // Non-200 replies get the same connectivity check as onError, but no retry
                    // offer.
                    Throwable e = new Throwable();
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
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type code, which onCreateViewHolder maps to a holder
        // class.
        return orderDetailItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder's class, and the item is cast to match it; an item whose class
        // does not fit its type code fails here with a ClassCastException.
        Object OrderDetailItem = orderDetailItemList.get(position);
        if (holder instanceof TitleViewHolder) {
            setupTitle((TitleViewHolder) holder, (TitleItem) OrderDetailItem);
        } else if (holder instanceof FeedReleasesViewHolder) {
            setupReleases((FeedReleasesViewHolder) holder, (ReleasesItem) OrderDetailItem);
        } else if (holder instanceof NewsListViewHolder) {
            setupNews((NewsListViewHolder) holder, (NewsReleasesItem) OrderDetailItem);
        }else if (holder instanceof NewEpisodesListViewHolder) {
            setupNewEpisodes((NewEpisodesListViewHolder) holder, (EpisodesReleasesItem) OrderDetailItem);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Token and language are re-read each time a holder is created, so a change in preferences
        // reaches FeedDetail only after a new holder is made.
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = sharedPreferences.getString("token", "");
        language = sharedPreferences.getString("language", "");
        // Example: an item with type 24 gets a NewsListViewHolder; it uses the same layout as type
        // 1 but is bound through setupNews instead of setupReleases.
        switch (viewType) {
            case 2: // Title
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title, parent, false));
            case 1:
                return new FeedReleasesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_releases_feed, parent, false));
            case 24:
                return new NewsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_releases_feed, parent, false));
            case 25:
                return new NewEpisodesListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_new_episodes, parent, false));

        }
        // Any other type code stops list creation with an exception rather than showing an empty
        // row.
        throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
    }

    @Override
    public void onEpisodesViewClick(String stationAid) {
        // Records the tapped station before opening its detail screen.
        station_aid = stationAid;
        Intent intent = new Intent(mActivity,StationDetailActivity.class);
        intent.putExtra("station_aid",stationAid);
        mActivity.startActivity(intent);
    }

    public interface OnItemClickListener {
        void onCategoriesClick(String name, String url);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onNewsDetailViewClick(String newsAid) {
        Intent intent = new Intent(mActivity,NewsDetailActivity.class);
        intent.putExtra("news_aid",newsAid);
        mActivity.startActivity(intent);
    }

    @Override
    public void onPositiveViewClick(String type, String Parent_aid) {
        // Saved so that showDialogAgainDetail can repeat this exact request after a timeout.
        typeDetail = type;
        Parent_aidDetail = Parent_aid;
        FeedDetail("android", MyApplication.findDeviceID(mActivity), Token, type, Parent_aid);
    }

    public void setOrderItemList(List<BaseElibraryItem> orderItemList) {
        // Replaces the list by reference; nothing here notifies the RecyclerView, so the caller
        // must refresh it after setting.
        this.orderDetailItemList = orderItemList;
    }

    public void showDialogAgainDetail(String content, String PositiveButton) {
        // The dialog is stored in the shared ProgressDialogBase.mDialog field and cannot be
        // cancelled. Its positive button resends the last book request with the saved type and aid
        // and the current token.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mActivity).typeface(MyApplication.font(mActivity), MyApplication.font(mActivity))
                .title(R.string.app_name).content(content)
                .cancelable(false).positiveText(PositiveButton)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDetail("android", MyApplication.findDeviceID(mActivity), Token, typeDetail, Parent_aidDetail);
                    }
                })
                .build();

        //show dialog
        ProgressDialogBase.mDialog.show();
    }
}
