/*
 * Shows a paged news list in a RecyclerView and lets the user narrow it by category. Three request
 * methods share one pattern: build an ApiInterface, run the call on a new thread and observe it on
 * the main thread, then convert the body to a JsonObject with Gson and compare its status field
 * with a resource string. FeedNewsList replaces newsList with the first page. FeedDataLoad appends
 * a further page after the adapter's load-more callback. FeedData fetches categories to fill a
 * popup menu. All three write the inherited responseObservable and subscription fields, so each
 * request replaces the references kept for the previous one.
 */
package com.telrivan.vajirvudh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.NewsAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.CategoriesNews;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.News;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the list, paging and request state as fields; the first-page arguments "1" and "15" are
 * repeated at every call site that reloads from the top.
 */
public class NewsActivity extends BaseActivity {

    /**
     * Read from the "my_user_prefs" preferences in onCreate and compared with "th" only in
     * FeedNewsList's failure branch.
     */
    String language;
    /**
     * Spinner dialog for load-more requests, built in setupView; the user cannot cancel it, and
     * every outcome of FeedDataLoad dismisses it.
     */
    private ProgressDialog mLoading;
    /**
     * Set to 1 by onCreate and each first-page load; initial() advances it as the load-more start.
     */
    int page;
    int CountReserve;
    int CountBorrow;
    /**
     * Passed to MenuActivity as extras from the menu action; both start as empty strings.
     */
    String numberReserve = "";
    String numberBorrow = "";
    String Token;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Cached category list; stays null until FeedData succeeds, so the category action fetches it
     * on the first tap and reuses it afterwards.
     */
    private CategoriesNews categoriesNews;
    /**
     * Backing list shared with NewsAdapter; while a load-more is pending it holds a null entry at
     * the end.
     */
    private List<News.ResultBean> newsList = new ArrayList<>();
    NewsAdapter newsAdapter;
    /**
     * Category sent with load-more requests; it is set when a specific category is picked in the
     * popup, while the All choice resets it to an empty category before calling FeedNewsList.
     */
    String category_aid = "";
    /**
     * Created while the activity is constructed on the main thread, so the delayed load-more task
     * runs there and can touch the adapter.
     */
    Handler handler = new Handler();
    /**
     * Replaced with a new task on every load-more; only the latest one is held.
     */
    Runnable runnable;
    /**
     * Paging values computed and logged in initial(); FeedDataLoad is passed mLimit_start and a
     * literal "15".
     */
    String mLimit_start ;
    String mNo_record ;

