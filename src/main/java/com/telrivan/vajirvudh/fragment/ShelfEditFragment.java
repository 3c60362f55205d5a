/*
 * Lists book entries from the local SQLite database and deletes a chosen one, first on the server
 * and then on the device. A tap on a row goes to itemClicked, which either asks for storage
 * permission or opens a confirmation dialog. Confirming calls FeedDelete, whose RxJava request
 * runs on a new thread and reports back on the main thread. Only an HTTP 200 answer with the
 * success status leads to clickdelete, which removes the files and the row and then lets
 * readShelfBase reload the shared shelfList. mHelper and mDb are opened in onCreateView and closed
 * in onPause, and Token and language are read from preferences in onCreate.
 */
package com.telrivan.vajirvudh.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.ShelfEditAdapter;
import com.telrivan.vajirvudh.click.ClickListenerShelfEdit;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShelfEditFragment extends Fragment implements ClickListenerShelfEdit {
    private RecyclerView recyclerView;
    private Subscription subscription;
    private ShelfEditAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in onCreateView, so readShelfBase refills it
     * in place rather than replacing it.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<>();
    /**
     * mOrder is passed unchanged to SelectBookData each time the list is reloaded.
     */
    String mJson,mOrder;
    MyDbHelper mHelper;
    SQLiteDatabase mDb;
    /**
     * An empty Token, the default when no token is stored, keeps the list from being loaded at
     * all.
     */
    String Token,language;
    /**
     * Holds whichever dialog was built last, either the progress dialog or the confirmation
     * dialog; each build replaces the reference.
     */
    private MaterialDialog dialog;
    private Observable<Response<Object>> deleteObservable;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;
    public ShelfEditFragment(){

    }
    /**
     * The values travel in the arguments Bundle so they survive re-creation of the fragment;
     * onCreate reads them back under the keys "json" and "order".
     */
    public static ShelfEditFragment newInstance(String json,String order) {
        ShelfEditFragment fragment = new ShelfEditFragment();
        Bundle args = new Bundle();
        args.putString("json",json);
        args.putString("order",order);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The progress dialog is indeterminate and can't be cancelled by the user, so it stays up
     * until onError or onNext dismisses it.
     */
    private void showProgressDialog(){
        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity()))
                .content(R.string.app_please)
                .progress(true, 0)
                .cancelable(false)
                .theme(Theme.LIGHT)
                .widgetColorRes(R.color.colorBlack_800)
                .progressIndeterminateStyle(false)
                .build();
        dialog.show();
    }
    /**
     * Only os, token, type and copy_id go into the request; path rides along unchanged so that
     * clickdelete can find the files once the server agrees.
     */
    public void FeedDelete(String os,String aid,String token,String type,String copy_id,final String path){


        showProgressDialog();

        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // subscribeOn keeps the network call off the main thread, and observeOn brings the
        // callbacks back to it, because they touch dialogs, toasts and the adapter.
        deleteObservable = service.getDeleteShelf(os,token,type,copy_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscription is kept so that onDestroy can stop callbacks to a fragment that is
        // gone.
        subscription = deleteObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed call shows a message chosen by current connectivity: no connection
                // gives app_internet_your, otherwise app_internet_server.
                dialog.dismiss();
                if (!MyApplication.isInternetAvailable(getActivity())){
                    ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                }

            }

            @Override
            public void onNext(Response<Object> responseBodyResponse) {
                dialog.dismiss();
                // Any code other than 200 skips parsing and falls through to the same
                // connectivity-based message as onError.
                if (responseBodyResponse.code() == 200){
                    Gson gson = new Gson();
                    // Retrofit delivers the body as a plain Object, so it is turned into a JSON
                    // tree to read the field named by R.string.check_status.
                    JsonElement data = gson.toJsonTree(responseBodyResponse.body());
                    JsonObject jRoot = data.getAsJsonObject();

                    String status = jRoot.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))){
                        // The server confirmed the deletion; only now are the local files and the
                        // row removed.
                        clickdelete(copy_id,path);
                    } else {
                        // A non-success body is read again as ErrorRequest to get the server's
                        // message in two languages.
                        ErrorRequest data2 = gson.fromJson(jRoot,ErrorRequest.class);

                        // Only the exact setting "th" picks the Thai text; every other value,
                        // including the empty default, picks getMsg.
                        if (language.equals("th")){
                            ProgressDialogBase.showDialog(getActivity(),data2.getMsg_th(),getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(),data2.getMsg(),getString(R.string.app_ok));
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        });
    }
    /**
     * Ensures bc.sqlite exists in the app's database path, copying the bundled asset there the
     * first time. When the file is already present nothing happens, so existing data is never
     * overwritten.
     */
    public void checkDatabase(){
        final String DB_PATH = getActivity().getDatabasePath("bc.sqlite").getPath();
        File dbFile = new File(DB_PATH);
        if (dbFile.exists() == false) {//check database exists.
            try {
                // Opening a writable database first makes the helper create the database directory
                // and file, which the FileOutputStream below then overwrites with the asset.
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();
                mDb.close();
                mHelper.close();
                InputStream assestDB = getActivity().getAssets().open("bc.sqlite");
                OutputStream appDB = new FileOutputStream(DB_PATH);
                // The asset is copied in chunks until the end of the stream.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = assestDB.read(buffer)) > 0) {
                    appDB.write(buffer, 0, length);
                }
                assestDB.close();
                appDB.close();}
            catch (FileNotFoundException e) {
                // A partly written copy is removed so the next call sees no file and tries the
                // copy again.
                dbFile.delete();
                e.printStackTrace();} catch (IOException e) {
                dbFile.delete();
                e.printStackTrace();} }
    }
    /**
     * Looks up the row for copy_id; a null result means there is no local row and nothing is
     * shown. In each of the three branches the row is deleted, and the success toast and list
     * reload follow only when DeleteData reports more than zero rows.
     */
    public void clickdelete(String copy_id,String path){
        String[] dataList = mHelper.SelectData(copy_id);
        if (dataList != null){
            // a "1" in column 38 means the book's files are stored on disk and are removed first
            if (dataList[38].equals("1")){
                // path is relative to the book directory; for path "abc" the target is
                // getBookDirectory() + "/abc".
                File f=new File(MyDbHelper.getBookDirectory()+"/"+path);
                if (deleteRecursive(f)){
                    if (mHelper.DeleteData(copy_id) > 0){
                        Toast.makeText(getActivity(),"Delete Data Successfully",Toast.LENGTH_LONG).show();
                        readShelfBase();
                    } else {
                        Toast.makeText(getActivity(),"Delete Data Failed.",Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (mHelper.DeleteData(copy_id) > 0){
                        Toast.makeText(getActivity(),"Delete Data Successfully",Toast.LENGTH_LONG).show();
                        readShelfBase();
                    } else {
                        Toast.makeText(getActivity(),"Delete Data Failed.",Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (mHelper.DeleteData(copy_id) > 0){
                    Toast.makeText(getActivity(),"Delete Data Successfully",Toast.LENGTH_LONG).show();
                    readShelfBase();
                } else {
                    Toast.makeText(getActivity(),"Delete Data Failed.",Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Works depth first, removing children before their directory because a directory must be
     * empty to be deleted. The result is only that of deleting the top item; a failure on a child
     * shows up there, as its directory stays non-empty.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        return fileOrDirectory.delete();
    }
    /**
     * Without storage permission both branches just request it and drop the tap, so the user taps
     * the row again after granting. With permission, the row's copy_aid, path and type go to the
     * confirmation dialog.
     */
    @Override
    public void itemClicked(View v, int position, ArrayList<HashMap<String, String>> array) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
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
            showDiage(getString(R.string.txt_confirm_delete_book),array.get(position).get("copy_aid"),array.get(position).get("path"),array.get(position).get("type"));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings come from the "my_user_prefs" store; a missing token or language becomes the
        // empty string.
        MySharedPreferences settings = MySharedPreferences.getInstance(getContext(), "my_user_prefs");

        Token = settings.getString("token","");
        language = settings.getString("language","");
        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf_delete, container, false);

        // The asset copy has to happen before the helper opens the database, so the copied file is
        // the one that gets opened.
        checkDatabase();
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        mAdapter = new ShelfEditAdapter(getActivity(),shelfList);
        recyclerView.setAdapter(mAdapter);
        // Rows tapped in the adapter call back into itemClicked on this fragment.
        mAdapter.setClickListener(this);

        if (!Token.equals("")){
            readShelfBase();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription stays null until a deletion has been started, hence the check.
        if (subscription != null){
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mHelper.close();
        mDb.close();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // When the permission is denied or the request is cancelled, the app's page in
                    // system settings is opened so the user can grant it there.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * Reloads from the database in mOrder order and tells the adapter to redraw every row.
     */
    public void readShelfBase(){
        shelfList.clear();
        shelfList.addAll(mHelper.SelectBookData(mOrder));
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Only the positive button starts FeedDelete, with "android" as os and the device ID; Cancel
     * just closes the dialog.
     */
    public void showDiage(String message,final String copy_aid,final String path,final String type){
        dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
                .content(message)
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDelete("android",MyApplication.findDeviceID(getActivity()),Token,type,copy_aid,path);
                    }
                }).build();
        dialog.show();
    }
    /**
     * Lets the host refresh the list, with the same token check as onCreateView.
     */
    public void update(){
        if (!Token.equals("")){
            readShelfBase();
        }
    }
 }
