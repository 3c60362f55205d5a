/*
 * Drives one RecyclerView whose rows are mixed BaseElibraryItem kinds: each item's getType picks
 * the layout and holder, and binding dispatches on the holder class to a per-kind setup method.
 * Release rows host a nested ImageAdapter that calls back into this adapter. A positive-view click
 * there starts FeedDetail, which fetches detail JSON under a progress dialog and then either opens
 * DetailActivity or shows an error dialog; after a timeout it offers a retry dialog instead.
 * Category rows forward clicks to the listener set by the host, and banner rows copy their results
 * into a shared list for a MaterialBanner. The token and language these requests use are read from
 * preferences in onCreateViewHolder, so they are only set once a row has been created.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.CategoriesActivity;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.banner.MaterialBanner;
import com.telrivan.vajirvudh.banner.holder.ImageHolderView;
import com.telrivan.vajirvudh.banner.holder.ViewHolderCreator;
import com.telrivan.vajirvudh.banner.view.indicator.CirclePageIndicator;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.BannerImageHolder;
import com.telrivan.vajirvudh.holder.BannerViewHolder;
import com.telrivan.vajirvudh.holder.CategoriesViewHolder;
import com.telrivan.vajirvudh.holder.ReleasesViewHolder;
import com.telrivan.vajirvudh.holder.TitleViewHolder;
import com.telrivan.vajirvudh.json.Banner;
import com.telrivan.vajirvudh.json.BannerData;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.BannerImage;
import com.telrivan.vajirvudh.model.BannerItem;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.CategoriesItem;
import com.telrivan.vajirvudh.model.ReleasesItem;
import com.telrivan.vajirvudh.model.TitleItem;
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
 * Serves as the click listener for the ImageAdapter built in each release row; the two-argument
 * onCategoriesClick and onPositiveViewClick implement the listener interfaces named here.
 */
public class ElibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ImageAdapter.OnItemClickListener, ImageAdapter_new_Categories.OnItemClickListenerCategories {
    /**
     * Token and language are filled from preferences in onCreateViewHolder, and type and parent
     * aid in onPositiveViewClick; the last two let the timeout retry dialog repeat the same detail
     * request.
     */
    String Token, language, Parent_aidDetail, typeDetail;
    /**
     * Rows in display order; each item's getType must be one of the view types handled in
     * onCreateViewHolder.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    Typeface font_bold;
    Typeface font_boldItalic;
    private FragmentActivity mActivity;
    private CirclePageIndicator circlePageIndicator;
    /**
     * One list shared by every banner row: initData clears and refills it on each bind before
     * handing it to the MaterialBanner.
     */
    private List<BannerData> list = new ArrayList<>();
    /**
     * Latest detail request, kept so it can be cancelled when the adapter leaves its RecyclerView.
     */
    private Subscription detailSubscription;

