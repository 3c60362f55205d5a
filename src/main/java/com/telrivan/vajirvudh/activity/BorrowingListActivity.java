/*
 * Loads the signed-in user's borrowing data and shows it in four tabs: eBook, eMagazine, Book and
 * Magazine. onCreate reads the session token and node id, builds the toolbar and tabs, and starts
 * FeedReserveAndBorrow_Return. That method sends four requests and zips them into one
 * ReserveAndBorrow_Return. It then hands all four JSON bodies to setAdapter, or empty strings when
 * anything fails. setAdapter rebuilds the BorrowingAdapter and links the ViewPager to the
 * TabLayout. On a timeout, showDialogAgain offers a retry that runs the whole fetch again with the
 * same token.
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
import com.telrivan.vajirvudh.adapter.BorrowingAdapter;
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

public class BorrowingListActivity extends BaseActivity {

    /**
     * Session token from "my_user_prefs", or an empty string when none is saved; every request
     * sends it.
     */
    String Token;
    String language;
    /**
     * Rebuilt on each fetch: the Book and Magazine streams both call getBorrow_Return, and the
     * Ebook and Emagazine streams both call getHistory.
     */
    private Observable<Response<Object>> responseBorrow_Book, responseBorrow_Ebook, responseBorrow_Magazine, responseBorrow_Emagazine;
    private TabLayout tabLayout;
    /**
     * Passed to every BorrowingAdapter built in setAdapter.
     */
    String node_id;
    private ViewPager viewPager;
    private BorrowingAdapter adapter;
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setContentView(R.layout.activity_bookstatus);

        // init session manager
        MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = mySharedPreferences.getString("token", "");
        language = mySharedPreferences.getString("language", "");

        // With no extras at all, the id falls back to "10". When extras exist but lack "node_aid",
        // Bundle.getString gives null.
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            node_id = data.getString("node_aid");
        } else {
            node_id = "10";
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        toolbarTitle.setText(R.string.txt_borrowing_list);

        Typeface typeface = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        toolbarTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The adapter gets tabLayout.getTabCount(), so these four addTab calls decide how many
        // pages it is told to create.
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("eBook"));
        tabLayout.addTab(tabLayout.newTab().setText("eMagazine"));
        tabLayout.addTab(tabLayout.newTab().setText("Book"));
        tabLayout.addTab(tabLayout.newTab().setText("Magazine"));
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);

        // Set Tab Layout Custom Font
        setCustomFont();

        // The first fetch; the ViewPager gets no adapter until this call reaches onNext or
        // onError.
        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the progress dialog, then builds four request streams and zips them. The single
     * combined result decides what setAdapter receives. Every path through onNext and onError
     * hides the dialog and calls setAdapter, so the pager is always built, even if only with empty
     * data. deviceID is accepted here but not sent with any request.
     */
    public void FeedReserveAndBorrow_Return(String Platform, String deviceID, String Token) {
        showProgressDialog();

        ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);
        // Each request runs on a new thread, and its result comes back on the main thread, where
        // the dialogs and views can be touched.
        responseBorrow_Book = apiService.getBorrow_Return(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseBorrow_Ebook = apiService.getHistory(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseBorrow_Emagazine = apiService.getHistory(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseBorrow_Magazine = apiService.getBorrow_Return(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // zip emits only after all four responses arrive. If any stream fails, the whole call goes
        // to onError and the other results are dropped. The order Book, Magazine, Ebook, Emagazine
        // must match the Func4 parameters, or the bodies land in the wrong fields.
        subscription = Observable.zip(responseBorrow_Book, responseBorrow_Magazine, responseBorrow_Ebook, responseBorrow_Emagazine, new Func4<Response<Object>, Response<Object>, Response<Object>, Response<Object>, ReserveAndBorrow_Return>() {
            @Override
            public ReserveAndBorrow_Return call(Response<Object> response_Book, Response<Object> response_Magazine, Response<Object> response_Ebook, Response<Object> response_Emagazine) {
                return new ReserveAndBorrow_Return(response_Book, response_Magazine, response_Ebook, response_Emagazine);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReserveAndBorrow_Return>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A SocketTimeoutException gets the retry dialog. Any other error gets a plain
                // dialog whose text depends on whether the device has internet.
                hideProgressDialog();

                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
                // Empty strings still build the four tabs, so the screen is never left without
                // pages.
                setAdapter("", "", "", "");
            }

            @Override
            public void onNext(ReserveAndBorrow_Return reserveAndBorrow_Return) {
                hideProgressDialog();

                // All four HTTP codes must be 200. For example, 200, 200, 500, 200 goes to the
                // else branch and shows a dialog.
                if (reserveAndBorrow_Return.response_Book.code() == 200 && reserveAndBorrow_Return.response_Magazine.code() == 200 && reserveAndBorrow_Return.response_Ebook.code() == 200 && reserveAndBorrow_Return.response_Emagazine.code() == 200) {
                    JsonObject json_Book = gson.toJsonTree(reserveAndBorrow_Return.response_Book.body()).getAsJsonObject();
                    JsonObject json_Magazine = gson.toJsonTree(reserveAndBorrow_Return.response_Magazine.body()).getAsJsonObject();
                    JsonObject json_Ebook = gson.toJsonTree(reserveAndBorrow_Return.response_Ebook.body()).getAsJsonObject();
                    JsonObject json_Emagazine = gson.toJsonTree(reserveAndBorrow_Return.response_Emagazine.body()).getAsJsonObject();

                    // Unlike the HTTP check, one body whose status field equals check_success is
                    // enough to show all four bodies. The other three are passed on as they are.
                    if (json_Book.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                            || json_Magazine.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                            || json_Ebook.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                            || json_Emagazine.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                            ) {
                        // Returning here skips the empty-data setAdapter call at the end of
                        // onNext.
                        setAdapter(json_Book.toString(), json_Magazine.toString(), json_Ebook.toString(), json_Emagazine.toString());
                        return;
                    } else {
                        ErrorRequest error = gson.fromJson(json_Book, ErrorRequest.class);
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
                // Reached on non-200 codes and when no body reports success.
                setAdapter("", "", "", "");
            }
        });
    }

    /**
     * Each call builds a new BorrowingAdapter from the four JSON strings and node_id, and installs
     * it on the ViewPager. It then ties tab selection and page swipes together in both directions.
     */
    public void setAdapter(String bookData, String magData, String ebooksData, String emagazinesData) {
        adapter = new BorrowingAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), bookData, magData, ebooksData, emagazinesData, node_id);
        viewPager.setAdapter(adapter);

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps the page in line with the tab already selected, so a rebuild after a retry does
        // not jump back to the first tab.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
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
     * Walks the TabLayout's first child and each tab view inside it, setting the app font on every
     * TextView it finds. It must run after the tabs are added, because it only reaches tab views
     * that exist at that moment.
     */
    public void setCustomFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getApplication().getString(R.string.app_font)));
                }
            }
        }
    }

    /**
     * A non-cancelable dialog, so the user must press its one button. Pressing it shows the
     * progress dialog again and repeats all four requests.
     */
    public void showDialogAgain(String Message, String TitleBtn) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(Message)
                .cancelable(false)
                .positiveText(TitleBtn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);
                    }
                }).build();
        mDialog.show();

    }
}
