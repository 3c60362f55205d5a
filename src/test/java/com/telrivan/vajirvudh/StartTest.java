package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrivan.vajirvudh.activity.LoginActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.fragment.ElibraryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A1's start: the splash reads the settings, then Login without a saved token, Main with one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").putString("token", "saved-token");
        Activity screen = AppDriver.startApp();
        assertTrue(screen instanceof MainActivity);
        assertEquals(0, screen.getIntent().getIntExtra("Position", -1));
        assertTrue(screen.findViewById(R.id.tab_home).isSelected());
        assertTrue(((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.contentContainer)
                instanceof ElibraryFragment);
    }
}
