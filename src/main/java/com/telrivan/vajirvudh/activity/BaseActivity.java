package com.telrivan.vajirvudh.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;

import retrofit2.Response;
import rx.Observable;
import rx.Subscription;

/**
 * The base of the app's screens: the request and its subscription, the Gson that reads replies,
 * and the progress and message dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 0;

    public Activity activity;
    public Gson gson = new Gson();
    public MaterialDialog mDialog;
    public Observable<Response<Object>> responseObservable;
    public Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public void showProgressDialog() {
        ProgressDialogBase.showProgressDialog(this);
    }

    public void hideProgressDialog() {
        ProgressDialogBase.hideProgressDialog();
    }

    /** Shows a message with one button; a second call while one is showing is ignored. */
    public void showDialog(String text, String ok) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .positiveText(ok)
                .content(text)
                .build();
        mDialog.show();
    }

    /** The log-in screen's message: it may show over a dialog that is still open. */
    public void showDialogLogin(String text, String ok) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        showDialog(text, ok);
    }

    /** Opens a web page in a custom tab. */
    public void openCustomTabs(String url) {
        new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url));
    }

    /** Asks for the storage permission that downloads need, when it isn't granted yet. */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }
}
