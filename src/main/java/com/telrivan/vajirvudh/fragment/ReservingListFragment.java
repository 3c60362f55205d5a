/*
 * Shows one of four lists (Book, Magazine, eBook or eMagazine, chosen by the mode string passed in
 * the fragment arguments) that it fetches from a REST API, and lets the user open, cancel or
 * confirm an entry. onCreate reads the arguments and the stored token and language, and
 * onCreateView then uses the mode to pick the first request. Each request is a Retrofit Observable
 * that runs on a new thread and reports on the main thread. The JSON response is turned into a
 * Gson tree, its status field is checked, and on success the rows are copied into reserveList, the
 * list the adapter also holds. The adapter's button callbacks start cancel or confirm requests,
 * and a successful cancel or confirm reloads the list. Every subscription goes into one
 * CompositeSubscription, which is released in onDestroy.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.DialogInterface;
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
import com.telrivan.vajirvudh.adapter.ReserveAndBorrowReturnAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.ReserveAndBorrowReturn;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment acts as the adapter's click listener. The view, OK and cancel buttons of each row
 * call back into it with the row index and the list the adapter holds.
 */
public class ReservingListFragment extends Fragment implements ReserveAndBorrowReturnAdapter.OnItemClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate. Both sides must use the same
     * keys, or onCreate reads null.
     */
    private static final String ARG_PARAM1 = "json";
    private static final String ARG_PARAM2 = "check";
    private static final String ARG_PARAM3 = "node_id";
    /**
     * Token and language are loaded from preferences. mCheck is the mode that every dispatch below
     * compares against "Book", "Magazine", "eBook" or "eMagazine", so it must not be null.
     */
    String mJson, mCategory, mShow_option, mAid, mCheck, Token, language, mType, mOrder, mNode_id;

    /**
     * Each Feed method replaces this with its own call chain, so it only ever refers to the most
     * recently built request.
     */
    private Observable<Response<Object>> responseObservable;
    /**
     * Every request's subscription is added here, including ones still in flight, so a single
     * unsubscribe in onDestroy stops them all.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private AutofitRecyclerView recyclerView;
    private ReserveAndBorrowReturnAdapter mDataAdapter;
    /**
     * The adapter is given this same instance, so the Feed methods change it in place with clear
     * and addAll and then notify the adapter. Assigning a new list here would leave the adapter
     * drawing the old one.
     */
    private List<ReserveAndBorrowReturn.ResultBean> reserveList = new ArrayList<>();
    /**
     * Its spinner is switched on and off only through onRefreshCompleted once the view exists.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Android needs a public no-argument constructor to recreate the fragment. Any values must
     * travel in the arguments Bundle, not through constructor parameters.
     */
    public ReservingListFragment() {
    }

    /**
     * Stores json, the mode and the node id in the arguments Bundle, where they survive
     * recreation. For example, newInstance(x, "eBook", y) makes the fragment load the eBook list.
     */
    public static ReservingListFragment newInstance(String param1, String param2, String param3) {
        ReservingListFragment fragment = new ReservingListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token and language default to the empty string when absent. An empty language never
        // equals "th", so server messages then fall back to the non-Thai text.
        MySharedPreferences prefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        // getArguments() is null for a fragment that was not built with newInstance, so these
        // reads assume that factory was used.
        mJson = getArguments().getString(ARG_PARAM1);
        mCheck = getArguments().getString(ARG_PARAM2);
        mNode_id = getArguments().getString(ARG_PARAM3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list and swipe views, attaches the adapter to the shared reserveList, and
        // then starts the first load for the current mode.
        View view = inflater.inflate(R.layout.fragment_bookstatus, container, false);
        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // The RecyclerView's own size doesn't depend on how many rows the adapter holds, so
        // changing the content doesn't force a relayout of the list.
        recyclerView.setHasFixedSize(true);
        // The adapter receives the mode string together with the shared list, which it reads
        // directly when drawing rows.
        mDataAdapter = new ReserveAndBorrowReturnAdapter(getActivity(), reserveList, mCheck);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The same colour is passed three times, so the refresh spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads according to mode. "Book" calls FeedData with option "1" and
                // "Magazine" with option "2", both with the lowercased mode as category. "eBook"
                // calls FeedDataEbook with "book" and "eMagazine" calls FeedBorrow_ReturnData with
                // "magazine". Any other value sends no request, and nothing then turns off the
                // spinner the swipe started.
                if (mCheck.equals("Book")) {
                    // mCheck.toLowerCase() turns "Book" into the category "book".
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "1");
                } else if (mCheck.equals("Magazine")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "2");
                } else {
                    if (mCheck.equals("eBook")) {
                        FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "book");
                    } else if (mCheck.equals("eMagazine")) {
                        FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "magazine");
                    }
                }
            }
        });

        // Repeats the swipe dispatch for the first load. Only FeedDataEbook switches the spinner
        // on by itself, so the other modes load without a visible spinner.
        if (mCheck.equals("Book")) {
            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "1");
        } else if (mCheck.equals("Magazine")) {
            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "2");
        } else {
            if (mCheck.equals("eBook")) {
                FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "book");
            } else if (mCheck.equals("eMagazine")) {
                FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "magazine");
            }
        }

        return view;
    }

    /**
     * Sets the spinner to the given flag: true shows it and false hides it. Every request callback
     * calls it with false first, so the spinner stops whether the request succeeded or failed.
     */
    private void onRefreshCompleted(boolean isRefresh) {
        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Loads the physical book or magazine list through getReserveAndBorrow_Return, using category
     * and option. For example, category "magazine" with option "2" is what the Magazine mode
     * sends. device_id is accepted but is not passed to the API call.
     */
    public void FeedData(String device, String device_id, final String token, String category, String option) {
        // Each call overwrites responseObservable and adds to subscription, so every request is
        // unsubscribed in onDestroy.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getReserveAndBorrow_Return(device, token, category, option)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Subscribing starts the request. Because observeOn moves callbacks to the main thread,
        // onError and onNext can touch views and the adapter directly.
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                // A timeout opens the non-cancelable retry dialog, whose button reloads by mode.
                // Any other error shows a one-button message, chosen by whether the device
                // currently has a connection.
                if (e instanceof java.net.SocketTimeoutException) {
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
                // Only HTTP 200 is parsed. The body arrives as a plain Object, so it is turned
                // back into a Gson JsonObject to read the status field named by
                // R.string.check_status and compare it with R.string.check_success.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonElement responseBody = gson.toJsonTree(response.body());
                    JsonObject jsonObject = responseBody.getAsJsonObject();
                    String check = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        // On success the whole object is mapped onto ReserveAndBorrowReturn and
                        // its result rows replace the list. For example, 3 old rows and 5 returned
                        // rows leave 5.
                        ReserveAndBorrowReturn reserveAndBorrowReturn = gson.fromJson(jsonObject, ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(reserveAndBorrowReturn.getResult());
                    } else {
                        // Any other status clears the list, so rows from an earlier load are not
                        // shown as current.
                        reserveList.clear();
                    }
                    // Called after both branches, so the adapter redraws either the new rows or
                    // the now-empty list.
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    Throwable throwable = new Throwable();
                    // Any code other than 200 leaves the list as it was and only shows a message,
                    // chosen by connectivity.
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
     * Loads the e-content list through getReserveList, which takes a category but no option. The
     * response is handled exactly as in FeedData. It is called with "book" on first load and
     * swipe, and with "3" from the retry dialog and after a cancel or confirm.
     */
    public void FeedDataEbook(String device, String device_id, final String token, String category) {
        // Turns the spinner on before the request. The callbacks below turn it off again on every
        // outcome.
        onRefreshCompleted(true);
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getReserveList(device, token, category)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof java.net.SocketTimeoutException) {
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
                    JsonElement responseBody = gson.toJsonTree(response.body());
                    JsonObject jsonObject = responseBody.getAsJsonObject();
                    String check = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn reserveAndBorrowReturn = gson.fromJson(jsonObject, ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(reserveAndBorrowReturn.getResult());
                    } else {
                        reserveList.clear();
                    }
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    Throwable throwable = new Throwable();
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
     * Fetches one item's details and, on success, opens DetailActivity. The modal progress dialog
     * appears before the request and is hidden first in both onError and onNext, so it never stays
     * on screen after a response or an error.
     */
    public void FeedDetail(String device, String device_id, String token, final String type, String product_main_aid) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getDetail(device, token, type, product_main_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            // This path has no timeout retry and treats every error alike, showing a one-button
            // message picked by connectivity.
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
                    JsonElement responseBody = gson.toJsonTree(response.body());
                    JsonObject jsonObject = responseBody.getAsJsonObject();
                    String check = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        // The full response JSON goes to DetailActivity as a string under
                        // "Detail", along with type, the aid as "parent_aid" and a fixed Position
                        // of 0. The receiving activity has to read those same keys.
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", product_main_aid);
                        intent.putExtra("Position", 0);
                        startActivity(intent);
                    } else {
                        // On a non-success status the server's msg is shown, the Thai one when
                        // the language is "th".
                        ErrorRequest message = gson.fromJson(jsonObject, ErrorRequest.class);
                        // ErrorRequest is mapped from the same JSON object that carried the failed
                        // status.
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg(), getString(R.string.app_ok));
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
     * Uses the same getReserveList endpoint and the same response handling as FeedDataEbook. The
     * one difference is that it does not switch the spinner on before sending.
     */
    public void FeedBorrow_ReturnData(String device, String device_id, final String token, String category) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getReserveList(device, token, category)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            // The timeout and connectivity handling matches FeedData, so a timeout here also opens
            // the retry dialog.
            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof java.net.SocketTimeoutException) {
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
                    JsonElement responseBody = gson.toJsonTree(response.body());
                    JsonObject jsonObject = responseBody.getAsJsonObject();
                    String check = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn reserveAndBorrowReturn = gson.fromJson(jsonObject, ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(reserveAndBorrowReturn.getResult());
                    } else {
                        reserveList.clear();
                    }
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    Throwable throwable = new Throwable();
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
     * Cancels a book or magazine reservation through getCancelReserveBook. The caller passes the
     * row's copy aid as product_main_aid. On success the list reloads through FeedData, using the
     * fragment's mCheck field rather than a parameter.
     */
    public void FeedCancelBook(String device, String device_id, final String token, String type, String product_main_aid, final String mPosition) {
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getCancelReserveBook(device, token, type, product_main_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is turned off here even though this request never turned it on. That
                // only matters if a list load is still running.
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
                    JsonElement responseBody = gson.toJsonTree(response.body());
                    JsonObject jsonObject = responseBody.getAsJsonObject();
                    String check = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        // mPosition carries the list option ("1" book, "2" magazine) for the reload
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), mPosition);
                    } else {
                        // On a non-success status the list is not reloaded, and only the server's
                        // message is shown.
                        ErrorRequest message = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg(), getString(R.string.app_ok));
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
     * Cancels an e-content reservation through getCancelReserve. On success it reloads the list,
     * choosing the loader from the fragment's mCheck field: "eBook" goes to FeedDataEbook with
     * category "3", and any other mode goes to FeedBorrow_ReturnData with "4".
     */
    public void FeedCancel(String device, String device_id, final String token, String type, String product_main_aid) {
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getCancelReserve(device, token, type, product_main_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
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
                    JsonElement responseBody = gson.toJsonTree(response.body());
                    JsonObject jsonObject = responseBody.getAsJsonObject();
                    String check = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        // For example, mCheck "eMagazine" fails this test and reloads through
                        // FeedBorrow_ReturnData with "4". Book and Magazine would take that same
                        // branch if they ever reached this point.
                        if (mCheck.equals("eBook")) {
                            // This local mType hides the field of the same name, so the field
                            // keeps its value.
                            String mType = "3";
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, mType);
                        } else {
                            String mType = "4";
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, mType);
                        }
                    } else {
                        ErrorRequest message = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg(), getString(R.string.app_ok));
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
     * Confirms a reservation through getconfirmReserve, sending the row's confirm code as
     * sort_code and its product type aid as mType. The final mCheck parameter hides the field, so
     * the reload below follows the mode the adapter passed rather than the fragment's own.
     */
    public void FeedAdd(String device, String device_id, final String token, String type, String product_main_aid, String sort_code, String mType, final String mCheck) {
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getconfirmReserve(device, token, type, product_main_aid, sort_code, mType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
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
                    JsonElement responseBody = gson.toJsonTree(response.body());
                    JsonObject jsonObject = responseBody.getAsJsonObject();
                    String check = jsonObject.get(getString(R.string.check_status)).getAsString();
                    // On success the reload is chosen just as in FeedCancel, with "3" for "eBook"
                    // and "4" for any other mode, and then the success dialog opens.
                    if (check.equals(getString(R.string.check_success))) {
                        if (mCheck.equals("eBook")) {
                            String mTypes = "3";
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, mTypes);
                        } else {
                            String mTypes = "4";
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, mTypes);
                        }
                        // The reload is asynchronous, so this dialog opens before the refreshed
                        // rows arrive.
                        showDialog(getString(R.string.app_shelf_reserve), getString(R.string.app_ok));
                    } else {
                        ErrorRequest message = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), message.getMsg(), getString(R.string.app_ok));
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
     * Stops every request still pending, so no callback arrives while the fragment is being torn
     * down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onViewButtonClick(int adapterPosition, List<ReserveAndBorrowReturn.ResultBean> mPosts) {
        // Reads the clicked row's type and parent aid from the list the adapter passed in, so
        // adapterPosition must be a valid index into mPosts.
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, mPosts.get(adapterPosition).getType(), mPosts.get(adapterPosition).getParent_aid());
    }

    @Override
    public void onOkButtonClick(final int adapterPosition, final List<ReserveAndBorrowReturn.ResultBean> mPosts, Button positiveButton, final String mCheck) {
        // The button's current label decides the action. The adapter's app_cancel, the resource
        // btn_cancel_reserve and the Thai literal all mean cancel, and any other label confirms
        // the reservation through FeedAdd. Changing the adapter's button text changes which action
        // runs.
        if (positiveButton.getText().toString().equals(getString(R.string.app_cancel)) || positiveButton.getText().toString().equals(getString(R.string.btn_cancel_reserve)) || positiveButton.getText().toString().equals("ยกเลิกการจอง")) {
            // The mode is compared in lowercase, so both "Book" and "book" match. Book and
            // Magazine ask for confirmation and then call FeedCancelBook with "1" or "2", which
            // becomes the reload option. Every other mode, eBook and eMagazine included, goes
            // through FeedCancel.
            if (mCheck.toLowerCase().equals("book") || mCheck.toLowerCase().equals("magazine")) {
                if (mCheck.toLowerCase().equals("book")) {
                    // The dialog can't be dismissed by back or an outside touch. Its negative
                    // button and cancel listener do nothing, so only the confirm button sends a
                    // request.
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.txt_confirm_cancel_reservation)
                            .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                            .theme(Theme.LIGHT)
                            .content(getActivity().getString(R.string.txt_content_cancel_resver))
                            .positiveText(R.string.txt_confirm)
                            .negativeText(R.string.txt_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // adapterPosition and mPosts are captured when the button is
                                    // pressed and read again only when the user confirms.
                                    FeedCancelBook("android", MyApplication.findDeviceID(getActivity()), Token
                                            , mPosts.get(adapterPosition).getType()
                                            , mPosts.get(adapterPosition).getCopy_aid()
                                            , "1");
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            })
                            .cancelable(false)
                            .build().show();
                } else {
                    // Same dialog as the Book branch, but it passes "2", so a successful cancel
                    // reloads the magazine list.
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.txt_confirm_cancel_reservation)
                            .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                            .theme(Theme.LIGHT)
                            .content(getActivity().getString(R.string.txt_content_cancel_resver))
                            .positiveText(R.string.txt_confirm)
                            .negativeText(R.string.txt_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    FeedCancelBook("android", MyApplication.findDeviceID(getActivity()), Token
                                            , mPosts.get(adapterPosition).getType()
                                            , mPosts.get(adapterPosition).getCopy_aid()
                                            , "2");
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            })
                            .cancelable(false)
                            .build().show();
                }
            } else {
                // For e-content, the reload after a confirmed cancel is decided inside FeedCancel
                // from the fragment's mCheck field, not from the mCheck parameter here.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.txt_confirm_cancel_reservation)
                        .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                        .theme(Theme.LIGHT)
                        .content(getActivity().getString(R.string.txt_content_cancel_resver))
                        .positiveText(R.string.txt_confirm)
                        .negativeText(R.string.txt_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token
                                        , mPosts.get(adapterPosition).getType()
                                        , mPosts.get(adapterPosition).getCopy_aid());
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        })
                        .cancelable(false)
                        .build().show();
            }
        } else {
            // Any label that isn't one of the three cancel texts confirms the reservation
            // directly, without a dialog. The confirm code and product type aid are taken from the
            // clicked row.
            FeedAdd("android", MyApplication.findDeviceID(getActivity()), Token
                    , mPosts.get(adapterPosition).getType()
                    , mPosts.get(adapterPosition).getCopy_aid()
                    , mPosts.get(adapterPosition).getConfirm_code()
                    , mPosts.get(adapterPosition).getProduct_type_aid()
                    , mCheck);
        }
    }

    @Override
    public void onCancelButtonClick(int adapterPosition, List<ReserveAndBorrowReturn.ResultBean> mPosts, String mCheck) {
        // Cancels at once without a confirmation dialog. FeedCancel picks the reload from the
        // fragment's mCheck field, not from the mCheck passed here.
        FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token
                , mPosts.get(adapterPosition).getType()
                , mPosts.get(adapterPosition).getCopy_aid());
    }

    /**
     * The built dialog is stored in the static ProgressDialogBase.mDialog, replacing whatever
     * dialog was held there before, and then shown. The positive callback is empty, so pressing it
     * only closes the dialog.
     */
    public void showDialog(String text_op, String btn_op) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(text_op)
                .positiveText(btn_op)
                .theme(Theme.LIGHT)
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Retry dialog shown after a timeout. It can't be dismissed by back or an outside touch, so it
     * stays until the user presses its button, which reloads the list for the current mode.
     */
    public void showDialogAgain(String text_op, String btn_op) {
        // This also replaces the shared static ProgressDialogBase.mDialog.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(text_op)
                .cancelable(false)
                .positiveText(btn_op)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Reloads by the fragment's mCheck field: "1" or "2" for Book and
                        // Magazine, and category "3" for eBook or "4" for eMagazine. Any other
                        // mode closes the dialog without sending a request.
                        if (mCheck.equals("Book")) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "1");
                        } else if (mCheck.equals("Magazine")) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "2");
                        } else {
                            if (mCheck.equals("eBook")) {
                                FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                            } else if (mCheck.equals("eMagazine")) {
                                FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "4");
                            }
                        }
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }
}
