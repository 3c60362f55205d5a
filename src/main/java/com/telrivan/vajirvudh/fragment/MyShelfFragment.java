/*
 * Shows the user's shelf in five sections (books, audio books, videos, articles, podcasts), each
 * in its own ViewPager sharing one TabLayout, and switches between them through a row of section
 * buttons and a toolbar delete toggle. For books, audio books and videos it fetches the server's
 * list with RxJava on a new thread and then, on the main thread, brings the local SQLite tables in
 * line: stored items missing from the reply are deleted together with their files, and new items
 * are inserted as not downloaded. Each fetch ends by rebuilding that section's pager adapter with
 * the response JSON or an empty string, plus a mode tag. Two more requests count reserved entries
 * and loans due today, and those counts go to MenuActivity. The database file is copied from the
 * assets before the helper is first opened, and the helper is closed in onPause.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.NewsMyshelf;
import com.telrivan.vajirvudh.adapter.ShelfActicleAdapter;
import com.telrivan.vajirvudh.adapter.ShelfAudioAdapter;
import com.telrivan.vajirvudh.adapter.ShelfPagerAdapter;
import com.telrivan.vajirvudh.adapter.ShelfPodcastAdapter;
import com.telrivan.vajirvudh.adapter.ShelfVideoAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.History;
import com.telrivan.vajirvudh.json.MyShelf;
import com.telrivan.vajirvudh.json.MyShelfAudioBook;
import com.telrivan.vajirvudh.json.MyShelfVideo;
import com.telrivan.vajirvudh.json.Reserve;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the toolbar's menu listener itself, so onMenuItemClick handles both the delete toggle
 * and the menu button once onCreateView registers the fragment on the toolbar.
 */
