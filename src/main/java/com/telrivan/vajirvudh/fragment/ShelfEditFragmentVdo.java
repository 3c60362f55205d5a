/*
 * Shows the video entries stored in the local SQLite database and deletes one on the server and
 * then on the device. A row tap in ShelfEditAdapterVdo reaches itemClicked, which requests storage
 * permission or asks for confirmation with the row's parent_aid, path and type. FeedDelete sends
 * the server request on a new thread and handles the answer on the main thread. A 200 answer with
 * the success status triggers clickdelete, which removes the video folder and the row, then
 * readShelfBase refills the list. The database helper lives from onCreateView until onPause, and
 * the token and language come from preferences in onCreate.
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
import com.telrivan.vajirvudh.adapter.ShelfEditAdapterVdo;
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

public class ShelfEditFragmentVdo extends Fragment implements ClickListenerShelfEdit {
    private RecyclerView recyclerView;
    private Subscription subscription;
    private ShelfEditAdapterVdo mAdapter;
    /**
     * Shared by reference with the adapter; readShelfBase empties and refills this same object.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<>();
    /**
     * mOrder selects the order given to SelectVdoData on every reload.
     */
    String mJson,mOrder;
    MyDbHelper mHelper;
    SQLiteDatabase mDb;
    /**
     * Token is the empty string when none is stored, and then the list isn't loaded.
     */
    String Token,language;
    /**
     * Set only by showProgressDialog here; the confirmation dialog is built without touching it.
     */
    private MaterialDialog dialog;
    private Observable<Response<Object>> deleteObservable;
    /**
     * Matched against the code returned to onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;
    public ShelfEditFragmentVdo(){

    }
    /**
     * Stores both strings as fragment arguments, which onCreate reads back, so they are still
     * there after re-creation.
     */
    public static ShelfEditFragmentVdo newInstance(String json,String order) {
        ShelfEditFragmentVdo fragment = new ShelfEditFragmentVdo();
        Bundle args = new Bundle();
        args.putString("json",json);
        args.putString("order",order);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Shown before the request starts and not cancellable, so the user waits until the observer
     * dismisses it.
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
     * The server request takes os, token, type and parent_aid; path is held for clickdelete, which
     * runs only after the server agrees.
     */
    public void FeedDelete(String os,String aid,String token,String type,String parent_aid,final String path){
        showProgressDialog();
        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // Network work runs on a new thread; results come back on the main thread, where the
        // dialog and views may be changed.
        deleteObservable = service.getDeleteShelfVdo(os,token,type,parent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // Kept so that onDestroy can unsubscribe a request still running.
        subscription = deleteObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // With no connection the message is app_internet_your; when connected the failure
                // is blamed on the server with app_internet_server.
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
                // Only a 200 response is parsed; any other code is reported like a connection or
                // server failure.
                if (responseBodyResponse.code() == 200){
                    Gson gson = new Gson();
                    // The untyped body becomes a JSON tree so its status field, whose key is
                    // R.string.check_status, can be compared with R.string.check_success.
                    JsonElement data = gson.toJsonTree(responseBodyResponse.body());
                    JsonObject jRoot = data.getAsJsonObject();

                    String status = jRoot.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))){
                        // parent_aid is passed as the id that clickdelete looks up and deletes
                        // locally.
                        clickdelete(parent_aid,path);
                    } else {
                        // On any other status the same JSON is mapped to ErrorRequest for its
                        // message texts.
                        ErrorRequest data2 = gson.fromJson(jRoot,ErrorRequest.class);
                        // The language "th" shows getMsg_th, any other getMsg.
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
     * Copies the bundled bc.sqlite into the database path only when no file is there yet; an
     * existing database is left alone.
     */
    public void checkDatabase(){
        final String DB_PATH = getActivity().getDatabasePath("bc.sqlite").getPath();
        File dbFile = new File(DB_PATH);
        if (dbFile.exists() == false) {//check database exists.
            try {
                // The helper is opened and closed first so the database directory and file exist
                // before the asset is written over them.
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
                // Removing the partial file makes the next call start the copy again from scratch.
                dbFile.delete();
                e.printStackTrace();} catch (IOException e) {
                dbFile.delete();
                e.printStackTrace();} }
    }
    /**
     * Finds the local video row by id; with no row, null is returned and nothing further happens.
     * Each branch deletes the row, and only a count above zero gives the success toast and a
     * reload.
     */
    public void clickdelete(String copy_id,String path){
        String[] dataList = mHelper.SelectDataVdo(copy_id);
        if (dataList != null){
            // a "1" in column 23 means the video's files are stored on disk and are removed first
            if (dataList[23].equals("1")){
                // The folder sits under the video directory; for path "v1" it is getVdoDirectory()
                // + "/v1".
                File f=new File(MyDbHelper.getVdoDirectory()+"/"+path);
                if (deleteRecursive(f)){
                    if (mHelper.DeleteDataVdo(copy_id) > 0){
                        Toast.makeText(getActivity(),"Delete Data Successfully",Toast.LENGTH_LONG).show();
                        readShelfBase();
                    } else {
                        Toast.makeText(getActivity(),"Delete Data Failed.",Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (mHelper.DeleteDataVdo(copy_id) > 0){
                        Toast.makeText(getActivity(),"Delete Data Successfully",Toast.LENGTH_LONG).show();
                        readShelfBase();
                    } else {
                        Toast.makeText(getActivity(),"Delete Data Failed.",Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (mHelper.DeleteDataVdo(copy_id) > 0){
                    Toast.makeText(getActivity(),"Delete Data Successfully",Toast.LENGTH_LONG).show();
                    readShelfBase();
                } else {
                    Toast.makeText(getActivity(),"Delete Data Failed.",Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Children are deleted before the folder holding them, since only empty directories can be
     * deleted; the return value reflects the top item alone.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        return fileOrDirectory.delete();
    }
    /**
     * A tap without storage permission only triggers the request, whichever branch runs, and is
     * not retried later. With permission, the row's parent_aid, path and type are shown in a
     * confirmation.
     */
    @Override
    public void itemClicked(View v, int position, ArrayList<HashMap<String, String>> arrayList) {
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
            showDiage(getString(R.string.txt_confirm_delete_video),arrayList.get(position).get("parent_aid"),arrayList.get(position).get("path"),arrayList.get(position).get("type"));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing "token" and "language" entries read as empty strings.
        MySharedPreferences settings = MySharedPreferences.getInstance(getContext(), "my_user_prefs");

        Token = settings.getString("token","");
        language = settings.getString("language","");
        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf_vdo_delete, container, false);

        // The database file must be in place before the helper below opens it.
        checkDatabase();
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        mAdapter = new ShelfEditAdapterVdo(getActivity(),shelfList);
        recyclerView.setAdapter(mAdapter);
        // The adapter sends row taps back here through itemClicked.
        mAdapter.setClickListener(this);

        if (!Token.equals("")){
            readShelfBase();
        }
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // No subscription exists until a deletion has been requested.
        if (subscription != null){
            subscription.unsubscribe();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The helper and database opened in onCreateView are closed here.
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
     * Clears and refills the adapter's list from SelectVdoData, then redraws all rows.
     */
    public void readShelfBase(){
        shelfList.clear();
        shelfList.addAll(mHelper.SelectVdoData(mOrder));
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Confirming runs FeedDelete with os "android" and the device ID; Cancel closes the dialog
     * with no request.
     */
    public void showDiage(String message,final String parent_aid,final String path,final String type){
        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
                .content(message)
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDelete("android",MyApplication.findDeviceID(getActivity()),Token,type,parent_aid,path);
                    }
                }).build().show();
    }
    /**
     * Public refresh for the host, skipped like the first load when there is no token.
     */
    public void update(){
        if (!Token.equals("")){
            readShelfBase();
        }
    }
}
