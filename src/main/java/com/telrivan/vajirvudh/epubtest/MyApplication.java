package com.telrivan.vajirvudh.epubtest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.liulishuo.filedownloader.FileDownloader;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.reader.res.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The application: holds the settings store, the shared image loader and the helpers that every
 * screen calls statically.
 */
public class MyApplication extends Application {

    /**
     * Where the start-up settings (vajirvudh.json) are read from. It comes from the script_url
     * setting, which points at this machine.
     */
    public static String SCRIPT_URL;

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SCRIPT_URL = getString(R.string.script_url);
        FileDownloader.setup(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /** The app's settings: server paths, the user's ids and the start-up values. */
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return Utils.isInternetAvailable(context);
    }

    public static String findDeviceID(Context context) {
        return Utils.findDeviceID(context);
    }

    /** The app's font, from the asset that app_font names. */
    public static Typeface font(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.app_font));
    }

    /** The version name the manifest gives, or "" when it can't be read. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Seeds bc.sqlite from the assets the first time, as the shelf screens do. MyDbHelper is
     * opened and closed first so that the databases directory exists.
     */
    public static void checkDatabase(Context context) {
        File database = context.getDatabasePath("bc.sqlite");
        if (!database.exists()) {
            try {
                MyDbHelper helper = new MyDbHelper(context);
                helper.getWritableDatabase().close();
                helper.close();

                try (InputStream in = context.getAssets().open("bc.sqlite");
                     OutputStream out = new FileOutputStream(database)) {
                    byte[] buffer = new byte[8192];
                    int size;
                    while ((size = in.read(buffer)) > 0) {
                        out.write(buffer, 0, size);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                database.delete();
            }
        }
    }

    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        return fileOrDirectory.delete();
    }
}
