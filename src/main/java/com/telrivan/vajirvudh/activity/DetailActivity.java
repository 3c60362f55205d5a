/*
 * Shows one catalogue item's detail screen as a RecyclerView of row models built from the Detail
 * JSON in the launching intent, and handles the actions those rows raise. onCreate parses that
 * extra and either builds the rows at once with setOrderDetail or first asks the server for a
 * preview. Preview pages are then downloaded in sequence by FileDownloader, decrypted in
 * exportFile, turned into PNG thumbnails by renderThumb and shown by refreshing the adapter.
 * Button taps come back through onDownloadButtonClick, which picks a request by the button's
 * current label and hands it to FeedData, which rewrites the label on success. The counters
 * totalCounts, finalCounts and coutPage and the mPath list are shared between the download
 * callbacks and the thumbnail step, and setOrderDetail must have set mDetail before download
 * callbacks or link sharing run.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.Helper;
import com.artifex.mupdflib.MuPDFThumb;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.DetailAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.fragment.MyShelfFragment;
import com.telrivan.vajirvudh.fragment.NewsFragment;
import com.telrivan.vajirvudh.fragment.PodcastFragment;
import com.telrivan.vajirvudh.fragment.RewardsFragment;
import com.telrivan.vajirvudh.fragment.ShelfDatabaseFragment;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.Detail;
import com.telrivan.vajirvudh.json.Download;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.reder.BFriendCryptoHandler;
import com.telrivan.vajirvudh.reder.Cryptography;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives row events from DetailAdapter (download button, share icons, video image) as its
 * OnItemClickListener. It also ends the adapter's media playback on tab switches, onStop and
 * onDestroy.
 */
public class DetailActivity extends BaseActivity implements DetailAdapter.OnItemClickListener {
    /**
     * Builds the one listener shared by every task of a preview queue; each FileDownloader event
     * is forwarded to updateDisplay as a status word, and only "completed" and "error" cause work
     * there. The terminal callbacks completed, paused, error and warn each raise finalCounts
     * before forwarding, so finalCounts counts finished tasks of any outcome.
     */
    private FileDownloadListener createListener() {
        return new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                updateDisplay("pending");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateDisplay("progress");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Raised before updateDisplay runs, so updateDisplay reads it as the 1-based
                // number of the task just finished; for example the third finish gives 3 and
                // selects mPath index 2.
                finalCounts++;
                updateDisplay("completed");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                finalCounts++;
                updateDisplay("paused");

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                finalCounts++;
                updateDisplay("error");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                finalCounts++;
                updateDisplay("warn");
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                // connected and retry keep the base behaviour by calling super; the other
                // callbacks replace it entirely.
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                updateDisplay("connected");
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                updateDisplay("retry");
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                updateDisplay("blockComplete");
            }