    /**
     * Looks up the list and swipe views; it must run after setContentView and before setupView,
     * which uses recyclerView.
     */
    private void bindView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        // A pull-to-refresh always reloads the first page of 15 with no category; FeedNewsList
        // clears the spinner in both its success and its error paths.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                FeedNewsList("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""), "","1","15");
            }
        });
    }

    /**
     * The request callbacks pass false once a response or error arrives, which stops the
     * pull-to-refresh spinner.
     */
    private void onRefreshCompleted(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Attaches a vertical LinearLayoutManager and an adapter over newsList, builds the load-more
     * dialog, and wires the scroll and load-more callbacks.
     */
    private void setupView() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsAdapter(NewsActivity.this, newsList);
        recyclerView.setAdapter(newsAdapter);

        mLoading = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        // The manager set above is read back as a LinearLayoutManager so it can be handed to the
        // adapter on each scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll event the adapter receives the layout manager; the adapter
                // decides when to fire the OnLoadMoreListener set below.
                newsAdapter.scrollFunction(linearLayoutManager);
            }
        });

        // Load-more sequence: show the spinner, append a null row, and five seconds later call
        // initial(), which removes that row and requests the next page.
        newsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("devtag", "Load More");
                mLoading.show();
                // Placeholder item shown as the loading row
                newsList.add(null);
                // The null was just appended, so its index is size - 1; with 15 items it is
                // inserted at position 15.
                newsAdapter.notifyItemInserted(newsList.size() - 1);


                //Load more data for reyclerview
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        initial();

                    }
                };
                // The 5000 ms delay keeps the placeholder row visible before the request starts,
                // and the task is posted to the main-thread handler.
                handler.postDelayed(runnable, 5000);
            }
        });
    }

    /**
     * Fetches the news categories and shows them as a popup; on a non-success status it shows a
     * popup that holds only All.
     */
    public void FeedData(String platform, String deviceId, String Token, String aid) {

        // The shared progress dialog is hidden first thing in both onError and onNext.
        ProgressDialogBase.showProgressDialog(activity);
        ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = apiService.getNewsCategory(platform, Token, aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if (e instanceof SocketTimeoutException) {
                            // A timeout offers a retry that calls FeedData again through
                            // showDialogAgainMenu.
                            showDialogAgainMenu(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            // Other errors choose their message by connectivity: with no
                            // connection app_internet_your is shown, otherwise
                            // app_internet_server.
                            if (MyApplication.isInternetAvailable(activity) == false) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> result) {
                        ProgressDialogBase.hideProgressDialog();
                        if (result.code() == 200) {
                            Gson gson = new Gson();
                            // Gson turns the deserialized body back into a JSON tree so the status
                            // key, taken from a string resource, can be read before choosing the
                            // target class.
                            JsonObject jsonObject = gson.toJsonTree(result.body()).getAsJsonObject();
                            String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                            if (status.equals(getString(R.string.check_success))) {
                                // Stored so that later taps on the category action reuse it
                                // without another request.
                                categoriesNews = gson.fromJson(jsonObject, CategoriesNews.class);
                                PopupMenu(categoriesNews);
                            } else {
                                PopupAllMenu();
                            }

                        } else {
                            if (MyApplication.isInternetAvailable(activity) == false) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }

                    }
                });
    }

    /**
     * Requests a further page and appends it to newsList; it is called from initial() after the
     * placeholder row has been removed.
     */
    public void FeedDataLoad(String platform, String deviceId, String Token, String aid, String category_aid, String limit_start, String no_record) {


        ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = apiService.getNewsList(platform, Token, aid, category_aid, limit_start, no_record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading.dismiss();
                        newsAdapter.setLoaded();
                        if (e instanceof SocketTimeoutException) {
                            // showDialogAgain retries with FeedNewsList, so a timeout here leads
                            // to a full first-page reload rather than a repeat of this page.
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (MyApplication.isInternetAvailable(activity) == false) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> result) {
                        Gson gson = new Gson();
                        if (result.code() == 200) {

                            JsonObject jsonObject = gson.toJsonTree(result.body()).getAsJsonObject();
                            String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                            if (status.equals(getString(R.string.check_success))) {

                                News news = gson.fromJson(jsonObject, News.class);
                                // A success with an empty result leaves the list as it is and
                                // shows a toast.
                                if (news.getResult().size() > 0) {
                                    newsList.addAll(news.getResult());
                                    // The whole list is rebound rather than only the appended
                                    // range.
                                    newsAdapter.notifyDataSetChanged();


                                } else {

                                    Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                                }

                                mLoading.dismiss();
                                // Called only after a success status, whether or not any rows were
                                // added.
                                newsAdapter.setLoaded();


                            } else {
                                mLoading.dismiss();
                                Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            mLoading.dismiss();
                            newsAdapter.setLoaded();
                            if (MyApplication.isInternetAvailable(activity) == false) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }

                    }
                });
    }

    /**
     * Loads the first page for the given category, with an empty string meaning all, and replaces
     * the whole list with it; it backs startup, pull-to-refresh, the popup choices and the retry
     * dialog.
     */
    public void FeedNewsList(String platform, String deviceId, String Token, String aid, String category_aid, String limit_start, String no_record) {


        ProgressDialogBase.showProgressDialog(activity);
        ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = apiService.getNewsList(platform, Token, aid, category_aid, limit_start, no_record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // The swipe spinner is cleared on errors too; without this it would keep
                        // spinning after a failed refresh.
                        onRefreshCompleted(false);
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (MyApplication.isInternetAvailable(activity) == false) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> result) {
                        onRefreshCompleted(false);
                        ProgressDialogBase.hideProgressDialog();
                        if (result.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(result.body()).getAsJsonObject();
                            String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                            if (status.equals(getString(R.string.check_success))) {
                                News news = gson.fromJson(jsonObject, News.class);
                                // Clearing before addAll makes this a replace, unlike
                                // FeedDataLoad, which appends.
                                page = 1;
                                newsList.clear();
                                newsList.addAll(news.getResult());
                                newsAdapter.notifyDataSetChanged();
                                newsAdapter.setLoaded();
                            } else {
                                // A non-success status is read as an ErrorRequest, and its message
                                // is shown; the list is emptied so no rows from an earlier
                                // category remain.
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                if (language.equals("th")) {

                                } else {

                                }
                                mLoading.dismiss();
                                newsList.clear();
                                newsAdapter.notifyDataSetChanged();
                                ProgressDialogBase.showDialog(activity, errorRequest.getMsg(), getString(R.string.app_ok));
                            }

                        } else {
                            if (MyApplication.isInternetAvailable(activity) == false) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }

                    }
                });
    }


    /**
     * Fallback popup with only All, used when the category request returns a non-success status;
     * choosing it reloads the first page. It is anchored to the R.id.action_category_news view.
     */
    public void PopupAllMenu() {
        PopupMenu menu = new PopupMenu(activity, activity.findViewById(R.id.action_category_news));

        menu.getMenu().add(1, 0, 0, "All");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                category_aid = "";
                FeedNewsList("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""), "","1","15");
                return false;
            }
        });
        menu.show();
    }


    /**
     * Builds a popup with All as item id 0, followed by one item per category.
     */
    public void PopupMenu(CategoriesNews success) {
        PopupMenu menu = new PopupMenu(activity, activity.findViewById(R.id.action_category_news));

        menu.getMenu().add(1, 0, 0, "All");
        for (int i = 0; i < success.getResult().size(); i++) {
            // Each category aid is parsed to an int and used as both item id and order, so items
            // sort by aid; aid "7" becomes id 7 with order 7. A non-numeric aid makes
            // Integer.parseInt throw NumberFormatException, and an aid of 0 shares id 0 with All
            // and is handled as All.
            menu.getMenu().add(1, Integer.parseInt(success.getResult().get(i).getAid()), Integer.parseInt(success.getResult().get(i).getAid()), success.getResult().get(i).getName());
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Id 0 reloads all news; any other id is the category aid, so id 7 stores
                // category_aid "7" and reloads the first page for category "7".
                switch (item.getItemId()) {
                    case 0:
                        category_aid = "";


                        FeedNewsList("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""), "","1","15");
                        break;

                    default:
                        category_aid = item.getItemId() + "";
                        FeedNewsList("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""), item.getItemId() + "","1","15");
                        break;
                }
                return false;
            }
        });
        menu.show();
    }

    /**
     * Runs from the delayed load-more task and expects the last element of newsList to be the null
     * placeholder added by onLoadMore.
     */
    public void initial(){
        Log.e("devtag", "Load More 2");
        //Remove loading item
        newsList.remove(newsList.size() - 1);
        // After the removal, the old last index equals the new size, so that position is reported
        // as removed; 16 entries become 15 and position 15 is removed.
        newsAdapter.notifyItemRemoved(newsList.size());
        //Load data

        mLimit_start = Integer.toString(++page);
        mNo_record = Integer.toString(15);
        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);

        // Passes the stored category_aid so the appended page follows the category last picked
        // from the popup.
        FeedDataLoad("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""), category_aid, mLimit_start, "15");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setContentView(R.layout.activity_news);

        // Token and language come from the "my_user_prefs" store, while the aid sent with requests
        // is read from MyApplication.prefs at each call.
        MySharedPreferences preferences = MySharedPreferences.getInstance(this, "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");

        page = 1 ;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.txtTitle);
        // The title font is loaded from the asset path held in the app_font_trirong string.
        title.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_trirong)));
        title.setText("All News");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The back arrow is tinted grey with SRC_ATOP before it becomes the up indicator.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Order matters: bindView finds the views, setupView needs recyclerView and creates
        // newsAdapter, and the callbacks of FeedNewsList use both.
        bindView();
        setupView();

        FeedNewsList("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""), "","1","15");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Actions that open a screen break out to the shared startActivity at the end; home and the
     * category action return early without starting one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_search:
                intent = new Intent(activity, SearchNewsActivity.class);
                break;
            case R.id.action_popular:
                intent = new Intent(activity, PopularActivity.class);
                break;
            case R.id.action_category_news:

                // Categories are fetched on the first tap; if the fetch fails or returns a
                // non-success status, the field stays null and the next tap fetches again.
                if (categoriesNews == null) {
                    FeedData("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""));

                } else {
                    PopupMenu(categoriesNews);
                }

                return true;
            case R.id.action_menu:
                intent = new Intent(activity, MenuActivity.class);
                intent.putExtra("numberReserve", numberReserve);
                intent.putExtra("numberBorrow", numberBorrow);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        startActivity(intent);
        return true;
    }

    /**
     * Shows a dialog the user cannot cancel, whose button reloads the first page of all news; the
     * dialog is stored in ProgressDialogBase.mDialog, replacing the one held there.
     */
    public void showDialogAgain(String msg, String again) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(again)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FeedNewsList("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""), "","1","15");
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Same dialog as showDialogAgain, but its button retries the category request FeedData instead
     * of the news list.
     */
    public void showDialogAgainMenu(String msg, String again) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(again)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FeedData("android", MyApplication.findDeviceID(activity), Token, MyApplication.prefs(activity).getString("aid", ""));
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }
}
