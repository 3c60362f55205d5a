/*
 * Shows the user's rewards screen: a header with name, points from the intent and avatar, and two
 * tabs for redemption and earning history. onCreate fills the header from preferences and extras,
 * then calls FeedRewardsHistory. That method sends both history requests at once and zips them
 * into one RewardsHistoryJson. Every outcome ends in setAdapter, either with both response bodies
 * as JSON strings or with two empty strings, so the tabs are built once loading stops. A timeout
 * shows showDialogAgain, whose button runs FeedRewardsHistory again and rebuilds the adapter.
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
import com.telrivan.vajirvudh.adapter.RewardsListAdapter;
import com.telrivan.vajirvudh.circularimageview.CircularImageView;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.RewardsHistoryJson;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class RewardsHistoryActivity extends BaseActivity {

    /**
     * Set in onCreate from the "node_aid" extra, or "10" when the intent has no extras at all.
     */
    String node_id;
    String language;
    /**
     * Session token read from preferences in onCreate (empty string if absent); it is sent with
     * both history requests and reused by the retry button.
     */
    String Token;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RewardsListAdapter adapter;
    TextView txtName, txtPoints, txt_points_avaliable;

    /**
     * Replaced on each FeedRewardsHistory call; these observables are cold, so no request runs
     * until zip subscribes to them.
     */
    private Observable<Response<Object>> response_earning;
    private Observable<Response<Object>> response_redemption;
    private Bundle extras;
    public CircularImageView icon_phofile;


    /**
     * The progress dialog shown first is hidden in both onError and onNext, so every path clears
     * it. The inherited subscription field is reassigned on each call, so a retry replaces the
     * previous handle.
     */
    public void FeedRewardsHistory(final String app_type,
                                   final String platform,
                                   final String token) {

        showProgressDialog();

        ApiInterface apiService =
                ApiClient.getClient(activity).create(ApiInterface.class);


        response_redemption = apiService.getRedemptionHistory(app_type, token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        response_earning = apiService.getRewardsHistory(app_type, token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // zip waits for one response from each request and pairs them in order: the first argument
        // is the redemption response, the second the earning response, matching the
        // RewardsHistoryJson constructor. If either request fails, onError runs and onNext never
        // receives a partial pair.
        subscription = Observable.zip(response_redemption, response_earning, new Func2<Response<Object>, Response<Object>, RewardsHistoryJson>() {
            @Override
            public RewardsHistoryJson call(Response<Object> FeedbackJsonResponse, Response<Object> PasswordJsonResponse) {
                return new RewardsHistoryJson(FeedbackJsonResponse, PasswordJsonResponse);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RewardsHistoryJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        hideProgressDialog();


                        // Only a timeout offers a retry; other errors show a plain OK dialog, its
                        // text chosen by whether the device has connectivity at that moment.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {

                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }


                        // Builds the tabs with empty data so the pager still gets an adapter after
                        // a failed load.
                        setAdapter("", "");

                    }

                    @Override
                    public void onNext(RewardsHistoryJson RegisterOnesignalJsonResponse) {

                        hideProgressDialog();

                        // Both HTTP codes must be 200; a 200 paired with, for example, a 500 goes
                        // to the else branch and shows the connectivity or server dialog.
                        if (RegisterOnesignalJsonResponse.response_redemption.code() == 200 && RegisterOnesignalJsonResponse.response_earning.code() == 200) {

                            JsonObject ResponseBody1 = gson.toJsonTree(RegisterOnesignalJsonResponse.response_redemption.body()).getAsJsonObject();
                            JsonObject ResponseBody2 = gson.toJsonTree(RegisterOnesignalJsonResponse.response_earning.body()).getAsJsonObject();


                            // One success status is enough: if redemption reports success and
                            // earning does not, both bodies, the failed one included, still go to
                            // setAdapter.
                            if (ResponseBody1.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                                    || ResponseBody2.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {


                                setAdapter(ResponseBody1.toString(), ResponseBody2.toString());
                                // Returning here skips the empty-data setAdapter call at the end
                                // of onNext.
                                return;

                            } else {

                                // The parsed error is not displayed; control falls through to the
                                // empty-data setAdapter call below.
                                ErrorRequest AccountError = gson.fromJson(ResponseBody1, ErrorRequest.class);

                            }


                        } else {
                            Throwable t = new Throwable();

                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }


                        // Reached after a non-200 code or when neither body reports success; both
                        // tabs get empty strings.
                        setAdapter("", "");


                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_rewards);

        // Profile fields and the token come from the "my_user_prefs" store; missing keys give
        // empty strings, so with no names stored the name line is a single space.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");

        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            node_id = extras.getString("node_aid");
        } else {
            node_id = "10";
        }

        // Get the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TitleactionBar = (TextView) toolbar.findViewById(R.id.txtTitle);

        // The title is set in code on the custom toolbar TextView, while setTitle("") above keeps
        // the default action bar title empty.
        TitleactionBar.setText("Rewards Activity");

        Typeface typeface_Poppins = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));


        Typeface typeface = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        TitleactionBar.setTypeface(typeface_Poppins);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // SRC_ATOP keeps the arrow's shape and paints it grey.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);

        // Both tabs must exist before setAdapter runs, because the adapter gets
        // tabLayout.getTabCount(), which is 2 here.
        tabLayout.addTab(tabLayout.newTab().setText("REDEMPION HISTORY"));
        tabLayout.addTab(tabLayout.newTab().setText("EARNING HISTORY"));


        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);

        txtName = (TextView) findViewById(R.id.txtName);
        txtPoints = (TextView) findViewById(R.id.txtPoints);

        txt_points_avaliable = (TextView) findViewById(R.id.txt_points_avaliable);
        icon_phofile = (CircularImageView) findViewById(R.id.profilePic);



        txt_points_avaliable.setTypeface(typeface);


        txtName.setText(preferences.getString("first_name", "") + " " + preferences.getString("last_name", ""));

        txtName.setTypeface(typeface_Poppins);





        // Extras are read a second time into the field; reward_points is shown only when extras
        // exist, otherwise txtPoints keeps its layout text.
        this.extras = getIntent().getExtras();
        if (this.extras != null) {

            txtPoints.setText(this.extras.getString("reward_points"));
            txtPoints.setTypeface(typeface);

        }



        // Loads the avatar thumbnail URL stored in preferences; the rewards profile drawable shows
        // while loading and if the load fails.
        Glide.with(activity)
                .load(MyApplication.prefs(this).getString("avatar_thumb", ""))
                .asBitmap()
                .error(R.drawable.ic_rewards_profile)
                .placeholder(R.drawable.ic_rewards_profile)
                .into(icon_phofile);


        // Loading starts only after the views are bound, because every callback ends in
        // setAdapter, which uses tabLayout and viewPager.
        FeedRewardsHistory("android", MyApplication.findDeviceID(activity), Token);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recreates the adapter on every call, including retries, and replaces the page-change
     * listeners each time, so only one tab listener stays registered.
     */
    public void setAdapter(String redemption_history, String earning_history) {


        // Page count follows the tabs added in onCreate, and the two history strings go to the
        // adapter in redemption, earning order.
        adapter = new RewardsListAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), redemption_history, earning_history);
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps the tab that was selected before the adapter was replaced, for example the earning
        // tab after a retry.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());


        // Tab taps move the pager, while the page-change listener above moves the tab indicator on
        // swipes; together they keep both in step.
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
     * Walks the tab strip (the TabLayout's first child) and sets the app font on each TextView
     * directly inside each tab view; each child of the strip is cast to ViewGroup, so the code
     * expects tab views to be groups.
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
                    Typeface typeface = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }

    }

    /**
     * Not cancelable, so the retry button is the only way out; it starts FeedRewardsHistory again
     * with the stored Token, and the new dialog replaces the inherited mDialog.
     */
    public void showDialogAgain(String content, String positiveText) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedRewardsHistory("android", MyApplication.findDeviceID(activity), Token);
                    }
                })
                .build();
        mDialog.show();
    }
}
