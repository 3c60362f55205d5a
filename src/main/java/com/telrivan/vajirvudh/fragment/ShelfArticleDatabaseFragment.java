/*
 * Shows the user's shelf of saved news items in an auto-fitting grid loaded from the server, with
 * pull-to-refresh, opening an item's detail screen and sending bookmark toggle requests. onCreate
 * reads the token and the "check" argument, then onCreateView builds the adapter over the shared
 * list, wires the refresh listener and starts the first load. FeedDataArticle refills that list on
 * the main thread. A successful bookmark request reloads the shelf in the same order.
 * onDestroyView cancels pending requests and closes the database helper opened with the view.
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
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.NewsMyshelf;
import com.telrivan.vajirvudh.adapter.ShelfArticleDatabaseAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShelfArticleDatabaseFragment extends Fragment implements
        ShelfArticleDatabaseAdapter.OnItemClickListener {
    private static final DecimalFormat DFS = new DecimalFormat("0");
    private TextView downloadMsgTv;
    private MaterialDialog dialog;
    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from preferences in onCreate, with "" when absent; an empty token skips the swipe
     * refresh and the reload after a bookmark change.
     */
    String Token;
    private MyDbHelper mHelper;
    private SQLiteDatabase mDb;
    /**
     * The "check" argument; exactly "Date" selects order "date_d", and any other value selects
     * "name_d". It is also passed to the adapter.
     */
    private String mCheck;
    private AutofitRecyclerView recyclerView;
    private ShelfArticleDatabaseAdapter mDataAdapter;
    private TextView uploadCount;
    /**
     * The adapter is built over this same instance, so the shelf request callbacks change its
     * contents in place and never reassign it.
     */
    private List<NewsMyshelf.ResultBean> newsMyshelfList = new ArrayList<>();
    private Boolean isExporting = false;
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;
    private Observable<Response<Object>> shelfObservable;
    Button btnBookmarkNews;
    String news_aid;
    public Observable<Response<Object>> responseObservable;
    /**
     * Holds whichever request, shelf or bookmark, was started last; shelfSubscription tracks only
     * the shelf request.
     */
    public Subscription subscription;
    private Subscription shelfSubscription;

    String check_status = "0";
    String language;

    public static ShelfArticleDatabaseFragment newInstance(String param1, String param2, String param3) {
        ShelfArticleDatabaseFragment fragment = new ShelfArticleDatabaseFragment();
        Bundle args = new Bundle();
        // Stored under "order" and "check"; onCreate reads "check", so a fragment built without
        // these arguments fails there.
        args.putString("order", param2);
        args.putString("check", param3);
        fragment.setArguments(args);
        return fragment;
    }

    public ShelfArticleDatabaseFragment() {
        // Required empty public constructor
    }

    private void onRefreshCompleted(boolean bool) {
        mSwipeRefreshLayout.setRefreshing(bool);
    }

    public void FeedDataArticle(String platform, String code, String order, String myToken) {

        // Starts the spinner before the request; onNext and onError both stop it.
        onRefreshCompleted(true);
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // The request runs on a new thread and delivers on the main thread, so the callbacks below
        // can touch views and the adapter directly.
        shelfObservable = apiService.getNewsMyShelf(platform, order,myToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Each call unsubscribes the previous shelf request before replacing it, so only the
        // latest refresh delivers results to this fragment.
        if (shelfSubscription != null) {
            shelfSubscription.unsubscribe();
        }
        subscription = shelfObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                onRefreshCompleted(false);
                String message = null;
                // The connectivity check only chooses the message: no connection gives the "your
                // internet" text, otherwise the server text.
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    message = getString(R.string.app_internet_your) ;
                } else {
                    message = getString(R.string.app_internet_server);
                }

                ProgressDialogBase.showDialog(getActivity(),message,getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                onRefreshCompleted(false);
                // Only HTTP 200 is parsed. Any other code goes to the same connectivity-based
                // error dialog as a transport failure.
                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    // The untyped body is turned into a JSON tree so the status field, named by a
                    // string resource, can be read before choosing which class to map it to.
                    JsonElement element = gson.toJsonTree(objectResponse.body());
                    JsonObject jObjError = element.getAsJsonObject();
                    String status = jObjError.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {

                        NewsMyshelf newsMyshelf = gson.fromJson(jObjError, NewsMyshelf.class);
                        // Clear and addAll keep the list instance given to the adapter; a success
                        // with an empty result leaves the grid empty.
                        newsMyshelfList.clear();
                        newsMyshelfList.addAll(newsMyshelf.getResult());
                        mDataAdapter.notifyDataSetChanged();

                    } else {
                        // A non-success status empties the grid instead of keeping the previous
                        // items.
                        newsMyshelfList.clear();
                        mDataAdapter.notifyDataSetChanged();
                        ErrorRequest request = gson.fromJson(jObjError, ErrorRequest.class);
                    }
                } else {
                    String message = null;
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        message = getString(R.string.app_internet_your) ;
                    } else {
                        message = getString(R.string.app_internet_server);
                    }

                    ProgressDialogBase.showDialog(getActivity(),message,getString(R.string.app_ok));

                }

            }
        });
        // Saved so the next call or onDestroyView can cancel this request.
        shelfSubscription = subscription;
    }

    /**
     * Sends a bookmark toggle for one item with the given status string; on success it reloads the
     * shelf, so the grid reflects the change without a local edit.
     */
    public void FeedDataBookmarkNews(String key, String code, String myToken, String news_aid, String status,Button btnBookmarkNews) {

        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = apiService.getToggleBookmark(key, myToken, news_aid, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Closes any progress dialog held by ProgressDialogBase before showing the error.
                ProgressDialogBase.hideProgressDialog();
                // A socket timeout is reported as a server failure. Any other error also runs the
                // connectivity check to choose the message shown.
                String message = getString(R.string.app_internet_server);
                if (!(e instanceof SocketTimeoutException)) {
                    if (!MyApplication.isInternetAvailable(getActivity().getApplicationContext())) {
                        message = getString(R.string.app_internet_your);
                    }
                }
                ProgressDialogBase.showDialog(getActivity(), message, getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(objectResponse.body());
                    JsonObject jObjError = element.getAsJsonObject();
                    String status = jObjError.get(getActivity().getString(R.string.check_status)).getAsString();
                    // A non-success status in a 200 response shows nothing and does not reload.
                    if (status.equals(getActivity().getString(R.string.check_success))) {

                        // The reload order repeats the mCheck rule, e.g. mCheck "Name" reloads
                        // with "name_d".
                        if (!Token.equals("")) {

                            if(mCheck.equals("Date"))
                            {
                                FeedDataArticle("android", MyApplication.findDeviceID(getActivity()), "date_d", Token);
                            } else {
                                FeedDataArticle("android", MyApplication.findDeviceID(getActivity()), "name_d", Token);
                            }
                        }

                    }
                } else {
                    Throwable error = new Throwable();
                    // Online gives the server message and offline the "your internet" message, the
                    // same choice as in the shelf request.
                    String message = MyApplication.isInternetAvailable(getActivity().getApplicationContext())
                            ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your);
                    ProgressDialogBase.showDialog(getActivity(), message, getString(R.string.app_ok));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MySharedPreferences myPrefs =
                MySharedPreferences.getInstance(getContext(), "my_user_prefs");

        Token = myPrefs.getString("token", "");
        language = myPrefs.getString("language", "");

        // Requires arguments from newInstance; without them getArguments() is null. mCheck is
        // later compared with equals, so a null value fails in onCreateView.
        mCheck = getArguments().getString("check");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article, container, false);

        mHelper = new MyDbHelper(getActivity());
        // The helper is opened here and closed in onDestroyView, so each created view is paired
        // with one close.
        mDb = mHelper.getWritableDatabase();

        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        mDataAdapter = new ShelfArticleDatabaseAdapter(getActivity(), newsMyshelfList, mCheck);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // All three colors are the same resource, so the spinner shows a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With an empty token no request is made, and the spinner is stopped at once so it
                // does not keep spinning.
                if (!Token.equals("")) {
                    if (mCheck.equals("Date")) {
                        FeedDataArticle("android", MyApplication.findDeviceID(getActivity()), "date_d", Token);
                    } else {
                        FeedDataArticle("android", MyApplication.findDeviceID(getActivity()), "name_d", Token);
                    }

                } else {
                    onRefreshCompleted(false);
                }
            }
        });

        // The first load runs without the token check that the refresh listener uses, so it is
        // sent even when Token is "".
        if(mCheck.equals("Date"))
        {
            FeedDataArticle("android", MyApplication.findDeviceID(getActivity()), "date_d", Token);
        } else {
            FeedDataArticle("android", MyApplication.findDeviceID(getActivity()), "name_d", Token);
        }

        return view;

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are cancelled so no callback calls getActivity() or touches views
        // after the view is gone.
        if (shelfSubscription != null) {
            shelfSubscription.unsubscribe();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Closes the helper created in onCreateView.
        mHelper.close();
    }

    @Override
    public void onViewBookmarkNewsClick(String news_aid,Button btnBookmarkNews) {
        // The id and button are kept in fields so showDialogAgain can resend a request for the
        // same item later.
        this.news_aid = news_aid;
        this.btnBookmarkNews = btnBookmarkNews;

        // The adapter's click sends status "0"; the dialog's confirm path sends "1" for the same
        // stored item.
        FeedDataBookmarkNews("android", MyApplication.findDeviceID(getActivity()), Token, news_aid,"0",btnBookmarkNews);
    }
    @Override
    public void onViewButtonClick(int position, List<NewsMyshelf.ResultBean> list) {

        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // Reads the item from the list the adapter passes in, not from newsMyshelfList, and sends
        // its aid as the "news_aid" extra.
        intent.putExtra("news_aid", list.get(position).getAid());
        getActivity().startActivity(intent);
    }

    /**
     * Builds a dialog that cannot be dismissed by back or an outside tap. It is stored in
     * ProgressDialogBase.mDialog, so it replaces whatever dialog that field held.
     */
    public void showDialogAgain( String myDescription,  String myButtonPositive) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(myDescription)
                .cancelable(false)
                .positiveText(myButtonPositive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Uses news_aid and btnBookmarkNews from the last onViewBookmarkNewsClick;
                        // if that has not run yet, both are still null.
                        FeedDataBookmarkNews("android", MyApplication.findDeviceID(getActivity()), Token, news_aid,"1",btnBookmarkNews);
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }
}