    public ElibraryAdapter(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preferences and fonts are reloaded on every holder creation, and these fields must be
        // set before onPositiveViewClick and the detail response handler read Token and language.
        final MySharedPreferences preferences = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");
        font_bold = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
        font_boldItalic = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));

        // View types: 2 title, 8 banner, 11 banner image, 1 releases, 0 categories
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner_image, parent, false);
            return new BannerImageHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_releases, parent, false);
            return new ReleasesViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_categories, parent, false);
            return new CategoriesViewHolder(view);
        } else {
            // Any other type means an item's getType has no layout here, so creation fails at once
            // with an exception instead of returning no holder.
            throw new NullPointerException(
                    "View Type " + viewType + " doesn't match with any existing order detail type");
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created from this same item's type, so each cast below assumes that type
        // 2 is a TitleItem, 1 a ReleasesItem, 0 a CategoriesItem, 8 a BannerItem and 11 a
        // BannerImage; a mismatch throws ClassCastException.
        BaseElibraryItem baseElibraryItem = orderDetailItemList.get(position);

        if (holder instanceof TitleViewHolder) {
            setupTitle((TitleViewHolder) holder, (TitleItem) baseElibraryItem);

        } else if (holder instanceof ReleasesViewHolder) {
            setupReleases((ReleasesViewHolder) holder, (ReleasesItem) baseElibraryItem);

        } else if (holder instanceof CategoriesViewHolder) {
            setupCategories((CategoriesViewHolder) holder, (CategoriesItem) baseElibraryItem);

        } else if (holder instanceof BannerViewHolder) {
            setupBanner((BannerViewHolder) holder, (BannerItem) baseElibraryItem);

        } else if (holder instanceof BannerImageHolder) {
            setupBannerImage((BannerImageHolder) holder, (BannerImage) baseElibraryItem);

        }
    }

    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so the numbers stored in the models and the
        // branches in onCreateViewHolder must agree.
        return orderDetailItemList.get(position).getType();
    }

    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        // Stores the caller's list reference, not a copy, and sends no change notification; the
        // caller has to notify the adapter for rows to redraw.
        this.orderDetailItemList = orderDetailItemList;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancelling stops the response callbacks from running against a view that is gone, so the
        // progress dialog they would have hidden is closed here instead.
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
            ProgressDialogBase.hideProgressDialog();
        }
    }


    private void setupTitle(TitleViewHolder titleViewHolder, TitleItem titleItem) {
        titleViewHolder.txtTitle.setText(titleItem.getTxtTitle());
        // Uses the font loaded in onCreateViewHolder, so a holder must have been created first,
        // which RecyclerView guarantees before binding.
        titleViewHolder.txtTitle.setTypeface(font_bold);

    }

    private void setupBanner(BannerViewHolder bannerViewHolder, BannerItem bannerItem) {
        // A new white indicator is built on every bind and must exist before initData runs,
        // because banner attaches circlePageIndicator to the pages.
        initIndicator();
        initData(bannerItem.getBanner(), bannerViewHolder.materialBanner);
    }

    private void setupBannerImage(BannerImageHolder bannerImageHolder, BannerImage bannerImage) {
        // The image value is converted to an Integer, which Glide treats as a drawable resource
        // id; the banner color shows while loading and if loading fails.
        Glide.with(mActivity)
                .load(Integer.valueOf(bannerImage.getImage()))
                .error(R.color.colorbanner)
                .placeholder(R.color.colorbanner)
                .into(bannerImageHolder.bannerImage);
    }

    private void setupReleases(ReleasesViewHolder releasesViewHolder, ReleasesItem releasesItem) {

        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
        releasesViewHolder.txtTitle.setTypeface(typeface);
        releasesViewHolder.txtTitle.setText(releasesItem.getTxtTitle());
        // The title ends up in font_bold, since this call replaces the typeface set a few lines
        // above.
        releasesViewHolder.txtTitle.setTypeface(font_bold);

        // Each bind builds a fresh nested adapter over this row's release results and registers
        // this adapter as its listener, so a click in the row reaches onPositiveViewClick.
        ImageAdapter imageRideFareAdapter = new ImageAdapter(mActivity, releasesItem.getResultBeen());
        releasesViewHolder.recyclerView.setAdapter(imageRideFareAdapter);
        imageRideFareAdapter.setOnItemClickListener(this);
    }

    private void setupCategories(CategoriesViewHolder categoriesViewHolder, final CategoriesItem categoriesItem) {

        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font));
        categoriesViewHolder.txtTitle.setTypeface(typeface);
        categoriesViewHolder.txtTitle.setText(categoriesItem.getTxtTitle());

        // Memory and disk caches are both skipped, so the thumbnail is fetched again on each bind;
        // ic_banner stands in while loading and on failure.
        Glide.with(mActivity)
                .load(categoriesItem.getTxtImage())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_banner)
                .placeholder(R.drawable.ic_banner)
                .into(categoriesViewHolder.imgThumb);

        categoriesViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped until the host calls setOnItemClickListener; the host then
                // receives the English title, Thai title and aid.
                if (onItemClickListener != null) {
                    onItemClickListener.onCategoriesClick(categoriesItem.getTxtTitle(),categoriesItem.getTxtTitle_TH(), categoriesItem.getTxtAid());
                }
            }
        });
    }

    private void initData(Banner banner, MaterialBanner materialBanner) {
        // Clearing first keeps pages from an earlier bind out of this banner; an empty result
        // leaves the banner with no pages.
        list.clear();
        for (int i = 0; i < banner.getResult().size(); i++) {
            // Only aid, cid, title and the two cover image fields are copied into each page's
            // data.
            BannerData bannerData = new BannerData();
            bannerData.setAid(banner.getResult().get(i).getAid());
            bannerData.setCid(banner.getResult().get(i).getCid());
            bannerData.setTitle(banner.getResult().get(i).getTitle());
            bannerData.setCover_image_actual(banner.getResult().get(i).getCover_image_actual());
            bannerData.setCover_image_thumb(banner.getResult().get(i).getCover_image_thumb());
            list.add(bannerData);
        }
        banner(materialBanner);
    }

    private void initIndicator() {
        circlePageIndicator = new CirclePageIndicator(mActivity);
        circlePageIndicator.setStrokeColor(Color.WHITE);
        circlePageIndicator.setFillColor(Color.WHITE);
        circlePageIndicator.setRadius(MaterialBanner.dip2Pix(mActivity, 3));
        circlePageIndicator.setBetween(20);
    }

    public void banner(MaterialBanner materialBanner) {
        // Pages are built from the shared list, so this must run after initData has refilled it,
        // or the banner shows the previous set or nothing.
        materialBanner.setPages(new ViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView(1);
            }
        }, list).setIndicator(circlePageIndicator);

        materialBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        materialBanner.setOnItemClickListener(new MaterialBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {

            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    @Override
    public void onCategoriesClick(String Title, String Aid) {
        // Opens the category screen for the given aid, always starting at Position 0.
        Intent mIntent = new Intent(mActivity, CategoriesActivity.class);
        mIntent.putExtra("Title", Title);
        mIntent.putExtra("Aid", Aid);
        mIntent.putExtra("Position", 0);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void onPositiveViewClick(String type, String parent_aid) {
        // Saved so showDialogAgainDetail can resend the same request after a timeout.
        typeDetail = type;
        Parent_aidDetail = parent_aid;
        // Token is the value read in onCreateViewHolder, and the platform is fixed to android.
        FeedDetail("android",  MyApplication.findDeviceID(mActivity),
                Token, type, parent_aid);

    }

    public void FeedDetail(final String device_platform, final String device_id, final String device_token,
                           final String type, final String parent_aid) {
        // The progress dialog shown here is hidden at the start of both onNext and onError, and by
        // onDetachedFromRecyclerView when the request is cancelled.
        ProgressDialogBase.showProgressDialog(mActivity);
        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Observable<Response<Object>> call = apiService.getDetail(device_platform, device_token,
                type, parent_aid);
        // The request runs on a new thread and its callbacks on the main thread, because they
        // touch dialogs and start activities; the new subscription replaces the earlier one held
        // in detailSubscription.
        detailSubscription = call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // After the progress dialog is hidden, no further dialog is shown if the
                        // activity is finishing or destroyed.
                        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        // A timeout offers a retry dialog; any other failure shows a one-button
                        // message chosen by whether the device has connectivity.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainDetail(mActivity.getString(R.string.app_internet_timeout),
                                    mActivity.getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),
                                        mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),
                                        mActivity.getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> stringResponse) {
                        ProgressDialogBase.hideProgressDialog();
                        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        // Because the call yields a Response wrapper, HTTP error statuses arrive
                        // in onNext instead of onError, so the status code is checked here.
                        if (stringResponse.code() == 200) {
                            Gson gson = new Gson();
                            // The body was parsed as a plain Object, and Gson turns it back into a
                            // JSON tree so the status field, whose key comes from a string
                            // resource, can be read.
                            JsonObject jsonObject = gson.toJsonTree(stringResponse.body()).getAsJsonObject();
                            JsonElement element = jsonObject.get(mActivity.getString(R.string.check_status));
                            String check_status = element.getAsString();
                            // On success the whole JSON object is passed to DetailActivity as a
                            // string, along with this request's type and parent aid.
                            if (check_status.equals(mActivity.getString(R.string.check_success))) {

                                Intent intent = new Intent(mActivity, DetailActivity.class);
                                intent.putExtra("Detail", jsonObject.toString());
                                intent.putExtra("type", type);
                                intent.putExtra("parent_aid", parent_aid);
                                intent.putExtra("Position", 0);
                                mActivity.startActivity(intent);
                            } else {
                                // Otherwise the same JSON is read as an ErrorRequest, and its Thai
                                // message is shown when the stored language is "th", else its
                                // default message.
                                ErrorRequest errorResponse = gson.fromJson(jsonObject, ErrorRequest.class);
                                if (language.equals("th")) {
                                    ProgressDialogBase.showDialog(mActivity, errorResponse.getMsg_th(),
                                            mActivity.getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(mActivity, errorResponse.getMsg(),
                                            mActivity.getString(R.string.app_ok));
                                }

                            }
                        } else {
                            Throwable throwable = new Throwable();
                            // Any non-200 status shows the same connectivity-based message as a
                            // non-timeout failure.
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),
                                        mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),
                                        mActivity.getString(R.string.app_ok));
                            }

                        }

                    }
                });

    }

    public int adjustAlpha(int color, float factor) {
        // Scales only the alpha channel and keeps red, green and blue; for example, alpha 255 with
        // factor 0.5 gives round(127.5) = 128. Only factors from 0 to 1 keep the result within 0
        // to 255.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void showDialogAgainDetail(String message, String Ok) {

        // The dialog is stored in ProgressDialogBase.mDialog and cannot be cancelled, so the
        // positive button is the way to close it; that button repeats FeedDetail with the saved
        // type and parent aid.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mActivity)
                .typeface(MyApplication.font(mActivity),
                        MyApplication.font(mActivity)).title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(Ok)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDetail("android",  MyApplication.findDeviceID(mActivity),
                                Token, typeDetail, Parent_aidDetail);
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }


    /*Interface*/
    public interface OnItemClickListener {
        /**
         * Implemented by the host screen, it receives the English title, Thai title and aid of the
         * tapped category row, as sent from setupCategories.
         */
        void onCategoriesClick(String Title, String Title_TH, String Aid);
    }

}
