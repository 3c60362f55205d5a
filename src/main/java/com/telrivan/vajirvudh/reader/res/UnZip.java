/*
 * Runs as an AsyncTask. The background step extracts every entry into the target folder and
 * publishes the count done after each one. onProgressUpdate moves the bar and tells the listener.
 * onPostExecute then reports either the target path or the error text, chosen by the failed flag.
 */
package com.telrivan.vajirvudh.reader.res;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip: params are the zip's file name, the folder that holds it and the
 * folder to unpack into (the zip's own folder when empty). The download took the first
 * {@code downloadShare} of the progress bar; unpacking fills the rest. The zip is deleted after.
 */
public class UnZip extends AsyncTask<String, Integer, String> {

    private final Context context;
    private final ProgressBar progress;
    private final double downloadShare;
    private final Utils.OnDownloadListener listener;
    private boolean failed;

    public UnZip(Context context, ProgressBar progress, double downloadShare, Utils.OnDownloadListener listener) {
        this.context = context;
        this.progress = progress;
        this.downloadShare = downloadShare;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        File zip = new File(params[1], params[0]);
        // A missing, null or empty third param means unpacking next to the zip.
        String target = params.length > 2 && params[2] != null && !params[2].isEmpty() ? params[2] : params[1];
        try (ZipFile zipFile = new ZipFile(zip)) {
            int amount = zipFile.size();
            int current = 0;
            for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
                File out = new File(target, entry.getName());
                String base = new File(target).getCanonicalPath();
                String path = out.getCanonicalPath();
                // Any entry whose canonical path, after resolving parts such as "..", falls
                // outside the target folder ends the whole unpacking with an IOException.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are created even when the zip holds no entry for them.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                    }
                }
                // Folder entries count too, so the count reaches zipFile.size() after the last
                // entry.
                publishProgress(++current, amount);
            }
            // This is only reached when every entry succeeded; on error, the zip and any files
            // already written stay.
            zip.delete();
            return target;
        } catch (IOException e) {
            // The flag is set on the background thread and read in onPostExecute, which AsyncTask
            // runs after doInBackground returns.
            failed = true;
            return e.toString();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progress != null) {
            // For downloadShare 0.6 and entry 5 of 10, the bar shows 60 + 40 * 5 / 10 = 80
            // percent.
            progress.setProgress((int) (downloadShare * 100 + (1 - downloadShare) * 100 * values[0] / values[1]));
        }
        if (listener != null) {
            listener.onUnziping(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        if (failed) {
            listener.onUnzipError(result);
        } else {
            listener.onUnzipComplete(result);
        }
    }
}
