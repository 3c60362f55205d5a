/*
 * Takes an ISBN from the launching intent, searches the API for matching records and lists them in
 * a RecyclerView through SearchAdapter. The first page comes from FeedDataAdvanceSearch, which
 * replaces the list. Later pages come from initial and FeedDataLoad, which append to the same
 * list. A tap on a row goes to onViewButtonClick and then FeedDetail, which fetches the record and
 * opens DetailActivity. All three requests store their stream in the responseObservable and
 * subscription fields from BaseActivity, so a new request overwrites the previous subscription.
 * searchList is the one list object the adapter renders, so every change to it is followed by a
 * notify call.
 */
package com.telrivan.vajirvudh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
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

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchListQRcodeActivity extends BaseActivity implements SearchAdapter.OnItemClickListener {

    private RecyclerView recycler_view;
    /**
     * The adapter gets this exact list object in onCreate, so it must be changed in place
     * (clear/addAll/remove) and never reassigned, or the adapter would keep rendering the old
     * list.
     */
    private List<Product.ResultBean> searchList = new ArrayList<>();
    private SearchAdapter adapterSearch;
    private ProgressDialog mLoading;
    private Bundle extras;
    /**
     * Paging offsets are kept as strings because getSearchISBN takes every query value as a
     * String. typeDetail and Parent_aidDetail remember the last tapped row so a timed-out detail
     * request can be retried.
     */
    String language, ISBN_code, Token, mLimit_start, mNo_record, typeDetail, Parent_aidDetail;
    /**
     * Callbacks for runnable are cleared on pause, stop and destroy, and before DetailActivity
     * opens.
     */
    Handler handler = new Handler();
    Runnable runnable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setContentView(R.layout.activity_search_list_qrcode);

        // Token and language fall back to empty strings. language is only compared with "th", to
        // pick the error message in FeedDetail.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.search_scanner);
        txtTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font)));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Tints the back arrow grey with SRC_ATOP, which keeps the icon's alpha shape and replaces
        // its colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapterSearch = new SearchAdapter(SearchListQRcodeActivity.this, searchList);
        recycler_view.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(this);

        // Built once here and reused by every request. Not cancelable, so the user cannot dismiss
        // the spinner while a request is running.
        mLoading = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        extras = getIntent().getExtras();
        if (extras != null) {
            ISBN_code = extras.getString("ISBN");

            // A search runs only for a non-empty ISBN. The first page asks for offset "0", 40
            // records, exact "match" on "isbn" and filter "none_ebook".
            if (!ISBN_code.isEmpty()) {
                mLoading.dismiss();
                FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), Token, ISBN_code, "isbn", "match", "0", "40", "none_ebook", "", "");
            }
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        // Every scroll event hands the layout manager to the adapter, which decides from the
        // visible positions whether more rows are needed.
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
                // As in the other search screens: a full first page of 40 adds the loading row,
                // and initial() asks for the next page 5 seconds later.
                if (searchList.size() >= 40) {
                    mLoading.show();
                    searchList.add(null);
                    adapterSearch.notifyItemInserted(searchList.size() - 1);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            initial();
                        }
                    };
                    handler.postDelayed(runnable, 5000);
                }
            }
        });

    }

    /**
     * Loads the next page. It assumes searchList is not empty, because it removes the last entry
     * before computing the offset. Example: 41 entries become 40 after the removal, so the request
     * asks for start "40" and 40 records, and the results are appended by FeedDataLoad.
     */
    public void initial() {
        Log.e("haint", "Load More 2");

        searchList.remove(searchList.size() - 1);
        // After the removal, size() equals the index the removed entry had, so this notifies
        // exactly that position.
        adapterSearch.notifyItemRemoved(searchList.size());
        mLimit_start = Integer.toString(searchList.size());
        mNo_record = Integer.toString(40);

        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);
        FeedDataLoad("android", MyApplication.findDeviceID(activity), Token, ISBN_code, "isbn", "match", mLimit_start, mNo_record, "none_ebook", "", "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the adapter with setLoaded, as onPause does, each time the activity stops.
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the main-thread callbacks from touching views or starting dialogs
        // after destruction. The other cleanup here runs only when a request was ever made.
        if (subscription != null) {
            subscription.unsubscribe();

            handler.removeCallbacks(runnable);
            adapterSearch.setLoaded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (runnable != null && !searchList.isEmpty() && searchList.get(searchList.size() - 1) == null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    /**
     * Fetches the first page of results and replaces the whole list. It is also what the timeout
     * retry dialog calls. mVersion and departments are accepted but not forwarded. The service
     * takes its values in the order os, user, search_by, search_for, keyword, token, start,
     * no_record, filter.
     */
    public void FeedDataAdvanceSearch(String mOs, String mVersion, String mToken, String keyword, String search_by, String search_for, String start, String no_record, String filter, String departments, String user) {

        showProgressDialog();
        ApiInterface service = ApiClient.getClient(this).create(ApiInterface.class);
        // The request runs on a new background thread, and its results are delivered on the main
        // thread so the callbacks can update the list and show dialogs.
        responseObservable = service.getSearchISBN(mOs,
                user,
                search_by,
                search_for,
                keyword,
                mToken,
                start,
                no_record,
                filter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                hideProgressDialog();

                // A socket timeout offers a retry. Any other failure shows a plain OK message,
                // chosen by whether the device has a network connection at all.
                if (e instanceof SocketTimeoutException) {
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
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                mLoading.dismiss();

                // Only HTTP 200 is parsed. The body arrives as a generic Object, so it is turned
                // back into a JSON tree to read the status field before being mapped to Product.
                if (response.code() == 200) {
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jo = jsonElement.getAsJsonObject();

                    if (jo.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        Product product = gson.fromJson(jsonElement, Product.class);
                        // Clears before adding so a repeated first-page search, for example from
                        // the retry dialog, does not duplicate rows.
                        searchList.clear();
                        searchList.addAll(product.getResult());
                        adapterSearch.notifyDataSetChanged();
                        adapterSearch.setLoaded();

                    } else {
                        // A non-success status empties the list and always ends in a dialog whose
                        // buttons finish this activity.
                        mLoading.dismiss();
                        searchList.clear();
                        adapterSearch.notifyDataSetChanged();
                        ErrorRequest errorRequest = gson.fromJson(jsonElement, ErrorRequest.class);

                        // The length check decides which dialog appears. "9780306406157" (13
                        // characters) gets the request-a-book offer, while "12345" gets the format
                        // warning. Length counts characters, so hyphens or spaces change the
                        // outcome.
                        if (ISBN_code.length() == 10 || ISBN_code.length() == 13) {
                            MaterialDialog.Builder builderDialog = new MaterialDialog.Builder(SearchListQRcodeActivity.this);
                            builderDialog.typeface(MyApplication.font(activity), MyApplication.font(activity));
                            builderDialog.title("Record not found");
                            builderDialog.cancelable(false);
                            builderDialog.content("Do you want to take a photo of this book and request to our library?");
                            builderDialog.positiveText("YES");
                            builderDialog.negativeText("NO");

                            builderDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Passes the scanned ISBN on under the same "ISBN" key this
                                    // activity reads, then finishes so back navigation does not
                                    // return to the empty result list.
                                    Intent intent = new Intent(getApplication(), BookRequestActivity.class);
                                    intent.putExtra("ISBN", ISBN_code);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            builderDialog.onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            });

                            builderDialog.theme(Theme.LIGHT);
                            builderDialog.show();
                        } else {
                            MaterialDialog.Builder builderDialog = new MaterialDialog.Builder(SearchListQRcodeActivity.this);
                            builderDialog.typeface(MyApplication.font(activity), MyApplication.font(activity));
                            builderDialog.title("Incorrect ISBN Format");
                            builderDialog.cancelable(false);
                            builderDialog.content("Your ISBN format may not be correct (10 or 13 digit format). Please try again");
                            builderDialog.positiveText(R.string.app_ok);
                            builderDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            });
                            builderDialog.theme(Theme.LIGHT);
                            builderDialog.show();
                        }

                    }


                } else {
                    // Any non-200 code gets the same connectivity-based message as a transport
                    // error, but with no retry offer.
                    Throwable ex = new Throwable();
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
     * Fetches a further page and appends it to searchList. It shows no progress dialog, and it
     * calls setLoaded only when the page arrives with a success status. An empty page, or a
     * non-success status, produces a toast instead of new rows.
     */
    public void FeedDataLoad(String mOs, String mVersion, String mToken, String keyword, String search_by, String search_for, String start, String no_record, String filter, String departments, String user) {

        ApiInterface service = ApiClient.getClient(this).create(ApiInterface.class);
        responseObservable = service.getSearchISBN(mOs,
                user,
                search_by,
                search_for,
                keyword,
                mToken,
                start,
                no_record,
                filter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();


                if (e instanceof SocketTimeoutException) {
                    // A timeout here still offers the same retry dialog as the first search. That
                    // retry restarts from offset 0 and replaces the list rather than resuming this
                    // page.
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
            public void onNext(Response<Object> response) {


                if (response.code() == 200) {
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jo = jsonElement.getAsJsonObject();

                    if (jo.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {


                        Product product = gson.fromJson(jsonElement, Product.class);

                        // An empty page leaves the list unchanged, so further scrolling can
                        // trigger the same offset again.
                        if (product.getResult().size() > 0) {
                            searchList.addAll(product.getResult());
                            adapterSearch.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                        }

                        mLoading.dismiss();
                        adapterSearch.setLoaded();

                    } else {
                        mLoading.dismiss();
                        Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();

                    }


                } else {
                    mLoading.dismiss();

                    Throwable ex = new Throwable();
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
     * Saves the tapped row's type and parent_aid before the request so showDialogAgainDetail can
     * repeat it with the same values.
     */
    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> resultBeans) {


        typeDetail = resultBeans.get(position).getType();
        Parent_aidDetail = resultBeans.get(position).getParent_aid();

        FeedDetail("android", MyApplication.findDeviceID(activity), Token, resultBeans.get(position).getType(), resultBeans.get(position).getParent_aid());
    }

    /**
     * Fetches one record and opens DetailActivity with it. type and id are final because the
     * observer below reads them after this method returns.
     */
    public void FeedDetail(String mOs, String mVersion, String mToken, final String type, final String id) {
        showProgressDialog();
        ApiInterface service = ApiClient.getClient(this).create(ApiInterface.class);
        responseObservable = service.getDetail(mOs,
                mToken,
                type,
                id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                mLoading.dismiss();


                if (e instanceof SocketTimeoutException) {
                    // Unlike the search methods, a timeout here retries the detail request rather
                    // than the search.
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
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                mLoading.dismiss();

                if (response.code() == 200) {
                    // Uses its own Gson for the tree conversion, but the error branch parses with
                    // the gson field.
                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jo = jsonElement.getAsJsonObject();

                    if (jo.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        // Before leaving for DetailActivity, the pending runnable callbacks are
                        // cleared and the adapter is reset. The whole response travels as a JSON
                        // string under "Detail", with "type", "parent_aid" and a fixed "Position"
                        // of 0.
                        handler.removeCallbacks(runnable);
                        adapterSearch.setLoaded();
                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        intent.putExtra("Detail", jo.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", id);
                        intent.putExtra("Position", 0);
                        startActivity(intent);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonElement, ErrorRequest.class);
                        // The server's error carries both a Thai and a default message. The saved
                        // language preference picks which one is shown.
                        if (language.equals("th")) {
                            showDialog(errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }

                } else {
                    Throwable ex = new Throwable();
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
     * The dialog cannot be dismissed without pressing the button, and that button always restarts
     * the ISBN search from offset 0 with 40 records.
     */
    public void showDialogAgain(String title, String positive) {
        // The built dialog is kept in mDialog from the base class, replacing any dialog stored
        // there earlier.
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), Token, ISBN_code, "isbn", "match", "0", "40", "none_ebook", "", "");
                    }
                })
                .build();
        mDialog.show();
    }

    /**
     * Same non-cancelable retry dialog, but it repeats FeedDetail with the type and parent_aid
     * saved in onViewButtonClick.
     */
    public void showDialogAgainDetail(String title, String positive) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FeedDetail("android", MyApplication.findDeviceID(activity), Token, typeDetail, Parent_aidDetail);
                    }
                })
                .build();
        mDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow just closes this screen, so the user returns to whatever activity
        // started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
