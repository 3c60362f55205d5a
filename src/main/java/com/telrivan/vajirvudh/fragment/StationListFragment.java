/*
 * Shows a paged list of stations for one category, in the order named by the "order" argument. The
 * first page comes from the JSON string passed in the arguments and is parsed by doSomething.
 * Pull-to-refresh calls FeedData, which replaces the list with the first 40 items from the server.
 * When the adapter reports the end of the list, onLoadMore appends a null loading row and, after 5
 * seconds, initial removes it and calls FeedDataLoad to append the next 40 items from the current
 * size. stationsList is shared with the adapter, so each change to it is followed by a notify
 * call, and the delayed runnable is removed in onPause, onStop and onDestroy.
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
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.StationDetailActivity;
import com.telrivan.vajirvudh.adapter.StationsAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Station;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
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

public class StationListFragment extends Fragment implements StationsAdapter.OnItemClickListener {

    private AutofitRecyclerView recyclerView;
    private StationsAdapter mDataAdapter;

    /**
     * Handed to StationsAdapter by reference and changed only in place (clear, addAll, add,
     * remove), so the adapter always sees the current contents. A trailing null entry means a page
     * load is pending.
     */
    private List<Station.ResultBean> stationsList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public MaterialDialog mDialog;
    private ProgressDialog mLoading;
    /**
     * Both are overwritten by every FeedData and FeedDataLoad call, so onDestroy can unsubscribe
     * only the most recent request.
     */
    private Observable<Response<Object>> responseObservable;
    private Subscription subscription;
    /**
     * Token and language come from preferences in onCreate, and mJson, mOrder and mCategory come
     * from the arguments. mLimit_start and mNo_record are set by initial just before each page
     * request.
     */
    String Parent_aidDetail, mCategory, mOrder, Token, mLimit_start, mNo_record, language, mType, mJson, typeDetail, mAid, mShow_option;
    Handler handler = new Handler();
    /**
     * Assigned in onLoadMore. onResume reposts it only when the list ends in the null placeholder,
     * and only onLoadMore adds that placeholder, so it has been assigned whenever it is reposted.
     */
    Runnable runnable;
    private boolean isLoadMore = false;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Stays "0" until the first load-more, then stays "1". onCreateView reads it so that a
     * recreated view does not parse mJson again, which would replace the appended pages with the
     * first page.
     */
    String status_loadmore = "0";

    /**
     * The three values are stored under "json", "order" and "category_aid" and read back in
     * onCreate. The order must be exactly "Date", "Title" or "Author"; any other value makes
     * refresh, retry and load-more send no request.
     */
    public static StationListFragment newInstance(String json, String text, String category_aid) {
        StationListFragment fragmentFirst = new StationListFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("order", text);
        args.putString("category_aid", category_aid);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values default to an empty string when missing. A language of "th" later selects
        // the Thai server error message.
        MySharedPreferences sharedPrefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = sharedPrefs.getString("token", "");
        language = sharedPrefs.getString("language", "");
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or given arguments some other way.
        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");
        mCategory = getArguments().getString("category_aid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_station, container, false);
        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);

        final MarginDecoration decoration2 = new MarginDecoration(getActivity());
        recyclerView.addItemDecoration(decoration2);

        recyclerView.setHasFixedSize(true);
        mDataAdapter = new StationsAdapter(getActivity(), stationsList, mOrder);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);
        // Built once per view and shown by onLoadMore. Because it is not cancelable, only a
        // dismiss call in the response or error handlers removes it.
        mLoading = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        // The cast requires the AutofitRecyclerView's layout manager to be a LinearLayoutManager
        // or a subclass of it. The local is captured by the scroll listener below.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event is passed to the adapter, which decides when to call the
                // OnLoadMoreListener registered next.
                mDataAdapter.scrollFunction(linearLayoutManager);
            }
        });

        mDataAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                  // Only a list of at least 20 items asks for more. With 19 items nothing happens
                  // and the placeholder is never added.
                  if (stationsList.size() >= 20) {
                    status_loadmore = "1";
                    Log.e("loadmore", "Load More");
                    mLoading.show();

                    // placeholder item for the loading row, removed again in initial()
                    stationsList.add(null);
                    // The inserted position is the new last index. For example, with 40 items the
                    // placeholder sits at index 40.
                    mDataAdapter.notifyItemInserted(stationsList.size() - 1);

                    //Load more data for reyclerview
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            initial();
                        }
                    };

                    // Waits 5000 ms before initial runs; onResume reposts with the same delay.
                    handler.postDelayed(runnable, 5000);
                }
            }
        });

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // "Date" sends an empty sort key and gets the server's default order; "Title" and
                // "Author" sort by station_name and creator_name ascending.
                if (mOrder.equals("Date")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "", mCategory, "0", "40");
                } else if (mOrder.equals("Title")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "station_name ASC", mCategory, "0", "40");
                } else if (mOrder.equals("Author")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "creator_name ASC", mCategory, "0", "40");
                }
            }
        });

        // Parses the argument JSON only while no load-more has happened (see status_loadmore).
        if (status_loadmore.equals("0") ) {
            doSomething();
        }

        return rootView;
    }

    /**
     * Passing false stops the swipe spinner. Every response and error path in both feed methods
     * calls it, even when no swipe started the request.
     */
    private void onRefreshCompleted(boolean value) {
        mSwipeRefreshLayout.setRefreshing(value);
    }

    /**
     * Builds the stations request, runs it on a new thread and delivers the result on the main
     * thread. A successful result replaces the whole list. Used by pull-to-refresh and by the
     * retry button in showDialogAgain.
     */
    public void FeedData(String platform, String uid, String token, String sortby, String category, String start, String limit) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getStations(platform, start, limit, sortby, category, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }


            @Override
            public void onError(Throwable e) {
                // A socket timeout offers a retry that fetches page 0 again. Other errors show an
                // offline or server message, chosen by isInternetAvailable at the moment of the
                // error.
                mLoading.dismiss();
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);

                // Only HTTP 200 is parsed. The body arrives as a plain Object, so Gson turns it
                // back into a JSON tree and reads the status field by the key in check_status.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(response.body());
                    JsonObject jsonobject = element.getAsJsonObject();

                    String status = jsonobject.get(getString(R.string.check_status)).getAsString();

                    if (status.equals(getString(R.string.check_success))) {
                        Station stations = gson.fromJson(jsonobject, Station.class);
                        // Clearing first means a refresh drops all appended pages and any null
                        // placeholder, so the list ends up holding only the first page.
                        stationsList.clear();
                        stationsList.addAll(stations.getResult());
                        mDataAdapter.notifyDataSetChanged();
                        // Resets the adapter's loading flag so that reaching the end can trigger
                        // onLoadMore again.
                        mDataAdapter.setLoaded();
                    } else {
                        // A non-success status is parsed as ErrorRequest, and the message shown
                        // depends on the stored language.
                        ErrorRequest errorRequest = gson.fromJson(jsonobject, ErrorRequest.class);
                        if (language.equals("th"))
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                        else
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }

                } else {
                    mLoading.dismiss();
                    Throwable e = new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));

                }
            }
        });
    }

    /**
     * Sends the same request as FeedData but appends the results instead of replacing them. Called
     * only from initial, with start set to the current list size.
     */
    public void FeedDataLoad(String platform, String uid, String token, String sortby, String category, String start, String limit) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getStations(platform, start, limit, sortby, category, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }


            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);

                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(response.body());
                    JsonObject jsonobject = element.getAsJsonObject();

                    String status = jsonobject.get(getString(R.string.check_status)).getAsString();

                    if (status.equals(getString(R.string.check_success))) {
                        Station stations = gson.fromJson(jsonobject, Station.class);
                        // An empty page adds nothing but still dismisses the spinner and calls
                        // setLoaded, so a later scroll to the end can request the same offset
                        // again.
                        if (stations.getResult().size() > 0) {
                            stationsList.addAll(stations.getResult());
                            mDataAdapter.notifyDataSetChanged();
                        }
                        mLoading.dismiss();
                        mDataAdapter.setLoaded();
                    } else {
                        mLoading.dismiss();
                        // A non-success status on a page request is shown as a toast saying there
                        // is no more data, not as a dialog.
                        Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();

                    }

                } else {
                    // For a non-200 code, the connectivity check runs first. The status code is
                    // logged only when the device reports it is online.
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        mLoading.dismiss();
                        Throwable e = new Throwable();
                        Log.e("Test", " Load More Response Error " + String.valueOf(response.code()));
                        if (!MyApplication.isInternetAvailable(getActivity()))
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        else
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Observable.just with no schedulers runs onNext on the calling thread, so the argument JSON
     * is parsed while onCreateView is still running. An empty string leaves the list unchanged,
     * and a non-success status is ignored.
     */
    public void doSomething() {
        Observable.just(mJson).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(String s) {
                if (!s.equals("")) {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // The cast requires the top-level JSON value to be an object.
                    JsonObject jsonobject = (JsonObject) parser.parse(s);

                    String status = jsonobject.get(getString(R.string.check_status)).getAsString();

                    if (status.equals(getString(R.string.check_success))) {
                        Station stations = gson.fromJson(jsonobject, Station.class);
                        stationsList.clear();
                        stationsList.addAll(stations.getResult());
                        mDataAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Runs from the delayed runnable. It removes the null placeholder first, so the size
     * afterwards counts only real items and becomes the page offset. For example, 40 items plus
     * the placeholder becomes 40 items, then start "40" and limit "40" request items 40 to 79.
     */
    public void initial() {
        Log.e("loadmore", "Load More 2");
        stationsList.remove(stationsList.size() - 1);
        // After the removal the new size equals the placeholder's old index, so that is the
        // position reported as removed.
        mDataAdapter.notifyItemRemoved(stationsList.size());

        mLimit_start = Integer.toString(stationsList.size());
        mNo_record = Integer.toString(40);

        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);

        // Uses the same order-to-sort-key mapping as the refresh listener, but pages from
        // mLimit_start.
        if (mOrder.equals("Date")) {
            FeedDataLoad("android", MyApplication.findDeviceID(getActivity()), Token, "", mCategory, mLimit_start, mNo_record);
        } else if (mOrder.equals("Title")) {
            FeedDataLoad("android", MyApplication.findDeviceID(getActivity()), Token, "station_name ASC", mCategory, mLimit_start, mNo_record);
        } else if (mOrder.equals("Author")) {
            FeedDataLoad("android", MyApplication.findDeviceID(getActivity()), Token, "creator_name ASC", mCategory, mLimit_start, mNo_record);
        }
    }

    /**
     * Opens the detail screen with the clicked item's aid under "station_aid". It reads from the
     * list the adapter passes in, not from stationsList.
     */
    @Override
    public void onViewButtonClick(int position, List<Station.ResultBean> results) {
        Intent i = new Intent(getActivity(), StationDetailActivity.class);
        i.putExtra("station_aid", results.get(position).getAid());
        getActivity().startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cleanup runs only if FeedData or FeedDataLoad has subscribed at least once.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            mDataAdapter.setLoaded();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the loading state and cancels the delayed page load when the fragment leaves the
        // foreground. A load-more interrupted here is started again by onResume.
        mDataAdapter.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isEmpty check avoids reading index -1. If the pause came during the 5-second wait,
        // the same runnable gets a fresh full delay, not the time that was left.
        if (!stationsList.isEmpty() && stationsList.get(stationsList.size() - 1) == null) {
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same cleanup as onPause.
        mDataAdapter.setLoaded();
        handler.removeCallbacks(runnable);
    }

    /**
     * The title argument becomes the dialog's body text, while the heading is always app_name. The
     * positive button fetches page 0 through FeedData, even when the timeout came from a page
     * load, so a retry replaces any appended pages.
     */
    public void showDialogAgain(String title, String positive) {
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mOrder.equals("Date")) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "", mCategory, "0", "40");
                        } else if (mOrder.equals("Title")) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "station_name ASC", mCategory, "0", "40");
                        } else if (mOrder.equals("Author")) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "creator_name ASC", mCategory, "0", "40");
                        }
                    }
                })
                .build();
        mDialog.show();
    }
}
