/*
 * Routes an incoming link URI to the matching screen and shows no layout of its own, only error
 * dialogs. onCreate reads the news_aid, type and id query parameters. Type "news" opens
 * NewsDetailActivity directly, and any other non-empty type fetches details through FeedDetail and
 * forwards the JSON to DetailActivity. A missing type falls back to MainActivity. FeedNewsDetail
 * is a second fetch path that unpacks a news item into separate extras. Each successful path
 * finishes this activity after starting the next one, and onDestroy cancels the latest request
 * still stored in subscription.
 */
package com.telrivan.vajirvudh.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.R;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchemeActivity extends Activity {
    public MaterialDialog mDialog;
    public MaterialDialog mProgressDialog;
    public Observable<Response<Object>> responseObservable;
    /**
     * mDialog holds the latest dialog from showDialogAgainDetail, and subscription holds the
     * latest request so onDestroy can cancel it.
     */
    public Subscription subscription;
    /**
     * Link query values; type and parent_aid are reset to empty strings after FeedDetail starts,
     * and news_aid after the news screen is launched.
     */
    String news_aid, type, parent_aid;
    String product_type;

    /**
     * Every request error and every non-success status ends in showDialogAgainDetail, whose button
     * finishes the activity. The product_type and parent_aid parameters shadow the fields of the
     * same name, so the extras use the values passed in even though onCreate clears the fields
     * right after this call.
     */
    public void FeedDetail(final String app_type,
                           final String platform,
                           final String token,
                           final String product_type, final String parent_aid) {


        // The API client is built from the application context, as are the strings used in the
        // dialogs below.
        ApiInterface apiService =
                ApiClient.getClient(getApplication()).create(ApiInterface.class);

        // This subscription is kept in the subscription field, like FeedNewsDetail.
        subscription = apiService.getDetail(app_type, token, product_type, parent_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Every branch uses the same finishing dialog; only the message and the
                        // button label differ.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainDetail(getApplication().getString(R.string.app_internet_timeout), getApplication().getString(R.string.app_try_again));
                        } else {

                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialogAgainDetail(getApplication().getString(R.string.app_internet_your), getApplication().getString(R.string.app_ok));
                            } else {
                                showDialogAgainDetail(getApplication().getString(R.string.app_internet_server), getApplication().getString(R.string.app_ok));
                            }

                        }
                    }

                    @Override
                    public void onNext(Response<Object> NewsDetailResponse_) {


                        if (NewsDetailResponse_.code() == 200) {

                            Gson gson = new Gson();

                            JsonObject ResponseBody = gson.toJsonTree(NewsDetailResponse_.body()).getAsJsonObject();

                            // Success is reported in the body's status field, so a 200 response
                            // can still carry an error message, handled in the else branch.
                            if (ResponseBody.get(getApplication().getString(R.string.check_status)).getAsString().equals(getApplication().getString(R.string.check_success))) {



                                Intent intent = new Intent(getApplication(), DetailActivity.class);
                                // The whole response body travels as one JSON string under
                                // "Detail", together with the type and parent id it was fetched
                                // with.
                                intent.putExtra("Detail", ResponseBody.toString());
                                intent.putExtra("type",product_type);
                                intent.putExtra("parent_aid",parent_aid);
                                intent.putExtra("Position",0);
                                // CLEAR_TASK with NEW_TASK clears the existing task, so
                                // DetailActivity becomes its root and Back from it does not return
                                // to an earlier screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getApplication().startActivity(intent);
                                // This activity never sets a layout, so finishing it right after
                                // the start leaves only DetailActivity visible.
                                finish();

                            } else {

                                // The same dialog shows server messages too; pressing OK closes
                                // this screen.
                                ErrorRequest AccountError = gson.fromJson(ResponseBody, ErrorRequest.class);

                                showDialogAgainDetail(AccountError.getMsg(), getApplication().getString(R.string.app_ok));


                            }

                        } else {
                            Throwable t = new Throwable();

                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialogAgainDetail(getApplication().getString(R.string.app_internet_your), getApplication().getString(R.string.app_ok));
                            } else {
                                showDialogAgainDetail(getApplication().getString(R.string.app_internet_server), getApplication().getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one news item and unpacks its result into separate extras for NewsDetailActivity.
     * Errors use ProgressDialogBase's dialog rather than showDialogAgainDetail.
     */
    public void FeedNewsDetail(final String app_type,
                               final String custom_app_type,
                               final String token,
                               final String news_aid) {

        ApiInterface apiService =
                ApiClient.getClient(this).create(ApiInterface.class);

        // The observable is stored in responseObservable and then subscribed, which sends the
        // request; the handle goes to subscription for onDestroy.
        responseObservable = apiService.getNewsDetail(app_type, token, news_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (!MyApplication.isInternetAvailable(getApplication())) {
                            ProgressDialogBase.showDialog(SchemeActivity.this, getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(SchemeActivity.this, getString(R.string.app_internet_server), getString(R.string.app_ok));

                        }
                        // Any dismissal of ProgressDialogBase.mDialog, by button or otherwise,
                        // finishes this activity.
                        ProgressDialogBase.mDialog.setOnDismissListener(dialog -> finish());

                    }

                    @Override
                    public void onNext(Response<Object> NewsDetailResponse_) {
                        if (NewsDetailResponse_.code() == 200) {

                            Gson gson = new Gson();

                            JsonObject ResponseBody = gson.toJsonTree(NewsDetailResponse_.body()).getAsJsonObject();

                            if (ResponseBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {


                                // Most extras come from the parsed NewsDetail result, but the
                                // three reaction flags below are read from the raw body.
                                NewsDetail newsDetail = gson.fromJson(ResponseBody, NewsDetail.class);

                                Intent intent = new Intent(getApplication(), NewsDetailActivity.class);
                                intent.putExtra("first_name", newsDetail.getResult().getFirst_name_th());
                                intent.putExtra("last_name", newsDetail.getResult().getLast_name_th());
                                intent.putExtra("title", newsDetail.getResult().getTitle());
                                intent.putExtra("publish_date_txt", newsDetail.getResult().getPublish_date_txt());
                                intent.putExtra("description", newsDetail.getResult().getDescription());
                                intent.putExtra("avatar_mini_path", newsDetail.getResult().getAvatar_mini_path());
                                // has_wowed, has_cheered and has_thanked sit at the top level of
                                // the body, not inside result, and are passed on as strings.
                                intent.putExtra("has_wowed", ResponseBody.get("has_wowed").getAsString());
                                intent.putExtra("has_cheered", ResponseBody.get("has_cheered").getAsString());
                                intent.putExtra("has_thanked", ResponseBody.get("has_thanked").getAsString());
                                intent.putExtra("news_aid", newsDetail.getResult().getAid());
                                intent.putExtra("image_cover", newsDetail.getResult().getCover_image_actual());
                                intent.putExtra("total_wow", newsDetail.getResult().getTotal_wow());
                                intent.putExtra("total_cheer", newsDetail.getResult().getTotal_cheer());
                                intent.putExtra("total_thanks", newsDetail.getResult().getTotal_thanks());
                                intent.putExtra("total_comment", newsDetail.getResult().getTotal_comment());
                                intent.putExtra("ref_link", newsDetail.getResult().getRef_link());
                                intent.putExtra("total_view", newsDetail.getResult().getTotal_view());
                                // Same task flags as FeedDetail: the news screen becomes the task
                                // root and this activity finishes right after.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                            }

                        } else {
                            Throwable t = new Throwable();

                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                ProgressDialogBase.showDialog(SchemeActivity.this, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(SchemeActivity.this, getString(R.string.app_internet_server), getString(R.string.app_ok));

                            }
                            ProgressDialogBase.mDialog.setOnDismissListener(dialog -> finish());
                        }

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops pending callbacks, so no dialog or activity start runs after this
        // screen is destroyed; only the request last stored in subscription is cancelled.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // All routing data comes from the link URI; getQueryParameter gives null for any parameter
        // that is absent.
        Uri data = intent.getData();
        news_aid = data.getQueryParameter("news_aid");

        type = data.getQueryParameter("type");

        parent_aid = data.getQueryParameter("id");


        // A literal "null" counts as missing, so a link with type=null goes to MainActivity just
        // like one with no type.
        if (type != null && !type.isEmpty() && !type.equals("null")) {
            if (type.equals("news")) {
                // News links need no request here; only the id is handed on.
                setupLinktoNewsDetail();
            } else {
                // Other types are fetched with an empty token, and the device ID fills the
                // platform argument.
                FeedDetail("android", MyApplication.findDeviceID(getApplication()), "", type, parent_aid);

                // These fields are cleared right after the request starts.
                type = "";
                parent_aid = "";
            }

        } else {

            Intent intent_main = new Intent(getApplication(), MainActivity.class);
            // Started from the application context, so a new task is required
            intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent_main);
            finish();
        }
    }

    public void setupLinktoNewsDetail() {
        Intent intent = new Intent(SchemeActivity.this, NewsDetailActivity.class);
        // Only news_aid is passed, unlike FeedNewsDetail, which sends the whole item.
        intent.putExtra("news_aid", news_aid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        // The string is already stored in the intent, so clearing the field here does not change
        // the extra.
        news_aid = "";
    }

    /**
     * The dialog is built on this screen and stored in this activity's mDialog; pressing the
     * button closes the screen, whatever message is
     * shown.
     */
    public void showDialogAgainDetail(String content, String positiveText) {
        // Built with the activity as context because a dialog needs this screen's window; the
        // fonts come from the application context.
        mDialog = new MaterialDialog.Builder(SchemeActivity.this)
                .typeface(MyApplication.font(getApplication()), MyApplication.font(getApplication()))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .build();
        mDialog.show();
    }
}
