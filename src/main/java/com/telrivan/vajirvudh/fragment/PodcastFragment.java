/*
 * Builds the podcast home screen by sending four paged API requests at once (categories, featured
 * stations, new episodes and all stations), joining their responses with zip into one PodcastJson,
 * and turning each section whose status is success into one list item for PodcastAdapter.
 * onCreateView reads the stored token, binds the RecyclerView and swipe-to-refresh, and then makes
 * the first request. Pull-to-refresh and the retry button of the timeout dialog repeat that call
 * with the same arguments. The subscription field holds the latest request and is released in
 * onDestroy, and the toolbar items open the menu or podcast search screens.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.SearchPodcastActivity;
import com.telrivan.vajirvudh.adapter.PodcastAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.CategoriesPodcast;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.FeaturedStations;
import com.telrivan.vajirvudh.json.NewEpisodes;
import com.telrivan.vajirvudh.json.PodcastJson;
import com.telrivan.vajirvudh.json.Station;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class PodcastFragment extends Fragment implements Toolbar.OnMenuItemClickListener, PodcastAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private PodcastAdapter podcastAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each FeedPodcast call rebuilds these four request streams and only then zips them, so they
     * describe the most recent request.
     */
    private Observable<Response<Object>> responseCategories;
    private Observable<Response<Object>> responsefeaturedstations;
    private Observable<Response<Object>> responseNewEpisodes;
    private Observable<Response<Object>> responseStations;

    /**
     * Holds the zipped request from the latest FeedPodcast call; each call overwrites it, and
     * onDestroy unsubscribes whichever one it holds then.
     */
    private Subscription subscription;
    /**
     * JWT read from preferences in onCreateView, or an empty string when none is stored; it is
     * sent with three of the four requests, but not the categories one.
     */
    String Token;

    public PodcastFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_podcast, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        toolbar.inflateMenu(R.menu.menu_elibrary);
        toolbar.setOnMenuItemClickListener(this);

        // The font file path comes from the app_font string resource and is loaded from the
        // activity's assets.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.app_font));

        txtTitle.setText(getString(R.string.txt_podcast));
        txtTitle.setTypeface(tf);

        MySharedPreferences prefsName = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = prefsName.getString("token", "");

        bindView(view);
        setupView();

        // First page: skip "0", take "20", empty filter. The order string reaches only the
        // categories request, because the other three requests use fixed orders.
        FeedPodcast("android",
                MyApplication.findDeviceID(getActivity()), Token,
                "weight ASC, name ASC", "", "0", "20");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops zip callbacks from running after the fragment is destroyed, where
        // they would touch its views and call getString.
        if (subscription != null)
            subscription.unsubscribe();
    }

    private void bindView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The same color is given three times, so the refresh spinner shows a single color.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the swipe is cleared later by onRefreshCompleted(false)
                // in onNext or onError, not here.
                FeedPodcast("android",
                        MyApplication.findDeviceID(getActivity()), Token,
                        "weight ASC, name ASC", "", "0", "20");
            }
        });
    }

    private void onRefreshCompleted(boolean state) {
        swipeRefreshLayout.setRefreshing(state);
    }

    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        podcastAdapter = new PodcastAdapter(getActivity());
        podcastAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(podcastAdapter);
    }

    /**
     * Shows the progress dialog, builds four requests that each run on a new thread and deliver on
     * the main thread, and zips them so the UI is updated once, only after all four have answered.
     * The skip and take strings go to every request, while filter goes only to featured stations
     * and stations.
     */
    public void FeedPodcast(String platform, String device,
                            String jwttoken, String order,
                            String filter, String skip, String take) {
        ProgressDialogBase.showProgressDialog(getActivity());

        ApiInterface apiService =
                ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseCategories = apiService.getCategoriesPodcast(platform, skip, take, order)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responsefeaturedstations = apiService
                .getFeaturedStations(platform, skip, take, "station_name ASC", filter, jwttoken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responseNewEpisodes = apiService
                .getNewEpisodes(platform, skip, take, "published_date DESC", jwttoken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responseStations = apiService
                .getStations(platform, skip, take, "station_name ASC", filter, jwttoken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // zip emits one PodcastJson built from the first response of each source; if any one
        // source fails, onError runs instead and no section is shown.
        subscription = Observable.zip(
                responseCategories, responsefeaturedstations, responseNewEpisodes, responseStations,
                new Func4<Response<Object>, Response<Object>, Response<Object>, Response<Object>, PodcastJson>() {
                    @Override
                    public PodcastJson call(Response<Object> responseCategories, Response<Object> responsefeaturedstations, Response<Object> responseNewEpisodes, Response<Object> responseStations) {
                        return new PodcastJson(responseCategories, responsefeaturedstations, responseNewEpisodes, responseStations);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PodcastJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress dialog and refresh spinner are cleared before any message
                        // dialog is shown, and the same happens in onNext.
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);

                        // A timeout gets a dialog whose button retries the request. Any other
                        // error gets a plain OK dialog, worded by connectivity: one message when
                        // the device has no network and another when it does, which points at the
                        // server.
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
                    public void onNext(PodcastJson podcastJson) {
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);

                        // All four HTTP codes must be 200. For example, codes 200, 200, 500 and
                        // 200 take the else branch, and the adapter keeps whatever list it showed
                        // before.
                        if (podcastJson.responseCategories.code() == 200
                                && podcastJson.responsefeaturedstations.code() == 200
                                && podcastJson.responseNewEpisodes.code() == 200
                                && podcastJson.responseStations.code() == 200) {

                            final Gson gson = new Gson();

                            // Each body was parsed as a generic Object, so it is turned back into
                            // a JsonObject to read its status field and map it to a typed class; a
                            // body that is not a JSON object makes getAsJsonObject throw.
                            JsonObject jsonObjectCategories = gson.toJsonTree(podcastJson.responseCategories.body()).getAsJsonObject();
                            JsonObject jsonObjectFeaturedstations = gson.toJsonTree(podcastJson.responsefeaturedstations.body()).getAsJsonObject();
                            JsonObject jsonObjectNewEpisodes = gson.toJsonTree(podcastJson.responseNewEpisodes.body()).getAsJsonObject();
                            JsonObject jsonObjectStations = gson.toJsonTree(podcastJson.responseStations.body()).getAsJsonObject();

                            // Sections are added in a fixed order (categories, featured, new
                            // episodes, all stations); any section whose status is not success is
                            // left out, so the list can hold from zero to four items.
                            List<BaseElibraryItem> baseElibraryItems = new ArrayList<>();

                            // The status field name and the success value both come from string
                            // resources (check_status and check_success).
                            if (jsonObjectCategories.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                CategoriesPodcast categoriesPodcast = gson.fromJson(jsonObjectCategories, CategoriesPodcast.class);
                                List<CategoriesPodcast.ResultBean> result = categoriesPodcast.getResult();

                                baseElibraryItems.add(ElibraryConverter.createItemCategoriesPodcast(result));
                            } else {
                                jsonObjectCategories.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success));
                            }

                            if (jsonObjectFeaturedstations.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                FeaturedStations featuredStations = gson.fromJson(jsonObjectFeaturedstations, FeaturedStations.class);
                                List<FeaturedStations.ResultBean> result = featuredStations.getResult();

                                baseElibraryItems.add(ElibraryConverter.createFeaturedStations(result));
                            } else if (!jsonObjectFeaturedstations.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                ErrorRequest errorRequest = gson.fromJson(jsonObjectFeaturedstations, ErrorRequest.class);
                            }

                            if (jsonObjectNewEpisodes.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                NewEpisodes newEpisodes = gson.fromJson(jsonObjectNewEpisodes, NewEpisodes.class);
                                List<NewEpisodes.ResultBean> result = newEpisodes.getResult();

                                // The section titles "New Episodes" and "All Stations" are
                                // hard-coded rather than taken from resources.
                                baseElibraryItems.add(ElibraryConverter.createEpisdesReleases("New Episodes", result));
                            } else if (!jsonObjectNewEpisodes.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                ErrorRequest errorRequest = gson.fromJson(jsonObjectNewEpisodes, ErrorRequest.class);
                            }

                            if (jsonObjectStations.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Station station = gson.fromJson(jsonObjectStations, Station.class);
                                List<Station.ResultBean> result = station.getResult();

                                baseElibraryItems.add(ElibraryConverter.createStationReleases("All Stations", result));
                            } else if (!jsonObjectStations.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                ErrorRequest errorRequest = gson.fromJson(jsonObjectStations, ErrorRequest.class);
                            }

                            // Replaces the adapter's whole list and redraws every row.
                            podcastAdapter.setOrderItemList(baseElibraryItems);
                            podcastAdapter.notifyDataSetChanged();
                        } else {
                            Throwable throwable = new Throwable();
                            // The message is chosen by connectivity, in the same way as in
                            // onError.
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    @Override
    public void onCategoriesClick(String type, String name) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_menu:
                intent = new Intent(getActivity(), MenuActivity.class);
                startActivity(intent);
                break;
            case R.id.action_search:
                intent = new Intent(getActivity(), SearchPodcastActivity.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Builds a dialog that cannot be cancelled, so a back press or an outside touch does not close
     * it, and whose button re-sends the first-page request with the same arguments as
     * onCreateView. It is stored in ProgressDialogBase.mDialog, replacing whatever that field
     * held, and then shown.
     */
    public void showDialogAgain(String message, String button) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(button)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedPodcast("android",
                                MyApplication.findDeviceID(getActivity()), Token,
                                "weight ASC, name ASC", "", "0", "20");
                    }
                })
                .build();

        ProgressDialogBase.mDialog.show();
    }
}
