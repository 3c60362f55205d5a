/*
 * Shows a scrolling shelf of product rows for one aid, order, category and type, seeded from a
 * JSON string passed in the fragment arguments and then kept current from the product-list API.
 * categoriesList is the single list shared with CategoriesAdapter. A refresh or retry replaces it
 * with the first 40 rows, while a page load first appends a null row as a loading marker, waits
 * five seconds through handler, removes the marker in initial() and appends the next 40 rows
 * fetched from the current list size. Tapping a row fetches its detail and, on success, opens
 * DetailActivity with the raw JSON. Network calls run on a new thread and report back on the main
 * thread, where each callback sorts failures into a timeout retry dialog, a no-connection message
 * or a server message.
 */
package com.telrivan.vajirvudh.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.CategoriesAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Product;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its adapter's row-click listener, so each row tap comes back to onViewButtonClick with
 * the adapter's list and a position.
 */
public class CategoriesFragment extends Fragment implements CategoriesAdapter.OnItemClickListener {
    private AutofitRecyclerView recyclerView;
    private CategoriesAdapter mDataAdapter;
    /**
     * Owned here and handed by reference to CategoriesAdapter, so every change is made to this
     * list followed by a notify call; a trailing null entry means a page load is in progress.
     * Because it is created with the fragment rather than the view, its rows outlive a rebuilt
     * view.
     */
    private List<Product.ResultBean> categoriesList=new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Request parameters: aid, order, category and type come from the arguments, Token from
     * preferences, and mLimit_start, mNo_record and mShow_option are set before each page load.
     */
    String mJson, mAid, mCategory, mType, mLimit_start, mNo_record, mShow_option, mOrder, Token;
    /**
     * Type and parent aid of the last tapped row, kept so the detail retry dialog can repeat the
     * same request.
     */
    String Parent_aidDetail, typeDetail;

    /**
     * Only the most recently started request is held here, so each new call replaces the previous
     * handle and onDestroy unsubscribes just that one.
     */
    private Subscription subscription;
    private Observable<Response<Object>> responseObservable;

    private ProgressDialog mLoading;

    /**
     * Handler created on the thread that constructs the fragment; runnable is the pending page
     * load, and is what onPause, onStop, onDestroy and a successful detail fetch remove.
     */
    Handler handler = new Handler();
    Runnable runnable;

    private boolean isLoadMore = false;

    String language;
    /**
     * Set to "1" by the first page load and never reset.
     */
    String status_loadmore ="0";

    public MaterialDialog mDialog;

    public CategoriesFragment() {
    }

