package com.telrivan.vajirvudh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.activity.SplashScreenActivity;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.rest.ApiClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric the way Android would: the server stand-in on this machine, the
 * permissions a user granted, each started activity launched in turn, the main thread run while
 * requests finish on their own threads.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts a fresh server stand-in on a free port and points the app's setting at it. The user
     * chose English before, so the tests read the English texts.
     */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        startProcess();
        chooseLanguage("en");
        MyApplication.SCRIPT_URL = server.url();
        return server;
    }

    /**
     * Stops the server and holds its port with one that takes requests and answers none, as a slow
     * server does; closing it drops them, and they fail. As on a device, an exception that reaches
     * the main thread then ends the app (the test).
     */
    public static ServerSocket holdRequests(StubServer server) throws IOException {
        int port = server.port();
        server.stop();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
        return new ServerSocket(port, 50, InetAddress.getByName("localhost"));
    }

    /** Drops the held requests and runs the main thread for two seconds while their failures come back. */
    public static void dropRequests(ServerSocket held) throws IOException {
        held.close();
        long end = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Stores the language the user chose before this start; null for none, as a new user (Thai). */
    public static void chooseLanguage(String language) {
        app().getSharedPreferences("my_user_prefs", Context.MODE_PRIVATE).edit().putString("language", language).commit();
    }

    /** Starts a server stand-in whose seed (stubs/server/data/seed.json) has the change. */
    public static StubServer startServerWith(Consumer<JsonObject> change) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        File file = File.createTempFile("seed", ".json", new File("target"));
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", file.getPath());
        try {
            return startServer();
        } finally {
            System.clearProperty("stub.data");
        }
    }

    /**
     * What Android does as the app's process starts and the user has done before: no dialog of an
     * earlier test is held as shown (the shared message and progress dialogs), the content
     * providers of the manifest are created (the sign-in and push packages start themselves in
     * theirs), the package carries a signing certificate as every installed app does, and the
     * storage and camera permissions are granted.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static void startProcess() {
        Thread.currentThread().setUncaughtExceptionHandler(null);
        ApiClient.retrofit = null;
        ProgressDialogBase.mDialog = null;
        ProgressDialogBase.hideProgressDialog();
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x03, 0x02, 0x01, 0x01})};
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(cls).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app from its launcher: the splash reads the settings from the server, then the
     * first screen it hands on to is launched and returned (Login, or Main with a saved token).
     */
    public static Activity startApp() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(SplashScreenActivity.class, launcher);
        idleFor(2000);
        return next();
    }

    /** From the app's start, logs in on the log-in screen as a user would; returns Main. */
    public static Activity logIn(String userName, String password) {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return next();
    }

    /** Starts an activity as Android would for this intent, through its whole start-up. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the next activity the app starts, then launches it. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return launch(cls, started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the next activity the app starts, without launching it. */
    public static Intent nextIntent() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread (delayed posts run). */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main thread until the condition holds (requests answer on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(Duration.ofMillis(10).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the main thread until the screen shows the text. */
    public static void waitForText(Activity activity, String text) {
        idleUntil(() -> texts(activity).contains(text));
    }

    /** The texts a user sees on the screen: the shown views' texts and hints, then a dialog's. */
    public static List<String> texts(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView());
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts a user sees in this part of the screen. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first view in this part of the screen that is shown and matches. */
    public static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view in this part of the screen that shows the text. */
    public static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (view instanceof EditText && textView.getHint() != null) {
                texts.add(textView.getHint().toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A finger pulls a SwipeRefreshLayout down from the top of its list and lets go. The spinner's
     * view animation runs in Robolectric, but the view's own end-of-animation callback, which a
     * drawn frame makes on a device and which starts the refresh, does not: it is made here.
     */
    public static void pullToRefresh(View swipeRefresh) {
        long t = SystemClock.uptimeMillis();
        float x = swipeRefresh.getWidth() / 2f;
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        List<View> animated = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) swipeRefresh).getChildCount(); i++) {
            if (((ViewGroup) swipeRefresh).getChildAt(i).getAnimation() != null) {
                animated.add(((ViewGroup) swipeRefresh).getChildAt(i));
            }
        }
        idleFor(1000);
        try {
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            for (View view : animated) {
                onAnimationEnd.invoke(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * FileDownloader's download service as Android runs it, in a process of its own: binding to it
     * reaches the service's binder, and its messages still reach the app's side, where in one JVM
     * the service would otherwise take over the app's message receiver. As in a new process, the
     * app side's message station holds nothing an earlier test left for a main thread now reset.
     */
    public static void bindFileDownloadService() {
        try {
            for (String name : new String[]{"waitingQueue", "disposingList"}) {
                java.lang.reflect.Field field = com.liulishuo.filedownloader.FileDownloadMessageStation.class.getDeclaredField(name);
                field.setAccessible(true);
                ((java.util.Collection<?>) field.get(com.liulishuo.filedownloader.FileDownloadMessageStation.getImpl())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Class<com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService> cls =
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(app(), cls);
        android.os.IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new android.content.ComponentName(app(), cls), binder);
        com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().setReceiver(new com.liulishuo.filedownloader.MessageSnapshotGate());
    }

    /**
     * A new process starts without FileProvider's cached roots; within one test run they would
     * still name an earlier test's directories.
     */
    public static void clearFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
