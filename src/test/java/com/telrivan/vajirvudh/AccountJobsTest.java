/*
 * Robolectric tests that drive the app's account screens the way a user would, with a local
 * StubServer answering every request. setUp starts that server through AppDriver, which also
 * resets process state and points the app at it; setUp then clears the Facebook SDK's in-memory
 * session, and tearDown stops the server. Tests tap views, wait on the main thread with AppDriver,
 * then check toasts, dialog texts, started intents and the two preference stores: "my_user_prefs"
 * and MyApplication.prefs. The Facebook tests swap the SDK's executor for a list so the profile
 * request can be answered by hand instead of reaching the network.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.telrivan.vajirvudh.activity.CheckPassword;
import com.telrivan.vajirvudh.activity.LoginActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.RegisterActivity;
import com.telrivan.vajirvudh.activity.SplashScreenActivity;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.helper.MyDbHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import stubserver.StubServer;

/** Log-in, skip, register, forgotten password, Facebook, language, log-out, CheckPassword. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One server per test: setUp creates it and tearDown stops it, and forgotten-password tests
     * read reset codes from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Besides starting the server, this resets process-wide state, stores English as the
        // chosen language and sets MyApplication.SCRIPT_URL, so tests read English texts unless
        // they call chooseLanguage(null) before starting the app.
        server = AppDriver.startServer();
        // A new process holds no Facebook session (the SDK keeps it in memory between tests).
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's startServer begin with a fresh server and its own
        // seed.
        server.stop();
    }

    /**
     * Sets the text directly, with no key events, so a screen's checks run only when its button is
     * clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * AppDriver.dialog() gives null when no dialog is showing, so this needs a MaterialDialog on
     * top; idle then runs whatever the button's click posted.
     */
    private static void press(DialogAction action) {
        ((MaterialDialog) AppDriver.dialog()).getActionButton(action).performClick();
        AppDriver.idle();
    }

    /**
     * An absent key and an empty value both come back as "", so tests use "" to mean "not stored".
     */
    private static String userPref(String key) {
        return MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").getString(key, "");
    }

    /** The screen a recreate put in place of the one the test held. */
    private static <T extends Activity> T resumed(Class<T> cls) {
        // A language switch recreates the screen, and the test's reference still points at the old
        // one; this takes the first resumed activity of the class, or fails.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (cls.isInstance(activity)) {
                return cls.cast(activity);
            }
        }
        throw new AssertionError("no resumed " + cls.getSimpleName());
    }

    /**
     * Runs the toolbar item as a tap would; AppDriver.next then launches whatever activity that
     * started, and the cast fails if it is not the menu.
     */
    private static MenuActivity openMenu(Activity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_menu, 0);
        return (MenuActivity) AppDriver.next();
    }

    private static void tapMenuRow(MenuActivity menu, String label) {
        // Only rows the RecyclerView has laid out as children are searched, so a row scrolled out
        // of view is reported as missing.
        RecyclerView rows = menu.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txttitle)).getText().toString().equals(label)) {
                row.performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    // ---- log-in and skip ----

    @Test
    public void logInChecksBlankFieldsShowsTheServersRefusalThenOpensMain() {
        LoginActivity login = (LoginActivity) AppDriver.startApp();
        type(login, R.id.edtEmail, "somchai@example.com");
        // Three spaces: the toast checked next shows the screen treats this as empty and refuses
        // before any request is sent.
        type(login, R.id.edtPass, "   ");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.error_input), ShadowToast.getTextOfLatestToast());

        // Differs from the seeded password only in the case of its first letter, so the server
        // refuses it.
        type(login, R.id.edtPass, "library123");
        login.findViewById(R.id.btnLogin).performClick();
        // Waits for the refusal dialog's title, then checks that the server's own message is shown
        // in it.
        AppDriver.idleUntil(() -> AppDriver.texts(login).contains(login.getString(R.string.txt_unable_to_login)));
        assertTrue(AppDriver.texts(login).contains("Username or password is incorrect."));
        assertEquals("", userPref("token"));
        // Closes the refusal so the dialog seen after the next attempt is a new one.
        press(DialogAction.POSITIVE);

        type(login, R.id.edtPass, "Library123");
        login.findViewById(R.id.btnLogin).performClick();
        Activity main = AppDriver.next();
        assertTrue(main instanceof MainActivity);
        // A logged-in start opens Main at position 0; skipping as a guest gives position 1.
        assertEquals(0, main.getIntent().getIntExtra("Position", -1));
        assertFalse(userPref("token").isEmpty());
        assertEquals("Somchai", userPref("first_name"));
        assertEquals("somchai@example.com", userPref("email"));
        // The account id and department go to MyApplication.prefs, the second store, not to
        // "my_user_prefs".
        assertEquals("1", MyApplication.prefs(main).getString("aid", ""));
        assertEquals("Medicine", MyApplication.prefs(main).getString("department_name", ""));
    }

    @Test
    public void skipOpensMainAsAGuest() {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.btnSkip).performClick();
        Activity main = AppDriver.next();
        assertTrue(main instanceof MainActivity);
        // A guest lands at position 1 with the news tab selected and no token stored.
        assertEquals(1, main.getIntent().getIntExtra("Position", -1));
        assertTrue(main.findViewById(R.id.tab_news).isSelected());
        assertEquals("", userPref("token"));
    }

    // ---- register ----

    @Test
    public void registerFillsDepartmentsChecksTheFieldsAndCreatesTheAccount() {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = (RegisterActivity) AppDriver.next();
        Spinner departments = register.findViewById(R.id.spItems_department);
        AppDriver.idleUntil(() -> departments.getAdapter() != null);
        // Four entries from the server's seed, "Nursing" at index 2; setSelection(2) below picks
        // it.
        assertEquals(4, departments.getAdapter().getCount());
        assertEquals("Nursing", departments.getAdapter().getItem(2));

        // With every field empty the screen shows the error_register dialog and marks the email
        // field.
        register.findViewById(R.id.btnRegister).performClick();
        assertTrue(AppDriver.texts(register).contains(register.getString(R.string.error_register)));
        assertEquals(register.getString(R.string.error_invalid_email), ((EditText) register.findViewById(R.id.edtEmail)).getError().toString());
        AppDriver.dialog().dismiss();

        type(register, R.id.edtEmail, "nok.w@example.com");
        type(register, R.id.edtFirst, "Nok");
        type(register, R.id.edtLast, "Wongsa");
        type(register, R.id.edtPhone, "0811112222");
        // Each row holds a password, its confirmation and the name of the string the screen should
        // show. The mismatch gives error_register; 5 characters, 14 characters and a semicolon
        // each give alert_hasSpecial, while the accepted Nok1234567890 has 13.
        String[][] refused = {{"Nok12345", "Nok12346", "error_register"}, {"Nok12", "Nok12", "alert_hasSpecial"},
                {"Nok12345678901", "Nok12345678901", "alert_hasSpecial"}, {"Nok;1234", "Nok;1234", "alert_hasSpecial"}};
        for (String[] attempt : refused) {
            type(register, R.id.edtPass, attempt[0]);
            type(register, R.id.edtConfirmPass, attempt[1]);
            register.findViewById(R.id.btnRegister).performClick();
            // The table holds resource names, so the id is looked up by name at run time.
            int message = register.getResources().getIdentifier(attempt[2], "string", register.getPackageName());
            // The password is the assertion message, so a failure names the row.
            assertTrue(attempt[0], AppDriver.texts(register).contains(register.getString(message)));
            // Without this, a row that showed no dialog could still pass on the previous row's
            // message, since texts() reads whichever dialog is showing.
            AppDriver.dialog().dismiss();
        }

        departments.setSelection(2);
        type(register, R.id.edtPass, "Nok1234567890");
        type(register, R.id.edtConfirmPass, "Nok1234567890");
        register.findViewById(R.id.btnRegister).performClick();
        // The positive button of this success dialog finishes the register screen, leaving the
        // same login screen underneath.
        AppDriver.idleUntil(() -> AppDriver.texts(register).toString().contains("Registration almost complete"));
        press(DialogAction.POSITIVE);
        assertTrue(register.isFinishing());

        // The login activity from startApp is still the one in use; registering did not replace
        // it.
        type(login, R.id.edtEmail, "nok.w@example.com");
        type(login, R.id.edtPass, "Nok1234567890");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(AppDriver.next() instanceof MainActivity);
        assertEquals("Nok", userPref("first_name"));
    }

    @Test
    public void registerShowsTheServersRefusalOfAKnownEmail() {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.btnRegister).performClick();
        // Malee is already in the seed, so only the server can refuse her.
        RegisterActivity register = (RegisterActivity) AppDriver.next();
        type(register, R.id.edtEmail, "malee@example.com");
        type(register, R.id.edtPass, "Malee2024");
        type(register, R.id.edtConfirmPass, "Malee2024");
        type(register, R.id.edtFirst, "Malee");
        type(register, R.id.edtLast, "Srisuk");
        register.findViewById(R.id.btnRegister).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(register).contains("This e-mail is already registered."));
        // After the refusal the screen stays open for another try.
        assertFalse(register.isFinishing());
    }

    // ---- forgotten password ----

    @Test
    public void forgottenPasswordRequestsACodeChangesThePasswordAndLogsIn() {
        LoginActivity login = (LoginActivity) AppDriver.startApp();
        login.findViewById(R.id.btnForgot).performClick();
        AppDriver.idle();
        Dialog reset = AppDriver.dialog();
        // Tapping Forgot also starts a chooser; taking it off the started queue here keeps a later
        // AppDriver.next from launching it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(AppDriver.app()).getNextStartedActivity().getAction());

        // Nothing typed: the email check fails first; with an email but no code, the code check
        // fails next, both before any request.
        reset.findViewById(R.id.btn_change).performClick();
        assertEquals(login.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.emailTxt, "malee@example.com");
        reset.findViewById(R.id.btn_change).performClick();
        assertEquals(login.getString(R.string.error_code), ShadowToast.getTextOfLatestToast());

        // No mail is sent, so the code is read back from the server after it reports sending one.
        reset.findViewById(R.id.btn_request).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(login).contains("Please check your email"));
        String code = server.resetCode("malee@example.com");
        AppDriver.dialog().dismiss();

        type(reset, R.id.codeTxt, code);
        // Four characters trip error_invalid_password; the mismatch after it trips
        // error_notmatch_password.
        type(reset, R.id.pwdTxt, "Rea4");
        type(reset, R.id.pwdAgainTxt, "Rea4");
        reset.findViewById(R.id.btn_change).performClick();
        assertEquals(login.getString(R.string.error_invalid_password), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.pwdTxt, "Reader789");
        type(reset, R.id.pwdAgainTxt, "Reader780");
        reset.findViewById(R.id.btn_change).performClick();
        assertEquals(login.getString(R.string.error_notmatch_password), ShadowToast.getTextOfLatestToast());
        // Both refusals happened on the device, so the server still holds the same code.
        assertEquals(code, server.resetCode("malee@example.com"));

        type(reset, R.id.pwdAgainTxt, "Reader789");
        reset.findViewById(R.id.btn_change).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(login).toString().contains("successfully changed your password"));
        // A successful change removes the code from the server, so it cannot be used twice.
        assertNull(server.resetCode("malee@example.com"));
        AppDriver.dialog().dismiss();
        // The reset dialog stays open under the success message and has to be dismissed on its
        // own.
        reset.dismiss();

        type(login, R.id.edtEmail, "malee@example.com");
        type(login, R.id.edtPass, "Reader789");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(AppDriver.next() instanceof MainActivity);
        assertEquals("Malee", userPref("first_name"));
    }

    @Test
    public void forgottenPasswordShowsTheServersRefusals() {
        LoginActivity login = (LoginActivity) AppDriver.startApp();
        login.findViewById(R.id.btnForgot).performClick();
        AppDriver.idle();
        Dialog reset = AppDriver.dialog();
        type(reset, R.id.emailTxt, "nobody@example.com");
        reset.findViewById(R.id.btn_request).performClick();
        // The server refuses an address not in its seed with its own message.
        AppDriver.idleUntil(() -> AppDriver.texts(login).contains("This e-mail is not registered."));
        AppDriver.dialog().dismiss();

        type(reset, R.id.emailTxt, "malee@example.com");
        // No code was requested in this test, so any code is wrong and the server refuses it.
        type(reset, R.id.codeTxt, "000000");
        type(reset, R.id.pwdTxt, "Reader789");
        type(reset, R.id.pwdAgainTxt, "Reader789");
        reset.findViewById(R.id.btn_change).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(login).contains("The code is not correct."));
    }

    // ---- Facebook ----

    /** Facebook's sign-in answers the LoginButton's request as its FacebookActivity would. */
    private static void signInOnFacebook(Activity login) throws Exception {
        // The LoginButton starts FacebookActivity for a result; this builds the answer that
        // activity would give: a token for user 770001 with public_profile and email, wrapped by
        // the SDK's non-public LoginClient.Result.createTokenResult and returned as RESULT_OK.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // Fails here if the button started some other sign-in screen.
        assertEquals("com.facebook.FacebookActivity", signIn.intent.getComponent().getClassName());
        Object request = signIn.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-access", FacebookSdk.getApplicationId(), "770001",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result goes into the intent under the LoginFragment result key, next to the request
        // key read above.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, data);
        AppDriver.idle();
    }

    /** Facebook's Graph service answers the app's "me" request (held on the SDK's executor). */
    private static void answerMe(List<Runnable> facebookTasks, JSONObject me) throws Exception {
        // The tasks were queued on the swapped executor and have not run. Each inner class
        // instance of GraphRequestAsyncTask keeps its outer task in the synthetic this$0 field, so
        // tasks without it, or with another outer object, are skipped.
        for (Runnable task : facebookTasks) {
            Field outer;
            try {
                outer = task.getClass().getDeclaredField("this$0");
            } catch (NoSuchFieldException e) {
                continue;
            }
            outer.setAccessible(true);
            if (!(outer.get(task) instanceof GraphRequestAsyncTask)) {
                continue;
            }
            // getRequests is not public, so reflection reaches the batch the task would send.
            Method requests = GraphRequestAsyncTask.class.getDeclaredMethod("getRequests");
            requests.setAccessible(true);
            for (GraphRequest request : (GraphRequestBatch) requests.invoke(outer.get(task))) {
                // The profile request is taken to be the first one whose fields parameter names
                // "picture".
                if (request.getParameters().getString("fields", "").contains("picture")) {
                    // The callback gets a response built from me directly, in place of the task,
                    // so no network request is made.
                    request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
                    return;
                }
            }
        }
        // Reached when no queued task held a profile request.
        throw new AssertionError("the app asked Facebook for no profile");
    }

    /** Taps the LoginButton; Facebook signs the user in and answers the app's profile request with me. */
    private static void logInOnFacebook(Activity login, JSONObject me) throws Exception {
        // Replaces the SDK's executor with one that only collects tasks; finally puts the original
        // back even when an assertion fails, so later tests are unaffected.
        List<Runnable> facebookTasks = new ArrayList<>();
        Executor executor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(facebookTasks::add);
        try {
            login.findViewById(R.id.login_button).performClick();
            signInOnFacebook(login);
            answerMe(facebookTasks, me);
        } finally {
            FacebookSdk.setExecutor(executor);
        }
    }

    private static JSONObject facebookProfile() throws Exception {
        // The profile has no email; the first Facebook test adds one and the second leaves it out.
        return new JSONObject().put("id", "770001").put("first_name", "Anong").put("last_name", "Dee").put("gender", "female")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://pic.example.com/770001.jpg")));
    }

    @Test
    public void facebookLogInAsksTheServerForASocialTokenAndStoresTheSession() throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.startApp();
        logInOnFacebook(login, facebookProfile().put("email", "anong.d@example.com"));
        // After Facebook, the app asks the server for its own token; this waits until that token
        // is stored.
        AppDriver.idleUntil(() -> !userPref("token").isEmpty());
        assertEquals("770001", userPref("id_facebook"));
        assertEquals("anong.d@example.com", userPref("email"));
        assertEquals("Anong", MyApplication.prefs(login).getString("first_name", ""));
        assertNotEquals("", MyApplication.prefs(login).getString("aid", ""));
        // The same token is kept in both preference stores.
        assertEquals(userPref("token"), MyApplication.prefs(login).getString("token", ""));
    }

    @Test
    public void facebookLogInWithoutAnEmailIsRefusedBeforeTheServer() throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.startApp();
        // Counts the dialogs shown so far, so the check below counts only those shown during
        // sign-in.
        int shown = ShadowDialog.getShownDialogs().size();
        logInOnFacebook(login, facebookProfile());
        assertTrue(AppDriver.texts(login).contains(login.getString(R.string.error_facebook)));
        // The message is the only dialog: the app shows its progress dialog whenever it asks the server.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    // ---- language ----

    @Test
    public void languageButtonsOnLogInSwitchTheLocaleTheLabelsAndTheServersMessage() {
        // No stored language, as for a new user, so the app starts in Thai despite setUp's
        // English.
        AppDriver.chooseLanguage(null);
        LoginActivity login = (LoginActivity) AppDriver.startApp();
        assertEquals("th", login.getResources().getConfiguration().locale.getLanguage());
        assertTrue(AppDriver.texts(login).containsAll(Arrays.asList("เข้าสู่ระบบ", "ข้าม")));
        login.findViewById(R.id.btn_en).performClick();
        AppDriver.idle();
        // The English button recreates the screen, so the English texts are on a new instance.
        LoginActivity english = resumed(LoginActivity.class);
        assertNotEquals(login, english);
        assertEquals("en", english.getResources().getConfiguration().locale.getLanguage());
        assertTrue(AppDriver.texts(english).containsAll(Arrays.asList("Log in", "Skip")));
        // The chosen language's button is drawn in colorbg_light_blue.
        assertEquals(english.getResources().getColor(R.color.colorbg_light_blue), ((TextView) english.findViewById(R.id.btn_en)).getCurrentTextColor());
        assertEquals("en", userPref("language"));

        type(english, R.id.edtEmail, "malee@example.com");
        type(english, R.id.edtPass, "wrong");
        english.findViewById(R.id.btnLogin).performClick();
        // The server's refusal now comes back in English.
        AppDriver.idleUntil(() -> AppDriver.texts(english).contains("Username or password is incorrect."));
        press(DialogAction.POSITIVE);

        english.findViewById(R.id.btn_th).performClick();
        AppDriver.idle();
        // Switching back recreates the screen once more, so the current instance is looked up
        // again.
        LoginActivity thai = resumed(LoginActivity.class);
        assertEquals("th", thai.getResources().getConfiguration().locale.getLanguage());
        assertTrue(AppDriver.texts(thai).containsAll(Arrays.asList("เข้าสู่ระบบ", "ข้าม")));
        assertEquals("th", userPref("language"));
    }

    @Test
    public void languageButtonsInTheMenuRestartMainInTheOtherLanguageAndLastThroughTheNextStart() {
        AppDriver.chooseLanguage(null);
        // Starts in Thai and logs in, which reaches Main.
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        assertTrue(AppDriver.texts(main).contains("หน้าแรก"));
        MenuActivity menu = openMenu(main);
        assertTrue(AppDriver.texts(menu).contains("รายการจอง"));
        // In the menu, the language button restarts Main at position 0 and finishes the menu,
        // instead of recreating it.
        menu.findViewById(R.id.btn_en).performClick();
        Activity restarted = AppDriver.next();
        assertTrue(restarted instanceof MainActivity);
        assertEquals(0, restarted.getIntent().getIntExtra("Position", -1));
        assertTrue(menu.isFinishing());
        assertEquals("en", userPref("language"));
        assertTrue(AppDriver.texts(restarted).contains("Home"));

        MenuActivity english = openMenu(restarted);
        assertEquals("en", english.getResources().getConfiguration().locale.getLanguage());
        assertTrue(AppDriver.texts(english).contains("Reserving list"));
        assertEquals(english.getResources().getColor(R.color.colorbg_light_blue), ((TextView) english.findViewById(R.id.btn_en)).getCurrentTextColor());

        // A second start in the same test; the token is still saved, so the splash goes to Main,
        // and the stored "en" applies.
        Activity again = AppDriver.startApp();
        assertEquals("en", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("en", userPref("language"));
        MenuActivity menuAgain = openMenu(again);
        assertTrue(AppDriver.texts(menuAgain).contains("Reserving list"));
        menuAgain.findViewById(R.id.btn_th).performClick();
        Activity thai = AppDriver.next();
        assertTrue(AppDriver.texts(thai).contains("หน้าแรก"));
        assertTrue(AppDriver.texts(openMenu(thai)).contains("รายการจอง"));
        assertEquals("th", userPref("language"));
    }

    // ---- log-out ----

    @Test
    public void logOutClearsTheShelfFilesAndSettingsAndReturnsToTheSplash() throws Exception {
        // Malee's seeded account is used so the log-out below has a real session to clear.
        Activity main = AppDriver.logIn("malee@example.com", "Reader456");
        MenuActivity menu = openMenu(main);
        // The menu has put the shelf database in place, as the shelf does before it keeps a book.
        MyDbHelper shelf = new MyDbHelper(main);
        // The row's book id 3001 and cover id 301 match the file names made below, which log-out
        // has to remove.
        assertTrue(shelf.InsertDataBook("2", "Kept Book", "author", "desc", "cover", "1", "1", "14", "hi",
                "2", "c", "u", "e", "3001", "cid", "E3001", "up", "3001.epub",
                "d", "1", "2", "2026", "d", "1", "2", "2026",
                "301", "d", "1", "2", "2026", "d", "1", "2", "2026", "ebook", "exp", "0", "3001", "main", "", "") > 0);
        // Also marks book 3001 as in use, another table log-out must empty.
        assertTrue(shelf.InsertDataBookIsuse("3001", "2") > 0);
        // Created under the book directory at 3001/3001.epub, as a kept book's file would be.
        File book = new File(com.artifex.mupdflib.Helper.getBookDirectoryAll(), "3001/3001.epub");
        book.getParentFile().mkdirs();
        assertTrue(book.createNewFile());
        // A cached cover named after the book's cover id.
        File cover = new File(com.artifex.mupdflib.StorageUtils.getCacheSubDirectory(main, "covers"), "301.png");
        assertTrue(cover.createNewFile());

        // The first tap only asks for confirmation; the negative button leaves the session and the
        // token in place.
        tapMenuRow(menu, menu.getString(R.string.txt_logout));
        assertTrue(AppDriver.texts(menu).contains(menu.getString(R.string.txt_confirm_logout)));
        press(DialogAction.NEGATIVE);
        assertFalse(userPref("token").isEmpty());

        tapMenuRow(menu, menu.getString(R.string.txt_logout));
        press(DialogAction.POSITIVE);
        // Taken without launching, so the flags and the cleared data can be checked first.
        Intent next = AppDriver.nextIntent();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK makes the splash replace every screen of the logged-in session.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(shelf.SelectBookData("").isEmpty());
        assertNull(shelf.SelectAllDataIsuse("3001"));
        assertFalse(book.exists());
        assertFalse(cover.exists());
        // A null default tells a removed key apart from an empty one, which userPref cannot.
        assertTrue(MySharedPreferences.getInstance(main, "my_user_prefs").getString("token", null) == null);
        // The second store is emptied entirely, not just its token.
        assertTrue(MyApplication.prefs(main).getAll().isEmpty());

        // Running the splash with the log-out intent for 2000 ms hands on to Login, since no token
        // remains.
        AppDriver.launch(SplashScreenActivity.class, next);
        AppDriver.idleFor(2000);
        assertTrue(AppDriver.next() instanceof LoginActivity);
    }

    @Test
    public void logOutSignsOutOfTheSocialServiceTheSessionCameFrom() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        MySharedPreferences prefs = MySharedPreferences.getInstance(main, "my_user_prefs");
        // id_google marks the session as started from Google.
        prefs.putString("id_google", "g-1001");
        prefs.commit();
        // Google's sign-in keeps the account it signed in with on the device.
        Storage google = Storage.getInstance(main);
        // Saves an account in the Google sign-in library's own storage, which log-out should
        // clear.
        google.saveDefaultGoogleSignInAccount(GoogleSignInAccount.createDefault(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        assertNotNull(google.getSavedDefaultGoogleSignInAccount());
        MenuActivity menu = openMenu(main);
        tapMenuRow(menu, menu.getString(R.string.txt_logout));
        press(DialogAction.POSITIVE);
        assertEquals(SplashScreenActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        assertNull(google.getSavedDefaultGoogleSignInAccount());

        Activity again = AppDriver.logIn("somchai@example.com", "Library123");
        // A current Facebook token plus id_facebook mark the second session as started from
        // Facebook.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-access", FacebookSdk.getApplicationId(), "770001",
                null, null, null, AccessTokenSource.WEB_VIEW, null, null, null));
        prefs = MySharedPreferences.getInstance(again, "my_user_prefs");
        prefs.putString("id_facebook", "770001");
        prefs.commit();
        menu = openMenu(again);
        tapMenuRow(menu, menu.getString(R.string.txt_logout));
        press(DialogAction.POSITIVE);
        assertEquals(SplashScreenActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        // Log-out cleared the SDK's current token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    // ---- CheckPassword ----

    private static void slide(SeekBar bar, float toFraction) {
        // Drags the thumb along the bar's vertical middle, from 5% of the track to toFraction of
        // it, in four events 50 ms apart. For a 200 px bar with 10 px padding each side the track
        // is 180 px, so from is 19 and toFraction 0.6 gives 118.
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float from = bar.getPaddingLeft() + 0.05f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float to = bar.getPaddingLeft() + toFraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, to, y, 0));
        // Runs what the release posted, such as the snap-back or the dialog.
        AppDriver.idle();
    }

    @Test
    public void checkPasswordSnapsBackBelow80AndPast80LeadsToLogIn() {
        Activity check = AppDriver.launch(CheckPassword.class, new Intent(AppDriver.app(), CheckPassword.class));
        SeekBar bar = check.findViewById(R.id.myseek);
        TextView label = check.findViewById(R.id.slider_text);

        // Released at 60%, below 80: progress returns to 5, the label stays shown, and no dialog
        // opens.
        slide(bar, 0.6f);
        assertEquals(5, bar.getProgress());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertNull(AppDriver.dialog());

        // Released at 90%: progress stays at 80 or more and the IT-support message opens; its
        // positive button starts Login and finishes this screen.
        slide(bar, 0.9f);
        assertTrue(bar.getProgress() >= 80);
        assertTrue(AppDriver.texts(check).toString().contains("Please contact the IT support."));
        press(DialogAction.POSITIVE);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }
}