            // Once the activity is finishing, FileDownloader treats this listener as invalid and
            // stops delivering callbacks, so updateDisplay is not reached on a closing screen.
            @Override
            protected boolean isInvalid() {
                return DetailActivity.this.isFinishing();
            }

        };
    }

    MySharedPreferences prefs;
    /**
     * Token is the stored login token; an empty value counts as logged out, which keeps the
     * createCopyBookList row out of setOrderDetail.
     */
    String Token, language;
    CoordinatorLayout.Behavior behavior;
    Toolbar toolbar;
    private Bundle extras;
    private RecyclerView recyclerView;
    /**
     * Number of preview pages queued so far; it only grows, and renderThumb compares coutPage
     * against it to decide when every thumbnail exists.
     */
    private int totalCounts = 0;
    private int finalCounts = 0;
    /**
     * Download destinations in queue order; updateDisplay maps the Nth finished task to entry N-1,
     * which holds because the queue downloads sequentially.
     */
    private ArrayList<String> mPath = new ArrayList<String>();
    /**
     * Set to "ext-source" by setOrderDetail when any biblio field carries that cid; it is never
     * reset, so it stays set for later rebuilds.
     */
    String url_access = "";
    /**
     * The last Detail passed to setOrderDetail; FeedData, updateDisplay and shareIt read it.
     */
    private Detail mDetail;
    private SQLiteDatabase mDb;
    private MyDbHelper mHelper;
    private Observable<Response<ResponseBody>> downloadObservable;
    LinearLayout miniPlay;
    TextView name_mini, txtspeed_bottom, txt_speed_slow, txt_speed, txt_speed_fast, totalDuration, currentPosition;
    SeekBar seekbar_speed, seekbar;
    ImageView bt_prev_buttom, bt_next_buttom, bt_play_buttom;
    ShelfDatabaseFragment shelfDatabaseFragment;
    private DetailAdapter detailAdapter;
    /**
     * Preview state read by setOrderDetail: "epub", "no files", "have file", a server error
     * message, or the initial empty string on the product_main_aid "10" path; only "no files"
     * suppresses the preview and extra download rows.
     */
    String status_preview = "";
    /**
     * parentAid and copyBarcode are assigned by exportFile after a page is decrypted; status_type
     * comes from the "type" extra and is read by FeedData.
     */
    String parentAid,status_type,copyBarcode;
    /**
     * Thumbnails rendered so far; renderThumb compares it with totalCounts.
     */
    int coutPage = 0;
    private boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_detail);
        prefs = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        // The "en" put here waits uncommitted, so language is read back as the user's stored
        // choice, and the Thai-message choices in FeedData and FeedRequesData follow it.
        prefs.putString("language", "en");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        Typeface tf = Typeface.createFromAsset(getApplication().getAssets(),
                getString(R.string.app_font));
        txtTitle.setText(getString(R.string.txt_title_detail));
        txtTitle.setTypeface(tf);
        txtTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);



        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // The "Position" extra picks the initially selected bottom tab; without extras the
        // BottomBar keeps its default.
        extras = getIntent().getExtras();
        if (extras != null) {
            int position = extras.getInt("Position");
            bottomBar.setDefaultTabPosition(position);
        }

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                // Any tab other than home swaps a fragment into R.id.container over the detail
                // content, hides the mini player and stops the adapter's media, so audio does not
                // keep playing under another section.
                switch (tabId) {
                    case R.id.tab_home:
                        // Selecting home does not navigate by itself; it installs a click listener
                        // on the home tab view, and a click there restarts MainActivity at
                        // position 0 and finishes this screen.
                        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, MainActivity.class);
                                // Together these flags clear the existing task, so MainActivity
                                // becomes the only activity left.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("Position", 0);
                                startActivity(intent);
                                finish();
                            }
                        });
                        break;
                    case R.id.tab_news:
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new NewsFragment()).commit();
                        miniPlay.setVisibility(View.GONE);
                        detailAdapter.stopMedia();
                        break;
                    case R.id.tab_shelf:
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyShelfFragment()).commit();
                        miniPlay.setVisibility(View.GONE);
                        detailAdapter.stopMedia();
                        break;
                    case R.id.tab_podcast:
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new PodcastFragment()).commit();
                        miniPlay.setVisibility(View.GONE);
                        detailAdapter.stopMedia();
                        break;
                    case R.id.tab_reward:
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new RewardsFragment()).commit();
                        miniPlay.setVisibility(View.GONE);
                        detailAdapter.stopMedia();
                        break;
                    default:
                        break;
                }
            }
        });

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {

            }
        });

        // bindView must run before setupView because the adapter constructor receives the
        // mini-player views found there, and both must run before any rows are built, since
        // setOrderDetail writes into detailAdapter.
        bindView();
        setupView();

        extras = getIntent().getExtras();
        if (extras != null) {
            // The Detail is parsed again from the same JSON string for each consumer, so every
            // call works on its own fresh object.
            Detail detail = gson.fromJson(extras.getString("Detail"), Detail.class);
            if (!detail.getResult().getProduct_main_aid().equals("10")) {//เช็คว่าใช่ Podcast หรือไม่
                if (!detail.getResult().getCopy_list().isEmpty()) { //ตรวจสอบว่ามีเล่มในระบบหรือไม่
                    if (!detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) { //ตรวจสอบว่าเป็น E-book หรือไม่
                        // Epub e-books skip the server preview and are marked "epub"; other e-book
                        // formats go to FeedRequesData, which builds the rows itself once the
                        // server answers.
                        if (detail.getResult().getCopy_list().get(0).getCopy_digital_file_type().equals("epub")) {
                            status_preview = "epub";
                            setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                        } else {
                            FeedRequesData("android", MyApplication.findDeviceID(activity), Token, detail); //ดึงข้อมูล Json จาก Server
                        }
                    } else {
                        // Copies that are not e-books, and items with no copies, are marked "no
                        // files", which keeps preview and extra download rows out of
                        // setOrderDetail.
                        status_preview = "no files";
                        setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                    }
                } else {
                    status_preview = "no files";
                    setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                }
            } else {
                // The product_main_aid "10" branch builds rows at once while status_preview is
                // still the empty string.
                setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
            }
            // status_type is read after the rows are built but before any button reply, which
            // FeedData needs for its shelf message.
            status_type = extras.getString("type");
        }
    }
    /**
     * Looks up the list and mini-player views; the same views go to DetailAdapter, which drives
     * the playback controls through them.
     */
    private void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
        miniPlay = findViewById(R.id.miniPlay);
        name_mini = findViewById(R.id.name_mini);
        txtspeed_bottom = findViewById(R.id.txtspeed_bottom);
        seekbar_speed = findViewById(R.id.seekbar_speed);
        bt_prev_buttom = findViewById(R.id.bt_prev_buttom);
        bt_next_buttom = findViewById(R.id.bt_next_buttom);
        bt_play_buttom = findViewById(R.id.bt_play_buttom);
        txt_speed_slow = findViewById(R.id.txt_speed_slow);
        txt_speed = findViewById(R.id.txt_speed);
        txt_speed_fast = findViewById(R.id.txt_speed_fast);
        seekbar = findViewById(R.id.seekbar);
        currentPosition = findViewById(R.id.currentPosition);
        totalDuration = findViewById(R.id.totalDuration);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // pauseAll acts on FileDownloader's global queue, so preview pages still downloading are
        // paused when the screen is destroyed.
        FileDownloader.getImpl().pauseAll();
        detailAdapter.stopMedia();
    }
    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the mini-player controls and reports row events back to this
        // activity through setOnItemClickListener.
        detailAdapter = new DetailAdapter(this, miniPlay, name_mini, seekbar_speed, bt_prev_buttom, bt_next_buttom, bt_play_buttom, txtspeed_bottom, txt_speed_slow, txt_speed, txt_speed_fast, seekbar, currentPosition, totalDuration);
        detailAdapter.setOnItemClickListener(DetailActivity.this);
        recyclerView.setAdapter(detailAdapter);
        shelfDatabaseFragment = new ShelfDatabaseFragment();

    }

    /**
     * True when the Detail is non-null and any of its category, copy or biblio-field lists is
     * non-null and non-empty; an item with no categories or copies but one biblio field still
     * counts. getResult() is assumed non-null.
     */
    private boolean isDetailAvailable(Detail detailModel) { //เช็คว่ามี Preview ให้อ่านหรือป่าว
        return detailModel != null && ((detailModel.getResult().getCategory_list() != null && !detailModel.getResult().getCategory_list().isEmpty())
                || (detailModel.getResult().getCopy_list() != null && !detailModel.getResult().getCopy_list().isEmpty())
                || (detailModel.getResult().getBiblio_field_result() != null && !detailModel.getResult().getBiblio_field_result().isEmpty()));
    }

    /**
     * Rebuilds the whole row list on each call: a title row (createTitleVdo for type "vdo") and a
     * createDetail row come first, conditional rows follow, and createWriteComment is always last.
     * It reads status_preview and Token, so these must be set before the call, and it replaces
     * mDetail.
     */
    private void setOrderDetail(Detail detailModel) {
        mDetail = detailModel;
        List list = new ArrayList<>();
        if (!detailModel.getResult().getProduct_main_aid().equals("10")) {
            // For "vdo" items the video link is link_youtube unless that is the empty string, in
            // which case url is used; onDownloadButtonClick chooses the link the same way.
            list.add(detailModel.getResult().getType().equals("vdo") ?
                    ElibraryConverter.createTitleVdo(detailModel.getResult().getCover_image(), detailModel.getResult().getLink_youtube().equals("") ? detailModel.getResult().getUrl() : detailModel.getResult().getLink_youtube()) :
                    ElibraryConverter.createTitle(detailModel.getResult().getCover_image(), detailModel.getResult().getPublish_date(), detailModel.getResult().getBiblio_field_result(), detailModel.getResult().getCategory_list(), detailModel.getResult().getPublisher_name(), detailModel));

            list.add(ElibraryConverter.createDetail(detailModel.getResult().getTitle(), detailModel.getResult().getAuthor(), detailModel.getResult().getDescription()));
            // Scans every biblio field; a null cid counts as no match instead of being compared.
            for (int i = 0; i < detailModel.getResult().getBiblio_field_result().size(); i++) {
                if (detailModel.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid() != null ? detailModel.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid().equals("ext-source") : false) {
                    url_access = detailModel.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid();
                }
            }
            if (!detailModel.getResult().getType().equals("vdo")) {
                // For non-video items, an e-book copy that is not epub gets createDownload when an
                // ext-source field exists. Otherwise it gets createPreview, keyed by parent aid
                // and first barcode, when isDetailAvailable holds and the status is not "no
                // files". A copy that is not an e-book gets createCopyBookList only for a
                // logged-in user, then createDownload.
                if (!detailModel.getResult().getCopy_list().isEmpty()) {
                    if (!detailModel.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {
                        if (!detailModel.getResult().getCopy_list().get(0).getCopy_digital_file_type().equals("epub")) {
                            if (url_access.equals("ext-source")) {
                                list.add(ElibraryConverter.createDownload(detailModel));
                            } else {
                                if (isDetailAvailable(detailModel) && !status_preview.equals("no files")) {
                                    list.add(ElibraryConverter.createPreview(detailModel.getResult().getParent_aid(), detailModel.getResult().getCopy_list().get(0).getCopy_barcode()));
                                }
                            }
                        }
                    } else {
                        if(!Token.equals("")){
                            list.add(ElibraryConverter.createCopyBookList(detailModel.getResult().getCopy_list()));
                        }
                        list.add(ElibraryConverter.createDownload(detailModel));
                    }
                }
            }
            // Independent of type, an item whose first copy is an e-book and whose status is not
            // "no files" gets a createDownload row here; an epub e-book, for example, reaches only
            // this block.
            if (!detailModel.getResult().getCopy_list().isEmpty()) {
                if (!status_preview.equals("no files")) {
                    if (!detailModel.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {
                        list.add(ElibraryConverter.createDownload(detailModel));
                    }
                }
            }
            // Video items always get a createDownload row before the comment row.
            if (detailModel.getResult().getType().equals("vdo")) {
                list.add(ElibraryConverter.createDownload(detailModel));
            }
        } else {
            list.add(ElibraryConverter.createTitle(detailModel.getResult().getCover_image(), detailModel.getResult().getPublish_date(), detailModel.getResult().getBiblio_field_result(), detailModel.getResult().getCategory_list(), detailModel.getResult().getPublisher_name(), detailModel));
            list.add(ElibraryConverter.createDetail(detailModel.getResult().getTitle(), detailModel.getResult().getAuthor(), detailModel.getResult().getDescription()));
            if (!detailModel.getResult().getCopy_list().isEmpty()) {
                if (!detailModel.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {//E-book
                    if(!detailModel.getResult().getCopy_list().get(0).getPlaylist().isEmpty()){
                        list.add(ElibraryConverter.createPlaylist(detailModel));
                    }
                }
                if (detailModel.getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() == 0) {
                    list.add(ElibraryConverter.createDownload(detailModel));
                }
            }
        }
        list.add(ElibraryConverter.createWriteComment(detailModel));
        // The item type goes along with the list, and notifyDataSetChanged redraws every row
        // because the whole list was replaced.
        detailAdapter.setOrderItemList(list, detailModel.getResult().getType());
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Subscribes to one prepared reserve, cancel or add-to-shelf request and updates the tapped
     * button from the result; status is the button label at tap time and selects the update. The
     * observable must already deliver on the main thread, as the request wrappers below arrange,
     * because onNext touches views. The progress dialog shown here is hidden by the first onNext
     * or onError.
     */
    public void FeedData(Observable<Response<Object>> responseObservable, final String status, final Button btnDownload) {
        showProgressDialog();
        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // A transport error picks its message by connectivity: app_internet_your
                        // when the device has no network, app_internet_server otherwise.
                        if (!MyApplication.isInternetAvailable(getApplication())) {
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        hideProgressDialog();
                        if (response.code() == 200) {
                            // The body arrives as a generic Object and is turned back into a
                            // JsonObject, so the field named by R.string.check_status can be
                            // compared with R.string.check_success.
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // Reserve and cancel flip the label to the opposite action, so the
                                // next tap takes the other branch in onDownloadButtonClick.
                                if (status.equals(getString(R.string.btn_reserve))) {
                                    btnDownload.setText(R.string.btn_cancel_reserve);
                                    mDialog = new MaterialDialog.Builder(activity)
                                            .typeface(MyApplication.font(activity), MyApplication.font(activity))
                                            .title("Attention")
                                            .content("Reserved this e-book.\nE-mail has been sent to your inbox.")
                                            .cancelable(false)
                                            .positiveText("OK")
                                            .theme(Theme.LIGHT)
                                            .build();
                                    mDialog.show();
                                } else if (status.equals(getString(R.string.btn_cancel_reserve))) {
                                    btnDownload.setText(R.string.btn_reserve);
                                    mDialog = new MaterialDialog.Builder(activity)
                                            .typeface(MyApplication.font(activity), MyApplication.font(activity))
                                            .title("Attention")
                                            .content("The reservation for this e-book has been canceled.")
                                            .cancelable(false)
                                            .positiveText("OK")
                                            .theme(Theme.LIGHT)
                                            .build();
                                    mDialog.show();
                                } else if (status.equals(getString(R.string.btn_download))) {
                                    // A successful download of a product_main_aid "10" item hides
                                    // the button and starts audio through CilckAudio(1). Any other
                                    // item turns the button into the open-shelf action, clears its
                                    // icons and shows a shelf message chosen by status_type ("vdo"
                                    // gets app_shelf_vdo).
                                    if(mDetail.getResult().getProduct_main_aid().equals("10")){
                                        btnDownload.setVisibility(View.GONE);
                                        detailAdapter.CilckAudio(1);
                                    }else{
                                        btnDownload.setText(R.string.btn_open_shelf);
                                        btnDownload.setCompoundDrawables(null, null, null, null);
                                        showDialog(status_type.equals("vdo") ? getString(R.string.app_shelf_vdo) : getString(R.string.app_shelf), getString(R.string.app_ok));
                                    }

                                }

                            } else {
                                // A reply whose status is not success is parsed as ErrorRequest to
                                // get its messages.
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                showDialog(language.equals("th") ? errorRequest.getMsg_th() : errorRequest.getMsg(), getString(R.string.app_ok));
                            }
                        } else {
                            // A reply with an HTTP code other than 200 is reported with the same
                            // connectivity check as onError.
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }
    /**
     * Requests the preview of the first copy. On success it rebuilds the rows with status "have
     * file" and queues page downloads whose completions drive updateDisplay, exportFile and
     * renderThumb. The progress dialog shown here is hidden only by a cache hit, a failure reply,
     * an error callback or renderThumb finishing the last page, so it stays up while pages
     * download. onCreate calls this only for a non-empty copy list.
     */
    public void FeedRequesData(String platform, String deviceId, String token, final Detail detail) {
        showProgressDialog();
        // The request runs on a new thread and answers on the main thread, so onNext can change
        // status_preview and rebuild the adapter directly.
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getRequestPreview(platform, token, detail.getResult().getCopy_list().get(0).getCopy_aid(), detail.getResult().getType())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error the dialog is hidden, the connectivity message is
                        // shown and the rows are built.
                        hideProgressDialog();
                        if (!MyApplication.isInternetAvailable(getApplication())) {
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                        setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                    status_preview = "have file";
                                    // Rows are rebuilt before downloads start, so the preview row
                                    // is present while thumbnails are still being made.
                                    setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                                    Download download = gson.fromJson(jsonObject, Download.class);
                                    List<BaseDownloadTask> tasks = new ArrayList<>();
                                    FileDownloadListener queueTarget = createListener();
                                    // Only the first 10 pages are fetched for the preview
                                    int count = download.getResult().getPages().size() < 10 ? download.getResult().getPages().size() : 10;
                                    // count is the smaller of the page count and 10: a 25-page
                                    // preview queues 10 tasks, and a 4-page preview queues 4.
                                    for (int i = 0; i < count; i++) {
                                        // Each page goes to the preview directory under
                                        // <parent_aid>_<barcode>/<page>.pdf; its path is appended
                                        // to mPath in task order, and the loop index becomes the
                                        // task tag.
                                        String path = MyDbHelper.getPreviwewDirectory() + "/" + detail.getResult().getParent_aid() + "_" + detail.getResult().getCopy_list().get(0).getCopy_barcode() + "/" + download.getResult().getPages().get(i).getPage() + ".pdf";
                                        tasks.add(FileDownloader.getImpl().create(download.getResult().getPages().get(i).getLink()).setPath(path).setTag(i));
                                        mPath.add(path);
                                    }

                                    // totalCounts grows by the queued tasks even when the cache
                                    // check below skips downloading.
                                    totalCounts = totalCounts + tasks.size();
                                    // The thumbnail folder for this copy is checked first; if it
                                    // already holds any file, the earlier PNGs are reused and
                                    // nothing is downloaded.
                                    File dir = StorageUtils.getCacheSubDirectory(activity, "covers/" + detail.getResult().getParent_aid() + "_" + detail.getResult().getCopy_list().get(0).getCopy_barcode());
                                    File[] files = dir.listFiles();
                                    if (files != null && files.length != 0) {
                                        hideProgressDialog();
                                    } else {
                                        // One shared listener, one progress callback, and
                                        // downloadSequentially, so tasks finish in mPath order,
                                        // which the index arithmetic in updateDisplay relies on.
                                        new FileDownloadQueueSet(queueTarget)
                                                .setCallbackProgressTimes(1).downloadSequentially(tasks).start();
                                    }

                            } else {
                                hideProgressDialog();
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                showDialog(language.equals("th") ? errorRequest.getMsg_th() : errorRequest.getMsg(), getString(R.string.app_ok));
                                // status_preview takes the server's message, which differs from
                                // "no files", so the rebuild does not treat the item as fileless.
                                status_preview = errorRequest.getMsg();
                                setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                            }
                        } else {
                            hideProgressDialog();
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    /**
     * Each request wrapper creates the ApiInterface service from ApiClient and returns an
     * observable that subscribes on a new thread and observes on the main thread; FeedData's
     * subscribe sends the request. Reserve and CancelReserve serve e-book copies; ReserveBook and
     * CancelReserveBook serve other copies.
     */
    public Observable<Response<Object>> Reserve(String platform, String deviceId, String token, String type_book, String copy_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class).getReserve(platform, token, type_book, copy_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> ReserveBook(String platform, String deviceId, String token, String type_book, String copy_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class).getReserveBook(platform, token, type_book, copy_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> CancelReserve(String platform, String deviceId, String token, String type_book, String copy_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class).getCancelReserve(platform, token, type_book, copy_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<Response<Object>> CancelReserveBook(String platform, String deviceId, String token, String type_book, String copy_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class).getCancelReserveBook(platform, token, type_book, copy_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * AddShelf identifies the item by copy aid; AddShelfVdo identifies it by parent aid and is
     * used when the copy list is empty.
     */
    public Observable<Response<Object>> AddShelf(String platform, String deviceId, String token, String typebook, String copy_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class).getAddShelf(platform, token, typebook, copy_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> AddShelfVdo(String platform, String deviceId, String token, String typebook, String parent_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class).getAddVdoShelf(platform, token, typebook, parent_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes to the download endpoint, passing only the platform argument, and hides the
     * progress dialog on reply or error.
     */
    public void Download(String platform, String deviceId, String token, int count, String type_book, String parent_aid, final String copy_aid, final String product_id_cc, final String transfer_from_cc, String copy_is_ebook, final int totalpage) {
        downloadObservable = ApiClient.getClient(activity).create(ApiInterface.class).getDownload(platform)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = downloadObservable
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        hideProgressDialog();
                        response.isSuccessful();
                    }
                });
    }

    /**
     * Decrypts one downloaded page in a background AsyncTask and writes it into the cache folder
     * covers/<parent_aid>_<copy_barcode>; renderThumb then runs on the main thread with that path.
     * When transfer_from_cc is neither "0" nor empty, AES-CBC is used with a key and IV derived
     * from product_id_cc. Otherwise the file is Base64-decoded and given to BFriendCryptoHandler
     * with a key from the ids and type and an IV from a double MD5 of the barcode. Any exception
     * leaves path null, so that page gets no thumbnail.
     */
    public void exportFile(String pdfPath, final String parent_aid, String pruduct_type_aid, final String type_book, String copy_barcode, final String page, final String copy_aid, final String product_id_cc, final String transfer_from_cc,String copy_is_ebook) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... param) {
                String path = null;
                try {
                    byte[] fileBytes;
                    if (!transfer_from_cc.equals("0") && !transfer_from_cc.equals("")) {
                        // AES key and IV are derived from parts of the product id
                        String product_id_cc1, product_id_cc2, product_id_cc3, product_id_cc4, value;
                        // product_id_cc must be at least 13 characters, split into characters 0–2,
                        // 3–5, 6–7 and 8–12, and the second and fourth parts must parse as
                        // integers. For a sample id 1234567890123 the parts are 123, 456, 78 and
                        // 90123, and the number inside value is 456 + 90123 = 90579.
                        product_id_cc1 = product_id_cc.substring(0, 3);
                        product_id_cc2 = product_id_cc.substring(3, 6);
                        product_id_cc3 = product_id_cc.substring(6, 8);
                        product_id_cc4 = product_id_cc.substring(8, 13);
                        value = product_id_cc1 + "ebook" + (Integer.parseInt(product_id_cc2) + Integer.parseInt(product_id_cc4)) + product_id_cc3;
                        // The first 32 hex characters are later used as UTF-8 bytes, giving a
                        // 32-byte key, so AES runs with a 256-bit key.
                        String KEY_HEX = Cryptography.sha256ToHexString(value).substring(0, 32);
                        String IV = "telrivan" + product_id_cc2 + product_id_cc3;
                        // Java evaluates the two parseInt results and IV left to right, so the
                        // numbers are added before concatenation; with the sample parts that is
                        // 123 + 90123 = 90246 followed by the IV text. The first 16 hex characters
                        // become the 16-byte IV that CBC needs.
                        String IV_HEX = Cryptography.sha256ToHexString(Integer.parseInt(product_id_cc1) + Integer.parseInt(product_id_cc4) + IV).substring(0, 16);
                        byte[] temp = getBytesFromInputStream(pdfPath);
                        if (temp != null) {
                            fileBytes = temp;
                            // decrypt returns null on failure; that throws inside the try before
                            // any file is opened, and the catch turns that into a null result.
                            byte[] bytes = decrypt(fileBytes, IV_HEX, KEY_HEX);
                            if (bytes == null) throw new IOException("No decrypted data");
                            File dir = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copy_barcode);
                            // Only the file name of this preview-directory path is used, so the
                            // decrypted file is named page-N.pdf inside the cache folder.
                            File destPath = new File(dir, new File(MyDbHelper.getPreviwewDirectory() + "/" + page + ".pdf").getName());
                            FileOutputStream fos = new FileOutputStream(destPath);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            bos.write(bytes, 0, bytes.length);
                            bos.flush();
                            bos.close();
                            // The path is rebuilt from the same folder and name, so renderThumb
                            // opens the file just written.
                            File file = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copy_barcode+ "/" + page + ".pdf");
                            path = file.getPath();
                            parentAid = parent_aid;
                            copyBarcode = copy_barcode;
                        }
                    } else {
                        String md5 = Cryptography.md5ToHexString(Cryptography.md5ToHexString("telrivan" + copy_barcode));
                        // Integer.valueOf(parent_aid) and Integer.valueOf(pruduct_type_aid) are
                        // summed before type_book is appended; for example 12 + 3 + "book" hashes
                        // "15book", not "123book". The first 32 hex characters of that hash are
                        // the key.
                        String key = Cryptography.sha256ToHexString(Integer.valueOf(parent_aid) + Integer.valueOf(pruduct_type_aid) + type_book).substring(0, 32);
                        // Files on this path are Base64 text and are decoded before decryption.
                        byte[] temp = Base64.decode(getBytesFromInputStream(pdfPath),Base64.DEFAULT);
                        if (temp != null) {
                            fileBytes = temp;
                            // The key bytes come from the 32-character hex string, and the IV is
                            // the first 16 characters of the MD5 hex, so both are 32 and 16 bytes
                            // long.
                            BFriendCryptoHandler bFriendCryptoHandler = new BFriendCryptoHandler(key.getBytes(), md5.substring(0,16).getBytes());
                            byte[] bytes = bFriendCryptoHandler.doDecrypt(fileBytes);
                            if (bytes == null) throw new IOException("No decrypted data");
                            File dir = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copy_barcode);
                            File destPath = new File(dir, new File(MyDbHelper.getPreviwewDirectory() + "/" + page + ".pdf").getName());
                            FileOutputStream fos = new FileOutputStream(destPath);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            bos.write(bytes, 0, bytes.length);
                            bos.flush();
                            bos.close();
                            File file = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copy_barcode+ "/" + page + ".pdf");
                            path = file.getPath();
                            parentAid = parent_aid;
                            copyBarcode = copy_barcode;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return path;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    renderThumb(result);
                } else {
                    hideProgressDialog();
                    detailAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * AES in CBC mode with PKCS5 padding; iv and key are the UTF-8 bytes of their strings, so they
     * must encode to 16 bytes and to 16, 24 or 32 bytes. Any failure, such as a wrong key length
     * or bad padding, is printed and returns null.
     */
    public static byte[] decrypt(byte[] plainText, String iv, String key) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            return cipher.doFinal(plainText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void downloadFile() {
    }

    /**
     * Acts on the status words from the download listener; only "completed" and "error" do
     * anything. On completion the finished file is mPath[finalCounts - 1]: e-book copies go
     * through exportFile with page name "page-" + finalCounts, so the second finished task becomes
     * page-2, and other copies go straight to renderThumb. On error the progress dialog is
     * dismissed and the list is redrawn with whatever thumbnails exist. mDetail must be set with a
     * non-empty copy list, which FeedRequesData ensures by calling setOrderDetail before queueing.
     */
    private void updateDisplay(String status) {
        if (status.equals("completed")) {
            if(!mDetail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")){
                int count = finalCounts;
                exportFile(mPath.get(count - 1).toString(), mDetail.getResult().getParent_aid(), mDetail.getResult().getProduct_type_aid(), mDetail.getResult().getType(), mDetail.getResult().getCopy_list().get(0).getCopy_barcode(), "page-" + count, mDetail.getResult().getCopy_list().get(0).getCopy_aid(), mDetail.getResult().getProduct_id_cc(), mDetail.getResult().getTransfer_from_cc(), mDetail.getResult().getCopy_list().get(0).getCopy_is_ebook());
            }else{
                renderThumb(mPath.get(finalCounts-1).toString());
            }
        } else if (status.equals("progress")) {

        } else if (status.equals("error")) {
            hideProgressDialog();
            detailAdapter.notifyDataSetChanged();
        } else if (status.equals("warn")) {
        } else if (status.equals("blockComplete")) {
        }
    }

    /**
     * Opens the PDF with MuPDFThumb, renders its first page as a 300×405 bitmap, writes it as a
     * PNG beside the PDF with the extension swapped, and deletes the PDF. The cache folder
     * therefore ends up holding only PNGs, which the cache check in FeedRequesData finds later. A
     * file with zero pages, or any exception, leaves the counters unchanged.
     */
    public void renderThumb(String pdfPath) {
        try {
            MuPDFThumb thumb = new MuPDFThumb(getApplication(), pdfPath);
            if (thumb.countPages() > 0) {
                // coutPage counts successful thumbnails only; when it reaches totalCounts, for
                // example the tenth of ten queued pages, the adapter is refreshed and the dialog
                // hidden.
                coutPage++;
                Bitmap webp = thumb.thumbOfFirstPage(300, 405);
                //thumbnail
                String path = pdfPath.substring(pdfPath.lastIndexOf('/') + 1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                webp.compress(Bitmap.CompressFormat.PNG, 90, stream);
                byte[] image = stream.toByteArray();
                String destPathThumb = Helper.removeExtention(pdfPath) + ".png";
                FileOutputStream fos = new FileOutputStream(new File(destPathThumb));
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bos.write(image, 0, image.length);
                bos.flush();
                bos.close();
                // The decrypted PDF is removed once its PNG is written, so only the thumbnail
                // stays on disk.
                new File(pdfPath).delete();
                if (totalCounts == coutPage) {
                    detailAdapter.notifyDataSetChanged();
                    hideProgressDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadButtonClick(final Button btnDownload, final Detail detail) {
        Intent intent = null;
        if (btnDownload.getText().toString().equals(getString(R.string.btn_login))) {
            intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Position", 0);
        } else if (btnDownload.getText().toString().equals(getString(R.string.btn_open_shelf))){
            if (detail.getResult().getType().equals("vdo")){
                intent = new Intent(activity, MainActivity.class);
            }else{
                intent = new Intent(activity, MainActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Position 3 picks a tab in MainActivity, and type_shelf passes the item type along.
            intent.putExtra("Position", 3);
            intent.putExtra("type_shelf", detail.getResult().getType());
        } else {
            if (btnDownload.getText().toString().equals(getString(R.string.btn_reserve))) {
                // E-book copies ask for confirmation and then use Reserve; other copies reserve at
                // once through ReserveBook. FeedData receives btn_reserve as status, so it flips
                // the label to cancel on success.
                if (!detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {//E-book
                    mDialog = new MaterialDialog.Builder(activity)
                            .typeface(MyApplication.font(activity), MyApplication.font(activity))
                            .title("Attention")
                            .content("Are you sure to reserve this e-book?")
                            .cancelable(false)
                            .negativeText("Cancel")
                            .positiveText("Reserve")
                            .theme(Theme.LIGHT)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    FeedData(Reserve("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid()), getString(R.string.btn_reserve), btnDownload);
                                }
                            }).build();
                    mDialog.show();

                } else {
                    FeedData(ReserveBook("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid()), getString(R.string.btn_reserve), btnDownload);

                }
            } else if (btnDownload.getText().toString().equals(getString(R.string.btn_cancel_reserve))) {
                // Cancelling mirrors reserving: a confirmation dialog and CancelReserve for
                // e-books, a direct CancelReserveBook for other copies.
                if (!detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {//E-book
                    mDialog = new MaterialDialog.Builder(activity)
                            .typeface(MyApplication.font(activity), MyApplication.font(activity))
                            .title("Confirm cancel reservation")
                            .content("Are you sure to cancel this book reservation? \n This will put you at the end of the queue if you want to reserve this book again.")
                            .cancelable(false)
                            .negativeText("Cancel")
                            .positiveText("Confirm")
                            .theme(Theme.LIGHT)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    FeedData(CancelReserve("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid()), getString(R.string.btn_cancel_reserve), btnDownload);
                                }
                            }).build();
                    mDialog.show();
                } else {
                    FeedData(CancelReserveBook("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid()), getString(R.string.btn_cancel_reserve), btnDownload);
                }
            } else if (btnDownload.getText().toString().equals(getString(R.string.btn_download))) {
                // Items with copies are added to the shelf by the first copy's aid; items without
                // copies are added by parent aid.
                if(!detail.getResult().getCopy_list().isEmpty()){
                    FeedData(AddShelf("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid()), getString(R.string.btn_download), btnDownload);
                }else{
                    FeedData(AddShelfVdo("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getParent_aid()), getString(R.string.btn_download), btnDownload);
                }

            } else if (btnDownload.getText().toString().equals((getString(R.string.btn_open_vdo)))) {
                // Uses the same link choice as the video row: link_youtube unless it is empty,
                // otherwise url.
                String link = detail.getResult().getLink_youtube().equals("") ? detail.getResult().getUrl() : detail.getResult().getLink_youtube();
                openCustomTabs(link);
            } else if (btnDownload.getText().toString().equals((getString(R.string.btn_access)))) {
                for (int i = 0; i < detail.getResult().getBiblio_field_result().size(); i++) {
                    if (detail.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid() != null ? detail.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid().equals("ext-source") : false) {
                        String url = detail.getResult().getBiblio_field_result().get(i).getField_data();
                        if(!url.contains("http://") && !url.contains("https://")){
                            url  = "http://"+url;
                        }
                        openCustomTabs(url);
                    }
                }
            }
            return;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Reads a whole file in one call, sizing the buffer from available(), which for a local file
     * is its remaining length; returns null if opening or reading throws.
     */
    public byte[] getBytesFromInputStream(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            byte[] data = new byte[fis.available()];
            fis.read(data);
            fis.close();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShareImageViewClick() {
        if (extras != null) {
            Detail detail = gson.fromJson(extras.getString("Detail"), Detail.class);
            Glide.with(getApplicationContext())
                    .load(detail.getResult().getCover_image())
                    .asBitmap()
                    .placeholder(R.drawable.ic_book)
                    .error(R.drawable.ic_book)
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);
                            shareIt("Share via", getLocalBitmapUri(bitmap), "Reading this book from " + getString(R.string.app_name) + "\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.app");
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            shareIt("Share via", getLocalBitmapUri(bitmap), "Reading this book from " + getString(R.string.app_name) + "\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.app");
                        }
                    });

        }
    }

    @Override
    public void onVdoImageViewClick(String url) {
        openCustomTabs(url);
    }


    @Override
    public void onFacebookImageViewClick() {
        if (extras != null) {
            Detail detail = gson.fromJson(extras.getString("Detail"), Detail.class);
            Glide.with(getApplicationContext())
                    .load(detail.getResult().getCover_image())
                    .asBitmap()
                    .placeholder(R.drawable.ic_book)
                    .error(R.drawable.ic_book)
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);
                            share("facebook", getLocalBitmapUri(bitmap), "Reading this book from " + getString(R.string.app_name) + "\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.app");
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            share("facebook", getLocalBitmapUri(bitmap), "Reading this book from " + getString(R.string.app_name) + "\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.app");
                        }
                    });

        }
    }

    @Override
    public void onTwitterImageViewClick() {
        if (extras != null) {
            Detail detail = gson.fromJson(extras.getString("Detail"), Detail.class);
            Glide.with(getApplicationContext())
                    .load(detail.getResult().getCover_image())
                    .asBitmap()
                    .placeholder(R.drawable.ic_book)
                    .error(R.drawable.ic_book)
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);
                            share("twitter", getLocalBitmapUri(bitmap), "Reading this book from " + getString(R.string.app_name) + "\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.app");
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            share("twitter", getLocalBitmapUri(bitmap), "Reading this book from " + getString(R.string.app_name) + "\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.app");
                        }
                    });

        }
    }

    @Override
    public void onEmailImageViewClick() {
        if (extras != null) {
            Detail detail = gson.fromJson(extras.getString("Detail"), Detail.class);
            shareEmail("plain/text", detail.getResult().getCover_image());
        }
    }

    /**
     * Both Glide outcomes build the same ACTION_SEND intent, with the subject and a detail
     * link made from the root_http_url_path preference and the item's parent aid, so the chooser
     * opens whether or not the image loads.
     */
    public void shareEmail(final String txtType, String url) {
        Glide.with(getApplicationContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_book)
                .error(R.drawable.ic_book)
                .into(new SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_book);
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(R.string.app_name) + " App");
                        // The link is built from the item in the launching intent.
                        emailIntent.putExtra(Intent.EXTRA_TEXT, detailLink());
                        emailIntent.setType(txtType);
                        startActivity(Intent.createChooser(emailIntent, "Shared from " + getString(R.string.app_name) + "App"));
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(R.string.app_name) + " App");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, detailLink());
                        emailIntent.setType(txtType);
                        startActivity(Intent.createChooser(emailIntent, "Shared from " + getString(R.string.app_name) + " App"));
                    }
                });
    }

    private String detailLink() {
        Detail detail = gson.fromJson(extras.getString("Detail"), Detail.class);
        String type = detail.getResult().getType();
        String page = type.equals("magazine") || type.equals("vdo") ? type + "-detail/" : "book-detail/";
        return MyApplication.prefs(getApplication()).getString("root_http_url_path", "") + "/" + page + detail.getResult().getParent_aid();
    }

    /**
     * Saves the bitmap as a timestamp-named PNG in the app's external Pictures directory. It
     * returns a content URI from FileProvider under the authority <package>.provider, which must
     * match a provider the app declares. If writing throws an IOException, the result is null.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Lists activities that accept ACTION_SEND with type image/jpeg and keeps those whose package
     * or class name, lowercased, contains nameApp. The first match becomes the chooser's main
     * intent, and the rest are offered through EXTRA_INITIAL_INTENTS. When nothing matches,
     * remove(0) throws, and the catch falls back to shareEmail with the URI's path.
     */
    public void share(String nameApp, Uri uri, String txt) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(R.string.app_name) + " App");
                        // Each matching target gets the subject, the item's detail link, and its
                        // own package, so it opens only in that app.
                        targetedShare.putExtra(Intent.EXTRA_TEXT, detailLink());
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Shared from " + getString(R.string.app_name) + " App");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            shareEmail("text/plain", uri.getPath());
        }
    }
    /**
     * Builds a plain-text ACTION_SEND whose text is the root_http_url_path preference followed by
     * magazine-detail/, book-detail/ or vdo-detail/ and mDetail's parent aid. Any other type sends
     * only the subject.
     */
    private void shareIt(String sharetitle, Uri uri, String txt) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT lets the send target open as its own document in the
        // recent-tasks list.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(R.string.app_name) + " App");
        if (mDetail.getResult().getType().equals("magazine")) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.prefs(getApplication()).getString("root_http_url_path", "") + "magazine-detail/" + mDetail.getResult().getParent_aid());
        } else if (mDetail.getResult().getType().equals("book")) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.prefs(getApplication()).getString("root_http_url_path", "") + "book-detail/" + mDetail.getResult().getParent_aid());
        } else if (mDetail.getResult().getType().equals("vdo")) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.prefs(getApplication()).getString("root_http_url_path", "") + "vdo-detail/" + mDetail.getResult().getParent_aid());
        }
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        detailAdapter.stopMedia();
    }
}
