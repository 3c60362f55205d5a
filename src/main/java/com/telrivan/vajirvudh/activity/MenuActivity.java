/*
 * Shows a side menu whose rows depend on whether a login token is stored. Signed out, it offers
 * login, website and help; signed in, it offers profile, reserving, borrowing, returned and logout
 * rows, with badge counts taken from intent extras. onCreate reads the saved preferences, applies
 * a Thai or English locale, loads the avatar in the background and fills three parallel lists that
 * MenuAdapter renders. Row taps come back to onPositiveViewClick, which matches the row's label
 * text to choose a destination. The help row first fetches content through an Rx request, and
 * logout wipes local books, caches, database rows, preferences and cookies before restarting at
 * the splash screen.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.Helper;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.MenuAdapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Row clicks arrive as label strings, so every label put into dataset must match, character for
 * character, a comparison in onPositiveViewClick.
 */
public class MenuActivity extends BaseActivity implements MenuAdapter.OnItemClickListener {
    TextView txttitle;
    TextView txtversion;
    ImageView imgLogo;
    Configuration config;
    MySharedPreferences prefs;
    String language, Token;
    Bundle m_bundle;
    RecyclerView my_recycler_view;
    /**
     * Icon per row, filled in onCreate after the adapter already holds this list.
     */
    ArrayList<Integer> resId = new ArrayList<>();
    ArrayList<String> dataset = new ArrayList<>();
    ArrayList<String> numberset = new ArrayList<>();
    /**
     * Badge texts for the reserving and borrowing rows; they stay empty when the activity starts
     * without extras.
     */
    String numberReserve = "";
    String numberBorrow = "";
    MenuAdapter adapter;
    /**
     * Holds the most recent dialog built by diageAskAdmin or diageWeb; diageDelete shows its own
     * builder instead.
     */
    private MaterialDialog dialog;
    /**
     * Opened in onCreate and closed in onPause together with mHelper.
     */
    private SQLiteDatabase mDb;
    private MyDbHelper mHelper;

    String accessToken;
    private GoogleSignInClient mGoogleSignInClient;
    private ImageView icon_phofile;
    TextView btn_en;
    TextView btn_th;

    /**
     * Removes every WebView cookie as part of logout. createInstance must run first, because
     * CookieSyncManager.getInstance throws IllegalStateException when no instance exists.
     */
    private void resetTokens() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Works on the client built in onCreate; logout calls it only when a Google id is stored.
     */
    private void signOut() {
        mGoogleSignInClient.signOut();
    }

