/*
 * Builds the e-library home screen from several Retrofit requests run through RxJava. On view
 * creation it reads the token from user preferences, sets up the toolbar and list, then starts the
 * combined banner/releases/categories load, two count lookups and a push registration. The
 * combined load zips three responses into one result, appends converted rows to
 * orderDetailItemList and hands that list to the adapter. The reserve and borrow lookups turn
 * their results into the numberReserve and numberBorrow strings that the menu action passes to
 * MenuActivity. Every request joins one CompositeSubscription, which is cancelled in onDestroy.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.telrivan.vajirvudh.activity.AdvanceSearchActivity;
import com.telrivan.vajirvudh.activity.CategoriesActivity;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.QRCodeActivity;
import com.telrivan.vajirvudh.adapter.ElibraryAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.Banner;
import com.telrivan.vajirvudh.json.BannerAndReleasesAndCategories;
import com.telrivan.vajirvudh.json.Categories;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.History;
import com.telrivan.vajirvudh.json.Product;
import com.telrivan.vajirvudh.json.Reserve;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for toolbar menu clicks, adapter category clicks, banner slider clicks and
 * slider page changes, so each of those callbacks below is called by its own widget rather than by
 * this class.
 */
public class ElibraryFragment extends Fragment implements Toolbar.OnMenuItemClickListener, ElibraryAdapter.OnItemClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    Categories categories;
    /**
     * Text for the menu badges. They are set only by the reserve and borrow callbacks and stay
     * empty when the count is zero or the server reports a non-success status.
     */
    String numberReserve = "";
    String numberBorrow = "";
    /**
     * Working counters. Each successful response resets them to 0 before counting.
     */
    int CountReserve, CountBorrow;
    /**
     * Every Feed call adds its request to this field, so onDestroy cancels all of them.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * responseObservable is reassigned by the borrow, reserve and push calls. Overwriting it does
     * not stop an earlier request, because that request is already held in subscription.
     */
    private Observable<Response<Object>> responseObservable, responseReleases, responseCategories, responseInformation, responseMagazine, responseEbook, responseCd_Dvd, responsePopular, responseEMagazine, responseMultimedia, responseBanner;
    /**
     * Rows shown by the adapter. The combined load only appends to it, so any caller that
     * refetches must replace it first, or the rows appear twice.
     */
    List<BaseElibraryItem> orderDetailItemList;
    private RecyclerView recyclerView;
    private ElibraryAdapter elibraryAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<Categories.ResultBean> arrlistNewCate;
    /**
     * Sent as the token argument with every request. It defaults to an empty string when no token
     * is stored.
     */
    String Token;
    String language;
    MySharedPreferences prefs;

    /**
     * Wires the list and pull-to-refresh views. It must run before setupView, which uses
     * recyclerView.
     */
    private void bindView(final View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The spinner cycles through the colours given. Passing the same colour three times keeps
        // it a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh list is needed because onNext of the combined load appends. Without it,
                // a refresh would add a second banner, releases row and set of category rows after
                // the first.
                orderDetailItemList = new ArrayList<>();
                // Refresh passes offset "0", while the first load passes "". The sort argument has
                // no effect here, because FeedReleasesAndCategories sends "new" in its place.
                FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc", "", "", "0", "20", "all");
                // A refresh also recomputes both badge counts, so MenuActivity gets current
                // numbers.
                FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
                FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()), Token);
            }
        });
    }

    /**
     * Despite the name, true starts the refresh spinner and false stops it.
     */
    private void onRefreshCompleted(boolean isCompleted) {
        swipeRefreshLayout.setRefreshing(isCompleted);
    }

    /**
     * Creates the adapter before any request is started, so the callbacks can always call
     * elibraryAdapter.
     */
    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        elibraryAdapter = new ElibraryAdapter(getActivity());
        elibraryAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(elibraryAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_elibrary, container, false);

        Toolbar toolbarMain = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarMain.inflateMenu(R.menu.menu_elibrary);
        toolbarMain.setOnMenuItemClickListener(this);
        // Token and language come from the "my_user_prefs" store, with empty-string defaults.
        MySharedPreferences userPrefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = userPrefs.getString("token", "");
        language = userPrefs.getString("language", "");
        TextView toolbarTitle = (TextView) toolbarMain.findViewById(R.id.txtTitle);
        Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.app_font_trirong));
        ImageView imgLogo = toolbarMain.findViewById(R.id.imgLogo);
        imgLogo.setVisibility(View.VISIBLE);

        bindView(view);
        setupView();
        // The list must exist before the first request, since onNext appends to it.
        orderDetailItemList = new ArrayList<>();
        arrlistNewCate = new ArrayList<>();

        // First load: offset "" and limit "20" on the releases request.
        FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc", "", "", "", "20", "all");
        FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
        FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()), Token);

        // Registers this device for push. It sends the Firebase instance token, the "aid" value
        // from the application preferences and the user token.
        FeedRegisterPush("android", MyApplication.findDeviceID(getActivity()), FirebaseInstanceId.getInstance().getToken()
                , MyApplication.prefs(getActivity()).getString("aid", "")
                , Token);
        return view;
    }

    /**
     * Counts loans due today. Only platform and token are sent, and device_id is not passed to the
     * request.
     */
    public void FeedDataBorrow(String platform, String device_id, String token) {

        // The request runs on a new thread and delivers its result on the main thread, so the
        // fields and UI below are touched only from the main thread.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors leave numberBorrow and CountBorrow as they were.
                        boolean b = e instanceof SocketTimeoutException;
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        // Non-200 responses also leave the previous badge values unchanged.
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            // The body arrives as a plain Object. Turning it into a JSON tree lets
                            // the status field be checked before binding it to History.
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            // The status key and the success value both come from string
                            // resources.
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                History listBorrow = gson.fromJson(jsonObject, History.class);
                                // Reset before counting, so repeated calls never add to an earlier
                                // total.
                                CountBorrow = 0;
                                numberBorrow = "";
                                // Today's date is formatted as yyyy-MM-dd and compared as text, so
                                // a due date only matches if the server uses the same format. For
                                // example, three loans where two due_date values equal today's
                                // string give CountBorrow 2 and numberBorrow "2".
                                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                                // Count loans that are due today
                                for (int i = 0; i < listBorrow.getResult().size(); i++) {
                                    String date = listBorrow.getResult().get(i).getDue_date();
                                    if (currentDate.equals(date)) {
                                        CountBorrow++;
                                    }
                                }
                                // A zero count keeps numberBorrow empty rather than "0".
                                if (CountBorrow != 0) {
                                    numberBorrow = Integer.toString(CountBorrow);
                                }
                            } else if (!jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                numberBorrow = "";
                            }
                        }
                    }
                }));
    }

    /**
     * Counts reserve entries whose status is 1 and stores the result as text for the menu.
     * device_id is not sent here either.
     */
    public void FeedDataReserve(String platform, String device_id, String token) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getReserveListCheck(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        boolean b = e instanceof SocketTimeoutException;
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Reserve listReserve = gson.fromJson(jsonObject, Reserve.class);
                                CountReserve = 0;
                                numberReserve = "";
                                for (int i = 0; i < listReserve.getResult().size(); i++) {
                                    int status = listReserve.getResult().get(i).getStatus();

                                    // Only status 1 counts. For example, statuses 1, 2, 1 give
                                    // CountReserve 2 and numberReserve "2".
                                    if (status == 1) {
                                        CountReserve++;
                                    }


                                }
                                // As with borrowing, a zero count leaves the text empty.
                                if (CountReserve != 0) {
                                    numberReserve = Integer.toString(CountReserve);
                                }
                            } else if (!jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                numberReserve = "";
                            }
                        }
                    }
                }));
    }

    /**
     * Sends the push registration. On an error or a non-200 code it only runs the connectivity
     * check, and no dialog or state change follows.
     */
    public void FeedRegisterPush(String platform, String device_id, String device_push_id, String aid, String token) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getRegisterPush(platform, device_id, device_push_id, aid, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyApplication.isInternetAvailable(getActivity());

                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        Gson gson = new Gson();
                        if (response.code() == 200) {
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (!jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);

                            }
                        } else {
                            MyApplication.isInternetAvailable(getActivity());
                        }
                    }
                }));
    }

    /**
     * Loads only the release list and replaces the adapter contents with a single "New Releases"
     * row, so any banner or category rows disappear.
     */
    public void FeedReleases(String platform, String device_id, String token, String query, String sort, String category, String rating, String offset, String limit, String glob_search) {
        // Starts the spinner. Both onNext and onError stop it again.
        onRefreshCompleted(true);
        responseReleases = ApiClient.getClient(getActivity()).create(ApiInterface.class).getProductList(platform, token, query, sort, category, rating, offset, limit, glob_search)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseReleases
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Picks the message by connectivity: no network gives the "your internet"
                        // text, otherwise the server-problem text.
                        onRefreshCompleted(false);
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        onRefreshCompleted(false);
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Product product = gson.fromJson(jsonObject, Product.class);

                                List<BaseElibraryItem> items = new ArrayList<>();
                                items.add(ElibraryConverter.createReleases("New Releases", R.drawable.ic_line, product.getResult()));
                                // A new list is passed here, not orderDetailItemList, so later
                                // combined loads do not append to this one.
                                elibraryAdapter.setOrderItemList(items);
                                elibraryAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success status is decoded as ErrorRequest, and its message
                                // is shown to the user.
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                            }
                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }
                    }
                }));
    }

    /**
     * Shows the blocking progress dialog, builds all three requests from one ApiInterface and zips
     * them. The screen is then filled only once all three have answered.
     */
    public void FeedReleasesAndCategories(String platform, String device_id, String token, String query, String sort, String category, String rating, String offset, String limit, String glob_search) {
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseBanner = apiInterface.getBanner(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // The sort parameter is not forwarded, because "new" is always sent for the releases list.
        responseReleases = apiInterface.getProductList(platform, token, query, "new", category, rating, offset, limit, glob_search)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responseCategories = apiInterface.getProductMainList(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // zip waits for one response from each source and emits a single combined value. If any
        // one of the three fails, the whole chain goes to onError and no rows are added.
        subscription.add(Observable
                .zip(responseBanner, responseReleases, responseCategories, new Func3<Response<Object>, Response<Object>, Response<Object>, BannerAndReleasesAndCategories>() {
                    @Override
                    public BannerAndReleasesAndCategories call(Response<Object> responseBanner, Response<Object> responseReleases, Response<Object> responseCategories) {
                        return new BannerAndReleasesAndCategories(responseBanner, responseReleases, responseCategories);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerAndReleasesAndCategories>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both progress indicators are cleared first on every error path.
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // A timeout offers a retry dialog. Other errors show a message chosen by
                        // connectivity.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }

                        }
                    }

                    @Override
                    public void onNext(BannerAndReleasesAndCategories value) {
                        // Both indicators are also cleared on success, before any parsing.
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // All three HTTP codes must be 200. If any one is not, no rows are added
                        // and only the connectivity-based dialog is shown.
                        if (value.responseBanner.code() == 200 && value.responseReleases.code() == 200 && value.responseCategories.code() == 200) {

                            Gson gson = new Gson();
                            JsonObject responseBanner = gson.toJsonTree(value.responseBanner.body()).getAsJsonObject();
                            JsonObject convertedObjectReleases = gson.toJsonTree(value.responseReleases.body()).getAsJsonObject();
                            JsonObject convertedObjectCategories = gson.toJsonTree(value.responseCategories.body()).getAsJsonObject();

                            // The banner row is always added first. A non-success banner status
                            // swaps in a plain banner built from the colorbanner colour, so the
                            // list never starts with a missing row.
                            if (responseBanner.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Banner banner = gson.fromJson(responseBanner, Banner.class);
                                orderDetailItemList.add(ElibraryConverter.createBanner(banner));
                            } else if (!responseBanner.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                orderDetailItemList.add(ElibraryConverter.createBanner1(getResources().getColor(R.color.colorbanner)));
                            }

                            // The releases row is added only on success. Otherwise the list goes
                            // straight from banner to categories.
                            if (convertedObjectReleases.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Product product = gson.fromJson(convertedObjectReleases, Product.class);
                                orderDetailItemList.add(ElibraryConverter.createReleases(getString(R.string.txt_new_releases), R.drawable.ic_line, product.getResult()));
                            } else if (!convertedObjectReleases.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                            }

                            if (convertedObjectCategories.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // This local categories shadows the field of the same name, which
                                // stays unchanged.
                                Categories categories = gson.fromJson(convertedObjectCategories, Categories.class);
                                // addAll is used because the converter returns a title row
                                // followed by several category rows.
                                orderDetailItemList.addAll(ElibraryConverter.createTitleAndCategories(categories, getString(R.string.txt_resources), R.drawable.ic_line));
                            } else if (!convertedObjectCategories.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            }


                            // The adapter gets the fragment's own list, so the next refresh must
                            // replace the reference rather than clear it.
                            elibraryAdapter.setOrderItemList(orderDetailItemList);
                            elibraryAdapter.notifyDataSetChanged();
                        } else {

                            Throwable e = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));
    }

    /**
     * Three menu actions start an activity, and any other id returns without starting one. The
     * method returns false in every case.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_menu:
                intent = new Intent(getActivity(), MenuActivity.class);
                // The badge texts hold whatever the last reserve and borrow responses set. They
                // are empty if those calls have not returned yet.
                intent.putExtra("numberReserve", numberReserve);
                intent.putExtra("numberBorrow", numberBorrow);
                break;
            case R.id.action_search:
                intent = new Intent(getActivity(), AdvanceSearchActivity.class);
                break;
            case R.id.action_qrcode:
                intent = new Intent(getActivity(), QRCodeActivity.class);
                break;
            default:
                return false;

        }
        startActivity(intent);

        return false;
    }

    /**
     * Holds the last dialog built by showDiage.
     */
    private MaterialDialog dialog;

    /**
     * Builds a light-themed dialog with the app font, then resizes the title, content and both
     * buttons from dimension resources. The resizing must come after build(), because the views
     * exist only once the dialog has been built.
     */
    public void showDiage() {
        dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
                .content("test")
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .build();

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid converting it a second time.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    @Override
    public void onCategoriesClick(String title, String sub_title, String id_category) {
        Intent intent = new Intent(getActivity(), CategoriesActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("Aid", id_category);
        intent.putExtra("Position", 0);
        startActivity(intent);
    }

    /**
     * Cancels every request still pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels every request still pending, so none of their callbacks reach this
        // fragment after it is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The "" + concatenation shows "null" as text when the slider bundle has no "extra" entry.
        Toast.makeText(getActivity(), "" + slider.getBundle().get("extra"), Toast.LENGTH_SHORT).show();
    }

    /**
     * The three page-change callbacks are required by ViewPagerEx.OnPageChangeListener and do
     * nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores the dialog in the shared ProgressDialogBase.mDialog field. It cannot be dismissed by
     * tapping outside, so the only way out is the retry button.
     */
    public void showDialogAgain(String title, String title_btn) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(title_btn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The list is replaced before retrying for the same reason as in a
                        // refresh. The retry reruns only the combined load, with offset "0", and
                        // leaves the badge counts unchanged.
                        orderDetailItemList = new ArrayList<>();
                        FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc", "", "", "0", "20", "all");
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

}
