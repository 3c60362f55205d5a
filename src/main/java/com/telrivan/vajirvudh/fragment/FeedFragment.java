/*
 * Shows a news list under a collapsing header that holds a child's name, an age ring and a cover
 * photo, and lets the user reload the list, page through it and filter it by category. On view
 * creation the fragment reads the token and language, builds the views, and then FeedArticle zips
 * a profile request with a first-page news request so the header and newsList are filled in one
 * pass. Scrolling lets the adapter ask for more: a null placeholder is added, and five seconds
 * later initial() removes it and FeedDataLoad appends the next page. Categories are fetched once
 * and cached. The chosen one is kept in category_aid for later pages, and every request joins one
 * CompositeSubscription that onDestroy ends.
 */
package com.telrivan.vajirvudh.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.CircleProgressView.CircleProgressView;
import com.telrivan.vajirvudh.CircleProgressView.TextMode;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.CategoriesActivity;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.SearchNewsActivity;
import com.telrivan.vajirvudh.adapter.FeedAdapter;
import com.telrivan.vajirvudh.adapter.NewsAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.CategoriesNews;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.FeedAll;
import com.telrivan.vajirvudh.json.MyProfile;
import com.telrivan.vajirvudh.json.News;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own listener for toolbar menu clicks, slider clicks, the adapter's category
 * clicks and slider page changes, so those callbacks are the overrides further down.
 */
