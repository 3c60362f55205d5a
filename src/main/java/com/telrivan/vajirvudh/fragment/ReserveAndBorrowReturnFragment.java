/*
 * Shows a user's reserved or borrowed/returned items in a grid list, loads them from the REST API
 * with RxJava, and turns item button taps into detail and cancel requests. newInstance stores a
 * "json" and a "check" string as arguments, onCreate reads them along with the saved token and
 * language, and onCreateView builds the list and, unless check is "reserve", starts the
 * borrow/return fetch. Each request runs on a new thread, delivers its result on the main thread
 * and joins one CompositeSubscription that onDestroy unsubscribes. The list field is shared with
 * the adapter, so fetches refill it in place and then notify the adapter.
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
import androidx.recyclerview.widget.RecyclerView;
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
 * Acting as the adapter's click listener lets the adapter report view, cancel and OK taps together
 * with the position and the list it holds.
 */
public class ReserveAndBorrowReturnFragment extends Fragment implements ReserveAndBorrowReturnAdapter.OnItemClickListener{
    private AutofitRecyclerView recyclerView;
    private ReserveAndBorrowReturnAdapter mDataAdapter;
    /**
     * The same list instance is handed to the adapter in onCreateView, and the borrow/return
     * callback clears and refills it instead of replacing it, so the adapter always reads the
     * current rows.
     */
    private List<ReserveAndBorrowReturn.ResultBean> reserveList = new ArrayList<>();
    /**
     * mCheck picks the mode: it is compared with "reserve" in several places, and any other value
     * takes the borrow/return path. It must be non-null once onCreate has run, because
     * onCreateView calls equals on it.
     */
    String mJson,Token,language,mType,mAid,mOrder,mShow_option,mCategory,mCheck;

    /**
     * Holds only the latest request's observable, since each Feed method overwrites it; the
     * subscription keeps every request's Subscription.
     */
    private Observable<Response<Object>> responseObservable;
    private CompositeSubscription subscription = new CompositeSubscription();

    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Putting both values in the arguments Bundle lets them survive the system recreating the
     * fragment, and onCreate reads them back under the same keys.
     */
    public static ReserveAndBorrowReturnFragment newInstance(String json, String check) {
        ReserveAndBorrowReturnFragment f = new ReserveAndBorrowReturnFragment();
        Bundle bdl = new Bundle();
        bdl.putString("json",json);
        bdl.putString("check",check);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read once per creation, so a token saved later is not seen until the
        // fragment is created again; missing keys give empty strings.
        MySharedPreferences mSharedPreferences = MySharedPreferences.getInstance(getContext(),"my_user_prefs");
        Token      = mSharedPreferences.getString("token","");
        language    = mSharedPreferences.getString("language","");
        // Assumes the fragment was built through newInstance, because getArguments() returns null
        // when no arguments were set.
        mJson      = getArguments().getString("json");
        mCheck      = getArguments().getString("check");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookstatus, container, false);

        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        RecyclerView.ItemDecoration itemDecoration = new MarginDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        // Fixed size tells RecyclerView that adapter changes do not resize the view itself, so
        // updates skip a full relayout of the parent.
        recyclerView.setHasFixedSize(true);

        mDataAdapter = new ReserveAndBorrowReturnAdapter(getActivity(), reserveList, mCheck);
        recyclerView.setAdapter(mDataAdapter);

