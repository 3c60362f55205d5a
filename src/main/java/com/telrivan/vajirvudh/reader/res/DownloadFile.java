/*
 * Downloads one URL to a file on a background thread, reporting progress to an optional
 * ProgressDialog and to a listener. Errors and user aborts arrive as onDownloadError, and
 * onDownloadComplete fires only when the copy ran to the end without cancellation.
 */
package com.telrivan.vajirvudh.reader.res;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFile extends AsyncTask<String, Integer, String> {
    private HttpURLConnection urlConnection;
    private ProgressDialog mProgress;
    private DownloadListener listener;

    public DownloadFile(ProgressDialog mProgress, DownloadListener listener) {
        this.mProgress = mProgress;
        this.listener = listener;
    }

    public DownloadFile(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the error before cancelling, so the listener must be non-null here; the copy loop
     * then stops at its next isCancelled check and skips onDownloadComplete.
     */
    public void abort() {
        listener.onDownloadError("Download was not complete. Cancel by user");
        cancel(true);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Expects three strings in order: URL, file name, target folder; an existing file of
            // that name is overwritten.
            String downloadURL = params[0];
            String downloadName = params[1];
            String downloadPath = params[2];
            URL url = new URL(downloadURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            File file = new File(downloadPath, downloadName);
            FileOutputStream outputStream = new FileOutputStream(file);
            InputStream inputStream = urlConnection.getInputStream();
            // HttpURLConnection gives -1 when the server sends no length, and the listener then
            // receives -1 as total.
            int contentLength = urlConnection.getContentLength();

            byte[] buffer = new byte[1024];
            int len, total = 0;
            int percent;
            // Copies 1 KB at a time until end of stream or cancellation.
            while (!isCancelled() && (len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
                total += len;
                if (mProgress != null) {
                    // Percent of bytes so far, e.g. 512 of 2048 gives 25; computed only when a
                    // dialog exists, so onProgressUpdate never sees a null dialog.
                    percent = (int) ((total / (double) contentLength) * 100);
                    publishProgress(percent);
                }
                // Listener callbacks run on the background thread, so UI changes made in them must
                // be posted to the main thread.
                if (listener != null) {
                    listener.onDownloading(total, contentLength);
                }
            }
            outputStream.close();

            if (listener != null && !isCancelled()) {
                listener.onDownloadComplete(downloadName);
            }

        } catch (MalformedURLException e) {
            System.out.println("DownloadFile - doInBackground " + e.toString());
            if (listener != null) {
                listener.onDownloadError(e.toString());
            }
        } catch (IOException e) {
            System.out.println("DownloadFile - doInBackground " + e.toString());
            if (listener != null) {
                listener.onDownloadError(e.toString());
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... percent) {
        mProgress.setMessage(percent[0] + "%");
        mProgress.setProgress(percent[0]);
    }

    public interface DownloadListener {
        void onDownloadComplete(String ID);

        void onDownloadError(String error);

        void onDownloading(int current, int total);
    }
}
