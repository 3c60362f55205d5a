/*
 * Shows a paged news list in a RecyclerView, with a toolbar that opens popular, search, category
 * and menu screens, and keeps counts of reservations with status 1 and of loans due today for the
 * menu screen. onCreateView and pull-to-refresh fetch the first 15 items plus the reservation and
 * loan lists. FeedNewsList replaces newsList and resets page. A load-more from the adapter appends
 * a null loading row and waits five seconds; then initial() removes that row and FeedDataLoad
 * appends the next page, filtered by category_aid. Picking a category from the popup, built from
 * categories that FeedData fetches once and then caches, sets category_aid and reloads page 1.
 * Each request runs through Retrofit and RxJava on a new thread, is delivered on the main thread,
 * and is added to one CompositeSubscription that onDestroy unsubscribes along with pending handler
 * tasks.
 */
package com.telrivan.vajirvudh.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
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
import com.telrivan.vajirvudh.activity.PopularActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.SearchNewsActivity;
import com.telrivan.vajirvudh.adapter.NewsAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.CategoriesNews;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.History;
import com.telrivan.vajirvudh.json.News;
import com.telrivan.vajirvudh.json.Reserve;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the toolbar's item-click listener, registered in onCreateView, and implements the
 * adapter's item-click interface; request results reach the fields below on the main thread
 * through observeOn.
 */