        mDataAdapter.setOnItemClickListener(this);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        // Pull-to-refresh reruns the borrow/return fetch, except in "reserve" mode, where the
        // listener returns at once.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCheck.equals("reserve")){
                    return;
                }else {
                    FeedBorrow_ReturnData("android",MyApplication.findDeviceID(getActivity()), Token);
                }
            }
        });

        // In "reserve" mode the view is returned without any request, so the list shows whatever
        // reserveList already holds. Other modes start the first fetch here, which means every
        // recreation of the view sends a new request.
        if(mCheck.equals("reserve")){
            return rootView;
        }else {
            FeedBorrow_ReturnData("android",MyApplication.findDeviceID(getActivity()), Token);
        }


        return rootView;
    }


    /**
     * Passing false stops the swipe spinner; the borrow/return and cancel callbacks call it on
     * both success and error.
     */
    private void onRefreshCompleted(boolean enable){
        mSwipeRefreshLayout.setRefreshing(enable);
    }

    /**
     * Results arrive on the main thread, so the callbacks below may touch views and the adapter
     * directly.
     */
    public void FeedBorrow_ReturnData(final String device_type, final String device_id, String webToken){
        ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = mApiInterface.getBorrow_Return(device_type,webToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // Each call adds to the subscription field, so onDestroy unsubscribes every request.
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>()
        {
            @Override
            public void onCompleted(){}

            @Override
            public void onError(Throwable e){
                // A timeout gets a retry dialog whose button reruns this fetch. Any other error
                // gets a one-button message that blames the connection when no internet is
                // detected and the server otherwise.
                onRefreshCompleted(false);
                if(e instanceof SocketTimeoutException){
                    showDialogAgain(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                }else {
                    ProgressDialogBase.showDialog(getActivity(), !MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

            }

            @Override
            public void onNext(Response<Object> data){
                onRefreshCompleted(false);
                // A 200 body is turned into a Gson tree so its status can be checked before it is
                // mapped to ReserveAndBorrowReturn. For example, a status equal to the
                // check_success string fills the list, any other status empties it, and both cases
                // notify the adapter. A non-200 code leaves the list as it was and shows the
                // connection/server message.
                if(data.code() == 200){
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(data.body()).getAsJsonObject();
                    // The key and the expected value come from string resources, so editing
                    // check_status or check_success changes parsing everywhere. The body must
                    // contain that key, since JsonObject.get returns null when it is absent.
                    if(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))){
                        ReserveAndBorrowReturn reserveAndBorrowReturn = gson.fromJson(jsonObject,ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(reserveAndBorrowReturn.getResult());
                    }else {
                        reserveList.clear();
                    }
                    mDataAdapter.notifyDataSetChanged();
                }else {
                    Throwable errorResult = new Throwable();
                    ProgressDialogBase.showDialog(getActivity(), !MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }


    /**
     * Shows a progress dialog, requests details for one item and, on success, opens
     * DetailActivity. Each callback hides the progress dialog before doing anything else, so it is
     * dismissed after a response or an error alike.
     */
    public void FeedDetail(String device_type, String device_id, String webToken, final String type, final String id){
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = mApiInterface.getDetail(device_type,webToken,type,id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>()
        {
            @Override
            public void onCompleted(){}

            @Override
            public void onError(Throwable e){
                ProgressDialogBase.hideProgressDialog();
                ProgressDialogBase.showDialog(getActivity(), !MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> data){
                ProgressDialogBase.hideProgressDialog();
                if(data.code() == 200){
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(data.body()).getAsJsonObject();
                    if(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))){
                        // "Detail" carries the whole response JSON as a string, "type" and
                        // "parent_aid" echo the request arguments, and "Position" is always 0.
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", id);
                        intent.putExtra("Position", 0);
                        startActivity(intent);

                    }else {
                        // A 200 response with a failing status is mapped to ErrorRequest, and its
                        // msg is shown as the dialog text.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject,ErrorRequest.class);

                        ProgressDialogBase.showDialog(getActivity(), language.equals("th") ? errorRequest.getMsg() : errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                }else {
                    Throwable errorResult = new Throwable();
                    ProgressDialogBase.showDialog(getActivity(), !MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    /**
     * Asks the server to cancel the reservation of one copy. A successful status triggers nothing
     * further here, so this call does not reload the list; a failing status shows the server's
     * msg.
     */
    public void FeedCancel(String device_type, String device_id, String webToken, String type, String copy_aid){
        ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = mApiInterface.getCancelReserveBook(device_type,webToken,type,copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>()
        {
            @Override
            public void onCompleted(){}

            @Override
            public void onError(Throwable e){
                onRefreshCompleted(false);
                ProgressDialogBase.showDialog(getActivity(), !MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> data){
                onRefreshCompleted(false);
                if(data.code() == 200){
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(data.body()).getAsJsonObject();
                    if(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))){
                    }else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject,ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), language.equals("th") ? errorRequest.getMsg() : errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                }else {
                    Throwable errorResult = new Throwable();
                    ProgressDialogBase.showDialog(getActivity(), !MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    /**
     * Reads type and parent_aid from the adapter's list at the tapped position and passes them to
     * FeedDetail.
     */
    @Override
    public void onViewButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mFeeds) {
        FeedDetail("android",MyApplication.findDeviceID(getActivity()), Token,mFeeds.get(position).getType(),mFeeds.get(position).getParent_aid());
    }

    /**
     * A cancel tap sends the row's type and copy_aid to FeedCancel.
     */
    @Override
    public void onCancelButtonClick(int position, final List<ReserveAndBorrowReturn.ResultBean> mFeeds, String title) {
        FeedCancel("android",MyApplication.findDeviceID(getActivity()), Token,mFeeds.get(position).getType()
                ,mFeeds.get(position).getCopy_aid());
    }

    /**
     * Builds a non-cancelable dialog and stores it in ProgressDialogBase.mDialog, replacing
     * whatever reference was held there. Its button reruns the borrow/return fetch, except in
     * "reserve" mode, where the click does nothing more.
     */
    public void showDialogAgain(String content, String ok){
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(ok)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mCheck.equals("reserve")){
                            return;
                        }else {
                            FeedBorrow_ReturnData("android",MyApplication.findDeviceID(getActivity()), Token);
                        }
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the CompositeSubscription also unsubscribes every request added to it, so
        // no callback runs after the fragment is gone, and in RxJava 1 any later add is
        // unsubscribed at once.
        if(subscription != null)subscription.unsubscribe();
    }

    /**
     * The cancel request is sent only when the button's current label is exactly "Cancel reserve";
     * a tap on a button with any other label does nothing.
     */
    @Override
    public void onOkButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mFeeds, Button bt,String title) {
        if (bt.getText().toString().equals("Cancel reserve")){
            FeedCancel("android",MyApplication.findDeviceID(getActivity()), Token,mFeeds.get(position).getType()
                    ,mFeeds.get(position).getCopy_aid());
        }
    }
}
