/*
 * Shows the user's returned items as a refreshable list, and the tab name passed as "check" picks
 * one of four loaders and the filter it applies. Each loader sends a request through the shared
 * API client on a new thread and handles the reply on the main thread. On a success status it
 * refills reserveList and tells HistoryAdapter to redraw; other outcomes clear the list or show a
 * dialog. The adapter calls back into this fragment to open an item's detail or to cancel it, and
 * a successful cancel reloads the current tab. onCreate must run before onCreateView, which
 * creates the adapter and refresh layout that the loaders' callbacks use, and onDestroy
 * unsubscribes the requests.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives HistoryAdapter's row button clicks. All list loaders write into the same reserveList,
 * so if two loads overlap, the response that arrives last decides what is shown.
 */
public class ReturnedListFragment extends Fragment implements HistoryAdapter.OnItemClickListener {

    /**
     * Holds only the most recently built request, since each loader overwrites it; the live
     * subscriptions are kept in subscription instead.
     */
    private Observable<Response<Object>> responseObservable;
    /**
     * Gains one entry per request for the fragment's lifetime and is emptied only by onDestroy.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Backing rows for mDataAdapter. Loaders clear and refill it in place on the main thread, then
     * notify the adapter.
     */
    private List<History.ResultBean> reserveList = new ArrayList<>();

    private AutofitRecyclerView recyclerView;
    private HistoryAdapter mDataAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    String mJson;
    String mCategory;
    String mOrder;
    /**
     * Tab name from the "check" argument. "Book", "Magazine", "eBook" and "eMagazine" each select
     * a loader and any other value loads nothing, while null would throw at the first equals()
     * call.
     */
    String mCheck;
    String mAid;
    /**
     * Login token read from preferences in onCreate, or empty if none is stored; it is sent with
     * every request.
     */
    String Token;
    String language;
    String mNode_id;
    String mType;
    String mShow_option;


    /**
     * Puts the arguments in a Bundle so onCreate can read them back, including after the system
     * recreates the fragment. Check should be one of the tab names the loaders switch on.
     */
    public static ReturnedListFragment newInstance(String json, String Check , String Node_id ) {

        ReturnedListFragment fragment = new ReturnedListFragment();

        Bundle bundle = new Bundle();

        bundle.putString("json", json);
        bundle.putString("check", Check);
        bundle.putString("node_id",Node_id);
        fragment.setArguments(bundle);

        return fragment;
    }


    private void onRefreshCompleted(boolean load) {
        // Shows or hides the swipe-refresh indicator.
        mSwipeRefreshLayout.setRefreshing(load);
    }

