package com.telrivan.vajirvudh;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The start (README): the server stand-in on the port the app's setting names, then the app from
 * its launcher up to the first screen a user acts on; prints that screen's texts and saves it as
 * target/start-screen.png. Run it with the README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8088);
        try {
            AppDriver.startProcess();
            Activity screen = AppDriver.startApp();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppDriver.texts(screen)) {
                System.out.println("  " + text);
            }
            File png = new File("target/start-screen.png");
            AppDriver.savePng(screen, png);
            System.out.println("Saved " + png.getPath());
        } finally {
            server.stop();
        }
    }
}
