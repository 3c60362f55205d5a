/*
 * Shows the user's video shelf from a local SQLite database and keeps it in step with the server.
 * onCreate reads the token, language and arguments. onCreateView then seeds the database from a
 * bundled asset when no database file exists, opens the helper and binds shelfList to the adapter.
 * With a token it loads the stored rows at once. A swipe calls FeedDataVdo, which rebuilds the
 * issue table from the response, removes stale videos with their files, inserts new ones and
 * reloads the list. mHelper and shelfList are shared by every step, and each reload runs on the
 * main thread.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.UrlVideoActivity;
import com.telrivan.vajirvudh.activity.YoutubeVideoActivity;
import com.telrivan.vajirvudh.adapter.ShelfDatabaseAdapterVdo;
import com.telrivan.vajirvudh.click.ClickListenerShelf;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.Download;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.MyShelfVideo;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShelfDatabaseFragmentVdo extends Fragment implements ClickListenerShelf {

    private TextView uploadCount;
    private TextView downloadMsgTv;
    private ProgressBar progressBar;
    private View positive;
    private MaterialDialog dialog;

    /**
     * Handed to the adapter by reference, so readShelfBase refills this same list in place and
     * then notifies the adapter rather than replacing it.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<>();

    private AutofitRecyclerView recyclerView;
    private ShelfDatabaseAdapterVdo mDataAdapter;

    /**
     * mOrder is passed to SelectVdoData on every reload. mJson is only emitted by doSomething.
     */
    private String mJson, mOrder;
    private SQLiteDatabase mDb;
    private MyDbHelper mHelper;

    /**
     * Read once in onCreate. An empty value turns off both the first load and network refresh.
     */
    String Token;
    String language;

    /**
     * Kept so onDestroy can unsubscribe the pending shelf request and its callbacks stop touching
     * the fragment.
     */
    private Subscription subscription;
    private Observable<Response<Object>> shelfObservable;

    private Observable<Response<Download>> requestObservable;
    private Observable<Response<ResponseBody>> downloadObservable;

    /**
     * Both counters are reset to zero on every item click.
     */
    private int finalCounts;
    private int totalCounts;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Boolean isExporting = false;

    /**
     * Formats with no fraction digits, so 12.6 becomes "13".
     */
    private static final DecimalFormat DFS = new DecimalFormat("0");
    /**
     * Must match the case tested in onRequestPermissionsResult, or a denial there is ignored.
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;

    public ShelfDatabaseFragmentVdo() {

    }

    /**
     * The fragment must be built here: onCreate reads both arguments without a null check, so an
     * instance without them fails there.
     */
    public static ShelfDatabaseFragmentVdo newInstance(String places, String order) {
        ShelfDatabaseFragmentVdo fragment = new ShelfDatabaseFragmentVdo();
        Bundle args = new Bundle();

        args.putString("json", places);
        args.putString("order", order);

        fragment.setArguments(args);
        return fragment;
    }

    private void onRefreshCompleted(boolean refreshing) {

        mSwipeRefreshLayout.setRefreshing(refreshing);

    }

    /**
     * The request carries s_client_value and s_password_value. It runs on a new thread and is
     * observed on the main thread, so the database work and dialogs in the callbacks run on the UI
     * thread.
     */
    public void FeedDataVdo(String s_client_value, String s_username_value, String s_password_value) {
        shelfObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getShelfVdo(
                s_client_value,
                s_password_value
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = shelfObservable
                .subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {

                // The stored list is shown even when the request fails, which also stops the
                // refresh spinner.
                readShelfBase();

                if (!MyApplication.isInternetAvailable(getActivity())) {

                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));

                } else {

                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

            }

            @Override
            public void onNext(Response<Object> s) {

                // Only HTTP 200 is parsed. Any other code falls through to the connectivity dialog
                // below, and readShelfBase still runs at the end.
                if (s.code() == 200) {
                    Gson gson = new Gson();
                    // The untyped body is turned into a JSON tree so its status field can be read
                    // before choosing between the shelf model and the error model.
                    JsonObject stringObject = gson.toJsonTree(s.body()).getAsJsonObject();

                    String currentString = stringObject.get(getString(R.string.check_status)).getAsString();
                    if (currentString.equals(getString(R.string.check_success))) {

                        MyShelfVideo myShelfVideo = gson.fromJson(stringObject, MyShelfVideo.class);

                        // The issue table is cleared first and then refilled with just the
                        // returned parent_aid values, so the stale check below sees only the
                        // current server set.
                        mHelper.DeleteIsuseVdo();
                        if (myShelfVideo.getResult().size() != 0) {
                            for (int a1 = 0; a1 < myShelfVideo.getResult().size(); a1++) {
                                MyShelfVideo.ResultBean video = myShelfVideo.getResult().get(a1);
                                mHelper.InsertDataVdoIsuse(
                                        video.getParent_aid(),
                                        video.getType()
                                );
                            }
                        }

                            // Each stored video whose parent_aid is no longer in the refreshed
                            // issue table is removed together with its files. This pass also runs
                            // when the response is empty.
                            ArrayList<HashMap<String, String>> getDataFromSQLite2 = mHelper.SelectVdoDeleteData();
                            if (getDataFromSQLite2.size() > 0) {
                                for (int a2 = 0; a2 <= getDataFromSQLite2.size() - 1; a2++) {
                                    String[][] DataVdo = mHelper.SelectAllDataIsuseVdo(getDataFromSQLite2.get(a2).get("parent_aid"));
                                    if (DataVdo == null) {
                                        clickdelete(getDataFromSQLite2.get(a2).get("parent_aid"), getDataFromSQLite2.get(a2).get("path"));
                                    }
                                }
                            }

                        // Only videos with no stored row are inserted, and existing rows are left
                        // untouched. For example, stored A and B with a response of B and C: A is
                        // removed by the pass above, C is inserted, and B keeps its old data.
                        for (int a = 0; a < myShelfVideo.getResult().size(); a++) {
                            MyShelfVideo.ResultBean video = myShelfVideo.getResult().get(a);

                            String[] DataFromSqlite = mHelper.SelectDataVdo(
                                    video.getParent_aid()
                            );

                            if (DataFromSqlite == null) {
                                // The two literal values "" and "0" fill fields the server does
                                // not send, and parent_aid is passed in two places.
                                mHelper.InsertDataVdo(video.getType(),
                                        video.getTitle(),
                                        video.getAuthor(),
                                        video.getDescription(),
                                        video.getCover_image(),
                                        video.getUser_aid(),
                                        video.getShelf_created_date(),
                                        video.getShelf_updated_date(),
                                        video.getShelf_expiration_date(),
                                        video.getUrl(),
                                        video.getLink_youtube(),
                                        video.getParent_aid(),
                                        video.getParent_publish_date(),
                                        video.getParent_publish_day(),
                                        video.getParent_publish_month(),
                                        video.getParent_publish_year(),
                                        video.getParent_updated_date(),
                                        video.getParent_updated_day(),
                                        video.getParent_updated_month(),
                                        video.getParent_updated_year(),
                                        "",
                                        "0",
                                        video.getParent_aid(),
                                        video.getProduct_type_aid());


                            }
                        }

                    } else {

                        // A non-success status wipes the whole video directory and every video row
                        // before the error is shown, so the shelf ends up empty.
                        deleteRecursive(new File(MyDbHelper.getVdoDirectoryAll()));
                        mHelper.DeleteAllVdo();


                        ErrorRequest errorRequestise = gson.fromJson(stringObject, ErrorRequest.class);

                        // The Thai message is chosen only when the stored language is exactly
                        // "th". Anything else, including the empty default, gets the other
                        // message.
                        if (language.equals("th")) {

                            ProgressDialogBase.showDialog(getActivity(), errorRequestise.getMsg_th(), getString(R.string.app_ok));
                        } else {

                            ProgressDialogBase.showDialog(getActivity(), errorRequestise.getMsg(), getString(R.string.app_ok));
                        }


                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {

                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {

                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

                // Runs after every HTTP code on this path. It shows whatever the database now
                // holds and stops the spinner.
                readShelfBase();
            }
        });
    }

    /**
     * Runs before the helper is opened in onCreateView, so the helper opens the copied file rather
     * than an empty new database.
     */
    public void checkDatabase() {

        String outFileName = getActivity().getDatabasePath("bc.sqlite").getPath();
        File f = new File(outFileName);
        //Check File aready exist or not
        if (!f.exists()) {
            try {
                //Create database
                mHelper = new MyDbHelper(getActivity());
                // Opening and closing the helper first creates the databases directory, so the
                // FileOutputStream below can open the target path. The asset copy then overwrites
                // the file it made.
                mDb = mHelper.getWritableDatabase();

                mDb.close();
                mHelper.close();

                //The streams are closed by try-with-resources
                try (InputStream e = getActivity().getAssets().open("bc.sqlite");
                     OutputStream myOutput = new FileOutputStream(outFileName)) {

                    //transfer bytes from the inputfile to the outputfile
                    byte[] buffer = new byte[8192];
                    int length;
                    // read returns -1 at end of stream, which ends the loop. Each pass writes just
                    // the bytes read, up to 8192.
                    while ((length = e.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                }

            } catch (FileNotFoundException e) {
                // A failed copy is only logged, and the file keeps whatever was written before the
                // failure.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "1" when the path is an existing directory, otherwise "0", including when nothing
     * exists there.
     */
    public String chekPath(String path) {
        File files = new File(path);
        String Path = "0";
        if (files.isDirectory()) {
            Path = "1";
        } else {
            Path = "0";
        }
        return Path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Any other request code is ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was not granted, open the app settings screen

                    Intent intent = new Intent();
                    // Without a grant the user is sent to this app's system details screen, where
                    // the permission can be switched on by hand.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                }
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shelf_vdo, container, false);

        checkDatabase();

        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        recyclerView = view.findViewById(R.id.recycler);

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

        recyclerView.addItemDecoration(decoration);

        recyclerView.setHasFixedSize(true);

        // The adapter reports item clicks back to this fragment through itemClicked.
        mDataAdapter = new ShelfDatabaseAdapterVdo(getActivity(), shelfList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Token is set in onCreate, which runs before this view exists, so it is never
                // read uninitialised here.
                if (!Token.equals("")) {
                    FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);
                } else {
                    onRefreshCompleted(false);
                }

            }
        });

        // The first display reads only the local database. The server is contacted only by a swipe
        // or by the retry dialog.
        if (!Token.equals("")) {
            onRefreshCompleted(true);
            doSomething();
        }

        return view;
    }

    /**
     * Depth first: children are deleted before their parent because a non-empty directory cannot
     * be deleted. The result reflects only the outermost entry.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        return fileOrDirectory.delete();
    }

    /**
     * Files are deleted only when element 23 of the stored row is "1", with path taken relative to
     * the video directory. The row is deleted either way. No row means no change.
     */
    public void clickdelete(String shelf_aid, String path) {

        String[] DataFromSqlite = mHelper.SelectDataVdo(shelf_aid);

        if (DataFromSqlite != null) {
            String local_path = DataFromSqlite[23];

            if (local_path.equals("1")) {
                deleteRecursive(new File(MyDbHelper.getVdoDirectory() + "/" + path));
            }

            mHelper.DeleteDataVdo(shelf_aid);

        }
    }

    /**
     * Works on book rows. When element 38 is "1", the folder named by element 39 is deleted first,
     * and the row is removed only if that deletion returned true, so a failed delete keeps the
     * row.
     */
    public void deletebook(String shelf_aid) {

        String[] DataFromSqlite = mHelper.SelectData(shelf_aid);

        if (DataFromSqlite != null) {
            String local_path = DataFromSqlite[38];
            String path = DataFromSqlite[39];
            Boolean status = true;

            if (local_path.equals("1")) {
                status = deleteRecursive(new File(MyDbHelper.getBookDirectory() + "/" + path));
            }

            if (status) {
                mHelper.DeleteData(shelf_aid);
            }


        }
    }

    @Override
    public void itemClicked(View v, int finalCounts, ArrayList<HashMap<String, String>> shelfList) {
        totalCounts = 0;
        this.finalCounts = 0;

        Intent intent;
        // A non-empty link_youtube selects the YouTube player and passes it with url and title.
        // Otherwise the URL player gets just title and url.
        if(!shelfList.get(finalCounts).get("link_youtube").equals("")){
            intent = new Intent(getActivity(), YoutubeVideoActivity.class);
            intent.putExtra("url", shelfList.get(finalCounts).get("url"));
            intent.putExtra("title", shelfList.get(finalCounts).get("title"));
            intent.putExtra("link_youtube", shelfList.get(finalCounts).get("link_youtube"));
        }else{
            intent = new Intent(getActivity(), UrlVideoActivity.class);
            intent.putExtra("title", shelfList.get(finalCounts).get("title"));
            intent.putExtra("url", shelfList.get(finalCounts).get("url"));
        }

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values default to an empty string when absent.
        MySharedPreferences pref = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = pref.getString("token", "");
        language = pref.getString("language", "");

        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");

    }

    /**
     * Must run on the main thread, since it notifies the adapter. Every caller here runs there.
     * Clearing before addAll keeps rows from being listed twice.
     */
    public void readShelfBase() {
        shelfList.clear();

        ArrayList<HashMap<String, String>> getDataFromSQLite = mHelper.SelectVdoData(mOrder);
        shelfList.addAll(getDataFromSQLite);
        mDataAdapter.notifyDataSetChanged();

        onRefreshCompleted(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // pauseAll pauses every task in the downloader, not only ones started from this screen.
        FileDownloader.getImpl().pauseAll();

        if (subscription != null) {
            subscription.unsubscribe();
        }

    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so its single button, which retries
     * FeedDataVdo, is the only way out.
     */
    public void showDialogAgain(String message, String position) {
        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(position)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);

                    }
                }).build();
        dialog.show();
    }

    public void doSomething() {
        // just emits mJson once, on the calling thread, so the list is loaded before onCreateView
        // returns.
        Observable.just(mJson)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // The error path does the same reload as onNext.
                        onRefreshCompleted(false);

                        readShelfBase();
                    }

                    @Override
                    public void onNext(String post) {

                        onRefreshCompleted(false);

                        readShelfBase();


                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the helper and database handle each time the fragment pauses.
        mHelper.close();
        mDb.close();
    }

    /**
     * Reloads only from the local database, and only when a token is present.
     */
    public void update() {
        if (!Token.equals("")) {
            readShelfBase();
        }
    }

}