    private void updateUI(@Nullable GoogleSignInAccount account) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_menu);
        MyApplication.checkDatabase(this);
        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // An empty stored token means signed out, and that decides which rows are built at the end
        // of onCreate.
        prefs = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        mHelper = new MyDbHelper(this);
        mDb = mHelper.getWritableDatabase();
        // The default sign-in options are enough here because this client is used only to sign
        // out.
        mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);

        m_bundle = getIntent().getExtras();
        // Without extras, the badge defaults of empty strings are kept. With extras but no such
        // key, getString returns null, and that null becomes the badge value.
        if (m_bundle != null) {
            numberReserve = m_bundle.getString("numberReserve");
            numberBorrow = m_bundle.getString("numberBorrow");
        }

        // Tapping this layout closes the menu and returns to whatever activity opened it.
        LinearLayout lin = (LinearLayout) findViewById(R.id.lin);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        icon_phofile = findViewById(R.id.icon_phofile);
        txttitle = (TextView) findViewById(R.id.txttitle);
        txtversion = (TextView) findViewById(R.id.txtVersion);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        /* Configure Global Font */
        final Typeface font = Typeface.createFromAsset(
                getApplication().getAssets(),
                activity.getString(R.string.app_font)
        );
        // The typeface built above is shared by the version label and both language buttons.
        txtversion.setTypeface(font);
        txttitle.setText(prefs.getString("email",""));
        // The avatar URL comes from MyApplication.prefs, a different store from prefs. When the
        // URL is missing or malformed, the download fails inside the task and the icon gets a null
        // bitmap.
        String url1 = MyApplication.prefs(this).getString("avatar_thumb", "");
        new DownloadImage().execute(url1);
        my_recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        my_recycler_view.setHasFixedSize(true);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is handed the lists themselves while they are still empty, so the
        // notifyDataSetChanged call at the end of onCreate is what makes the rows appear.
        adapter = new MenuAdapter(this, dataset,resId, numberset);
        adapter.setOnItemClickListener(this);
        my_recycler_view.setAdapter(adapter);
        txtversion.setText(getString(R.string.txt_version)+" "+ MyApplication.getVersion(this));

        btn_en = findViewById(R.id.btn_en);
        btn_th = findViewById(R.id.btn_th);
        btn_en.setTypeface(font);
        btn_th.setTypeface(font);
        config = new Configuration();
        // language was already read at the start of onCreate, so this write does not change which
        // branch runs below.
        prefs.putString("language", "th");
        // Only the exact value "th" selects Thai, and any other non-empty value selects English.
        // An empty value defaults to Thai and saves that choice.
        if (!language.equals("") && !language.equals(null)) {
            if (language.equals("th")) {
                config.locale = new Locale("th");
            } else {
                config.locale = Locale.ENGLISH;
            }

        } else {
            config.locale = new Locale("th");
            prefs.putString("language", "th");
            prefs.commit();
        }
        // This must run before the row labels are read with getString further down, so that the
        // signed-in labels use the chosen language.
        getResources().updateConfiguration(config, null);

        // The active language's button is shown in light blue and the other in white.
        if (config.locale.getLanguage().equals("th")) {
            btn_th.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
            btn_en.setTextColor(getResources().getColor(R.color.colorWhite));

        } else {
            btn_th.setTextColor(getResources().getColor(R.color.colorWhite));
            btn_en.setTextColor(getResources().getColor(R.color.colorbg_light_blue));

        }
        btn_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves "en", applies it, then restarts MainActivity at position 0 with a cleared
                // task, so the back stack is rebuilt under the new locale.
                config.locale = Locale.ENGLISH;
                prefs.putString("language", "en");
                prefs.commit();
                getResources().updateConfiguration(config, null);
                btn_th.setTextColor(getResources().getColor(R.color.colorWhite));
                btn_en.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Position", 0);
                startActivity(intent);
                finish();
            }
        });
        btn_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the English button but stores and applies Thai.
                config.locale = new Locale("th");
                prefs.putString("language", "th");
                prefs.commit();
                getResources().updateConfiguration(config, null);
                btn_th.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
                btn_en.setTextColor(getResources().getColor(R.color.colorWhite));
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Position", 0);
                startActivity(intent);
                finish();
            }
        });
        // Menu rows are kept in parallel lists by position: resId holds the icon, dataset the
        // label and numberset the badge. Signed out there are 3 rows without badges.
        // Signed in there are 5 rows, with badges only on the reserving and borrowing rows.
        if (Token.equals("")) {
            resId.add(R.drawable.ic_login_icon);
            resId.add(R.drawable.ic_website_icon);
            resId.add(R.drawable.ic_infomation);

            // Signed-out labels are fixed English literals, and the click handler compares them
            // the same way. Signed-in labels below come from string resources and are compared
            // through getString.
            dataset.add("Login");
            dataset.add("Website");
            dataset.add("Help");

            numberset.add("");
            numberset.add("");
            numberset.add("");
        } else {
            resId.add(R.drawable.ic_user);
            resId.add(R.drawable.ic_reserv_book);
            resId.add(R.drawable.ic_reserv);
            resId.add(R.drawable.ic_history_icon);
            resId.add(R.drawable.ic_logout_icon);

            numberset.add("");
            numberset.add(numberReserve);
            numberset.add(numberBorrow);
            numberset.add("");
            numberset.add("");

            // The first row shows the user's name. No branch in onPositiveViewClick matches it
            // unless the name equals one of the labels there, so tapping it does nothing.
            dataset.add(prefs.getString("first_name", "") + " " + prefs.getString("last_name", ""));
            dataset.add(getString(R.string.txt_reserving_list));
            dataset.add(getString(R.string.txt_borrowing_list));
            dataset.add(getString(R.string.txt_returned_list));
            dataset.add(getString(R.string.txt_logout));
        }
        // Tells the adapter that the three lists have been filled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the database helper and connection that onCreate opened.
        mHelper.close();
        mDb.close();
    }

    @Override
    public void onPositiveViewClick(String message) {
        // when a click occurred in positive view

        if (message.equals(getString(R.string.txt_reserving_list))) {
            Intent i1 = new Intent(getApplication(), ReservingListActivity.class);
            startActivity(i1);
            finish();
        } else if (message.equals("History")) {
            Intent i1 = new Intent(getApplication(), HistoryActivity.class);
            startActivity(i1);
            finish();
        } else if (message.equals("Ask Admin")) {
            // Both web rows ask for confirmation before leaving the app for a browser.
            diageAskAdmin("This will open an external web browser. Do you wish to continue?");
        } else if (message.equals("Help")) {
            // Help content is fetched from the server before its screen opens; see FeedData.
            FeedData("android",MyApplication.findDeviceID(activity),"help");
        } else if (message.equals("Website")) {
            diageWeb("This will open an external web browser. Do you wish to continue? ");
        } else if (message.equals("Telrivan ISBN")) {
            Intent i1 = new Intent(getApplication(), QRCodeActivity.class);
            startActivity(i1);
        } else if (message.equals("Book Status")) {
            Intent i1 = new Intent(getApplication(), BookStatusActivity.class);
            startActivity(i1);
            finish();
        } else if (message.equals(getString(R.string.txt_borrowing_list))) {
            Intent i1 = new Intent(getApplication(), BorrowingListActivity.class);
            startActivity(i1);
            finish();
        } else if (message.equals(getString(R.string.txt_returned_list))) {
            Intent i1 = new Intent(getApplication(), ReturnedListActivity.class);
            startActivity(i1);
            finish();
        } else if (message.equals(getString(R.string.txt_logout))) {
            // Logout happens only after the user confirms in diageDelete.
            diageDelete(getString(R.string.txt_confirm_logout));
        } else if (message.equals("Login")) {
            Intent i1 = new Intent(getApplication(), LoginActivity.class);
            // Clearing the task means Back from the login screen cannot return to this menu.
            i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i1);
            finish();
        }
    }
    /**
     * Shows a progress dialog, runs getHelp on a new thread and delivers the result on the main
     * thread. The pipeline and its subscription are kept in the responseObservable and
     * subscription fields.
     */
    public void FeedData(String platform,String deviceId,String action) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getHelp(platform,action)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Both onError and onNext hide the progress dialog, so it closes whichever way the
                // request ends.
                hideProgressDialog();
                // A failure with no connection shows the connection message; otherwise the server
                // message is shown.
                if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                // Only HTTP 200 bodies are parsed. The body is converted to a JSON tree, and the
                // field named by check_status is compared with check_success.
                if (response.code() == 200) {
                    JsonElement jsonArray = gson.toJsonTree(response.body());
                    JsonObject jsonObject = jsonArray.getAsJsonObject();
                    String status = jsonObject.get(getString(R.string.check_status)).getAsString();
                    Intent intent1;
                    if (status.equals(getString(R.string.check_success))) {
                        // On success, the whole JSON object is passed to HelpActivity as a string
                        // extra under "Help".
                        intent1 = new Intent(activity, HelpActivity.class);
                        intent1.putExtra("Help", jsonObject.toString());
                        startActivity(intent1);
                        finish();
                    } else {
                        // A failed status is read as an ErrorRequest, and its Thai or default
                        // message is chosen from language as it was read in onCreate.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            showDialog(errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    // A non-200 response gets the same connection-versus-server choice as onError.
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
     * Fetches the avatar off the main thread and sets it on the profile icon in onPostExecute. Any
     * exception during the fetch returns null, which clears the icon.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {

            String imageURL = urls[0];

            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView

            icon_phofile.setImageBitmap(result);
        }

    }

    /**
     * Yes opens root_url with "ask-librarian" appended in custom tabs; cancel only dismisses the
     * dialog.
     */
    public void diageAskAdmin(String message) {

        dialog = new MaterialDialog.Builder(this).title("Ask Admin")
                .typeface(MyApplication.font(this), MyApplication.font(this)).theme(Theme.LIGHT)
                .content(message)
                .positiveText(R.string.app_yes)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String permalink = MyApplication.prefs(activity).getString("root_url", "") + "ask-librarian";
                        openCustomTabs(permalink);
                    }
                }).build();
        dialog.show();
    }

    /**
     * On OK, logs out completely. It deletes downloaded books and the covers, file and previews
     * caches, then clears both database tables. Social sign-out comes next, and the stored
     * preferences are cleared only after that.
     */
    public void diageDelete(String message) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.app_name);
        builder.typeface(MyApplication.font(this), MyApplication.font(this));
        builder.theme(Theme.LIGHT);
        builder.content(message);
        builder.positiveText(R.string.app_ok);
        builder.negativeText(R.string.app_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // The file deletions come first and the database rows are cleared right after, so
                // no database entry is left that points at files already removed.
                MyApplication.deleteRecursive(new File(Helper.getBookDirectoryAll()));
                MyApplication.deleteRecursive(new File(StorageUtils.getCacheSubDirectory(activity, "covers").getPath()));
                MyApplication.deleteRecursive(new File(StorageUtils.getCacheSubDirectory(activity, "file").getPath()));
                MyApplication.deleteRecursive(new File(StorageUtils.getCacheSubDirectory(activity, "previews").getPath()));
                mHelper.DeleteAll();
                mHelper.DeleteIsuse();
                // The Facebook and Google ids must be read before the preferences are cleared, or
                // neither sign-out branch could ever run.
                MySharedPreferences pref = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
                // Facebook is checked first, so if both ids are stored only Facebook is signed
                // out.
                if (!pref.getString("id_facebook", "").equals("")) {
                    LoginManager.getInstance().logOut();
                } else {
                    if (!pref.getString("id_google", "").equals("")) {
                        signOut();
                    }
                }
                // Two separate preference stores are wiped: MyApplication.prefs and
                // "my_user_prefs".
                MyApplication.prefs(getApplication()).edit().clear().apply();
                pref.clear();
                // Removing cookies keeps WebView sessions from surviving the logout.
                resetTokens();
                // Restarts at the splash screen with a cleared task, so none of the signed-in
                // screens remain on the back stack.
                Intent i1 = new Intent(getApplication(), SplashScreenActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
                finish();
            }
        });
        builder.show();

    }

    /**
     * Same flow as diageAskAdmin, except that yes opens the root_url value itself in custom tabs.
     */
    public void diageWeb(String message) {

        dialog = new MaterialDialog.Builder(this).title("Go to Website")
                .typeface(MyApplication.font(this), MyApplication.font(this)).theme(Theme.LIGHT)
                .content(message)
                .positiveText(R.string.app_yes)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String permalink = MyApplication.prefs(activity).getString("root_url", "");
                        openCustomTabs(permalink);
                    }
                }).build();
        dialog.show();

    }
}
