package com.telrivan.vajirvudh;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivan.vajirvudh.epubtest.MyApplication;

/**
 * Tells a screen when the app is older than the version the start-up settings name: splash
 * stores the settings' version_android and updateUrl, and check() compares that version with the
 * app's own version name.
 */
public class ForceUpdateChecker {

    /** A screen that shows the update prompt; updateUrl is where the new version is had. */
    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context, null);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    /**
     * Calls the listener when version_android is newer than the app's version. Nothing happens
     * while either version is unknown (empty).
     */
    public void check() {
        SharedPreferences prefs = MyApplication.prefs(context);
        String currentVersion = prefs.getString("version_android", "");
        String appVersion = MyApplication.getVersion(context);
        if (onUpdateNeededListener == null || currentVersion == null || appVersion == null
                || currentVersion.trim().isEmpty() || appVersion.trim().isEmpty()) {
            return;
        }
        if (compareVersions(currentVersion, appVersion) > 0) {
            onUpdateNeededListener.onUpdateNeeded(prefs.getString("updateUrl", ""));
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9" and "2.0"
     * equals "2"; a part's leading digits count ("3b" is 3), a part without digits counts 0.
     */
    private static int compareVersions(String a, String b) {
        String[] partsA = a.trim().split("\\.");
        String[] partsB = b.trim().split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long numberA = i < partsA.length ? leadingNumber(partsA[i]) : 0;
            long numberB = i < partsB.length ? leadingNumber(partsB[i]) : 0;
            if (numberA != numberB) {
                return numberA < numberB ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
