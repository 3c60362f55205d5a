/*
 * Shows one news item and its comments in a list, loads both from the server, and lets a user with
 * a stored token post a comment or share a link to the item. onCreate reads the "type" and
 * "news_aid" extras and the stored token, builds the toolbar and list, then calls
 * FeedNewsDetailAndCommentList, which zips a detail request and a comment-list request into one
 * NewsDetailAndComment and, when both answer HTTP 200, gives the adapter the converted items.
 * Posting goes through FeedAddCommentNews, which on a success status reloads the same pair.
 * Swipe-to-refresh and the timeout dialog's button also reload, and every request stores its
 * subscription in one shared field that onDestroy unsubscribes.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.telrivan.vajirvudh.adapter.NewsDetailAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.NewsComment;
import com.telrivan.vajirvudh.json.NewsDetail;
import com.telrivan.vajirvudh.json.NewsDetailAndComment;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class NewsDetailActivity  extends BaseActivity {

    /**
     * news_aid is the item id sent with every request; Token is the stored token, or an empty
     * string when none is saved, and decides whether the comment box is shown.
     */
    String news_aid,titleType,check_status="0",Token;
    Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NewsDetailAdapter detailAdapter;
    /**
     * responseWriteComment is reassigned by both the add-comment call and the comment-list call,
     * so it holds whichever observable was built last.
     */
    private Observable<Response<Object>> responseNewsDetail,responseWriteComment;
    /**
     * Each new request overwrites this field, so only the most recent request can be cancelled
     * through it.
     */
    private Subscription subscription;
    private Observable<Response<ResponseBody>> downloadObservable;
    private int totalCounts = 0;
    private int finalCounts = 0;
    private ArrayList mPath = new ArrayList<String>();
    /**
     * Kept so the refresh paths can read "news_aid" again after onCreate.
     */
    private Bundle extras;
    /**
     * Set only when a detail response reports the success status; shareIt does nothing while it is
     * still null.
     */
    NewsDetail newsDetail;

    @Override
    public void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_newsdetail);
        // The launching intent must carry extras, because the value is dereferenced below without
        // a check.
        extras = getIntent().getExtras();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitleTextView = (TextView) toolbar.findViewById(R.id.txtTitle);
        Typeface font_type = Typeface.createFromAsset(getApplication().getAssets(),getString(R.string.app_font));
        mTitleTextView.setTypeface(font_type);

        titleType = extras.getString("type");
        mTitleTextView.setText(R.string.title_newsdetatil);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Missing keys fall back to the default passed to getString, so an unsaved token reads as
        // "".
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");

        Token = preferences.getString("token","");

        titleType = extras.getString("type");
        news_aid = extras.getString("news_aid");

        // With no stored token the write-comment area is hidden, so posting is only reachable when
        // a token exists.
        if(Token.equals("")){
            FrameLayout ll = (FrameLayout) findViewById(R.id.layout_writecomment);
            ll.setVisibility(View.GONE);
        }

        // bindView must run before setupView, which sets the layout manager on the RecyclerView
        // that bindView looks up, and both must run before the load below, which sets the refresh
        // spinner and later fills the adapter.
        bindView();
        setupView();

        FeedNewsDetailAndCommentList("android",MyApplication.findDeviceID(activity),Token,news_aid);

        final EditText text = (EditText)findViewById(R.id.editext_comment_post);

        // Reads the field, hides the keyboard and clears the text before the request is sent, so
        // if the post fails the typed text is already gone; empty text is not checked and is sent
        // as is.
        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comment = text.getText().toString();
                InputMethodManager inputManager = (InputMethodManager) NewsDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                // The clicked view's window token is used, since getCurrentFocus() can be null
                // when no view holds focus.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                text.setText("");

                FeedAddCommentNews("android", MyApplication.findDeviceID(activity), Token,news_aid,comment);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Only the subscription stored last is cancelled here; an earlier request that was
        // replaced keeps running.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void bindView(){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // refresh color schemes
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        // Pulling down reloads both the detail and the comments, using the same id that onCreate
        // stored in news_aid.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedNewsDetailAndCommentList("android",MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"));
            }
        });
    }

    /**
     * true shows the swipe spinner and false hides it; every request sets it to true on start and
     * each result or error path sets it back to false.
     */
    private void onRefreshCompleted(boolean value) {
        swipeRefreshLayout.setRefreshing(value);
    }

    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty; items arrive only through setOrderItemList after a successful
        // load.
        detailAdapter = new NewsDetailAdapter(this,titleType);
        recyclerView.setAdapter(detailAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow finishes this activity directly rather than navigating to a parent.
            case android.R.id.home:
                NewsDetailActivity.this.finish();
                return true;
            case R.id.action_share:
                shareIt();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareIt() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The chooser activity is cleared from the task if the task is reset, so returning to the
        // app lands back on this screen.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shared from VC Knowledge Center App");
        // newsDetail is null until a detail load has succeeded, so sharing does nothing before
        // that.
        if (newsDetail == null) {
            return;
        }
        // The link is the stored "root_http_url_path" followed by "news/detail/" and the item's
        // aid; with a base B and aid 42 the text is B + "news/detail/42", and with no stored base
        // it is just the relative path.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, MyApplication.prefs(getApplication()).getString("root_http_url_path","")+"news/detail/"+ newsDetail.getResult().getAid());

        startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }
    /**
     * Sends one comment for the item; the response body is read as untyped JSON and only its
     * status field decides whether the list is reloaded.
     */
    public void FeedAddCommentNews(String os_type, final String device_id, final String token, String news_id, String comment){
        onRefreshCompleted(true);

        final ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);
        responseWriteComment = apiService.getAddCommentNews(os_type,token,news_id, comment)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Overwrites the shared subscription, so onDestroy now cancels this post instead of any
        // load still running.
        subscription = responseWriteComment.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        // Failures are split by connectivity: with no network the user gets the
                        // connection message, otherwise the server message.
                        if(!MyApplication.isInternetAvailable(getApplication())) {
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> o) {

                        onRefreshCompleted(false);
                        if (o.code() == 200) {

                            Gson gson = new Gson();

                            // The untyped body is turned back into a Gson tree so the status can
                            // be read by key; a body that is not a JSON object makes
                            // getAsJsonObject throw, and a missing status key makes get return
                            // null before getAsString.
                            JsonElement jelement = gson.toJsonTree(o.body());
                            JsonObject jobject = jelement.getAsJsonObject();

                            // A status other than success is reported with the server dialog;
                            // the comment text has already been cleared from the field.
                            if (jobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // Re-fetches both the detail and the comment list so the new
                                // comment appears in the list.
                                FeedNewsDetailAndCommentList("android", MyApplication.findDeviceID(activity), Token,extras.getString("news_aid"));
                            } else {
                                if (jobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                }
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        } else {
                            // A non-200 reply is treated like a failed call and reported by
                            // connectivity.
                            if(!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }

                    }
                });
    }

    /**
     * Both requests are built with subscribeOn a new thread, so they run at the same time; zip
     * waits for one reply from each before anything is shown.
     */
    public void FeedNewsDetailAndCommentList(String os_type, final String device_id, final String token, String news_id){

        onRefreshCompleted(true);

        final ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);
        responseNewsDetail = apiService.getNewsDetail(os_type,token, news_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responseWriteComment = apiService.getCommentNewsList(os_type,token,news_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // zip pairs the first detail reply with the first comment reply into one object; if either
        // request errors, the combined stream goes straight to onError and no list update happens.
        Observable<NewsDetailAndComment> newsDetailAndComment = Observable.zip(
                responseNewsDetail,
                responseWriteComment,
                new Func2<Response<Object>, Response<Object>, NewsDetailAndComment>() {
                    @Override
                    public NewsDetailAndComment call(Response<Object> responseNewsDetail, Response<Object> responseWriteComment) {
                        return new NewsDetailAndComment(responseNewsDetail,responseWriteComment);
                    }
                });

        subscription = newsDetailAndComment.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NewsDetailAndComment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        // Only a socket timeout offers the retry dialog; other errors get a plain
                        // dialog split by whether a network is available.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else if(!MyApplication.isInternetAvailable(getApplication())) {
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(NewsDetailAndComment newsdetail) {
                        onRefreshCompleted(false);
                        // Both replies must be HTTP 200; if either is not, the list keeps its
                        // previous contents and only a dialog is shown.
                        if (newsdetail.responseNewsDetail.code() == 200 && newsdetail.responseWriteComment.code() == 200){

                            Gson gson = new Gson();
                            JsonElement jelement = gson.toJsonTree(newsdetail.responseNewsDetail.body());
                            JsonObject jobject = jelement.getAsJsonObject();

                            JsonElement jelementWriteComment = gson.toJsonTree(newsdetail.responseWriteComment.body());
                            JsonObject jobjectWriteComment = jelementWriteComment.getAsJsonObject();

                            // The detail item, when its status is success, is added first and
                            // comments follow, so a failed detail status leaves only comments and
                            // two failed statuses leave the list empty.
                            List<BaseElibraryItem> dataList = new ArrayList<>();

                            if (jobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // This is the only place newsDetail is assigned, which is what
                                // enables sharing.
                                newsDetail = gson.fromJson(jobject, NewsDetail.class);
                                dataList.add(ElibraryConverter.createNewsDetail(newsDetail));
                            } else {
                                if (jobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                }
                            }

                            if (jobjectWriteComment.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                NewsComment newsComment = gson.fromJson(jobjectWriteComment, NewsComment.class);
                                // The converter turns the parsed comment response into a list of
                                // items, all appended after the detail item.
                                dataList.addAll(ElibraryConverter.createNewsComment(newsComment));
                            } else {
                                if (jobjectWriteComment.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                }
                            }
                            // The new list is handed to the adapter and a full redraw is
                            // requested, replacing what a previous load showed.
                            detailAdapter.setOrderItemList(dataList);
                            detailAdapter.notifyDataSetChanged();

                        } else {
                            Throwable error = new Throwable();
                            if(!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }
    /**
     * The dialog cannot be cancelled, so its one button is the only way to close it, and pressing
     * it runs the detail and comment load again with the stored id.
     */
    public void showDialogAgain(String text,String text_bottom) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(text)
                .cancelable(false)
                .positiveText(text_bottom)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedNewsDetailAndCommentList("android",MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"));
                    }
                })
                .build();
        mDialog.show();
    }
}
