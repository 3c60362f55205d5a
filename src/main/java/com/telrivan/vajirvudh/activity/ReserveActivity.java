/*
 * Shows the user's reservation list and lets them confirm, cancel or open the details of each
 * entry through REST calls. onCreate reads the stored token, sets up the toolbar, wires
 * swipe-to-refresh and the RecyclerView, then calls FeedData to fill reserveList, which the
 * adapter displays. The adapter's button callbacks lead to FeedAdd, FeedCancel or FeedDetail.
 * Successful add and cancel calls reload the list through FeedData, and a successful detail call
 * opens DetailActivity. Each request runs through Retrofit and RxJava on a new thread, delivers
 * its result on the main thread, and overwrites the inherited responseObservable and subscription
 * fields.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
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
import com.telrivan.vajirvudh.adapter.ReserveAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Reserve;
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

public class ReserveActivity extends BaseActivity implements ReserveAdapter.OnItemClickListener {
    /**
     * Read once in onCreate from the "my_user_prefs" preferences, falling back to an empty string
     * when none is stored, and sent with every request below.
     */
    String Token;
    /**
     * The adapter gets this exact list object in setupView, so FeedData clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<Reserve.ResultBean> reserveList = new ArrayList<>();
    private ReserveAdapter historyAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycler_view;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout, and before
     * setupView, which uses the recycler_view assigned here.
     */
    private void bindView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        // Pulling down re-requests the whole list with the saved token; FeedData itself turns the
        // spinner on, so the gesture and programmatic loads look the same.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        FeedData("android", MyApplication.findDeviceID(activity), Token);
                    }
                }
        );
        recycler_view = findViewById(R.id.recycler_view);
        // Lets RecyclerView skip re-measuring its own size each time the adapter contents change.
        recycler_view.setHasFixedSize(true);
    }

    /**
     * true shows the refresh spinner and false hides it; FeedData passes true before its request
     * and false at the start of both result callbacks.
     */
    private void onRefreshCompleted(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }

    private void setupView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The activity is the click listener, so the adapter's cancel, ok and view buttons come
        // back to the callbacks below.
        historyAdapter = new ReserveAdapter(this, reserveList);
        historyAdapter.setOnItemClickListener(this);
        recycler_view.setAdapter(historyAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_history);
        // An empty token is not checked here; it is passed to the server as is.
        Token = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs").getString("token", "");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txtTitle = toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("Reservation List");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The back icon is tinted grey with SRC_ATOP, which keeps the icon's shape but replaces
        // its colors, and is then used as the up indicator.
        Drawable mDrawable = getResources().getDrawable(R.drawable.ic_back);
        mDrawable.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(mDrawable);


        bindView();
        setupView();
        // The first load runs as soon as the views and adapter exist.
        FeedData("android", MyApplication.findDeviceID(activity), Token);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent
            // activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCancelButtonClick(int position, List<Reserve.ResultBean> resultBeanList) {
        // Uses the type and copy_aid of the entry at position in the list the adapter passes in.
        FeedCancel("android", MyApplication.findDeviceID(activity), Token, resultBeanList.get(position).getType(), resultBeanList.get(position).getCopy_aid());
    }

    @Override
    public void onOkButtonClick(int position, List<Reserve.ResultBean> resultBeanList, Button button) {
        // The button's current label picks the action. If it reads btn_cancel_reserve, the
        // reservation is cancelled. Any other label confirms it, also sending the entry's
        // confirm_code and product_type_aid.
        if (button.getText().toString().equals(getString(R.string.btn_cancel_reserve))) {
            FeedCancel("android", MyApplication.findDeviceID(activity), Token, resultBeanList.get(position).getType(), resultBeanList.get(position).getCopy_aid());
        } else {
            FeedAdd("android", MyApplication.findDeviceID(activity), Token, resultBeanList.get(position).getType(), resultBeanList.get(position).getCopy_aid(), resultBeanList.get(position).getConfirm_code(), resultBeanList.get(position).getProduct_type_aid());
        }

    }

    @Override
    public void onViewButtonClick(int position, List<Reserve.ResultBean> resultBeanList) {
        // Details are looked up by parent_aid rather than copy_aid.
        FeedDetail("android", MyApplication.findDeviceID(activity), Token, resultBeanList.get(position).getType(), resultBeanList.get(position).getParent_aid());
    }

    /**
     * Only platform and token go to getReserveListCheck. The response replaces the contents of
     * reserveList, or an error dialog is shown.
     */
    public void FeedData(String platform, String device_id, String token) {
        onRefreshCompleted(true);
        responseObservable = ApiClient.getClient(ReserveActivity.this).create(ApiInterface.class).getReserveListCheck(
                platform, token
        ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                // A timeout gets a dialog whose button retries FeedData. Otherwise the device's
                // connectivity picks between a "check your internet" message and a server error
                // message.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only an HTTP 200 body is parsed. The untyped body becomes a JsonObject tree, so
                // the status field can be read before choosing to parse it as Reserve or as
                // ErrorRequest.
                if (response.code() == 200) {
                    JsonObject jsonElements = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonElements.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Reserve item = gson.fromJson(jsonElements, Reserve.class);
                        // Clearing first makes a refresh replace the entries rather than append to
                        // them; for example, reloading 3 entries leaves 3, not 6.
                        reserveList.clear();
                        reserveList.addAll(item.getResult());
                    } else {
                        ErrorRequest item = gson.fromJson(jsonElements, ErrorRequest.class);
                        showDialog(item.getMsg(), getString(R.string.app_ok));
                        // On a non-success status the list is emptied, so entries from an earlier
                        // load are no longer shown.
                        reserveList.clear();
                    }
                    // Runs in both branches, so the RecyclerView matches reserveList whether it
                    // was refilled or emptied.
                    historyAdapter.notifyDataSetChanged();
                } else {
                    new Throwable();
                    // For a non-200 code the message depends only on whether the device currently
                    // has connectivity.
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
     * Sends the entry's type, copy_aid, confirm_code and product_type_aid to getconfirmReserve. A
     * progress dialog covers the call and is hidden first in both onError and onNext.
     */
    public void FeedAdd(String platform, String device_id, String token, String type, String copy_aid, String confirm_code, String product_type_aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(ReserveActivity.this).create(ApiInterface.class).getconfirmReserve(
                platform, token, type, copy_aid, confirm_code, product_type_aid
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getApplication()))
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                else
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();

                if (response.code() == 200) {
                    JsonObject jsonElements = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonElements.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // On success the list is reloaded, then a confirmation message is shown;
                        // its OK button goes through showDialog, which finishes this activity.
                        FeedData("android", MyApplication.findDeviceID(activity), Token);
                        showDialog(getString(R.string.app_shelf_reserve), getString(R.string.app_ok));
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonElements, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

            }
        });
    }

    /**
     * Sends type and copy_aid to getCancelReserve under a progress dialog. On success it only
     * reloads the list, with no message, and a failure status shows the server's msg.
     */
    public void FeedCancel(String platform, String device_id, String token, String type, String copy_aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(ReserveActivity.this).create(ApiInterface.class).getCancelReserve(
                platform, token, type, copy_aid
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getApplication()))
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                else
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();

                // Same status check as FeedAdd: success refreshes through FeedData, a failure
                // status shows ErrorRequest's msg, and a non-200 code shows a connectivity or
                // server message.
                if (response.code() == 200) {
                    JsonObject jsonElements = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonElements.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        FeedData("android", MyApplication.findDeviceID(activity), Token);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonElements, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

            }
        });
    }

    /**
     * Fetches one entry's details with type and parent_aid. On success it opens DetailActivity,
     * passing the whole response JSON as a string so that screen can parse it itself.
     */
    public void FeedDetail(String platform, String device_id, String token, String type, String parent_aid) {

        showProgressDialog();
        responseObservable = ApiClient.getClient(ReserveActivity.this).create(ApiInterface.class).getDetail(
                platform, token, type, parent_aid
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getApplication()))
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                else
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();

                if (response.code() == 200) {
                    Gson gson1 = new Gson();
                    JsonObject jsonElements = gson1.toJsonTree(response.body()).getAsJsonObject();
                    // The response JSON is checked for success status before DetailActivity is
                    // started; a failure status shows ErrorRequest's msg instead.
                    if (jsonElements.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        // The "Detail" extra holds the full response object as JSON text, and type
                        // and parent_aid are passed on so DetailActivity receives the keys of the
                        // entry.
                        intent.putExtra("Detail", jsonElements.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", parent_aid);

                        startActivity(intent);

                        intent.putExtra("Position", 0);
                    } else {
                        ErrorRequest errorRequest = gson1.fromJson(jsonElements, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

            }
        });
    }

    /**
     * Replaces BaseActivity's dialog. Every message routed here, errors and success notices alike,
     * has an OK button that finishes this activity, plus a cancel button with no callback set
     * here. The dialog is stored in the inherited mDialog.
     */
    @Override
    public void showDialog(String message, String ok) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .title(R.string.app_name)
                .content(message)
                .positiveText(ok)
                .theme(Theme.LIGHT);

        // Both button labels come from string resources, so the positive label is app_ok even when
        // a different ok text was set above.
        builder.positiveText(R.string.app_ok);
        builder.negativeText(R.string.app_cancel);


        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
            }
        });

        mDialog = builder.build();
        mDialog.show();
    }

    /**
     * Used only for timeouts. Because the dialog can't be cancelled, the user leaves it only by
     * pressing the button, which starts FeedData again. The new dialog replaces whatever mDialog
     * held.
     */
    public void showDialogAgain(String message, String ok) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(ok)
                .theme(Theme.LIGHT);

        // Retry loading the reservation list
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The retry resends the saved token and shows the refresh spinner again through
                // FeedData.
                FeedData("android", MyApplication.findDeviceID(activity), Token);
            }
        });

        mDialog = builder.build();
        mDialog.show();
    }

}
