/*
 * Runs a catalogue search screen with a keyword box, an And/Or radio group and a collapsible
 * advanced panel of three spinners (item type, field to search, sort order). onItemSelected turns
 * each spinner choice into request codes kept in fields. A search sends the keyword and those
 * codes through ApiInterface.getNewSearch for rows from offset 0, count 40, fills searchList for
 * SearchAdapter, and records the parameters in the last* fields so later pages repeat the same
 * query. When the adapter calls onLoadMore, a null placeholder row is appended and initial()
 * fetches the next 40 rows five seconds later. Tapping a row fetches its detail and opens
 * DetailActivity, and a scanned barcode opens SearchListQRcodeActivity.
 */
package com.telrivan.vajirvudh.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.SearchAdapter;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.Categories;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Product;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for SearchAdapter row taps, for every button click and for the three
 * advanced spinners. onClick and onItemSelected tell their sources apart by view id.
 */
public class AdvanceSearchActivity extends BaseActivity implements SearchAdapter.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private boolean isLoadMore = false;
    private RecyclerView recycler_view;
    private SearchAdapter adapterSearch;
    TextView txtTitle;
    LinearLayout linear_advance_search;
    Button btn_advance_search, btnReset;
    ImageButton btSearch_QRcode, btn_ic_advance,btn_clear,btn_search_normal;
    ImageView btn_back;
    //spinner
    String item_field, item_orderby, item_type;
    /**
     * The type spinner's entries come from the server in FeedCatagories. The field and order-by
     * entries are fixed lists built in onCreate.
     */
    Spinner spItems_type, spItems_field, spItems_orderby;
    TextView txt_title_field, txt_title_orderby, txt_title_type,txt_condition;
    //animation
    Animation slideUpAnimation, slideDownAnimation;

    List<String> listField = new ArrayList<String>();
    List<String> listOrderby = new ArrayList<String>();
    /**
     * Backs the type spinner. Index 0 is the "all" label added in onCreate, and FeedCatagories
     * appends the server's category names after it.
     */
    ArrayList<String> arrlistType = new ArrayList<String>();
    /**
     * The list SearchAdapter displays, shared by reference. It is replaced by a first-page search,
     * extended by each later page, and may end in a null placeholder row while a page is pending.
     */
    private List<Product.ResultBean> searchList = new ArrayList<>();

    /**
     * Read from preferences with an empty default. Only the value "th" switches server error
     * messages to their Thai text.
     */
    String language;
    String mKeyword,mLimit_start,mNo_record;
    /**
     * Tracks whether the advanced panel is showing. The toggle button flips it, and a successful
     * first-page search sets it back to false.
     */
    Boolean show_advance = false;

    //font
    Typeface font_bold;

    /**
     * Request values sent by a first-page search. name_field_search_in starts at "all", matching
     * the field spinner's index 0, and onItemSelected overwrites it.
     */
    String name_field_search_in = "all",
            Parent_aidDetail, typeDetail,
            searchKeyword, Token,
            search_option;

    /**
     * Starting values used until the type and order-by spinners report a selection. "title_asc"
     * matches the order-by spinner's initial index 3 (title A-Z).
     */
    String name_show_option = "", name_product_main_aid = "3",
            name_order_by = "title_asc", name_type = "title_asc";

    /**
     * Created during construction on the main thread, so the delayed load-more runnable posted
     * here runs on the UI thread. runnable keeps that callback so the lifecycle methods and
     * FeedDetail can cancel it.
     */
    Handler handler = new Handler();
    Runnable runnable;
    private ProgressDialog mLoading;

    EditText edtKeyword;
    private RadioGroup radioConditionGroup;
    private RadioButton radioAnd,radioOr,radioOption;
    int selectedId;
    /**
     * Length of the raw text box contents, spaces included, updated on every edit. A search needs
     * at least 2, so "a" is refused while "a b" (length 3) passes.
     */
    int checkCharacter;

    private Spinner mThaiSpinner;
    private ArrayList<String> mThaiClub = new ArrayList<>();
    private String show_option;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Parameters of the last successful first-page search. initial() reuses them so every appended
     * page matches the results already shown, even if the form has changed since.
     */
    private String lastKeyword, lastSearchIn, lastSearchOp, lastOrderBy, lastType, lastProductMainAid, lastShowOption;
    /**
     * Fills the separate two-entry spinner built in onCreate.
     */
    private void createThaiClubData() {
        mThaiClub.add("Book");
        mThaiClub.add("E-book");
    }
    /**
     * Loads product categories into the type spinner. Each product_main_name is appended to
     * arrlistType after the "all" entry. The adapter is rebuilt and selection reset to index 0 on
     * every pass, so "all" stays chosen.
     */
    public void FeedCatagories(String platform, String secret_key, String token) {

        // The progress indicator is shown here and hidden in both onNext and onError.
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getProductMainList(platform, token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                hideProgressDialog();
                // A timeout offers a retry that calls this method again. Other errors choose their
                // message by whether the device currently has internet access.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainCategories(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                    return;
                }
                if (!MyApplication.isInternetAvailable(activity)) {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));

                }
            }

            @Override
            public void onNext(Response<Object> result) {
                hideProgressDialog();
                if (result.code() == 200) {
                    Gson gson = new Gson();
                    // The untyped body is turned into a JsonObject so its status key can be
                    // checked before it is mapped to Categories.
                    JsonObject temp = gson.toJsonTree(result.body()).getAsJsonObject();
                    // Only a body whose status equals the success string fills the spinner. Any
                    // other status, or a non-200 code, leaves just the "all" entry.
                    if (temp.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Categories mCategories = gson.fromJson(temp, Categories.class);

                        for (int i=0; i<mCategories.getResult().size();i++){
                            arrlistType.add(mCategories.getResult().get(i).getProduct_main_name());
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AdvanceSearchActivity.this, R.layout.row_spinner, arrlistType);
                            adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                            spItems_type.setAdapter(adapter);
                            spItems_type.setSelection(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs a first-page search and replaces the whole result list. Callers always pass limit_start
     * "0" and no_record "40". The request is built from product_main_aid, search_in, search_op,
     * order_by, search_str, token, limit_start, no_record and show_option.
     */
    public void FeedDataAdvanceSearch(String platform, String secret_key, String product_main_aid, String search_in, String search_op, String order_by, String fmt, String search_str, String token, String limit_start, String no_record, String show_option) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getNewSearch(platform, product_main_aid, search_in, search_op, order_by, search_str, token, limit_start, no_record, show_option)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                hideProgressDialog();
                // A timeout opens showDialogAgain, which searches again using whatever the form
                // holds at that moment.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                    return;
                }
                if (!MyApplication.isInternetAvailable(activity)) {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));

                }
            }

            @Override
            public void onNext(Response<Object> result) {
                mLoading.dismiss();
                hideProgressDialog();
                if (result.code() == 200) {
                    // Any 200 response collapses the advanced panel and resets its flag, so the
                    // next toggle tap opens it again.
                    linear_advance_search.setVisibility(View.GONE);
                    show_advance = false;
                    JsonObject temp = gson.toJsonTree(result.body()).getAsJsonObject();
                    if (temp.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product mProduct = gson.fromJson(temp, Product.class);

                        // Clearing before adding also drops a pending null placeholder, so a new
                        // search always starts from a list with no gaps.
                        searchList.clear();
                        searchList.addAll(mProduct.getResult());
                        // Saved only on success. A failed search leaves the previous query in
                        // place for load-more.
                        lastKeyword = search_str;
                        lastSearchIn = search_in;
                        lastSearchOp = search_op;
                        lastOrderBy = order_by;
                        lastType = fmt;
                        lastProductMainAid = product_main_aid;
                        lastShowOption = show_option;
                        adapterSearch.notifyDataSetChanged();
                        adapterSearch.setLoaded();


                    }  else {
                        mLoading.dismiss();
                        searchList.clear();
                        adapterSearch.notifyDataSetChanged();
                        ErrorRequest error = gson.fromJson(temp, ErrorRequest.class);
                        if (language.equals("th")) {
                            showDialog(error.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            showDialog(error.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    mLoading.dismiss();
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }
                }
            }
        });
    }

    /**
     * Fetches one further page for the query saved in the last* fields and appends it to
     * searchList. The request is built from productMainAid, search_in, search_op, order_by, fmt
     * (as the search string), token, limit_start, no_record and mShow_option. It shows no progress
     * dialog of its own, because onLoadMore has already shown mLoading.
     */
    public void FeedDataLoad(String platform, String secret_key, String token, String fmt, String search_in, String search_op, String order_by, String limit_start, String no_record, String show_option,
                             String type, String productMainAid, String mShow_option) {

        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getNewSearch(platform, productMainAid, search_in, search_op, order_by, fmt, token, limit_start, no_record, mShow_option)

                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                // A timeout here also opens showDialogAgain, which reruns a first-page search from
                // offset 0 with the current form values rather than retrying this page.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                    return;
                }
                if (!MyApplication.isInternetAvailable(activity)) {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> result) {
                if (result.code() == 200) {
                    JsonObject temp = gson.toJsonTree(result.body()).getAsJsonObject();

                    if (temp.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product mProduct = gson.fromJson(temp, Product.class);
                        // An empty page leaves the list as it is and only shows a toast. A
                        // non-success status shows the same toast.
                        if (mProduct.getResult().size() > 0) {
                            searchList.addAll(mProduct.getResult());
                            adapterSearch.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                        }
                        // mLoading, shown in onLoadMore, is dismissed on every path of this
                        // callback.
                        mLoading.dismiss();
                        adapterSearch.setLoaded();

                    } else {
                        mLoading.dismiss();
                        Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mLoading.dismiss();
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }
                }
            }
        });
    }

    /**
     * Fetches one item's detail and, on success, opens DetailActivity with the raw JSON. Through
     * onViewButtonClick the token arrives in fmt, which is the second argument passed to
     * getDetail.
     */
    public void FeedDetail(String platform, String secret_key, String fmt, String product_main_aid, String item_aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getDetail(platform, fmt, product_main_aid, item_aid)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // A timeout offers a retry that reuses typeDetail and Parent_aidDetail stored by
                // onViewButtonClick.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                    return;
                }
                if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));

                }
            }

            @Override
            public void onNext(Response<Object> result) {
                hideProgressDialog();
                if (result.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject temp = gson.toJsonTree(result.body()).getAsJsonObject();
                    if (temp.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // Cancels a pending load-more before leaving the screen, so initial() does
                        // not run while DetailActivity is in front.
                        handler.removeCallbacks(runnable);
                        adapterSearch.setLoaded();
                        Intent detail_intent;
                        detail_intent = new Intent(getApplication(), DetailActivity.class);
                        // DetailActivity receives the whole response as a JSON string plus the
                        // type and parent aid that were requested.
                        detail_intent.putExtra("Detail", temp.toString());
                        detail_intent.putExtra("type", product_main_aid);
                        detail_intent.putExtra("parent_aid", item_aid);
                        detail_intent.putExtra("Position", 0);
                        startActivity(detail_intent);

                    } else {
                        ErrorRequest error = gson.fromJson(temp, ErrorRequest.class);
                        if (language.equals("th")) {
                            showDialog(error.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            showDialog(error.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    Throwable error = new Throwable();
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
     * Runs from the delayed load-more runnable and expects the last list element to be the null
     * placeholder added in onLoadMore. For example, 40 rows plus the placeholder make 41. Removing
     * it leaves 40, notifyItemRemoved(40) points at the removed index, and the next page is
     * requested at offset "40" for 40 rows.
     */
    public void initial() {
        Log.e("scroll", "Load More 2");
        searchList.remove(searchList.size() - 1);
        adapterSearch.notifyItemRemoved(searchList.size());
        mLimit_start = Integer.toString(searchList.size());
        mNo_record = Integer.toString(40);
        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);
        // lastKeyword goes into FeedDataLoad's fmt parameter, which is the one forwarded as the
        // search string. lastShowOption is passed twice and only the last argument reaches the
        // request.
        FeedDataLoad("android", MyApplication.findDeviceID(activity), Token, lastKeyword, lastSearchIn, lastSearchOp, lastOrderBy, mLimit_start, "40", lastShowOption, lastType, lastProductMainAid, lastShowOption);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Opens the scan-result list for the scanned code and also toasts it.
     */
    public void showResultDialogue(String isbn)
    {
        Intent intent = new Intent(getApplication(),SearchListQRcodeActivity.class);
        intent.putExtra("ISBN", isbn );
        startActivity(intent);
        Toast.makeText(getApplication(),"ISBN : " + isbn,Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // parseActivityResult returns null for results that are not from the barcode scanner, and
        // those go to the superclass. A scanner result with null contents means the scan was
        // cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,intent);
        if(result != null)
        {
            if(result.getContents()==null)
            {
                Toast.makeText(this,"Scan Cancelled",Toast.LENGTH_LONG).show();
            }
            else
            {
                showResultDialogue(result.getContents());
            }


        }
        else
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for all buttons, dispatched by view id.
        switch (v.getId()) {
            case R.id.btnReset:
                // Reset restores the advanced panel's starting choices: And, type index 0, field
                // index 0 and order-by index 3 (title A-Z). The spinner listeners then rewrite the
                // request fields.
                radioConditionGroup.check(radioAnd.getId());
                spItems_type.setSelection(0);
                spItems_field.setSelection(0);
                spItems_orderby.setSelection(3);
                break;

            case R.id.btn_clear:
                // Clearing the text fires the TextWatcher, which sets checkCharacter to 0 and
                // hides this button.
                edtKeyword.getText().clear();
                break;

            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ic_advance:
                if(show_advance){
                    linear_advance_search.setVisibility(View.GONE);
                }else {
                    linear_advance_search.setVisibility(View.VISIBLE);
                }
                show_advance = (show_advance != true) ? true : false;
                break;
            case R.id.btn_advance_search:
                mLoading.dismiss();
                // Spaces become commas, so "harry potter" is sent as "harry,potter". matches("")
                // is true only for the empty string.
                searchKeyword = edtKeyword.getText().toString().replace(" ",",");
                if (!searchKeyword.matches("") && checkCharacter >= 2){
                    selectedId = radioConditionGroup.getCheckedRadioButtonId();
                    radioOption = (RadioButton) findViewById(selectedId);
                    // The checked radio's label picks the operator: exactly "And" sends "and", and
                    // anything else sends "or".
                    search_option = (radioOption.getText().equals("And")) ? "and" : "or";
                    // Always a first page at offset "0" with 40 rows, built from the current
                    // spinner-derived fields.
                    FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), name_product_main_aid, name_field_search_in, search_option, name_order_by, name_type, searchKeyword, Token, "0", "40", name_show_option);
                }else{
                    showDialogCheckSize();
                }

                break;
            case R.id.btSearch_QRcode:
                // Starts the ZXing scanner with SearchScannerActivity as its capture screen. The
                // result comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setCaptureActivity(SearchScannerActivity.class);
                integrator.initiateScan();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setTheme(R.style.AppTheme_Cursor);
        setContentView(R.layout.activity_advance_search);

        // Token and language come from the stored user preferences, each defaulting to an empty
        // string.
        MySharedPreferences sp = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = sp.getString("token", "");
        language = sp.getString("language", "");

        font_bold = Typeface.createFromAsset(getApplication().getAssets(), getApplication().getResources().getString(R.string.app_font));

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same searchList instance, so each list change here is followed by
        // a notify call.
        adapterSearch = new SearchAdapter(this, searchList);
        recycler_view.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(this);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(font_bold);

        linear_advance_search = (LinearLayout) findViewById(R.id.linear_advance_search);

        // A non-cancelable spinner dialog used around paging. The first-page search paths dismiss
        // it before and after their request.
        mLoading = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        edtKeyword = (EditText) findViewById(R.id.edtKeyword);

        btn_clear = (ImageButton) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);

        radioConditionGroup = (RadioGroup) findViewById(R.id.radioConditionGroup);
        radioAnd = (RadioButton) findViewById(R.id.radioAnd);
        radioOr = (RadioButton) findViewById(R.id.radioOr);

        radioAnd.setTypeface(font_bold);
        radioOr.setTypeface(font_bold);

        edtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the character count used by the two-character rule and shows the clear
                // button only while the box has text.
                checkCharacter = s.length();
                btn_clear.setVisibility((!edtKeyword.getText().toString().equals(""))?View.VISIBLE:View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same validation and first-page search as
                // the advanced search button. It returns true only for that action, so other
                // actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mLoading.dismiss();
                    searchKeyword = edtKeyword.getText().toString().replace(" ",",");
                    if (!searchKeyword.matches("") && checkCharacter >= 2){
                        selectedId = radioConditionGroup.getCheckedRadioButtonId();
                            radioOption = (RadioButton) findViewById(selectedId);
                            search_option = (radioOption.getText().equals("And")) ? "and" : "or";
                            FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), name_product_main_aid, name_field_search_in, search_option, name_order_by, name_type, searchKeyword, Token, "0", "40", name_show_option);
                    }else{
                        showDialogCheckSize();
                    }

                    return true;
                }
                return false;
            }
        });

        txt_title_type = (TextView) findViewById(R.id.txt_title_type);
        txt_title_field = (TextView) findViewById(R.id.txt_title_field);
        txt_title_orderby = (TextView) findViewById(R.id.txt_title_orderby);
        txt_condition = (TextView) findViewById(R.id.txt_condition);
        txt_title_type.setTypeface(font_bold);
        txt_title_field.setTypeface(font_bold);
        txt_title_orderby.setTypeface(font_bold);
        txt_condition.setTypeface(font_bold);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        btSearch_QRcode = findViewById(R.id.btSearch_QRcode);
        btSearch_QRcode.setOnClickListener(this);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        btn_advance_search = findViewById(R.id.btn_advance_search);
        btn_advance_search.setTypeface(font_bold);
        btn_advance_search.setOnClickListener(this);

        btnReset = findViewById(R.id.btnReset);
        btnReset.setTypeface(font_bold);
        btnReset.setOnClickListener(this);

        btn_ic_advance = findViewById(R.id.btn_ic_advance);
        btn_ic_advance.setOnClickListener(this);

        spItems_type = (Spinner) findViewById(R.id.spItems_type);
        spItems_field = (Spinner) findViewById(R.id.spItems_field);
        spItems_orderby = (Spinner) findViewById(R.id.spItems_orderby);

        spItems_type.setOnItemSelectedListener(this);
        spItems_field.setOnItemSelectedListener(this);
        spItems_orderby.setOnItemSelectedListener(this);

        // The "all" label is added first, so it stays at index 0 when FeedCatagories later appends
        // the server categories.
        arrlistType.add(getString(R.string.txt_all));
        FeedCatagories("android",MyApplication.findDeviceID(activity),Token);


        listField.add(getString(R.string.txt_all));
        listField.add(getString(R.string.txt_title));
        listField.add(getString(R.string.txt_author));
        listField.add(getString(R.string.txt_keyword));
        listField.add(getString(R.string.txt_publisher));

        ArrayAdapter<String> adapterField = new ArrayAdapter<String>(this, R.layout.row_spinner, listField);
        adapterField.setDropDownViewResource(R.layout.row_spinners_dropdown);
        spItems_field.setAdapter(adapterField);
        spItems_field.setSelection(0);

        // Order matters here: index 3 is title A-Z, the value that both onCreate and Reset select
        // and that matches the "title_asc" default.
        listOrderby.add(getString(R.string.txt_best_match));
        listOrderby.add(getString(R.string.txt_date_older));
        listOrderby.add(getString(R.string.txt_date_newer));
        listOrderby.add(getString(R.string.txt_title_a_z));
        listOrderby.add(getString(R.string.txt_title_z_a));

        ArrayAdapter<String> adapterOderby = new ArrayAdapter<String>(this, R.layout.row_spinner, listOrderby);
        adapterOderby.setDropDownViewResource(R.layout.row_spinners_dropdown);
        spItems_orderby.setAdapter(adapterOderby);
        spItems_orderby.setSelection(3);

        mThaiSpinner = (Spinner) findViewById(R.id.thai_club);
        createThaiClubData();
        ArrayAdapter<String> speechOder = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, mThaiClub);
        mThaiSpinner.setAdapter(speechOder);
        // Any choice in this two-entry spinner sets show_option to "ebook" and paints the shown
        // label white. show_option is not used by the search requests.
        mThaiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                show_option = "ebook";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        // Each scroll is handed to the adapter with the layout manager, and the adapter is the
        // side that calls onLoadMore.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapterSearch.scrollFunction(linearLayoutManager);

            }
        });

        adapterSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("scroll", "Load More");
                // Load-more runs only when at least 40 rows are present, the size of one full
                // page. A first search that returned fewer never pages.
                if (searchList.size() >= 40) {
                    mLoading.show();
                    // The null entry is the placeholder row that initial() later removes. The
                    // pending page is fetched 5000 ms later through the stored runnable.
                    searchList.add(null);
                    adapterSearch.notifyItemInserted(searchList.size() - 1);

                    //Load more data for reyclerview
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            initial();
                        }
                    };
                    handler.postDelayed(runnable, 5000);
                }
            }
        });

    }

    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> mList) {
        // Stored so showDialogAgainDetail can retry the same item after a timeout.
        typeDetail = mList.get(position).getType();
        Parent_aidDetail = mList.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(activity)
                , Token, mList.get(position).getType(), mList.get(position).getParent_aid());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping or pausing cancels a pending page. The placeholder stays at the end of the
        // list, which lets onResume detect it.
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page whose placeholder row is still waiting was stopped on pause; it is asked for again.
        if (!searchList.isEmpty() && searchList.get(searchList.size() - 1) == null) {
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the last request so its callbacks do not reach a destroyed activity. The
        // runnable is cancelled only inside this check.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            adapterSearch.setLoaded();
        }
    }

    /**
     * Retry dialog for search timeouts. It re-reads the text box, radio group and spinner fields
     * rather than the last* values, and applies the same two-character rule.
     */
    public void showDialogAgain(String message, String positive) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        searchKeyword = edtKeyword.getText().toString().replace(" ",",");
                        if (!searchKeyword.matches("") && checkCharacter >= 2){
                            selectedId = radioConditionGroup.getCheckedRadioButtonId();
                                radioOption = (RadioButton) findViewById(selectedId);
                                search_option = (radioOption.getText().equals("And")) ? "and" : "or";
                                FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), name_product_main_aid, name_field_search_in, search_option, name_order_by, name_type, searchKeyword, Token, "0", "40", name_show_option);
                        }else{
                            showDialogCheckSize();
                        }
                    }
                })
                .build();
        mDialog.show();
    }

    /**
     * Retry dialog for detail timeouts. It repeats FeedDetail with the stored type and parent aid.
     */
    public void showDialogAgainDetail(String message, String positive) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDetail("android", MyApplication.findDeviceID(activity)
                                , Token, typeDetail, Parent_aidDetail);
                    }
                })
                .build();
        mDialog.show();
    }

    /**
     * Retry dialog for category timeouts. Each retry calls FeedCatagories again.
     */
    private void showDialogAgainCategories(String message, String positive) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedCatagories("android", MyApplication.findDeviceID(activity), Token);
                    }
                })
                .build();
        mDialog.show();
    }

    /**
     * Shown when the keyword is empty or under two characters. It has no callback beyond closing.
     */
    public void showDialogCheckSize() {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title("Error")
                .content("Keyword must contains at least 2 letters.")
                .cancelable(false)
                .positiveText("OK")
                .theme(Theme.LIGHT)
                .build();
        mDialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

        // Each spinner's label is turned into request codes. A label that matches no branch leaves
        // the previous values in place.
        switch (parent.getId()) {
            case R.id.spItems_type:
                item_type = parent.getItemAtPosition(position).toString();
                // The "all" type sends an empty product_main_aid with show option "all". For
                // example, "E-book" maps to type "book", show option "ebook" and aid "3", and
                // "Magazine" maps to "magazine", "none_ebook" and "2".
                if (item_type.toLowerCase().equals(getString(R.string.txt_all)) || item_type.toLowerCase().equals("all")) {
                    name_type = "book";
                    name_show_option = "all";
                    name_product_main_aid = "";
                } else if (item_type.toLowerCase().equals("book")) {
                    name_type = "book";
                    name_show_option = "none_ebook";
                    name_product_main_aid = "1";
                } else if (item_type.toLowerCase().equals("magazine")) {
                    name_type = "magazine";
                    name_show_option = "none_ebook";
                    name_product_main_aid = "2";
                } else if (item_type.toLowerCase().equals("e-book") || item_type.toLowerCase().equals("ebook")) {
                    name_type = "book";
                    name_show_option = "ebook";
                    name_product_main_aid = "3";
                } else if (item_type.toLowerCase().equals("e-magazine") || item_type.toLowerCase().equals("emagazine")) {
                    name_type = "magazine";
                    name_show_option = "ebook";
                    name_product_main_aid = "4";
                } else if (item_type.toLowerCase().equals("multimedia")) {
                    name_type = "vdo";
                    name_show_option = "ebook";
                    name_product_main_aid = "5";
                } else if (item_type.toLowerCase().equals("information")) {
                    name_type = "book";
                    name_show_option = "ebook";
                    name_product_main_aid = "6";
                } else if (item_type.toLowerCase().equals("cd/dvd")) {
                    name_type = "book";
                    name_show_option = "none_ebook";
                    name_product_main_aid = "8";
                }
                break;
            case R.id.spItems_field:
                item_field = parent.getItemAtPosition(position).toString();
                // Labels are matched against the localized string resources, with fixed English
                // labels for ISBN, Content, Call number and Tag.
                if (item_field.equals(getString(R.string.txt_all))) {
                    name_field_search_in = "all";
                } else if (item_field.equals(getString(R.string.txt_title))) {
                    name_field_search_in = "title";
                } else if (item_field.equals(getString(R.string.txt_author))) {
                    name_field_search_in = "author";
                } else if (item_field.equals("ISBN")) {
                    name_field_search_in = "isbn";
                } else if (item_field.equals(getString(R.string.txt_keyword))) {
                    name_field_search_in = "keyword";
                } else if (item_field.equals("Content")) {
                    name_field_search_in = "content";
                } else if (item_field.equals("Call number")) {
                    name_field_search_in = "call_number";
                } else if (item_field.equals(getString(R.string.txt_publisher))) {
                    name_field_search_in = "publisher";
                } else if (item_field.equals("Tag")) {
                    name_field_search_in = "tag";
                }
                break;
            case R.id.spItems_orderby:
                item_orderby = parent.getItemAtPosition(position).toString();
                // The order-by label becomes the server's sort code. For example, the date-newer
                // entry sends "created_date_desc" and title Z-A sends "title_desc".
                if (item_orderby.equals(getString(R.string.txt_best_match))) {
                    name_order_by = "match";
                } else if (item_orderby.equals(getString(R.string.txt_date_newer))) {
                    name_order_by = "created_date_desc";
                } else if (item_orderby.equals(getString(R.string.txt_date_older))) {
                    name_order_by = "created_date_asc";
                } else if (item_orderby.equals(getString(R.string.txt_title_a_z))) {
                    name_order_by = "title_asc";
                } else if (item_orderby.equals(getString(R.string.txt_title_z_a))) {
                    name_order_by = "title_desc";
                } else if (item_orderby.equals("Author (A-Z)")) {
                    name_order_by = "author_asc";
                } else if (item_orderby.equals("Author (Z-A)")) {
                    name_order_by = "author_desc";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
