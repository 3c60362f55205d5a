/*
 * Shows the user's audiobook shelf from a local SQLite database and keeps it in step with a remote
 * shelf service. On creation it reads a saved token, copies a bundled database asset when none
 * exists yet, and, when the token is non-empty, fills the list from the database; a swipe refresh
 * calls FeedData, which rebuilds the local rows from the server reply and reloads the list.
 * Tapping a row fetches its detail and opens DetailActivity, while FeedRequesData either opens an
 * already downloaded book in MuPDFActivity or starts a download. A download takes one of two
 * paths: Download for a single file, or MultiDownload for a batch of pages. Both paths share the
 * fields dialog, progressBar, uploadCount and positive, and both mark the copy as downloaded
 * through UpdateData with "1"; the batch path also counts finished tasks in finalCounts,
 * totalCounts and pageFailed.
 */
package com.telrivan.vajirvudh.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.MuPDFActivity;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.ShelfAudioDatabaseAdapter;
import com.telrivan.vajirvudh.click.ClickListenerShelf;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.Download;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.MyShelfAudioBook;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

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

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ClickListenerShelf so the adapter can pass row taps back to itemClicked; onCreateView
 * registers this fragment as that listener.
 */
public class ShelfAudioDatabaseFragment extends Fragment implements ClickListenerShelf {


    /**
     * The same request code is sent by verifyPermissions and matched in
     * onRequestPermissionsResult, so the two must stay equal.
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;
    /**
     * Opened in onCreateView, after checkDatabase, and closed in onPause together with mDb; every
     * database call in this class goes through this helper.
     */
    private MyDbHelper mHelper;
    private SQLiteDatabase mDb;
    /**
     * The adapter holds this exact list instance, so readShelfBase clears and refills it in place;
     * assigning a new list here would leave the adapter showing stale rows.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<>();
    private ShelfAudioDatabaseAdapter mDataAdapter;
    private AutofitRecyclerView recyclerView;
    /**
     * Both values come from the arguments set by newInstance; mOrder is passed to
     * SelectAudioBookData to choose the row order.
     */
    private String mJson, mOrder;
    /**
     * An empty string means no saved token; in that state the fragment neither loads local rows on
     * open nor calls the server on refresh.
     */
    String Token;
    private Observable<Response<Object>> shelfObservable;
    private Observable<Response<Object>> responseObservable;
    private Observable<Response<Download>> requestObservable;
    private Observable<Response<ResponseBody>> downloadObservable;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds only the most recent subscription from FeedData, FeedDetail or Download, because each
     * of them overwrites it; onDestroy and the cancel buttons unsubscribe whatever it holds at
     * that moment.
     */
    private Subscription subscription;
    private Boolean isExporting = false;
    /**
     * The pattern "0" prints a whole number, so a progress of 37.6 is shown as "38".
     */
    private final static DecimalFormat DFS = new DecimalFormat("0");
    /**
     * These views are looked up again inside each new download dialog; writeResponseBodyToDisk,
     * updateDisplay and the download observers write to whichever dialog was built last.
     */
    private TextView uploadCount, downloadMsgTv;
    private ProgressBar progressBar;
    /**
     * Goes up by one for each terminal callback of a batch task (completed, paused, error or
     * warn); nothing in this class sets it back to zero.
     */
    private int finalCounts;
    /**
     * Goes up by the task count of every batch that MultiDownload starts, so it is a running total
     * across retries, just like finalCounts.
     */
    private int totalCounts;
    /**
     * Reset to false at the start of each batch and set to true by a paused or failed task; while
     * it is true, updateDisplay will not mark the copy as downloaded.
     */
    private boolean pageFailed;
    /**
     * Shared by the indeterminate request dialog and both download dialogs; each show method
     * replaces it, so dismiss calls act on the dialog built most recently.
     */
    private MaterialDialog dialog;
    /**
     * The "again" button of the current download dialog; it starts disabled and is enabled only
     * when a download fails, which lets the user retry.
     */
    private View positive;

