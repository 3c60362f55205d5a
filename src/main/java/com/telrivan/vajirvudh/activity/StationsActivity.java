/*
 * Shows the stations of one category as three tabs, Date, Title and Author, each filled from its
 * own sorted server listing. onCreate reads the saved token and language, builds the toolbar and
 * tabs, and calls FeedStations with the category aid from the launching intent's extras.
 * FeedStations sends three getStations requests that differ only in sort order, zips the three
 * responses into one StationAll, and passes their JSON bodies to setAdapter, which rebuilds the
 * pager adapter. The toolbar's book action loads categories through FeedData and lists them in a
 * popup; picking one writes its aid back into extras and runs FeedStations again, so extras holds
 * the current category for every later load. Failures show a dialog, and only a timeout offers a
 * retry button.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.StationsPagerAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.CategoriesPodcast;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.StationAll;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class StationsActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    StationsPagerAdapter adapter;
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * Taken from the launching intent; its category_aid entry is the live category, rewritten by
     * both popups and read by each reload and by the retry dialog.
     */
    private Bundle extras;
    /**
     * Read once in onCreate. Token goes with every station request, and language decides which
     * error text is shown: "th" picks getMsg_th, anything else getMsg.
     */
    String Token,language;
    /**
     * One request per tab, reassigned on each FeedStations call and combined there with zip.
     */
    private Observable<Response<Object>> responseStationsDate, responseStationsTitle, responseStationsAuthor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_bookstatus);
        // Empty-string defaults mean a missing token is sent as "" and a missing language falls
        // through to the non-"th" message.
        MySharedPreferences prefs = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        Toolbar toolbars = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbars.findViewById(R.id.txtTitle);
        textView.setText("All Stations");
        Typeface myfontbold = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        textView.setTypeface(myfontbold);
        setSupportActionBar(toolbars);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // SRC_ATOP keeps the back arrow's shape but paints it in the grey colour.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // Tab order fixes the page index: 0 Date, 1 Title, 2 Author. setAdapter passes the tab
        // count (3) to the adapter and hands over the three bodies in this same order.
        tabLayout.addTab(tabLayout.newTab().setText("Date"));
        tabLayout.addTab(tabLayout.newTab().setText("Title"));
        tabLayout.addTab(tabLayout.newTab().setText("Author"));

        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);

        extras = getIntent().getExtras();
        // Runs after the three tabs are added, because it walks the tab views that exist at this
        // point.
        setCustomFont();

        // Offset "0" and limit "40" ask for the first 40 stations of the category given in the
        // intent.
        FeedStations("android", MyApplication.findDeviceID(activity), "0", "40", extras.getString("category_aid"), Token);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        // Home closes the screen and the book action returns at once; search and menu only build
        // an intent, which is started below.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_search:
                intent = new Intent(activity, SearchPodcastActivity.class);
                break;
            case R.id.action_menu:
                intent = new Intent(this.getApplication(), MenuActivity.class);
                break;
            case R.id.action_book:

                // With extras present, the category list is fetched from the server on every
                // press; otherwise the popup is built from the categories kept by an earlier load.
                if (extras != null) {
                    // An empty keyword with sort "weight ASC, name ASC" asks for all categories,
                    // ordered by weight and then by name.
                    FeedData("android", MyApplication.findDeviceID(activity), "0", "", "weight ASC, name ASC");
                } else {
                    PopupMenu(categories);
                }

                return true;
        }
        if (intent != null) {
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Last category list that came back with a success status, set in FeedData.
     */
    CategoriesPodcast categories;

    /**
     * Fetches the podcast category list and shows it as the category popup. A body whose status is
     * not success falls back to a popup holding only All.
     */
    public void FeedData(String platform, String device_id, String offset, String keyword, String sort) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
                .getCategoriesPodcast(platform, offset, keyword, sort)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new rx.Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Network availability is checked at the moment of failure, to tell "no connection
                // on the device" apart from a server problem.
                if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                // Any HTTP code other than 200 is handled like a transport error; the status field
                // inside the body is read only on 200.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a plain Object, so it is turned back into a JsonObject
                    // to read the status key and then mapped whole onto CategoriesPodcast.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        categories = gson.fromJson(jsonObject, CategoriesPodcast.class);
                        PopupMenu(categories);
                    } else {
                        PopupAllMenu();
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }


    /**
     * Each category becomes an item whose id is its aid parsed as an int, so aids must be numeric:
     * aid "12" named "News" gives item id 12. All items share group 1 and order 0, so they keep
     * insertion order, with All added last under id 0.
     */
    public void PopupMenu(CategoriesPodcast categories) {
        PopupMenu popup = new PopupMenu(this.activity, this.activity.findViewById(R.id.action_book));
        for (int i = 0; i < categories.getResult().size(); i++) {
            popup.getMenu().add(1, Integer.parseInt(categories.getResult().get(i).getAid()), 0, categories.getResult().get(i).getName());
        }
        popup.getMenu().add(1, 0, 0, getString(R.string.txt_all));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen item's id is the category aid ("0" for "All"); it replaces the
                // category in extras, so the reload, the tabs' paging and a retry all use it.
                extras.putString("category_aid", Integer.toString(item.getItemId()));
                FeedStations("android", MyApplication.findDeviceID(activity), "0", "40", extras.getString("category_aid"), Token);
                return false;
            }
        });
        popup.show();
    }


    /**
     * Fallback popup with the single All item, id 0, which reloads with category "0".
     */
    public void PopupAllMenu() {
        PopupMenu popup = new PopupMenu(this.activity, this.activity.findViewById(R.id.action_book));
        popup.getMenu().add(1, 0, 0, getString(R.string.txt_all));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                extras.putString("category_aid", Integer.toString(item.getItemId()));
                FeedStations("android", MyApplication.findDeviceID(activity), "0", "40", extras.getString("category_aid"), Token);
                return false;
            }
        });
        popup.show();
    }


    /**
     * Loads the first page of stations for one category in three sort orders at once and fills the
     * tabs once all three have answered. The progress dialog shown here is hidden in onError or
     * onNext.
     */
    public void FeedStations(String platform, String device_id, String offset, String limit, String category_aid, String token) {
        showProgressDialog();

        ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);

        // Sends an empty sort; this result fills the Date tab.
        responseStationsDate = apiService.getStations(platform, offset, limit, "", category_aid, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responseStationsTitle = apiService.getStations(platform, offset, limit, "station_name ASC", category_aid, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // The Author request sorts by the creator's name, as the Title request sorts by the
        // station's.
        responseStationsAuthor = apiService.getStations(platform, offset, limit, "creator_name ASC", category_aid, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // zip emits one StationAll only after each of the three requests has given a response. An
        // error from any one of them goes to onError, and the other results are dropped.
        subscription = Observable.zip(responseStationsDate, responseStationsTitle, responseStationsAuthor, new Func3<Response<Object>, Response<Object>, Response<Object>, StationAll>() {

            @Override
            public StationAll call(Response<Object> responseStationsDate, Response<Object> responseStationsTitle, Response<Object> responseStationsAuthor) {
                return new StationAll(responseStationsDate, responseStationsTitle, responseStationsAuthor);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<StationAll>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        if (e instanceof SocketTimeoutException) {
                            // Only a timeout offers a retry, through showDialogAgain, which runs
                            // FeedStations again with the current category.
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                        // Empty strings give the adapter empty pages, so the tabs are reset after
                        // a failure too.
                        setAdapter("", "", "", "");
                    }

                    @Override
                    public void onNext(StationAll StationAll) {
                        hideProgressDialog();
                        // All three requests must return HTTP 200. After that, the tabs are shown
                        // when at least one of the three bodies reports success.
                        if (StationAll.responseStationsDate.code() == 200 && StationAll.responseStationsTitle.code() == 200 && StationAll.responseStationsAuthor.code() == 200) {
                            JsonObject jsonObjectDate = gson.toJsonTree(StationAll.responseStationsDate.body()).getAsJsonObject();
                            JsonObject jsonObjectTitle = gson.toJsonTree(StationAll.responseStationsTitle.body()).getAsJsonObject();
                            JsonObject jsonObjectAuthor = gson.toJsonTree(StationAll.responseStationsAuthor.body()).getAsJsonObject();

                            if (jsonObjectDate.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) ||
                                    jsonObjectTitle.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) ||
                                    jsonObjectAuthor.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // Returning here skips the empty-adapter reset at the end of
                                // onNext.
                                setAdapter(jsonObjectDate.toString(), jsonObjectTitle.toString(), jsonObjectAuthor.toString(), extras.getString("category_aid"));
                                return;
                            } else {
                                // The error text is always taken from the Date response body,
                                // whatever the other two hold.
                                ErrorRequest errorRequestTitle = gson.fromJson(jsonObjectDate, ErrorRequest.class);
                                if (language.equals("th")) {
                                    showDialog(errorRequestTitle.getMsg_th(), getString(R.string.app_ok));
                                } else {
                                    showDialog(errorRequestTitle.getMsg(), getString(R.string.app_ok));
                                }
                            }

                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }
                        // Reached on every path that did not show data, so the tabs end up empty.
                        setAdapter("", "", "", "");
                    }
                });


    }

    /**
     * Builds a new adapter on each call, with the page count taken from the tabs, and passes it
     * the category so the pages know which category they show.
     */
    public void setAdapter(String jsonObjectDate, String jsonObjectTitle, String jsonObjectAuthor, String category_aid) {
        adapter = new StationsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), jsonObjectDate, jsonObjectTitle, jsonObjectAuthor, category_aid);

        viewPager.setAdapter(adapter);
        // The page change listener is added to the pager once, on the first load.
        if (pageChangeListener == null) {
            pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        // Replacing the adapter would otherwise leave the pager on a different page from the
        // highlighted tab, so the pager is moved to the selected tab.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // Tab clicks move the pager; the reverse direction, swipes updating the tabs, comes from
        // pageChangeListener. The listener is replaced on each call, so only one is active.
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
     * Walks the tab strip (the TabLayout's first child) and each tab view's children, setting the
     * font on every TextView found. A new Typeface is created from the asset for each TextView.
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
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), getApplication().getResources().getString(R.string.app_font_trirong)));
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press the button, which sends the same
     * first-page request (offset "0", limit "40") for the current category. The dialog is kept in
     * mDialog.
     */
    public void showDialogAgain(String msg, String txtBtn) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(txtBtn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedStations("android", MyApplication.findDeviceID(activity), "0", "40", extras.getString("category_aid"), Token);
                    }
                }).build();
        mDialog.show();
    }

}
