/*
 * Shows the user's book shelf from a local SQLite database, keeps it in step with a remote shelf
 * API, and downloads, decrypts and opens the books. onCreateView copies a bundled database into
 * place when none exists, opens MyDbHelper and binds shelfList to the adapter; a swipe refresh
 * runs FeedData, which reconciles the tables with the server and then reloads shelfList through
 * readShelfBase. A tap reaches itemClicked, which either exports and opens a stored book, asks
 * FeedRequesData for download links, or opens or fetches an uploaded document. Single-file
 * downloads go through Retrofit and RxJava (Download, DownloadDoc); page sets go through a
 * FileDownloader queue (MultiDownload). Every download path shares the dialog, progressBar,
 * positive and counter fields, and on success sets the row's status to "1" through UpdateData.
 * exportFile turns the stored file into a readable copy in a cache directory and starts a reader
 * activity on it.
 */
package com.telrivan.vajirvudh.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.MuPDFActivity;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.ShelfDatabaseAdapter;
import com.telrivan.vajirvudh.click.ClickListenerShelf;
import com.telrivan.vajirvudh.epubtest.BookViewActivity;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.Download;
import com.telrivan.vajirvudh.json.MyShelf;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.reder.BFriendCryptoHandler;
import com.telrivan.vajirvudh.reder.Cryptography;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment registers itself as the adapter's click listener in onCreateView, so every tap on a
 * shelf row arrives in itemClicked.
 */
public class ShelfDatabaseFragment extends Fragment implements ClickListenerShelf {
    /**
     * Token is read from preferences in onCreate; an empty token turns off both the initial load
     * and swipe-refresh syncing.
     */
    String Token,language;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomTabsSession customTabsSession;
    /**
     * mJson and mOrder come from the fragment arguments; mOrder is passed to SelectBookData to
     * choose row order, and mJson is only emitted once by doSomething.
     */
    private String mJson;
    private String mOrder;
    private Vector<String> m_vDownloadAid;
    private AutofitRecyclerView recyclerView;
    private ShelfDatabaseAdapter mDataAdapter;
    private MyDbHelper mHelper;
    private SQLiteDatabase mDb;
    /**
     * The adapter holds this same list object, so readShelfBase clears and refills it in place
     * rather than replacing it; a new list would leave the adapter showing the old rows.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<HashMap<String, String>>();
    /**
     * Copy of the shelf rows taken at the last tap; openBook searches it by copy_aid after a
     * download finishes, even if shelfList has been reloaded in the meantime.
     */
    private ArrayList<HashMap<String, String>> result_book = new ArrayList<HashMap<String, String>>();

    /**
     * Holds the most recent Rx subscription; Download, DownloadDoc and FeedData each overwrite it,
     * so the cancel buttons and onDestroy only unsubscribe the latest one.
     */
    private Subscription subscription;
    private Observable<Response<Object>> shelfObservable;
    private Observable<Response<Download>> requestObservable;
    private Observable<Response<ResponseBody>> downloadObservable;


    /**
     * One dialog field serves both the indeterminate wait dialog and the download progress
     * dialogs; whichever was built last is the one that later callbacks dismiss.
     */
    private MaterialDialog dialog;
    private ProgressBar progressBar;
    /**
     * These views are looked up again each time a progress dialog is built, and download callbacks
     * write to whichever dialog is current.
     */
    private View positive;
    private TextView uploadCount;
    private TextView downloadMsgTv;
    /**
     * totalCounts is the number of queued page tasks; finalCounts counts tasks that ended as
     * completed, paused, error or warn. itemClicked resets both to zero. Example: four pages
     * queued, all complete, finalCounts climbs 1..4 and the fourth completion sees 4 == 4.
     */
    private int totalCounts,finalCounts;
    /**
     * Set by the paused and error callbacks and cleared at the start of MultiDownload; while true,
     * the last completion does not mark the book as downloaded.
     */
    private boolean pageFailed;

    /**
     * onRequestPermissionsResult matches this request code as the literal 124.
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;
    private CustomTabsServiceConnection customTabsServiceConnection;
    private Boolean isExporting = false;


    /**
     * Below API 23 there is no runtime check, so the result is true; from 23 on it asks
     * Settings.System.canWrite for the hosting activity.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= 23)
            retVal = Settings.System.canWrite(getActivity());
        return retVal;
    }
    /**
     * Formats with no fraction digits, e.g. 45.6 becomes "46"; used for the percent text while
     * writing a response body.
     */
    private static final DecimalFormat DFS = new DecimalFormat("0");