public class NewsFragment extends Fragment implements Toolbar.OnMenuItemClickListener,NewsAdapter.OnItemClickListener{
    /**
     * Passed to NewsAdapter in setupView and afterwards only changed in place (cleared, appended,
     * or given a trailing null as a loading row), each change followed by a notify call on the
     * adapter.
     */
    private List<News.ResultBean> newsList = new ArrayList<News.ResultBean>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsAdapter newsAdapter;
    /**
     * Every request overwrites responseObservable; subscription holds every request started, so
     * onDestroy unsubscribes them all.
     */
    private Observable<Response<Object>> responseObservable;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Categories cached from the first successful FeedData; while this is null, the category
     * action fetches them instead of showing the popup.
     */
    private CategoriesNews categoriesNews;
    /**
     * Token read from the my_user_prefs store in onCreateView and passed to every request this
     * fragment makes.
     */
    String Token;
    /**
     * page is the last page number requested; CountReserve and CountBorrow are counters rebuilt
     * from zero on each successful reserve or borrow response.
     */
    int page,CountReserve,CountBorrow;
    /**
     * numberReserve and numberBorrow hold those counts as text, empty when zero, for MenuActivity;
     * category_aid is the active category filter for load-more, empty meaning all; mLimit_start
     * and mNo_record keep the last load-more paging values.
     */
    String language,numberReserve="",mLimit_start,mNo_record,category_aid="",numberBorrow="";
     /**
      * Non-cancelable spinner shown during load-more; every FeedDataLoad outcome dismisses it, and
      * so does FeedNewsList's non-success branch.
      */
     private ProgressDialog mLoading;
    /**
     * Routes toolbar actions: popular and search open their activities, the category action shows
     * the category popup (fetching categories first if none are cached), and the menu action opens
     * MenuActivity with the current counts. Returns false for every item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_popular:
                Intent inpolpular = new Intent(getActivity(),PopularActivity.class);
                startActivity(inpolpular);
                break;
            case R.id.action_search:
                Intent insearch = new Intent(getActivity(),SearchNewsActivity.class);
                startActivity(insearch);
                break;
            case R.id.action_category_news:
                if(categoriesNews == null){
                    // With no cached categories, FeedData fetches them and shows the popup itself
                    // once they arrive.
                    FeedData("android", MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""));
                    }else{
                    PopupMenu(categoriesNews);
                     }
                break;
            case R.id.action_menu:
               Intent intent = new Intent(getActivity(),MenuActivity.class);
               // These extras hold whatever text FeedDataReserve and FeedDataBorrow last stored,
               // which is empty if those requests have not yet succeeded or found nothing to
               // count.
               intent.putExtra("numberReserve",numberReserve);
               intent.putExtra("numberBorrow",numberBorrow);
             startActivity(intent);
            default:
                break;
        }
        return false;
    }
    /**
     * Reads the token and language, sets up the toolbar, then wires the list before starting the
     * first requests. bindView must come before setupView because setupView uses recyclerView, and
     * both must come before the fetches because their callbacks use newsAdapter, mLoading and
     * swipeRefreshLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Token and language come from the my_user_prefs store, while aid is read through
        // MyApplication.prefs each time a request is made.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token =  preferences.getString("token","");
        language = preferences.getString("language","");
        // Starts page at 1. initial() advances it for the next limit_start.
        page =1;
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.txt_news));
        // The font file name comes from the app_font string resource and is loaded from the app's
        // assets.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.app_font));
        txtTitle.setTypeface(font);
        toolbar.inflateMenu(R.menu.menu_news);
        toolbar.setOnMenuItemClickListener(this);
        bindView(view);
        setupView();
        // First page: empty category, limit_start "1", 15 records; the reserve and borrow fetches
        // run alongside it to fill the menu counts.
        FeedNewsList("android", MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""), "", "1", "15");
        FeedDataReserve("android", MyApplication.findDeviceID(getActivity()),Token);
        FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()),Token);
        return view;
    }

    /**
     * Finds the list and refresh views, turns off nested scrolling on the list and registers the
     * pull-to-refresh handler.
     */
    private void bindView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800,
                R.color.colorBlack_800,
                R.color.colorBlack_800);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 with an empty category and refreshes both counts;
                // FeedNewsList's onNext or onError stops the spinner.
                FeedNewsList("android",MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""), "", "1", "15");
                FeedDataReserve("android", MyApplication.findDeviceID(getActivity()),Token);
                FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()),Token);
            }
        });
    }

    /**
     * Sets the refresh spinner's state; each caller passes false to stop it once a first-page
     * request finishes.
     */
    private void onRefreshCompleted(boolean mIsNeedontRefresh) {
        swipeRefreshLayout.setRefreshing(mIsNeedontRefresh);
    }

    /**
     * Attaches the adapter and layout manager, builds the load-more spinner dialog, and connects
     * scrolling to the adapter's load-more hook.
     */
    private void setupView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsAdapter(getActivity(), newsList);
        recyclerView.setAdapter(newsAdapter);
        mLoading = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        // The cast holds because the layout manager was just set to a LinearLayoutManager above.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Hands the layout manager to the adapter on every scroll event; the listener set
                // below is the callback the adapter uses for load-more.
                newsAdapter.scrollFunction(linearLayoutManager);

            }
        });
        // load more
        newsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");
                mLoading.show();
                // Appends a null entry as the loading row; initial() removes the last entry before
                // fetching, so this null must still be last when the runnable fires.
                newsList.add(null);
                newsAdapter.notifyItemInserted(newsList.size() - 1);
                // Each load-more replaces runnable, but the handler still holds every task posted.
                runnable = new Runnable() {
                    public void run() {
                        initial();
                    }
                };
                // The fetch is delayed by 5000 ms. onDestroy removes the posted runnable.
                handler.postDelayed(runnable, 5000);

            }
        });
    }
    /**
     * Last posted load-more task; the handler, not this field, is what runs it.
     */
    Runnable runnable;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * the fragment.
     */
    Handler handler = new Handler();

    /**
     * Drops pending delayed load-more tasks before they can change the list, and unsubscribes
     * every request so pending responses are no longer delivered to their observers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        subscription.unsubscribe();
    }

    /**
     * Runs five seconds after a load-more: removes the loading row, advances page and requests the
     * next 15 records with the current category_aid. Example: after a first-page load page is 1,
     * so the first call sends limit_start "2" with 15 records.
     */
    public void initial(){
        Log.e("haint", "Load More 2");

        //Remove loading item
        newsList.remove(newsList.size()- 1 );
        // After removal the size equals the null row's old index. Example: 15 items plus the null
        // make 16; removing leaves 15, and position 15 is reported removed.
        newsAdapter.notifyItemRemoved(newsList.size());
        // Advances page, so the first load-more asks for "2", the next for "3", and so on.
        mLimit_start = Integer.toString(++page);
        // Only logged; the request below passes the literal "15".
        mNo_record = Integer.toString(15);
        Log.e("mLimit_start",mLimit_start);
        Log.e("mNo_record",mNo_record);
        // The aid argument is the stored "aid" preference, as FeedNewsList passes it.
        FeedDataLoad("android", MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""),category_aid, mLimit_start, "15");

    }

    /**
     * Fetches the news categories under a blocking progress dialog. On success it caches them and
     * shows the category popup; a non-success status shows a popup with only All and leaves the
     * cache null, so the next tap fetches again. Failures show an offline or server message
     * depending on connectivity.
     */
    public void FeedData (String platform,String device_id,String token,String aid){
        ProgressDialogBase.showProgressDialog(getActivity());
        // subscribeOn runs the call on a new thread and observeOn delivers onNext and onError on
        // the Android main thread, where the dialogs and popups are built.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getNewsCategory(platform,token ,aid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                // Here a timeout is the one failure that offers a retry, and its dialog repeats
                // this category fetch.
                if (e instanceof SocketTimeoutException) {
                    String msg  = getString(R.string.app_internet_timeout);
                    String btn  = getString(R.string.app_try_again);
                    showDialogAgainMenu(msg,btn);
                }else{
                    // Connectivity is checked only after the failure, to choose between the
                    // offline message and the server message.
                    if(!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if(response.code() == 200){
                    Gson gson = new Gson();
                    // The body arrives as a generic Object, so it is turned into a JSON tree to
                    // read the status field named by the check_status resource before it is mapped
                    // to a typed class; only HTTP 200 reaches this parsing.
                    JsonElement obj = gson.toJsonTree(response.body());
                    JsonObject jsonObject = obj.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if(status.equals(getString(R.string.check_success))){
                        categoriesNews = gson.fromJson(obj, CategoriesNews.class);
                        PopupMenu(categoriesNews);
                    }else{
                        PopupAllMenu();
                    }
                }else{
                    Throwable t = new Throwable();
                    if(!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Fallback popup with only an All entry, shown when the category request did not succeed;
     * choosing it clears category_aid and reloads page 1 unfiltered.
     */
    public void PopupAllMenu(){
        // Anchored to the category action, as is the category popup below.
        PopupMenu popup = new PopupMenu(getActivity(), getActivity().findViewById(R.id.action_category_news));
        popup.getMenu().add(1, 0, 0,"All");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                category_aid = "";
                FeedNewsList("android",MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""), "", "1", "15");
                return false;
            }
        });
        popup.show();
    }

    /**
     * Builds the category popup: All with item id 0 first, then one entry per category whose aid,
     * parsed as an int, is both item id and sort order, so categories follow All in ascending aid
     * order. A non-numeric aid makes Integer.parseInt throw, and an aid that parses to 0 is
     * handled as All by the click listener.
     */
    public void PopupMenu(CategoriesNews categoriesNews){
        PopupMenu popup = new PopupMenu(getActivity(), getActivity().findViewById(R.id.action_category_news));
        popup.getMenu().add(1, 0, 0,"All");
        for(int i = 0; i < categoriesNews.getResult().size(); i++){
            popup.getMenu().add(1, Integer.parseInt(categoriesNews.getResult().get(i).getAid()), Integer.parseInt(categoriesNews.getResult().get(i).getAid()),categoriesNews.getResult().get(i).getName());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Choosing "All" sends an empty category filter and clears category_aid, so later
                // load-more calls page through all the news.
                if(item.getItemId()==0){
                    category_aid = "";
                    FeedNewsList("android",MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""), "", "1", "15");                }else{
                    // The numeric item id becomes both the stored filter for later load-more calls
                    // and the category sent for page 1. Example: choosing a category with aid "7"
                    // stores "7" and requests category 7, limit_start "1", 15 records.
                    category_aid = item.getItemId()+"";
                    FeedNewsList("android",MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""), item.getItemId()+"", "1", "15");
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Loads the first page and replaces the whole list under a blocking progress dialog. A
     * non-success status empties the list and shows the server's msg from the ErrorRequest body.
     * Timeouts offer a retry that reloads page 1 unfiltered, and onNext and onError both stop the
     * pull-to-refresh spinner.
     */
    public void FeedNewsList(String platform,String device_id,String token,String aid,String category_aid, String limit_start, String no_record) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getNewsList(platform,token ,aid,category_aid, limit_start, no_record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    String msg  = getString(R.string.app_internet_timeout);
                    String btn  = getString(R.string.app_try_again);
                    showDialogAgain(msg,btn);
                }else{
                    if(!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                ProgressDialogBase.hideProgressDialog();
                if(response.code() == 200){
                    Gson gson = new Gson();
                    JsonElement obj = gson.toJsonTree(response.body());
                    JsonObject jsonObject = obj.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if(status.equals(getString(R.string.check_success))){
                        News news = gson.fromJson(obj, News.class);
                        // Reset here rather than in the callers, so load-more continues from page
                        // 2; every caller sends limit_start "1".
                        page = 1;
                        newsList.clear();
                        newsList.addAll(news.getResult());
                        newsAdapter.notifyDataSetChanged();
                        // Calls the adapter's setLoaded after the list is replaced, as
                        // FeedDataLoad does after appending.
                        newsAdapter.setLoaded();
                    }else{
                        ErrorRequest myerror = gson.fromJson(obj, ErrorRequest.class);
                        language.equals("th");
                        // Also dismisses the load-more spinner in case it is showing.
                        mLoading.dismiss();
                        newsList.clear();
                        newsAdapter.notifyDataSetChanged();
                        ProgressDialogBase.showDialog(getActivity(),myerror.getMsg(),getString(R.string.app_ok));
                    }
                }else{
                    Throwable t = new Throwable();
                    if(!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        }));
    }
    /**
     * Appends the next page for load-more without the blocking progress dialog; mLoading is the
     * only indicator and each outcome dismisses it. An empty result or a non-success status shows
     * a No More Data toast instead of appending. HTTP errors and failures show the same messages
     * as FeedNewsList, and a timeout retry reloads page 1 unfiltered rather than the page that
     * failed.
     */
    public void FeedDataLoad(String platform,String device_id,String token,String aid,String category_aid, String limit_start, String no_record) {
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getNewsList(platform,token ,aid,category_aid, limit_start, no_record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                newsAdapter.setLoaded();
                if (e instanceof SocketTimeoutException) {
                    String msg  = getString(R.string.app_internet_timeout);
                    String btn  = getString(R.string.app_try_again);
                    showDialogAgain(msg,btn);
                }else{
                    if(!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
            @Override
            public void onNext(Response<Object> response) {
                Gson gson = new Gson();
                if(response.code() == 200) {
                    JsonElement obj = gson.toJsonTree(response.body());
                    JsonObject jsonObject = obj.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        News news = gson.fromJson(obj, News.class);
                        // page was already advanced in initial(), so after an empty page the next
                        // load-more asks for the one after it. Example: if page 3 comes back
                        // empty, the next request sends "4".
                        if(news.getResult().size() > 0){
                            newsList.addAll(news.getResult());
                            newsAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                        }
                        mLoading.dismiss();
                        newsAdapter.setLoaded();
                    } else {
                        mLoading.dismiss();
                        Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                }else{
                    mLoading.dismiss();
                    newsAdapter.setLoaded();
                    Throwable t = new Throwable();
                    if(!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        }));
    }
    /**
     * Modal retry dialog for first-page or load-more timeouts, stored in the shared
     * ProgressDialogBase.mDialog field; it ignores back and outside taps, and its button reloads
     * page 1 with no category.
     */
    public void showDialogAgain(String mgs,String btn){
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(mgs)
                .cancelable(false)
                .positiveText(btn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedNewsList("android",MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""), "", "1", "15");
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }
    /**
     * Same retry dialog for a category-fetch timeout; its button calls FeedData again.
     */
    public void showDialogAgainMenu(String mgs,String btn){
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()),MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(mgs)
                .cancelable(false)
                .positiveText(btn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedData("android", MyApplication.findDeviceID(getActivity()),Token,MyApplication.prefs(getActivity()).getString("aid",""));
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }
    /**
     * NewsAdapter.OnItemClickListener callback; this fragment takes no action on it.
     */
    @Override
    public void onContinueViewClick() {
    }

    /**
     * Counts reservations whose status is 1 and stores the count as text in numberReserve for the
     * menu action. Failures are ignored, and a non-200 response keeps the previous value. Example:
     * statuses 1, 0, 1 give CountReserve 2 and numberReserve "2".
     */
    public void FeedDataReserve (String platform,String device_id,String token){
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getReserveListCheck(platform,token ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(Response<Object> response) {
                if(response.code() == 200){
                    Gson gson = new Gson();
                    JsonElement obj = gson.toJsonTree(response.body());
                    JsonObject jsonObject = obj.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if(status.equals(getString(R.string.check_success))){
                        Reserve reserve = gson.fromJson(obj, Reserve.class);
                        // Reset before counting so a refresh does not add to the previous total.
                        CountReserve = 0;
                        numberReserve = "";
                        for(int i = 0; i < reserve.getResult().size(); i++){
                            if (reserve.getResult().get(i).getStatus() == 1){
                                CountReserve = CountReserve +1;
                            }
                        }
                        // A count of zero leaves the text empty rather than "0".
                        if(CountReserve != 0){
                            numberReserve = Integer.toString(CountReserve);
                        }
                    }else{
                        numberReserve = "";
                    }
                }
            }
        }));
    }
    /**
     * Counts borrowed items whose due date string equals today's date formatted as yyyy-MM-dd and
     * stores the count as text in numberBorrow for the menu action. The match is exact, so a due
     * date written in any other form is not counted. Failures are ignored, and non-200 responses
     * keep the previous value.
     */
    public void FeedDataBorrow (String platform,String device_id,String token){
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(platform,token ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(Response<Object> response) {
                if(response.code() == 200){
                    Gson gson = new Gson();
                    JsonElement obj = gson.toJsonTree(response.body());
                    JsonObject jsonObject = obj.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    if(status.equals(getString(R.string.check_success))){
                        History history = gson.fromJson(obj, History.class);
                        CountBorrow = 0;
                        numberBorrow = "";
                        // The pattern constructor uses the device's default locale and time zone,
                        // so "today" follows the device's clock settings.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String myDate = df.format(new Date());
                        for(int i = 0; i < history.getResult().size(); i++){
                            if(myDate.equals(history.getResult().get(i).getDue_date())){
                                CountBorrow = CountBorrow +1;
                            }
                        }
                        if(CountBorrow != 0){
                            numberBorrow = Integer.toString(CountBorrow);
                        }
                    }else{
                        numberBorrow = "";
                    }
                }

            }
        }));
    }
}
