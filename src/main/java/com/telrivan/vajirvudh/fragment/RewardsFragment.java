/*
 * Shows the user's remaining points, a banner pager and a paged list of rewards. onCreateView
 * starts two things. The first is the first-page load, which zips the rewards reply with the
 * points reply. The second is a separate banner load. Scrolling lets the adapter ask for more:
 * onLoadMore appends a null loading row and fetches the next page at an offset equal to the real
 * rows. The popup's categories are fetched once and then reused; choosing one, or returning with
 * RESULT_OK from a reward's detail, reloads from offset 0 with category_aid kept. rewardsList,
 * hasMore and category_aid are shared by these paths, and every request is added to one
 * CompositeSubscription that onDestroy cancels.
 */
package com.telrivan.vajirvudh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.RewardsDetailActivity;
import com.telrivan.vajirvudh.activity.RewardsHistoryActivity;
import com.telrivan.vajirvudh.adapter.RewardsAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.Banner;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Points;
import com.telrivan.vajirvudh.json.Rewards;
import com.telrivan.vajirvudh.json.RewardsJson;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The rewards tab: the user's remaining points, the banner, and the paged list of rewards, which a
 * category chosen from the toolbar popup filters. A reward opens RewardsDetailActivity, where it is
 * redeemed; the history link opens RewardsHistoryActivity.
 */
public class RewardsFragment extends Fragment implements Toolbar.OnMenuItemClickListener, RewardsAdapter.OnItemClickListener {

    /**
     * Request code that onActivityResult matches to recognise the detail screen's result.
     */
    private static final int REQUEST_REWARDS_DETAIL = 31;
    /**
     * Rewards asked for per page; a shorter page means the list has ended.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private RewardsAdapter rewardsAdapter;
    private ViewPager bannerPager;
    private TextView txtPoints;
    private Toolbar toolbar;
    /**
     * Shared with RewardsAdapter by reference; a null entry is the loading row of load-more.
     */
    private List<Rewards.ResultBean> rewardsList = new ArrayList<>();
    /**
     * The categories' reply rows (aid and name); null until the popup is first opened.
     */
    private JsonArray categories;

    /**
     * Each request's observable is stored here before it is subscribed; FeedRewardsLoad and
     * FeedCategory both overwrite responseObservable.
     */
    private Observable<Response<Object>> responseObservable, responseReleases, responsePointRemain, responseBanner;
    /**
     * Each request's subscription is added here, so onDestroy can cancel all pending ones
     * together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * The latest retry dialog built by showDialogAgain.
     */
    public MaterialDialog mDialog;

    /**
     * Read from "my_user_prefs" in onCreateView. Token goes with every request; language "th"
     * selects the Thai error text.
     */
    String Token, language;
    /**
     * The category chosen from the popup; "" is all rewards. Load-more and reloads keep it.
     */
    String category_aid = "";
    /**
     * Shown in txtPoints and handed to the history screen. It stays "0" until a successful points
     * reply.
     */
    String pointRemain = "0";
    /**
     * True only when the last page loaded had at least PAGE_SIZE rows. It starts false, so
     * load-more does nothing before the first reply.
     */
    private boolean hasMore;

