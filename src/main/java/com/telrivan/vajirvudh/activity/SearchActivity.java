/*
 * Runs a book search screen whose results fill searchList, the list shared with SearchAdapter.
 * onSearchConfirmed sends the first request through FeedData, which replaces the list with the
 * results. Scroll events pass the layout manager to the adapter, which is given a load-more
 * listener; that listener appends a null loading row and schedules initial on handler five seconds
 * later. initial removes that row and calls FeedDataLoad, which appends the next page. Tapping a
 * row's view button calls FeedDetail, which opens DetailActivity with the raw response JSON.
 * Timeouts open retry dialogs that resend the request from saved fields, and the lifecycle methods
 * cancel or repost the pending runnable.
 */
package com.telrivan.vajirvudh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.SearchAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Product;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity implements SearchAdapter.OnItemClickListener, MaterialSearchBar.OnSearchActionListener {
    private RecyclerView recycler_view;
    private MaterialSearchBar searchBar;
    private SearchAdapter adapterSearch;
    private ProgressDialog mLoading;
    /**
     * The adapter gets this same list object in onCreate, so it is only cleared and filled in
     * place, never replaced. A trailing null entry marks a page load in progress.
     */
    private List<Product.ResultBean> searchList = new ArrayList<>();
    /**
     * typeDetail and Parent_aidDetail keep the last tapped row's values so showDialogAgainDetail
     * can resend that detail request after a timeout.
     */
    String Token,typeDetail,Parent_aidDetail;
    /**
     * Raw search text, null until the first search. Page loads and retries read it again and turn
     * spaces into commas.
     */
    String mKeyword;
    private Spinner mThaiSpinner;
    private ArrayList<String> mThaiClub = new ArrayList<>();
    /**
     * Offset and page size of the last page request, kept as strings for the retry dialog; with 40
     * rows loaded, initial sets them to "40" and "40".
     */
    String  mLimit_start, mNo_record;
    /**
     * Sent as the type argument of the first search; the spinner listener sets it.
     */
    private String show_option;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Chooses what the timeout retry repeats: true resends the page load, false resends the first
     * search. Only the timeout branches set it.
     */
    private boolean isLoadMore = false;
    /**
     * Runs runnable on the thread that created the activity; onPause, onStop, onDestroy and a
     * successful detail load remove it.
     */
    Handler handler =new Handler();
    Runnable runnable;
    /**
     * Fills the spinner labels. Only onCreate calls it, and a second call would add the entries
     * again.
     */
    private void createThaiClubData() {
        mThaiClub.add("Book");
        mThaiClub.add("E-book");
    }
    /**
     * Loads the first page: it shows the base progress dialog, runs getSearch on a new thread and
     * handles the result on the main thread.
     */
    public void FeedData(String Platform, String DEVICE, String Token, String Keyword, String fields, String searchtype, String Limit_start, String no_record, String type) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getSearch(Platform, Token, Keyword, fields, searchtype, Limit_start, no_record, type).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                hideProgressDialog();
                // A timeout clears isLoadMore, so the retry button resends this first search
                // rather than a page load.
                if (e instanceof SocketTimeoutException) {
                    isLoadMore = false;
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    // Other errors show a "no internet" message when the device is offline,
                    // otherwise a server message.
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
            @Override
            public void onNext(Response<Object> object) {
                hideProgressDialog();
                // Only HTTP 200 bodies are parsed. The body becomes a JSON tree, and its status
                // field is compared with the check_success string.
                if (object.code() == 200) {
                    JsonElement jsonElement = gson.toJsonTree(object.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        Product ResultCheck = gson.fromJson(jsonObject, Product.class);
                        // Clearing before addAll makes a new search drop earlier pages and any
                        // leftover null loading row.
                        searchList.clear();
                        searchList.addAll(ResultCheck.getResult());
                        adapterSearch.notifyDataSetChanged();
                        //tell adapter to stop progress
                        adapterSearch.setLoaded();
                    } else {
                        // A non-success status empties the list and shows the server's msg from
                        // ErrorRequest.
                        mLoading.dismiss();
                        searchList.clear();
                        adapterSearch.notifyDataSetChanged();
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    // Non-200 codes get the same offline or server message as a failed request.
                    mLoading.dismiss();
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }
    /**
     * Appends the next page. It does not call showProgressDialog, because its callers, onLoadMore
     * and the retry dialog, have already shown mLoading.
     */
    public void FeedDataLoad(String Platform, String DEVICE, String Token, String Keyword, String fields, String searchtype, String Limit_start, String no_record, String type) {
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getSearch(Platform, Token, Keyword, fields, searchtype, Limit_start, no_record, type).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                if (e instanceof SocketTimeoutException) {
                    // A timeout sets isLoadMore so the retry reloads from the same mLimit_start
                    // and mNo_record.
                    isLoadMore = true;
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
            @Override
            public void onNext(Response<Object> object) {
                if (object.code() == 200) {
                    JsonElement jsonElement = gson.toJsonTree(object.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        Product ResultCheck = gson.fromJson(jsonObject, Product.class);
                        // An empty page leaves the list unchanged and shows a toast. Both paths
                        // then dismiss mLoading and call setLoaded.
                        int size = ResultCheck.getResult().size();
                        if (size > 0) {
                            searchList.addAll(ResultCheck.getResult());
                            adapterSearch.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                        }
                        mLoading.dismiss();
                        //tell adapter to stop progress
                        adapterSearch.setLoaded();
                    } else {
                        // A non-success status on a later page is treated as the end of the data.
                        mLoading.dismiss();
                        Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();

                    }
                } else {
                    mLoading.dismiss();
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }
    /**
     * Fetches one item's detail by type and parent_aid and, on success, opens DetailActivity. The
     * parameters are final so the observer can put them in the intent.
     */
    public void FeedDetail(String Platform, String DEVICE, String Token, final String type, final String parent_aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getDetail(Platform, Token, type, parent_aid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    // A timeout offers a retry through showDialogAgainDetail, which reads
                    // typeDetail and Parent_aidDetail.
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
            @Override
            public void onNext(Response<Object> object) {
                hideProgressDialog();
                if (object.code() == 200) {
                    // A new local Gson is used here for both the tree conversion and the
                    // ErrorRequest parse.
                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(object.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        // Success cancels any scheduled page load and calls setLoaded before
                        // leaving, so initial does not fire while DetailActivity is on top.
                        handler.removeCallbacks(runnable);
                        adapterSearch.setLoaded();
                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        // The whole response JSON goes as the "Detail" string extra, together with
                        // type, parent_aid and a Position of 0.
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", parent_aid);
                        intent.putExtra("Position", 0);
                        startActivity(intent);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));

                    }
                } else {
                    Throwable error = new Throwable();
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
     * Runs five seconds after onLoadMore. Precondition: the list ends with the null row, since
     * remove(size-1) on an empty list throws.
     */
    public void initial(){
        Log.e("searchlog","Load More 2");
        // drop the null placeholder row added for the loading indicator
        searchList.remove(searchList.size()-1);
        // After the removal, the size equals the removed index; 40 rows plus null is 41, so
        // removing leaves 40 and position 40 is notified.
        adapterSearch.notifyItemRemoved(searchList.size());
        // The current row count becomes the next offset, so a 40-row list asks for rows from 40
        // with a page size of 40.
        mLimit_start =Integer.toString(searchList.size());
        mNo_record =Integer.toString(40);
        Log.e("mLimit_start",mLimit_start);
        Log.e("mNo_record",mNo_record);
        // Page loads send the fields "all" and the type "ebook". The first search sends
        // "all,title,author,publisher" and show_option instead.
        FeedDataLoad("android", MyApplication.findDeviceID(activity), Token, mKeyword.toString().replace(" ", ",")
                , "all", "match", mLimit_start, mNo_record, "ebook");
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // Only button code 2 finishes the activity; the listener ignores every other code.
        if (buttonCode == 2) {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_search);
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        // The token comes from the "my_user_prefs" store. If it is missing, an empty string is
        // sent with every request.
        Token = sharedPreferences.getString("token", "");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and this activity share searchList, so every change here is followed by a
        // notify call.
        adapterSearch = new SearchAdapter(this,searchList);
        recycler_view.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(this);
        searchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
        searchBar.setOnSearchActionListener(this);
        searchBar.setText("");
        searchBar.setCardViewElevation(10);
        searchBar.enableSearch();
        // A non-cancelable spinner kept apart from the base progress dialog and used for page
        // loads and their retries.
        mLoading=new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));
        mThaiSpinner = (Spinner)findViewById(R.id.thai_club);
        createThaiClubData();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, mThaiClub);
        mThaiSpinner.setAdapter(adapter);
        mThaiSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Colors the spinner's shown item white. Whichever item is chosen, show_option
                    // becomes "ebook".
                    View firstView = arg0.getChildAt(0);
                    ((TextView)firstView).setTextColor(0xffffffff);
                    show_option="ebook";
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The layout manager is read once here and passed to the adapter on every scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapterSearch.scrollFunction(linearLayoutManager);
            }
        });
        adapterSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("searchlog", "Load More");
                // Paging starts only when the list holds at least 40 rows, one full first page; a
                // search returning 25 rows never loads more.
                if (searchList.size() >= 40) {
                    mLoading.show();
                    // null entry shows the loading row at the end of the list
                    searchList.add(null);
                    adapterSearch.notifyItemInserted(searchList.size() - 1);
                    runnable = new Runnable() {

                        public void run() {
                            initial();
                        }
                    };
                    // The five-second delay is kept in the runnable field, which the lifecycle
                    // methods remove and onResume posts again.
                    handler.postDelayed(runnable,5000);

                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription stays null until a request has been made, and the runnable is removed only
        // inside this check.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            adapterSearch.setLoaded();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The null row and spinner stay visible here; onResume checks for them to restart the
        // load.
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }
    @Override
    public void onSearchConfirmed(CharSequence text) {
        // Dismisses any leftover page spinner. A search for "thai history" is sent as
        // "thai,history" with offset "0" and size "40".
        mLoading.dismiss();
        mKeyword = text.toString();
        FeedData("android", MyApplication.findDeviceID(activity), Token, text.toString().replace(" ", ",")
                , "all,title,author,publisher", "match", "0", "40", show_option);
    }
    @Override
    public void onSearchStateChanged(boolean enabled) {}
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // A page load cancelled by onPause or onStop runs again, since its loading row and spinner
        // are still shown.
        if (runnable != null && !searchList.isEmpty() && searchList.get(searchList.size() - 1) == null) {
            // post runs initial on the next pass of the main loop, without waiting another five
            // seconds.
            handler.post(runnable);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }
    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> results) {
        // Stores the tapped row's type and parent_aid so a detail timeout can resend the same
        // request.
        typeDetail=results.get(position).getType();
        Parent_aidDetail=results.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(activity), Token, results.get(position).getType(), results.get(position).getParent_aid());
    }
    /**
     * Shows a one-button dialog that cannot be dismissed, so the user's only way out is to retry
     * the timed-out search request.
     */
    public void showDialogAgain(String detail,String ok) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity),MyApplication.font(activity))
                .title(R.string.app_name)
                .content(detail)
                .cancelable(false)
                .positiveText(ok)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The retry repeats the request that timed out: a page load resumes at its
                        // offset, and a first search keeps its fields and option.
                        if (isLoadMore) {
                            // mLoading is shown again because FeedDataLoad does not show progress
                            // itself.
                            mLoading.show();
                            FeedDataLoad("android", MyApplication.findDeviceID(activity), Token, mKeyword.toString().replace(" ", ",")
                                    , "all", "match", mLimit_start, mNo_record, "ebook");
                        } else {
                            // The first search is retried from offset 0 with 40 rows, the same
                            // fields and the current show_option.
                            FeedData("android", MyApplication.findDeviceID(activity), Token, mKeyword.toString().replace(" ", ",")
                                    , "all,title,author,publisher", "match", 0 + "", "40", show_option);
                        }
                    }
                })
                .build();
        mDialog.show();
    }
    /**
     * Same dialog as showDialogAgain, but the button resends FeedDetail with the saved typeDetail
     * and Parent_aidDetail.
     */
    public void showDialogAgainDetail(String detail,String ok) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity),MyApplication.font(activity))
                .title(R.string.app_name)
                .content(detail)
                .cancelable(false)
                .positiveText(ok)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDetail("android", MyApplication.findDeviceID(activity), Token, typeDetail,Parent_aidDetail);
                    }
                })
                .build();
        mDialog.show();
    }

}
