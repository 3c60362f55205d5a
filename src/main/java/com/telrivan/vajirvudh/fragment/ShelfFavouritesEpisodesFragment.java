/*
 * Shows the signed-in user's favourite episodes in a grid, loads them from the server and lets
 * each card's button send a favourite-episode request. onCreate reads the saved token and the
 * fragment arguments, and onCreateView builds the adapter over the shared list, wires
 * pull-to-refresh and starts the first load through FeedDataFavourites. A card button click stores
 * the episode aid, then FeedDataFavEpisodes posts it and, on a success status, calls
 * FeedDataFavourites again so the grid matches the server. Every request is added to one
 * CompositeSubscription, which is cleared when the fragment is destroyed.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.telrivan.vajirvudh.adapter.ShelfFavEpisodesAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.Download;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.FavouritesEpisodes;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the adapter's click listener in onCreateView, so card button presses and
 * card taps arrive in the two override methods below.
 */
public class ShelfFavouritesEpisodesFragment extends Fragment implements ShelfFavEpisodesAdapter.OnItemClickListener {

    private  MaterialDialog dialog;
    private static final String ARG_ORDER = "order";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AutofitRecyclerView recyclerView;
    private ShelfFavEpisodesAdapter mDataAdapter;
    /**
     * The adapter is given this same list instance, so responses must change it in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<FavouritesEpisodes.ResultBean> FavEpisodesList = new ArrayList<>();
    /**
     * Filled from preferences in onCreate and is an empty string when no token was saved, which
     * the refresh listener checks.
     */
    String Token;
    String language;
    private String mOrder;
    private String mCheck;
    private MyDbHelper mHelper;
    private SQLiteDatabase mDb;
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;

    private ProgressBar progressBar;

    private static final DecimalFormat DFS = new DecimalFormat("0");
    private TextView uploadCount, downloadMsgTv;
    private Observable<Response<Object>> shelfObservable;
    private CompositeSubscription subscription = new CompositeSubscription();
    private Observable<Response<Download>> requestObservable;
    private View positive;
    private Boolean isExporting = false;
    private int totalCounts, finalCounts;
    private Observable<Response<ResponseBody>> downloadObservable;

    public ShelfFavouritesEpisodesFragment() {
        // Required empty public constructor
    }

