/*
 * Handles a tap on a push notification by reading its "id" and "type" extras in onCreate and
 * routing from them. With no usable type it opens MainActivity. For type "news" it fetches that
 * news item and opens NewsDetailActivity; for any other type it fetches a detail item and opens
 * DetailActivity. Requests run on a new thread, results come back on the main thread, and this
 * activity finishes once a detail screen is started. On the non-news path, failures show a retry
 * dialog that is kept in a static field on ProgressDialogBase; onDestroy dismisses it and clears
 * that field.
 */
package com.telrivan.vajirvudh.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.NewsDetail;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationActivity extends Activity {


    /**
     * Set from the "id" extra in onCreate. It is read again by the retry button and forwarded as
     * "parent_aid".
     */
    String aid;
    /**
     * Set from the "type" extra in onCreate. It picks the news or detail path, is sent as the
     * request type, and is forwarded to DetailActivity.
     */
    String type;
    private MaterialDialog againDialog;

    /**
     * uuid_id is not sent in this request; top_number is an empty string from both callers. Unlike
     * the news path, no progress dialog is shown while the request runs.
     */
    public void FeedDetail(String os_name, String uuid_id, String top_number, String type, String aid) {
        ApiInterface apiInterface = ApiClient.getClient(getApplication()).create(ApiInterface.class);
        final Observable<Response<Object>> observable = apiInterface.getDetail(os_name, top_number, type, aid);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Only a timeout gets the "try again" button text. Other errors pick their message
                // by whether the device currently has internet.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainDetail(getApplication().getString(R.string.app_internet_timeout), getApplication().getString(R.string.app_try_again));
                } else {
                    if(MyApplication.isInternetAvailable(getApplication())){
                        showDialogAgainDetail(getApplication().getString(R.string.app_internet_server), getApplication().getString(R.string.app_ok));
                    }else{
                        showDialogAgainDetail(getApplication().getString(R.string.app_internet_your), getApplication().getString(R.string.app_ok));
                    }

                }
            }
            @Override
            public void onNext(Response<Object> objectResponse) {
                JsonObject object_res;
                // Only HTTP 200 is parsed. The body is turned back into a Gson tree so the status
                // field can be read by the name held in a string resource.
                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    object_res = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    if (object_res.get(getApplication().getString(R.string.check_status)).getAsString().equals(getApplication().getString(R.string.check_success))) {
                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        // The whole response JSON is passed as a string for DetailActivity to
                        // parse, with Position 0.
                        intent.putExtra("Detail", object_res.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", aid);
                        intent.putExtra("Position",0);
                        // The activity is started from the application context rather than this
                        // activity, which needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent);
                        // Finishing here keeps this routing activity off the back stack behind the
                        // detail screen.
                        finish();
                    } else {
                        // A 200 reply whose status is not success is read as ErrorRequest, and its
                        // msg is shown in the retry dialog.
                        ErrorRequest mError = gson.fromJson(object_res, ErrorRequest.class);
                        showDialogAgainDetail(mError.getMsg(), getApplication().getString(R.string.app_ok));
                    }
                } else {
                    //Error
                    new Throwable();
                    // Non-200 replies get the same connectivity-based messages as onError, but
                    // never the timeout text.
                    if(MyApplication.isInternetAvailable(getApplication())){
                        showDialogAgainDetail(getApplication().getString(R.string.app_internet_server), getApplication().getString(R.string.app_ok));
                    }else{
                        showDialogAgainDetail(getApplication().getString(R.string.app_internet_your), getApplication().getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * top_number here is the "token" preference, or an empty string if it is unset. Errors on this
     * path use ProgressDialogBase.showDialog, which has no retry action.
     */
    public void FeedNewsDetail(String os_name, String uuid_id, String top_number, String aid) {
        ProgressDialogBase.showProgressDialog(this);
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        final Observable<Response<Object>> observable = apiInterface.getNewsDetail(os_name, top_number, aid);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // The progress dialog opened at the start is hidden first in both onError and
                // onNext, so it never outlives the request.
                ProgressDialogBase.hideProgressDialog();
                if(MyApplication.isInternetAvailable(getApplication())){
                    ProgressDialogBase.showDialog(NotificationActivity.this,getString(R.string.app_internet_server) , getString(R.string.app_ok));
                }else{
                    ProgressDialogBase.showDialog(NotificationActivity.this, getString(R.string.app_internet_your), getString(R.string.app_ok));
                }

            }
            @Override
            public void onNext(Response<Object> objectResponse) {
                JsonObject object_res;
                ProgressDialogBase.hideProgressDialog();
                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    object_res = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    // On the news path, a status other than success starts nothing and shows the
                    // error message from the response in a dialog.
                    if (object_res.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent intent;
                        // Result fields are copied one by one into extras. The three has_* flags
                        // are read from the top level of the response rather than from the result
                        // object.
                        NewsDetail mDetail = gson.fromJson(object_res, NewsDetail.class);
                        intent = new Intent(getApplication(), NewsDetailActivity.class);
                        intent.putExtra("first_name", mDetail.getResult().getFirst_name_th());
                        intent.putExtra("last_name", mDetail.getResult().getLast_name_th());
                        intent.putExtra("title", mDetail.getResult().getTitle());
                        intent.putExtra("publish_date_txt", mDetail.getResult().getPublish_date_txt());
                        intent.putExtra("description", mDetail.getResult().getDescription());
                        intent.putExtra("avatar_mini_path", mDetail.getResult().getAvatar_mini_path());
                        intent.putExtra("has_wowed", object_res.get("has_wowed").getAsString());
                        intent.putExtra("has_cheered", object_res.get("has_cheered").getAsString());
                        intent.putExtra("has_thanked", object_res.get("has_thanked").getAsString());
                        intent.putExtra("news_aid", mDetail.getResult().getAid());
                        intent.putExtra("image_cover", mDetail.getResult().getCover_image_actual());
                        intent.putExtra("total_wow", mDetail.getResult().getTotal_wow());
                        intent.putExtra("total_cheer", mDetail.getResult().getTotal_cheer());
                        intent.putExtra("total_thanks", mDetail.getResult().getTotal_thanks());
                        intent.putExtra("total_comment", mDetail.getResult().getTotal_comment());
                        intent.putExtra("ref_link", mDetail.getResult().getRef_link());
                        intent.putExtra("total_view", mDetail.getResult().getTotal_view());
                        // Started from this activity's own context, so no NEW_TASK flag is added,
                        // unlike the other two paths.
                        startActivity(intent);
                        finish();
                    } else {
                        ErrorRequest mError = gson.fromJson(object_res, ErrorRequest.class);
                        ProgressDialogBase.showDialog(NotificationActivity.this, mError.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if(MyApplication.isInternetAvailable(getApplication())){
                        ProgressDialogBase.showDialog(NotificationActivity.this,getString(R.string.app_internet_server) , getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(NotificationActivity.this, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Every pass reads the same two keys, so after the loop aid and type hold the "id" and
            // "type" extras. With no extras, both stay null and the main-screen branch runs.
            for (String key : bundle.keySet()) {
                bundle.get("id");
                aid = bundle.getString("id");
                type = bundle.getString("type");
            }
        }
        // A null type, an empty type, or the literal text "null" all count as no target.
        if (type != null && !type.isEmpty() && !type.equals("null")) {


            // Only the exact value "news" takes the news path. Every other non-empty type is sent
            // as-is to the detail request.
            if(type.equals("news")){
                FeedNewsDetail("android", MyApplication.findDeviceID(this), MyApplication.prefs(this).getString("token", ""), aid);
            }else{
                FeedDetail("android", MyApplication.findDeviceID(getApplication()), "", type, aid);
            }

        } else {
            // Without a target, MainActivity opens with Position 1 through the application
            // context, so NEW_TASK is required.
            Intent intent = new Intent(getApplication(), MainActivity.class);
            intent.putExtra("Position",1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still holds this activity's dialog, so a dialog
        // stored there by other code is left alone.
        if (againDialog != null) {
            againDialog.dismiss();
            if (ProgressDialogBase.mDialog == againDialog) {
                ProgressDialogBase.mDialog = null;
            }
        }
        super.onDestroy();
    }

    /**
     * title becomes the dialog body and text becomes the button label. The dialog heading is
     * always the app name, and cancelable(false) stops back presses and outside taps from closing
     * it.
     */
    public void showDialogAgainDetail(String title, String text) {
        // The dialog is kept in a static field on ProgressDialogBase and built only when that
        // field does not hold this activity's dialog. Later calls in this activity just show the
        // existing instance, so it keeps the title and button text from when it was first built.
        if (ProgressDialogBase.mDialog == null || ProgressDialogBase.mDialog != againDialog) {
            againDialog = new MaterialDialog.Builder(NotificationActivity.this)
                    .typeface(MyApplication.font(getApplication()), MyApplication.font(getApplication()))
                    .title(R.string.app_name)
                    .content(title)
                    .cancelable(false)
                    .positiveText(text)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The retry reissues the detail request with the current type and aid
                            // fields. It is built only from FeedDetail's failure paths, so it
                            // never reruns the news request.
                            FeedDetail("android", MyApplication.findDeviceID(getApplication()), "", type, aid);
                        }
                    })
                    .build();
            // Storing the dialog in the static field lets the next call find and reuse it.
            ProgressDialogBase.mDialog = againDialog;
        }
        // After the check above, the static field holds this activity's dialog, either newly built
        // or reused.
        ProgressDialogBase.mDialog.show();
    }


}
