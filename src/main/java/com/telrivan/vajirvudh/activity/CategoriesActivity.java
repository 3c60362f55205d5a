/*
 * Shows the products of one main category, chosen by the "Aid" string in the launching intent,
 * across sort tabs for date, title and, unless Aid is "5", author. On create it sends three list
 * requests at once through FeedTitleAndDate and zips their responses. It then hands the three JSON
 * bodies to CategoriesPagerAdapter through setAdapter, which links the ViewPager and TabLayout,
 * and any failure still calls setAdapter with empty strings. In the background it fetches reserve
 * and borrow lists to build the counts passed to MenuActivity, and on demand it loads category
 * names for a popup that reloads the list for the chosen category id. Every request method
 * reassigns the shared responseObservable and subscription fields, and a bottom bar swaps
 * fragments into the container or returns to MainActivity.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.CategoriesPagerAdapter;
import com.telrivan.vajirvudh.fragment.MyShelfFragment;
import com.telrivan.vajirvudh.fragment.NewsFragment;
import com.telrivan.vajirvudh.fragment.PodcastFragment;
import com.telrivan.vajirvudh.fragment.RewardsFragment;
import com.telrivan.vajirvudh.json.Categories;
import com.telrivan.vajirvudh.json.DateAndTitle;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.History;
import com.telrivan.vajirvudh.json.Reserve;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import static com.telrivan.vajirvudh.epubtest.MyApplication.findDeviceID;
import static com.telrivan.vajirvudh.epubtest.MyApplication.font;
import static com.telrivan.vajirvudh.epubtest.MyApplication.isInternetAvailable;

/**
 * Uses the inherited members activity, gson, mDialog, responseObservable and subscription and the
 * progress and dialog helpers, none of which are declared in this class.
 */