    /**
     * onCreate reads both keys back with getArguments(), so the fragment should be built here
     * rather than with the bare constructor, where getArguments() returns null.
     */
    public static ShelfFavouritesEpisodesFragment newInstance(String order, String check) {
        ShelfFavouritesEpisodesFragment fragment = new ShelfFavouritesEpisodesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, order);
        args.putString("check", check);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Drives the spinner both ways: true shows it while a load runs and false hides it.
     */
    private void onRefreshCompleted(boolean value) {

        mSwipeRefreshLayout.setRefreshing(value);
    }
    public Observable<Response<Object>> responseObservable;
    /**
     * Only platform, header, aid and order reach the API. For example, a click passes Token as
     * header, the clicked episode aid as aid and "0" as order.
     */
    public void FeedDataFavEpisodes(String platform, String deviceId, String header, String aid, String order) {

        // Runs the request on a new background thread and delivers results on the main thread, so
        // the observer can touch views and dialogs directly.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getFavEpisode(platform, header, aid, order).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        // The request joins the shared subscription field, which onDestroy unsubscribes.
        subscription.add(responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears any ProgressDialogBase dialog before an error message is shown.
                        ProgressDialogBase.hideProgressDialog();
                        // Only a timeout offers a retry button, which repeats this request with
                        // the stored episode_aid. Other errors show a single OK dialog whose text
                        // depends on whether the device reports a connection.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainBookmark(getActivity().getString(R.string.app_internet_timeout), getActivity().getString(R.string.app_try_again));

                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity().getApplicationContext())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> result) {

                        // The body is read only on HTTP 200. Any other code is reported like a
                        // network error, with the message chosen by the connectivity check.
                        if (result.code()== 200){
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(result.body()).getAsJsonObject();
                            // A success status reloads the whole favourites list. Any other status
                            // in a 200 reply shows nothing to the user.
                            if (jsonObject.get(getActivity().getString(R.string.check_status)).getAsString().equals(getActivity().getString(R.string.check_success))) {
                                // Uses the same fixed query as the other loads: header "0", empty
                                // filter, newest first by created_date, and the current token.
                                FeedDataFavourites("android", MyApplication.findDeviceID(getActivity()), "0", "", "created_date DESC", Token);
                            }
                        }else {
                            Throwable error = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity().getApplicationContext())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }
                    }
                }));
    }
    /**
     * Fetches the favourites and replaces the list contents. A success status fills it, another
     * status in a 200 reply empties it, and a failed or non-200 reply leaves it unchanged and
     * shows a message dialog.
     */
    public void FeedDataFavourites(String platform, String deviceId, String header, String filter, String order, String currentToken) {
        // Both onError and onNext switch the spinner off again, so every finished request ends the
        // refresh animation.
        onRefreshCompleted(true);

        shelfObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getMyFavourites(platform, header, filter, order, currentToken)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription.add(shelfObservable
                .subscribe(new Observer<Response<Object>>() {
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
                    public void onNext(Response<Object> result) {
                        onRefreshCompleted(false);

                        if (result.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(result.body()).getAsJsonObject();
                            // The status key and the success value come from string resources, so
                            // the check follows whatever those resources hold.
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                FavouritesEpisodes favouritesEpisodes = gson.fromJson(jsonObject, FavouritesEpisodes.class);
                                // Clearing before addAll makes a refresh replace the list rather
                                // than append to it, so a reload never shows the same item twice.
                                FavEpisodesList.clear();
                                FavEpisodesList.addAll(favouritesEpisodes.getResult());
                                mDataAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success status empties the grid instead of keeping the
                                // previous items.
                                FavEpisodesList.clear();
                                mDataAdapter.notifyDataSetChanged();
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                            }
                        } else {
                            // The list is left untouched here, so the previous items stay visible
                            // behind the message dialog.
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
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops delivery to every pending observer, so no callback reaches
        // getActivity() after the fragment is gone. In RxJava 1 a CompositeSubscription stays
        // closed, and anything added later is unsubscribed at once.
        subscription.unsubscribe();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the "my_user_prefs" store, and a missing key yields an empty
        // string.
        final MySharedPreferences settings = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = settings.getString("token", "");
        language = settings.getString("language", "");
        // Runs before onCreateView, so mCheck is already set when the adapter is built.
        mOrder = getArguments().getString(ARG_ORDER);
        mCheck = getArguments().getString("check");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shelf_fav_episodes, container, false);
        mHelper = new MyDbHelper(getActivity());
        // The database handle is opened once for each created view.
        mDb = mHelper.getWritableDatabase();
        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        // mCheck is passed to the adapter unchanged.
        mDataAdapter = new ShelfFavEpisodesAdapter(getActivity(), FavEpisodesList, mCheck);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a token the refresh only stops the spinner, so an empty token never
                // sends a request from a swipe.
                if (!Token.equals("")) {
                    FeedDataFavourites("android", MyApplication.findDeviceID(getActivity()), "0", "", "created_date DESC", Token);
                } else {
                    // Cancel the swipe progress animation.
                    onRefreshCompleted(false);
                }

            }
        });


        // Unlike the swipe listener, the first load runs even when Token is empty.
        FeedDataFavourites("android", MyApplication.findDeviceID(getActivity()), "0", "", "created_date DESC", Token);
        return rootView;
    }
    /**
     * Keep the most recently clicked card's episode aid and button, so the timeout retry dialog
     * can repeat the same request later.
     */
    String episode_aid;
    Button btnFavourites_ep;
    @Override
    public void onViewBookmarkNewsClick(String news_aid, Button btnFavourites) {

        episode_aid = news_aid;
        btnFavourites_ep = btnFavourites;
        FeedDataFavEpisodes("android", MyApplication.findDeviceID(getActivity()), Token, episode_aid, "0");
    }
    @Override
    public void onViewButtonClick(int position, String station_aid) {
        Intent intent = new Intent(getActivity(), StationDetailActivity.class);
        intent.putExtra("station_aid", station_aid);
        getActivity().startActivity(intent);
    }

    /**
     * Builds a dialog the user can't dismiss without pressing its button, which reloads the
     * favourites list. It is kept in this fragment's dialog field.
     */
    public void showDialogAgain(String message, String status) {

        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(status)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDataFavourites("android", MyApplication.findDeviceID(getActivity()), "0", "", "created_date DESC", Token);
                    }
                })
                .build();
            dialog.show();

    }
    /**
     * Works like showDialogAgain, but the retry repeats the favourite-episode request with the
     * stored episode_aid. The dialog is kept in ProgressDialogBase.mDialog instead of this
     * fragment's field.
     */
    public void showDialogAgainBookmark(String message, String status) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(status)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(getActivity()), Token, episode_aid, "0");
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }



}
