/*
 * Runs the sign-in screen: an email and password form, a social login button, a language toggle, a
 * forgot-password dialog, a skip button and a forced-update prompt. Each server call follows the
 * same pattern: show the progress dialog, build a request through ApiClient, run it on a new
 * thread and observe it on the main thread, then read the JSON status field and either act on
 * success or show the server's message or a connectivity message. Social login takes two calls in
 * sequence: FeedRequestSocialData fetches a token, and its success handler passes that token to
 * FeedLoginSocialData, which relies on the progress dialog already being open. A successful login
 * writes the session to both MyApplication.prefs and the my_user_prefs store, then starts
 * MainActivity in a cleared task and finishes this screen. The chosen language is kept in
 * my_user_prefs under "language"; onCreate applies it to the resources, and the language buttons
 * recreate the activity to apply a new choice.
 */
package com.telrivan.vajirvudh.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.ForceUpdateChecker;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Login;
import com.telrivan.vajirvudh.json.LoginRequest;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnUpdateNeededListener so ForceUpdateChecker can report a required update through
 * onUpdateNeeded. Its View.OnClickListener method handles no ids, because each button gets its own
 * listener in onCreate.
 */
public class LoginActivity extends BaseActivity implements ForceUpdateChecker.OnUpdateNeededListener, View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
/**
 * These are read when a click happens, both by the login button and by the retry in
 * showDialogAgain, so a retry sends whatever text the fields hold at that moment.
 */
