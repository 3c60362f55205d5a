// Stand-in for the mupdflib library (not served by any registry): its file helper, doing the real file work.
package com.artifex.mupdflib;

import android.os.Environment;

import java.io.File;

public class Helper {
    /**
     * The folder that holds the downloaded books, &lt;external storage&gt;/vc (the folder the app
     * downloads into), made when missing.
     */
    public static String getBookDirectoryAll() {
        File dir = new File(Environment.getExternalStorageDirectory(), "vc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** The path without the extension of its file name: "/a/b/3.pdf" gives "/a/b/3". */
    public static String removeExtention(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }
}