public class MyShelfFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Set in checkDatabase and again in onCreateView after the database file is in place, and
     * closed in onPause. Every sync and delete method below reads and writes through this helper.
     */
    MyDbHelper mHelper;
    SQLiteDatabase mDb;
    /**
     * Reassigned by every FeedData* call. It only holds the pipeline of the latest request, which
     * is subscribed straight away.
     */
    private Observable<Response<Object>> responseObservable;
    /**
     * Holds only the newest book, audio, video or article request. A new call overwrites it
     * without unsubscribing the earlier one, so onDestroy cancels just the last of them.
     */
    private Subscription subscription;
    /**
     * Kept apart from subscription so that the two counter requests started in onCreateView stay
     * reachable after a shelf request reassigns that field.
     */
    private Subscription subscriptionReserve, subscriptionBorrow;
    /**
     * Remembered so that the timeout retry dialog can repeat the audio request with the same
     * status argument.
     */
    private String mAudioStatus;
    /**
     * Remembered for the article retry dialog, like mAudioStatus is for audio.
     */
    private String mArticleStatus;
    /**
     * The last JSON object parsed from a 200 reply of any of the four shelf feeds, whichever
     * answered most recently. The toolbar delete toggle reuses its text as the adapter payload, so
     * after a section switch it can still hold another section's reply.
     */
    private JsonObject mJsonObject;
    private ViewPager viewPager;
    String Token;
    LinearLayout layout_shelf_ebook, layout_shelf_audio, layout_shelf_btn_vdo, layout_shelf_podcast,layout_shelf_article;
    /**
     * Current section: "book", "audio book", "vdo", "article" or "podcast". onCreateView stores
     * "magazine" as "book", and onMenuItemClick branches on this value.
     */
    String status_shelf;
    /**
     * Delete-mode flag for the toolbar bin: 0 is normal and 1 is edit mode. Every section switch
     * resets it to 0. The local String variables named mCheck inside the feed callbacks hide this
     * field and have nothing to do with it.
     */
    private int mCheck = 0;
    private TabLayout tabLayout;
    TextView txt_shelf_ebook, txt_shelf_audio, txt_shelf_vdo, txt_shelf_podcast;
    private ShelfPagerAdapter adapter;
    private ShelfActicleAdapter adapterArticle;
    private ShelfAudioAdapter adapterAudio;
    private ShelfPodcastAdapter adapterPodcast;
    private ViewPager viewPagerAudio,viewPagerVDO,viewPagerArticle,viewPagerPodcast;
    private ShelfVideoAdapter adapterVdo;
    String aa;
    /**
     * Counts from the last successful counter replies. numberReserve and numberBorrow hold the
     * same counts as text, or an empty string when the count is zero or the reply's status was not
     * success.
     */
    int CountReserve;
    int CountBorrow;
    String language;
    /**
     * Sent to MenuActivity as extras. Both start empty and stay empty until a counter reply
     * succeeds with a non-zero count.
     */
    String numberReserve = "";
    String numberBorrow = "";

    /**
     * Puts the section name in the arguments under "type_shelf". onCreateView reads it back and
     * falls back to "book" when there are no arguments; a value that matches none of its branches
     * sets up no pager.
     */
    public static MyShelfFragment newInstance(String status) {
        MyShelfFragment fragment = new MyShelfFragment();
        Bundle bb = new Bundle();
        bb.putString("type_shelf", status);
        fragment.setArguments(bb);
        return fragment;
    }

    /**
     * Fetches the book shelf and mirrors it into the local book table, then rebuilds the book
     * pager. The progress dialog shown here is hidden in onNext or in the non-timeout error
     * branch.
     */
    public void FeedData(String os, String apikey, String user_token) {
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // subscribeOn runs the call on a new thread, and observeOn brings every callback back to
        // the main thread, which the view and dialog work in the callbacks needs.
        responseObservable = service.getShelf(os, user_token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // The callbacks use getActivity, getString and getContext, so they expect the fragment to
        // still be attached when the reply arrives.
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                // A timeout replaces the dialog with a retry prompt instead of falling back to
                // stored data, and the pager is not rebuilt in this branch.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                }
                else{
                    // This String hides the int field mCheck. It only carries the payload passed
                    // to setAdapter.
                    String mCheck;
                    // A dialog appears only when this first check reports a connection; a second
                    // check then picks between the device message and the server message. When the
                    // first check finds no connection, no dialog is shown.
                    boolean checkRs = MyApplication.isInternetAvailable(getContext());

                    ProgressDialogBase.hideProgressDialog();
                    if (checkRs == true) {
                        if (!MyApplication.isInternetAvailable(getActivity()))
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your),getString(R.string.app_ok));
                        else
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                    mCheck = "";

                    // Rebuilds the book pager in database mode with an empty payload, so the pager
                    // is still set up after a failed request.
                    setAdapter(mCheck, "shelf");

                }
            }

            @Override
            public void onNext(Response<Object> itemResponse) {

                // Hidden first, so that every branch below, including the non-200 message, runs
                // with the progress dialog gone.
                ProgressDialogBase.hideProgressDialog();
                // Stays empty unless the reply reports success. Only then does it get the JSON
                // text passed to setAdapter at the end.
                String mCheck = "";
                if (itemResponse.code() == 200) {
                    Gson mGson = new Gson();
                    // The body arrives as a plain Object. Gson turns it into a JSON tree, so the
                    // status field can be read and the same object can be mapped to MyShelf.
                    mJsonObject = (JsonObject) mGson.toJsonTree(itemResponse.body()).getAsJsonObject();
                    // The status field name and the success value both come from string resources,
                    // so the test follows whatever those resources hold.
                    if (mJsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        MyShelf banner = mGson.fromJson(mJsonObject,MyShelf.class);
                        // The Isuse table is emptied and refilled with the copy_aid and type of
                        // every item in this reply. This gives a snapshot of the server's list to
                        // compare the stored rows against.
                        mHelper.DeleteIsuse();
                        //Insert ตาราง Isuse
                        if(banner.getResult() != null) {
                            // With a non-null but empty result nothing is inserted, so every
                            // stored book fails the lookup below and is removed.
                            for (int p=0;p<banner.getResult().size();p++) {
                                MyShelf.ResultBean detail = (MyShelf.ResultBean) banner.getResult().get(p);
                                mHelper.InsertDataBookIsuse(detail.getCopy_aid(), detail.getType());
                            }

                            // Each stored book row whose copy_aid finds nothing in the new
                            // snapshot goes through clickdelete. Example: stored A and B, reply A
                            // and C: only B's lookup returns null, so B is deleted here and C is
                            // added by the next loop.
                            ArrayList<HashMap<String, String>> IsuseData = mHelper.SelectBookDeleteData();
                            if (IsuseData.size() > 0) {
                                for (int ll = 0; ll <= IsuseData.size() - 1; ll++) {
                                    String[][] data = mHelper.SelectAllDataIsuse(IsuseData.get(ll).get("copy_aid"));
                                    // clickdelete looks the row up again by copy_aid; the path
                                    // from this list is used only to locate the files.
                                    if (data == null) {
                                        clickdelete(IsuseData.get(ll).get("copy_aid"), IsuseData.get(ll).get("path"));
                                    }
                                }
                            }
                        }
                        // New items are inserted once. A row already stored for a copy_aid is left
                        // untouched, so its download state and stored values survive every
                        // refresh.
                        for (int pp=0;pp<banner.getResult().size();pp++) {
                            MyShelf.ResultBean detail = (MyShelf.ResultBean) banner.getResult().get(pp);
                            String[] data = mHelper.SelectData(detail.getCopy_aid());
                            if (data == null) {
                                // New rows start with download_date empty and download_status "0".
                                // The two unnamed empty strings after is_license are stored empty
                                // too, and copy_aid is passed twice: once in its own column and
                                // once near the end.
                                mHelper.InsertDataBook(detail.getType(),
                                        detail.getTitle(), detail.getAuthor(),
                                        detail.getDescription(), detail.getCover_image(), detail.getIs_license(),
                                        "", "", detail.getWelcome_msg(),
                                        detail.getUser_aid(), detail.getShelf_created_date(),
                                        detail.getShelf_updated_date(), detail.getShelf_expiration_date(),
                                        detail.getCopy_aid(), detail.getCopy_cid(),
                                        detail.getCopy_barcode(), detail.getCopy_upload_path(), detail.getCopy_file_upload(),
                                        detail.getCopy_publish_date(), detail.getCopy_publish_day(), detail.getCopy_publish_month(), detail.getCopy_publish_year(),
                                        detail.getCopy_updated_date(), detail.getCopy_updated_day(),
                                        detail.getCopy_updated_month(), detail.getCopy_updated_year(),
                                        detail.getParent_aid(), detail.getParent_publish_date(), detail.getParent_publish_day(), detail.getParent_publish_month(), detail.getParent_publish_year(),
                                        detail.getParent_updated_date(), detail.getParent_updated_day(), detail.getParent_updated_month(), detail.getParent_updated_year(),
                                        detail.getCopy_digital_file_type(),
                                        "",//download_date
                                        "0",//download_status
                                        detail.getCopy_aid(), detail.getProduct_type_aid(),detail.getProduct_id_cc(),detail.getTransfer_from_cc());

                            }
                        }

                        // Only a success reply hands its JSON to the adapter; every other path
                        // ends with the empty string.
                        mCheck = mJsonObject.toString();

                    } else {
                        // A non-success status removes every book row with its downloaded files.
                        // Local content is treated as no longer valid for this user.
                        for (HashMap<String, String> book : mHelper.SelectBookDeleteData()) {
                            // Each row goes through clickdelete, so files are removed only for
                            // rows whose flag column holds "1".
                            clickdelete(book.get("copy_aid"), book.get("path"));
                        }
                        mHelper.DeleteAll();

                    }
                } else {
                    // For a non-200 code the message depends on a fresh connectivity check. The
                    // stored shelf is left unchanged, and setAdapter below still runs with an
                    // empty payload.
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
                // Runs for every outcome of onNext, so the book pager is rebuilt after each reply,
                // and it gets the JSON only on success.
                setAdapter(mCheck, "shelf");
            }
        });
    }

    /**
     * Same request, sync and rebuild pattern as FeedData, but for the audio-book table and its own
     * snapshot table, with status passed on to the request.
     */
    public void FeedDataAudio(String os, String apikey, String user_token,String status) {
        // Stored before the request goes out, so a timeout retry repeats exactly this query.
        mAudioStatus = status;
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = service.getShelfAudioBook(os, user_token,status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // The retry dialog runs FeedDataAudio again with mAudioStatus. Until the user taps
                // it, the audio pager is not rebuilt.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainAudio(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                }
                else{
                    boolean checkRs = MyApplication.isInternetAvailable(getContext());
                    String mCheck = "";
                    ProgressDialogBase.hideProgressDialog();
                    if (checkRs == true) {
                        if (!MyApplication.isInternetAvailable(getActivity()))
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your),getString(R.string.app_ok));
                        else
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                    mCheck = "";
                    // After a non-timeout failure the audio pager is rebuilt in database mode with
                    // no payload.
                    setAdapterAudio(mCheck, "shelf_audio");


                }
            }

            @Override
            public void onNext(Response<Object> itemResponse) {

                ProgressDialogBase.hideProgressDialog();

                // A local String that hides the int field; it carries the audio payload only.
                String mCheck = "";
                if (itemResponse.code() == 200) {
                    Gson mGson = new Gson();
                    mJsonObject = (JsonObject) mGson.toJsonTree(itemResponse.body()).getAsJsonObject();
                    if (mJsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        MyShelfAudioBook banner = mGson.fromJson(mJsonObject,MyShelfAudioBook.class);

                        // Refreshes the audio snapshot table. Unlike FeedData, the stale-row pass
                        // below runs only for a non-empty result, so an empty reply removes no
                        // stored audio rows and inserts nothing.
                        mHelper.DeleteAudioBookIsuse();
                        //Insert ตาราง Isuse
                        if(banner.getResult().size() != 0) {
                            for (int p=0;p<banner.getResult().size();p++) {
                                MyShelfAudioBook.ResultBean detail = (MyShelfAudioBook.ResultBean) banner.getResult().get(p);
                                mHelper.InsertDataAudioBookIsuse(detail.getCopy_aid(), detail.getType());
                            }

                            // Stored audio rows whose copy_aid is missing from the new snapshot
                            // are removed through clickdeleteAudioBook, files included when
                            // flagged.
                            ArrayList<HashMap<String, String>> IsuseData = mHelper.SelectAudioBookDeleteData();
                            if (IsuseData.size() > 0) {
                                for (int ll = 0; ll <= IsuseData.size() - 1; ll++) {
                                    String[][] data = mHelper.SelectAllDataIsuseAudioBook(IsuseData.get(ll).get("copy_aid"));
                                    if (data == null) {
                                        clickdeleteAudioBook(IsuseData.get(ll).get("copy_aid"), IsuseData.get(ll).get("path"));
                                    }
                                }
                            }
                        }
                        // Inserts rows only for copy_aids not stored yet, starting them as not
                        // downloaded; existing rows keep their state.
                        for (int pp=0;pp<banner.getResult().size();pp++) {
                            MyShelfAudioBook.ResultBean detail = (MyShelfAudioBook.ResultBean) banner.getResult().get(pp);
                                String[] data = mHelper.SelectDataAudioBook(detail.getCopy_aid());
                                if (data == null) {
                                    // Same argument layout as InsertDataBook, without its last two
                                    // arguments, product_id_cc and transfer_from_cc.
                                    mHelper.InsertDataAudioBook(detail.getType(),
                                            detail.getTitle(), detail.getAuthor(),
                                            detail.getDescription(), detail.getCover_image(), detail.getIs_license(),
                                            "", "", detail.getWelcome_msg(),
                                            detail.getUser_aid(), detail.getShelf_created_date(),
                                            detail.getShelf_updated_date(), detail.getShelf_expiration_date(),
                                            detail.getCopy_aid(), detail.getCopy_cid(),
                                            detail.getCopy_barcode(), detail.getCopy_upload_path(), detail.getCopy_file_upload(),
                                            detail.getCopy_publish_date(), detail.getCopy_publish_day(), detail.getCopy_publish_month(), detail.getCopy_publish_year(),
                                            detail.getCopy_updated_date(), detail.getCopy_updated_day(),
                                            detail.getCopy_updated_month(), detail.getCopy_updated_year(),
                                            detail.getParent_aid(), detail.getParent_publish_date(), detail.getParent_publish_day(), detail.getParent_publish_month(), detail.getParent_publish_year(),
                                            detail.getParent_updated_date(), detail.getParent_updated_day(), detail.getParent_updated_month(), detail.getParent_updated_year(),
                                            detail.getCopy_digital_file_type(),
                                            "",//download_date
                                            "0",//download_status
                                            detail.getCopy_aid(), detail.getProduct_type_aid());

                                }
                        }
                        // A success reply passes its JSON to setAdapterAudio; the failure branch
                        // below leaves the payload empty.
                        mCheck = mJsonObject.toString();
                    } else {
                        // On a non-success status this removes every audio row with its
                        // downloaded files, leaving the books' files in the shared directory. It
                        // then shows the server's msg text in a dialog.
                        for (HashMap<String, String> audioBook : mHelper.SelectAudioBookDeleteData()) {
                            clickdeleteAudioBook(audioBook.get("copy_aid"), audioBook.get("path"));
                        }
                        mHelper.DeleteAllAudioBook();
                        ErrorRequest banner = mGson.fromJson(mJsonObject, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), banner.getMsg(),getString(R.string.app_ok));
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
                setAdapterAudio(mCheck, "shelf_audio");
            }
        });
    }

    /**
     * Same sync pattern for videos, except that rows are keyed by parent_aid instead of copy_aid
     * and stale rows are removed with clickdeleteVdo under the video directory.
     */
    public void FeedDataVdo(String os, String apikey, String user_token) {
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = service.getShelfVdo(os, user_token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A timeout offers a retry through showDialogAgainMyshelfVDO and leaves the video
                // pager as it was.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainMyshelfVDO(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                }
                else {
                    boolean checkRs = MyApplication.isInternetAvailable(getContext());
                    String mCheck = "";
                    ProgressDialogBase.hideProgressDialog();
                    if (checkRs == true) {
                        if (!MyApplication.isInternetAvailable(getActivity()))
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        else
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                    mCheck = "";
                    // After any other failure the video pager is rebuilt in database mode with an
                    // empty payload.
                    setAdapterVdo(mCheck, "shelf_vdo");
                }
            }

            @Override
            public void onNext(Response<Object> itemResponse) {

                ProgressDialogBase.hideProgressDialog();

                String mCheck = "";
                // mJsonObject is set on a 200 reply here too, which is what the delete toggle
                // later reads for videos.
                if (itemResponse.code() == 200) {
                    Gson mGson = new Gson();
                    mJsonObject = (JsonObject) mGson.toJsonTree(itemResponse.body()).getAsJsonObject();
                    if (mJsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        MyShelfVideo banner = mGson.fromJson(mJsonObject,MyShelfVideo.class);

                        // The video snapshot is keyed by parent_aid. As with audio, an empty
                        // result skips the stale-row pass.
                        mHelper.DeleteIsuseVdo();
                        //Insert ตาราง Isuse
                        if(banner.getResult().size() != 0) {
                            for (int p=0;p<banner.getResult().size();p++) {
                                MyShelfVideo.ResultBean detail = (MyShelfVideo.ResultBean) banner.getResult().get(p);
                                mHelper.InsertDataVdoIsuse(detail.getParent_aid(), detail.getType());
                            }

                            // Stored video rows whose parent_aid is not in the new snapshot are
                            // removed through clickdeleteVdo, with their files when flagged.
                            ArrayList<HashMap<String, String>> IsuseData = mHelper.SelectVdoDeleteData();
                            if (IsuseData.size() > 0) {
                                for (int ll = 0; ll <= IsuseData.size() - 1; ll++) {
                                    String[][] data = mHelper.SelectAllDataIsuseVdo(IsuseData.get(ll).get("parent_aid"));
                                    if (data == null) {
                                        clickdeleteVdo(IsuseData.get(ll).get("parent_aid"), IsuseData.get(ll).get("path"));
                                    }
                                }
                            }
                        }
                        // Inserts only parent_aids not stored yet. Existing video rows keep their
                        // download state.
                        for (int pp=0;pp<banner.getResult().size();pp++) {
                            MyShelfVideo.ResultBean detail = (MyShelfVideo.ResultBean) banner.getResult().get(pp);
                            String[] data = mHelper.SelectDataVdo(detail.getParent_aid());
                            if (data == null) {
                                // The video layout has no copy fields. It takes both url and
                                // link_youtube, and parent_aid appears twice, once in its own
                                // column and once near the end.
                                mHelper.InsertDataVdo(detail.getType(),
                                        detail.getTitle(), detail.getAuthor(),
                                        detail.getDescription(), detail.getCover_image(),
                                        detail.getUser_aid(), detail.getShelf_created_date(),
                                        detail.getShelf_updated_date(),
                                        detail.getShelf_expiration_date(),
                                        detail.getUrl(),detail.getLink_youtube(),
                                        detail.getParent_aid(), detail.getParent_publish_date(), detail.getParent_publish_day(), detail.getParent_publish_month(), detail.getParent_publish_year(),
                                        detail.getParent_updated_date(), detail.getParent_updated_day(), detail.getParent_updated_month(), detail.getParent_updated_year(),
                                        "",//download_date
                                        "0",//download_status
                                        detail.getParent_aid(), detail.getProduct_type_aid());
                            }
                        }

                    } else {
                        // A non-success reply empties the video table with DeleteAllVdo. Unlike
                        // the book and audio paths, the rows do not go through clickdeleteVdo
                        // first, and no message is shown.
                        mHelper.DeleteAllVdo();
                        ErrorRequest banner = mGson.fromJson(mJsonObject, ErrorRequest.class);

                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
                // This method's success branch never sets mCheck, so the video pager always gets
                // an empty payload here, tagged "shelf_vdo".
                setAdapterVdo(mCheck, "shelf_vdo");

            }
        });
    }

    /**
     * Fetches articles for the given status and hands them straight to the article pager; nothing
     * is written to the database.
     */
    public void FeedDataArticle(String os, String apikey, String user_token,String status) {
        // Kept for showDialogAgainArticle, so a retry sends the same status.
        mArticleStatus = status;
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = service.getNewsMyShelf(os, user_token,status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    // The timeout retry for articles reloads the article list.
                    showDialogAgainArticle(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                }
                else {
                    boolean checkRs = MyApplication.isInternetAvailable(getContext());
                    String mCheck = "";
                    ProgressDialogBase.hideProgressDialog();
                    if (checkRs == true) {
                        if (!MyApplication.isInternetAvailable(getActivity()))
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        else
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                    mCheck = "";
                    setAdapteArticle(mCheck, "shelf_article");
                }
            }

            @Override
            public void onNext(Response<Object> itemResponse) {

                // Hidden before any branch, as in the other feeds.
                ProgressDialogBase.hideProgressDialog();

                String mCheck = "";
                if (itemResponse.code() == 200) {
                    Gson mGson = new Gson();
                    mJsonObject = (JsonObject) mGson.toJsonTree(itemResponse.body()).getAsJsonObject();
                    if (mJsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {


                        // On success the pager gets the string form of the parsed NewsMyshelf. The
                        // return that follows skips the empty-payload call at the end, so it does
                        // not replace the pager just set.
                        NewsMyshelf banner = mGson.fromJson(mJsonObject,NewsMyshelf.class);
                        setAdapteArticle(banner.toString(),"shelf_article");
                        return;
                    } else {
                        // A non-success article status leaves stored rows untouched.
                        ErrorRequest banner = mGson.fromJson(mJsonObject, ErrorRequest.class);

                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
                // Reached after a non-success status or a non-200 code; the article pager is
                // rebuilt with an empty payload.
                setAdapteArticle(mCheck, "shelf_article");

            }
        });
    }
    /**
     * Counts the reserve entries whose status is 1 and keeps the count as text for MenuActivity.
     * No progress dialog is shown, and errors change nothing, so numberReserve keeps its earlier
     * value after a failed call.
     */
    public void FeedDataReserve(String os, String apikey, String user_token) {

        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseObservable = service.getReserveListCheck(os, user_token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Stored in its own field so onDestroy can cancel it even after shelf requests have
        // replaced subscription.
        subscriptionReserve = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                if (e instanceof SocketTimeoutException) {

                }else{

                }
            }

            @Override
            public void onNext(Response<Object> itemResponse) {
                // A non-200 code leaves both counter fields as they were.
                if (itemResponse.code() == 200) {
                    Gson mGson = new Gson();
                    JsonObject jsonObject = mGson.toJsonTree(itemResponse.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Reserve banner = mGson.fromJson(jsonObject,Reserve.class);
                        // Both values are reset before counting, so a repeated reply replaces the
                        // earlier count instead of adding to it.
                        CountReserve = 0;
                        numberReserve = "";
                        // Example: statuses 1, 0, 1 give CountReserve 2 and numberReserve "2".
                        // When no entry has status 1, numberReserve stays "" and not "0".
                        for (int i=0;i<banner.getResult().size();i++) {
                            Reserve.ResultBean detail = (Reserve.ResultBean) banner.getResult().get(i);
                            if(detail.getStatus() == 1) {
                                CountReserve ++;
                            }

                        }
                        if(CountReserve != 0){
                            numberReserve =  Integer.toString(CountReserve);
                        }


                    }else{

                        // A reply whose status is not success clears the text, but CountReserve
                        // keeps its last value.
                        numberReserve = "";


                    }

                }
            }
        });
    }

    /**
     * Counts the borrow entries due today and keeps the count as text for MenuActivity. Like
     * FeedDataReserve, it shows no dialog and does nothing on error.
     */
    public void FeedDataBorrow(String os, String apikey, String user_token) {

        ApiInterface service = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseObservable = service.getBorrow_Return(os, user_token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscriptionBorrow = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                if (e instanceof SocketTimeoutException) {

                }else{

                }
            }

            @Override
            public void onNext(Response<Object> itemResponse) {
                if (itemResponse.code() == 200) {
                    Gson mGson = new Gson();
                    JsonObject jsonObject = mGson.toJsonTree(itemResponse.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History banner = mGson.fromJson(jsonObject,History.class);
                        String date_now = "";
                        // Reset before counting, so each successful reply gives a fresh count.
                        CountBorrow = 0;
                        numberBorrow = "";
                        // Today's date is formatted as yyyy-MM-dd using the device's default time
                        // zone and locale, then compared as text with each due_date. Only an exact
                        // string match counts, so a due_date with a time part or another layout
                        // never matches.
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                        date_now = dateformat.format(new Date());
                        for (int i=0;i<banner.getResult().size();i++) {
                            History.ResultBean detail = (History.ResultBean) banner.getResult().get(i);
                            if(date_now.equals(detail.getDue_date())) {
                                CountBorrow ++;
                            }
                        }

                        // Example: three entries, two of which have a due_date equal to today's
                        // text, give CountBorrow 2 and numberBorrow "2". When none match,
                        // numberBorrow stays "".
                        if(CountBorrow != 0){
                            numberBorrow =  Integer.toString(CountBorrow);
                        }
                    }else{

                        // A reply whose status is not success clears the text, but CountBorrow
                        // keeps its last value.
                        numberBorrow = "";
                    }

                }
            }
        });
    }

    /**
     * Copies the bundled database out of the assets the first time, when no database file exists
     * yet; later calls do nothing. Failures are printed and swallowed, so onCreateView carries on
     * with whatever file is there.
     */
    public void checkDatabase() {
        // The path is the file that MyDbHelper opens.
        String filePathName = getActivity().getDatabasePath("bc.sqlite").getPath();
        File database = new File(filePathName);
        // Only a missing file triggers the copy. An existing file, even an older one, is never
        // replaced.
        if (!database.exists()) {
            try {
                // Opening and closing the helper first creates the database file and its
                // directory, so FileOutputStream can open the path. The helper is closed before
                // the copy, which then overwrites that new file with the asset.
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();
                mDb.close();
                mHelper.close();

                InputStream mIS = getActivity().getAssets().open("bc.sqlite");
                OutputStream mOS = new FileOutputStream(filePathName);
                // The asset is copied in chunks until the end of the stream, writing only the
                // bytes each read returns.
                byte[] buffer = new byte[1024];
                int size;
                // read returns -1 at the end of the stream, which ends the loop. Each pass writes
                // only the bytes read, so a last partial chunk is not padded.
                while ((size = mIS.read(buffer)) > 0) {
                    mOS.write(buffer, 0, size);
                }
                mIS.close();
                mOS.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes one stored book by copy_aid. When column 38 of the row is "1", the file or folder at
     * the book directory plus path is removed first. The row is deleted whatever that removal
     * returns. A copy_aid with no stored row does nothing.
     */
    public void clickdelete(String idx,String path){

        String[] dataS = mHelper.SelectData(idx);
        if (dataS != null) {
            // The flag is read from the stored row, not from the list passed in, so only rows
            // marked "1" have files removed.
            if (dataS[38].equals("1")) {
                String mDownPath = MyDbHelper.getBookDirectory();
                boolean serAut = deleteRecursive(new File(mDownPath + "/" + path));
            }

            mHelper.DeleteData(idx);
        }

    }
    /**
     * Same as clickdelete, but for the audio-book table. Its files are looked for under the book
     * directory as well.
     */
    public void clickdeleteAudioBook(String idx,String path){

        String[] dataS = mHelper.SelectDataAudioBook(idx);

        if (dataS != null) {
            if (dataS[38].equals("1")) {
                String mDownPath = MyDbHelper.getBookDirectory();
                boolean serAut = deleteRecursive(new File(mDownPath + "/" + path));
            }

            mHelper.DeleteDataAudioBook(idx);
        }

    }

    /**
     * Video version of clickdelete: the flag comes from column 23, the files are under the video
     * directory, and the row is deleted by parent_aid.
     */
    public void clickdeleteVdo(String idx,String path){

        String[] dataS = mHelper.SelectDataVdo(idx);

        if (dataS != null) {
            if (dataS[23].equals("1")) {
                String mDownPath = MyDbHelper.getVdoDirectory();
                boolean serAut = deleteRecursive(new File(mDownPath + "/" + path));
            }

            mHelper.DeleteDataVdo(idx);
        }

    }
    /**
     * Deletes depth first, children before their parent, because File.delete cannot remove a
     * directory that still has entries. Only the top-level delete's result is returned: a child
     * that fails to delete leaves its directory in place and makes the result false. A path that
     * does not exist returns false.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Each child's own result is ignored; the top-level delete below reveals any failure.
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        return fileOrDirectory.delete();
    }
    /**
     * Unlike clickdelete, this takes the path from column 39 of the stored row. When the flag in
     * column 38 is "1", the row is deleted only if removing the files returned true, so a failed
     * removal keeps the row. Rows without the flag are deleted at once.
     */
    public void deletebook(String idx){

        String[] dataS = mHelper.SelectData(idx);
        if (dataS != null) {
            if (dataS[38].equals("1")) {
                String mDownPath = MyDbHelper.getBookDirectory();
                boolean serAut = deleteRecursive(new File(mDownPath + "/" + dataS[39]));
                if (serAut == true)
                    mHelper.DeleteData(idx);
            }
            else
                mHelper.DeleteData(idx);

        }

    }

    /**
     * Builds the toolbar, opens the database, shows the section named in the arguments, wires the
     * section buttons, and then starts the two counter requests. checkDatabase must run before the
     * helper is opened below, so the asset copy is in place when the helper first opens the file.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myshelf, container, false);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);

        TextView img_base = toolbar.findViewById(R.id.txtTitle);
        img_base.setText(R.string.txt_my_shelf);
        // Loaded once from the font asset named by app_font and reused for the title and the four
        // section labels.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.app_font));
        img_base.setTypeface(custom_font);
        // The menu must be inflated before the branches below look up its bin item with findItem.
        toolbar.inflateMenu(R.menu.menu_shelf);
        toolbar.setOnMenuItemClickListener(this);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            status_shelf = bundle.getString("type_shelf");
        } else {
            // With no arguments the fragment opens on the book section.
            status_shelf = "book"; //Default
        }

        checkDatabase();

        MySharedPreferences mSharedPrefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        // An empty token makes the book, audio and video branches below skip their request and
        // build the pager with an empty payload. The counter requests at the end are sent whatever
        // the token holds.
        Token = mSharedPrefs.getString("token", "");
        language = mSharedPrefs.getString("language", "");

        // Opened again on every view creation; onPause closes it.
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        // Adding Tabs
        tabLayout = (TabLayout) view.findViewById(R.id.tabanim_tabs);

        txt_shelf_ebook = (TextView) view.findViewById(R.id.txt_shelf_ebook);
        txt_shelf_vdo = (TextView) view.findViewById(R.id.txt_shelf_vdo);
        txt_shelf_podcast = (TextView) view.findViewById(R.id.txt_shelf_podcast);
        txt_shelf_audio = (TextView) view.findViewById(R.id.txt_shelf_audio);

        txt_shelf_ebook.setTypeface(custom_font);
        txt_shelf_vdo.setTypeface(custom_font);
        txt_shelf_podcast.setTypeface(custom_font);
        txt_shelf_audio.setTypeface(custom_font);

        layout_shelf_ebook = (LinearLayout) view.findViewById(R.id.layout_shelf_ebook);
        layout_shelf_btn_vdo = (LinearLayout) view.findViewById(R.id.layout_shelf_btn_vdo);
        layout_shelf_podcast = (LinearLayout) view.findViewById(R.id.layout_shelf_podcast);
        layout_shelf_audio = (LinearLayout) view.findViewById(R.id.layout_shelf_audio);
        layout_shelf_article = (LinearLayout) view.findViewById(R.id.layout_shelf_article);

        viewPager = (ViewPager) view.findViewById(R.id.tabanim_viewpager);
        viewPagerAudio = (ViewPager) view.findViewById(R.id.tabanim_viewpager_audio);
        viewPagerVDO = (ViewPager) view.findViewById(R.id.tabanim_viewpager_vdo);
        viewPagerArticle = (ViewPager) view.findViewById(R.id.tabanim_viewpager_article);
        viewPagerPodcast = (ViewPager) view.findViewById(R.id.tabanim_viewpager_podcast);

        // Each branch sets its tabs before any pager is built, because the setAdapter methods read
        // tabLayout.getTabCount() for the page count. "magazine" uses the book pager and is stored
        // as "book".
        if (status_shelf.equals("book") || status_shelf.equals("magazine")) {

            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));

            viewPager.setVisibility(View.VISIBLE);
            viewPagerAudio.setVisibility(View.GONE);
            viewPagerVDO.setVisibility(View.GONE);
            viewPagerArticle.setVisibility(View.GONE);
            viewPagerPodcast.setVisibility(View.GONE);
            // The value is normalised here, so onMenuItemClick only ever sees "book" for this
            // pager.
            status_shelf = "book";
            mCheck = 0;
            // The bin icon is reset to its normal state and shown only for books, audio books and
            // videos, the three sections onMenuItemClick toggles. The other sections hide it.
            final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);

            item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
            item.setVisible(true);
            // The active section label is white at full opacity and the others blue-grey at half
            // opacity. Every branch and button handler repeats this pattern.
            txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorWhite));
            txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_ebook.setAlpha((float) 1);
            txt_shelf_audio.setAlpha((float) 0.5);
            txt_shelf_vdo.setAlpha((float) 0.5);
            txt_shelf_podcast.setAlpha((float) 0.5);

            // With a token the pager is built later, when the reply arrives; without one it is
            // built at once.
            if(!Token.equals("")) {
                FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
            }
            else{
                setAdapter("", "shelf");
            }
        }else if(status_shelf.equals("audio book")){

            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));

            viewPager.setVisibility(View.GONE);
            viewPagerAudio.setVisibility(View.VISIBLE);
            viewPagerVDO.setVisibility(View.GONE);
            viewPagerPodcast.setVisibility(View.GONE);
            status_shelf = "audio book";
            mCheck = 0;

            final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
            item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
            item.setVisible(true);

            txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorWhite));
            txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_ebook.setAlpha((float) 0.5);
            txt_shelf_audio.setAlpha(1);
            txt_shelf_vdo.setAlpha((float) 0.5);
            txt_shelf_podcast.setAlpha((float) 0.5);

            if(!Token.equals("")) {
                // The audio request is sent with status "10". The timeout retry reuses that value
                // through mAudioStatus.
                FeedDataAudio("android", MyApplication.findDeviceID(getActivity()), Token,"10");
            }
            else{
                setAdapterAudio("", "shelf_audio");
            }

        }else if(status_shelf.equals("vdo")){
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));

            viewPager.setVisibility(View.GONE);
            viewPagerAudio.setVisibility(View.GONE);
            viewPagerVDO.setVisibility(View.VISIBLE);
            viewPagerArticle.setVisibility(View.GONE);
            viewPagerPodcast.setVisibility(View.GONE);
            status_shelf = "vdo";
            mCheck = 0;

            final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
            item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
            item.setVisible(true);

            txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorWhite));
            txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_ebook.setAlpha((float) 0.5);
            txt_shelf_audio.setAlpha((float) 0.5);
            txt_shelf_vdo.setAlpha(1);
            txt_shelf_podcast.setAlpha((float) 0.5);
            if(!Token.equals("")) {
                FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);
            }
            else{
                setAdapterVdo("", "shelf_vdo");

            }
        }else if(status_shelf.equals("article")){
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));

            viewPager.setVisibility(View.GONE);
            viewPagerAudio.setVisibility(View.GONE);
            viewPagerVDO.setVisibility(View.GONE);
            viewPagerArticle.setVisibility(View.VISIBLE);
            viewPagerPodcast.setVisibility(View.GONE);
            status_shelf = "article";
            mCheck = 0;

            final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
            item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
            // Articles have no delete mode, so the bin is hidden. Articles also have no label
            // among the four, so all four are dimmed.
            item.setVisible(false);

            txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_ebook.setAlpha((float) 0.5);
            txt_shelf_audio.setAlpha((float) 0.5);
            txt_shelf_vdo.setAlpha((float) 0.5);
            txt_shelf_podcast.setAlpha((float) 0.5);
            // No article request is sent on entry; the article pager is built straight away with
            // an empty payload.
            setAdapteArticle("", "shelf_article");
        }else if(status_shelf.equals("podcast")){
            tabLayout.removeAllTabs();
            // Podcasts use station and favourites tabs in place of date and title.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_my_stations));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_my_favourites));

            viewPager.setVisibility(View.GONE);
            viewPagerAudio.setVisibility(View.GONE);
            viewPagerVDO.setVisibility(View.GONE);
            viewPagerArticle.setVisibility(View.GONE);
            viewPagerPodcast.setVisibility(View.VISIBLE);
            status_shelf = "podcast";
            mCheck = 0;

            final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
            item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
            item.setVisible(false);

            txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
            txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorWhite));
            txt_shelf_ebook.setAlpha((float) 0.5);
            txt_shelf_audio.setAlpha((float) 0.5);
            txt_shelf_vdo.setAlpha((float) 0.5);
            txt_shelf_podcast.setAlpha(1);
            // The podcast pager takes only a tag and no payload; nothing is fetched or stored for
            // podcasts here.
            setAdaptePodcast("shelf_podcast");
        }

        // Runs after the branch above has added its tabs, because it styles only the tab views
        // that exist when it is called.
        setCustomFont();

        // Each section button repeats the setup of its branch above. Unlike those branches, the
        // book, audio and video buttons send their request whatever Token holds.
        layout_shelf_ebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.removeAllTabs();
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                viewPager.setVisibility(View.VISIBLE);
                viewPagerAudio.setVisibility(View.GONE);
                viewPagerVDO.setVisibility(View.GONE);
                viewPagerArticle.setVisibility(View.GONE);
                viewPagerPodcast.setVisibility(View.GONE);
                status_shelf = "book";
                mCheck = 0;

                final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
                item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
                item.setVisible(true);

                txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_ebook.setAlpha((float) 1);
                txt_shelf_audio.setAlpha((float) 0.5);
                txt_shelf_vdo.setAlpha((float) 0.5);
                txt_shelf_podcast.setAlpha((float) 0.5);
                // The book pager is rebuilt when the reply arrives, in onNext or in the
                // non-timeout onError branch.
                FeedData("android", MyApplication.findDeviceID(getActivity()), Token);

            }

        });

        // Switching to audio recreates the tabs and resets edit mode before the audio feed starts.
        layout_shelf_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabLayout.removeAllTabs();
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                viewPager.setVisibility(View.GONE);
                viewPagerAudio.setVisibility(View.VISIBLE);
                viewPagerVDO.setVisibility(View.GONE);
                viewPagerPodcast.setVisibility(View.GONE);
                viewPagerArticle.setVisibility(View.GONE);
                status_shelf = "audio book";
                mCheck = 0;

                final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
                item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
                item.setVisible(true);

                txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_ebook.setAlpha((float) 0.5);
                txt_shelf_audio.setAlpha((float) 1);
                txt_shelf_vdo.setAlpha((float) 0.5);
                txt_shelf_podcast.setAlpha((float) 0.5);

                // Sends the same status "10" as the first audio load.
                FeedDataAudio("android", MyApplication.findDeviceID(getActivity()), Token,"10");
            }

        });


        // Switching to videos resets edit mode and refetches the video shelf.
        layout_shelf_btn_vdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabLayout.removeAllTabs();
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                viewPager.setVisibility(View.GONE);
                viewPagerAudio.setVisibility(View.GONE);
                viewPagerVDO.setVisibility(View.VISIBLE);
                viewPagerArticle.setVisibility(View.GONE);
                viewPagerPodcast.setVisibility(View.GONE);
                status_shelf = "vdo";
                mCheck = 0;

                final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
                item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
                item.setVisible(true);

                txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_ebook.setAlpha((float) 0.5);
                txt_shelf_audio.setAlpha((float) 0.5);
                txt_shelf_vdo.setAlpha((float) 1);
                txt_shelf_podcast.setAlpha((float) 0.5);

                FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);
            }

        });

        // The podcast button swaps in the station and favourites tabs and builds the podcast pager
        // without any request.
        layout_shelf_podcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.removeAllTabs();
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_my_stations));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_my_favourites));

                viewPager.setVisibility(View.GONE);
                viewPagerAudio.setVisibility(View.GONE);
                viewPagerVDO.setVisibility(View.GONE);
                viewPagerArticle.setVisibility(View.GONE);
                viewPagerPodcast.setVisibility(View.VISIBLE);

                status_shelf = "podcast";
                mCheck = 0;

                final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
                item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
                item.setVisible(false);

                txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_shelf_ebook.setAlpha((float) 0.5);
                txt_shelf_audio.setAlpha((float) 0.5);
                txt_shelf_vdo.setAlpha((float) 0.5);
                txt_shelf_podcast.setAlpha((float) 1);

                setAdaptePodcast("shelf_podcast");
            }

        });

        // The article button rebuilds the article pager with an empty payload and sends no
        // request.
        layout_shelf_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.removeAllTabs();
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));

                viewPager.setVisibility(View.GONE);
                viewPagerAudio.setVisibility(View.GONE);
                viewPagerVDO.setVisibility(View.GONE);
                viewPagerArticle.setVisibility(View.VISIBLE);
                viewPagerPodcast.setVisibility(View.GONE);

                status_shelf = "article";
                mCheck = 0;

                final MenuItem item = toolbar.getMenu().findItem(R.id.action_bin);
                item.setIcon(getResources().getDrawable(R.drawable.ic_delete));
                item.setVisible(false);

                txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_audio.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_vdo.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_podcast.setTextColor(getResources().getColor(R.color.colorbg_bluegrey));
                txt_shelf_ebook.setAlpha((float) 0.5);
                txt_shelf_audio.setAlpha((float) 0.5);
                txt_shelf_vdo.setAlpha((float) 0.5);
                txt_shelf_podcast.setAlpha((float) 0.5);

                setAdapteArticle("", "shelf_article");
            }

        });



        // Both counters load in the background while the shelf loads. Each keeps its own
        // subscription, so onDestroy unsubscribes them along with the shelf request.
        FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
        FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()), Token);

        return view;
    }

    @Override
    public void onDestroy() {
        // The request subscriptions are cancelled after the framework callback.
        super.onDestroy();
        // Cancels the stored requests so that their callbacks do not reach a destroyed fragment.
        if (subscription != null)
            subscription.unsubscribe();
        if (subscriptionReserve != null)
            subscriptionReserve.unsubscribe();
        if (subscriptionBorrow != null)
            subscriptionBorrow.unsubscribe();
    }

    /**
     * Closes the helper and the database handle that onCreateView opened, when the fragment
     * pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHelper.close();
        mDb.close();
    }

    /**
     * The bin item toggles edit mode for the book, video and audio sections only; the other
     * sections ignore it. The menu item opens MenuActivity with the two counter strings. The
     * method always returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.action_bin:
                if(status_shelf.equals("book")) {
                    // Entering edit mode passes an empty check tag, so the tab listener treats the
                    // pages as ShelfEditFragment. Leaving it restores the "shelf" tag and
                    // ShelfDatabaseFragment pages. Both directions reuse mJsonObject's text, or an
                    // empty string before any reply has arrived.
                    if (mCheck == 0) {
                        mCheck = 1;

                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_act));
                        String mck = "";
                        // mCheck was just set to 1, so this gives mJsonObject's text whenever it
                        // is not null.
                        setAdapter(mCheck == 1 && mJsonObject != null ? mJsonObject.toString() : mck, "");
                    } else {
                        mCheck = 0;
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete));
                        setAdapter(mJsonObject != null ? mJsonObject.toString() : "", "shelf");
                    }

                }else if(status_shelf.equals("vdo")) {
                    // In edit mode the video pager gets mJsonObject's text, which FeedDataVdo does
                    // set on a 200 reply, even though the video feed itself passes an empty
                    // payload.
                    if (mCheck == 0) {
                        mCheck = 1;

                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_act));
                        String mck = "";
                        setAdapterVdo(mCheck == 1 && mJsonObject != null ? mJsonObject.toString() : mck, "");
                    } else {
                        mCheck = 0;
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete));
                        setAdapterVdo(mJsonObject != null ? mJsonObject.toString(): "", "shelf_vdo");
                    }
                }
                else if(status_shelf.equals("audio book")) {
                    // Same toggle for audio books, with the "shelf_audio" tag when leaving edit
                    // mode.
                    if (mCheck == 0) {
                        mCheck = 1;

                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_act));
                        String mck = "";
                        setAdapterAudio(mCheck == 1 && mJsonObject != null ? mJsonObject.toString() : mck, "");
                    } else {
                        mCheck = 0;
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete));
                        setAdapterAudio(mJsonObject != null ? mJsonObject.toString(): "", "shelf_audio");
                    }
                }
                break;
            case R.id.action_menu:
                Intent intent = new Intent(getActivity(), MenuActivity.class);
                // Each extra is the counter text, which is empty when nothing was counted or the
                // counter reply has not arrived yet.
                intent.putExtra("numberReserve", numberReserve);
                intent.putExtra("numberBorrow", numberBorrow);
                startActivity(intent);
                break;
        }

        // Returning false leaves the click event unconsumed.
        return false;
    }
    /**
     * Builds a new article adapter on the activity's fragment manager, with the current tab count,
     * the payload and the tag, then links pager and tabs both ways.
     */
    public void setAdapteArticle(String mCheck, String cc) {
        // Creating TabPagerAdapter adapter
        adapterArticle = new ShelfActicleAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(), mCheck, cc);
        // The tabs must already be in place, because the adapter was given getTabCount() as its
        // page count.
        viewPagerArticle.setAdapter(adapterArticle);
        // Earlier page-change listeners are cleared before a new one is added, so repeated
        // calls do not stack listeners on the same pager.
        viewPagerArticle.clearOnPageChangeListeners();
        viewPagerArticle.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Set TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks move the article pager. setOnTabSelectedListener replaces the
                // listener set by the previous setAdapter* call, so tabs drive only the pager
                // wired most recently.
                viewPagerArticle.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Podcast version of the pager setup. It takes only a tag, and its tab listener just moves the
     * page.
     */
    public void setAdaptePodcast(String cc) {
        // Creating TabPagerAdapter adapter
        adapterPodcast = new ShelfPodcastAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(),cc);
        // The adapter is replaced and the old pager listeners are cleared, so repeated section
        // switches do not stack listeners.
        viewPagerPodcast.setAdapter(adapterPodcast);
        viewPagerPodcast.clearOnPageChangeListeners();
        viewPagerPodcast.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Set TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerPodcast.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * is_del is the payload (response JSON or an empty string) and check is the mode tag: "" for
     * edit mode, "shelf" otherwise. check is final because the tab listener reads it later.
     */
    public void setAdapter( String is_del,final String check) {
        // Creating TabPagerAdapter adapter
        adapter = new ShelfPagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(),is_del,check);
        // The old page-change listeners are removed before the tab-sync listener is added again.
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Set TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The casts assume the adapter builds ShelfEditFragment pages when check is empty
                // and ShelfDatabaseFragment pages otherwise. instantiateItem returns the page at
                // that position, so update() can refresh it when its tab is chosen.
                if (check.equals("")) {

                    ShelfEditFragment object = (ShelfEditFragment) adapter.instantiateItem(viewPager, tab.getPosition());
                    if (object != null) object.update();
                }else{
                    ShelfDatabaseFragment object = (ShelfDatabaseFragment) adapter.instantiateItem(viewPager, tab.getPosition());
                    if (object != null) object.update();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Audio version of setAdapter, with the same payload and mode-tag meaning.
     */
    public void setAdapterAudio( String is_del,final String check) {
        // Creating TabPagerAdapter adapter
        adapterAudio = new ShelfAudioAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(),is_del,check);
        viewPagerAudio.setAdapter(adapterAudio);
        viewPagerAudio.clearOnPageChangeListeners();
        viewPagerAudio.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Set TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerAudio.setCurrentItem(tab.getPosition());
                // An empty check means edit mode, so the page is cast to ShelfAudioEditFragment;
                // any other tag expects ShelfAudioDatabaseFragment.
                if (check.equals("")) {

                    ShelfAudioEditFragment object = (ShelfAudioEditFragment) adapterAudio.instantiateItem(viewPagerAudio, tab.getPosition());
                    if (object != null) object.update();
                }else{
                    ShelfAudioDatabaseFragment object = (ShelfAudioDatabaseFragment) adapterAudio.instantiateItem(viewPagerAudio, tab.getPosition());
                    if (object != null) object.update();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Video version of setAdapter, with the same payload and mode-tag meaning.
     */
    public void setAdapterVdo( String is_del,final String check) {
        // Creating TabPagerAdapter adapter
        adapterVdo = new ShelfVideoAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(),is_del,check);
        viewPagerVDO.setAdapter(adapterVdo);
        viewPagerVDO.clearOnPageChangeListeners();
        viewPagerVDO.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Set TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerVDO.setCurrentItem(tab.getPosition());
                // An empty check casts the page to ShelfEditFragmentVdo; any other tag expects
                // ShelfDatabaseFragmentVdo.
                if (check.equals("")) {

                    ShelfEditFragmentVdo object = (ShelfEditFragmentVdo) adapterVdo.instantiateItem(viewPagerVDO, tab.getPosition());
                    if (object != null) object.update();
                }else{
                    ShelfDatabaseFragmentVdo object = (ShelfDatabaseFragmentVdo) adapterVdo.instantiateItem(viewPagerVDO, tab.getPosition());
                    if (object != null) object.update();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Walks the tab views and gives every TextView inside them the app font. It treats the first
     * child of the TabLayout as the container holding one view per tab.
     */
    public void setCustomFont(){
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // A Typeface is created from the asset for every label found, not once per
                    // call.
                    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getActivity().getString(R.string.app_font));
                    ((TextView) tabViewChild).setTypeface(font);
                }
            }
        }

    }
    /**
     * Replaces ProgressDialogBase.mDialog with a dialog that cannot be cancelled and whose only
     * button runs FeedData again. After a timeout, the user can leave it only by retrying.
     */
    public void showDialogAgain( String getmsg,String getalert) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(getmsg)
                .cancelable(false)
                .positiveText(getalert)

                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The retry opens a new progress dialog through FeedData.
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                    }
                })
                .build();



        ProgressDialogBase.mDialog.show();



    }
    /**
     * Audio version of the retry dialog. It repeats the audio request with the status remembered
     * in mAudioStatus.
     */
    public void showDialogAgainAudio( String getmsg,String getalert) {
        // A new dialog is built each time, so its message and retry action match this request.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(getmsg)
                .cancelable(false)
                .positiveText(getalert)

                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The audio retry reloads the audio shelf.
                        FeedDataAudio("android", MyApplication.findDeviceID(getActivity()), Token, mAudioStatus);
                    }
                })
                .build();

        ProgressDialogBase.mDialog.show();



    }
    /**
     * Article version of the retry dialog, which cannot be cancelled either.
     */
    private void showDialogAgainArticle( String getmsg,String getalert) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(getmsg)
                .cancelable(false)
                .positiveText(getalert)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // mArticleStatus holds the status of the request that timed out.
                        FeedDataArticle("android", MyApplication.findDeviceID(getActivity()), Token, mArticleStatus);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }
    /**
     * Video version of the retry dialog, called from FeedDataVdo's timeout branch.
     */
    public void showDialogAgainMyshelfVDO( String getmsg,String getalert) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(getmsg)
                .cancelable(false)
                .positiveText(getalert)

                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Repeats the video request, which rebuilds the video pager when its reply
                        // arrives.
                        FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);
                    }
                })
                .build();



        ProgressDialogBase.mDialog.show();



    }






}
