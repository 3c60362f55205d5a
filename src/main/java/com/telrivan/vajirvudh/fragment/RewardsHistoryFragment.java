package com.telrivan.vajirvudh.fragment;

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
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.RewardsHistoryAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.RedemptionHistory;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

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
 * One tab of RewardsHistoryActivity: the redemption history ("REDEMPION HISTORY") or the earning
 * history ("EARNING HISTORY"). The first rows come from the reply the activity hands over as a
 * JSON string; a pull to refresh asks the tab's own endpoint again.
 */
public class RewardsHistoryFragment extends Fragment {

    private static final String CHECK_REDEMPTION = "REDEMPION HISTORY";

    private AutofitRecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RewardsHistoryAdapter mDataAdapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and then notified.
     */
    private List<RedemptionHistory.ResultBean> historyList = new ArrayList<>();
    public MaterialDialog mDialog;

    private Subscription subscription;
    private Observable<Response<Object>> responseObservable;

    String Token, language;
    String mJson, mCheck;

    /**
     * json is a whole history reply (or "" when loading failed); check is the tab's label, which
     * also picks the row layout in RewardsHistoryAdapter.
     */
    public static RewardsHistoryFragment newInstance(String json, String check) {
        RewardsHistoryFragment fragment = new RewardsHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putString("check", check);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MySharedPreferences mSharedPreferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = mSharedPreferences.getString("token", "");
        language = mSharedPreferences.getString("language", "");
        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookstatus, container, false);

        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        mDataAdapter = new RewardsHistoryAdapter(getActivity(), historyList, mCheck);
        recyclerView.setAdapter(mDataAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedHistory("android", MyApplication.findDeviceID(getActivity()), Token);
            }
        });

        setHistory(mJson);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void onRefreshCompleted(boolean load) {
        mSwipeRefreshLayout.setRefreshing(load);
    }

    /**
     * Replaces the rows with the reply's result when its status is success; an empty string or
     * any other status leaves the list as it is.
     */
    public void setHistory(String json) {
        if (json == null || json.equals("")) {
            return;
        }
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
            List<RedemptionHistory.ResultBean> result = new Gson().fromJson(jsonObject.get("result"),
                    new TypeToken<List<RedemptionHistory.ResultBean>>() {
                    }.getType());
            historyList.clear();
            historyList.addAll(result);
            mDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads this tab alone: redemptions from getRedemptionHistory, earnings from
     * getRewardsHistory. device_id is accepted but not sent.
     */
    public void FeedHistory(String platform, String device_id, String token) {
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = (mCheck.equals(CHECK_REDEMPTION)
                ? apiService.getRedemptionHistory(platform, token)
                : apiService.getRewardsHistory(platform, token))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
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
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        setHistory(jsonObject.toString());
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), language.equals("th") ? errorRequest.getMsg_th() : errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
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
     * Non-cancelable dialog whose only button repeats this tab's load.
     */
    public void showDialogAgain(String content, String positive) {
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
                        FeedHistory("android", MyApplication.findDeviceID(getActivity()), Token);
                    }
                })
                .build();
        mDialog.show();
    }
}
