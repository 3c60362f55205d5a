/*
 * Shows the signed-in user's borrowing records as a list, picking which records to keep from the
 * "check" argument. "Book" and "Magazine" call getBorrow_Return and keep rows of that type whose
 * returning date is empty. "eBook" and "eMagazine" call getHistory and keep "on shelf" rows of
 * type book or magazine. Every fetch runs off the main thread, delivers on the main thread,
 * refills the one list the adapter was given, and is added to a CompositeSubscription that
 * onDestroy cancels. Tapping a row's button fetches that item's detail and opens DetailActivity,
 * and a timeout offers a retry dialog that reruns the fetch for the current check.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.HistoryAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.History;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the adapter's item listener in onCreateView, so a row's button press arrives
 * in onViewButtonClick with the adapter's list and the tapped index.
 */
public class BorrowingListFragment extends Fragment implements HistoryAdapter.OnItemClickListener {
    private AutofitRecyclerView recyclerView;
    /**
     * Created once and only ever cleared and refilled in place, never reassigned, so the list
     * object handed to the adapter in onCreateView stays the one every fetch changes before
     * calling notifyDataSetChanged.
     */
    private List<History.ResultBean> reserveList = new ArrayList<>();
    private HistoryAdapter mDataAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    String Token;
    String language;
    String mAid;
    String mType;
    String mNode_id;
    String typeDetail;
    String Parent_aidDetail;
    String mCheck;
    String mCategory;
    String mJson;
    String mOrder;
    String mShow_option;

    /**
     * Holds every request started, so onDestroy unsubscribes them all.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Overwritten by each fetch and not read after subscribing; the live requests are reachable
     * only through the CompositeSubscription.
     */
    private Observable<Response<Object>> responseObservable;

    /**
     * Packs the three values into the arguments bundle under "json", "check" and "node_id", which
     * onCreate reads back by the same keys. Building the fragment any other way leaves
     * getArguments null and onCreate throws.
     */
    public static BorrowingListFragment newInstance(String json, String check, String node_id) {
        BorrowingListFragment f = new BorrowingListFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("check", check);
        args.putString("node_id", node_id);
        f.setArguments(args);
        return f;
    }