    public ShelfAudioDatabaseFragment() {
        // Required empty public constructor
    }


    /**
     * Stores json and order as arguments, and onCreate reads them back; creating the fragment
     * without this method leaves getArguments() null and onCreate then throws.
     */
    public static ShelfAudioDatabaseFragment newInstance(String json, String order) {
        ShelfAudioDatabaseFragment fragment = new ShelfAudioDatabaseFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is read from the "my_user_prefs" store and defaults to an empty string when
        // absent.
        MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = mySharedPreferences.getString("token", "");

        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");

        // Storage permission is requested at creation, before any download can be started.
        verifyPermissions(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf, container, false);
        // Runs before the helper is opened, so a missing bc.sqlite file is first replaced by the
        // bundled asset and the helper then opens that copy.
        checkDatabase();
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();
        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        // Each row gets a divider drawn with the shelf drawable at size 43, inset by the left and
        // right margin dimensions.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.icon_shelf).size(43).marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build());
        recyclerView.setHasFixedSize(true);

        mDataAdapter = new ShelfAudioDatabaseAdapter(getActivity(), shelfList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh without a token only stops the spinner; with a token it asks the
                // server, and FeedData reloads the list once the reply arrives.
                if (!Token.equals("")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "10");
                } else {
                    onRefreshCompleted(false);
                }
            }
        });



        // Opening the screen with a token does not call the server: the spinner starts, and
        // doSomething then reads the cached rows and stops it again.
        if (!Token.equals("")) {


            onRefreshCompleted(true);

            doSomething();
        }

        return view;
    }

    @Override
    public void itemClicked(View view, int position, ArrayList<HashMap<String,String>> shelfList) {
        // The detail request uses the "type" and "parent_aid" values of the tapped row, taken from
        // the list that the adapter passes in.
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, shelfList.get(position).get("type"), shelfList.get(position).get("parent_aid"));
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // A denial sends the user to this app's system settings page. verifyPermissions
            // requests with this constant.
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                    // Opens this app's system details page, built from a "package:" URI of its own
                    // package name, so the user can grant the permission by hand.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }

        }
    }

    private void onRefreshCompleted(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Returns early while a dialog is already showing, so repeated taps do not stack several
     * spinners; horizontal chooses the indeterminate bar style.
     */
    private void showIndeterminateProgressDialog(boolean horizontal) {
        if (dialog != null && dialog.isShowing())
            return;

        // The dialog cannot be cancelled by the user; only the onNext or onError of FeedRequesData
        // dismisses it.
        dialog = new MaterialDialog.Builder(getActivity()).typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity())).content(R.string.app_please)
                .progress(true, 0).cancelable(false)
                .progressIndeterminateStyle(horizontal).build();
        dialog.show();
    }

    /**
     * Only "progress" and "completed" change anything here. The copy is flagged as downloaded
     * ("1") only once finalCounts equals totalCounts, meaning the last task of the batch has
     * reported, and no page of the batch failed or paused. Other event names, including error
     * messages, are just logged.
     */
    private void updateDisplay(String bytesRead, String result, int id ,String copy_id, HashMap<String,String> hashMap) {
        Log.i("json", bytesRead);
        if (bytesRead.equals("progress")) {
            // The bar measures whole pages, not bytes; for example, with 10 tasks in the batch and
            // 3 already finished it shows 3 of 10.
            progressBar.setMax(totalCounts);
            progressBar.setProgress(finalCounts);
        } else if (bytesRead.equals("completed")) {

            // For example, with a batch of 5 pages, the fifth terminal callback brings finalCounts
            // to 5; if any of those five paused or failed, pageFailed stays true, the copy stays
            // unmarked and the dialog stays open.
            if (finalCounts == totalCounts && !pageFailed) {
                // A return value above zero counts as success; the list is then reloaded so the
                // row shows its downloaded state.
                long stat = mHelper.UpdateData(copy_id, "1");
                if (stat > 0) {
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

        }

    }

    /**
     * Emits mJson once and synchronously on the calling thread, so the cached rows are loaded
     * before onCreateView returns; onNext and onError both stop the spinner and reload.
     */
    public void doSomething() {

        Observable.just(mJson)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        onRefreshCompleted(false);

                        readShelfBase();
                    }

                    @Override
                    public void onNext(String string) {

                        onRefreshCompleted(false);

                        readShelfBase();
                    }
                });
    }

    public void readShelfBase() {

        // Runs on the main thread in every call path shown here, which is required because it
        // changes the adapter's backing list.
        shelfList.clear();
        shelfList.addAll(mHelper.SelectAudioBookData(mOrder));

        mDataAdapter.notifyDataSetChanged();

        onRefreshCompleted(false);

    }

    /**
     * Flow: request the shelf, rebuild the in-use table, remove local copies no longer on the
     * shelf, insert copies that are new, then reload the list.
     */
    public void FeedData(String platform, String message, String token, String version) {

        // The request runs on a new thread, and its callbacks come back on the main thread so that
        // views and the adapter can be touched directly.
        shelfObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getShelfAudioBook(platform, token, version)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = shelfObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {

                // Cached rows are reloaded first, so the list still shows the last known shelf
                // when the request fails.
                readShelfBase();

                // Only a timeout gets the retry dialog that calls FeedData again; other errors get
                // a plain message chosen by whether the device has a connection.
                if (e instanceof SocketTimeoutException) {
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
            public void onNext(Response<Object> responses) {

                // Only HTTP 200 is parsed; any other code shows a connectivity or server message
                // and leaves the database unchanged.
                if (responses.code() == 200) {

                    Gson gson = new Gson();

                    // The body is typed as Object, so it is turned into a Gson tree to read the
                    // status field before being mapped onto MyShelfAudioBook.
                    JsonElement element = gson.toJsonTree(responses.body());

                    JsonObject mObject = element.getAsJsonObject();
                    String status = mObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        final MyShelfAudioBook shelf = gson.fromJson(mObject, MyShelfAudioBook.class);

                        // The in-use table is cleared and refilled with the copy ids the server
                        // reports, so it always mirrors the latest reply.
                        mHelper.DeleteAudioBookIsuse();
                        // An empty result skips the removal pass completely, so local rows are
                        // kept even though the in-use table is now empty.
                        if (shelf.getResult().size() != 0) {
                            for (int i = 0; i < shelf.getResult().size(); i++) {
                                MyShelfAudioBook.ResultBean model = shelf.getResult().get(i);
                                mHelper.InsertDataAudioBookIsuse(model.getCopy_aid(), model.getType());
                            }

                            ArrayList<HashMap<String, String>> stringss = mHelper.SelectAudioBookDeleteData();
                            if (stringss.size() > 0) {
                                for (int i = 0; i <= stringss.size() - 1; i++) {
                                    // A null result means this local copy_aid is missing from the
                                    // in-use table just written, so clickdelete removes its files
                                    // and its row.
                                    String[][] sText1 = mHelper.SelectAllDataIsuseAudioBook(stringss.get(i).get("copy_aid"));

                                    if (sText1 == null) {
                                        clickdelete(stringss.get(i).get("copy_aid"), stringss.get(i).get("path"));
                                    }
                                }
                            }
                        }


                        // Only copies without a local row are inserted; rows that already exist
                        // are left as they are, so later server changes to titles or dates do not
                        // reach them.
                        for (int i = 0; i < shelf.getResult().size(); i++) {


                            MyShelfAudioBook.ResultBean model = shelf.getResult().get(i);

                            String[] sText = mHelper.SelectDataAudioBook(model.getCopy_aid());

                            if (sText == null) {

                                mHelper.InsertDataAudioBook(model.getType(), model.getTitle(), model.getAuthor(), model.getDescription(),
                                        model.getCover_image(), model.getIs_license(), "", "",
                                        model.getWelcome_msg(), model.getUser_aid(), model.getShelf_created_date(), model.getShelf_updated_date(),
                                        model.getShelf_expiration_date(), model.getCopy_aid(), model.getCopy_cid(), model.getCopy_barcode(),
                                        model.getCopy_upload_path(), model.getCopy_file_upload(), model.getCopy_publish_date(), model.getCopy_publish_day(),
                                        model.getCopy_publish_month(), model.getCopy_publish_year(), model.getCopy_updated_date(), model.getCopy_updated_day(),
                                        model.getCopy_updated_month(), model.getCopy_updated_year(), model.getParent_aid(), model.getParent_publish_date(),
                                        model.getParent_publish_day(), model.getParent_publish_month(), model.getParent_publish_year(), model.getParent_updated_date(),
                                        model.getParent_updated_day(), model.getParent_updated_month(), model.getParent_updated_year(), model.getCopy_digital_file_type(),
                                        "", "0", model.getCopy_aid(),model.getProduct_type_aid());

                            }

                        }

                    } else {
                        // A non-success status removes every audiobook row with its downloaded
                        // files.
                        for (HashMap<String, String> audioBook : mHelper.SelectAudioBookDeleteData()) {
                            clickdelete(audioBook.get("copy_aid"), audioBook.get("path"));
                        }
                        mHelper.DeleteAllAudioBook();
                    }


                } else {
                    Throwable e = new Throwable();

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));

                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }
                }

                // The list is reloaded after every reply, whether it succeeded or not.
                readShelfBase();
            }


        });
    }

    /**
     * The progress dialog is hidden in both onNext and onError before any message or activity is
     * shown.
     */
    public void FeedDetail(String plat, String deviceId, String token, String type, String id) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDetail(plat, token, type, id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));

                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));

                }
            }

            @Override
            public void onNext(Response<Object> responses) {

                ProgressDialogBase.hideProgressDialog();
                if (responses.code() == 200) {

                    Gson gson = new Gson();

                    JsonElement element = gson.toJsonTree(responses.body());

                    JsonObject mObject = element.getAsJsonObject();
                    String status = mObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        // DetailActivity receives the whole reply as a JSON string, along with the
                        // type and parent id that were used for the request.
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("Detail", mObject.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", id);
                        startActivity(intent);

                    } else {
                        // A non-success status is parsed as ErrorRequest, and its message is shown
                        // to the user as it is.
                        ErrorRequest request = gson.fromJson(mObject, ErrorRequest.class);

                        ProgressDialogBase.showDialog(getActivity(), request.getMsg(), getString(R.string.app_ok));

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
     * Decides how to open the copy once the server describes it: show the local file if its row is
     * flagged "1" and its directory exists, otherwise download it.
     */
    public void FeedRequesData(String plat, String deviceId, String token,String copy_id, String type, String path, String title, HashMap<String,String> mStringObjMap) {
        showIndeterminateProgressDialog(false);
        requestObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getShelfRequest(plat, token, copy_id, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        requestObservable.subscribe(new Observer<Response<Download>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();

                ProgressDialogBase.hideProgressDialog();
                // A JsonSyntaxException means the reply could not be mapped onto Download, and it
                // is reported as "no file" rather than as a network problem.
                if (e instanceof JsonSyntaxException) {

                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.no_file), getString(R.string.app_ok));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));

                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));

                }
            }

            @Override
            public void onNext(Response<Download> responses) {
                dialog.dismiss();
                if (responses.body() != null && responses.body().getStatus().equals("success")) {
                    // EPUB content is fetched as a single file named "epub.epub" from the first
                    // page link; any other content type is treated as PDF.
                    if (responses.body().getResult().getDetail().getContent_type().equals("EPUB")) {
                        String[] sText = mHelper.SelectData(copy_id);
                        if(sText == null){
                            Download(responses.body().getResult().getPages().get(0).getLink(), type, path, title,
                                    "" + responses.body().getResult().getPages().get(0).getSize(), copy_id, "epub.epub");
                        }else {
                            // Index 38 of the row holds the downloaded flag; MuPDFActivity is
                            // given the book directory as a file URI, along with the type, the
                            // user aid and the copy id.
                            if (sText[38].equals("1")&&(chekPath(MyDbHelper.getBookDirectory() + "/" + path).equals("1"))) {

                                Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                Uri uri = Uri.fromFile(new File(MyDbHelper.getBookDirectory() + "/" + path));
                                intent.setData(uri);
                                intent.putExtra("TYPE", type);
                                intent.putExtra("USERAID", MyApplication.prefs(getActivity()).getString("aid", ""));
                                intent.putExtra("AID", copy_id);
                                intent.putExtra("STATUS", "");
                                startActivity(intent);
                            } else {
                                Download(responses.body().getResult().getPages().get(0).getLink(), type, path, title,
                                        "" + responses.body().getResult().getPages().get(0).getSize(), copy_id, "epub.epub");
                            }
                        }
                    } else {

                        String[] sText = mHelper.SelectData(copy_id);
                        if(sText == null) {
                            // A copy without a local row is downloaded page by page; MultiDownload
                            // builds its target from mStringObjMap's "path" value.
                            MultiDownload(responses, path, copy_id,mStringObjMap);
                        }else{

                            if (sText[38].equals("1")&&(chekPath(MyDbHelper.getBookDirectory() + "/" + path).equals("1"))) {

                                Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                Uri uri = Uri.fromFile(new File(MyDbHelper.getBookDirectory() + "/" + path));
                                intent.setData(uri);
                                intent.putExtra("TYPE", type);
                                intent.putExtra("USERAID", MyApplication.prefs(getActivity()).getString("aid", ""));
                                intent.putExtra("AID", copy_id);
                                intent.putExtra("STATUS", "");
                                startActivity(intent);
                            } else {
                                // A copy whose row exists but is not usable is fetched as one full
                                // PDF, named "pdf.pdf", instead of page by page.
                                Download(responses.body().getResult().getFull_pdf().getLink(), type, path, title,
                                        "" + responses.body().getResult().getFull_pdf().getSize(), copy_id, "pdf.pdf");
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
     * Downloads every page of the reply in parallel into one directory; the listener from
     * createListener counts the tasks as they finish, and updateDisplay decides when the copy is
     * complete.
     */
    public void MultiDownload(Response<com.telrivan.vajirvudh.json.Download> responses, String mPath, String copy_id,HashMap<String,String> mStringObjMap) {
        // The dialog is built first so that progressBar and positive exist before the first
        // listener callback arrives.
        showCustomViewDownloadProgress(responses, mPath, copy_id,mStringObjMap);

        FileDownloadListener queueTarget = createListener(copy_id,mStringObjMap);

        final List<BaseDownloadTask> tasks = new ArrayList<>();
        int i = 0;
        for (com.telrivan.vajirvudh.json.Download.ResultBean.PagesBean object : responses.body().getResult().getPages()) {

            // Each page is named after the last path segment of its link; for example, a link
            // ending "/pages/p001.jpg" is saved as <book dir>/<path>/p001.jpg.
            String targetPath = MyDbHelper.getBookDirectory() + "/" + mStringObjMap.get("path") + "/" + object.getLink().substring(object.getLink().lastIndexOf("/") + 1);
            // A page whose resolved path falls outside the book directory is skipped and is not
            // counted in totalCounts; tags are numbered over the added tasks only.
            if (!isInsideDirectory(MyDbHelper.getBookDirectory(), new File(targetPath))) {
                continue;
            }

            tasks.add(FileDownloader.getImpl().create(object.getLink())
                    .setPath(targetPath)
                    .setTag(i));
            i++;
        }

        // A retry adds the count again; for example, 10 tasks with 2 errors leaves both counts at
        // 10 and pageFailed true, and after a retry completion comes only when finalCounts reaches
        // 20.
        totalCounts = totalCounts + tasks.size();
        pageFailed = false;


        // All tasks start at once and report to the one shared listener; the progress callback
        // count per task is set to 1.
        new FileDownloadQueueSet(queueTarget).setCallbackProgressTimes(1).
                        downloadTogether(tasks).start();
    }

    /**
     * Copies the bundled bc.sqlite asset into the app's database path, but only when no file
     * exists there yet.
     */
    public void checkDatabase() {

        InputStream in = null;
        OutputStream out = null;

        try {

            String db_path = getActivity().getDatabasePath("bc.sqlite").getPath();
            File database = new File(db_path);
            if (!database.exists()) {


                // Opening and closing the helper first creates the database file and its
                // directory, so the FileOutputStream below can open that path; the asset then
                // overwrites the file.
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();
                mDb.close();
                mHelper.close();

                in = getActivity().getAssets().open("bc.sqlite");


                out = new FileOutputStream(db_path);
                // The asset is copied in chunks until the end of the stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                //close the streams
                in.close();
                out.close();

            }
        } catch (FileNotFoundException e1) {

            // Failures are only logged, so the fragment goes on and the helper opens whatever is
            // at the path afterwards.
            e1.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * For a downloaded copy, the row is removed only after its directory (named by index 39 of the
     * row) has been deleted; a copy that was not downloaded just loses its row.
     */
    public void deletebook(String copy_aid) {

        String[] sText = mHelper.SelectDataAudioBook(copy_aid);

        if (sText != null) {
            if (sText[38].equals("1")) {
                File bookDir = new File(MyDbHelper.getBookDirectory() + "/" + sText[39]);
                if (isInsideDirectory(MyDbHelper.getBookDirectory(), bookDir) && deleteRecursive(bookDir)) {
                    mHelper.DeleteData(copy_aid);
                }
            } else {
                mHelper.DeleteDataAudioBook(copy_aid);
            }
        }

    }

    /**
     * Unlike deletebook, the directory comes from the caller and the row is deleted even when
     * removing the files fails.
     */
    public void clickdelete(String cid,String path) {
        String[] sText = mHelper.SelectDataAudioBook(cid);

        if (sText != null) {

            if (sText[38].equals("1")) {
                File bookDir = new File(MyDbHelper.getBookDirectory() + "/" + path);
                if (isInsideDirectory(MyDbHelper.getBookDirectory(), bookDir)) {
                    deleteRecursive(bookDir);
                }
            }
            mHelper.DeleteDataAudioBook(cid);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison; the trailing
     * separator stops a sibling such as /books2/x from matching base /books, and the base itself
     * returns false.
     */
    private static boolean isInsideDirectory(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            // If the paths cannot be resolved, an IOException is thrown and the method returns
            // false, so callers skip that file.
            return target.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes depth first; a failed child leaves the directory non-empty, which makes the final
     * delete and the return value false.
     */
    public boolean deleteRecursive(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File aChildren : children) {
                deleteRecursive(aChildren);
            }
        }


        return dir.delete();

    }



    @Override
    public void onPause() {
        super.onPause();

        // The helper and the database are closed on every pause.
        mHelper.close();
        mDb.close();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pauseAll pauses every FileDownloader task in the process, and each paused batch task
        // then reports through the listener's paused callback.
        FileDownloader.getImpl().pauseAll();
        if (subscription != null)
            subscription.unsubscribe();

    }


    /**
     * Collects the storage permissions not yet granted and requests them through the fragment, so
     * the answer arrives in onRequestPermissionsResult.
     */
    private void verifyPermissions(Activity activity) {

        int permissionExternalMemory = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int readexternal = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        String[] permissionStrings = {};
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionExternalMemory != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (readexternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (listPermissionsNeeded.size() > 0) {

            permissionStrings = new String[listPermissionsNeeded.size()];

            listPermissionsNeeded.toArray(permissionStrings);

            // Nothing is requested when both permissions are already granted.
            requestPermissions(permissionStrings, MY_PERMISSIONS_REQUEST_STORAGE);

        }

    }


    /**
     * Runs inside onNext on the main thread, so the body is read there and the dialog views can be
     * updated directly inside the loop.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String mPath, String size,String copy_lid) {
        try {
            String saveDirectory = MyDbHelper.getBookSaveDirectory(mPath);
            File file = new File(saveDirectory + "/" + mPath + "/" + copy_lid);
            // The target is <save dir>/<mPath>/<copy_lid>, and it must resolve inside the save
            // directory or nothing is written.
            if (!isInsideDirectory(saveDirectory, file)) {
                return false;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    // size is the expected byte count as text; for example, 500 bytes of "2000"
                    // gives 25 and shows "25 / 100%".
                    uploadCount.setText(DFS.format((fileSizeDownloaded /Float.parseFloat(size)) *100f)+" / 100%");
                    progressBar.setMax(Integer.parseInt(size));
                    progressBar.setProgress(Integer.parseInt(""+fileSizeDownloaded));
                }

                // Flushes before reporting success; both streams are closed in the finally block
                // either way.
                outputStream.flush();

                return true;

            } catch (IOException e) {
                // A false result makes the caller enable the "again" button and show the
                // no-internet message.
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
     * Returns "1" only for an existing directory; a plain file or a missing path returns "0".
     */
    public String chekPath(String path){
        File file = new File(path);
        if (file.isDirectory()) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * The retry dialog is built on every call and kept in ProgressDialogBase.mDialog; the button
     * always re-runs FeedData.
     */
    public void showDialogAgain(String message, String completed) {
            ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity()).typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity())).title(R.string.app_name).content(message)
                    .cancelable(false)
                    .positiveText(completed)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "10");
                        }
                    }).build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Progress dialog for a batch of pages: "again" reruns MultiDownload with the same reply, and
     * "cancel" pauses every download task.
     */
    public void showCustomViewDownloadProgress(Response<com.telrivan.vajirvudh.json.Download> responses, String mPath,String copy_id, HashMap<String,String> mStringObjMap) {
        dialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.app_download) + " " + mStringObjMap.get("title"))
                .typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity()))
                .cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        MultiDownload(responses, mPath, copy_id,mStringObjMap);


                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Paused tasks then set pageFailed, so a cancelled batch is never marked
                        // as downloaded.
                        FileDownloader.getImpl().pauseAll();
                        if (subscription != null)
                            subscription.unsubscribe();
                    }
                })
                .show();
        // The views are read from the dialog after show(), and positive is disabled until a task
        // error enables it.
        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);
        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        uploadCount.setTypeface(MyApplication.font(getActivity()));
        downloadMsgTv.setTypeface(MyApplication.font(getActivity()));
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        progressBar.setProgress(0);
        dialog.show();
        positive.setEnabled(false);

    }

    /**
     * Progress dialog for a single-file download; savepath is the file that "again" and "cancel"
     * delete.
     */
    public void showCustomViewDownloadProgress(String url, String objectId, String pathname, String message, String savepath,
                                               String size, String copy_id, String copy_lid) {

        dialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.app_download) + " " + message)
                .typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity()))
                .cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                        // The partial file is removed before Download runs again with the same
                        // arguments.
                        File objectFile = new File(savepath);
                        objectFile.delete();

                        Download(url, objectId, pathname, message, size, copy_id, copy_lid);


                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        File objectFile = new File(savepath);
                        objectFile.delete();
                        // Unsubscribes the stream that Download stored, which stops any further
                        // callbacks for this file.
                        subscription.unsubscribe();
                    }
                })
                .show();
        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);
        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        uploadCount.setTypeface(MyApplication.font(getActivity()));
        downloadMsgTv.setTypeface(MyApplication.font(getActivity()));
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        // Stays indeterminate until bytes arrive; writeResponseBodyToDisk then sets the max and
        // progress values.
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        dialog.show();
        positive.setEnabled(false);

    }

    /**
     * ZIP is the book's directory name and copy_lid is the file name inside it; size is the
     * expected length, used to compute the percentage.
     */
    public void Download(String link, String type, String ZIP, String filename, String size, String copy_aid,
                         String copy_lid) {

        showCustomViewDownloadProgress(link, type, ZIP, filename, MyDbHelper.getBookDirectory() + "/" + ZIP + "/" + copy_lid,
                size, copy_aid, copy_lid);

        downloadObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDownload(link)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Stored in subscription so that the cancel button and onDestroy can stop it.
        subscription = downloadObservable.subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport error leaves the dialog open with the server message and "again"
                // enabled.
                positive.setEnabled(true);
                uploadCount.setText(R.string.app_internet_server);
                progressBar.setIndeterminate(false);


            }

            @Override
            public void onNext(Response<ResponseBody> responses) {

                boolean writtenToDisk = false;
                // Only a successful HTTP response is written to disk; any other response enables
                // "again" and stops here.
                if (responses.isSuccessful()) {
                    writtenToDisk = writeResponseBodyToDisk(responses.body(), ZIP,size,copy_lid);
                } else {
                    positive.setEnabled(true);
                    uploadCount.setText(R.string.app_internet_no);
                    progressBar.setIndeterminate(false);
                    return;
                }
                if (writtenToDisk) {
                    // The copy is marked "1" only after the whole file has been written.
                    long stat = mHelper.UpdateData(copy_aid, "1");
                    if (stat > 0) {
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
        });


    }

    /**
     * Every callback forwards an event name to updateDisplay with the same copy id and map, so
     * each batch's tasks share one listener.
     */
    private FileDownloadListener createListener(String copy_id, HashMap<String,String> mStringObjMap) {
        return new FileDownloadListener() {


            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                updateDisplay("pending","",task.getId(), copy_id,mStringObjMap);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);

                updateDisplay("connected","",task.getId(), copy_id, mStringObjMap);
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);

                updateDisplay("retry", "",task.getId(), copy_id, mStringObjMap);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                updateDisplay("progress","",task.getId(), copy_id, mStringObjMap);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

                updateDisplay("blockComplete","",task.getId(), copy_id, mStringObjMap);
            }

            // Every terminal callback (completed, paused, error, warn) increments finalCounts.
            // This lets the count reach totalCounts even when some pages fail. A paused or failed
            // page sets pageFailed, so updateDisplay then leaves the copy unmarked.
            @Override
            protected void completed(BaseDownloadTask task) {
                // The counter is increased before updateDisplay runs, so the last page's call sees
                // finalCounts equal to totalCounts.
                finalCounts++;
                updateDisplay("completed",task.getPath(),task.getId(), copy_id, mStringObjMap);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                finalCounts++;
                pageFailed = true;
                updateDisplay("paused","",task.getId(), copy_id, mStringObjMap);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                finalCounts++;
                pageFailed = true;
                // A failed page enables "again"; the error message is passed as the event name (or
                // "null" when absent), so updateDisplay only logs it.
                positive.setEnabled(true);
                updateDisplay(String.valueOf(e.getMessage()),"",task.getId(), copy_id, mStringObjMap);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // A warning counts the task as finished without setting pageFailed, so it does not
                // by itself stop the copy from being marked.
                finalCounts++;
                updateDisplay("warn","",task.getId(), copy_id, mStringObjMap);
            }
        };
    }

    /**
     * Reloads the cached rows only when a token is saved, and does not call the server.
     */
    public void update() {
        if (!Token.equals("")) {
            readShelfBase();
        }
    }

    /**
     * Lists the paths of the direct children only, without going into subdirectories.
     */
    private ArrayList<String> getListFiles(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<String>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            inFiles.add(file.getPath());
        }
        return inFiles;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read; any exception makes it
     * return null.
     */
    public byte[] getBytesFromInputStream(String key) {

        try {
            FileInputStream fis = new FileInputStream(key);

            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return buffer;
        } catch (Exception e) {

        }
        return null;
    }
}
