/*
 * Shows a list of product entries in a RecyclerView, first filled from a JSON string passed in as
 * an argument and then reloaded or extended through Retrofit requests run with RxJava. newInstance
 * stores the query parameters in the arguments Bundle. onCreate copies them, plus the stored token
 * and language, into fields. onCreateView wires the adapter, swipe refresh and the load-more
 * callback, then parses the initial JSON. Refresh and timeout retries replace the list from offset
 * 0 with 40 records, while load-more appends a null placeholder, waits five seconds and then
 * requests the next page starting at the current list size. Tapping an item fetches its detail and
 * opens DetailActivity; each network request stores its Subscription in one shared field that
 * onDestroy unsubscribes.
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
import com.telrivan.vajirvudh.adapter.CategoriesVdoAdapter;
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

public class CategoriesVdoFragment extends Fragment implements CategoriesVdoAdapter.OnItemClickListener {
    /**
     * Keys for the arguments Bundle; newInstance writes them and onCreate reads them back, so both
     * sides must use these same constants.
     */
    private static final String ARG_JSON = "json";
    private static final String ARG_AID = "aid";
    private static final String ARG_ORDER = "order";
    private static final String ARG_CATEGORY = "category";
    private static final String ARG_TYPE = "type";

    private AutofitRecyclerView recyclerView;
    private CategoriesVdoAdapter mDataAdapter;
    /**
     * Only ever changed in place (clear, addAll, add, remove) and then announced to the adapter,
     * which was handed this same list when it was constructed.
     */
    private List<Product.ResultBean> categoriesList = new ArrayList<>();
    public MaterialDialog mDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Non-cancelable spinner shown when a load-more starts; every onNext and onError path in
     * FeedDataLoad dismisses it.
     */
    private ProgressDialog mLoading;

    /**
     * Delayed load-more task posted on handler; onDestroy removes any pending post so initial
     * cannot run after the fragment is destroyed.
     */
    Runnable runnable;
    Handler handler;
    String mJson, mAid, mOrder, mCategory, mType;
    private boolean isLoadMore = false;
    /**
     * Paging values kept as strings because the request takes strings; initial sets them before
     * each load-more call.
     */
    String mNo_record;
    String mLimit_start;
    /**
     * "0" until the first load-more begins, then "1"; onCreateView parses the argument JSON only
     * while it is "0", so a recreated view does not overwrite pages already appended.
     */
    String status_loadmore;

    private OnLoadMoreListener mOnLoadMoreListener;

    //Stuff for store user data from shared preferences
    String Token, language;
    /**
     * Type and parent aid of the last tapped item, kept so showDialogAgainDetail can repeat the
     * same detail request.
     */
    String typeDetail, Parent_aidDetail;

    /**
     * Holds the most recent request's subscription; FeedData, FeedDataLoad and FeedDetail each
     * overwrite it.
     */
    private Subscription subscription;
    private Observable<Response<Object>> responseObservable;

    /**
     * Builds the fragment with all five strings in its arguments; onCreate reads getArguments()
     * without a null check, so the fragment needs arguments set this way.
     */
    public static CategoriesVdoFragment newInstance(String json, String aid, String order, String category, String type) {
        CategoriesVdoFragment fragment = new CategoriesVdoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        args.putString(ARG_AID, aid);
        args.putString(ARG_ORDER, order);
        args.putString(ARG_CATEGORY, category);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public CategoriesVdoFragment() {
        // Handler() binds to the Looper of the thread constructing the fragment, so the delayed
        // load-more runnable runs on that thread.
        handler = new Handler();
        status_loadmore = "0";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set shared preference to get user data
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        // Both preferences default to an empty string, so later calls such as
        // language.equals("th") never see null; any language other than "th" falls to the default
        // message.
        Token = sharedPreferences.getString("token", "");
        language = sharedPreferences.getString("language", "");

        // Copies the arguments written by newInstance; any key that was stored as null comes back
        // as null here.
        mJson = getArguments().getString(ARG_JSON);
        mAid = getArguments().getString(ARG_AID);
        mOrder = getArguments().getString(ARG_ORDER);
        mCategory = getArguments().getString(ARG_CATEGORY);
        mType = getArguments().getString(ARG_TYPE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf, container, false);
        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // The layout manager fetched below must be a LinearLayoutManager, or the cast on the next
        // statement throws ClassCastException.
        recyclerView.setHasFixedSize(true);
        mDataAdapter = new CategoriesVdoAdapter(getActivity(), categoriesList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mLoading = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event hands the layout manager to the adapter's scrollFunction; the
                // onLoadMore callback below is registered on the same adapter.
                mDataAdapter.scrollFunction(linearLayoutManager);
            }
        });

        mDataAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null as a placeholder item while the next page loads
                if (categoriesList.size() >= 20) {
                    // Runs only once the list holds at least 20 entries, such as the 40 a refresh
                    // requests; with 19 or fewer, no spinner is shown and nothing is requested.
                    status_loadmore = "1";
                    Log.e("pager", "Load More");
                    mLoading.show();
                    // The null goes at the end, so with 40 items it sits at index 40 and
                    // notifyItemInserted gets 41 - 1 = 40.
                    categoriesList.add(null);
                    mDataAdapter.notifyItemInserted(categoriesList.size() - 1);

                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            initial();
                        }
                    };
                    // initial runs five seconds later on handler's thread and removes this
                    // placeholder before requesting the next page.
                    handler.postDelayed(runnable, 5000);
                }
            }
        });

        //Swipe refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from offset "0" with 40 records, replacing the list; the device id
                // argument is accepted by FeedData but not passed to getProductList.
                FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", "ebook");
            }
        });

        if (status_loadmore.equals("0")) {
            // doSomething parses mJson synchronously, so the list is filled before the view is
            // returned.
            doSomething();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the load-more
        // runnable.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null)
            subscription.unsubscribe();
    }

    //stuff for refresh and feed again
    private void onRefreshCompleted(boolean b) {
        // Called with false from the request callbacks to stop the swipe-refresh indicator whether
        // the request succeeded or failed.
        mSwipeRefreshLayout.setRefreshing(b);
    }

    /**
     * The request runs on a new thread, and results are delivered on the main thread, so the
     * callbacks can change the list, the adapter and dialogs directly.
     */
    public void FeedData(String mOs, String mDevice, String mToken, String mCat_aid, String mOrder, String mCategory, String mType, String mLimit_start, String mNo_record, String mBook_type) {

        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getProductList(mOs, mToken, mCat_aid, mOrder, mCategory, mType, mLimit_start, mNo_record, mBook_type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The indicator is stopped first. A timeout then offers a retry that reloads from
                // offset 0, and other errors pick their message by checking whether the device is
                // online.
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    //Dialog Connection Timeout
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    //Dialog No Internet Access
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only HTTP 200 is parsed; any other code goes to the connectivity message branch
                // below.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The untyped body is turned back into a JSON tree, which must be an object
                    // carrying the status key named by R.string.check_status for the next check to
                    // succeed.
                    JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();

                    if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(object, Product.class);
                        // A successful reload replaces rather than appends, so the list holds
                        // exactly the returned page.
                        categoriesList.clear();
                        categoriesList.addAll(product.getResult());
                        mDataAdapter.notifyDataSetChanged();
                        mDataAdapter.setLoaded();
                    } else {
                        ErrorRequest mError = gson.fromJson(object, ErrorRequest.class);
                        // Server errors carry two messages; "th" selects the Thai one and every
                        // other language, including the empty default, gets msg.
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), mError.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), mError.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    // Also closes the load-more spinner in case one is showing when a non-200
                    // reply arrives.
                    mLoading.dismiss();
                    Throwable ex = new Throwable();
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
     * Same request as FeedData, but the result is appended to the list for paging; initial calls
     * it with the offset set to the current list size.
     */
    public void FeedDataLoad(String mOs, String mDevice, String mToken, String mCat_aid, String mOrder, String mCategory, String mType, String mLimit_start, String mNo_record, String mBook_type) {

        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getProductList(mOs, mToken, mCat_aid, mOrder, mCategory, mType, mLimit_start, mNo_record, mBook_type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Closes the load-more spinner before any dialog, so a failure during paging does
                // not leave it on screen.
                mLoading.dismiss();
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    //Dialog Connection Timeout
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    //Dialog No Internet Access
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();

                    if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(object, Product.class);
                        // An empty page appends nothing, but the spinner is still closed and
                        // setLoaded still called, so the list keeps its size.
                        if (product.getResult().size() > 0){
                            categoriesList.addAll(product.getResult());
                            mDataAdapter.notifyDataSetChanged();
                        }
                        mLoading.dismiss();
                        mDataAdapter.setLoaded();
                    } else {
                        mLoading.dismiss();
                        // A non-success status while paging is reported only with a toast, and the
                        // existing entries stay in place.
                        Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // When there is no internet, this branch hides mLoading and shows a dialog.
                    // That spinner is not cancelable.
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        mLoading.dismiss();
                        mDataAdapter.setLoaded();
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        mLoading.dismiss();
                        Throwable ex = new Throwable();
                        // Logs the HTTP code of the failed page request under the "Test" tag.
                        Log.e("Test"," Load More Response Error "+String.valueOf(response.code()));
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows ProgressDialogBase's progress dialog, which is hidden first in both onNext and
     * onError. type and mAid are final because the callback puts them into the Intent.
     */
    public void FeedDetail(String mOs, String mDevice, String mToken, final String type, final String mAid) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getDetail(mOs, mToken, type, mAid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                // A timeout offers showDialogAgainDetail, which repeats this request with the
                // stored typeDetail and Parent_aidDetail.
                if (e instanceof SocketTimeoutException) {
                    //Dialog Connection Timeout
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    //Dialog No Internet Access
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();

                    if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent i = new Intent(getActivity(), DetailActivity.class);
                        // The whole response object is passed as a JSON string under "Detail",
                        // with the requested type and parent aid and a starting Position of 0.
                        i.putExtra("Detail", object.toString());
                        i.putExtra("type", type);
                        i.putExtra("parent_aid", mAid);
                        i.putExtra("Position", 0);
                        startActivity(i);
                    } else {
                        ErrorRequest mError = gson.fromJson(object, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), mError.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), mError.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    // Non-200 replies on the detail request show only the connectivity or server
                    // message; nothing is started.
                    Throwable ex = new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    public void doSomething() {
        // Observable.just with no schedulers delivers mJson synchronously on the calling thread,
        // which is the UI thread when onCreateView calls this.
        Observable<String> feedApi = Observable.just(mJson);
        feedApi.subscribe(new Observer<String>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();

                if (e instanceof SocketTimeoutException) {
                    //Dialog Connection Timeout
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    //Dialog No Internet Access
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(String s) {
                // An empty string is skipped, leaving the list as it was.
                if (!s.equals("")) {
                    Gson gson = new Gson();
                    // The string must parse to a JSON object; the cast to JsonObject fails for a
                    // JSON array or a primitive.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(s);

                    // Only a success status fills the list; any other status is ignored here
                    // without a dialog.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) { // true = success
                        Product product = gson.fromJson(jsonObject, Product.class);
                        categoriesList.clear();
                        categoriesList.addAll(product.getResult());
                        mDataAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
    }

    public void initial() {
        Log.e("pager", "Load More 2");
        //   remove progress item
        categoriesList.remove(categoriesList.size() - 1);
        // After removal the size equals the removed index, e.g. 41 entries drop to 40 and index 40
        // is reported as removed.
        mDataAdapter.notifyItemRemoved(categoriesList.size());
        // The next page starts at the current count, e.g. 40 loaded entries give limit_start "40"
        // and a request for 40 more.
        mLimit_start = Integer.toString(categoriesList.size());
        mNo_record = Integer.toString(40);
        Log.e("mLimit_start",mLimit_start);
        Log.e("mNo_record",mNo_record);
        FeedDataLoad("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, mLimit_start, mNo_record, "ebook");
    }

    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> mResult_category) {
        // Stores the tapped item's type and parent aid so a timeout retry can repeat this detail
        // request.
        typeDetail = mResult_category.get(position).getType();
        Parent_aidDetail = mResult_category.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, mResult_category.get(position).getType(), mResult_category.get(position).getParent_aid());
    }

    public void showDialogAgain(String content, String positive) {
        // Builds a non-cancelable dialog and keeps it in mDialog; the positive button reloads from
        // offset 0 with 40 records, even when the failure happened during load-more.
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", "ebook");
                    }
                })
                .build();
        mDialog.show();
    }

    public void showDialogAgainDetail(String content, String positive) {
        // Same dialog as showDialogAgain, but the positive button retries FeedDetail with the item
        // stored in onViewButtonClick.
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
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
