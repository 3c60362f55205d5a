// Stand-in for the mupdflib library (not served by any registry): its file helper, doing the real file work.
package com.artifex.mupdflib;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * The path under the app's cache folder (the external one when there is one), made as a
     * folder when nothing is there yet; an existing file or folder is returned as it is.
     */
    public static File getCacheSubDirectory(Context context, String subDirectory) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, subDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
