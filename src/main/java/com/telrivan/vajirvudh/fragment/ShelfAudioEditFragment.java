/*
 * Shows the user's audio shelf as a list in which each book can be deleted, first on the server
 * and then on the device. onCreate reads the saved token and the "json" and "order" arguments.
 * onCreateView makes sure the local SQLite database exists, copying a bundled asset on first run,
 * then opens it and fills the list through readShelfBase. A row click checks the storage-write
 * permission and asks for confirmation. It then calls the remote delete endpoint through RxJava,
 * and on a success status removes the book's database row (and, for some rows, its files) before
 * reloading the list. onPause closes the helper and database, and onDestroy drops the pending
 * request subscription.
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
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.ShelfAudioEditAdapter;
import com.telrivan.vajirvudh.click.ClickListenerShelfEdit;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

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

public class ShelfAudioEditFragment extends Fragment implements ClickListenerShelfEdit {

    private RecyclerView recyclerView;
    private ShelfAudioEditAdapter mAdapter;

    /**
     * Token is the saved user token; an empty string means no shelf is loaded. mOrder is passed to
     * SelectAudioBookData to choose the row order.
     */
    String Token,mJson,mOrder;
    MyDbHelper mHelper;
    SQLiteDatabase mDb;
    /**
     * Progress dialog shared by showProgressDialog and the delete observer, which dismisses it on
     * every outcome.
     */
    private MaterialDialog dialog;
    private Observable<Response<Object>> deleteObservable;
    /**
     * Kept so onDestroy can unsubscribe from a delete request that is still running.
     */
    private Subscription subscription;

    /**
     * Request code that onRequestPermissionsResult matches to recognise this fragment's storage
     * request.
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;
    /**
     * The same list object is handed to the adapter and is only ever refilled in place, never
     * replaced.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<HashMap<String, String>>();

    public ShelfAudioEditFragment() {
    }

    /**
     * The keys "json" and "order" must match the ones onCreate reads back.
     */
    public static ShelfAudioEditFragment newInstance(String param1,String param2) {
        ShelfAudioEditFragment fragment = new ShelfAudioEditFragment();
        Bundle args = new Bundle();
        args.putString("json", param1);
        args.putString("order", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void showProgressDialog() {
        // An already visible dialog is reused, so repeated calls do not stack dialogs. The dialog
        // cannot be cancelled by the user and closes only when the request finishes.
        if (dialog != null && dialog.isShowing()) {

        } else {
            dialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .content(R.string.app_please)
                    .progress(true, 0)
                    .cancelable(false)
                    .theme(Theme.LIGHT)
                    .widgetColorRes(R.color.colorAccent)
                    .progressIndeterminateStyle(false)
                    .build();
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "" when no token has been saved.
        Token = MySharedPreferences.getInstance(getContext(),
                "my_user_prefs").getString("token", "");
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf_delete, container, false);

        // Must run before the helper below opens the database. Opening it first would create the
        // file, and checkDatabase would then skip the asset copy.
        checkDatabase();
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // Draws the shelf image between rows, 40 units tall, with side margins from dimension
        // resources.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.icon_shelf)
                .size(40)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .build());
        recyclerView.setHasFixedSize(true);
        mAdapter = new ShelfAudioEditAdapter(getActivity(),shelfList);
        recyclerView.setAdapter(mAdapter);
        // Registers this fragment so row clicks arrive in itemClicked.
        mAdapter.setClickListener(this);

        // Without a token the list stays empty.
        if (!Token.equals("")){
            readShelfBase();
        }

        return view;
    }

    public void FeedDelete(String app, String dev, String token, String type, final String copy_id, final String path) {
        showProgressDialog();
        // The request runs on a new thread and results are delivered on the main thread, so the
        // observer can touch dialogs and views. copy_id and path are final so the observer can
        // hand them to clickdelete.
        deleteObservable = ApiClient.getClient(getActivity()).
                create(ApiInterface.class).
                getDeleteShelf(app, token, type, copy_id).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());

        subscription = deleteObservable.
                subscribe(new Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The choice of message depends on connectivity at the time of failure: no
                        // connection gives the "your internet" text, anything else the server
                        // text.
                        dialog.dismiss();
                        if (!MyApplication.isInternetAvailable(getActivity()))
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        else
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                    @Override
                    public void onNext(Response<Object> o) {
                        dialog.dismiss();
                        // Only HTTP 200 reaches body parsing; every other code is reported like a
                        // network failure.
                        if (o.code() == 200) {
                            Gson gson = new Gson();
                            // The body is turned into a JSON tree so the status field can be read
                            // by a key held in a string resource. Success runs the local delete;
                            // otherwise the same object is parsed as ErrorRequest and its message
                            // is shown.
                            JsonObject object = gson.toJsonTree(o.body()).getAsJsonObject();
                            if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                clickdelete(copy_id, path);
                            } else {
                                ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                                ProgressDialogBase.showDialog(getActivity(), error.getMsg(), getString(R.string.app_ok));
                            }
                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity()))
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            else
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                });
    }

    /**
     * Copies the bundled bc.sqlite asset into the app's database path, only when no file exists
     * there yet.
     */
    public void checkDatabase() {
        String outFileName = getActivity().getDatabasePath("bc.sqlite").getPath();
        File f = new File(outFileName);
        if (!f.exists()) {
            try {
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();

                // Close the SQLiteOpenHelper so it will commit the created empty
                // database to internal storage.
                mDb.close();
                mHelper.close();
                // Open your local db as the input stream
                InputStream myInput = getActivity().getAssets().open("bc.sqlite");

                // Open the empty db as the output stream
                OutputStream myOutput = new FileOutputStream(outFileName);

                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                // The asset is copied in chunks until the end of the input stream.
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                // Close the streams
                myInput.close();
                myOutput.close();


            } catch (FileNotFoundException e) {
                // Copy failures are only logged; the method returns normally and onCreateView goes
                // on to open the database.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the book row by id. A null result ends the method silently with no toast. A value
     * of "1" in column 38 makes it remove the book's folder under the book directory first.
     */
    public void clickdelete(String Book_ID, String Book_Path) {
        String mData[] = null;
        mData = mHelper.SelectDataAudioBook(Book_ID);

        if (mData != null)
        {
            if (mData[38].equals("1"))
            {
                // The result of the file removal only selects a branch; both branches then delete
                // the row in the same way.
                if (deleteRecursive(new File(MyDbHelper.getBookDirectory() + "/" + Book_Path)))
                {
                    long n = mHelper.DeleteDataAudioBook(Book_ID);
                    // A positive count means at least one row was removed, so the toast is shown
                    // and the list is reloaded from the database.
                    if (n > 0)
                    {
                        Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show();
                        readShelfBase();
                    }
                    else
                        Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    long n = mHelper.DeleteDataAudioBook(Book_ID);
                    if (n > 0)
                    {
                        Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show();
                        readShelfBase();
                    }
                    else
                        Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                long n = mHelper.DeleteDataAudioBook(Book_ID);
                if (n > 0)
                {
                    Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show();
                    readShelfBase();
                }
                else
                    Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. Only
     * the final delete's result is returned. For example, a folder holding one file deletes that
     * file, then the folder, and returns true; a child that fails to delete leaves the folder
     * non-empty, so the result is false.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        return fileOrDirectory.delete();
    }

    @Override
    public void itemClicked(View view, int position, ArrayList<HashMap<String, String>> arrayList) {
        // Without write permission the fragment only requests it. Since a grant does nothing
        // further, the user must tap the row again to reach the confirmation.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
            }
        } else {
            // The row's map must hold the keys copy_aid, path and type; copy_aid becomes the id
            // sent to the server and used for the local delete.
            showDiage("Please confirm to delete this book", arrayList.get(position).get("copy_aid"), arrayList.get(position).get("path"), arrayList.get(position).get("type"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                // A grant needs no action here. A denial or an empty result opens this app's
                // system settings page so the permission can be switched on there.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                return;
            }
        }
    }

    /**
     * Clears and refills the shared list in place, then notifies the adapter so the rows redraw.
     */
    public void readShelfBase() {
        shelfList.clear();
        shelfList.addAll(mHelper.SelectAudioBookData(mOrder));
        mAdapter.notifyDataSetChanged();
    }

    public void showDiage(String data, final String id, final String path, final String type) {
        // This local dialog shadows the progress dialog field. Only the positive button starts the
        // delete; cancel just closes it.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
                .content(data)
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The device id is looked up on each confirmation and passed along with
                        // the stored token.
                        FeedDelete("android", MyApplication.findDeviceID(getActivity()), Token, type, id, path);
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no delete was ever started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the helper and the database opened in onCreateView are closed here.
        mHelper.close();
        mDb.close();
    }

    /**
     * Public hook for reloading the list from outside, with the same token check as onCreateView.
     */
    public void update(){
        if (!Token.equals("")) {
            readShelfBase();
        }
    }
}