    /**
     * Packs the five values under the keys that onCreate reads back; onCreate calls getArguments()
     * without a null check, so instances should be made here rather than with the bare
     * constructor.
     */
    public static CategoriesFragment newInstance(String mJson, String mAid, String mOrder, String mCategory, String mType) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putString("json", mJson);
        args.putString("aid", mAid);
        args.putString("order", mOrder);
        args.putString("category", mCategory);
        args.putString("type", mType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing false stops the swipe spinner; the list-request callbacks call this before handling
     * a result.
     */
    private void onRefreshCompleted(boolean status){
        mSwipeRefreshLayout.setRefreshing(status);
    }

    /**
     * Refresh request that replaces the whole list with the returned rows; callers pass offset "0"
     * and count "40".
     */
    public void FeedData(String mPlatForm, String mDevice_id, String Token, String mAid, String mOrder, String mCategory, String mType, String mLimit_start, String mNo_record, String mShow_option) {

        // The request is subscribed on a fresh thread and its callbacks are delivered on the main
        // thread, which the dialog, toast and adapter calls in the observer need.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getProductList(mPlatForm, Token, mAid, mOrder, mCategory, mType, mLimit_start, mNo_record, mShow_option)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        Observer<Response<Object>> dosum = new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) { mLoading.dismiss();
                onRefreshCompleted(false);
                // A socket timeout offers a retry that reruns a first-page refresh; otherwise the
                // message depends on whether the device currently has a connection at all.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(),
                            getString(R.string.app_internet_your),  getString(R.string.app_ok));

                } else {
                    ProgressDialogBase.showDialog(getActivity(),
                            getString(R.string.app_internet_server),  getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only status 200 is parsed; any other code, including other 2xx codes, falls to
                // the connection or server message below.
                if (response.code() == 200) {
                    Gson gson = new Gson();

                    Object body = response.body();

                    // The body arrives as a generic Object, so it is turned back into a JSON tree
                    // to read the status field whose key is a string resource; a body that is not
                    // a JSON object, or lacks that field, throws here.
                    JsonObject jsonObject = gson.toJsonTree(body).getAsJsonObject();
                    String result = jsonObject.get(getString(R.string.check_status)).getAsString();

                    if (result.equals(getString(R.string.check_success))) {

                        Product product = gson.fromJson(jsonObject, Product.class);

                        // Clearing and refilling in place keeps the same list object the adapter
                        // holds, which assigning a new list would not.
                        categoriesList.clear();
                        categoriesList.addAll(product.getResult());

                        mDataAdapter.notifyDataSetChanged();
                        mDataAdapter.setLoaded();

                    } else {
                        ErrorRequest orderDate = gson.fromJson(jsonObject, ErrorRequest.class);
                        // Any language value other than "th", including the empty default from
                        // preferences, shows the non-Thai message.
                        if (language.equals("th")){
                            ProgressDialogBase.showDialog(getActivity(),  orderDate.getMsg_th(),  getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(getActivity(),  orderDate.getMsg(),  getString(R.string.app_ok));
                        }
                    }
                } else {
                    mLoading.dismiss();

                    Throwable t = new Throwable();

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),  getString(R.string.app_internet_your),  getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),  getString(R.string.app_internet_server),  getString(R.string.app_ok));
                    }
                }
            }
        };
        subscription = responseObservable.subscribe(dosum);
    }

    /**
     * Page-load request: same call and error handling as FeedData, but a success appends the rows
     * after the existing ones instead of replacing them. initial() has already removed the null
     * loading row, so new rows follow real data only.
     */
    public void FeedDataLoad(String mPlatForm, String mDevice_id, String Token, String mAid, String mOrder, String mCategory, String mType, String mLimit_start, String mNo_record, String mShow_option) {

        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getProductList(mPlatForm, Token, mAid, mOrder, mCategory, mType, mLimit_start, mNo_record, mShow_option)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        Observer<Response<Object>> dosum = new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();

                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    // The retry button of this dialog reruns FeedData from offset 0, so after a
                    // timed-out page load the list is rebuilt from its first 40 rows instead of
                    // repeating the page.
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(),
                            getString(R.string.app_internet_your),  getString(R.string.app_ok));

                } else {
                    ProgressDialogBase.showDialog(getActivity(),
                            getString(R.string.app_internet_server),  getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();

                    Object body = response.body();

                    JsonObject jsonObject = gson.toJsonTree(body).getAsJsonObject();
                    String result = jsonObject.get(getString(R.string.check_status)).getAsString();

                    if (result.equals(getString(R.string.check_success))) {

                        Product product = gson.fromJson(jsonObject, Product.class);

                        // An empty page adds nothing and skips the redraw, but still dismisses the
                        // spinner and calls setLoaded.
                        if (product.getResult().size() > 0) {
                            categoriesList.addAll(product.getResult());
                            mDataAdapter.notifyDataSetChanged();
                        }

                        mLoading.dismiss();
                        mDataAdapter.setLoaded();
                    } else {
                        // A non-success status on a page load is treated as the end of the data
                        // and shown as a toast instead of the server message.
                        mLoading.dismiss();
                        Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mLoading.dismiss();
                    // Without a connection the first message is shown; with one, the inner branch
                    // logs the status code before choosing a message.
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),  getString(R.string.app_internet_your),  getString(R.string.app_ok));
                    } else {
                        mLoading.dismiss();

                        Throwable t = new Throwable();

                        Log.e("Test"," Load More Response Error "+response.code());

                        // This second connection test only differs from the outer one if
                        // connectivity drops between the two calls, in which case the retry dialog
                        // appears instead of the server message.
                        if (!MyApplication.isInternetAvailable(getActivity())){
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        }else {
                            ProgressDialogBase.showDialog(getActivity(),  getString(R.string.app_internet_server),  getString(R.string.app_ok));
                        }

                    }
                }
            }
        };
        subscription = responseObservable.subscribe(dosum);
    }

    /**
     * Fetches the detail for one row's type and parent aid behind the shared progress dialog, and
     * on success opens DetailActivity with it.
     */
    public void FeedDetail(String mPlatForm, String mDevice_id, String Token, String mType_aid, String mParent_aid) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getDetail(mPlatForm, Token, mType_aid, mParent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        Observer<Response<Object>> dosum = new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The progress dialog shown at the start is hidden before any message, on both the
                // error and the response path.
                ProgressDialogBase.hideProgressDialog();

                if (e instanceof SocketTimeoutException) {
                    // Its retry button repeats this detail request with the saved type and parent
                    // aid of the tapped row.
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(),
                            getString(R.string.app_internet_your),  getString(R.string.app_ok));

                } else {
                    ProgressDialogBase.showDialog(getActivity(),
                            getString(R.string.app_internet_server),  getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    Gson gson = new Gson();

                    Object body = response.body();

                    JsonObject jsonObject = gson.toJsonTree(body).getAsJsonObject();
                    String result = jsonObject.get(getString(R.string.check_status)).getAsString();

                    if (result.equals(getString(R.string.check_success))) {

                        // Stop Runnable Handler
                        handler.removeCallbacks(runnable);
                        mDataAdapter.setLoaded();

                        // The detail screen gets the entire response as a JSON string plus the
                        // request's type and parent aid, with position fixed at 0.
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", mType_aid);
                        intent.putExtra("parent_aid", mParent_aid);
                        intent.putExtra("Position", 0);
                        startActivity(intent);
                    } else {
                        ErrorRequest orderDate = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")){
                            ProgressDialogBase.showDialog(getActivity(),  orderDate.getMsg_th(),  getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(getActivity(),  orderDate.getMsg(),  getString(R.string.app_ok));
                        }
                    }
                } else {
                    Throwable t = new Throwable();

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),  getString(R.string.app_internet_your),  getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),  getString(R.string.app_internet_server),  getString(R.string.app_ok));
                    }
                }
            }
        };
        subscription = responseObservable.subscribe(dosum);
    }

    /**
     * Seeds the list from the JSON string in the arguments, synchronously on the calling thread
     * since no scheduler is given. An empty string leaves the list untouched, and so does a status
     * other than success; this path shows no spinner and does not call setLoaded.
     */
    public void doSomething() {
        Observable.just(mJson).subscribe(
                new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(),
                                    getString(R.string.app_internet_your),  getString(R.string.app_ok));

                        } else {
                            ProgressDialogBase.showDialog(getActivity(),
                                    getString(R.string.app_internet_server),  getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // The empty-string check lets a fragment built without initial data start
                        // with an empty shelf until a refresh.
                        if (!s.equals("")) {
                            Gson gson = new Gson();
                            JsonParser jsonParser = new JsonParser();
                            // JSON that does not parse to an object, or lacks the status field,
                            // throws inside onNext; RxJava routes that to onError, which then
                            // shows the connection or server message.
                            JsonObject jsonObject = (JsonObject) jsonParser.parse(s);
                            String result = jsonObject.get(getString(R.string.check_status)).getAsString();

                            if (result.equals(getString(R.string.check_success))) {
                                Product product = gson.fromJson(jsonObject, Product.class);

                                categoriesList.clear();
                                categoriesList.addAll(product.getResult());

                                mDataAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Runs five seconds after onLoadMore and relies on the null marker being last. It is removed
     * first and its index equals the new size: with 40 rows plus the marker, size drops from 41 to
     * 40 and position 40 is reported removed. The new size then becomes the offset, so the request
     * asks for rows from 40 onward, 40 at a time.
     */
    public void initial() {
        Log.e("haint", "Load More 2");
        categoriesList.remove(categoriesList.size() - 1);
        mDataAdapter.notifyItemRemoved(categoriesList.size());

        //Load Data from ArrayList
        mLimit_start = Integer.toString(categoriesList.size());
        mNo_record = Integer.toString(40);

        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);

        // Aids "1", "2" and "8" get "none_ebook", and all other aids get "ebook".
        if (mAid.equals("1") || mAid.equals("2") || mAid.equals("8")){
            mShow_option = "none_ebook";
        } else {
            mShow_option = "ebook";
        }

        FeedDataLoad("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, mLimit_start, mNo_record, mShow_option);
    }

    /**
     * Token and language are read from the stored preferences before super.onCreate; missing keys
     * give empty strings, which the API receives as an empty token and which select non-Thai error
     * messages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MySharedPreferences mPrefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token=mPrefs.getString("token", "");
        language=mPrefs.getString("language", "");

        super.onCreate(savedInstanceState);
        mJson = getArguments().getString("json");
        mAid = getArguments().getString("aid");
        mOrder = getArguments().getString("order");
        mCategory = getArguments().getString("category");
        mType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shelf, container, false);
        recyclerView = (AutofitRecyclerView) v.findViewById(R.id.recycler);

        final MarginDecoration decoration = new MarginDecoration(getActivity());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        // The adapter gets this fragment's list by reference along with order and aid.
        mDataAdapter = new CategoriesAdapter(getActivity(), categoriesList, mOrder, mAid);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        // A non-cancelable spinner shown when a page load starts; the page-load and list callbacks
        // dismiss it.
        mLoading = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        // The cast needs the recycler's layout manager to be a LinearLayoutManager or one of its
        // subclasses, or a ClassCastException ends view creation.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event hands the layout manager to the adapter, which also holds the
                // load-more listener registered below.
                mDataAdapter.scrollFunction(linearLayoutManager);
            }
        });

        mDataAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging only starts once at least 20 rows are shown, so a short first result such
                // as 15 rows never asks for more; the count includes a null marker if one is
                // already present.
                if (categoriesList.size() >= 20) {
                    status_loadmore = "1";
                    Log.e("haint", "Load More");
                    mLoading.show();

                    // Show Loading Progress
                    categoriesList.add(null);

                    // The null row is added first, then the adapter is told of an insert at the
                    // last index, where that row now sits.
                    mDataAdapter.notifyItemInserted(categoriesList.size() - 1);

                    runnable = new Runnable() {
                        public void run() {
                            initial();
                        }
                    };
                    // The page request starts only after a five-second delay; until then onPause,
                    // onStop, onDestroy or opening a detail can cancel it by removing this
                    // runnable.
                    handler.postDelayed(runnable, 5000);
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Pull-to-refresh reloads the first 40 rows, using the same aid rule for
                        // the show option as initial().
                        if (mAid.equals("1") || mAid.equals("2") || mAid.equals("8")){
                            mShow_option = "none_ebook";
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                        }else {
                            mShow_option = "ebook";
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                        }
                    }
                }
        );

        // Only before the first page load is the list seeded from the JSON argument, so recreating
        // the view later does not overwrite paged rows with that snapshot.
        if(status_loadmore.equals("0")){
            doSomething();
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the last request keeps its callbacks from reaching the fragment after
        // destruction; the pending page load is removed and setLoaded called only when a request
        // was ever started.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            mDataAdapter.setLoaded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops a waiting page load, but the null marker stays in the list,
        // which is what onResume checks.
        mDataAdapter.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page load that onPause or onStop cancelled while its loading row was shown starts
        // again.
        if (!categoriesList.isEmpty() && categoriesList.get(categoriesList.size() - 1) == null) {
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the onPause cancellation; removing a runnable that is not queued has no effect.
        mDataAdapter.setLoaded();
        handler.removeCallbacks(runnable);
    }

    /**
     * Uses the list passed by the adapter rather than the field; the tapped row's type and parent
     * aid are saved first so a timed-out detail request can be retried.
     */
    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> categoriesList) {
        typeDetail = categoriesList.get(position).getType();
        Parent_aidDetail = categoriesList.get(position).getParent_aid();

        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, categoriesList.get(position).getType(), categoriesList.get(position).getParent_aid());
    }

    /**
     * Retry dialog for list requests; it cannot be dismissed without pressing the button, and the
     * button restarts from the first page whichever list request failed.
     */
    public void showDialogAgain(String title, String button) {
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name).content(title).cancelable(false)
                .positiveText(button).theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mAid.equals("1") || mAid.equals("2") || mAid.equals("8")){
                            mShow_option = "none_ebook";
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                        }else {
                            mShow_option = "ebook";
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                        }
                    }
                })
                .build();

        mDialog.show();
    }

    /**
     * Retry dialog for the detail request, likewise non-cancelable; each press sends one more
     * detail request with its own progress dialog and, on another timeout, a new dialog.
     */
    public void showDialogAgainDetail(String title, String button) {
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name).content(title).cancelable(false)
                .positiveText(button).theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, typeDetail, Parent_aidDetail);
                    }
                })
                .build();

        mDialog.show();
    }

}