    /**
     * Passing true shows the pull-to-refresh spinner and false hides it. Every fetch callback ends
     * with false, on both the success path and the error path, so the spinner never stays on after
     * a reply or a failure.
     */
    private void onRefreshCompleted(boolean isRefresh) {
        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values fall back to an empty string when not stored, so a missing token is sent to
        // the server as an empty string rather than null.
        MySharedPreferences sharedUser = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = sharedUser.getString("token", "");
        language = sharedUser.getString("language", "");

        // The check value drives every later branch; if it is absent, mCheck is null and the first
        // mCheck.equals call in onCreateView throws. A value other than the four handled names
        // starts no fetch, and the list stays empty.
        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
        mNode_id = getArguments().getString("node_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookstatus, container, false);

        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        // The margin decoration is added once here; onCreateView runs again when the view is
        // recreated, and each run builds a new RecyclerView, so decorations do not pile up.
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);

        // The adapter gets the same reserveList instance the fetch methods clear and fill, so
        // notifyDataSetChanged is all that is needed to redraw after a fetch.
        mDataAdapter = new HistoryAdapter(getActivity(), reserveList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        // This must be assigned before the first fetch below, because FeedDataEbook calls
        // onRefreshCompleted(true) at once, and every callback touches the layout.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        // A swipe shows the spinner on its own and then reruns the same fetch chosen by mCheck as
        // the first load, using the same dispatch as the retry dialog in showDialogAgain.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCheck.equals("Book")) {
                    FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("Magazine")) {
                    FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("eBook")) {
                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("eMagazine")) {
                    FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                }
            }
        });

        // Starts the first load as soon as the view exists. For example, check "Magazine" calls
        // FeedDataMagazine, which keeps only magazine rows that have not been returned.
        if (mCheck.equals("Book")) {
            FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("Magazine")) {
            FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("eBook")) {
            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("eMagazine")) {
            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests so their callbacks do not run and touch views after the
        // fragment is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Serves the "eMagazine" tab: it asks getHistory for the user's records and keeps the
     * magazines whose status is "on shelf". The uuid argument is passed in by callers but not sent
     * with this request.
     */
    public void FeedBorrow_ReturnData(String platform, String uuid, String token) {
        // The network call runs on a fresh thread, and results are delivered on the Android main
        // thread, because every callback below changes views, the adapter or dialogs.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getHistory(platform, token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                // Only a socket timeout gets the retry dialog, which reruns the fetch for the
                // current tab. Any other error gets a one-button message instead.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    // The message depends on connectivity at the moment of failure: no network
                    // gives the "your internet" text, and a working network points at the server.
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
                // Any HTTP code other than 200 skips parsing and falls to the connectivity message
                // below, leaving the current list as it was.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // Retrofit hands the body back as a plain Object, so Gson turns it into a JSON
                    // tree first. A body that is not a JSON object makes getAsJsonObject throw.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    // The field name and the success value both come from string resources. If the
                    // field is missing, JsonObject.get returns null and getAsString throws.
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObject, History.class);

                        // Clearing first means the list holds only this reply's rows; calling the
                        // fetch twice in a row never duplicates entries.
                        reserveList.clear();
                        for (int i = 0; i < history.getResult().size(); i++) {
                            // Both conditions must hold. For rows (on shelf, magazine), (on shelf,
                            // book) and (borrowed, magazine), only the first is kept. A row with a
                            // null status or type would throw here.
                            if (history.getResult().get(i).getStatus().equals("on shelf") && history.getResult().get(i).getType().equals("magazine")) {
                                reserveList.add(history.getResult().get(i));
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        // A reply with a non-success status empties the list, so the screen shows
                        // no rows rather than stale ones.
                        reserveList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Asks the server to cancel a reservation for the given aid and role. The list is reloaded
     * only when the server reports success.
     */
    public void FeedCancel(String platform, String uuid, String token, String aid, String role) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getCancelReserveBook(platform, token, aid, role)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Hides the spinner in case a swipe refresh was running when the cancel failed.
                onRefreshCompleted(false);
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        // On success it reloads with FeedDataBook whatever mCheck is, so the list
                        // then shows unreturned books.
                        FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token);
                    } else {
                        // On a non-success status, the server's own message is read from the reply
                        // and shown as it is.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        language.equals("th");
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Serves the "Book" tab from the borrow/return endpoint, keeping books whose returning date is
     * empty, that is, still on loan.
     */
    public void FeedDataBook(String platform, String uuid, String token) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(platform, token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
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
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObject, History.class);

                        reserveList.clear();
                        for (int i = 0; i < history.getResult().size(); i++) {
                            // For rows (book, returning date ""), (book, returning date set) and
                            // (magazine, returning date ""), only the first is kept. A null
                            // returning date would throw on isEmpty.
                            if (history.getResult().get(i).getReturning_date().isEmpty() && history.getResult().get(i).getType().equals("book")) {
                                reserveList.add(history.getResult().get(i));
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        reserveList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Serves the "eBook" tab from the history endpoint and keeps books marked "on shelf".
     */
    public void FeedDataEbook(String platform, String uuid, String token) {
        // Unlike the other list fetches, this one turns the spinner on itself, so the first load
        // from onCreateView also shows progress.
        onRefreshCompleted(true);
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getHistory(platform, token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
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
                Gson gson = new Gson();
                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObject, History.class);

                        reserveList.clear();
                        for (int i = 0; i < history.getResult().size(); i++) {
                            // Same filter as FeedBorrow_ReturnData except that the type must be
                            // "book": an "on shelf" magazine row is dropped.
                            if (history.getResult().get(i).getStatus().equals("on shelf") && history.getResult().get(i).getType().equals("book")) {
                                reserveList.add(history.getResult().get(i));
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        reserveList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Serves the "Magazine" tab from the same borrow/return endpoint as FeedDataBook, with only
     * the kept type changed.
     */
    public void FeedDataMagazine(String platform, String uuid, String token) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(platform, token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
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
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObject, History.class);

                        reserveList.clear();
                        for (int i = 0; i < history.getResult().size(); i++) {
                            // Keeps magazines whose returning date is empty. A returned magazine,
                            // or any book, is skipped.
                            if (history.getResult().get(i).getReturning_date().isEmpty() && history.getResult().get(i).getType().equals("magazine")) {
                                reserveList.add(history.getResult().get(i));
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        reserveList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Fetches one item's detail and, on success, opens DetailActivity with the whole reply. It
     * uses a modal progress dialog rather than the swipe spinner.
     */
    public void FeedDetail(String platform, String uuid, String token, String type, String aid) {
        // The progress dialog shown here is hidden first thing in both onError and onNext, so
        // every outcome clears it before any message dialog appears.
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDetail(platform, token, type, aid)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {

                        // The reply is passed on as its JSON text under "Detail", so
                        // DetailActivity parses it again itself, and the type and aid are passed
                        // alongside it.
                        Intent detail = new Intent(getActivity(), DetailActivity.class);
                        detail.putExtra("Detail", jsonObject.toString());
                        detail.putExtra("type", type);
                        detail.putExtra("parent_aid", aid);
                        // Position is always 0 when the activity is opened from this list.
                        detail.putExtra("Position", 0);
                        startActivity(detail);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        language.equals("th");
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Called from the adapter when a row's button is pressed. The position indexes the list the
     * adapter passes back, which is the adapter's current data.
     */
    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> mArrayList) {
        // Keeps the tapped row's type and parent aid in fields, then passes the same two values
        // straight to FeedDetail.
        typeDetail = mArrayList.get(position).getType();
        Parent_aidDetail = mArrayList.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, mArrayList.get(position).getType(), mArrayList.get(position).getParent_aid());
    }

    /**
     * Builds the timeout dialog and stores it in the shared ProgressDialogBase.mDialog field
     * before showing it, which replaces whatever dialog that field held.
     */
    public void showDialogAgain(String contentDialog, String btn) {
        // The dialog cannot be cancelled by back press or an outside tap, so its single button is
        // the only way out, and pressing it always starts a new fetch.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(contentDialog)
                .cancelable(false)
                .positiveText(btn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Reruns the fetch chosen by mCheck, the same dispatch as the first load
                        // and the swipe refresh. A further timeout opens this dialog again.
                        if (mCheck.equals("Book")) {
                            FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token);
                        } else if (mCheck.equals("Magazine")) {
                            FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token);
                        } else if (mCheck.equals("eBook")) {
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
                        } else if (mCheck.equals("eMagazine")) {
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                        }
                    }
                })
                .build();
        // The dialog uses getActivity() as its context, so it opens over the hosting activity.
        ProgressDialogBase.mDialog.show();
    }
}