    /**
     * One listener is built per book and shared by every page task in the queue set; it captures
     * copy_id and book so each callback can report which shelf row it belongs to.
     */
    private FileDownloadListener createListener(String copy_id,HashMap<String, String> book) {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateDisplay("pending","",task.getId(),copy_id,book);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateDisplay("progress","",task.getId(),copy_id,book);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // finalCounts is increased before updateDisplay runs, so the last completion sees
                // finalCounts equal to totalCounts.
                finalCounts++;
                updateDisplay("completed",task.getPath(),task.getId(),copy_id,book);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A paused task counts as finished but failed, so the book will not be marked
                // downloaded when the rest complete.
                finalCounts++;
                pageFailed = true;
                updateDisplay("paused","",task.getId(),copy_id,book);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                finalCounts++;
                pageFailed = true;
                // Enables the dialog's Again button so the user can re-queue the pages.
                positive.setEnabled(true);
                // The error message itself becomes the operation string; it matches none of
                // updateDisplay's cases, so it is only logged. A null message arrives as the text
                // "null".
                updateDisplay(String.valueOf(e.getMessage()),"",task.getId(),copy_id,book);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // warn counts the task as finished without setting pageFailed.
                finalCounts++;
                updateDisplay("warn","",task.getId(),copy_id,book);
            }
            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                updateDisplay("connected","",task.getId(),copy_id,book);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                updateDisplay("blockComplete","",task.getId(),copy_id,book);
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                updateDisplay("retry","",task.getId(),copy_id,book);
            }
        };
    }

    /**
     * AES in CBC mode with PKCS5 padding; the key and IV are the UTF-8 bytes of the given strings,
     * so the key string must encode to 16, 24 or 32 bytes and the IV to 16. A 32-character hex key
     * therefore gives AES-256. Any failure, including wrong padding from a bad key, is printed and
     * returns null.
     */
    public static byte[] decrypt(byte[] input, String iv, String secretKey) {
        Cipher cipher = null;
        byte[] decryptedBytes = null;
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            decryptedBytes = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decryptedBytes;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling such as /books2/x from matching a base of /books, and the base directory
     * itself does not count as inside. Failure to resolve a path gives false.
     */
    private static boolean isInsideDirectory(String baseDir, File target) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * parentDir must be an existing directory, since listFiles gives null otherwise. Paths come
     * back in listFiles order, which is not sorted, and callers take element 0.
     */
    private ArrayList<String> getListFiles(File parentDir) {
        ArrayList<String> filesList = new ArrayList<>();
        //Get all files in a folder
        File[] files = parentDir.listFiles();

        //Add all full path in Files list.
        for (File file : files)
            filesList.add(file.getPath());
        return filesList;
    }

    /**
     * Arguments stored in the bundle survive fragment recreation and are read back in onCreate.
     */
    public static ShelfDatabaseFragment newInstance(String json, String order) {
        ShelfDatabaseFragment f = new ShelfDatabaseFragment();
        Bundle bdl = new Bundle();
        bdl.putString("json", json);
        bdl.putString("order", order);
        f.setArguments(bdl);
        return f;
    }

    private void onRefreshCompleted(boolean flag) {
        mSwipeRefreshLayout.setRefreshing(flag);
    }

    /**
     * Non-cancelable wait dialog; it is stored in the shared dialog field so later dismiss calls
     * reach it.
     */
    private void showIndeterminateProgressDialog(boolean horizontal) {
        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .content(R.string.app_please)
                .progress(true, 0)
                .widgetColorRes(R.color.colorBlack_800)
                .cancelable(false)
                .progressIndeterminateStyle(horizontal).build();
        dialog.show();
    }

    /**
     * Only two operations act. "progress" sets the bar's maximum to the number of tasks and its
     * value to the number that have ended, so it advances per task, not per byte. "completed" acts
     * only on the last task of a clean run: it sets the row's status to "1", reloads the shelf,
     * closes the dialog and shows a toast. Every other operation is just logged.
     */
    private void updateDisplay(String operation, String filePath, final int taskId,  String copy_id,HashMap<String, String> book) {
        Log.i("json", operation);
        switch (operation) {
            case "pending":
                break;
            case "progress":
                progressBar.setMax(totalCounts);
                progressBar.setProgress(finalCounts);
                break;
            case "completed":
                // Example: totalCounts 4, finalCounts 4, pageFailed false updates the row; if any
                // page had paused or errored, the last completion skips the update and the dialog
                // stays open.
                if (finalCounts == totalCounts && !pageFailed) {
                    long m_Result = mHelper.UpdateData(copy_id, "1");
                    // UpdateData returning more than zero is treated as success; zero or less
                    // shows the failure toast but still closes the dialog.
                    if (m_Result > 0) {
                        readShelfBase();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Update Data Successfully", Toast.LENGTH_LONG).show();
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Update Data Failed.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case "paused":
                break;
            case "retry":
                break;
            case "blockComplete":
                break;
            case "connected":
                break;
            case "error":
                break;
            case "warn":
                break;
        }
    }

    /**
     * Writes the response into getBookSaveDirectory(path)/path/content_type, refusing targets that
     * resolve outside the save directory. The parent folder is not created here, so a missing
     * folder makes FileOutputStream throw and the method returns false. It streams in 4 KB chunks
     * and runs on the main thread, because the callers observe on it, so it can update the dialog
     * views directly.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String path ,String size,String content_type) {
        try {
            File futureStudioIconFile = new File(MyDbHelper.getBookSaveDirectory(path) + "/" + path + "/" + content_type);
            if (!isInsideDirectory(String.valueOf(MyDbHelper.getBookSaveDirectory(path)), futureStudioIconFile)) {
                return false;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];
                // body.contentLength() is read, but the percent and bar below are driven by the
                // size argument instead.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    // size must be an integer string, since it goes through Float.parseFloat and
                    // Integer.parseInt for every chunk. Example: size "2000" after 1000 bytes
                    // gives 1000 / 2000 * 100 = 50, shown as "50 / 100%".
                    uploadCount.setText(DFS.format(((float) fileSizeDownloaded / Float.parseFloat(size)) * 100) + " / 100%");
                    progressBar.setMax(Integer.parseInt(size));
                    progressBar.setProgress(Integer.parseInt(fileSizeDownloaded + ""));
                }
                // Flushes before the finally block closes both streams, so buffered bytes reach
                // the file before true is returned.
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the progress dialog first, because the callbacks below use the positive, uploadCount
     * and progressBar fields it assigns. The URL is fetched on a new thread and results arrive on
     * the main thread. On success the file is written, the row's status is set to "1", the shelf
     * is reloaded and the book is opened through openBook.
     */
    public void Download(final String url, final String type, final String path, final String title, final String size, final String copy_aid, final String content_type) {

        showCustomViewDownloadProgress(url, type, path, title, MyDbHelper.getBookDirectory() + "/" + path +"/"+ content_type, size, copy_aid, content_type);

        downloadObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDownload(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = downloadObservable .subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // Network or server failure: enables Again so the user can restart, shows the
                // server message and stops the indeterminate spinner.
                positive.setEnabled(true);
                uploadCount.setText(R.string.app_internet_server);
                progressBar.setIndeterminate(false);
            }

            @Override
            public void onNext(Response<ResponseBody> stringResponse) {
                    if (stringResponse.isSuccessful()) {
                        boolean writtenToDisk = writeResponseBodyToDisk(stringResponse.body(),path,size,content_type);
                        if(writtenToDisk)
                        {
                            long m_Result = mHelper.UpdateData(copy_aid, "1");
                            if (m_Result > 0) {
                                readShelfBase();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Runs after readShelfBase; openBook looks the book up in
                                // result_book, the snapshot taken at the last tap.
                                openBook(copy_aid);
                                Toast.makeText(getActivity(), "Update Data Successfully", Toast.LENGTH_LONG).show();
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(getActivity(), "Update Data Failed.", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            // Writing to disk failed, so the dialog stays open with Again enabled
                            // and the no-internet message.
                            positive.setEnabled(true);
                            uploadCount.setText(R.string.app_internet_no);
                            progressBar.setIndeterminate(false);
                        }
                    }
                    else
                    {
                        positive.setEnabled(true);
                        uploadCount.setText(R.string.app_internet_no);
                        progressBar.setIndeterminate(false);
                    }
                }
        });

    }

    /**
     * Same flow as Download but with the document dialog, and the file is not opened after saving;
     * a later tap on the row opens it through itemClicked.
     */
    public void DownloadDoc(final String url, final String type, final String path, final String title, final String size, final String copy_aid, final String content_type) {

        showCustomViewDownloadProgressDoc(url, type, path, title, MyDbHelper.getBookDirectory() + "/" + path + "/" + content_type, size, copy_aid, content_type);

        downloadObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDownload(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = downloadObservable.subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                positive.setEnabled(true);
                uploadCount.setText(R.string.app_internet_server);
                progressBar.setIndeterminate(false);
            }

            @Override
            public void onNext(Response<ResponseBody> stringResponse) {
                if (stringResponse.isSuccessful()) {
                    boolean writtenToDisk = writeResponseBodyToDisk(stringResponse.body(), path, size, content_type);
                    if (writtenToDisk) {
                        long m_Result = mHelper.UpdateData(copy_aid, "1");
                        if (m_Result > 0) {
                            readShelfBase();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "Update Data Successfully", Toast.LENGTH_LONG).show();
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "Update Data Failed.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        positive.setEnabled(true);
                        uploadCount.setText(R.string.app_internet_no);
                        progressBar.setIndeterminate(false);
                    }
                }
                else
                {
                    positive.setEnabled(true);
                    uploadCount.setText(R.string.app_internet_no);
                    progressBar.setIndeterminate(false);
                }
            }

        });
    }

    /**
     * Fetches the user's shelf. On HTTP 200 the status field is compared with a string resource.
     * On success the server's copy ids are stored in a separate table, local books missing from it
     * are deleted with their files, and rows are inserted for new copy ids. Any other status wipes
     * every local book. Each onNext branch, and onError, ends in readShelfBase.
     */
    public void FeedData(final String platform,final String uuid,final String token) {
        shelfObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getShelf(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = shelfObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // Even on failure the list is reloaded from the database, which also stops the
                // refresh spinner through onRefreshCompleted.
                readShelfBase();
                if (e instanceof SocketTimeoutException) {
                    // A timeout offers a dialog whose button runs FeedData again; other errors
                    // pick their message by whether any connection is available.
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> stringResponse) {
                if (stringResponse.code() == 200)
                {
                    Gson gson = new Gson();
                    // The body is typed as Object, so Gson turns it back into a JSON tree to read
                    // the status before mapping it to MyShelf.
                    JsonObject jsonObject = gson.toJsonTree(stringResponse.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        MyShelf myShelf = gson.fromJson(jsonObject, MyShelf.class);
                        // Clears the table of server copy ids first, so after the loop it holds
                        // exactly this response's ids.
                        mHelper.DeleteIsuse();
                        // With an empty result the deletion pass is skipped, so a successful but
                        // empty shelf leaves local books in place.
                        if (myShelf.getResult().size() != 0) {
                            for (int mridx = 0; mridx < myShelf.getResult().size(); mridx++) {
                                MyShelf.ResultBean mr = myShelf.getResult().get(mridx);
                                mHelper.InsertDataBookIsuse(mr.getCopy_aid(),mr.getType());
                            }
                            // Rows with a copy id that SelectAllDataIsuse cannot find are deleted
                            // with their files. Example: local A and B, server returns only A, so
                            // B is removed.
                            ArrayList<HashMap<String, String>> m_list_data = mHelper.SelectBookDeleteData();
                            if (m_list_data.size() > 0) {
                                for (int mridx = 0; mridx <= m_list_data.size() - 1; mridx++) {
                                    String[][] checkAid = null;
                                    checkAid = mHelper.SelectAllDataIsuse(m_list_data.get(mridx).get("copy_aid"));
                                    if (checkAid == null) {
                                        clickdelete(m_list_data.get(mridx).get("copy_aid"), m_list_data.get(mridx).get("path"));
                                    }
                                }
                            }
                        }

                        // Inserts only when SelectData finds no row for the copy id, so existing
                        // rows keep their local download status and path across refreshes.
                        for (int mridx = 0; mridx < myShelf.getResult().size(); mridx++) {
                            MyShelf.ResultBean mr = myShelf.getResult().get(mridx);
                            String[] tempaid = mHelper.SelectData(mr.getCopy_aid());
                            if (tempaid == null) {
                                mHelper.InsertDataBook(mr.getType(),
                                                       mr.getTitle(),
                                                       mr.getAuthor(),
                                                       mr.getDescription(),
                                                       mr.getCover_image(),
                                                       mr.getIs_license(),
                                                        "",
                                                        "",
                                                       mr.getWelcome_msg(),
                                                       mr.getUser_aid(), mr.getShelf_created_date(),
                                                       mr.getShelf_updated_date(),
                                                       mr.getShelf_expiration_date(),
                                                       mr.getCopy_aid(),
                                                       mr.getCopy_cid(), mr.getCopy_barcode(),
                                                       mr.getCopy_upload_path(),
                                                       mr.getCopy_file_upload(),
                                                       mr.getCopy_publish_date(), mr.getCopy_publish_day(),
                                                       mr.getCopy_publish_month(), mr.getCopy_publish_year(),
                                                       mr.getCopy_updated_date(), mr.getCopy_updated_day(), mr.getCopy_updated_month(),
                                                       mr.getCopy_updated_year(),
                                                       mr.getParent_aid(), mr.getParent_publish_date(),
                                                       mr.getParent_publish_day(),
                                                       mr.getParent_publish_month(), mr.getParent_publish_year(),
                                                       mr.getParent_updated_date(),
                                                       mr.getParent_updated_day(),
                                                       mr.getParent_updated_month(), mr.getParent_updated_year(),
                                                       mr.getCopy_digital_file_type(), "", "0"  ,mr.getCopy_aid(),mr.getProduct_type_aid(),mr.getProduct_id_cc(),mr.getTransfer_from_cc());
                            }
                        }
                    } else {
                        // A status other than success removes every book's folder and row, then
                        // empties the table with DeleteAll.
                        for (HashMap<String, String> book : mHelper.SelectBookDeleteData()) {
                            clickdelete(book.get("copy_aid"), book.get("path"));
                        }
                        mHelper.DeleteAll();
                    }
                }
                else
                {
                    // Non-200 responses pick their message by whether any connection is available.
                    Throwable exception = new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
                // Runs after every onNext branch so the list always reflects the database state.
                readShelfBase();
            }
        });
    }

    /**
     * Asks the server for download details of one copy while a wait dialog shows. EPUB content is
     * a single download of the first page link saved as "epub.epub". Other content is queued page
     * by page when no local row exists, or downloaded as the full PDF into "pdf.pdf". A row
     * already marked "1" whose folder exists opens MuPDFActivity directly.
     */
    public void FeedRequesData(final String platform, final String uuid, final String token,final String copy_id, final String type, final String path,final String title,final HashMap<String, String> book) {

        showIndeterminateProgressDialog(false);
        requestObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getShelfRequest(platform, token,copy_id,type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        requestObservable.subscribe(new Observer<Response<Download>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {

                // The wait dialog is the current dialog here. A JsonSyntaxException means the body
                // could not be mapped to Download and is shown as a missing-file message.
                dialog.dismiss();
                ProgressDialogBase.hideProgressDialog();
                if (e instanceof JsonSyntaxException){
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.no_file), getString(R.string.app_ok));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Download> response) {
                dialog.dismiss();
                // A null body or a status other than "success" is reported as a connection or
                // server problem.
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    if (response.body().getResult().getDetail().getContent_type().equals("EPUB")) {
                        String[] m_data = mHelper.SelectData(copy_id);
                        if (m_data == null) {
                            // A null row means this copy is not in the database; the first page
                            // link is used, so the response must hold at least one page.
                            Download(response.body().getResult().getPages().get(0).getLink(), type, path, title, response.body().getResult().getPages().get(0).getSize() + "", copy_id, "epub.epub");
                        } else {
                            // Column 38 holds the download status and chekPath checks that the
                            // book folder still exists; both must hold. A row marked "1" whose
                            // folder was deleted falls through to a fresh download.
                            if (m_data[38].equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + path).equals("1")) {
                                Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(new File(MyDbHelper.getBookDirectory() + "/" + path)));
                                intent.putExtra("TYPE", type);
                                intent.putExtra("USERAID", MyApplication.prefs(getActivity()).getString("aid", ""));
                                intent.putExtra("AID", copy_id);
                                intent.putExtra("STATUS", "");
                                intent.putExtra("API_KEY_TRANSLATE", MyApplication.prefs(getActivity()).getString("api_key_translate", ""));
                                startActivity(intent);
                            } else {
                                Download(response.body().getResult().getPages().get(0).getLink(), type, path, title, response.body().getResult().getPages().get(0).getSize() + "", copy_id, "epub.epub");
                            }
                        }
                    }
                    else
                    {
                        String[] m_data = mHelper.SelectData(copy_id);
                        if(m_data == null) {
                            // Only a copy with no row at all gets the page-by-page download; a row
                            // that is not yet downloaded gets the full PDF instead.
                            MultiDownload(response,path,copy_id,book);
                        }
                        else
                        {
                            if (m_data[38].equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + path).equals("1")) {
                                Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(new File(MyDbHelper.getBookDirectory() + "/" + path)));
                                intent.putExtra("TYPE", type);
                                intent.putExtra("USERAID", MyApplication.prefs(getActivity()).getString("aid", ""));
                                intent.putExtra("AID", copy_id);
                                intent.putExtra("STATUS", "");
                                intent.putExtra("API_KEY_TRANSLATE", MyApplication.prefs(getActivity()).getString("api_key_translate", ""));
                                startActivity(intent);
                            } else {
                                Download(response.body().getResult().getFull_pdf().getLink(), type, path, title, response.body().getResult().getFull_pdf().getSize() + "", copy_id, "pdf.pdf");
                            }
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }
            }
        });
    }

    /**
     * Builds the progress dialog, whose Again button calls this method again with the same
     * response, then one shared listener and one FileDownloader task per page. Pages download
     * together, and each ending fires one counted callback.
     */
    public void MultiDownload(Response<Download> response,String mPath,String copy_id,HashMap<String, String> book) {
        showCustomViewDownloadProgress(response,mPath,copy_id,book);
        final FileDownloadListener listener = createListener(copy_id,book);

        List<BaseDownloadTask> tasks = new ArrayList<>();
        int cvalue = 0;

        for (Download.ResultBean.PagesBean page : response.body().getResult().getPages()) {
            // The file name is the link's last segment, e.g. ".../p/001.jpg" gives "001.jpg"; the
            // folder comes from book's "path" entry, not mPath. Pages resolving outside the book
            // directory are skipped and not counted.
            String pagePath = MyDbHelper.getBookDirectory() + "/" + book.get("path") + "/" + page.getLink().substring(page.getLink().lastIndexOf("/") + 1);
            if (!isInsideDirectory(String.valueOf(MyDbHelper.getBookDirectory()), new File(pagePath))) {
                continue;
            }
            tasks.add(FileDownloader.getImpl().create(page.getLink())
                    .setPath(pagePath)
                    .setTag(cvalue));
            cvalue++;
        }
        // Adds to the running total rather than resetting it. Example: 3 pages with one failure
        // end with finalCounts 3; Again adds 3 more tasks, making totalCounts 6, and the sixth
        // ending reaches equality.
        totalCounts += tasks.size();
        pageFailed = false;
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        // Progress callbacks are limited to one per task.
        queueSet.setCallbackProgressTimes(1).downloadTogether(tasks).start();
    }

    /**
     * If bc.sqlite is absent from the app's database path, MyDbHelper creates it and the file is
     * then overwritten with the bundled asset of the same name. A failed copy deletes the partial
     * file and rethrows, and the outer catch only prints it. onCreateView calls this before
     * opening its own helper.
     */
    public void checkDatabase() {
        try {
            String outFileName = getActivity().getDatabasePath("bc.sqlite").getPath();
            if (new File(outFileName).exists()) {
            } else {
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();

                // Both handles are closed before the file is replaced, so no open connection
                // points at the overwritten database.
                mDb.close();
                mHelper.close();
                try (InputStream myInput = getActivity().getAssets().open("bc.sqlite");
                     FileOutputStream myOutput2 = new FileOutputStream(outFileName)) {
                    byte[] buffer2 = new byte[1024];
                    int length2;
                    while ((length2 = myInput.read(buffer2)) > 0) {
                        myOutput2.write(buffer2, 0, length2);
                    }
                } catch (IOException e) {
                    new File(outFileName).delete();
                    throw e;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "1" for an existing directory and "0" otherwise, including a missing path or a plain
     * file.
     */
    public String chekPath(String path) {
        String rtnValue = "0";
        File rootSD = new File(path);
        if (rootSD.isDirectory()) {
            rtnValue = "1";
        }
        return rtnValue;
    }

    /**
     * Deletes the folder only when column 38 is "1", using the path argument, not the stored one.
     * A folder outside the book directory is left alone, but the row is deleted either way.
     */
    public void clickdelete(String aid,String path) {

        String[] m_data = mHelper.SelectData(aid);
        if (m_data != null)
        {
            if (m_data[38].equals("1")) {
                File bookDir = new File(MyDbHelper.getBookDirectory() + "/" + path);
                if (isInsideDirectory(String.valueOf(MyDbHelper.getBookDirectory()), bookDir)) {
                    deleteRecursive(bookDir);
                }
            }
            mHelper.DeleteData(aid);
        }
    }

    /**
     * Depth-first: children go first so the directory is empty by the time it is deleted. Only the
     * top-level result is returned; a child that fails leaves the directory non-empty, so the
     * final delete returns false.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        return fileOrDirectory.delete();
    }

    /**
     * Unlike clickdelete, this uses the stored path in column 39 and keeps the row when the folder
     * could not be removed, so the delete can be tried again.
     */
    public void deletebook(String aid) {
        String[] m_data = mHelper.SelectData(aid);
        if (m_data != null) {
            if (m_data[38].equals("1")) {
                File bookDir = new File(MyDbHelper.getBookDirectory() + "/" + m_data[39]);
                boolean deleted = isInsideDirectory(String.valueOf(MyDbHelper.getBookDirectory()), bookDir) && deleteRecursive(bookDir);
                if (deleted) {
                    mHelper.DeleteData(aid);
                }
            } else {
                mHelper.DeleteData(aid);
            }
        }
    }

    /**
     * Emits mJson once, synchronously, on the calling thread. Both branches only stop the spinner
     * and reload from the database; the emitted value is not read.
     */
    public void doSomething() {
        Observable<String> myObservable = Observable.just(mJson);
        myObservable.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                readShelfBase();
            }
            @Override
            public void onNext(String mystring) {
                onRefreshCompleted(false);
                readShelfBase();
            }
        });
    }
    /**
     * Shows a wait dialog, builds a readable copy of the stored book in the cache subdirectory
     * "file" on a background thread, then opens it on the main thread. EPUB bytes are written
     * unchanged. PDFs with an empty or "0" transfer_from_cc are Base64-decoded and decrypted with
     * BFriendCryptoHandler. Other PDFs are decrypted with decrypt() using a key and IV derived
     * from product_id_cc.
     */
    @SuppressLint("StaticFieldLeak")
    public void exportFile(Context mContext, final String path, final String parentaid, final String mainaid, final String type, final String copybarcode, final String mpath , final String imageurl , final String title, final String magazine_main_name, final String userAid, final String fileName, final String copy_id, final String product_id_cc, final String transfer_from_cc, int nMaxPage, int nPageNumbetextr) {

        new AsyncTask<Void, Integer, Void>() {
            // Stays true unless the stored book was read, decoded, decrypted and written out.
            boolean failed = true;

            @Override
            protected void onPreExecute() {
                showIndeterminateProgressDialog(false);
            }
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    File FinishedFile = null;
                    if (magazine_main_name.equals("epub")) {
                        // The two Integer values are added numerically before the string joins
                        // them, e.g. parentaid "12", mainaid "30", type "b" gives "42b".
                        // Non-numeric ids throw and the catch leaves failed true.
                        String keypdf = Integer.valueOf(parentaid) + Integer.valueOf(mainaid) + type;
                        String ivpdf = "SALT_PLACEHOLDER" + copybarcode;
                        String keypdfEnc = Cryptography.sha256ToHexString(keypdf).substring(0, 32);
                        String ivpdfEnc = Cryptography.md5ToHexString(Cryptography.md5ToHexString(ivpdf)).substring(0, 16);
                        byte[] bRawData = getBytesFromInputStream(path);
                        if (bRawData == null) {
                            return null;
                        } else {
                            // Only getName() of that longer path is used, so the file lands
                            // directly in the cache subdirectory, e.g. copy_id "77" and barcode
                            // "X1" give "77X1.epub", the same BOOKNAME the reader receives.
                            FinishedFile = new File(StorageUtils.getCacheSubDirectory(mContext, "file"), new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + copy_id + copybarcode + ".epub").getName());
                            final FileOutputStream fos = new FileOutputStream(FinishedFile);
                            final BufferedOutputStream outStream = new BufferedOutputStream(fos);
                            outStream.write(bRawData, 0, bRawData.length);
                            outStream.flush();
                            outStream.close();
                        }
                    } else {
                        if(transfer_from_cc.equals("0") || transfer_from_cc.equals(""))
                        {
                            String keypdf = Integer.valueOf(parentaid) + Integer.valueOf(mainaid) + type;
                            String ivpdf = "SALT_PLACEHOLDER" + copybarcode;
                            String keypdfEnc = Cryptography.sha256ToHexString(keypdf).substring(0, 32);
                            // This branch hashes the IV once with MD5, whereas the EPUB branch
                            // hashes it twice.
                            String ivpdfEnc = Cryptography.md5ToHexString(ivpdf).substring(0, 16);
                            // The stored file holds Base64 text, which is decoded to ciphertext
                            // before decryption.
                            byte[] bRawData = Base64.decode(getBytesFromInputStream(path), Base64.DEFAULT);
                            if (bRawData == null) {
                                return null;
                            } else {
                                BFriendCryptoHandler crp = new BFriendCryptoHandler(keypdfEnc.getBytes(), ivpdfEnc.getBytes());
                                byte[] decrypted = crp.doDecrypt(bRawData);
                                // Same parentaid + barcode + ".pdf" name that onPostExecute
                                // builds, so the viewer opens exactly this file.
                                FinishedFile = new File(StorageUtils.getCacheSubDirectory(mContext, "file"), new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + parentaid + copybarcode + ".pdf").getName());
                                final FileOutputStream fos = new FileOutputStream(FinishedFile);
                                final BufferedOutputStream outStream = new BufferedOutputStream(fos);
                                outStream.write(decrypted, 0, decrypted.length);
                                outStream.flush();
                                outStream.close();
                            }
                        }
                        else
                        {
                            // Key and IV are derived from parts of the product id
                            String aesid = product_id_cc;
                            // product_id_cc needs at least 13 characters, and the slices 0-3, 3-6
                            // and 8-13 must be digits for parseInt. Example "1234567890123": P1
                            // "123", P2 "456", P3 "78", P4 "90123", so KeyPri is "123ebook" + (456
                            // + 90123 = 90579) + "78" = "123ebook9057978".
                            String aesidP1 = aesid.substring(0,3);
                            String aesidP2 = aesid.substring(3,6);
                            String aesidP3 = aesid.substring(6,8);
                            String aesidP4 = aesid.substring(8,13);

                            String KeyPri = aesidP1 + "ebook" + (Integer.parseInt(aesidP2) + Integer.parseInt(aesidP4)) + aesidP3;
                            // The first 32 hex characters become 32 UTF-8 bytes in decrypt, i.e.
                            // an AES-256 key.
                            String keypdf = Cryptography.sha256ToHexString(KeyPri).substring(0, 32);

                            String aesidiv = product_id_cc;
                            String aesidivP1 = aesidiv.substring(0,3);
                            String aesidivP2 = aesidiv.substring(3,6);
                            String aesidivP3 = aesidiv.substring(6,8);
                            String aesidivP4 = aesidiv.substring(8,13);

                            // Same slicing; for "1234567890123" the numeric part is 123 + 90123 =
                            // 90246, followed by the fixed literal, "456" and "78". Its first 16
                            // hex characters become the 16-byte IV.
                            String IvPri = (Integer.parseInt(aesidivP1) + Integer.parseInt(aesidivP4)) + "SALT_PLACEHOLDER" + aesidivP2 + aesidivP3;
                            String ivpdf = Cryptography.sha256ToHexString(IvPri).substring(0, 16);

                            byte[] bRawData = getBytesFromInputStream(path);
                            if (bRawData == null) {
                                return null;
                            } else {
                                // decrypt returns null on failure; the write below then throws,
                                // the catch absorbs it and failed stays true.
                                byte[] decrypted = decrypt(bRawData, ivpdf, keypdf);
                                FinishedFile = new File(StorageUtils.getCacheSubDirectory(mContext, "file"), new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + parentaid + copybarcode + ".pdf").getName());
                                final FileOutputStream fos = new FileOutputStream(FinishedFile);
                                final BufferedOutputStream outStream = new BufferedOutputStream(fos);
                                outStream.write(decrypted, 0, decrypted.length);
                                outStream.flush();
                                outStream.close();
                            }
                        }
                    }
                    // Reached only when the chosen branch wrote its output file without exception.
                    failed = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, so the dialog and activity calls below are allowed.
                isExporting = false;
                finalCounts++;
                if (failed) {
                    dialog.dismiss();
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.no_file), getString(R.string.app_ok));
                    return;
                }
                // On API 23+ without write-settings permission, the system settings page for this
                // package opens instead of the reader, so the user taps the book again after
                // granting it.
                if (magazine_main_name.equals("epub")) {
                    dialog.dismiss();
                    Intent papaya = null;
                    boolean retVal = true;
                    if (Build.VERSION.SDK_INT >= 23)
                        retVal = Settings.System.canWrite(getActivity());
                    if(!retVal){
                        papaya = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        papaya.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    }
                    else {
                        papaya = new Intent(getActivity(), BookViewActivity.class);
                        papaya.putExtra("TITLE", title);
                        papaya.putExtra("AUTHOR", "");
                        papaya.putExtra("BOOKNAME", copy_id+copybarcode + ".epub");
                        papaya.putExtra("FILEPATH", "");
                    }
                    startActivity(papaya);
                } else {
                    dialog.dismiss();
                    // The PDF viewer gets a file URI to the decrypted cache copy, plus a
                    // detail-page URL built from the stored root_http_url_path, "/book-detail/"
                    // and parentaid.
                    Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.fromFile(new File(StorageUtils.getCacheSubDirectory(mContext, "file"), new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + parentaid + copybarcode + ".pdf").getName())));
                    intent.putExtra("USERAID", MyApplication.prefs(getActivity()).getString("aid",""));
                    intent.putExtra("IMAGE", imageurl);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("URL",  MyApplication.prefs(getActivity()).getString("root_http_url_path","") + "/book-detail/" + parentaid);
                    startActivity(intent);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

            }
        }.execute();
    }

    /**
     * Reads the whole file with one read() call into a buffer sized by available(). Any exception,
     * such as a missing file, returns null.
     */
    public byte[] getBytesFromInputStream(String path) {
        try {
            File file = new File(path);
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            fileInputStream.close();
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resets the download counters, snapshots the list for openBook and checks storage permission.
     * Without it, both branches only request the permission and the tap is not replayed. With it,
     * EPUB or file-less rows follow the book flow, and rows with an uploaded file follow the
     * document flow.
     */
    @Override
    public void itemClicked(View view, int position,ArrayList<HashMap<String, String>> shelfList) {
        totalCounts = 0;
        finalCounts = 0;

        result_book.clear();
        result_book.addAll(shelfList);
        HashMap<String, String> book = shelfList.get(position);
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_STORAGE);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_STORAGE);
            }
        } else {
            // temppath and temp are computed here; the checks below repeat the same expressions
            // inline.
            String temppath = chekPath(MyDbHelper.getBookDirectory() + "/" + shelfList.get(position).get("path"));

            String temp = shelfList.get(position).get("status");
            if (shelfList.get(position).get("magazine_main_name").equals("epub") || shelfList.get(position).get("copy_file_upload").equals("")) {
                if (shelfList.get(position).get("status").equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + shelfList.get(position).get("path")).equals("1")) {
                    if (shelfList.get(position).get("magazine_main_name").equals("epub")) {
                        // EPUB books are stored as epub.epub inside the row's path folder.
                        exportFile(getActivity(), MyDbHelper.getBookDirectory() + "/" + shelfList.get(position).get("path") + "/" + "epub.epub", shelfList.get(position).get("parent_aid"), shelfList.get(position).get("main_aid"), shelfList.get(position).get("type"), shelfList.get(position).get("copy_barcode"), shelfList.get(position).get("path"), shelfList.get(position).get("cover_image"), shelfList.get(position).get("title"), shelfList.get(position).get("magazine_main_name"), shelfList.get(position).get("user_aid"), "", shelfList.get(position).get("copy_aid"), shelfList.get(position).get("product_id_cc"), shelfList.get(position).get("transfer_from_cc"), 0, 0);
                    } else {
                        // Non-EPUB books are read from the folder named by copy_aid; its first
                        // listed file is exported and the file count is passed as nMaxPage.
                        ArrayList<String> filesList = getListFiles(new File(MyDbHelper.getBookDirectory() + "/" + shelfList.get(position).get("copy_aid")));
                        exportFile(getActivity(), filesList.get(0), book.get("parent_aid"), book.get("main_aid"), book.get("type"), book.get("copy_barcode"), book.get("path"), book.get("cover_image"), book.get("title"), book.get("magazine_main_name"), book.get("user_aid"), filesList.get(0).substring(filesList.get(0).lastIndexOf("/") + 1), shelfList.get(position).get("copy_aid"), shelfList.get(position).get("product_id_cc"), shelfList.get(position).get("transfer_from_cc"), filesList.size(), 0);
                    }
                } else if (shelfList.get(position).get("status").equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + shelfList.get(position).get("path")).equals("0") || shelfList.get(position).get("status").equals("0")) {
                    FeedRequesData("android", MyApplication.findDeviceID(getActivity()), Token, shelfList.get(position).get("copy_aid"), shelfList.get(position).get("type"), shelfList.get(position).get("path"), shelfList.get(position).get("title"),book);
                }
            } else {
                String nameFile = shelfList.get(position).get("copy_file_upload").split("/")[10];
                if (shelfList.get(position).get("status").equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + shelfList.get(position).get("path")).equals("1")) {
                    File f = new File(MyDbHelper.getBookDirectory() + "/" + shelfList.get(position).get("path") + "/" + nameFile);
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.getPath()));
                    // The authority is the package name plus ".provider" and has to match the
                    // FileProvider declared for the app.
                    Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", f);
                    newIntent.setDataAndType(uri, mimeType);
                    // If no installed app handles the file's MIME type, the original upload URL
                    // opens in an online document viewer inside a Custom Tab.
                    if(newIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(Intent.createChooser(newIntent, "Open file with"));
                    }
                    else
                    {
                        String linkorg = "https://docs.google.com/viewer?url=" + shelfList.get(position).get("copy_file_upload");
                        openCustomTabs(linkorg);
                    }
                } else {
                    // Documents pass the literal size "100", which writeResponseBodyToDisk uses
                    // for its percent text and bar maximum.
                    DownloadDoc(shelfList.get(position).get("copy_file_upload"), shelfList.get(position).get("type"), shelfList.get(position).get("path"), shelfList.get(position).get("title"), "100", shelfList.get(position).get("copy_aid"), nameFile);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token and language come from the "my_user_prefs" store; getArguments must be non-null,
        // which holds when the fragment is built with newInstance.
        MySharedPreferences prefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = prefs.getString("token","");
        language = prefs.getString("language","");
        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shelf, container, false);
        // Must run before the helper opens the database, so a first launch gets the bundled copy
        // rather than an empty schema.
        checkDatabase();
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();
        m_vDownloadAid = new Vector<String>();
        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        mDataAdapter = new ShelfDatabaseAdapter(getActivity(), shelfList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a token, pulling to refresh just stops the spinner.
                if (!Token.equals("")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                }
                else {
                    onRefreshCompleted(false);
                }
            }
        });
        if (!Token.equals(""))
        {
            // Shows the spinner, then doSomething reloads from the database and stops it straight
            // away.
            onRefreshCompleted(true);doSomething();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pauseAll stops every task of the shared FileDownloader instance, not just this
        // fragment's.
        FileDownloader.getImpl().pauseAll();
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the helper and database opened in onCreateView.
        mHelper.close();
        mDb.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 124:
                // A grant does nothing further; the user taps the book again. A denial opens this
                // app's details page in system settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Exports the first file found in the folder named aid for every result_book entry with that
     * copy_aid; the folder must exist and hold at least one file.
     */
    public void openBook(String aid) {
        ArrayList<String> filesList = getListFiles(new File(MyDbHelper.getBookDirectory() + "/" + aid));
        for (int j = 0; j < result_book.size(); j++) {
            if (result_book.get(j).get("copy_aid").equals(aid)) {
                exportFile(getActivity(), filesList.get(0), result_book.get(j).get("parent_aid"), result_book.get(j).get("main_aid"), result_book.get(j).get("type"), result_book.get(j).get("copy_barcode"), result_book.get(j).get("path"), result_book.get(j).get("cover_image"), result_book.get(j).get("title"), result_book.get(j).get("magazine_main_name"), result_book.get(j).get("user_aid"), filesList.get(0).substring(filesList.get(0).lastIndexOf("/") + 1), result_book.get(j).get("copy_aid"), result_book.get(j).get("product_id_cc"), result_book.get(j).get("transfer_from_cc"), filesList.size(), 0);
            }
        }
    }

    /**
     * Opens the link in a Custom Tab with no page title and a white toolbar.
     */
    public void openCustomTabs(String linkorg) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsSession);
        builder.setShowTitle(false);
        builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(linkorg));
    }

    /**
     * Refills the adapter's list in place from the database in mOrder order, notifies the adapter
     * and stops the refresh spinner; called after every sync and download outcome.
     */
    public void readShelfBase() {
        shelfList.clear();
        shelfList.addAll(mHelper.SelectBookData(mOrder));
        mDataAdapter.notifyDataSetChanged();
        onRefreshCompleted(false);
    }

    /**
     * Progress dialog for a single-file download. Again deletes any partial file at savepath
     * inside the book directory and calls Download again; Cancel deletes it and unsubscribes the
     * current download. Again stays disabled until an error enables it.
     */
    public void showCustomViewDownloadProgress(final String url, final String type, final String path, final String content, final String savepath, final String size, final String copy_aid, final String content_type) {
        dialog = new MaterialDialog.Builder(getActivity()).title(getString(R.string.app_download) + " " + content).typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity())).cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again)
                .negativeText(R.string.app_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        File fdelete = new File(savepath);
                        if (isInsideDirectory(String.valueOf(MyDbHelper.getBookDirectory()), fdelete)) {
                            fdelete.delete();
                        }
                        Download(url, type, path, content, size, copy_aid, content_type);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        File fdelete = new File(savepath);
                        if (isInsideDirectory(String.valueOf(MyDbHelper.getBookDirectory()), fdelete)) {
                            fdelete.delete();
                        }
                        subscription.unsubscribe();
                    }
                }).build();
        dialog.show();
        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);
        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        positive.setEnabled(false);
    }

    /**
     * Progress dialog for a page queue. Again re-queues the same response through MultiDownload;
     * Cancel pauses all FileDownloader tasks. The bar is left determinate so updateDisplay can
     * show tasks done out of tasks queued.
     */
    public void showCustomViewDownloadProgress(Response<Download> response, String mPath, String copy_id, HashMap<String, String> book) {
        dialog = new MaterialDialog.Builder(getActivity()).title(getString(R.string.app_download) + " " + book.get("title")).typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity())).cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again)
                .negativeText(R.string.app_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        MultiDownload(response,mPath,copy_id,book);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FileDownloader.getImpl().pauseAll();
                        if (subscription != null)
                            subscription.unsubscribe();
                    }
                }).build();
        dialog.show();
        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);
        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        positive.setEnabled(false);
    }

    /**
     * Document dialog: both button callbacks are empty, so Again and Cancel do nothing beyond the
     * dialog's own handling.
     */
    public void showCustomViewDownloadProgressDoc(final String url, final String type, final String path, final String title, final String savepath, final String size, final String copy_aid, final String content_type) {
        dialog = new MaterialDialog.Builder(getActivity()).title(getString(R.string.app_download) + " " + title).typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity())).cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again).widgetColorRes(R.color.colorBlack_800)
                .negativeText(R.string.app_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).build();
        dialog.show();
        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);
        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        dialog.show();
        positive.setEnabled(false);
    }

    /**
     * Stores the dialog in ProgressDialogBase's static mDialog; its button runs FeedData again
     * with the saved token.
     */
    public void showDialogAgain(String message, String positiveText) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(positiveText).widgetColorRes(R.color.colorBlack_800)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Reloads from the database only when a token is present, matching the rule in onCreateView.
     */
    public void update() {
        if (!Token.equals(""))
        {
            readShelfBase();
        }
    }
}
