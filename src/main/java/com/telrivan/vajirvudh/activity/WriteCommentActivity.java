/*
 * Shows the reviews for one item, identified by the "type" and "parent_aid" intent extras, in a
 * RecyclerView backed by WriteCommentAdapter. FeedReviewList requests up to 20 reviews sorted
 * newest first, using the token from shared preferences, and on success gives the adapter a list
 * that starts with an item built from type and parent_aid, followed by the converted reviews. A
 * swipe-to-refresh gesture and the timeout retry dialog both run the same request again with the
 * same arguments. The swipe spinner doubles as the loading indicator: it is switched on when a
 * request starts and off in either callback.
 */
package com.telrivan.vajirvudh.activity;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.WriteCommentAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.Detail;
import com.telrivan.vajirvudh.json.WriteComment;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WriteCommentActivity extends BaseActivity {

    /**
     * Observable for the current review request; replaced on every call to FeedReviewList.
     */
    private Observable<Response<Object>> responseWrieComment;
    private Observable<Response<ResponseBody>> downloadObservable;
    private WriteCommentAdapter detailAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * User token from shared preferences, or an empty string when none is stored.
     */
    String Token;
    private int totalCounts = 0;
    private int finalCounts = 0;
    private Bundle extras;
    private ArrayList mPath = new ArrayList();
    String language;
    private Detail mDetail;

    private void bindView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // The same color is given for every slot, so the spinner stays a single color.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // extras is assigned later in onCreate, but a swipe can only happen after onCreate
                // returns, so it is set by then.
                FeedReviewList("android", MyApplication.findDeviceID(activity), Token, extras.getString("type"),extras.getString("parent_aid"), "review_date_desc", "20");
            }
        });
    }

    /**
     * true shows the refresh spinner, false hides it.
     */
    private void onRefreshCompleted(boolean status) {
        swipeRefreshLayout.setRefreshing(status);
    }

    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; onNext fills it.
        detailAdapter = new WriteCommentAdapter(WriteCommentActivity.this);
        recyclerView.setAdapter(detailAdapter);
    }

    /**
     * device_id is accepted but not sent; sort and page_sum go to the server as the strings
     * "review_date_desc" and "20".
     */
    public void FeedReviewList(String platform, String device_id, String Token, String type, String parent_aid, String sort, String page_sum) {
        // Shows the spinner; both onError and onNext switch it off, since onCompleted does
        // nothing.
        onRefreshCompleted(true);
        responseWrieComment = ApiClient.getClient(activity).create(ApiInterface.class).getReviewList(platform, Token, type, parent_aid, sort, page_sum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // The network call runs on a new thread and the callbacks on the main thread, where the
        // adapter and dialogs are touched.
        subscription = responseWrieComment
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        // A timeout offers a retry dialog; any other error shows a one-button
                        // dialog whose text depends on connectivity.
                        if (e instanceof SocketTimeoutException) {
                            //Showing Dialog Again
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (MyApplication.isInternetAvailable(activity) != true) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        onRefreshCompleted(false);
                        //Convert data to json format
                        if (response.code() == 200) {
                            // The body is turned back into a JSON tree so its status field can be
                            // read before choosing which class to parse it into.
                            JsonObject jObj = new Gson().toJsonTree(response.body()).getAsJsonObject();
                            if (jObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                WriteComment mWriteComment = new Gson().fromJson(jObj, WriteComment.class);
                                List<BaseElibraryItem> orderBaseElibraryItem = new ArrayList<>();
                                //Release
                                orderBaseElibraryItem.add(ElibraryConverter.createReleases(extras.getString("type"),extras.getString("parent_aid")));
                                orderBaseElibraryItem.addAll(ElibraryConverter.createReviewWrite(mWriteComment));
                                detailAdapter.setOrderItemList(orderBaseElibraryItem);
                            } else if (jObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                return;
                            } else {
                                // Any other status still shows the first item alone, so the screen
                                // is never left blank after a 200 response.
                                List<BaseElibraryItem> orderBaseElibraryItem = new ArrayList<>();
                                //Release
                                orderBaseElibraryItem.add(ElibraryConverter.createReleases(extras.getString("type"),extras.getString("parent_aid")));
                                detailAdapter.setOrderItemList(orderBaseElibraryItem);
                            }
                            // Runs after either list branch to redraw with the new items.
                            detailAdapter.notifyDataSetChanged();
                        } else {
                            new Throwable();
                            // A non-200 code gets the same connectivity-based message as a
                            // non-timeout error.
                            if (MyApplication.isInternetAvailable(activity) != true) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_writecomment);
        // Token and language both come from the "my_user_prefs" store and default to an empty
        // string.
        MySharedPreferences mSharedPreferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = mSharedPreferences.getString("token", "");
        language = mSharedPreferences.getString("language", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitleTextView = (TextView) findViewById(R.id.txtTitle);
        // FONT TOOLBAR
        mTitleTextView.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font)));
        mTitleTextView.setText(R.string.txt_write_a_comment);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);   // back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // CHANGE COLOR HOME
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // bindView must run before setupView, which sets the layout manager and adapter on the
        // RecyclerView that bindView looks up.
        bindView();
        setupView();
        // The activity must be started with extras holding "type" and "parent_aid"; they are read
        // here and on every refresh and retry.
        extras = getIntent().getExtras();
        FeedReviewList("android", MyApplication.findDeviceID(activity), Token, extras.getString("type"),extras.getString("parent_aid"), "review_date_desc", "20");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Non-cancelable dialog whose only button repeats the review request with the same arguments
     * as onCreate.
     */
    public void showDialogAgain(String msg, String btn) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(btn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedReviewList("android", MyApplication.findDeviceID(activity), Token, extras.getString("type"),extras.getString("parent_aid"), "review_date_desc", "20");
                    }
                })
                .build();
        mDialog.show();
    }
}
