/*
 * Loads one reward with the token and language stored in "my_user_prefs", turns the reply into
 * rows for RewardsDetailAdapter, and redeems the reward when the adapter reports a click on its
 * button. Both requests are made on a new thread and delivered on the main thread. Each request
 * stores its observable and subscription in BaseActivity's shared fields, so a later request
 * overwrites them. A reply counts as a success only with HTTP 200 and a status field equal to the
 * success string. Otherwise the user sees the server's message, in the language chosen, or a
 * connection message.
 */
package com.telrivan.vajirvudh.activity;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.RewardsDetailAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.RewardsDetail;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One reward, opened from the rewards tab with the extra "reward_aid": its slide images, title and
 * description, and the redeem button (RewardsDetailAdapter). A successful redeem reloads the
 * reward, so the button shows the server's status text, and sets RESULT_OK so that the rewards tab
 * reloads the points.
 */
public class RewardsDetailActivity extends BaseActivity implements RewardsDetailAdapter.OnItemClickListener {

    /**
     * Read once in onCreate; language selects the Thai message only when it is exactly "th".
     */
    String Token, language, reward_aid;
    private RewardsDetailAdapter rewardsDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        txtTitle.setText(getString(R.string.rewards_extra_title));
        txtTitle.setTypeface(font);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
            upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        // Opens the same named store that holds the user's log-in token.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");
        reward_aid = getIntent().getStringExtra("reward_aid");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built with this activity: the slider row casts its context to an Activity.
        rewardsDetailAdapter = new RewardsDetailAdapter(this);
        rewardsDetailAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(rewardsDetailAdapter);

        // The first load starts only after the adapter is attached, so its reply has somewhere to
        // put the rows.
        FeedRewardsDetail("android", MyApplication.findDeviceID(activity), Token, reward_aid);
    }

    @Override
    protected void onDestroy() {
        // Taking the adapter off the list stops its slider timer.
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, so the caller sees RESULT_OK only if a redeem succeeded
        // earlier.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String errorText(ErrorRequest errorRequest) {
        // Any other language, including an empty one, gets the English msg.
        return language.equals("th") ? errorRequest.getMsg_th() : errorRequest.getMsg();
    }

    private void showConnectionDialog() {
        // Chooses the text at the moment it is shown: no network gives the "your internet" text,
        // and a working network gives the server text.
        if (!MyApplication.isInternetAvailable(getApplication())) {
            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
        } else {
            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
        }
    }

    /**
     * Loads the reward and shows its rows: the slider (only when it has slide images, which the
     * slider needs), the title and description, and the redeem button.
     */
    public void FeedRewardsDetail(final String platform, final String device_id, final String token, final String rewardAid) {
        // Each path through onError and onNext hides the progress dialog first; onCompleted does
        // nothing.
        showProgressDialog();
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getRewardsDetail(platform, token, rewardAid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Only a timeout offers a retry; every other error gives a connection message.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    showConnectionDialog();
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    // The body comes back as a plain Object, so it is turned into a JSON tree to
                    // read the status and then mapped onto the typed classes.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        RewardsDetail rewardsDetail = gson.fromJson(jsonObject, RewardsDetail.class);
                        List<BaseElibraryItem> items = new ArrayList<>();
                        List<RewardsDetail.ResultBean.SlideImage> slideImages = rewardsDetail.getResult().getSlide_image();
                        // With no slide images the rows are title and redeem; with two images they
                        // are slider, title and redeem.
                        if (slideImages != null && !slideImages.isEmpty()) {
                            items.add(ElibraryConverter.createDetailImage(slideImages));
                        }
                        items.add(ElibraryConverter.createDetailTitle(rewardsDetail.getResult()));
                        items.add(ElibraryConverter.createRedeem(rewardsDetail));
                        // The whole list is replaced and redrawn, which is also how a reload after
                        // a redeem shows the new button state.
                        rewardsDetailAdapter.setOrderItemList(items);
                        rewardsDetailAdapter.notifyDataSetChanged();
                    } else {
                        // A refusal reply is read again as ErrorRequest to get its message fields.
                        showDialog(errorText(gson.fromJson(jsonObject, ErrorRequest.class)), getString(R.string.app_ok));
                    }
                } else {
                    // Any HTTP code other than 200 gives a connection message, whatever the body
                    // holds.
                    showConnectionDialog();
                }
            }
        });
    }

    @Override
    public void onRedeemButtonClick(Button button, RewardsDetail rewardsDetail) {
        // The aid comes from the loaded reply rather than from the extra.
        FeedRedeem("android", MyApplication.findDeviceID(activity), Token, rewardsDetail.getResult().getAid());
    }

    /**
     * Redeems the reward. On success the points were spent: RESULT_OK is set for the rewards tab,
     * the reward is loaded again to show its new state, and the server's message shows over it. A
     * refusal (too few points, already redeemed, no log-in) shows the server's message.
     */
    public void FeedRedeem(final String platform, final String device_id, final String token, final String rewardAid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getRedeem(platform, token, rewardAid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Unlike the load, a timeout here gives no retry; every error shows a connection
                // message.
                showConnectionDialog();
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // Set before the reload, so the result stays even if the reload fails.
                        setResult(RESULT_OK);
                        // The reload shows the progress dialog again, and the message below opens
                        // over it.
                        FeedRewardsDetail(platform, device_id, token, rewardAid);
                    }
                    // Runs on success and on refusal alike, reading the reply as ErrorRequest for
                    // its message. Because showDialog ignores calls while a message is open, a
                    // failure message the reload passes to showDialog is not shown while this one
                    // stays up.
                    showDialog(errorText(gson.fromJson(jsonObject, ErrorRequest.class)), getString(R.string.app_ok));
                } else {
                    showConnectionDialog();
                }
            }
        });
    }

    /**
     * Non-cancelable dialog whose only button loads the reward again.
     */
    public void showDialogAgain(String content, String positiveText) {
        // Replaces mDialog without the open-dialog check that showDialog makes. It cannot be
        // cancelled, so its button is the only way to close it.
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
                        // Each press starts a new load with the stored token and the reward_aid
                        // from the extra, the same as the first load.
                        FeedRewardsDetail("android", MyApplication.findDeviceID(activity), Token, reward_aid);
                    }
                })
                .build();
        mDialog.show();
    }
}
