/*
 * Shows a screen of returned items in four tabs (eBook, eMagazine, Book, Magazine) filled from
 * four REST responses. onCreate reads the saved token, sets up the toolbar and tabs, then starts
 * the fetch. The fetch runs four calls in parallel and joins their results with zip, then passes
 * the JSON strings to setAdapter, which rebuilds the pager and links it to the tabs. On a timeout,
 * a dialog offers a retry that runs the same fetch again. The fields Token, node_id, tabLayout and
 * viewPager are shared between the fetch, the retry and the pager setup.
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
import com.telrivan.vajirvudh.adapter.ReturnedAdapter;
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

public class ReturnedListActivity extends BaseActivity {
    private ReturnedAdapter adapter;
    /**
     * Token and language default to an empty string when they are not saved; node_id is handed
     * unchanged to every ReturnedAdapter built in setAdapter.
     */
    String language, Token, node_id;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Each fetch reassigns these four fields, so they always hold the streams of the latest
     * request.
     */
    private Observable<Response<Object>> responseReserve_Magazine;
    private Observable<Response<Object>> responseReserve_Book;
    private Observable<Response<Object>> responseReserve_Ebook;
    private Observable<Response<Object>> responseBorrow_Return;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_bookstatus);

        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");
        Bundle bundle = getIntent().getExtras();
        // The fallback "10" applies only when the intent has no extras at all; if there are extras
        // but no "node_aid" key, getString gives null.
        node_id = bundle != null ? bundle.getString("node_aid") : "10";

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.txt_returned_list);
        Typeface tfq = Typeface.createFromAsset(this.getApplication().getAssets(), getString(R.string.app_font));
        txtTitle.setTypeface(tfq);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP keeps the icon's shape but replaces its colour with grey.
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Adding Tabs
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // The order of the tabs sets the page positions; the tab count (four here) is passed to
        // the adapter in setAdapter.
        tabLayout.addTab(tabLayout.newTab().setText("eBook"));
        tabLayout.addTab(tabLayout.newTab().setText("eMagazine"));
        tabLayout.addTab(tabLayout.newTab().setText("Book"));
        tabLayout.addTab(tabLayout.newTab().setText("Magazine"));
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // This must run after the tabs are added, because it restyles only the tab views that
        // already exist.
        setCustomFont();

        // First load; the retry button in showDialogAgain makes the same call again with the
        // stored token.
        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);


    }

    public void FeedReserveAndBorrow_Return(String getDevice, final String DeviceId, String getToken) {
        // The progress dialog is hidden in both onError and onNext; onCompleted does nothing
        // because onNext has already handled the single zipped item.
        showProgressDialog();
        //Make RestApiAdapter Object
        ApiInterface adapter = ApiClient.getClient(activity).create(ApiInterface.class);
        //Set the Response type and pass the required values
        responseReserve_Book = adapter.getBorrow_Return( getDevice,getToken).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Each call subscribes on its own new thread and delivers on the main thread, so the four
        // requests run at the same time.
        responseReserve_Magazine = adapter.getBorrow_Return( getDevice,getToken).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseReserve_Ebook = adapter.getHistory( getDevice,getToken).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseBorrow_Return = adapter.getHistory( getDevice,getToken).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        // zip emits only after all four streams have emitted once; if any one fails, onError runs
        // once and the other results are dropped. The subscription is kept in the subscription
        // field.
        subscription = Observable.zip(responseReserve_Book, responseReserve_Magazine, responseReserve_Ebook, responseBorrow_Return, new Func4<Response<Object>, Response<Object>, Response<Object>, Response<Object>, ReserveAndBorrow_Return>() {
            @Override
            public ReserveAndBorrow_Return call(Response<Object> responseReserve_Book, Response<Object> responseReserve_Magazine, Response<Object> responseReserve_Ebook, Response<Object> responseBorrow_Return) {
                return new ReserveAndBorrow_Return(responseReserve_Book, responseReserve_Magazine, responseReserve_Ebook, responseBorrow_Return);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReserveAndBorrow_Return>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // A timeout gets a retry dialog; any other error checks connectivity to choose
                // between the no-internet message and the server-error message.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
                // Empty strings still build the pager, so the tabs appear without data after an
                // error.
                setAdapter("", "", "", "");
            }

            @Override
            public void onNext(ReserveAndBorrow_Return reserveAndBorrow) {
                hideProgressDialog();
                //Check for response status here
                if (reserveAndBorrow.response_Book.code() != 200 || reserveAndBorrow.response_Ebook.code() != 200) {
                    Throwable throwable = new Throwable();
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                } else {
                    // Each body is turned back into a JsonObject through a Gson tree;
                    // getAsJsonObject throws if the body is not a JSON object.
                    JsonObject jsonObj_Book = gson.toJsonTree(reserveAndBorrow.response_Book.body()).getAsJsonObject();
                    JsonObject jsonObj_Magazine = gson.toJsonTree(reserveAndBorrow.response_Magazine.body()).getAsJsonObject();
                    JsonObject jsonObj_Ebook = gson.toJsonTree(reserveAndBorrow.response_Ebook.body()).getAsJsonObject();
                    JsonObject jsonObj_Emagazine = gson.toJsonTree(reserveAndBorrow.response_Emagazine.body()).getAsJsonObject();
                    // If any one of the four responses has a status equal to the success string,
                    // all four are passed on, including ones that did not succeed.
                    if ((jsonObj_Book.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) || (jsonObj_Magazine.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) || (jsonObj_Ebook.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) || (jsonObj_Emagazine.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)))) {
                        setAdapter(jsonObj_Book.toString(), jsonObj_Magazine.toString(), jsonObj_Ebook.toString(),jsonObj_Emagazine.toString());
                        // Returning here skips the reset to an empty pager below.
                        return;
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObj_Emagazine, ErrorRequest.class);
                    }
                }
                // Reached when the status-code check fails or when no response reports success.
                setAdapter("", "", "", "");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up button closes the screen; other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * The four strings arrive in the order book, magazine, ebook, emagazine, as passed in onNext;
     * each call builds a new adapter.
     */
    public void setAdapter(String jsonData, String jsonData1, String jsonData2, String jsonData3) {
        adapter = new ReturnedAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), jsonData, jsonData1, jsonData2,jsonData3, node_id);
        viewPager.setAdapter(adapter);
        // Each call to setAdapter replaces the page-change listeners, so repeated loads do not pile
        // them up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps the tab the user had selected when the pager is rebuilt.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // Tapping a tab moves the pager, and the listener added above moves the tab when the user
        // swipes, so the two stay in step.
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

    public void setCustomFont() {
        // This assumes the TabLayout's first child is the strip that holds one ViewGroup per tab;
        // every TextView inside a tab gets the app font, loaded again for each label.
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
     * message becomes the dialog body and title becomes the button text, while the dialog heading
     * is the app name. The dialog cannot be cancelled, so the user must press the button, which
     * starts the fetch again.
     */
    public void showDialogAgain(String message, String title) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(title)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);
                    }
                })
                .build();
        mDialog.show();
    }

}
