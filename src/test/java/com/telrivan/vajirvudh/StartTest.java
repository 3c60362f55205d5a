/*
 * Runs the app's start under Robolectric against a stub server and checks which screen or dialog
 * follows the splash. setUp starts a fresh server for each test and tearDown stops whatever server
 * the field then holds. A committed token in "my_user_prefs" sends the start to Main rather than
 * Login. With the server stopped, settings cached by an earlier start in the same test plus no
 * active network open Main at Position 1. With nothing cached, the retry dialog appears and works
 * once a server is back on the same port.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrivan.vajirvudh.activity.LoginActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.activity.SplashScreenActivity;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.fragment.ElibraryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start: the splash reads the settings, then Login without a saved token, Main with one; a
 * server notice, a start on cached settings and the retry dialog when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reassigned by the retry test, so tearDown stops the restarted server rather than the first
     * one.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutTokenTheLogInScreenOpens() {
        Activity screen = AppDriver.startApp();
        assertTrue(screen instanceof LoginActivity);
        assertEquals("webservice_root_path from vajirvudh.json", server.url() + "api/",
                MyApplication.prefs(screen).getString("webservice_root_path", ""));
    }

    @Test
    public void withSavedTokenMainOpensOnTheHomeTab() {
        // The token is committed before startApp so the splash finds it when it reads the
        // preferences.
        MySharedPreferences prefs = MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs");
        prefs.putString("token", "saved-token");
        prefs.commit();
        Activity screen = AppDriver.startApp();
        assertTrue(screen instanceof MainActivity);
        // Position 0 is the home tab; the offline start below passes 1 instead.
        assertEquals(0, screen.getIntent().getIntExtra("Position", -1));
        assertTrue(screen.findViewById(R.id.tab_home).isSelected());
        assertTrue(((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.contentContainer)
                instanceof ElibraryFragment);
    }

    /**
     * Launches the splash with the launcher intent the system would use and advances the clock
     * 2000 ms so its timed steps run. It does not follow on to the next activity, so callers can
     * inspect the splash itself.
     */
    private static SplashScreenActivity launchSplash() {
        Intent launcher = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
        SplashScreenActivity splash = AppDriver.launch(SplashScreenActivity.class, launcher);
        AppDriver.idleFor(2000);
        return splash;
    }

    @Test
    public void aServerNoticeShowsItsDialogAndTheAppGoesNoFurther() {
        // The notice is sent with status "0", which the last assertion expects to find saved as
        // server_status.
        server.setNotice("0", "Closed for maintenance until 10:00.");
        SplashScreenActivity splash = launchSplash();
        AppDriver.idleUntil(() -> AppDriver.texts(splash).contains("Closed for maintenance until 10:00."));
        assertTrue(AppDriver.texts(splash).contains(splash.getString(R.string.app_close)));
        // An extra second lets any delayed start get queued before the check that none was.
        AppDriver.idleFor(1000);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertEquals("0", MyApplication.prefs(splash).getString("server_status", ""));
    }

    @Test
    public void withTheServerDownCachedSettingsStillStartTheAppOfflineOnMain() {
        // This first start against the live server fills the cached settings that the offline
        // start relies on.
        assertTrue(AppDriver.startApp() instanceof LoginActivity);
        MySharedPreferences prefs = MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs");
        prefs.putString("token", "saved-token");
        prefs.commit();
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launchSplash();
        Intent next = AppDriver.nextIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("Position", -1));
    }

    @Test
    public void withTheServerDownAndNothingCachedTheRetryDialogTriesAgain() throws Exception {
        // The port is kept so the new server listens where the app already expects it.
        int port = server.port();
        server.stop();
        SplashScreenActivity splash = launchSplash();
        AppDriver.idleUntil(() -> AppDriver.texts(splash).contains(splash.getString(R.string.app_internet_server)));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // The server must be up before the positive button is clicked, so the retry reaches it.
        server = StubServer.start(port);
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.next() instanceof LoginActivity);
    }
}