    /**
     * Loads the eMagazine tab from getHistory, keeping entries whose status is "return" and whose
     * type is "magazine". It does not show the refresh indicator itself; a pull-to-refresh shows
     * it, and each callback hides it.
     */
    public void FeedBorrow_ReturnData(final String platform, String device_id, String Token) {

        // subscribeOn runs the request on a fresh thread, and observeOn delivers the callbacks on
        // the main thread, where the list, the indicator and the dialogs may be touched.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getHistory(platform
                , Token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Each feed is added to subscription, so onDestroy unsubscribes every request.
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // Hides the indicator first, so it stops spinning whatever dialog follows.
                onRefreshCompleted(false);
                // A timeout offers a retry dialog that reruns the current tab's loader. Any other
                // error gets an OK dialog whose text depends on whether the device has a
                // connection at all.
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
                // A non-200 reply gets the same connectivity-based dialog as a non-timeout error.
                if (response.code() == 200) {

                    Gson gson = new Gson();
                    // The body arrives as a plain Object, so it is turned back into a JSON tree to
                    // read the status field and then bound to History; getAsJsonObject throws if
                    // the body is not a JSON object.
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    // The status key and the success value both come from string resources. Any
                    // other status empties the list rather than leaving earlier rows on screen.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        History History = gson.fromJson(jsonObject, History.class);

                        // Cleared before filtering so that a reload replaces rows instead of
                        // appending. Example: results (return, magazine), (borrow, magazine),
                        // (return, book) leave only the first entry.
                        reserveList.clear();
                        for (int i = 0; i < History.getResult().size(); i++) {

                            if (History.getResult().get(i).getStatus().equals("return") && History.getResult().get(i).getType().equals("magazine")) {
                                reserveList.add(History.getResult().get(i));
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
     * Cancels the item named by type and copy_aid. It never edits reserveList directly: on a
     * success status it reloads the tab chosen by mCheck, and on a failure status it shows the
     * server's own message.
     */
    public void FeedCancel(final String platform, String device_id, String Token, String type, final String copy_aid) {

        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getCancelReserveBook(platform
                ,Token,type,copy_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // Unlike the list loaders, this has no timeout retry, so every error gets an OK
                // dialog.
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
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        // After a successful cancel the showing tab's list is reloaded with
                        // ReturnedListFragment.this.Token. This is the fragment field, not the
                        // Token parameter of FeedCancel.
                        if (mCheck.equals("Book")) {
                            FeedDataBook("android", MyApplication.findDeviceID(getActivity()), ReturnedListFragment.this.Token, "1");
                        } else if (mCheck.equals("Magazine")) {
                            FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), ReturnedListFragment.this.Token, "2");
                        } else if (mCheck.equals("eBook")) {
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), ReturnedListFragment.this.Token, "3");
                        } else if (mCheck.equals("eMagazine")) {
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), ReturnedListFragment.this.Token);
                        }

                    }else {

                        // A failure body is parsed again as ErrorRequest to get its message pair.
                        ErrorRequest mErrorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        // The language "th" shows the server's Thai message, any other its default
                        // one. language comes from preferences and defaults to
                        // an empty string, so equals() cannot hit null.
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), mErrorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), mErrorRequest.getMsg(), getString(R.string.app_ok));
                        }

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
     * Loads the eBook tab from getHistory with the same "return" status filter as
     * FeedBorrow_ReturnData, but keeps type "book". This is the only loader that turns the refresh
     * indicator on before sending.
     */
    public void FeedDataEbook(final String platform, final String device_id, String Token, final String Type) {
        onRefreshCompleted(true);

        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getHistory(platform
                , Token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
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
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        History History = gson.fromJson(jsonObject, History.class);

                        reserveList.clear();
                        // Example: results (return, book), (return, magazine), (borrow, book) keep
                        // only the first entry.
                        for (int i = 0; i < History.getResult().size(); i++) {

                            if (History.getResult().get(i).getStatus().equals("return") && History.getResult().get(i).getType().equals("book")) {
                                reserveList.add(History.getResult().get(i));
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
     * Loads the Book tab from getBorrow_Return. It filters on the returning date instead of the
     * status: an entry is kept when its returning date is non-empty and its type is "book".
     */
    public void FeedDataBook(final String platform, String device_id, String Token, String Type) {

        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(platform
                , Token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() { }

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
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        History History = gson.fromJson(jsonObject, History.class);

                        reserveList.clear();
                        for (int i = 0; i < History.getResult().size(); i++) {

                            // isEmpty() is called directly, so each entry needs a non-null
                            // returning date. Example: (empty date, book), (some date, book),
                            // (some date, magazine) keep only the second entry.
                            if (History.getResult().get(i).getReturning_date().isEmpty() == false && History.getResult().get(i).getType().equals("book")) {
                                reserveList.add(History.getResult().get(i));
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
     * Same request and date filter as FeedDataBook; the only difference is that it keeps type
     * "magazine".
     */
    public void FeedDataMagazine(final String platform, String device_id, String Token, String Type) {

        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(platform
                , Token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() { }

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
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        History History = gson.fromJson(jsonObject, History.class);

                        reserveList.clear();
                        for (int i = 0; i < History.getResult().size(); i++) {

                            // An entry with an empty returning date is left out even when its type
                            // is "magazine".
                            if (History.getResult().get(i).getReturning_date().isEmpty() == false && History.getResult().get(i).getType().equals("magazine")) {
                                reserveList.add(History.getResult().get(i));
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
     * Fetches one item's detail and opens DetailActivity with it. A blocking progress dialog is
     * used here instead of the refresh indicator, and both callbacks hide it before doing anything
     * else.
     */
    public void FeedDetail(final String platform, String device_id, String Token, final String Type, final String parent_aid) {

        ProgressDialogBase.showProgressDialog(getActivity());

        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDetail(platform
                , Token, Type, parent_aid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();

                // No timeout branch here: every error is reported by connectivity only.
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {

                ProgressDialogBase.hideProgressDialog();

                // A non-200 reply is reported like an error, and no activity is started.
                if (response.code() == 200) {

                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(response.body());
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        final Intent intent = new Intent(getActivity(), DetailActivity.class);
                        // The whole response object goes along as a JSON string, together with the
                        // type and parent_aid used for the request and a fixed Position of 0.
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", Type);
                        intent.putExtra("parent_aid", parent_aid);
                        intent.putExtra("Position", 0);
                        startActivity(intent);

                    } else {
                        // Shows the server's Thai message when language is "th" and its default
                        // message otherwise, as FeedCancel does.
                        ErrorRequest mErrorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), mErrorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), mErrorRequest.getMsg(), getString(R.string.app_ok));
                        }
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

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> mData) {
        // Opens the detail of the tapped row using its type and parent_aid; position indexes mData
        // as the adapter passes it.
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, mData.get(position).getType(), mData.get(position).getParent_aid());
    }

    public void onCancelButtonClick(int position, List<History.ResultBean> mData) {

        // Sends the cancel straight away for the tapped row's type and copy_aid; the list changes
        // only when the follow-up reload returns.
        FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token, mData.get(position).getType(), mData.get(position).getCopy_aid());

    }

    public void onOkButtonClick(int position, List<History.ResultBean> mData, Button btnOK) {
        // Acts only when the button's current label equals the cancel-reserve string, so the same
        // button under any other label does nothing here.
        if (btnOK.getText().toString().equals(getString(R.string.btn_cancel_reserve))) {
            FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token, mData.get(position).getType(), mData.get(position).getCopy_aid());
        }
    }

    /**
     * Reads the token and language from the "my_user_prefs" store, then the arguments set by
     * newInstance. getArguments() is used without a null check, so the fragment must be built
     * through newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        MySharedPreferences mSharedPreferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = mSharedPreferences.getString("token", "");
        language = mSharedPreferences.getString("language", "");

        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
        mNode_id = getArguments().getString("node_id");
    }

    /**
     * Builds the list, routes the adapter's clicks back to this fragment and starts the first
     * load. The adapter and refresh layout must exist before any loader runs, because the loader
     * callbacks use both.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_bookstatus, container, false);

        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // Declares that the RecyclerView's own size does not depend on the adapter's contents, so
        // refills do not force the parent layout to be measured again.
        recyclerView.setHasFixedSize(true);

        // The loaders later fill reserveList and call notifyDataSetChanged on this adapter, which
        // starts out empty until the first reply arrives.
        mDataAdapter = new HistoryAdapter(getActivity(), reserveList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        // Pulling down reruns the tab's loader. SwipeRefreshLayout shows its own indicator, and
        // the loader's callbacks hide it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCheck.equals("Book")) {
                    FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                } else if (mCheck.equals("Magazine")) {
                    FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token, "2");
                } else if (mCheck.equals("eBook")) {
                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                } else if (mCheck.equals("eMagazine")) {
                    FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                }

            }
        });

        // The first load uses the same mapping as pull-to-refresh, the retry dialog and the reload
        // after a cancel; all four copies must be kept in step.
        if (mCheck.equals("Book")) {
            FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token, "1");
        } else if (mCheck.equals("Magazine")) {
            FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token, "2");
        } else if (mCheck.equals("eBook")) {
            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
        } else if (mCheck.equals("eMagazine")) {
            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
        }

        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        // Stopping the requests keeps their callbacks from touching views or getActivity() after
        // the fragment is gone.
        if (subscription != null) subscription.unsubscribe();
    }

    public void showDialogAgain(String msg, String mag) {
        // Builds a dialog that the back key or an outside tap cannot dismiss, so its one button,
        // labelled mag, is the only way out, and pressing it reruns the current tab's loader. The
        // dialog is stored in ProgressDialogBase.mDialog, replacing whatever reference was held
        // there.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(mag)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mCheck.equals("Book")) {
                            FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                        } else if (mCheck.equals("Magazine")) {
                            FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token, "2");
                        } else if (mCheck.equals("eBook")) {
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                        } else if (mCheck.equals("eMagazine")) {
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                        }
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

}