public class FeedFragment extends Fragment implements Toolbar.OnMenuItemClickListener, BaseSliderView.OnSliderClickListener, FeedAdapter.OnItemClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * Rebuilt on each successful profile load as a one-entry list whose map holds the child's
     * cover photo path under "name".
     */
    ArrayList<HashMap<String, String>> listBanner;
    HashMap<String, String> mapBanner;

    private SwipeRefreshLayout swipeRefreshLayout;

    CollapsingToolbarLayout collapsingToolbarLayout;
    CoordinatorLayout rootLayout;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;

    private ProgressDialog mLoading;

    ImageView imgBanner;
    CircleProgressView mCircleView;
    TextView txtHello, txtMom, txtNameMom;
    LinearLayout layoutMom;

    /**
     * Sent to MenuActivity as the "numberReserve" extra; no code in this class changes it from the
     * empty string.
     */
    String numberReserve = "", numberBorrow = "";

    int CountReserve, CountBorrow;

    MyProfile myProfile;

    private RecyclerView recyclerView;
    /**
     * The same list object is handed to NewsAdapter, so every change here must be followed by a
     * notify call. While a page is loading it ends with a null placeholder.
     */
    private List<News.ResultBean> newsList = new ArrayList<>();
    NewsAdapter newsAdapter;
    SliderLayout sliderLayout;

    Runnable runnable;
    /**
     * An empty category_aid means no category filter. The popup menus set it, and initial() sends
     * it with every later page so paging stays inside the chosen category.
     */
    String mLimit_start, mNo_record, category_aid = "";
    /**
     * The number of the last page shown. First-page loads reset it to 1, and FeedDataLoad raises
     * it only when a later page returns items.
     */
    int page;
    /**
     * Runs the delayed load-more runnable; onDestroy clears its queue.
     */
    Handler handler = new Handler();

    private CategoriesNews categoriesNews;

    String Token;

    String language;

    /**
     * Every request subscription is added here so that they can all be ended together in
     * onDestroy.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * These fields are overwritten by each request method, so they only hold the most recently
     * built observable.
     */
    private Observable<Response<Object>> responseNews, responseBanner, responseNewEpisodes, responseReleases, responseObservable;

    public FeedFragment() {
    }

    /**
     * Finds the list and the refresh layout. It must run before setupView, which configures the
     * RecyclerView found here.
     */
    private void bindView(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        this.swipeRefreshLayout = v.findViewById(R.id.swipe_refresh);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Pull-to-refresh reloads both the profile and the first news page through
                // FeedArticle. Both of its result paths call onRefreshCompleted(false), which
                // stops the spinner.
                FeedArticle("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc", "", "", "0", "20", "all", MyApplication.prefs(getActivity()).getString("aid",""));
            }
        });
    }

    /**
     * Every caller here passes false, so in practice this only stops the refresh spinner after a
     * request ends.
     */
    private void onRefreshCompleted(boolean isCompleted) {
        this.swipeRefreshLayout.setRefreshing(isCompleted);
    }

    /**
     * Attaches the adapter to newsList and wires load-more. It depends on bindView having already
     * set recyclerView.
     */
    private void setupView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsAdapter(getActivity(), newsList);
        recyclerView.setAdapter(newsAdapter);

        // A non-cancelable spinner used only around load-more. The first-page loads use
        // ProgressDialogBase instead.
        mLoading = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        // The cast holds because a LinearLayoutManager was set at the top of this method.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The adapter gets the layout manager on every scroll and decides from its
                // positions when to call the load-more listener below.
                newsAdapter.scrollFunction(linearLayoutManager);
            }
        });

        newsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");

                mLoading.show();

                // placeholder item at the end while the next page loads
                newsList.add(null);
                // Index size - 1 is the null just appended, so the adapter can draw its loading
                // row there. initial() relies on this element still being last when it removes it.
                newsAdapter.notifyItemInserted(newsList.size() - 1);

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        initial();
                    }
                };
                // The next page is requested only after 5000 ms. Because the runnable is queued on
                // the handler, onDestroy can drop it before initial() runs.
                handler.postDelayed(runnable, 5000);
            }
        });
    }

    /**
     * Fetches the profile and the first news page at the same time, then applies both results
     * together on the main thread. Every failure path ends the spinners before a message is shown.
     */
    public void FeedArticle(final String os, String device_id, String token, final String type, String order_by,
                            String date, String keyword, String start, String no_record, String user_follow, String aid) {

        ProgressDialogBase.showProgressDialog(getActivity());

        ApiInterface apiService =
                ApiClient.getClient(getActivity()).create(ApiInterface.class);

        // Holds the profile request; its result drives the header banner, the child name and the
        // age ring.
        responseBanner = apiService.getMyProfile(os, token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Asks for page "1" with 15 items and an empty category, meaning all categories, using the
        // aid passed in.
        responseNews = apiService.getNewsList(os, token, aid, "", "1", "15").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // zip pairs one emission from each request into a FeedAll and emits nothing until both
        // have arrived. If either request fails, onError runs and neither result is applied.
        subscription.add(Observable.zip(responseBanner, responseNews, new Func2<Response<Object>, Response<Object>, FeedAll>() {

            @Override
            public FeedAll call(Response<Object> responseBanner, Response<Object> responseNews) {
                return new FeedAll(responseBanner, responseNews);
            }

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedAll>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // A timeout gets a retry dialog. Any other error gets a one-button message
                        // that says whether the device is offline or the server failed.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(FeedAll filmAll) {
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // The requests return Retrofit Response objects, so HTTP error codes
                        // arrive here rather than in onError. Both codes must be 200, or neither
                        // result is used.
                        if (filmAll.responseBanner.code() == 200 && filmAll.responseNews.code() == 200) {

                            Gson gson = new Gson();
                            // Each body arrives as a plain Object. Converting it to a JsonObject
                            // lets the status field be checked before the JSON is mapped into a
                            // typed class.
                            JsonObject JSON1 = gson.toJsonTree(filmAll.responseBanner.body()).getAsJsonObject();
                            JsonObject JSON2 = gson.toJsonTree(filmAll.responseNews.body()).getAsJsonObject();

                            // The status key and its success value both come from string
                            // resources, and the same check is used for every response in this
                            // class.
                            if (JSON1.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                myProfile = gson.fromJson(JSON1, MyProfile.class);
                                layoutMom.setVisibility(View.VISIBLE);

                                JSONObject jsonObject = null;
                                try {
                                    // The JSON is parsed again with org.json only to find out
                                    // whether result.child exists. If "result" or "child" is
                                    // missing, a JSONException is thrown and caught, jsonObject
                                    // stays null, and the default banner is used.
                                    JSONObject resultObject = new JSONObject(JSON1.toString()).getJSONObject("result");
                                    jsonObject = resultObject.getJSONObject("child");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A missing or empty child object leads to the bundled default
                                // banner image, and the name and ring are left untouched.
                                if (jsonObject == null || jsonObject.length() == 0) {
                                    // Memory and disk caching are both turned off, so the image is
                                    // loaded again on every feed load.
                                    Glide.with(getActivity()).load(R.drawable.ic_banner_child).
                                            skipMemoryCache(true).
                                            diskCacheStrategy(DiskCacheStrategy.NONE).
                                            into(imgBanner);
                                } else {
                                    txtNameMom.setText(myProfile.getResult().getChild().getChild_name());
                                    // An age of 0 leaves the ring's visibility as it was. Ages
                                    // from 1 to 36 show it against the maximum of 36 set in
                                    // onCreateView, so an age of 12 fills a third of the ring; an
                                    // age of 40 hides it.
                                    if (myProfile.getResult().getChild().getChild_age() != 0) {
                                        if (myProfile.getResult().getChild().getChild_age() <= 36) {
                                            mCircleView.setVisibility(View.VISIBLE);
                                            mCircleView.setValue(myProfile.getResult().getChild().getChild_age());
                                        } else {
                                            mCircleView.setVisibility(View.GONE);
                                        }
                                    }
                                    listBanner = new ArrayList<>();
                                    mapBanner = new HashMap<>();
                                    mapBanner.put("name", myProfile.getResult().getChild().getChild_cover_photo_path());
                                    listBanner.add(mapBanner);

                                    for (int i = 0; i < listBanner.size(); i++) {
                                        // An empty cover path skips loading, so imgBanner keeps
                                        // its current image. A non-empty path dims the view to
                                        // half opacity and then loads the photo into it.
                                        if (!listBanner.get(i).get("name").equals("")) {
                                            imgBanner.setAlpha(0.5f);
                                            Glide.with(getActivity()).load(listBanner.get(i).get("name")).
                                                    skipMemoryCache(true).
                                                    diskCacheStrategy(DiskCacheStrategy.NONE).
                                                    into(imgBanner);
                                        }
                                    }
                                }
                            } else if (!JSON1.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // When the profile status is not success, the default banner is
                                // shown, and layoutMom keeps whatever visibility it had.
                                Glide.with(getActivity()).load(R.drawable.ic_banner_child).
                                        skipMemoryCache(true).
                                        diskCacheStrategy(DiskCacheStrategy.NONE).
                                        into(imgBanner);
                            }

                            // On success the list is replaced with the first page and page is
                            // reset to 1. setLoaded lets the adapter trigger load-more again.
                            if (JSON2.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                News json = gson.fromJson(JSON2, News.class);
                                newsList.clear();
                                page = 1;
                                newsList.addAll(json.getResult());
                                newsAdapter.notifyDataSetChanged();
                                newsAdapter.setLoaded();
                            } else if (!JSON2.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // When the news status is not success, the list is emptied and the
                                // server's own error message is shown.
                                ErrorRequest errorRequest = gson.fromJson(JSON2, ErrorRequest.class);
                                // Only the language value "th" picks the Thai message field. Any
                                // other value, including the empty default, uses getMsg.
                                if (language.equals("th")) {
                                    // Also dismisses mLoading, the load-more spinner, before the
                                    // list is cleared.
                                    mLoading.dismiss();
                                    newsList.clear();
                                    newsAdapter.notifyDataSetChanged();
                                    ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                                } else {
                                    mLoading.dismiss();
                                    newsList.clear();
                                    newsAdapter.notifyDataSetChanged();
                                    ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                                }
                            }
                        } else {
                            // A non-200 code on either response shows only a connectivity or
                            // server message; the list and header are not changed.
                            Throwable t = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));
    }

    /**
     * Loads the news categories for the category popup. On success they are cached in
     * categoriesNews, so later taps skip the request. If the status is not success, a popup with
     * only "All" is shown and nothing is cached, so the next tap asks again.
     */
    public void FeedData(String os, String device_id, String token, String aid) {
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = apiService.getNewsCategory(os, token, aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    // A timeout here offers a retry of the category request rather than of the
                    // feed.
                    showDialogAgainMenu(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> responseNew) {
                ProgressDialogBase.hideProgressDialog();
                if (responseNew.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject JSON1 = gson.toJsonTree(responseNew.body()).getAsJsonObject();
                    if (JSON1.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        categoriesNews = gson.fromJson(JSON1, CategoriesNews.class);
                        PopupMenu(categoriesNews);
                    } else {
                        PopupAllMenu();
                    }
                } else {
                    Throwable t = new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Appends the next page for load-more. It uses mLoading, which onLoadMore showed, instead of
     * ProgressDialogBase, and it never clears the existing items.
     */
    public void FeedDataLoad(String os, String device_id, String token, final String aid, final String category_id, final String start, final String limit) {
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = apiService.getNewsList(os, token, aid, category_id, start, limit).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // setLoaded re-arms the adapter after a failure, so scrolling can request the same
                // page again.
                mLoading.dismiss();
                newsAdapter.setLoaded();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> responseNew) {
                Gson gson = new Gson();
                if (responseNew.code() == 200) {
                    JsonObject JSON1 = gson.toJsonTree(responseNew.body()).getAsJsonObject();
                    if (JSON1.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        News json = gson.fromJson(JSON1, News.class);
                        // An empty result leaves page unchanged and shows a toast, so the next
                        // load-more asks for the same page number again. For example, with page at
                        // 3 a request for "4" that returns nothing keeps page at 3.
                        if (json.getResult().size() > 0) {
                            // page goes up only when items arrive. For example, page 1 leads
                            // initial() to request "2", and a non-empty reply makes page 2.
                            page++;
                            // New items go after the existing ones; initial() has already removed
                            // the placeholder, so no null is left in the middle.
                            newsList.addAll(json.getResult());
                            newsAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                        }
                        mLoading.dismiss();
                        newsAdapter.setLoaded();
                    } else {
                        // A non-success status only dismisses the spinner and shows the toast.
                        mLoading.dismiss();
                        Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // On a non-200 code the spinner is stopped and the adapter re-armed before the
                    // connectivity or server message is shown.
                    mLoading.dismiss();
                    newsAdapter.setLoaded();
                    Throwable t = new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Replaces the list with the first page of one category. The popups call it with category ""
     * for all news or with a category id, always start "1" and limit "15".
     */
    public void FeedNewsList(String os, String device_id, String token, final String aid, final String category_id, final String start, final String limit) {
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = apiService.getNewsList(os, token, aid, category_id, start, limit).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> responseNew) {
                // Both the pull-to-refresh spinner and the progress dialog are stopped before the
                // response is examined.
                onRefreshCompleted(false);
                ProgressDialogBase.hideProgressDialog();
                if (responseNew.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject JSON1 = gson.toJsonTree(responseNew.body()).getAsJsonObject();
                    if (JSON1.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        News json = gson.fromJson(JSON1, News.class);
                        // Same replacement rule as in FeedArticle: clear, reset page to 1, refill,
                        // notify, re-arm load-more.
                        newsList.clear();
                        page = 1;
                        newsList.addAll(json.getResult());
                        newsAdapter.notifyDataSetChanged();
                        newsAdapter.setLoaded();
                    } else {
                        // The error response is mapped into ErrorRequest, and the message field is
                        // chosen by language as in FeedArticle.
                        ErrorRequest errorRequest = gson.fromJson(JSON1, ErrorRequest.class);
                        if (language.equals("th")) {
                            mLoading.dismiss();
                            newsList.clear();
                            newsAdapter.notifyDataSetChanged();
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            mLoading.dismiss();
                            newsList.clear();
                            newsAdapter.notifyDataSetChanged();
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    Throwable t = new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Fallback popup used when categories could not be loaded. It is anchored to the toolbar's
     * category item view, looked up in the activity.
     */
    public void PopupAllMenu() {
        PopupMenu popupMenu = new PopupMenu(getActivity(), getActivity().findViewById(R.id.action_category_news));
        popupMenu.getMenu().add(1, 0, 0, "All");

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                category_aid = "";
                // The only item is "All", so any tap clears the filter and reloads page 1 of all
                // news.
                FeedNewsList("android", MyApplication.findDeviceID(getActivity()), Token, MyApplication.prefs(getActivity()).getString("aid", ""), "", "1", "15");
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * The method shares its name with the PopupMenu class; the new expression below still refers
     * to the androidx class, because Java keeps method and type names apart.
     */
    public void PopupMenu(CategoriesNews categoriesNews) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), getActivity().findViewById(R.id.action_category_news));

        // "All" gets id 0 and order 0, so it comes first and the click listener can recognise it.
        popupMenu.getMenu().add(1, 0, 0, "All");
        for (int i = 0; i < categoriesNews.getResult().size(); i++) {
            // Each category's aid, parsed as an int, becomes both its item id and its order, so
            // the menu is sorted by aid and a click gives the aid back. For example, aid "7" gives
            // id 7. A non-numeric aid makes parseInt throw, and an aid of "0" shares the id of
            // "All".
            popupMenu.getMenu().add(1, Integer.parseInt(categoriesNews.getResult().get(i).getAid()), Integer.parseInt(categoriesNews.getResult().get(i).getAid()), categoriesNews.getResult().get(i).getName());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Id 0 means "All". It clears the category filter for the request and resets
                // category_aid.
                if (item.getItemId() == 0){
                    category_aid = "";
                    FeedNewsList("android", MyApplication.findDeviceID(getActivity()), Token, MyApplication.prefs(getActivity()).getString("aid", ""), "", "1", "15");
                } else {
                    // Stores the id as text, for example 7 becomes "7", so pages loaded later by
                    // initial() stay in this category.
                    category_aid = item.getItemId() + "";
                    FeedNewsList("android", MyApplication.findDeviceID(getActivity()), Token, MyApplication.prefs(getActivity()).getString("aid", ""), item.getItemId() + "", "1", "15");
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Runs from the handler five seconds after onLoadMore. It assumes the null placeholder is
     * still the last element of newsList.
     */
    public void initial() {
        Log.e("haint", "Load More 2");

        // remove the placeholder item
        newsList.remove(newsList.size() - 1);
        // After the removal, size equals the placeholder's old index. For example, 15 items plus
        // the null make 16; removing index 15 leaves size 15, which is the position passed here.
        newsAdapter.notifyItemRemoved(newsList.size());

        // The start value is a page number, not an item offset: with page at 1 it becomes "2".
        mLimit_start = Integer.toString(page + 1);
        // Both values are logged; the request below uses mLimit_start and a literal limit of "15".
        mNo_record = Integer.toString(15);

        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);

        // category_aid is sent as it is, so an empty value asks for all news and a stored id keeps
        // the same category.
        FeedDataLoad("android", MyApplication.findDeviceID(getActivity()), Token, MyApplication.prefs(getActivity()).getString("aid", ""), category_aid, mLimit_start, "15");
    }

    /**
     * Called by the adapter when a category is tapped. It opens CategoriesActivity with the tapped
     * title, the category id under "Aid", and a fixed position of 0.
     */
    @Override
    public void onCategoriesClick(String s, String position) {
        Intent intent = new Intent(getActivity(), CategoriesActivity.class);
        intent.putExtra("Title", s);
        intent.putExtra("Aid", position);
        intent.putExtra("Position", 0);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.new_toolbar, container, false);

        // The toolbar menu is inflated here and its clicks come back to onMenuItemClick in this
        // fragment.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView txtTitle = rootView.findViewById(R.id.txtTitle);

        toolbar.inflateMenu(R.menu.menu_news);
        toolbar.setOnMenuItemClickListener(FeedFragment.this);

        // The font is loaded from the asset path held in a string resource and is reused for the
        // title and the three header texts.
        Typeface externalFont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.app_font_trirong));
        txtTitle.setTypeface(externalFont);

        // Token and language come from the "my_user_prefs" store and must be read before any
        // request or error handler uses them. The aid is read separately through
        // MyApplication.prefs on each call.
        MySharedPreferences prefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        // page starts at 1 before the first load, so an early load-more asks for page 2.
        page = 1;

        drawerLayout = rootView.findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        collapsingToolbarLayout = rootView.findViewById(R.id.collapsingToolbarLayout);
        rootLayout = rootView.findViewById(R.id.rootLayout);

        ImageView imgLogo = rootView.findViewById(R.id.imgLogo);
        imgBanner = rootView.findViewById(R.id.imgBanner);
        txtHello = rootView.findViewById(R.id.txtHello);
        txtMom = rootView.findViewById(R.id.txtMom);
        txtNameMom = rootView.findViewById(R.id.txtNameMom);
        layoutMom = rootView.findViewById(R.id.layoutMom);
        sliderLayout = rootView.findViewById(R.id.slider);
        mCircleView = rootView.findViewById(R.id.circleView);
        // A maximum of 36 matches the age check in FeedArticle, which hides the ring for larger
        // ages.
        mCircleView.setMaxValue(36f);
        mCircleView.setTextMode(TextMode.VALUE);

        txtHello.setTypeface(externalFont);
        txtMom.setTypeface(externalFont);
        txtNameMom.setTypeface(externalFont);

        // bindView must come before setupView, and both must come before the first load, because
        // its handlers use the adapter, the refresh layout and the header views.
        bindView(rootView);
        setupView();

        // The first load of the profile and the first news page; the user sees the
        // ProgressDialogBase spinner until it ends.
        FeedArticle("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc", "", "", "", "20", "all", MyApplication.prefs(getActivity()).getString("aid",""));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a queued load-more runnable cannot call
        // initial() after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        // Every request is held here, so all of them are unsubscribed when the fragment is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * The category item shows the cached popup when categories are already loaded and otherwise
     * fetches them first. Only the search item returns true; the others break out and return
     * false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_category_news:
                if (categoriesNews == null) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, MyApplication.prefs(getActivity()).getString("aid", ""));
                } else {
                    PopupMenu(categoriesNews);
                }
                break;
            case R.id.action_menu:
                Intent intent = new Intent(getActivity(), MenuActivity.class);
                // Passes numberReserve on to MenuActivity under the same key.
                intent.putExtra("numberReserve", numberReserve);
                startActivity(intent);
                break;
            case R.id.action_search:
                startActivity(new Intent(getActivity(), SearchNewsActivity.class));
                return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only logs the index of the newly selected slider page.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onSliderClick(final BaseSliderView slider) {
        // Shows the slider's "extra" bundle value. Concatenating with an empty string turns a
        // missing value into the text "null" instead of failing.
        Toast.makeText(getActivity(), slider.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds a non-cancelable retry dialog whose title argument becomes the dialog content and
     * whose content argument becomes the button text. It is stored in the shared
     * ProgressDialogBase.mDialog field. The timeout handlers in FeedArticle, FeedDataLoad and
     * FeedNewsList all use it.
     */
    public void showDialogAgain(String title, String content) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(content)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The retry repeats the pull-to-refresh call, so it reloads the profile
                        // and the unfiltered first page whichever request timed out.
                        FeedArticle("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc", "", "", "0", "20", "all", MyApplication.prefs(getActivity()).getString("aid",""));
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Same retry dialog as showDialogAgain, but its button repeats the category request instead of
     * the feed load.
     */
    public void showDialogAgainMenu(String title, String content) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(content)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, MyApplication.prefs(getActivity()).getString("aid", ""));
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }
}
