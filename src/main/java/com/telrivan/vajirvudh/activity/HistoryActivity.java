/*
 * Shows the signed-in user's history list from the server and opens the detail screen for a tapped
 * entry. onCreate reads the saved token, builds the toolbar, wires the views, then calls FeedData,
 * which refills the list the adapter already holds. A tap goes through onViewButtonClick to
 * FeedDetail, which passes the server's JSON to DetailActivity on success. A socket timeout in
 * either request shows a retry dialog that repeats the same call with the stored token and, for
 * details, the stored entry keys. Both requests run on a new thread and report back on the main
 * thread through the inherited responseObservable and subscription fields.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.HistoryAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.History;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryActivity extends BaseActivity implements HistoryAdapter.OnItemClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycler_view;
    /**
     * This same list instance is given to the adapter in setupView, so FeedData empties and
     * refills it in place instead of assigning a new list.
     */
    private List<History.ResultBean> historyList;
    private HistoryAdapter historyAdapter;

    /**
     * Auth token read once in onCreate from the "my_user_prefs" preferences, with an empty string
     * as the default, and sent with every request from this screen.
     */
    String Token;
    /**
     * Type and parent id of the entry last tapped, kept so showDialogAgainDetail can resend the
     * identical FeedDetail request.
     */
    String typeDetail,Parent_aidDetail;

    /**
     * Must run before setupView, because setupView uses the recycler_view assigned here;
     * pull-to-refresh reruns FeedData with the current token.
     */
    private void bindView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedData("android", MyApplication.findDeviceID(activity),Token);
            }
        });

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that its own size does not change with the adapter content, so
        // item updates do not force a relayout of the whole view.
        recycler_view.setHasFixedSize(true);
    }
    /**
     * FeedData turns the spinner on before its request, and each of its callbacks turns it off
     * first, so the spinner does not stay on after a result or an error.
     */
    private void onRefreshCompleted(boolean value) {
        swipeRefreshLayout.setRefreshing(value);
    }

    private void setupView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds historyList itself, so a clear and addAll followed by
        // notifyDataSetChanged is enough to update the screen.
        historyAdapter = new HistoryAdapter(this, historyList);
        historyAdapter.setOnItemClickListener(HistoryActivity.this);
        recycler_view.setAdapter(historyAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_history);
        Token = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs").getString("token", "");


        // Created before setupView so the adapter receives a non-null, initially empty list.
        historyList = new ArrayList<>();

        //Action Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("History");
        Typeface tf = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        txtTitle.setTypeface(tf);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Replaces the default up indicator with ic_back tinted grey; SRC_ATOP keeps the
        // drawable's shape and paints it in the given color.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //view
        bindView();
        // Order matters: bindView assigns recycler_view, setupView attaches the adapter, and only
        // then does FeedData start loading into historyList.
        setupView();

        //Starting Network Request
        FeedData("android", MyApplication.findDeviceID(activity),Token);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> book) {
        // Stored before the request so that, after a timeout, the retry dialog can repeat it for
        // the same entry.
        typeDetail = book.get(position).getType();
        Parent_aidDetail = book.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(activity),Token,book.get(position).getType(),book.get(position).getParent_aid());

    }
    /**
     * Loads the history for the given token and shows the refresh spinner while the request runs;
     * the subscription is stored in the shared field that FeedDetail also overwrites.
     */
    public void FeedData(String Platform, final String DeviceId, final String Token) {
        onRefreshCompleted(true);
        responseObservable = ApiClient.getClient(HistoryActivity.this).create(ApiInterface.class).getHistory(Platform, Token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A socket timeout gets a retry dialog; any other error shows a message chosen by
                // whether the device currently has network access.
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only HTTP 200 is parsed; the body arrives as a plain Object, so it is turned
                // back into a JSON tree to read the status field, whose key and success value come
                // from string resources.
                if (response.code() == 200) {
                    JsonElement element = gson.toJsonTree(response.body());
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObject, History.class);
                        // On success the list is emptied, refilled from the result and redrawn, so
                        // rows from an earlier load never stay on screen.
                        historyList.clear();
                        historyList.addAll(history.getResult());
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        // Any other status value is read as an error payload and its msg is shown
                        // to the user.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));

                    }
                } else {
                    new Throwable();
                    // Non-200 responses get the same connectivity-based message as errors that are
                    // not timeouts.
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }
    /**
     * Fetches the full record for one entry behind a progress dialog and, on success, opens
     * DetailActivity with the response JSON as a string, plus type, parent_aid and Position 0.
     */
    public void FeedDetail(String Platform, final String DeviceId, final String Token, final String type, final String parent_aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(HistoryActivity.this).create(ApiInterface.class).getDetail(Platform, Token, type,parent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The progress dialog is hidden before any message, so a retry or error dialog is
                // never covered by it.
                hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {

                hideProgressDialog();
                if (response.code() == 200) {
                    // Builds its own Gson here, where FeedData uses the inherited gson field.
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(response.body());
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        // The whole response object is passed as its JSON string, so
                        // DetailActivity must parse it again.
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", parent_aid);
                        intent.putExtra("Position", 0);
                        startActivity(intent);

                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));

                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }
    /**
     * The dialog cannot be cancelled, so the user has to press the button, which reruns FeedData
     * with the stored token.
     */
    public void showDialogAgain(String content, String positiveText) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                       FeedData("android", MyApplication.findDeviceID(activity),Token);
                    }
                })
                .build();
        mDialog.show();

    }
    /**
     * Its button retries with typeDetail and Parent_aidDetail, the keys of the entry last tapped
     * in onViewButtonClick.
     */
    public void showDialogAgainDetail(String content, String positiveText) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDetail("android", MyApplication.findDeviceID(activity),Token,typeDetail,Parent_aidDetail);
                    }
                })
                .build();
        mDialog.show();

    }
}
