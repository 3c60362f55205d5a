/*
 * Keeps one progress dialog and one message dialog in static fields, so any screen or fragment can
 * show or hide them without holding a reference of its own. Each show of the progress dialog first
 * hides the one before it, so at most one is held. The message dialog clears its field when it is
 * dismissed, which lets the next showDialog build a new one.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;

/**
 * The one progress dialog and the message dialog that screens and fragments share.
 */
public class ProgressDialogBase {

    /**
     * Static, so it outlives the screen that showed it; setting it to null in hideProgressDialog
     * drops the dialog and the context it was built with.
     */
    private static MaterialDialog progressDialog;
    public static MaterialDialog mDialog;

    public static void showProgressDialog(Context activity) {
        // Hidden first, so no earlier dialog is left on screen with no reference to dismiss it.
        hideProgressDialog();
        progressDialog = new MaterialDialog.Builder(activity)
                .content(R.string.app_please)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .theme(Theme.LIGHT)
                .progress(true, 0)
                .cancelable(false)
                .build();
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale dialog is never kept.
        progressDialog = null;
    }

    /**
     * Shows a message with one button; a second call while one shows on the same screen is
     * ignored.
     */
    public static void showDialog(Context activity, String text, String ok) {
        // A dialog still open on another screen does not block this one; the field then points at
        // the new dialog, and the old one stays open on its own screen.
        if (mDialog != null && mDialog.isShowing() && mDialog.getBuilder().getContext() == activity) {
            return;
        }
        mDialog = new MaterialDialog.Builder(activity)
                .title(R.string.app_name)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .theme(Theme.LIGHT)
                .positiveText(ok)
                .content(text)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Checked against the field because a newer dialog may already have
                        // replaced it; without this, dismissing the old one would clear the newer
                        // one and let a duplicate show.
                        if (mDialog == dialog) {
                            mDialog = null;
                        }
                    }
                })
                .build();
        mDialog.show();
    }
}
