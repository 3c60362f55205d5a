/*
 * Shows the user's reservations in four tabs (eBook, eMagazine, Book, Magazine). onCreate reads
 * the saved token and an optional node id, builds the tabs and starts FeedReserveAndBorrow_Return.
 * That method sends four API requests in parallel and zips them into one ReserveAndBorrow_Return.
 * The result handler turns each response body into a JSON string and passes all four to
 * setAdapter, which rebuilds the pager and links it to the tabs in both directions. Every failure
 * path still calls setAdapter with empty strings, and a timeout also offers a retry dialog that
 * reruns the same fetch.
 */
package com.telrivan.vajirvudh.activity;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.ReservingAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.ReserveAndBorrow_Return;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class ReservingListActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ReservingAdapter adapter;
    /**
     * The four request streams are reassigned on every fetch, so a retry builds new requests
     * instead of resubscribing to earlier ones.
     */
    private Observable<Response<Object>> responseReserve_Book;
    private Observable<Response<Object>> responseReserve_Magazine;
    private Observable<Response<Object>> responseReserve_Ebook;
    private Observable<Response<Object>> responseBorrow_Return;
    /**
     * Kept so that setAdapter can detach the listener it added on its previous call before adding
     * a new one.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;

    String language;
    /**
     * Sent as the token argument of every request; it is "" when nothing was saved.
     */
    String Token;
    /**
     * Passed unchanged to every adapter. It is "10" unless the launching intent has extras, in
     * which case it takes the "node_aid" extra, which is null when that key is absent.
     */
    String node_id;


    /**
     * Shows the progress dialog, then prepares four requests: book and magazine through
     * getReserveAndBorrow_Return with "1" and "2", and book and magazine through getReserveList.
     * The zipped subscription is stored in the subscription field.
     */
    public void FeedReserveAndBorrow_Return(String mplatform, final String mdeviceid, String token) {
        showProgressDialog();
        ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);
        responseReserve_Book = api.getReserveAndBorrow_Return(mplatform, token, "book", "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        responseReserve_Magazine = api.getReserveAndBorrow_Return(mplatform, token, "magazine", "2")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        responseReserve_Ebook = api.getReserveList(mplatform, token, "book")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        responseBorrow_Return = api.getReserveList(mplatform, token, "magazine")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // combine the four requests into a single result
        subscription = Observable.zip(responseReserve_Book, responseReserve_Magazine, responseReserve_Ebook, responseBorrow_Return, new Func4<Response<Object>, Response<Object>, Response<Object>, Response<Object>, ReserveAndBorrow_Return>() {
            @Override
            public ReserveAndBorrow_Return call(Response<Object> response_book, Response<Object> response_magazine, Response<Object> response_ebook, Response<Object> response_emagazine) {
                return new ReserveAndBorrow_Return(response_book, response_magazine, response_ebook, response_emagazine);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReserveAndBorrow_Return>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both onError and onNext hide the progress dialog before doing anything
                        // else.
                        hideProgressDialog();
                        if (e instanceof SocketTimeoutException) {
                            // socket timeout: offer to try again
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            // network or server issue
                            showDialog(!MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                        // Even after an error the pager gets an adapter, built from four empty
                        // strings, so each tab still has a page.
                        setAdapter("", "", "", "");
                    }

                    @Override
                    public void onNext(ReserveAndBorrow_Return response) {
                        hideProgressDialog();
                        // Any one of three codes being 200 is enough to enter this branch. The
                        // Magazine code is not checked, yet all four bodies are converted below;
                        // a missing body becomes null.
                        if (response.response_Book.code() == 200 || response.response_Ebook.code() == 200 || response.response_Emagazine.code() == 200) {
                            JsonObject jBook = toJsonObject(response.response_Book);
                            JsonObject jMagazine = toJsonObject(response.response_Magazine);
                            JsonObject jEbook = toJsonObject(response.response_Ebook);
                            JsonObject jEmagazine = toJsonObject(response.response_Emagazine);
                            // One "success" status among the four is enough to pass every body on,
                            // so tabs whose own request failed still get their JSON text, or ""
                            // when they have no body.
                            if (isSuccess(jBook) || isSuccess(jMagazine) || isSuccess(jEbook) || isSuccess(jEmagazine)) {
                                // Example: if only jEbook reports success and jMagazine is null,
                                // the adapter receives three JSON strings and one "".
                                setAdapter(jBook == null ? "" : jBook.toString(), jMagazine == null ? "" : jMagazine.toString(), jEbook == null ? "" : jEbook.toString(), jEmagazine == null ? "" : jEmagazine.toString());
                            } else {
                                ErrorRequest errorRequest = gson.fromJson(jEmagazine, ErrorRequest.class);
                                setAdapter("", "", "", "");
                            }
                        } else {
                            Throwable throwable = new Throwable();
                            // None of the three checked codes is 200. The message depends only on
                            // whether the device is online, not on which codes came back.
                            showDialog(!MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_your) : getString(R.string.app_internet_server), getString(R.string.app_ok));
                            setAdapter("", "", "", "");
                        }
                    }
                });
    }

    /**
     * Retrofit gives a null body for non-2xx responses, and that becomes null here. Otherwise Gson
     * converts the already-parsed body back into a tree, which must be a JSON object or
     * getAsJsonObject throws.
     */
    private JsonObject toJsonObject(Response<Object> r) {
        return r.body() == null ? null : gson.toJsonTree(r.body()).getAsJsonObject();
    }

    /**
     * Null counts as not successful. Both the member name and the expected value come from string
     * resources, and a non-null object must carry that member because its value is read without a
     * check.
     */
    private boolean isSuccess(JsonObject j) {
        return j != null && j.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_bookstatus);
        // Token and language default to "" when the preference file holds no value for them.
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = sharedPreferences.getString("token", "");
        language = sharedPreferences.getString("language", "");
        Bundle mBundle = getIntent().getExtras();
        node_id = "10";
        if (mBundle != null) {
            node_id = mBundle.getString("node_aid");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.txtTitle);
        title.setText(R.string.txt_reserving_list);
        title.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font)));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // back button color
        Drawable drawablesearch = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP tints the back arrow grey while keeping its shape.
        drawablesearch.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawablesearch);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // The number of tabs added here sets the adapter's page count, and their order fixes which
        // position each tab selects.
        tabLayout.addTab(tabLayout.newTab().setText("eBook"));
        tabLayout.addTab(tabLayout.newTab().setText("eMagazine"));
        tabLayout.addTab(tabLayout.newTab().setText("Book"));
        tabLayout.addTab(tabLayout.newTab().setText("Magazine"));

        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // Must run after the tabs are added, because it walks the tab views that addTab created.
        setCustomFont();
        // The first fetch starts as soon as the views exist; the pager has no adapter until a
        // result or an error arrives.
        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, and it closes this screen.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Each call creates a new adapter and replaces the page-change listener added by the previous
     * call. The page count follows tabLayout, which is 4 here.
     */
    public void setAdapter(String responsebook, String responsemagazine, String responseebook, String responseemagazine) {
        adapter = new ReservingAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), responsebook, responsemagazine, responseebook, responseemagazine, node_id);
        viewPager.setAdapter(adapter);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps the new adapter on the tab that is currently selected. On the first call this is
        // tab 0, which TabLayout selects when the first tab is added.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // setOnTabSelectedListener replaces the previous tab listener, so repeated calls do not
        // pile up here either.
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

    // applies the app font to the tab titles
    public void setCustomFont() {
        // Child 0 of the TabLayout is treated as the container holding one view per tab, and each
        // tab view's TextView children receive the app font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getApplication().getString(R.string.app_font)));
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way to close it. That
     * button reruns the full four-request fetch with the saved token and replaces the subscription
     * field.
     */
    public void showDialogAgain(String content, String tryagain) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(tryagain)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ReservingListActivity.this.FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);
                    }
                })
                .build();
        mDialog.show();
    }
}
