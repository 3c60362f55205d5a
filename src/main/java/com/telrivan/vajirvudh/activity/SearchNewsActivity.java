/*
 * Searches news by keyword and shows the results in a paged list. A keyboard search resets page to
 * 1 and calls FeedData, which replaces the shared searchList. Scrolling hands the layout manager
 * to the adapter, which holds the load-more listener. Once at least 20 items are shown, that
 * listener adds a null loading row, shows the mLoading spinner and after five seconds runs
 * initial(), which removes the row, advances page and calls FeedDataLoad to append the next batch.
 * Lifecycle methods cancel or repost that pending runnable, and tapping a result opens
 * NewsDetailActivity and closes this screen.
 */
package com.telrivan.vajirvudh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.SearchNewsAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.News;
import com.telrivan.vajirvudh.json.NewsDetail;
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

public class SearchNewsActivity extends BaseActivity implements SearchNewsAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView recycler_view;
    private SearchNewsAdapter adapterSearch;
    /**
     * Shared with adapterSearch, which is built on this same list instance; a null element is the
     * loading row at the bottom during a load-more.
     */
    private List<News.ResultBean> searchList = new ArrayList<>();

    ImageButton btn_back, btn_search_normal;
    EditText edtKeyword;
    String mKeyword;
    private ProgressDialog mLoading;

    /**
     * Start value of the latest load-more request, built from page in initial().
     */
    String mLimit_start;
    String mNo_record;
    /**
     * Page counter: defaults to 0, is set to 1 by each new search or retry, and is pre-incremented
     * by each load-more, so it holds the page number of the latest request.
     */
    int page;

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * The pending delayed load, kept in a field so onPause, onStop and onDestroy can remove it and
     * onResume can post it again.
     */
    Runnable runnable;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * the main looper, where the list and adapter may be changed.
     */
    Handler handler = new Handler();

    /**
     * Session token read from preferences in onCreate; it is an empty string when none is stored.
     */
    String Token;

    String Parent_aidDetail, typeDetail;

    private boolean isLoadMore = false;

    /**
     * Runs a first-page search and replaces the list with the result. The request runs on a new
     * thread and its result is delivered on the main thread, so the callbacks can touch views.
     * mDeviceId is accepted but not passed to the request.
     */
    public void FeedData(String mPlatform, String mDeviceId, String mToken, String mKeyword, String mLimit_Start, String mNo_Record) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getSearchNewsList(mPlatform, mToken, mKeyword, mLimit_Start, mNo_Record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // The subscription is kept so onDestroy can unsubscribe a request that is still running.
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

                // Both spinners are closed before a dialog shows, since mLoading may still be up
                // from a load-more. A timeout offers a retry through showDialogAgain; other errors
                // show a message chosen by current connectivity.
                mLoading.dismiss();
                hideProgressDialog();
                if (throwable instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout),
                            getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your),
                                getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server),
                                getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                hideProgressDialog();
                // Only HTTP 200 is parsed; the body is turned into a JSON tree so its status field
                // can be checked before it is mapped to News or ErrorRequest.
                if (objectResponse.code() == 200) {
                    JsonObject mJsonObjectTest = gson.toJsonTree(objectResponse.body()).getAsJsonObject();

                    // The status key and the success value both come from string resources.
                    if (mJsonObjectTest.get(
                            getString(R.string.check_status)).getAsString().
                            equals(getString(R.string.check_success))) {

                        News mNews = gson.fromJson(mJsonObjectTest, News.class);

                        // Clearing and refilling keeps the list instance the adapter holds;
                        // assigning a new list to the field would leave the adapter showing the
                        // old one.
                        searchList.clear();
                        searchList.addAll(mNews.getResult());
                        adapterSearch.notifyDataSetChanged();
                        adapterSearch.setLoaded();

                    } else {
                        // A failure status empties the list, so earlier results are not left under
                        // the server's error message.
                        mLoading.dismiss();
                        searchList.clear();
                        adapterSearch.notifyDataSetChanged();

                        ErrorRequest mError = gson.fromJson(mJsonObjectTest, ErrorRequest.class);

                        showDialog(mError.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    // A non-200 reply shows the same connectivity-based message as a network
                    // error, with no retry button.
                    mLoading.dismiss();
                    Throwable throwable = new Throwable();

                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your),
                                getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server),
                                getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Fetches the next batch and appends it. Unlike FeedData, it shows no progress dialog of its
     * own; the mLoading spinner shown by the load-more listener is dismissed on every outcome.
     * initial() has already removed the null loading row before calling this.
     */
    public void FeedDataLoad(String mPlatform, String mDeviceId, String mToken, String mKeyword, String mLimit_Start, String mNo_Record) {

        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getSearchNewsList(mPlatform, mToken, mKeyword, mLimit_Start, mNo_Record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

                mLoading.dismiss();
                if (throwable instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout),
                            getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your),
                                getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server),
                                getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                if (objectResponse.code() == 200) {
                    JsonObject mJsonObjectTest = gson.toJsonTree(objectResponse.body()).getAsJsonObject();

                    if (mJsonObjectTest.get(
                            getString(R.string.check_status)).getAsString().
                            equals(getString(R.string.check_success))) {

                        News mData = gson.fromJson(
                                mJsonObjectTest, News.class);

                        // An empty batch leaves the list unchanged and only shows a toast.
                        if (mData.getResult().size() > 0) {
                            searchList.addAll(mData.getResult());
                            adapterSearch.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                        }

                        mLoading.dismiss();
                        adapterSearch.setLoaded();

                    } else {
                        // A failure status on a later page is treated as the end of the results,
                        // not as an error dialog.
                        mLoading.dismiss();
                        Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mLoading.dismiss();
                    Throwable throwable = new Throwable();

                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your),
                                getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server),
                                getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Fetches one news item by its id, opens NewsDetailActivity with the displayed fields passed
     * as extras, and then closes this screen. It uses the ProgressDialogBase helpers rather than
     * this activity's spinner. Only a success status opens the detail screen.
     */
    public void FeedNewsDetail(String mPlatform, String mDeviceId, String mToken, String mParent_aid) {
        ProgressDialogBase.showProgressDialog(activity);
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
                .getNewsDetail(mPlatform, mToken, mParent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(activity)) {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your),
                            getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server),
                            getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                ProgressDialogBase.hideProgressDialog();
                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();

                    JsonObject mJsonObjectTest = gson.toJsonTree(
                            objectResponse.body()).getAsJsonObject();

                    if (mJsonObjectTest.get(
                            getString(R.string.check_status)).getAsString().
                            equals(
                                    getString(R.string.check_success))) {

                        NewsDetail mNewsDetail = gson.fromJson(
                                mJsonObjectTest, NewsDetail.class);

                        Intent mIntent = new Intent(activity, NewsDetailActivity.class);
                        mIntent.putExtra("first_name", mNewsDetail.getResult().getFirst_name_th());
                        mIntent.putExtra("last_name", mNewsDetail.getResult().getLast_name_th());
                        mIntent.putExtra("title", mNewsDetail.getResult().getTitle());
                        mIntent.putExtra("publish_date_txt", mNewsDetail.getResult().getPublish_date_txt());
                        mIntent.putExtra("description", mNewsDetail.getResult().getDescription());
                        mIntent.putExtra("avatar_mini_path", mNewsDetail.getResult().getAvatar_mini_path());

                        // The three reaction flags are read from the top level of the reply, not
                        // from its result object.
                        mIntent.putExtra("has_wowed", mJsonObjectTest.get("has_wowed").getAsString());
                        mIntent.putExtra("has_cheered", mJsonObjectTest.get("has_cheered").getAsString());
                        mIntent.putExtra("has_thanked", mJsonObjectTest.get("has_thanked").getAsString());

                        mIntent.putExtra("news_aid", mNewsDetail.getResult().getAid());
                        mIntent.putExtra("image_cover", mNewsDetail.getResult().getCover_image_actual());

                        mIntent.putExtra("total_wow", mNewsDetail.getResult().getTotal_wow());
                        mIntent.putExtra("total_cheer", mNewsDetail.getResult().getTotal_cheer());
                        mIntent.putExtra("total_thanks", mNewsDetail.getResult().getTotal_thanks());
                        mIntent.putExtra("total_comment", mNewsDetail.getResult().getTotal_comment());
                        mIntent.putExtra("ref_link", mNewsDetail.getResult().getRef_link());
                        mIntent.putExtra("total_view", mNewsDetail.getResult().getTotal_view());
                        mIntent.putExtra("type", "news");

                        activity.startActivity(mIntent);
                        finish();
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your),
                                getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server),
                                getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread five seconds after a load-more starts. The null row is the last
     * element because onLoadMore appended it, and its old index equals searchList.size() after
     * removal. For example, 20 items plus the row gives size 21; removal leaves 20, and index 20
     * is reported removed. It must only run while that row is present, or a real item is dropped.
     */
    public void initial() {
        Log.e("haint", "Load More 2");
        searchList.remove(searchList.size() - 1);
        adapterSearch.notifyItemRemoved(searchList.size());
        // Example: with page 1 the start value sent is "2"; page is advanced here, so the next
        // load-more sends "3". mNo_record is only logged; the request size sent
        // is "40".
        mLimit_start = Integer.toString(++page);
        mNo_record = Integer.toString(20);
        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);
        // The keyword has all spaces removed, as in every search request here; for example "red
        // cross" is sent as "redcross".
        FeedDataLoad("android", MyApplication.findDeviceID(activity), Token
                , edtKeyword.getText().toString().replace(" ", ""), mLimit_start, "40");

    }

    /**
     * Sets up the views and listeners. The token is read once here, so later requests use the
     * value stored at creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        setTheme(R.style.AppTheme_Cursor);

        setContentView(R.layout.activity_search_news);

        Token = MySharedPreferences
                .getInstance(getBaseContext(), "my_user_prefs")
                .getString("token", "");

        //Initial Value
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));


        // The adapter gets this activity as the click listener for result rows.
        adapterSearch = new SearchNewsAdapter(this, searchList);
        recycler_view.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(this);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        //Initial Value
        btn_search_normal = (ImageButton) findViewById(R.id.btn_search_keyword);
        btn_search_normal.setOnClickListener(this);

        //Initial Value
        edtKeyword = (EditText) findViewById(R.id.edtKeyword);
        // The keyboard search action starts a fresh search from page 1 with 40 records requested;
        // other editor actions return false so default handling goes on.
        edtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Closes a load-more spinner that may still be showing before the new search
                    // takes over.
                    mLoading.dismiss();
                    page = 1;
                    // Removing the last element clears the trailing null loading row when a
                    // load-more is pending; on success FeedData replaces the whole list anyway.
                    if (!searchList.isEmpty()) {
                        searchList.remove(searchList.size() - 1);
                        adapterSearch.notifyItemRemoved(searchList.size());
                        FeedData("android", MyApplication.findDeviceID(activity), Token
                                , edtKeyword.getText().toString().replace(" ", ""),
                                Integer.toString(page), "40");
                    } else {
                        FeedData("android", MyApplication.findDeviceID(activity), Token
                                , edtKeyword.getText().toString().replace(" ", ""),
                                Integer.toString(page), "40");
                    }

                    return true;
                }
                return false;
            }
        });

        // Spinner for load-more; it cannot be cancelled by the user, so each load path must
        // dismiss it.
        mLoading = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        // The cast holds because a LinearLayoutManager was set on the view above.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll hands the layout manager to the adapter, which holds the load-more
                // listener registered below.
                adapterSearch.scrollFunction(linearLayoutManager);
            }
        });

        adapterSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");
                //add null , so the adapter will check view_type and show progress bar at bottom

                if (searchList.size() >= 20) {
                    mLoading.show();
                    searchList.add(null);
                    adapterSearch.notifyItemInserted(searchList.size() - 1);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            initial();
                        }
                    };

                    // The next page is requested after a 5000 ms delay on the main-thread handler.
                    handler.postDelayed(runnable, 5000);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is unsubscribed so its callbacks do not touch the views of a destroyed
        // screen; the delayed load is removed in the same block.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            adapterSearch.setLoaded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels a pending delayed load while paused; the loading row is left in the list because
        // onResume checks for it.
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page load cancelled by onPause or onStop runs again, since its loading row and spinner
        // are still shown.
        if (runnable != null && !searchList.isEmpty() && searchList.get(searchList.size() - 1) == null) {
            handler.post(runnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Same cancellation as onPause, keeping the loading row for onResume.
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    /**
     * Opens the detail screen with only the tapped item's aid and finishes this screen, so back
     * from the detail screen does not return here.
     */
    @Override
    public void onViewButtonClick(int position, List<News.ResultBean> searchList) {
        Parent_aidDetail = searchList.get(position).getAid();
        Intent mIntent = new Intent(activity, NewsDetailActivity.class);
        mIntent.putExtra("news_aid", searchList.get(position).getAid());
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The search button only clears the keyword field and closes the spinner; a search starts
        // from the keyboard's search action.
        switch (v.getId()) {
            case R.id.btn_search_keyword:
                mLoading.dismiss();
                edtKeyword.setText("");
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Shown after a request timeout. The dialog can only be closed with its button, which restarts
     * the search from page 1 with the current keyword and 40 records; FeedData then replaces the
     * list on success.
     */
    public void showDialogAgain(String mContent, String mPositive) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity),
                        MyApplication.font(activity))
                .title(R.string.app_name).content(mContent).cancelable(false).positiveText(mPositive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        page = 1;
                        FeedData("android", MyApplication.findDeviceID(activity), Token
                                , edtKeyword.getText().toString().replace(" ", ""),
                                Integer.toString(page), "40");
                    }
                })
                .build();
        mDialog.show();
    }
}
