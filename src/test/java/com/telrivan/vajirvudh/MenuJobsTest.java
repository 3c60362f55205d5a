/*
 * Drives the app end to end under Robolectric against a local StubServer, covering the menu
 * screen, help, the suggestion mail, deep links, push notifications and the update prompt. Each
 * test gets a new server in setUp, which tearDown stops. Helpers follow the user's path:
 * skipToMain passes login as a guest, openMenu fires the toolbar's menu action and returns the
 * started MenuActivity, rows and tap read and click menu rows by label, and press clicks a button
 * on the current MaterialDialog. Tests take each started screen from AppDriver.next, or its raw
 * intent from AppDriver.nextIntent, and launch it themselves where they need it.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.telrivan.vajirvudh.ServicePush.NotifyService;
import com.telrivan.vajirvudh.activity.BorrowingListActivity;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.HelpActivity;
import com.telrivan.vajirvudh.activity.LoginActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.ReservingListActivity;
import com.telrivan.vajirvudh.activity.ReturnedListActivity;
import com.telrivan.vajirvudh.activity.SchemeActivity;
import com.telrivan.vajirvudh.activity.SplashScreenActivity;
import com.telrivan.vajirvudh.activity.SuggestionActivity;
import com.telrivan.vajirvudh.push.NotificationActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The menu, help, the suggestion e-mail, links into the app, push and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Assigned fresh for each test; some tests stop it early to simulate a missing server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Runs before every test, ahead of any activity start.
        AppDriver.clearFileProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps Skip on the login screen, so the main screen comes up with no user logged in, and
     * returns that screen.
     */
    private static Activity skipToMain() {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.btnSkip).performClick();
        return AppDriver.next();
    }

    /**
     * Fires the toolbar's menu item as a tap would; the cast throws if the next started screen is
     * not the menu.
     */
    private static MenuActivity openMenu(Activity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_menu, 0);
        return (MenuActivity) AppDriver.next();
    }

    /** The menu's rows as the user reads them: label, then the badge where one shows. */
    private static List<String> rows(MenuActivity menu) {
        // Only rows the RecyclerView has laid out as children are read, so a row scrolled out of
        // view would not appear.
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView badge = row.findViewById(R.id.txtnumber);
            // Example: title "Borrowing list" with a visible badge "1" gives "Borrowing list 1";
            // with the badge hidden the row reads just the title.
            rows.add(((TextView) row.findViewById(R.id.txttitle)).getText()
                    + (badge.getVisibility() == View.VISIBLE ? " " + badge.getText() : ""));
        }
        return rows;
    }

    /**
     * Matches the title text exactly and ignores the badge, so "Borrowing list" finds the row that
     * reads "Borrowing list 1".
     */
    private static void tap(MenuActivity menu, String label) {
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txttitle)).getText().toString().equals(label)) {
                list.getChildAt(i).performClick();
                // Idles so the click's work has run before the caller checks what started.
                AppDriver.idle();
                return;
            }
        }
        // Failing loudly here keeps a renamed or missing row from passing silently.
        throw new AssertionError("no menu row " + label);
    }

    /**
     * Casts whatever dialog is current, so it must be a MaterialDialog.
     */
    private static void press(DialogAction action) {
        ((MaterialDialog) AppDriver.dialog()).getActionButton(action).performClick();
        AppDriver.idle();
    }

    /**
     * Builds real encoded PNG bytes, so the screen that decodes a picked photo gets a valid image.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // ---- menu ----

    @Test
    public void aGuestsMenuOffersLoginWebsiteAndHelp() {
        MenuActivity menu = openMenu(skipToMain());
        assertEquals(Arrays.asList("Login", "Website", "Help"), rows(menu));

        tap(menu, "Website");
        // The Website row asks for confirmation first; the positive button accepts.
        press(DialogAction.POSITIVE);
        Intent web = AppDriver.nextIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(server.url(), web.getDataString());
        // The Custom Tabs session extra shows the site opens in a custom tab rather than a plain
        // browser view.
        assertTrue(web.hasExtra("android.support.customtabs.extra.SESSION"));

        tap(menu, "Login");
        assertTrue(AppDriver.next() instanceof LoginActivity);
        // Opening login also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aMembersMenuShowsTheBadgesAndOpensTheLists() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The home tab hands on the counts once its requests have answered (a loan is due today).
        Intent[] opened = new Intent[1];
        // Retaps the menu until the started intent carries numberBorrow "1"; a tap made before the
        // home tab's requests answer would hand on no count, and each getNextStartedActivity
        // consumes the intent, so each retry taps again.
        AppDriver.idleUntil(() -> {
            toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
            opened[0] = shadowOf(AppDriver.app()).getNextStartedActivity();
            return "1".equals(opened[0].getStringExtra("numberBorrow"));
        });
        // The menu is launched with the very intent that carried the count, so it shows the badge.
        MenuActivity menu = AppDriver.launch(MenuActivity.class, opened[0]);
        assertTrue(AppDriver.texts(menu).contains("somchai@example.com"));
        // For a member the first row is the member's name, the badge shows only on the borrowing
        // row, and Login gives way to Log out.
        assertEquals(Arrays.asList("Somchai Jaidee", "Reserving list", "Borrowing list 1", "Returned list", "Log out"), rows(menu));

        tap(menu, "Borrowing list");
        assertTrue(AppDriver.next() instanceof BorrowingListActivity);
        // Each list leaves the menu, so it is reopened from the main screen before the next row is
        // tapped.
        menu = openMenu(main);
        tap(menu, "Reserving list");
        assertTrue(AppDriver.next() instanceof ReservingListActivity);
        menu = openMenu(main);
        tap(menu, "Returned list");
        assertTrue(AppDriver.next() instanceof ReturnedListActivity);
    }

    // ---- help ----

    @Test
    public void helpShowsTheCoversTurningAndCloses() {
        MenuActivity menu = openMenu(skipToMain());
        tap(menu, "Help");
        HelpActivity help = (HelpActivity) AppDriver.next();
        assertTrue(menu.isFinishing());
        // The pager has no id of its own, so the banner's children are scanned for it; the last
        // ViewPager child found is used.
        ViewPager pages = null;
        for (int i = 0; i < ((android.view.ViewGroup) help.findViewById(R.id.material_banner)).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) help.findViewById(R.id.material_banner)).getChildAt(i);
            if (child instanceof ViewPager) {
                pages = (ViewPager) child;
            }
        }
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        // Idling 4.1 seconds of looper time lets the banner turn on its own once, moving from page
        // 0 to page 1.
        AppDriver.idleFor(4100);
        assertEquals(1, pages.getCurrentItem());

        help.findViewById(R.id.txtClose).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpWithTheServerGoneTellsSoAndStaysOnTheMenu() {
        MenuActivity menu = openMenu(skipToMain());
        // With the server stopped before the tap, Help's request fails; the error string shows on
        // the menu, which stays open with nothing started.
        server.stop();
        tap(menu, "Help");
        AppDriver.idleUntil(() -> AppDriver.texts(menu).contains(menu.getString(R.string.app_internet_server)));
        assertFalse(menu.isFinishing());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    // ---- suggestion ----

    @Test
    public void aSuggestionIsMailedToTheContactWithThePickedPhoto() {
        // The app is started first so it is set up before the suggestion screen is launched
        // directly.
        AppDriver.startApp();
        SuggestionActivity suggestion = AppDriver.launch(SuggestionActivity.class, new Intent(AppDriver.app(), SuggestionActivity.class));
        // Waits for the screen's opening dialog to close before tapping anything.
        AppDriver.idleUntil(() -> AppDriver.dialog() == null);
        // The camera is handed a place to write through the app's provider, not a file:// path.
        suggestion.findViewById(R.id.dialog_camera).performClick();
        // The camera button starts a chooser for a result; the camera intent sits inside it as
        // EXTRA_INTENT.
        Intent camera = shadowOf(suggestion).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the part up to the last '/' is compared; the file name after it is not checked.
        assertEquals("content://" + suggestion.getPackageName() + ".provider/external/DCIM/Camera/",
                output.toString().substring(0, output.toString().lastIndexOf('/') + 1));

        suggestion.findViewById(R.id.dialog_cover).performClick();
        Intent gallery = shadowOf(suggestion).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] photo = png(40, 30);
        // Registers the PNG bytes for the picked URI so the screen can open the photo through the
        // content resolver.
        shadowOf(AppDriver.app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
        // Delivers the gallery result as if the user had picked the image.
        shadowOf(suggestion).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(((ImageView) suggestion.findViewById(R.id.imageView)).getDrawable());

        ((EditText) suggestion.findViewById(R.id.editTextTitle)).setText("Rain Songs");
        ((EditText) suggestion.findViewById(R.id.editTextAuthor)).setText("Dao Saeng");
        // Drains earlier started activities so the nextIntent after the send button reads the mail
        // chooser.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // the camera and the gallery were started before
        }
        suggestion.findViewById(R.id.btnSuggestion).performClick();
        // The mail is wrapped in a chooser, so the send intent is read from EXTRA_INTENT.
        Intent mail = AppDriver.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(suggestion.isFinishing());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The last of the server's contacts is the one written to.
        assertEquals("eresources@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("E-resources team", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Book Title : Rain Songs\nAuthor : Dao Saeng"));
        // Another app reads the attachment through the app's provider, not from a file:// path.
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attached.getScheme());
        // The attachment's last path segment names a file in the app's external Pictures folder; a
        // non-empty file shows the photo was written out.
        File file = new File(suggestion.getExternalFilesDir(Environment.DIRECTORY_PICTURES), attached.getLastPathSegment());
        assertTrue(file.length() > 0);
    }

    // ---- links ----

    private static Intent openLink(String link) {
        // Resolving a BROWSABLE view intent checks the manifest sends the link to SchemeActivity;
        // the helper then launches it and returns the intent it starts.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeActivity.class.getName(), AppDriver.app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        AppDriver.launch(SchemeActivity.class, view);
        return AppDriver.nextIntent();
    }

    @Test
    public void aLinkOpensTheNewsTheItemOrMain() {
        AppDriver.logIn("somchai@example.com", "Library123");
        // A news link gives a NewsDetailActivity intent, launched here, which then loads the
        // item's title.
        Intent news = openLink("vajirvudh://open?type=news&news_aid=2");
        Activity detail = AppDriver.launch(NewsDetailActivity.class, news);
        AppDriver.idleUntil(() -> AppDriver.texts(detail).contains("Book fair on the ground floor"));

        Intent item = openLink("vajirvudh://open?type=book&id=102");
        assertEquals(DetailActivity.class.getName(), item.getComponent().getClassName());
        // For an item link the server's detail reply travels as a JSON string under "Detail"; its
        // result.parent_aid must equal the link's id, 102.
        JsonObject reply = JsonParser.parseString(item.getStringExtra("Detail")).getAsJsonObject();
        assertEquals("102", reply.getAsJsonObject("result").get("parent_aid").getAsString());

        // A link with no type opens the main screen.
        Intent main = openLink("vajirvudh://open");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // An unknown id: the message shows on the link's own screen, which closes on OK.
        SchemeActivity unknown = AppDriver.launch(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("vajirvudh://open?type=book&id=999")));
        AppDriver.idleUntil(() -> AppDriver.texts(unknown).contains("No data found."));
        assertEquals(unknown, ((MaterialDialog) AppDriver.dialog()).getBuilder().getContext());
        assertFalse(unknown.isFinishing());
        press(DialogAction.POSITIVE);
        assertTrue(unknown.isFinishing());
    }

    // ---- push ----

    private static Notification push(String title, String type, String id) {
        // Counts notifications before and after to prove this message posts exactly one.
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        android.os.Bundle data = new android.os.Bundle();
        data.putString("title", title);
        data.putString("message", "Tap to read");
        data.putString("type", type);
        data.putString("id", id);
        // Calls the messaging service's handler directly on a created service, with a
        // RemoteMessage built from the data bundle.
        Robolectric.buildService(NotifyService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals(before + 1, shadowOf(manager).size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Picks the notification by title, since earlier pushes in the same test are still
            // posted.
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    private static Activity tapNotification(Notification notification) {
        // Launches NotificationActivity with the intent saved in the notification's PendingIntent,
        // as tapping it would.
        return AppDriver.launch(NotificationActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
    }

    @Test
    public void aPushIsShownAndOpensTheNews() {
        // A first start: the token arrives while the splash shows, which then subscribes to the topic.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The token arrives while the splash is up; idling lets the splash react before it is torn
        // down.
        Robolectric.buildService(NotifyService.class).create().get().onNewToken("token-1");
        AppDriver.idle();
        splash.pause().stop().destroy();
        // The token must end up in the "ah_firebase" preferences under "regId".
        assertEquals("token-1", AppDriver.app().getSharedPreferences("ah_firebase", 0).getString("regId", null));

        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        boolean started = false;
        // Drains every started service; logging in must have started NotifyService at least once.
        for (Intent service; (service = shadowOf(AppDriver.app()).getNextStartedService()) != null; ) {
            started |= service.getComponent().getClassName().equals(NotifyService.class.getName());
        }
        assertTrue(started);

        Notification notification = push("Book fair", "news", "2");
        assertEquals("Book fair", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to read", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification screen passes on to the news screen and finishes.
        Activity trampoline = tapNotification(notification);
        Activity news = AppDriver.next();
        assertTrue(news instanceof NewsDetailActivity);
        assertTrue(trampoline.isFinishing());
        AppDriver.idleUntil(() -> AppDriver.texts(news).contains("Book fair on the ground floor"));
    }

    @Test
    public void aPushOpensAnItemOrMainInANewTaskAndAMissingItemOffersARetry() {
        AppDriver.logIn("somchai@example.com", "Library123");
        tapNotification(push("New e-book", "book", "301"));
        Intent item = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), item.getComponent().getClassName());
        // The push's id reaches the detail screen as parent_aid, and the intent carries NEW_TASK.
        assertEquals("301", item.getStringExtra("parent_aid"));
        assertTrue((item.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A push with no type and no id opens the main screen at Position 1.
        tapNotification(push("Hello", null, null));
        Intent main = AppDriver.nextIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("Position", -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Item 999 is missing, so the notification screen shows the message instead of passing on.
        Activity trampoline = tapNotification(push("Gone", "book", "999"));
        AppDriver.idleUntil(() -> AppDriver.texts(trampoline).contains("No data found."));
        // The dialog belongs to the notification screen, which stays to show it.
        Context owner = AppDriver.dialog().getContext();
        // Unwraps ContextWrapper layers until an Activity is reached, since the dialog's context
        // may be a wrapper around the screen.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertEquals(trampoline, owner);
        assertFalse(trampoline.isFinishing());
    }

    @Test
    public void aPushForAMissingNewsItemSaysSo() {
        AppDriver.logIn("somchai@example.com", "Library123");
        Activity trampoline = tapNotification(push("Gone", "news", "999"));
        AppDriver.idleUntil(() -> AppDriver.texts(trampoline).contains("No data found."));
    }

    // ---- update prompt ----

    /** The update prompt, if one shows (the screen's own progress dialog may show above it). */
    private static MaterialDialog updatePrompt() {
        // Scans every dialog Robolectric saw shown and keeps only a showing MaterialDialog with
        // the update title; returns null when there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog
                    && "New version available".equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionPromptsAnUpdateOnTheLoginScreen() {
        // A server version of "1.1" prompts as soon as the app starts, on the login screen.
        server.setAndroidVersion("1.1");
        AppDriver.startApp();
        updatePrompt().getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = AppDriver.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Accepting opens the server's update page, the server URL plus "update".
        assertEquals(server.url() + "update", store.getDataString());
    }

    @Test
    public void onlyAVersionAboveTheAppsPromptsAndDecliningClosesMain() {
        // Logging in first makes the later starts land on the main screen.
        AppDriver.logIn("somchai@example.com", "Library123");
        // "0.9" gets no prompt while "1.0.1" does, so the app's own version lies between them.
        server.setAndroidVersion("0.9");
        Activity main = AppDriver.startApp();
        assertTrue(main instanceof MainActivity);
        assertNull(updatePrompt());

        server.setAndroidVersion("1.0.1");
        main = AppDriver.startApp();
        // Declining the update finishes the main screen.
        updatePrompt().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(main.isFinishing());
    }
}
