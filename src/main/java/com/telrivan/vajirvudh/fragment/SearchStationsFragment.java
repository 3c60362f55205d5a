/*
 * Loads the stations that match a search keyword from the server into a grid, and reloads them on
 * swipe-to-refresh or from a retry dialog after a timeout. onCreate reads the saved token and
 * language and the "check" and "keyword" arguments. onCreateView builds the grid and, when check
 * is "Stations", calls FeedDataStations, which sends the request on a new thread and handles the
 * reply on the main thread. Rows from the reply are copied into stationsList, the list object
 * handed to the adapter, and the adapter is then notified. Failures show a dialog chosen by
 * timeout, connectivity or server status, and onDestroy cancels the stored subscription.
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
import com.telrivan.vajirvudh.adapter.SearchStationsApapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchStationsFragment extends Fragment implements SearchStationsApapter.OnItemClickListener {

    private AutofitRecyclerView recyclerView;
    private SearchStationsApapter mDataAdapter;
    private Subscription subscription;
    /**
     * Token and language come from shared preferences in onCreate, and mCheck and mKeyword come
     * from the fragment arguments; language decides which error message field is shown.
     */
    String mCheck, language, Token, Parent_aidDetail, mJson, mNode_id, typeDetail, mKeyword;
    /**
     * The same list object is given to the adapter in onCreateView, and FeedDataStations only
     * clears and refills it in place before calling notifyDataSetChanged, never replacing it.
     */
    private ArrayList<HashMap<String, String>> stationsList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Each Feed method builds a new request and overwrites this field before subscribing to it.
     */
    private Observable<Response<Object>> responseObservable;

    public SearchStationsFragment() {
    }

    /**
     * Both values go into the argument Bundle under "check" and "keyword", the keys onCreate reads
     * back; check must be "Stations" for any load to start.
     */
    public static SearchStationsFragment newInstance(String check, String keyword) {
        SearchStationsFragment mSearchStationsFragment = new SearchStationsFragment();
        Bundle args = new Bundle();
        args.putString("check", check);
        args.putString("keyword", keyword);
        mSearchStationsFragment.setArguments(args);
        return mSearchStationsFragment;
    }

    /**
     * The adapter reports row button clicks here, and the body is empty, so such a click has no
     * effect in this fragment.
     */
    @Override
    public void onViewButtonClick(int position, ArrayList<HashMap<String, String>> stationsList1) {

    }

    /**
     * Both callbacks in FeedDataStations pass false, so the refresh spinner stops before any
     * dialog or list update.
     */
    private void onRefreshCompleted(boolean isRefresh) {
        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Every caller in this class passes "android", "0" and an empty node, so each search is sent
     * with the same position and the fixed ordering string "published_date DESC", varying only by
     * keyword and token.
     */
    public void FeedDataStations(String type, String mModel, final String position, String Node, String mKeyword, String Token) {
        // The network call runs on a new thread and its callbacks are moved to the main thread,
        // which is what lets them touch the spinner, the adapter and dialogs.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getSearchPodcast(type, position, Node, "published_date DESC", mKeyword, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Any earlier request still in flight is cancelled before the new one is stored, so only
        // the latest request can deliver its result and onDestroy cancels it.
        if (subscription != null) subscription.unsubscribe();
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);

                // A timeout gets a retry dialog whose button repeats this same search; any other
                // error gets a plain OK dialog whose text depends on whether the device has a
                // connection.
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
            public void onNext(Response<Object> data) {
                onRefreshCompleted(false);
                // Only HTTP 200 is parsed; any other code shows the same connectivity-or-server
                // dialog as onError.
                if (data.code() == 200) {
                    Gson gson = new Gson();
                    // The body is turned back into a Gson tree so that the status field, whose key
                    // and expected value come from string resources, can be compared.
                    JsonObject jsonObject = gson.toJsonTree(data.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // The old rows are cleared before parsing, so a reply with an empty or
                        // unreadable station array leaves the grid empty rather than showing stale
                        // results.
                        stationsList.clear();
                        JSONObject result = null;
                        JSONArray stations_array = null;
                        try {
                            // The Gson tree is written out as text and parsed again with org.json
                            // to reach result.stations.
                            result = new JSONObject(jsonObject.toString());
                            stations_array = result.getJSONObject("result").getJSONArray("stations");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ArrayList<HashMap<String, String>> stations = new ArrayList<>();
                        // If the earlier parse threw a JSONException, stations_array is still null
                        // here and no rows are added.
                        if (stations_array != null && stations_array.length() != 0) {
                            for (int i = 0; i < stations_array.length(); i++) {
                                // Each row has its own try, so a row missing any of the four keys
                                // is skipped while the rest load; with five rows and one lacking
                                // "cover_image_url", four are shown.
                                try {
                                    JSONObject row = stations_array.getJSONObject(i);
                                    String aid = row.getString("aid");
                                    String station_name = row.getString("station_name");
                                    String creator_name = row.getString("creator_name");
                                    String cover_image_url = row.getString("cover_image_url");

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("aid", aid);
                                    map.put("station_name", station_name);
                                    map.put("creator_name", creator_name);
                                    map.put("cover_image_url", cover_image_url);
                                    stations.add(map);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            stationsList.addAll(stations);
                        }
                        // The adapter is notified even when nothing was added, so an empty result
                        // still clears the grid.
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        // On a failure status the grid is emptied first, then the server's own
                        // message is shown.
                        stationsList.clear();
                        mDataAdapter.notifyDataSetChanged();
                        // The error body is mapped onto ErrorRequest; a language of "th" shows
                        // getMsg_th, and any other value, including the empty default, shows
                        // getMsg.
                        ErrorRequest data_error = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), data_error.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), data_error.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        });
    }

    /**
     * Shows a blocking progress dialog, fetches the detail for aid and, on a success status, opens
     * DetailActivity with the whole reply; failures show a dialog as in FeedDataStations.
     */
    public void FeedDetail(String type, String mModel, String Token, final String aid, final String aid_child) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDetail(type, Token, aid, aid_child).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The progress dialog is hidden on both the error and the result path before any
                // other dialog appears.
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getActivity()))
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                else
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> data) {
                ProgressDialogBase.hideProgressDialog();
                if (data.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(data.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent mIntent = new Intent(getActivity(), DetailActivity.class);
                        // The full reply is passed on as a JSON string rather than parsed here;
                        // note that the "type" extra carries aid and "parent_aid" carries
                        // aid_child.
                        mIntent.putExtra("Detail", jsonObject.toString());
                        mIntent.putExtra("type", aid);
                        mIntent.putExtra("parent_aid", aid_child);
                        mIntent.putExtra("Position", 0);
                        startActivity(mIntent);
                    } else {
                        ErrorRequest data_error = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), data_error.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), data_error.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token and language fall back to an empty string when they were never saved.
        MySharedPreferences prefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        // The fragment needs the arguments set by newInstance; without them getArguments returns
        // null and these reads throw.
        mCheck = getArguments().getString("check");
        mKeyword = getArguments().getString("keyword");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_stations, container, false);

        recyclerView = (AutofitRecyclerView) root.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // Changes to item contents do not change the grid's own size, which lets RecyclerView skip
        // measuring itself again on each update.
        recyclerView.setHasFixedSize(true);
        // The adapter starts with the still-empty list; rows arrive only when FeedDataStations
        // gets a reply.
        mDataAdapter = new SearchStationsApapter(getActivity(), stationsList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        // The same color is given three times, so the refresh spinner stays a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only "Stations" starts a request; any other check value starts none.
                switch (mCheck) {
                    case "Stations":
                        FeedDataStations("android", MyApplication.findDeviceID(getActivity()), "0", "", mKeyword, Token);
                        break;
                }
            }
        });
        // The first load runs each time the view is created, so a view that is rebuilt fetches the
        // results again.
        switch (mCheck) {
            case "Stations":
                FeedDataStations("android", MyApplication.findDeviceID(getActivity()), "0", "", mKeyword, Token);
                break;
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last stored subscription is cancelled, so a reply arriving after destruction is
        // not delivered to this fragment.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside it, with "not" as the message
     * and "Yes" as the button text, and stores it in the shared ProgressDialogBase.mDialog field.
     */
    public void showDialogAgain(String not, String Yes) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(not)
                .cancelable(false)
                .positiveText(Yes)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The button repeats the station search with the same keyword and token,
                        // again only when check is "Stations".
                        switch (mCheck) {
                            case "Stations":
                                FeedDataStations("android", MyApplication.findDeviceID(getActivity()), "0", "", mKeyword, Token);
                                break;
                        }
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }
}
