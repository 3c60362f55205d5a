/*
 * Fetches the signed-in user's stations from the REST API and shows them in a grid with
 * pull-to-refresh, opening a detail screen when an item is tapped. onCreate reads the stored token
 * and the fragment arguments, and onCreateView builds the adapter over stationList and starts the
 * first fetch. Each fetch runs on a background thread, delivers its reply on the main thread,
 * parses it with Gson and refills stationList in place. The one subscription field holds the
 * latest request, and onDestroyView cancels it along with closing the database.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import com.telrivan.vajirvudh.activity.StationDetailActivity;
import com.telrivan.vajirvudh.adapter.ShelfStationsAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Station;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShelfStationsFragment extends Fragment implements ShelfStationsAdapter.OnItemClickListener {

    private static final DecimalFormat DFS = new DecimalFormat("0");
    private ShelfStationsAdapter mDataAdapter;
    private MaterialDialog dialog;
    private MyDbHelper mHelper;
    private SQLiteDatabase mDb;
    String Token, language;
    private String mCheck;
    private int totalCounts;
    private int finalCounts;
    /**
     * This same list instance is handed to the adapter in onCreateView, and fetches refill it with
     * clear and addAll followed by notifyDataSetChanged rather than assigning a new list.
     */
    private List<Station.ResultBean> stationList = new ArrayList<>();
    private Boolean isExporting = false;
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;
    /**
     * Holds whichever request was subscribed most recently, from either feed method, so
     * onDestroyView cancels only that one.
     */
    private Subscription subscription;
    private Observable<Response<Object>> shelfObservable;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mOrder;
    private AutofitRecyclerView recyclerView;

    public ShelfStationsFragment() {
    }

    /**
     * Use this rather than the empty constructor: onCreate calls getArguments() and reads "order"
     * and "check" from it, which fails when no arguments bundle was set.
     */
    public static ShelfStationsFragment newInstance(String order, String check) {
        ShelfStationsFragment fragment = new ShelfStationsFragment();
        Bundle args = new Bundle();
        args.putString("order", order);
        args.putString("check", check);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the swipe spinner to exactly the given state: FeedDataMyStations passes true before its
     * request and false when a reply or error arrives.
     */
    private void onRefreshCompleted(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Requests the user's favourites and replaces the shown list with them. It does not change the
     * spinner, and it overwrites the subscription field with its own request.
     */
    public void FeedDataFavourites(String platform, String device_id, String offset, String limit,
                                   String order, String Token) {
        shelfObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getMyFavourites(platform, offset, limit, order, Token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = shelfObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The message depends on connectivity: with internet available the server message
                // is shown, otherwise the message about the user's own connection.
                ProgressDialogBase.showDialog(getActivity(), MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                // HTTP 200 alone is not success; the body's status field must also equal the
                // success string resource, and any other code shows the same dialog as a network
                // error.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a plain Object, so it is turned into a JSON tree to read
                    // the status key and then parsed again into Station.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    String check_status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check_status.equals(getString(R.string.check_success))) {
                        Station mJson = gson.fromJson(jsonObject, Station.class);
                        stationList.clear();
                        stationList.addAll(mJson.getResult());
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        // A failed status still empties the list, so the grid shows nothing
                        // instead of items from an earlier reply.
                        stationList.clear();
                        mDataAdapter.notifyDataSetChanged();
                        ErrorRequest mJsonError = gson.fromJson(jsonObject, ErrorRequest.class);
                    }
                } else {
                    ProgressDialogBase.showDialog(getActivity(), MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
            }
        });
    }

    /**
     * All callers in this class pass offset "0", an empty limit, order "station_name ASC" and an
     * empty rating, so each call reloads the full list sorted by station name.
     */
    public void FeedDataMyStations(String platform, String device_id, String offset, String limit,
                                   String order, String rating, String Token) {

        // The spinner is shown before the request so a programmatic load, not only a swipe, shows
        // progress.
        onRefreshCompleted(true);

        shelfObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getMyStations(platform, offset, limit, order, rating, Token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // Only the latest subscription is kept; an earlier request still in flight is
        // unsubscribed first, so its reply cannot overwrite the list after a newer one.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = shelfObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                ProgressDialogBase.showDialog(getActivity(), MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                // Cleared before the status checks so the spinner stops for every outcome,
                // including a non-200 code or a failed status.
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    String check_status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (check_status.equals(getString(R.string.check_success))) {
                        Station mJson = gson.fromJson(jsonObject, Station.class);
                        stationList.clear();
                        stationList.addAll(mJson.getResult());
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        stationList.clear();
                        mDataAdapter.notifyDataSetChanged();
                        ErrorRequest mJsonError = gson.fromJson(jsonObject, ErrorRequest.class);
                    }
                } else {
                    ProgressDialogBase.showDialog(getActivity(), MyApplication.isInternetAvailable(getActivity()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty token, the default when the key is absent, stands for no signed-in user; the
        // refresh listener checks for it.
        MySharedPreferences mUserPref = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = mUserPref.getString("token", "");
        language = mUserPref.getString("language", "");
        mOrder = getArguments().getString("order");
        mCheck = getArguments().getString("check");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myFragmentView = inflater.inflate(R.layout.fragment_shelf_stations, container, false);

        mHelper = new MyDbHelper(getActivity());
        // Opened here and closed in onDestroyView, so each view creation opens it again.
        mDb = mHelper.getWritableDatabase();

        recyclerView = (AutofitRecyclerView) myFragmentView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Receives mCheck from the arguments; onCreate has already run by now, so the value is
        // set.
        mDataAdapter = new ShelfStationsAdapter(getActivity(), stationList, mCheck);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) myFragmentView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a token a swipe makes no request and only stops the spinner that the
                // gesture started.
                if (!Token.equals(""))
                    FeedDataMyStations("android", MyApplication.findDeviceID(getActivity()), "0", "", "station_name ASC", "", Token);
                else
                    onRefreshCompleted(false);

            }
        });

        // Runs on every view creation, so returning to this fragment reloads the list from the
        // server.
        FeedDataMyStations("android", MyApplication.findDeviceID(getActivity()), "0", "", "station_name ASC", "", Token);
        return myFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away so a late reply cannot call setRefreshing or the
        // adapter on views that no longer exist.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        if (mDb != null)
            mDb.close();
        super.onDestroyView();
    }

    @Override
    public void onViewButtonClick(int position, String station_aid) {
        Intent intent = new Intent(getActivity(), StationDetailActivity.class);
        intent.putExtra("station_aid", station_aid);
        getActivity().startActivity(intent);
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps; its single button reloads
     * the station list with the same fixed parameters as the first load.
     */
    public void showDialogAgain(String msg, String buttonName) {
        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(buttonName)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDataMyStations("android", MyApplication.findDeviceID(getActivity()), "0", "", "station_name ASC", "", Token);
                    }
                })
                .build();
        dialog.show();
    }
}
