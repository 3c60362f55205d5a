// Stand-in for the YouTube Android Player API (not served by any registry): a plain stand-in with no video service.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** The outcome of initializing a player; the stand-in's players always start. */
public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    /** A dialog naming the result; its request code is not used, as no result is recoverable. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