    public RewardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewards, container, false);

        MySharedPreferences preferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.app_font));
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.rewards_extra_title));
        txtTitle.setTypeface(font);
        toolbar.inflateMenu(R.menu.menu_rewards);
        toolbar.setOnMenuItemClickListener(this);

        txtPoints = (TextView) view.findViewById(R.id.txtPoints);
        // Shows the value currently held, which is "0" before any points reply.
        txtPoints.setText(pointRemain);
        txtPoints.setTypeface(font);
        ((TextView) view.findViewById(R.id.txt_points_avaliable)).setTypeface(font);

        view.findViewById(R.id.txtHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen shows the points it is given; it does not fetch them.
                Intent intent = new Intent(getActivity(), RewardsHistoryActivity.class);
                // Passes the points shown at the moment of the tap.
                intent.putExtra("reward_points", pointRemain);
                startActivity(intent);
            }
        });

        bannerPager = (ViewPager) view.findViewById(R.id.bannerPager);

        setupView(view);

        // First page: offset "0", page size "20", empty order, and the current category.
        FeedRewards("android", MyApplication.findDeviceID(getActivity()), Token, "", category_aid, "0", Integer.toString(PAGE_SIZE));
        // The banner is loaded on its own, so its failure only hides the pager and leaves the list
        // untouched.
        FeedBanner("android", MyApplication.findDeviceID(getActivity()), Token);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Cancels pending requests, so their callbacks no longer run against a destroyed
            // fragment.
            subscription.unsubscribe();
        }
    }

    private void setupView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same list object, so the clear, addAll and add calls below change
        // its rows once notify is called.
        rewardsAdapter = new RewardsAdapter(getActivity(), rewardsList);
        rewardsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(rewardsAdapter);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll hands the layout manager to the adapter; the load-more listener
                // below is invoked from the adapter.
                rewardsAdapter.scrollFunction(linearLayoutManager);
            }
        });
        rewardsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only a full last page can have a next one; otherwise the adapter stays blocked
                // until the next reload calls setLoaded.
                if (!hasMore) {
                    return;
                }
                // Posted, because rows may not change inside a scroll callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null entry is the loading row; removeLoadingRow takes it off again.
                        rewardsList.add(null);
                        rewardsAdapter.notifyItemInserted(rewardsList.size() - 1);
                        // The offset excludes the loading row. With 20 rewards plus the null row,
                        // the size is 21 and the offset is "20".
                        FeedRewardsLoad("android", MyApplication.findDeviceID(getActivity()), Token, "", category_aid, Integer.toString(rewardsList.size() - 1), Integer.toString(PAGE_SIZE));
                    }
                });
            }
        });
    }

    private String errorText(ErrorRequest errorRequest) {
        // Any language other than "th", including "", gets the default message.
        return language.equals("th") ? errorRequest.getMsg_th() : errorRequest.getMsg();
    }

    private void showConnectionDialog() {
        // Tells a missing connection on the device apart from a server that did not answer
        // properly.
        if (!MyApplication.isInternetAvailable(getActivity())) {
            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
        } else {
            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
        }
    }

    /**
     * Loads the first page of rewards (of reward_category_aid, "" for all) together with the
     * remaining points, and replaces the list with it. zip waits for both replies; an error in
     * either goes to onError.
     */
    public void FeedRewards(String platform, String device_id, String token, String order_by, String reward_category_aid, String limit_start, String no_record) {
        // Hidden again in both onNext and onError.
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseReleases = apiService.getRewardsList(platform, token, order_by, reward_category_aid, limit_start, no_record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        responsePointRemain = apiService.getPointRemain(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Zip combines one reply from each request into a RewardsJson, so list and points are
        // updated together in one onNext.
        subscription.add(Observable.zip(responseReleases, responsePointRemain, new Func2<Response<Object>, Response<Object>, RewardsJson>() {
            @Override
            public RewardsJson call(Response<Object> responseReleases, Response<Object> responsePointRemain) {
                return new RewardsJson(responseReleases, responsePointRemain);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RewardsJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // Only a timeout offers a retry through showDialogAgain; other errors show
                        // an information dialog.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            showConnectionDialog();
                        }
                    }

                    @Override
                    public void onNext(RewardsJson rewardsJson) {
                        ProgressDialogBase.hideProgressDialog();
                        // Both replies need HTTP 200. Otherwise the list and points are left as
                        // they were, and only the connection dialog is shown.
                        if (rewardsJson.responseReleases.code() == 200 && rewardsJson.responsePointRemain.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonReleases = gson.toJsonTree(rewardsJson.responseReleases.body()).getAsJsonObject();
                            JsonObject jsonPoints = gson.toJsonTree(rewardsJson.responsePointRemain.body()).getAsJsonObject();

                            // A guest or a failed points reply shows 0 points.
                            if (jsonPoints.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Points points = gson.fromJson(jsonPoints, Points.class);
                                // A missing result or a missing point_remain also falls back to
                                // "0".
                                pointRemain = points.getResult() != null && points.getResult().getPoint_remain() != null ? points.getResult().getPoint_remain() : "0";
                            } else {
                                pointRemain = "0";
                            }
                            txtPoints.setText(pointRemain);

                            // Cleared before the status check, so a failed status leaves an empty
                            // list below the error dialog.
                            rewardsList.clear();
                            if (jsonReleases.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                rewardsList.addAll(gson.fromJson(jsonReleases, Rewards.class).getResult());
                                // A full page means there may be more: 20 rows sets hasMore, while
                                // 13 rows clears it.
                                hasMore = rewardsList.size() >= PAGE_SIZE;
                            } else {
                                hasMore = false;
                                ProgressDialogBase.showDialog(getActivity(), errorText(gson.fromJson(jsonReleases, ErrorRequest.class)), getString(R.string.app_ok));
                            }
                            rewardsAdapter.notifyDataSetChanged();
                            // Reached on every 200 reply, so after any reload the adapter can
                            // trigger load-more again.
                            rewardsAdapter.setLoaded();
                        } else {
                            showConnectionDialog();
                        }
                    }
                }));
    }

    /**
     * Appends the next page; the loading row added by onLoadMore is the list's last entry and is
     * removed first, on every outcome.
     */
    public void FeedRewardsLoad(String platform, String device_id, String token, String order_by, String reward_category_aid, String limit_start, String no_record) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getRewardsList(platform, token, order_by, reward_category_aid, limit_start, no_record)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On an error hasMore keeps its value, so a later scroll asks again for the same
                // offset.
                removeLoadingRow();
                rewardsAdapter.setLoaded();
                showConnectionDialog();
            }

            @Override
            public void onNext(Response<Object> response) {
                // Removed before the reply is checked, so the null row does not outlive any reply.
                removeLoadingRow();
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    List<Rewards.ResultBean> page = new ArrayList<>();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // A non-success status is treated as an empty page, which clears hasMore
                        // and shows the toast.
                        page = gson.fromJson(jsonObject, Rewards.class).getResult();
                    }
                    // Set even for an empty page. A page of 7 rows clears it, so no further
                    // load-more runs until a reload.
                    hasMore = page.size() >= PAGE_SIZE;
                    if (page.size() > 0) {
                        rewardsList.addAll(page);
                        rewardsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-200 reply leaves hasMore unchanged, so the next scroll can retry.
                    showConnectionDialog();
                }
                // Called on every reply, so the adapter is unblocked whatever the outcome.
                rewardsAdapter.setLoaded();
            }
        }));
    }

    private void removeLoadingRow() {
        // Acts only when the last entry is the null row, so calling it twice or on an empty list
        // is harmless.
        if (!rewardsList.isEmpty() && rewardsList.get(rewardsList.size() - 1) == null) {
            rewardsList.remove(rewardsList.size() - 1);
            // After the removal the size equals the removed index: 21 entries becomes 20, and row
            // 20 is reported removed.
            rewardsAdapter.notifyItemRemoved(rewardsList.size());
        }
    }

    /**
     * Fills the banner pager with one BannerFragment per banner; with no banner, or on any
     * failure, the pager is hidden. It shows no dialog of its own.
     */
    public void FeedBanner(String platform, String device_id, String token) {
        responseBanner = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBannerRewards(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseBanner.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                bannerPager.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Response<Object> response) {
                Gson gson = new Gson();
                Banner banner = null;
                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        banner = gson.fromJson(jsonObject, Banner.class);
                    }
                }
                // Covers a non-200 reply, a failed status, a null result and an empty result
                // alike.
                if (banner == null || banner.getResult() == null || banner.getResult().isEmpty()) {
                    bannerPager.setVisibility(View.GONE);
                    return;
                }
                // Five parallel lists; index i in each belongs to banner i.
                final ArrayList<String> aid = new ArrayList<>(), cid = new ArrayList<>(), title = new ArrayList<>(),
                        coverActual = new ArrayList<>(), coverThumb = new ArrayList<>();
                for (Banner.ResultBean bean : banner.getResult()) {
                    aid.add(bean.getAid());
                    cid.add(bean.getCid());
                    title.add(bean.getTitle());
                    coverActual.add(bean.getCover_image_actual());
                    coverThumb.add(bean.getCover_image_thumb());
                }
                bannerPager.setVisibility(View.VISIBLE);
                // Uses the child fragment manager, because the pages live inside this fragment.
                bannerPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Each page is given its own position along with all five lists.
                        return BannerFragment.create(position, aid, cid, title, coverActual, coverThumb);
                    }

                    @Override
                    public int getCount() {
                        // One page per banner.
                        return aid.size();
                    }
                });
            }
        }));
    }

    /**
     * Loads the reward categories and opens the popup; a failed reply opens it with "All" only.
     */
    public void FeedCategory(String platform, String device_id, String token) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getRewardsCategory(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                showConnectionDialog();
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    // Needs a success status and an array under "result". Otherwise the popup
                    // still opens, but categories stays null, so the next tap asks the server
                    // again.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                            && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                        // Kept, so later taps open the popup without asking again.
                        categories = jsonObject.getAsJsonArray("result");
                        PopupMenu(categories);
                    } else {
                        PopupMenu(new JsonArray());
                    }
                } else {
                    // A non-200 reply opens no popup at all.
                    showConnectionDialog();
                }
            }
        }));
    }

    /**
     * "All" (item id 0) and one item per category, whose id is the category's aid; choosing one
     * reloads the list from its first page.
     */
    public void PopupMenu(JsonArray categoryRows) {
        // Anchored to the toolbar's category action view.
        PopupMenu popup = new PopupMenu(getActivity(), toolbar.findViewById(R.id.action_category_news));
        // "All" uses item id 0; the click handler maps that id to the empty category.
        popup.getMenu().add(1, 0, 0, getString(R.string.txt_all));
        for (JsonElement element : categoryRows) {
            JsonObject category = element.getAsJsonObject();
            // The aid must be a whole-number string, because it becomes both the menu item's id
            // and its order, so items are sorted by aid.
            int aid = Integer.parseInt(category.get("aid").getAsString());
            popup.getMenu().add(1, aid, aid, category.get("name").getAsString());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Maps the menu id back to a category: 0 gives "", and 7 gives "7". The choice is
                // kept in category_aid for load-more and later reloads.
                category_aid = item.getItemId() == 0 ? "" : Integer.toString(item.getItemId());
                FeedRewards("android", MyApplication.findDeviceID(getActivity()), Token, "", category_aid, "0", Integer.toString(PAGE_SIZE));
                return false;
            }
        });
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_category_news:
                // categories stays null until a category reply succeeds, so a failed fetch is
                // retried on the next tap.
                if (categories == null) {
                    FeedCategory("android", MyApplication.findDeviceID(getActivity()), Token);
                } else {
                    PopupMenu(categories);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Opens the tapped reward's detail; a redeem there reloads points and list on return.
     */
    @Override
    public void onViewButtonClick(int position, List<Rewards.ResultBean> mPosts) {
        Intent intent = new Intent(getActivity(), RewardsDetailActivity.class);
        // The aid comes from the list the adapter passes in, at the tapped position.
        intent.putExtra("reward_aid", mPosts.get(position).getAid());
        startActivityForResult(intent, REQUEST_REWARDS_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled return leaves list and points as they are.
        if (requestCode == REQUEST_REWARDS_DETAIL && resultCode == Activity.RESULT_OK) {
            FeedRewards("android", MyApplication.findDeviceID(getActivity()), Token, "", category_aid, "0", Integer.toString(PAGE_SIZE));
        }
    }

    /**
     * Non-cancelable dialog whose only button repeats the first page's load.
     */
    public void showDialogAgain(String content, String positive) {
        // It cannot be cancelled, so the user's only way out is the retry button.
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Retries from offset 0 with the current category.
                        FeedRewards("android", MyApplication.findDeviceID(getActivity()), Token, "", category_aid, "0", Integer.toString(PAGE_SIZE));
                    }
                })
                .build();
        mDialog.show();
    }
}
