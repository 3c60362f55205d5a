/*
 * Loads three news lists for the signed-in user at once, turns their entries into Composer rows
 * and shows them in one sectioned list with a pinned section header. onCreate reads the token from
 * preferences and starts FeedPopular. FeedPopular zips the three API responses, appends one list
 * per category to composerss, and then builds a fresh SectionComposerAdapter over it. Tapping a
 * row opens NewsDetailActivity with that row's news id and closes this screen. A socket timeout
 * offers a retry dialog that calls FeedPopular again. FeedNewsDetail fetches one news item and
 * forwards its fields as Intent extras.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.android.volley.toolbox.ImageLoader;
import com.telrivan.vajirvudh.Composer;
import com.telrivan.vajirvudh.Data;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.NewsDetail;
import com.telrivan.vajirvudh.json.PopularTopwow;
import com.telrivan.vajirvudh.json.Recommended;
import com.telrivan.vajirvudh.json.TalkTown;
import com.telrivan.vajirvudh.json.Topwow;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.widget.AmazingAdapter;
import com.telrivan.vajirvudh.widget.AmazingListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class PopularActivity extends BaseActivity{
    /**
     * Fetched when the activity is created. getAmazingView fetches it again if it is ever null.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    /**
     * Holds the last row read, either by the click listener or by getAmazingView. Each of them
     * overwrites it before reading it, so no value carries over between calls.
     */
    Composer composer;
    AmazingListView lsComposer;
    LinearLayout layout_wow;
    /**
     * The three list requests are kept as fields so FeedPopular can zip them into one result.
     */
    private Observable<Response<Object>> responseTopwow;
    private Observable<Response<Object>> responseRecommended;
    private Observable<Response<Object>> responseTalk;
    SectionComposerAdapter adapter;

    /**
     * Read once in onCreate. showDialogAgain reuses it on retry instead of reading preferences
     * again.
     */
    String Token;
    String language;

    /**
     * One inner list per category, in the order wow, recommended, talk. FeedPopular appends to it
     * and SectionComposerAdapter reads it through Data.
     */
    ArrayList<ArrayList<Composer>> composerss = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_popular);
        // Missing keys fall back to an empty string, so an absent token is sent as "".
        MySharedPreferences prefs = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = prefs.getString("token","");
        language = prefs.getString("language","");
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.txt_popular_news);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_txt_titlebar));
        Typeface type = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_trirong));
        txtTitle.setTypeface(type);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP tints the back arrow with the bar colour while keeping the icon's shape.
        drawable.setColorFilter(getResources().getColor(R.color.colorbg_bar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        // A thread policy that permits everything stops StrictMode from flagging disk or network
        // work done on this thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        lsComposer = (AmazingListView) findViewById(R.id.lsComposer);

        String platform = "android";
        String deviceId = MyApplication.findDeviceID(activity);
        String token = Token;
        String user_aid = MyApplication.prefs(activity).getString("aid","");
        // "3" is sent unchanged to all three list requests. showDialogAgain sends the same value
        // on retry.
        String showing_from = "3";

        FeedPopular(platform, deviceId, token, user_aid,showing_from);

        lsComposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so the click gets the
                // Composer at that flat position across all sections.
                composer = (Composer) adapterView.getItemAtPosition(position);
                String news_id = composer.news_id;
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("news_aid", news_id);
                startActivity(intent);
                // The activity finishes after launching the detail screen, so going back from the
                // detail screen does not return here.
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen. Any other item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lays the sections out as one flat list: positions run through section 0's items, then
     * section 1's, and so on. Every lookup walks all in order and adds up the sizes as it goes.
     */
    class SectionComposerAdapter extends AmazingAdapter {
        Data d = new Data();
        List<Pair<String, List<Composer>>> all = new ArrayList<Pair<String, List<Composer>>>();


        /**
         * The sections come from Data, which is given this activity and composerss. The adapter is
         * built only after FeedPopular has filled composerss, so all reflects the lists at that
         * moment.
         */
        SectionComposerAdapter(){
            d.ctx = PopularActivity.this;
            d.com = composerss;
            all = d.getAllData();
        }

        @Override
        public Composer getItem(int position) {
            // wrapper is the flat index where section i starts. With section sizes [3,2,4] and
            // position 4, section 0 covers 0–2, so wrapper becomes 3; section 1 covers 3–4, giving
            // item 4−3=1 of section 1. An empty section covers no positions and is skipped. A
            // position past the end returns null.
            int wrapper = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= wrapper
                        && position < wrapper + all.get(i).second.size())
                    return all.get(i).second.get(position - wrapper);
                wrapper += all.get(i).second.size();
            }
            return null;

        }

        @Override
        public long getItemId(int position) {
            // The flat position doubles as the id, so ids are not stable if the lists change.
            return position;
        }

        @Override
        public int getCount() {
            // With section sizes [3,2,4] the count is 9. If there are no sections the count is 0.
            int res = 0;
            for (int i = 0; i < all.size(); i++) {
                res += all.get(i).second.size();
            }
            return res;
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped to the first or last one. With sizes [3,2,4],
            // section 2 starts at 3+2=5, and section 7 is clamped to 2 and also gives 5.
            if (section < 0)
                section = 0;
            if (section >= all.size())
                section = all.size() - 1;
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (section == i) {
                    return c;
                }
                c += all.get(i).second.size();
            }
            // Reached only when all is empty: clamping then gives −1, which no loop index matches.
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Same walk as getItem, but it returns the section index. With sizes [3,2,4], position
            // 6 gives 2. A position outside every range gives −1.
            int wrapper = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= wrapper
                        && position < wrapper + all.get(i).second.size()) {
                    return i;
                }
                wrapper += all.get(i).second.size();
            }
            return -1;
        }

        @Override
        public String[] getSections() {
            // Titles are the first element of each pair, in section order, so index i here matches
            // section i in the other lookups.
            String[] res = new String[all.size()];
            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
            return res;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // The pinned header shows the title of the section that holds the given position.
            String title = (String) getSections()[getSectionForPosition(position)];
            ((TextView) header).setText(title);
        }

        /**
         * Left empty, so a page request loads nothing more. The list holds only what FeedPopular
         * fetched.
         */
        @Override
        protected void onNextPageRequested(int page) {
        }

        @Override
        protected void bindSectionHeader(View view, int position,
                                         boolean displaySectionHeader) {
            // When the flag is set, this row starts a section: the header view inside the row is
            // shown and titled. Otherwise it is hidden, so only the first row of each section
            // shows a title.
            if (displaySectionHeader) {
                view.findViewById(R.id.header).setVisibility(View.VISIBLE);
                TextView lSectionTitle = ((TextView) view.findViewById(R.id.header));
                lSectionTitle.setTextSize(16);
                // The typeface is read from assets on every header bind.
                Typeface typeRSUOutlineUI = Typeface.createFromAsset(getApplication().getAssets(), getApplication().getString(R.string.app_font));
                lSectionTitle.setTypeface(typeRSUOutlineUI);
                lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
            } else {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }

        @Override
        public View getAmazingView(final int position, View convertView, ViewGroup parent) {
            View res = convertView;
            // Recycled row views are reused and only their contents are rebound. A new row is
            // inflated with no parent, so the layout's root layout params are not applied.
            if (res == null){
                res = getLayoutInflater().inflate(R.layout.item_composer, null);
            }

            if(imageLoader == null)
                imageLoader = MyApplication.getInstance().getImageLoader();

            LinearLayout parentLayout = (LinearLayout)res.findViewById(R.id.linearLayout_popular);
            TextView lName = (TextView) res.findViewById(R.id.lName);
            TextView lYear = (TextView)res.findViewById(R.id.lYear);
            // The shared field is pointed at this row's wow layout on every bind.
            layout_wow = (LinearLayout) res.findViewById(R.id.layout_wow);
            ImageView img_icon_wow = (ImageView) res.findViewById(R.id.img_icon_wow_popular);
            TextView txt_wow = (TextView) res.findViewById(R.id.txt_wow_popular);
            ImageView L = (ImageView) res.findViewById(R.id.profilePic);
            TextView txt_number_wow = (TextView) res.findViewById(R.id.txt_number_wow);

            // Rows are looked up by flat position through getItem.
            composer = getItem(position);

            lName.setText(composer.name);
            lYear.setText(composer.code);

            // The wow count layout is shown only when composer.wow is true, which is how rows from
            // the wow list differ from the other two categories.
            if(composer.wow == false){
                layout_wow.setVisibility(View.GONE);
            }else{
                layout_wow.setVisibility(View.VISIBLE);
            }

            // ic_vdo appears while the image loads and stays if loading fails. It is also what
            // shows for a missing or bad image path.
            Glide.with(activity).load(composer.img_book).asBitmap().error(R.drawable.ic_vdo).placeholder(R.drawable.ic_vdo).into(L);
            txt_number_wow.setText(composer.txt_number_wow);

            return res;
        }

    }

    /**
     * Fetches one news item and, when the body's status matches the success string, opens
     * NewsDetailActivity with its fields as extras and closes this screen. The request runs on a
     * new thread and its result arrives on the main thread.
     */
    public void FeedNewsDetail(String platform, String deviceId, String token, String feed_aid) {
        ProgressDialogBase.showProgressDialog(activity);
        ApiInterface apiService =
                ApiClient.getClient(activity).create(ApiInterface.class);

        responseObservable = apiService.getNewsDetail(platform,token, feed_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (MyApplication.isInternetAvailable(activity) != true) {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

            }

            @Override
            public void onNext(Response<Object> object) {
                ProgressDialogBase.hideProgressDialog();
                int status_code = object.code();
                // Only HTTP 200 is parsed. Any other code shows the same connection or server
                // message as onError.
                if(status_code == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a plain Object, so it goes through a Gson tree to read
                    // the status field before mapping the whole tree to NewsDetail.
                    JsonObject json = gson.toJsonTree(object.body()).getAsJsonObject();
                    if (json.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        NewsDetail newsPost = gson.fromJson(json, NewsDetail.class);
                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                        intent.putExtra("first_name",newsPost.getResult().getFirst_name_th());
                        intent.putExtra("last_name",newsPost.getResult().getLast_name_th());
                        intent.putExtra("title",newsPost.getResult().getTitle());
                        intent.putExtra("publish_date_txt",newsPost.getResult().getPublish_date_txt());
                        intent.putExtra("description",newsPost.getResult().getDescription());
                        intent.putExtra("avatar_mini_path",newsPost.getResult().getAvatar_mini_path());
                        // The three has_* flags are read from the top level of the body, not from
                        // the result object, and are passed on as strings.
                        intent.putExtra("has_wowed",json.get("has_wowed").getAsString());
                        intent.putExtra("has_cheered",json.get("has_cheered").getAsString());
                        intent.putExtra("has_thanked",json.get("has_thanked").getAsString());
                        intent.putExtra("news_aid",newsPost.getResult().getAid());
                        intent.putExtra("image_cover",newsPost.getResult().getCover_image_actual());
                        intent.putExtra("total_wow",newsPost.getResult().getTotal_wow());
                        intent.putExtra("total_cheer",newsPost.getResult().getTotal_cheer());
                        intent.putExtra("total_thanks",newsPost.getResult().getTotal_thanks());
                        intent.putExtra("total_comment",newsPost.getResult().getTotal_comment());
                        intent.putExtra("ref_link",newsPost.getResult().getRef_link());
                        intent.putExtra("total_view",newsPost.getResult().getTotal_view());
                        intent.putExtra("type", "news");
                        activity.startActivity(intent);
                        finish();
                    }
                }else{
                    if (MyApplication.isInternetAvailable(activity) != true) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Starts the three list requests on their own threads and combines them. deviceId is accepted
     * but not passed to any request. The progress dialog stays up until the zipped result or an
     * error arrives.
     */
    public void FeedPopular(String platform, String deviceId, String token, String user_aid, String showing_from) {
        ProgressDialogBase.showProgressDialog(activity);
        ApiInterface apiService =
                ApiClient.getClient(activity).create(ApiInterface.class);

        responseTopwow = apiService.getPopularList(platform,token, user_aid, showing_from)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responseRecommended = apiService.getRecommendList(platform,token, user_aid, showing_from)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        responseTalk = apiService.getTalkTownList(platform,token, user_aid, showing_from)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // the three lists are loaded together and shown once all have answered
        subscription = Observable.zip(responseTopwow, responseRecommended,responseTalk, new Func3<Response<Object>, Response<Object>, Response<Object>, PopularTopwow>() {
            @Override
            public PopularTopwow call(Response<Object> responseTopwow, Response<Object> responseRecommended, Response<Object> responseTalk) {
                return new PopularTopwow(responseTopwow, responseRecommended,responseTalk);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PopularTopwow>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if(e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (MyApplication.isInternetAvailable(activity) != true) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(PopularTopwow popularTopwow) {
                ProgressDialogBase.hideProgressDialog();
                // All three responses must be HTTP 200. If any is not, no list is built and only
                // the message dialog appears.
                if (popularTopwow.responseTopwow.code() == 200 && popularTopwow.responseRecommended.code() == 200 && popularTopwow.responseTalk.code() == 200) {

                    Gson gson = new Gson();
                    JsonObject json = gson.toJsonTree(popularTopwow.responseTopwow.body()).getAsJsonObject();
                    JsonObject json_recommend = gson.toJsonTree(popularTopwow.responseRecommended.body()).getAsJsonObject();
                    JsonObject json_talk = gson.toJsonTree(popularTopwow.responseTalk.body()).getAsJsonObject();

                    ArrayList<Composer> composers_wow = new ArrayList<>();
                    ArrayList<Composer> composers_recommend = new ArrayList<>();
                    ArrayList<Composer> composers_talk = new ArrayList<>();
                    ArrayList<Composer> composers_popular = new ArrayList<>();

                    // When a body's status is not the success string, an empty list is still
                    // appended. This keeps composerss at three entries per load, in the order wow,
                    // recommended, talk, so the section indexes stay the same.
                    if (json.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Topwow topwow = gson.fromJson(json, Topwow.class);
                        for (int i = 0; i < topwow.getResult().size(); i++) {
                            String news_id = topwow.getResult().get(i).getNews_id();
                            String name = topwow.getResult().get(i).getTitle();
                            String code = topwow.getResult().get(i).getCreated_date();
                            // Image paths are the stored root_http_url_path plus the item's
                            // relative path. If that preference is missing, the path is used as it
                            // stands.
                            String pathimg = MyApplication.prefs(activity).getString("root_http_url_path", "") + topwow.getResult().get(i).getCover_image_thumb_sq();
                            String txt_number_wow = topwow.getResult().get(i).getTotal_wow();
                            // Only wow entries use the five-argument constructor, which carries
                            // the wow count shown in txt_number_wow.
                            Composer composer = new Composer(name, code, pathimg, txt_number_wow, news_id);
                            composers_wow.add(composer);
                        }
                        composerss.add(composers_wow);
                    }else{
                        if (!json.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            ErrorRequest errorRequest = gson.fromJson(json, ErrorRequest.class);
                            composerss.add(composers_wow);
                        }
                    }

                    if (json_recommend.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Recommended recommended = gson.fromJson(json_recommend, Recommended.class);
                        for (int i = 0; i < recommended.getResult().size(); i++) {
                            String news_id = recommended.getResult().get(i).getNews_id();
                            String title = recommended.getResult().get(i).getTitle();
                            String created_date = recommended.getResult().get(i).getCreated_date();
                            // Recommended entries use the full-size cover image, while wow and
                            // talk entries use the square thumbnail.
                            String cover_image_actual = MyApplication.prefs(activity).getString("root_http_url_path", "") + recommended.getResult().get(i).getCover_image_actual();
                            Composer composer = new Composer(title, created_date, cover_image_actual, news_id);
                            composers_recommend.add(composer);
                        }
                        composerss.add(composers_recommend);
                    }else{
                        if (!json_recommend.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            ErrorRequest errorRequest = gson.fromJson(json_recommend, ErrorRequest.class);
                            composerss.add(composers_recommend);
                        }
                    }

                    if (json_talk.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        TalkTown talkTown = gson.fromJson(json_talk, TalkTown.class);
                        for (int i = 0; i < talkTown.getResult().size(); i++) {
                            String news_id = talkTown.getResult().get(i).getNews_id();
                            String title = talkTown.getResult().get(i).getTitle();
                            String created_date = talkTown.getResult().get(i).getCreated_date();
                            String cover_image_thumb_sq = MyApplication.prefs(activity).getString("root_http_url_path", "") + talkTown.getResult().get(i).getCover_image_thumb_sq();
                            Composer composer = new Composer(title, created_date, cover_image_thumb_sq, news_id);
                            composers_talk.add(composer);
                        }
                        composerss.add(composers_talk);
                    }else{
                        if (!json_talk.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            ErrorRequest errorRequest = gson.fromJson(json_talk, ErrorRequest.class);
                            composerss.add(composers_talk);
                        }
                    }

                    // The pinned header is inflated against the list without being attached, so
                    // the list keeps its layout params and draws it itself.
                    lsComposer.setPinnedHeaderView(LayoutInflater.from(activity).inflate(R.layout.item_composer_header, lsComposer, false));
                    // A new adapter is built on each successful load, so Data reads composerss as
                    // it stands after this load's three appends.
                    adapter = new SectionComposerAdapter();
                    lsComposer.setAdapter(adapter);

                } else {
                    Throwable t = new Throwable();
                    if (MyApplication.isInternetAvailable(activity) != true) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    public void showDialogAgain(String text, String btn) {
        // The dialog cannot be dismissed without pressing its button, so the only way out of it is
        // the retry.
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(text)
                .cancelable(false)
                .positiveText(btn)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The user id is read from preferences again on each retry. The token
                        // comes from the field set in onCreate.
                        String deviceId = MyApplication.findDeviceID(activity);
                        String platform = "android";
                        String token = Token;
                        String user_aid = MyApplication.prefs(activity).getString("aid","");
                        String showing_from = "3";

                        FeedPopular(platform, deviceId, token, user_aid,showing_from);
                    }
                })
                .build();
        mDialog.show();
    }

}