EditText edtEmail,edtPassword;
    /**
     * These are the language toggle views. The active language is tinted light blue and the other
     * is tinted grey or white.
     */
    TextView  btn_en,btn_th;
    /**
     * This is shared between onCreate and both toggle handlers. Each of them sets its locale and
     * then pushes it into the resources with updateConfiguration.
     */
    Configuration config;
    /**
     * This is the my_user_prefs store. It holds the language choice, and on login it also holds
     * the user's session values.
     */
    MySharedPreferences prefs;
    /**
     * The stored language code. FeedLoginData reads it to choose which server message to show.
     */
    String language;
    /**
     * onActivityResult forwards every request code except this one to the Facebook callback
     * manager.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * onActivityResult routes results through this field, so it must hold the same manager that
     * was passed to loginButton.registerCallback.
     */
    CallbackManager callbackManager;
    /**
     * This is created in onCreate with an empty change handler and stopped in onDestroy.
     */
    AccessTokenTracker accessTokenTracker;
    LoginButton loginButton;
    /**
     * showDialogPassword opens CheckPassword only when one of these equals 3. Both start at 0.
     */
    int statusUsername = 0,statusPassword = 0;
    /**
     * Holds the last login error message, which FeedLoginData picks from msg_th or msg according
     * to language.
     */
    String textError = "";

    /**
     * For each signing certificate of the package, this takes the "SHA" digest of its bytes and
     * logs it in Base64 under "KeyHash:". If the package is not found or the algorithm is
     * unavailable, the exception is caught and nothing is logged.
     */
    private void debugHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.telrivan.vajirvudh", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Opens the given URL with ACTION_VIEW. NEW_TASK lets the target app open in its own task.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sends os_type, the new password, the email and the code to the server. device_id is accepted
     * but is not part of the request. On success a fixed confirmation is shown; on a failed status
     * the server's msg is shown, parsed through ErrorRequest.
     */
    public void FeedChangePassword(final String os_type, final String device_id, String password, final String email,String code){
        showProgressDialog();
        // Each call replaces responseObservable and subscription, so these fields only refer to
        // the most recent request.
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getChangePassword(os_type,password,email,code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // The connectivity check decides which message to show: one when the device has no
                // internet, and one for a server-side problem. The same choice repeats for non-200
                // responses below.
                if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                }else {
                    showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> cartResponseResponse) {
                hideProgressDialog();
                if (cartResponseResponse.code() == 200) {
                    JsonElement element = gson.toJsonTree(cartResponseResponse.body());
                    JsonObject data = element.getAsJsonObject();
                    // A call succeeds when the field named by check_status equals the
                    // check_success string. Every handler in this class uses this same test.
                    if (data.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        showDialog("You have successfully changed your password. Please use your new login password.",getString(R.string.app_ok));


                    } else {
                        // On a failed status the body is mapped onto ErrorRequest, and only its
                        // msg is shown.
                        ErrorRequest registerRequest = gson.fromJson(data, ErrorRequest.class);
                        showDialog(registerRequest.getMsg(),getString(R.string.app_ok));


                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Sends os_type and the email to the server, and device_id is not used. A success tells the
     * user to check their email; the code that arrives there is what the password dialog's code
     * field takes for FeedChangePassword.
     */
    public void FeedForgot(final String os_type, final String device_id, final String email){
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getForgot(os_type,email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                }else {
                    showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> cartResponseResponse) {
                hideProgressDialog();
                if (cartResponseResponse.code() == 200) {
                    JsonElement element = gson.toJsonTree(cartResponseResponse.body());
                    JsonObject data = element.getAsJsonObject();
                    if (data.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        showDialog("Please check your email",getString(R.string.app_ok));


                    } else {
                        ErrorRequest registerRequest = gson.fromJson(data, ErrorRequest.class);
                        showDialog(registerRequest.getMsg(),getString(R.string.app_ok));


                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Email and password login. os_type, email and password go to the server, while device_id is
     * accepted but not sent. Its outcomes are a retry dialog on timeout, connectivity dialogs on
     * other errors or non-200 replies, the server's localized message on a failed status, and
     * storing the session and moving to MainActivity on success.
     */
    public void FeedLoginData(final String os_type, final String device_id, final String email,final String password){
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getLogin(os_type,email,password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Only a socket timeout offers a retry, through showDialogAgain, whose button
                // calls this method again. Any other error shows a connectivity message through
                // showDialogLogin.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialogLogin(getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        showDialogLogin(getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> cartResponseResponse) {
                hideProgressDialog();
                if (cartResponseResponse.code() == 200) {
                    JsonElement element = gson.toJsonTree(cartResponseResponse.body());
                    JsonObject data = element.getAsJsonObject();
                    if (data.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        if (data.get("result").equals("")) {
                            Toast.makeText(LoginActivity.this.activity, "result = " + data.get("result").toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The success body is mapped onto Login, and its result fields are
                            // copied into two stores. This one takes ids, the department, the
                            // avatar thumbnail and the first-login flag, written with
                            // SharedPreferences.Editor.apply.
                            Login registerRequest = gson.fromJson(data, Login.class);
                            MyApplication.prefs(activity).edit()
                                    .putString("aid", registerRequest.getResult().getAid())
                                    .putString("user_section_aid", registerRequest.getResult().getUser_section_aid())
                                    .putString("user_role_aid", registerRequest.getResult().getUser_role_aid())
                                    .putString("department_name", registerRequest.getResult().getDepartment_name())
                                    .putString("avatar_thumb", registerRequest.getResult().getAvatar_thumb())
                                    .putString("is_first_login", registerRequest.getResult().getIs_first_login())
                                    .apply();
                            // The second store gets the name fields, the department, the token and
                            // the email as the user typed it, not a value from the server. commit
                            // then writes these entries.
                            MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
                            preferences.putString("username", registerRequest.getResult().getUsername());
                            preferences.putString("first_name", registerRequest.getResult().getFirst_name());
                            preferences.putString("last_name", registerRequest.getResult().getLast_name());
                            preferences.putString("department_name", registerRequest.getResult().getDepartment_name());
                            preferences.putString("token", registerRequest.getResult().getToken());
                            preferences.putString("email", email);
                            preferences.commit();
                            Intent intent = new Intent(activity, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes the existing activities of
                            // the task, so Back from MainActivity does not return to this screen.
                            // Position 0 is the tab MainActivity is asked to show.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("Position", 0);
                            startActivity(intent);
                            // finish also ends this activity, since the new task no longer
                            // includes it.
                            finish();

                        }
                    } else {
                        // The choice is exact: "th" shows msg_th, and any other value, including
                        // "en" or an empty string, shows msg.
                        if(language.equals("th")) {

                            Log.d("Locate : ",language);
                            textError = data.get("msg_th").getAsString();
                        }else {

                            Log.d("Locate : ",language);
                            textError = data.get("msg").getAsString();

                        }
                        // The dialog cannot be cancelled by tapping outside or pressing Back, so
                        // the user has to press OK.
                        new MaterialDialog.Builder(LoginActivity.this)
                                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                                .title(R.string.txt_unable_to_login)
                                .cancelable(false)
                                .content(textError)
                                .positiveText(R.string.app_ok)
                                .theme(Theme.LIGHT)
                                .show();

                    }
                } else {
                    Throwable t = new Throwable();
                    // A non-200 reply is handled like a transport error without the timeout retry.
                    // The message depends only on whether the device is online.
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialogLogin(getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        showDialogLogin(getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        });
    }
    /**
     * This is the second step of social login and does not open a progress dialog itself; it hides
     * the one opened by FeedRequestSocialData. Arguments go to getLoginSocial in this order:
     * os_type, device_id, social_type, username, social_uid, aid, an empty string, first_name,
     * last_name, gender, avatar, then three empty strings.
     */
    public void FeedLoginSocialData(final String os_type, final String device_id, final String username, final String avatar, final String aid, final String first_name, final String last_name, final String gender, final String social_uid, final String social_type){
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getLoginSocial(os_type,device_id,social_type,username,social_uid,aid,"",first_name,last_name,gender,avatar,"","","")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any transport error shows the generic internet message with a cancel button,
                // with no online check and no retry.
                hideProgressDialog();
                showDiage(activity,getString(R.string.app_internet),getString(R.string.app_cancel));
            }

            @Override
            public void onNext(Response<Object> cartResponseResponse) {
                hideProgressDialog();
                if (cartResponseResponse.code() == 200) {
                    JsonElement element = gson.toJsonTree(cartResponseResponse.body());
                    JsonObject data = element.getAsJsonObject();
                    if (data.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Login registerRequest = gson.fromJson(data, Login.class);

                        // The token, aid and avatar come from the server. The names, gender and
                        // email are the profile values passed in as arguments, and both stores
                        // receive the same set.
                        MyApplication.prefs(activity).edit()
                                .putString("token", registerRequest.getResult().getToken())
                                .putString("aid", registerRequest.getResult().getAid())
                                .putString("avatar",registerRequest.getResult().getAvatar())
                                .putString("first_name", first_name)
                                .putString("last_name", last_name)
                                .putString("gender", gender)
                                .putString("is_first_login", registerRequest.getResult().getIs_first_login())
                                .putString("email", username)
                                .apply();
                        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
                        preferences.putString("token", registerRequest.getResult().getToken());
                        preferences.putString("aid", registerRequest.getResult().getAid());
                        preferences.putString("avatar", registerRequest.getResult().getAvatar());
                        preferences.putString("first_name", first_name);
                        preferences.putString("last_name", last_name);
                        preferences.putString("gender", gender);
                        preferences.putString("email", username);
                        // For "facebook" the social id and picture URL are kept under id_facebook
                        // and url_facebook. Any other social_type stores only id_google.
                        if(social_type.equals("facebook")) {
                            preferences.putString("id_facebook", aid);
                            preferences.putString("url_facebook", avatar);
                        }else {
                            preferences.putString("id_google", aid);
                        }

                        // Like FeedLoginData, a successful social login saves the session and
                        // then opens MainActivity as a fresh task.
                        preferences.commit();
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("Position", 0);
                        startActivity(intent);
                        finish();

                    } else {
                        // On a failed status the server's message is shown, and the Facebook SDK
                        // is logged out. This clears its current access token, so the next press
                        // of the login button starts a new sign-in.
                        ErrorRequest errorRequest = gson.fromJson(data,ErrorRequest.class);
                        showDiage(activity,errorRequest.getMsg(),getString(R.string.app_cancel));
                        LoginManager.getInstance().logOut();
                    }
                } else {

                    showDiage(activity,getString(R.string.app_internet),getString(R.string.app_cancel));
                }
            }
        });
    }

    /**
     * On success this only parses a LoginRequest and then hides the progress dialog, as the
     * failure branches do.
     */
    public void FeedRequestData(final String os_type, final String device_id, final String email, final String password){
        showProgressDialog();
        // Only os_type and the email are sent. The password and device_id parameters are not part
        // of this request.
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getRequestLogin(os_type,email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> cartResponseResponse) {

                // No hideProgressDialog at the top here. Each branch below hides the dialog
                // itself.
                if (cartResponseResponse.code() == 200) {
                    JsonElement element = gson.toJsonTree(cartResponseResponse.body());
                    JsonObject data = element.getAsJsonObject();
                    if (data.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        LoginRequest loginRequest = gson.fromJson(data, LoginRequest.class);
                        hideProgressDialog();

                    } else {
                        hideProgressDialog();
                        ErrorRequest errorRequest = gson.fromJson(data,ErrorRequest.class);
                        showDialog(errorRequest.getMsg(),getString(R.string.app_ok));

                    }
                } else {
                    hideProgressDialog();
                    // Non-200 replies here use the app_internet_no text, not the online check used
                    // by the other calls.
                    showDialog(getString(R.string.app_internet_no),getString(R.string.app_ok));
                }
            }
        });

    }

    public void FeedRequestSocialData(final String os_type, final String device_id,final String username,final String avatar,final String aid,final String first_name,final String last_name,final String gender,final String social_type){
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getRequestSocialLogin(os_type,device_id,username)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showDiage(activity,getString(R.string.app_internet),getString(R.string.app_cancel));
            }

            @Override
            public void onNext(Response<Object> cartResponseResponse) {

                // On the success path the progress dialog is left open on purpose:
                // FeedLoginSocialData hides it when its own request finishes.
                if (cartResponseResponse.code() == 200) {
                    JsonElement element = gson.toJsonTree(cartResponseResponse.body());
                    JsonObject data = element.getAsJsonObject();
                    if (data.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        LoginRequest loginRequest = gson.fromJson(data, LoginRequest.class);
                        // This passes "android" and a fresh device id, not this method's os_type
                        // and device_id arguments. The token from LoginRequest becomes the
                        // social_uid.
                        FeedLoginSocialData("android",MyApplication.findDeviceID(activity),username,avatar,aid,first_name,last_name,gender,loginRequest.getResult().getToken(),social_type);

                    } else {
                        hideProgressDialog();
                        ErrorRequest errorRequest = gson.fromJson(data,ErrorRequest.class);
                        showDiage(activity,errorRequest.getMsg(),getString(R.string.app_cancel));

                    }
                } else {
                    hideProgressDialog();
                    showDiage(activity,getString(R.string.app_internet),getString(R.string.app_cancel));
                }
            }
        });

    }


    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except RC_SIGN_IN goes to the Facebook manager, which is how the
        // LoginButton callback below receives its outcome.
        if (requestCode != RC_SIGN_IN) {
            // Pass the activity result to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * The switch has no cases, so any click routed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Builds the screen: it secures the window, applies the stored locale, colours the language
     * toggle, wires every button, sets up Facebook login, and finally starts the update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Marks the window secure, so the system keeps its content out of screenshots and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // This first manager is replaced further down before any callback is registered.
        // onActivityResult uses whichever manager the field holds at that point.
        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
            }
        };

        AccessToken.getCurrentAccessToken();
        // Loads a typeface from the asset path named by app_font_trirong and applies it to both
        // toggle views.
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), activity.getString(R.string.app_font_trirong));
        prefs = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        // language is the stored choice, and FeedLoginData shows msg_th for "th" and msg
        // otherwise.
        language = prefs.getString("language", "");
        prefs.putString("language", language);
        btn_en = (TextView) findViewById(R.id.btn_en);
        btn_th = (TextView) findViewById(R.id.btn_th);

        btn_en.setTypeface(font);
        btn_th.setTypeface(font);

        config = new Configuration();
        // This second write also happens before any commit. It puts back the stored value, so a
        // later commit keeps the user's choice.
        prefs.putString("language", language);
        // Locale choice: "th" gives Thai, and any other non-empty value gives English, so "fr"
        // becomes English. An empty value falls back to Thai and stores "th" with a commit.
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
        // Pushes the chosen locale into this context's resources, so strings loaded after this
        // point follow it.
        getResources().updateConfiguration(config, null);

        // The colour follows the locale that was applied, not the raw stored value. An empty
        // stored value therefore still tints the Thai button as active.
        if (config.locale.getLanguage().equals("th")) {
            btn_th.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
            btn_en.setTextColor(getResources().getColor(R.color.colorGrey_b7));
        } else {
            btn_th.setTextColor(getResources().getColor(R.color.colorGrey_b7));
            btn_en.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
        }

        // Stores "en", commits and applies English, then recreates the activity. The new onCreate
        // reads "en" back and colours the buttons from it.
        btn_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.locale = Locale.ENGLISH;
                prefs.putString("language", "en");
                prefs.commit();
                getResources().updateConfiguration(config, null);
                btn_th.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
                btn_en.setTextColor(getResources().getColor(R.color.colorWhite));

                reCreate();
            }
        });
        // Same as the English handler, but with "th" and a Thai locale.
        btn_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.locale = new Locale("th");
                prefs.putString("language", "th");
                prefs.commit();
                getResources().updateConfiguration(config, null);
                btn_th.setTextColor(getResources().getColor(R.color.colorWhite));
                btn_en.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
                reCreate();
            }
        });


        (findViewById(R.id.btnForgot)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the password-reset dialog and then starts the email chooser, so both are
                // on screen in that order.
                showCustomPasswordView();
                shareEmail("plain/text");
            }
        });
        (findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens registration without finishing this screen, so Back returns here.
                Intent intent = new Intent(activity, RegisterActivity.class);
                startActivity(intent);

            }
        });

         edtEmail = (EditText) (findViewById(R.id.edtEmail));
         edtPassword = (EditText) (findViewById(R.id.edtPass));

        (findViewById(R.id.btnLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked after trimming, so "   " counts as empty and shows a
                // toast. The values actually sent are not trimmed.
                if (edtEmail.getText().toString().trim().equals("")||edtPassword.getText().toString().trim().equals("")) {

                    Toast.makeText(LoginActivity.this,R.string.error_input, Toast.LENGTH_SHORT).show();
                } else {
                   FeedLoginData("android", MyApplication.findDeviceID(activity),edtEmail.getText().toString(),edtPassword.getText().toString());
                }
            }
        });

        (findViewById(R.id.btnSkip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip opens MainActivity at Position 1 in a cleared task without storing any
                // session.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Position", 1);
                startActivity(intent);
                finish();
            }
        });

        // Runs on every creation of the screen, including each recreate after a language change.
        debugHashKey();

        loginButton = (LoginButton)findViewById(R.id.login_button);
        // These are the permissions asked for during Facebook login. The email address is needed
        // for the social login request.
        loginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email", "user_birthday", "user_friends"));
        // Callback registration

        callbackManager = CallbackManager.Factory.create();
        // This is the manager that the field keeps from here on, so onActivityResult delivers
        // Facebook results to this callback.
        loginButton.registerCallback(callbackManager , new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful Facebook login triggers an asynchronous Graph "me" request for the
                // fields listed below. Its callback reads the profile and starts social login.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());
                                JSONObject data = null;
                                try {

                                    // If the profile has no picture.data object, getJSONObject
                                    // throws JSONException. This is caught and printed, and no
                                    // social login starts.
                                    data = object.getJSONObject("picture").getJSONObject("data");
                                    // optString returns an empty string when email is absent, so
                                    // an account without an email gets the error_facebook dialog.
                                    if (object.optString("email").equals("")) {
                                        showDiage(activity,getString(R.string.error_facebook),getString(R.string.app_cancel));
                                    } else {

                                        // The arguments map as follows: the email becomes
                                        // username, picture.data.url becomes avatar, and the
                                        // Facebook id becomes aid, which FeedLoginSocialData later
                                        // stores as id_facebook.
                                        FeedRequestSocialData("android", MyApplication.findDeviceID(activity), object.optString("email"), data.getString("url"), object.optString("id"), object.optString("first_name"), object.optString("last_name"), object.optString("gender"), "facebook");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location, picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is only logged, and nothing changes on screen.
                Log.v("LoginActivity", "cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // Only the exception's cause is logged, and no dialog is shown.
                Log.v("LoginActivity", String.valueOf(exception.getCause()));
            }
        });


        // Registers this activity as the listener before checking, so a required update is
        // reported through onUpdateNeeded.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tracker created in onCreate.
        accessTokenTracker.stopTracking();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // The dialog cannot be cancelled, so the user has to choose: Update opens the store URL
        // through redirectStore, and "No, thanks" finishes this activity. The cancel listener does
        // nothing.
        new MaterialDialog.Builder(this)
                .title("New version available")
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .content("Please, update app to new version to continue reposting.")
                .positiveText("Update")
                .negativeText("No, thanks")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        redirectStore(updateUrl);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).cancelable(false)
                .build()
                .show();
    }
    /**
     * Rebuilds the screen after a locale change: the activity is created again and its onCreate
     * reads the stored language.
     */
    public void reCreate() {
        recreate();
    }


    public void shareEmail(String type) // type = "plain/text"
    {
        // Builds a send intent with a fixed subject, an empty body and one recipient. The caller
        // gives the MIME type, and the chooser lets the user pick a mail app.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Forgot password email.");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@library.example"});
        emailIntent.setType(type);
        startActivity(Intent.createChooser(emailIntent, "Forgot Password "));
    }


    /**
     * Every view is looked up in the custom layout before the dialog is shown, and the click
     * handlers capture those references. The dialog stays open after either request until the exit
     * text is pressed.
     */
    public void showCustomPasswordView() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_password, true)
                .backgroundColorRes(R.color.colorWhite)
                .build();
        final EditText emailTxt = (EditText) dialog.getCustomView().findViewById(R.id.emailTxt);
        final EditText codeTxt = (EditText) dialog.getCustomView().findViewById(R.id.codeTxt);
        final EditText pwdTxt = (EditText) dialog.getCustomView().findViewById(R.id.pwdTxt);
        final EditText pwdAgainTxt = (EditText) dialog.getCustomView().findViewById(R.id.pwdAgainTxt);
        Button requestButton = (Button) dialog.getCustomView().findViewById(R.id.btn_request);
        Button changeButton = (Button) dialog.getCustomView().findViewById(R.id.btn_change);
        TextView exitTxt = (TextView) dialog.getCustomView().findViewById(R.id.txtExit);

        exitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The email is sent as typed, with no check that it is empty or valid.
                FeedForgot("android",MyApplication.findDeviceID(activity),emailTxt.getText().toString());

            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure: empty email, then empty code,
                // then a short password, then a mismatch. A password of "abcd" fails as too short
                // even if both fields match, while "abcde" against "abcdf" fails as a mismatch.
                if (emailTxt.getText().toString().equals("")) {
                    Toast.makeText(activity, R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
                }else if (codeTxt.getText().toString().equals("")) {
                    Toast.makeText(activity, R.string.error_code, Toast.LENGTH_SHORT).show();
                }else if (pwdTxt.length()<5){
                    Toast.makeText(activity, R.string.error_invalid_password, Toast.LENGTH_SHORT).show();
                }else if (pwdTxt.getText().toString().equals(pwdAgainTxt.getText().toString())){
                    FeedChangePassword("android",MyApplication.findDeviceID(activity),pwdTxt.getText().toString(),emailTxt.getText().toString(),codeTxt.getText().toString());
                }else{
                    Toast.makeText(activity, R.string.error_notmatch_password, Toast.LENGTH_SHORT).show();
                }



            }
        });
        dialog.show();
    }

    public void showDiage(final Activity activity, String string, String string_button) {

        // The builder uses the activity argument, but the font comes from this activity. The
        // result replaces the reference held in mDialog.
        mDialog = new MaterialDialog.Builder(activity).title(R.string.app_name).typeface(MyApplication.font(this), MyApplication.font(this)).theme(Theme.LIGHT).positiveText(string_button).content(string).build();
        mDialog.show();
    }

    public void showDialogAgain(String string, String string_button){

        // This dialog cannot be cancelled. Its only button retries the login.
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title("unable to login")
                .content(string)
                .cancelable(false)
                .positiveText(string_button)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The retry reads both fields when the button is pressed, not when the
                        // error happened.
                        FeedLoginData("android", MyApplication.findDeviceID(activity),edtEmail.getText().toString(),edtPassword.getText().toString());
                    }
                })
                .build();
        mDialog.show();

    }


    /**
     * The dialog is built anew on each call, so it always shows the given text and buttons.
     */
    public void showDialogPassword(String string, String string_button){
        {

            mDialog = new MaterialDialog.Builder(activity)
                    .typeface(MyApplication.font(activity), MyApplication.font(activity))
                    .title(R.string.app_name)
                    .content(string)
                    .cancelable(false)
                    .positiveText(string_button)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent;
                            // Either status equal to 3 opens CheckPassword and finishes this
                            // screen. With any other values, such as the starting 0 and 0, the
                            // button opens nothing.
                            if (statusUsername==3) {
                                intent = new Intent(activity, CheckPassword.class);
                                startActivity(intent);
                                finish();
                            }else if (statusPassword==3){
                                intent = new Intent(activity, CheckPassword.class);
                                startActivity(intent);
                                finish();
                            }


                        }
                    })
                    .build();
        }
        mDialog.show();
    }


}