public class CategoriesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoriesPagerAdapter adapter;
    /**
     * Intent extras, read again in onCreate; later handlers call equals on the "Aid" value, so
     * they assume both the bundle and that key are present.
     */
    private Bundle extras;
    /**
     * Both come from shared preferences with an empty default; language "th" selects the Thai text
     * of server error messages.
     */
    String Token, language;
    /**
     * Text handed to MenuActivity; it stays empty while the count is zero or the reserve response
     * has not arrived or has failed.
     */
    String numberReserve = "";
    String numberBorrow = "";
    /**
     * Working counters that FeedDataReserve and FeedDataBorrow rebuild from zero on each
     * successful response.
     */
    int CountReserve, CountBorrow;
    /**
     * Cache of the category list; while it is null, the book menu action sends a new request
     * instead of showing the popup.
     */
    private Categories categories;
    /**
     * Kept as fields so FeedTitleAndDate can zip the three list requests into one result.
     */
    private Observable<Response<Object>> responseDate, responseTitle, responseAuthor;

    /**
     * Shows a progress dialog, requests the category names of one main category, and opens a
     * popup: the full list when the status is success, or only the All entry otherwise. The
     * network call runs on a new thread and results arrive on the main thread. The book menu
     * action passes "android", the device id, the token, the Aid and "title_asc";
     * getProductCategory receives price_type, authorization, product_main_aid and sort.
     */
    public void FeedData(String price_type, String id_level, String authorization, String product_main_aid, String sort) {
        showProgressDialog();
        ApiInterface apiInterface = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = apiInterface.getProductCategory(price_type, authorization, product_main_aid, sort)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hidden first so the progress dialog does not stay under the error
                        // dialog.
                        hideProgressDialog();
                        // With no connection the user sees app_internet_your; with a connection
                        // the failure is reported as a server problem.
                        if (!isInternetAvailable(getApplication()))
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        else
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        hideProgressDialog();
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            // Retrofit gives back a generic Object, so the body is rebuilt as a
                            // Gson tree to read the status field before mapping it to a typed
                            // class.
                            JsonElement je = gson.toJsonTree(response.body());
                            JsonObject jo = je.getAsJsonObject();
                            // The status field name and its success value both come from string
                            // resources.
                            if (jo.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // Cached, so later taps on the book action reuse it without
                                // another request.
                                categories = gson.fromJson(jo, Categories.class);
                                PopupMenu(categories);


                            } else {
                                // categories stays null here, so the next tap on the book action
                                // requests the list again.
                                PopupAllMenu();
                            }


                        } else {

                            // A non-200 code gets the same connectivity-based message as a thrown
                            // error.
                            if (!isInternetAvailable(getApplication()))
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            else
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                });


    }

    /**
     * Counts borrowed items due today and stores the count in numberBorrow for the menu screen,
     * with no progress dialog. onCreate passes "android", the device id and the token, so id_level
     * carries "android", and only id_level and the token reach getBorrow_Return.
     */
    public void FeedDataBorrow(String id_level, String product_main_aid, String authorization) {
        ApiInterface apiInterface = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = apiInterface.getBorrow_Return(id_level, authorization)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are ignored here, so numberBorrow keeps whatever value it last
                        // had.
                        if (e instanceof SocketTimeoutException) {


                        } else {

                        }


                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            JsonElement je = gson.toJsonTree(response.body());
                            JsonObject jo = je.getAsJsonObject();
                            if (jo.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                History history = gson.fromJson(jo, History.class);
                                // Reset before counting so that repeated calls do not add to an
                                // old total.
                                CountBorrow = 0;
                                numberBorrow = "";

                                // Today's date is formatted with the device's default time zone
                                // and locale, and a due_date counts only if its string is exactly
                                // equal, so a due date that carries a time part never matches.
                                Date date = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                final String modifiedDate = sdf.format(date);

                                for (int i = 0; i < history.getResult().size(); i++) {
                                    if (modifiedDate.equals(history.getResult().get(i).getDue_date())) {
                                        CountBorrow++;
                                    }
                                }

                                // Example: with four results of which two are due today,
                                // CountBorrow is 2 and numberBorrow becomes "2"; with none due it
                                // stays "".
                                if (CountBorrow != 0) {
                                    numberBorrow = Integer.toString(CountBorrow);
                                }

                            } else {
                                // A non-success status clears the text, so the menu shows no
                                // count.
                                numberBorrow = "";
                            }


                        }
                    }
                });
    }

    /**
     * Counts reservation entries whose status is 1 and stores the count in numberReserve for the
     * menu screen. The arguments are the same as in FeedDataBorrow, and errors are ignored in the
     * same way.
     */
    public void FeedDataReserve(String id_level, String product_main_aid, String authorization) {
        ApiInterface apiInterface = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = apiInterface.getReserveListCheck(id_level, authorization)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (e instanceof SocketTimeoutException) {


                        } else {

                        }


                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            JsonElement je = gson.toJsonTree(response.body());
                            JsonObject jo = je.getAsJsonObject();
                            if (jo.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Reserve reserve = gson.fromJson(jo, Reserve.class);

                                // Reset before counting so that a repeated response does not add
                                // to the previous total.
                                CountReserve = 0;
                                numberReserve = "";
                                for (int i = 0; i < reserve.getResult().size(); i++) {
                                    // Only status 1 is counted; an entry with any other status
                                    // value is skipped.
                                    int status = reserve.getResult().get(i).getStatus();
                                    if (status == 1)
                                        CountReserve++;
                                }
                                // Example: statuses 1, 0 and 1 give CountReserve 2 and
                                // numberReserve "2"; no matching entries leave it "".
                                if (CountReserve != 0) {
                                    numberReserve = Integer.toString(CountReserve);
                                }

                            } else {
                                numberReserve = "";
                            }


                        }

                    }
                });
    }

    /**
     * Loads one page of the product list in three orders at once and builds the tab pages from the
     * results. The sort argument carries the category id picked in the popup, or "" when no
     * category is chosen, while the order key is fixed for each stream. Callers pass page "0" and
     * size "40", and book_item_type is "vdo" only when Aid is "5".
     */
    public void FeedTitleAndDate(String price_type, String id_role, String authorization, String product_main_aid, String sort, String book_item_type, String page, String size, String filter) {
        showProgressDialog();
        ApiInterface productList = ApiClient.getClient(activity).create(ApiInterface.class);
        // The three requests share every filter and differ only in the order key: newest created
        // first, title ascending, or author ascending.
        responseDate = productList.getProductList(price_type, authorization, product_main_aid, "created_date_desc", sort, book_item_type, page, size, filter)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseTitle = productList.getProductList(price_type, authorization, product_main_aid, "title_asc", sort, book_item_type, page, size, filter)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseAuthor = productList.getProductList(price_type, authorization, product_main_aid, "author_asc", sort, book_item_type, page, size, filter)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        // zip emits only after all three requests have answered, and a failure in any of them goes
        // straight to onError. Each request subscribes on its own new thread, so the three run in
        // parallel.
        subscription = Observable.zip(responseDate, responseTitle, responseAuthor, new Func3<Response<Object>, Response<Object>, Response<Object>, DateAndTitle>() {
            @Override
            public DateAndTitle call(Response<Object> date_m, Response<Object> title_m, Response<Object> author_m) {
                // Bundles the three responses so that a single onNext can check all of them.
                return new DateAndTitle(date_m, title_m, author_m);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DateAndTitle>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // A timeout gets a dialog whose button retries the initial load; any other error
                // gets a plain OK dialog.
                if (e instanceof SocketTimeoutException) {

                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));


                } else {
                    if (!isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));

                }
                // The pages are still built, with empty JSON strings, so the tabs do not stay
                // without an adapter after a failure.
                setAdapter("", "", "", product_main_aid, sort, book_item_type);


            }

            @Override
            public void onNext(DateAndTitle dateList) {
                hideProgressDialog();
                // Every one of the three HTTP codes must be 200 before any body is parsed.
                if (dateList.responseTitle.code() == 200 && dateList.responseDate.code() == 200 && dateList.responseAuthor.code() == 200) {
                    JsonElement je_date = gson.toJsonTree(dateList.responseDate.body());
                    JsonObject jo_date = je_date.getAsJsonObject();

                    JsonElement je_title = gson.toJsonTree(dateList.responseTitle.body());
                    JsonObject jo_title = je_title.getAsJsonObject();

                    JsonElement je_author = gson.toJsonTree(dateList.responseAuthor.body());
                    JsonObject jo_author = je_author.getAsJsonObject();


                    // When all three report success, the raw JSON text goes to the adapter, and
                    // the return skips the empty-data setAdapter call at the end.
                    if (jo_title.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) && jo_date.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) && jo_author.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {


                        setAdapter(jo_date.toString(), jo_title.toString(), jo_author.toString(), product_main_aid, sort, book_item_type);
                        return;


                    } else {
                        // The error message comes from the first failing response, checked in the
                        // order title, then date.
                        if (!jo_title.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                            ErrorRequest error = gson.fromJson(jo_title, ErrorRequest.class);
                            // A language of "th" shows the Thai message; any other language,
                            // including the empty default, shows msg.
                            if (language.equals("th"))
                                showDialog(error.getMsg_th(), getString(R.string.app_ok));
                            else
                                showDialog(error.getMsg(), getString(R.string.app_ok));

                        } else if (!jo_date.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                            ErrorRequest error = gson.fromJson(jo_date, ErrorRequest.class);
                            if (language.equals("th"))
                                showDialog(error.getMsg_th(), getString(R.string.app_ok));
                            else
                                showDialog(error.getMsg(), getString(R.string.app_ok));

                        } else if (jo_author.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            return;

                        } else {

                            ErrorRequest error = gson.fromJson(jo_author, ErrorRequest.class);
                            if (language.equals("th"))
                                showDialog(error.getMsg_th(), getString(R.string.app_ok));
                            else
                                showDialog(error.getMsg(), getString(R.string.app_ok));

                        }


                    }


                } else {
                    Throwable ex = new Throwable();
                    if (!isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

                // Reached after every error dialog in onNext, so the tabs still get an adapter
                // with empty data.
                setAdapter("", "", "", product_main_aid, sort, book_item_type);


            }
        });


    }

    /**
     * Anchors a popup to the book toolbar item, adds each category in group 1 with its
     * product_category_aid parsed as the item id, and adds All last with id 0. Picking an item
     * reloads the list with that id as the sort argument: for example, category aid "12" becomes
     * item 12 and is sent as sort "12". Integer.parseInt throws NumberFormatException if an aid is
     * not numeric.
     */
    public void PopupMenu(Categories categories) {
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.action_book));
        for (int i = 0; i < categories.getResult().size(); i++) {
            popup.getMenu().add(1, Integer.parseInt(categories.getResult().get(i).getProduct_category_aid()), 0, categories.getResult().get(i).getProduct_category_name());
        }

        // All items share order 0, so they keep insertion order and All appears at the bottom.
        popup.getMenu().add(1, 0, 0, getString(R.string.txt_all));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Aid values 1, 2 and 8 load with the none_ebook filter and every other Aid uses
                // ebook, the same split as in onCreate.
                if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                    FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), menuItem.getItemId() + "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "none_ebook");
                } else {
                    FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), menuItem.getItemId() + "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "ebook");
                }
                // Returns false, so the click is not reported as consumed.
                return false;
            }
        });
        popup.show();
    }

    /**
     * Fallback popup holding only All, with id 0, so choosing it reloads the list with sort "0".
     */
    public void PopupAllMenu() {
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.action_book));
        popup.getMenu().add(1, 0, 0, getString(R.string.txt_all));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Here the non-ebook Aids are "1", "2" and "8", as in PopupMenu and
                // onCreate.
                if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                    FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), menuItem.getItemId() + "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "none_ebook");
                } else {
                    FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), menuItem.getItemId() + "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "ebook");
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Pops back to the first back stack entry and removes that entry too, which empties the stack;
     * when the stack is empty it does nothing.
     */
    private void clearBackStack() {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * popBackStack only queues a pop, so the entry count stays the same during the loop and one
     * pop is queued per entry before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        CategoriesActivity.this.finish();
    }

    /**
     * Reads the token and language, sets up the toolbar and bottom bar, adds the sort tabs for the
     * given Aid, and then starts the list, reserve and borrow requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_categories);
        // A missing token or language becomes "", which is then sent or compared as it is.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language","");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        // The title font is loaded from the asset path named by the app_font string.
        Typeface iconFont = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        txtTitle.setTypeface(iconFont);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        // The back arrow is tinted grey with SRC_ATOP before it becomes the up indicator.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        BottomBar bottomBar = findViewById(R.id.bottomBar);

        extras = getIntent().getExtras();

        if (extras != null) {
            // getInt returns 0 when "Position" is missing, which selects the first bottom tab.
            bottomBar.setDefaultTabPosition(extras.getInt("Position"));
        }
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {

                    case R.id.tab_home:
                        // Selecting the home tab only attaches a click listener to its view;
                        // navigation happens on a later click on that view.
                        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, MainActivity.class);
                                // These flags clear the current task, so MainActivity starts as
                                // the only activity, opened at position 0.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("Position", 0);
                                startActivity(intent);
                                CategoriesActivity.this.finish();
                            }
                        });

                        break;
                    case R.id.tab_news:

                        // The news, podcast, reward and shelf tabs replace the container's
                        // fragment without adding the change to the back stack.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new NewsFragment())
                                .commit();


                        break;
                    case R.id.tab_podcast:

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new PodcastFragment())
                                .commit();


                        break;

                    case R.id.tab_reward:

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new RewardsFragment())
                                .commit();


                        break;
                    case R.id.tab_shelf:

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new MyShelfFragment())
                                .commit();

                        break;
                }
            }

        });

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {

            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager_categories);

        // Read again before the tab setup, which calls equals on the "Aid" value, so an "Aid"
        // extra is required whenever extras exist.
        extras = getIntent().getExtras();

        if (extras != null) {
            txtTitle.setText(extras.getString("Title"));
            // Aid values 1, 2 and 8 get all three tabs with the custom font and the none_ebook
            // filter.
            if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_author));
                setCustomFont();
                FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "none_ebook");
            } else {
                // Aid "5" maps to "vdo", which leaves out the author tab, so setAdapter later
                // receives a tab count of 2 instead of 3.
                String list = (extras.getString("Aid").equals("5") ? "vdo" : "");
                if (list.equals("vdo")) {
                    tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                    tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                } else {
                    tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                    tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                    tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_author));
                }

                FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "ebook");
            }


        }
        // The reserve and borrow counts are requested even when there are no extras, with
        // "android", the device id and the token as arguments.
        FeedDataReserve("android", findDeviceID(activity), Token);
        FeedDataBorrow("android", findDeviceID(activity), Token);
    }

    /**
     * Walks the TabLayout's first child, the strip that holds the tab views, and sets the app font
     * on every TextView inside each tab. It only affects tabs that exist at call time, so it has
     * to run after the tabs are added.
     */
    public void setCustomFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), getApplication().getResources().getString(R.string.app_font)));
                }
            }
        }
    }

    /**
     * Builds a new adapter on every load, sized by the current tab count and given the three JSON
     * strings and the list arguments, and attaches it to the pager.
     */
    public void setAdapter(String dateday, String date_title, String date_author, String product_main_aid, String sort, String book_item_type) {
        adapter = new CategoriesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), dateday, date_title, date_author, product_main_aid, sort, book_item_type);
        viewPager.setAdapter(adapter);
        // The earlier page-change listeners are removed before a new one is added, so a reload
        // does not add another.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Reopens the tab that was selected before the reload: for example, while on the title
        // tab, position 1, a category change comes back to page 1.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());

        // setOnTabSelectedListener replaces the listener set by an earlier call, so tab clicks
        // move the pager only once.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Home closes the screen, the book action shows the category popup, search opens
     * AdvanceSearchActivity, and the menu action opens MenuActivity with the counts.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            case R.id.action_book: {
                if (extras != null) {
                    // The first tap fetches the categories, and later taps reuse the cached list.
                    if (categories == null)
                        FeedData("android", findDeviceID(activity), Token, extras.getString("Aid"), "title_asc");
                    else PopupMenu(categories);
                }
                return true;
            }


            case R.id.action_search: {
                Intent intent = new Intent(activity, AdvanceSearchActivity.class);

                startActivity(intent);
                return true;
            }
            case R.id.action_menu: {

                Intent intent = new Intent(getApplication(), MenuActivity.class);
                // Both counts are passed as strings, which are empty when the count is zero or not
                // yet known.
                intent.putExtra("numberReserve", numberReserve);
                intent.putExtra("numberBorrow", numberBorrow);
                startActivity(intent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    /**
     * Shows a dialog that cannot be cancelled and has one button, which retries the initial list
     * load. The retry passes sort "", so a category picked before the timeout is not kept.
     */
    public void showDialogAgain(String title, String confirm) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(font(activity), font(activity))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false).positiveText(confirm)
                .theme(Theme.LIGHT)

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                            FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "none_ebook");
                        } else {
                            FeedTitleAndDate("android", findDeviceID(activity), Token, extras.getString("Aid"), "", extras.getString("Aid").equals("5") ? "vdo" : "", "0", "40", "ebook");
                        }
                    }
                }).build();
        mDialog.show();
    }


}
