/*
 * Checks the menu's reserving, borrowing and returned lists and the history screen against a local
 * test server. Each test logs a member in, reaches a list through fromMenu or tapInMenu, finds a
 * tab's page with tab and reads its texts in screen order. Between pull-to-refresh cycles, api and
 * apiAs change the server's state so the test can see the list follow. api and reservedCopies use
 * the token the app saved, so they act as the logged-in member, while apiAs logs in separately as
 * another member. call asserts that every reply has status success, so a refused setup call fails
 * the test at that line.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivan.vajirvudh.activity.BorrowingListActivity;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.HistoryActivity;
import com.telrivan.vajirvudh.activity.ReservingListActivity;
import com.telrivan.vajirvudh.activity.ReturnedListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The reserving, borrowing and returned lists of the menu, and the history screen. */
@RunWith(RobolectricTestRunner.class)
public class LoansJobsTest {

    /**
     * Replaced for each test in setUp and stopped in tearDown.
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

    /**
     * Two e-book reservations are made on the server before the list opens: one queued and one
     * ready to borrow. The test cancels the queued one only after confirming, then borrows the
     * ready one, which empties the tab.
     */
    @Test
    public void reservingListCancelsAndConfirmsEbookReservations() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        api("reserve_product?type=book&copy_aid=3001");   // on malee's shelf: queued
        api("reserve_product?type=book&copy_aid=3002");   // a free licence: ready to borrow
        Activity list = fromMenu(main, R.string.txt_reserving_list);
        assertTrue(list instanceof ReservingListActivity);
        Fragment ebooks = tab(list, "eBook");
        AppDriver.idleUntil(() -> texts(ebooks).contains("River Stories"));
        // Each reservation shows title, status line and buttons: the queued one has only Cancel,
        // the ready one Borrow and Cancel.
        assertEquals(List.of("Digital Libraries Today", "Your queue number is 1", "Cancel",
                "River Stories", "Available now, please confirm to borrow.", "Borrow", "Cancel"), texts(ebooks));

        // Cancel tapped by mistake: the question is answered with "Cancel" and nothing changes. A
        // reload asked for after the answer, so after any cancel it sent, still shows the reservation.
        List<String> before = texts(ebooks);
        // The first Cancel on the page is tapped; the checks that follow show it belongs to
        // Digital Libraries Today.
        AppDriver.withText(ebooks.getView(), "Cancel").performClick();
        MaterialDialog question = (MaterialDialog) AppDriver.dialog();
        assertTrue(AppDriver.texts(list).contains("Do you want to cancel this reservation?"));
        question.getActionButton(DialogAction.NEGATIVE).performClick();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ebooks.getView();
        AppDriver.pullToRefresh(swipe);
        AppDriver.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(before, texts(ebooks));
        assertTrue(reservedCopies().contains("3001"));
        AppDriver.withText(ebooks.getView(), "Cancel").performClick();
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmed cancel, the row leaves the list and copy 3001 leaves the server's
        // reservations.
        AppDriver.idleUntil(() -> !texts(ebooks).contains("Digital Libraries Today"));
        assertFalse(reservedCopies().contains("3001"));
        AppDriver.idleUntil(() -> texts(ebooks).contains("River Stories"));

        AppDriver.withText(ebooks.getView(), "Borrow").performClick();
        // Borrowing from a reservation adds the copy to the shelf and removes the reservation, so
        // the tab ends up empty.
        AppDriver.idleUntil(() -> AppDriver.texts(list).contains("Added to your shelf from your reservation."));
        AppDriver.idleUntil(() -> texts(ebooks).isEmpty());
        assertFalse(reservedCopies().contains("3002"));
        // api returns the parsed reply, so it is turned back into text for the contains check.
        assertTrue(api("get_mybookshelf").toString().contains("\"copy_aid\":\"3002\""));
    }

    /**
     * The same queued cancel flow with the app in Thai, where the button is found by its Thai
     * label instead of Cancel.
     */
    @Test
    public void inThaiTheQueuedReservationsCancelButtonStillCancels() throws Exception {
        AppDriver.chooseLanguage("th");
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        api("reserve_product?type=book&copy_aid=3001");
        Fragment ebooks = tab(fromMenu(main, R.string.txt_reserving_list), "eBook");
        AppDriver.idleUntil(() -> texts(ebooks).contains("Digital Libraries Today"));
        AppDriver.withText(ebooks.getView(), "ยกเลิก").performClick();
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idleUntil(() -> !texts(ebooks).contains("Digital Libraries Today"));
        assertFalse(reservedCopies().contains("3001"));
    }

    @Test
    public void printedReservationsCancelThroughTheProductEndpoint() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity list = fromMenu(main, R.string.txt_reserving_list);
        // Tab position 2 is the Book page and position 3 the Magazine page, as the tab lookups
        // below confirm.
        select(list, 2);
        Fragment books = tab(list, "Book");
        AppDriver.idleUntil(() -> texts(books).contains("Learning Java Step by Step"));
        // A printed reservation waits for the librarian and offers a single Cancel reserve button.
        assertEquals(List.of("Learning Java Step by Step", "Waiting for the librarian's confirmation.", "Cancel reserve"),
                texts(books));
        AppDriver.withText(books.getView(), "Cancel reserve").performClick();
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idleUntil(() -> texts(books).isEmpty());
        assertFalse(reservedCopies().contains("1004"));

        // A reservation cancelled on another device: the server's message is shown.
        apiAs("malee@example.com", "Reader456", "transaction/make_transaction?type=magazine&barcode=M0002001&confirm_action=1&confirm_code=1");
        api("product/reserve_product?type=magazine&copy_aid=2001");
        select(list, 3);
        Fragment magazines = tab(list, "Magazine");
        AppDriver.pullToRefresh(magazines.getView());
        AppDriver.idleUntil(() -> texts(magazines).contains("Your queue number is 1"));
        // Cancelling on the server first means the app's cancel finds no reservation, and the
        // server's reply text is what gets shown.
        api("product/cancel_my_reserve?type=magazine&copy_aid=2001");
        AppDriver.withText(magazines.getView(), "Cancel").performClick();
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(list).contains("You have no reservation for this item."));
    }

    @Test
    public void borrowingListShowsLoansNotReturnedAndOpensTheDetail() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity list = fromMenu(main, R.string.txt_borrowing_list);
        assertTrue(list instanceof BorrowingListActivity);
        Fragment emagazines = tab(list, "eMagazine");
        AppDriver.idleUntil(() -> texts(emagazines).contains("Tech Life June 2024"));
        // Each row gives two texts, title then details, so index 1 is the first row's detail line.
        assertTrue(texts(emagazines).get(1).endsWith("Status :on shelf"));
        // Her only e-magazine leaves her shelf: a refresh empties the tab.
        api("remove_book_from_mybookshelf?copy_id=4001");
        AppDriver.pullToRefresh(emagazines.getView());
        AppDriver.idleUntil(() -> texts(emagazines).isEmpty());
        select(list, 2);
        Fragment books = tab(list, "Book");
        AppDriver.idleUntil(() -> texts(books).contains("Stars Over Bangkok"));
        // Two texts make one row: only Stars Over Bangkok is still on loan.
        assertEquals(2, texts(books).size());   // the returned loan of The Quiet Garden is not here
        assertTrue(texts(books).get(1).endsWith("Due date: " + java.time.LocalDate.now()));

        // Lending The Quiet Garden again on the server makes it reappear in the borrowing list
        // after a refresh.
        api("transaction/make_transaction?type=book&barcode=B0001001&confirm_action=1&confirm_code=1");
        AppDriver.pullToRefresh(books.getView());
        AppDriver.idleUntil(() -> texts(books).contains("The Quiet Garden"));

        // The tap goes to the whole list row, which opens DetailActivity with parent_aid 102 and a
        // Detail extra holding the title.
        row(books.getView(), "Stars Over Bangkok").performClick();
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("parent_aid"));
        assertTrue(detail.getStringExtra("Detail").contains("Stars Over Bangkok"));
    }

    @Test
    public void returnedListShowsReturnedLoansAndOpensTheDetail() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity list = fromMenu(main, R.string.txt_returned_list);
        assertTrue(list instanceof ReturnedListActivity);
        Fragment ebooks = tab(list, "eBook");
        AppDriver.idleUntil(() -> texts(ebooks).contains("Open Access Guide"));
        assertEquals(2, texts(ebooks).size());   // Tech Life, still on the shelf, is not here
        select(list, 2);
        Fragment books = tab(list, "Book");
        AppDriver.idleUntil(() -> texts(books).contains("The Quiet Garden"));
        assertEquals(2, texts(books).size());   // Stars Over Bangkok is still on loan
        assertTrue(texts(books).get(1).contains("Returned: "));

        // Returning B0001003 on the server moves Stars Over Bangkok into the returned list on
        // refresh.
        api("transaction/return_transaction?type=book&barcode=B0001003&confirm_action=1&confirm_code=1");
        AppDriver.pullToRefresh(books.getView());
        AppDriver.idleUntil(() -> texts(books).contains("Stars Over Bangkok"));

        row(books.getView(), "The Quiet Garden").performClick();
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("parent_aid"));
    }

    /**
     * Leaves the returned list while a refresh and a detail tap are both still waiting on held
     * requests. The test passes if finishing and destroying the screen throw nothing.
     */
    @Test
    public void leavingAReturnedTabWithARefreshAndADetailPendingIsQuiet() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        tapInMenu(main, R.string.txt_returned_list);
        // The screen is built from the menu's intent through a controller, so the test can drive
        // its pause, stop and destroy itself.
        ActivityController<ReturnedListActivity> screen = Robolectric.buildActivity(ReturnedListActivity.class, AppDriver.nextIntent()).setup();
        Activity list = screen.get();
        Fragment ebooks = tab(list, "eBook");
        AppDriver.idleUntil(() -> texts(ebooks).contains("Open Access Guide"));
        // holdRequests keeps the server from answering until dropRequests; the refresh and the
        // detail tap both start while the server is held.
        ServerSocket slow = AppDriver.holdRequests(server);
        AppDriver.pullToRefresh(ebooks.getView());
        row(ebooks.getView(), "Open Access Guide").performClick();
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        screen.pause().stop().destroy();  // as Android does once it finishes
        // The held requests are released only after the activity is destroyed, so their replies
        // arrive at a screen that is gone.
        AppDriver.dropRequests(slow);
    }

    @Test
    public void historyListsEveryEcopyLendingAndOpensTheDetail() throws Exception {
        AppDriver.logIn("somchai@example.com", "Library123");
        // No menu row leads here: the screen opens by intent.
        Activity history = AppDriver.launch(HistoryActivity.class, new Intent(AppDriver.app(), HistoryActivity.class));
        View screen = history.findViewById(R.id.swipe_refresh);
        // Four texts make two rows: Tech Life first with its status line, then Open Access Guide
        // with its return date.
        AppDriver.idleUntil(() -> AppDriver.texts(screen).contains("Open Access Guide"));
        List<String> texts = AppDriver.texts(screen);
        assertEquals("Tech Life June 2024", texts.get(0));
        assertTrue(texts.get(1).endsWith("Status :on shelf"));
        assertEquals("Open Access Guide", texts.get(2));
        assertTrue(texts.get(3).contains("Returned: "));

        api("add_book_to_mybookshelf?copy_id=3003");
        AppDriver.pullToRefresh(screen);
        // Adding copy 3003 grows the list from four texts to six, one more row of two, and Open
        // Access Guide now comes first.
        AppDriver.idleUntil(() -> AppDriver.texts(screen).size() == 6);
        assertEquals("Open Access Guide", AppDriver.texts(screen).get(0));

        row(screen, "Tech Life June 2024").performClick();
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("401", detail.getStringExtra("parent_aid"));
    }

    // ---- the user's hands ----

    private static Activity fromMenu(Activity main, int row) {
        tapInMenu(main, row);
        return AppDriver.next();
    }

    /** Opens the menu and taps the row; the screen it starts is not yet launched. */
    private static void tapInMenu(Activity main, int row) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_menu, 0);
        Activity menu = AppDriver.next();
        // The menu row is found by its label text, read from the same string resource the menu
        // uses.
        row(menu.getWindow().getDecorView(), menu.getString(row)).performClick();
    }

    private static void select(Activity list, int position) {
        ((TabLayout) list.findViewById(R.id.tabanim_tabs)).getTabAt(position).select();
        AppDriver.idle();
    }

    /** The page of a list screen's tab ("eBook", "eMagazine", "Book", "Magazine"). */
    private static Fragment tab(Activity list, String check) {
        // Waits until the page for that check argument has a view, then looks it up again to
        // return it.
        AppDriver.idleUntil(() -> page(list, check) != null);
        return page(list, check);
    }

    private static Fragment page(Activity list, String check) {
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so only pages that have been shown are
            // returned.
            if (f.getView() != null && check.equals(f.getArguments().getString("check"))) {
                return f;
            }
        }
        return null;
    }

    /** The list row that shows this text. */
    private static View row(View root, String text) {
        View view = AppDriver.withText(root, text);
        // Climbs from the text view to the ancestor whose parent is the RecyclerView, the list
        // item that takes the click.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<String> texts(Fragment page) {
        return AppDriver.texts(page.getView());
    }

    // ---- the server, as the same member on another device ----

    private JsonObject api(String path) throws IOException {
        return call(MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").getString("token", ""), path);
    }

    private void apiAs(String user, String password, String path) throws IOException {
        // Logs in through the login call, takes result.token from the reply and runs the path with
        // that other member's token.
        call(get("login?device=android&username=" + user + "&password=" + password)
                .getAsJsonObject("result").get("token").getAsString(), path);
    }

    private JsonObject call(String token, String path) throws IOException {
        // device=android and the token are joined with ? or &, depending on whether the path
        // already has a query.
        JsonObject reply = get(path + (path.contains("?") ? "&" : "?") + "device=android&token=" + token);
        // A reply whose status is not success fails the test here, with the whole reply as the
        // message.
        assertEquals(reply.toString(), "success", reply.get("status").getAsString());
        return reply;
    }

    private JsonObject get(String path) throws IOException {
        try (InputStream in = new URL(server.url() + "api/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The member's reservations; an empty list comes back as "No data found." */
    private List<String> reservedCopies() throws IOException {
        String token = MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").getString("token", "");
        JsonObject reply = get("get_my_reserve_list?device=android&token=" + token);
        List<String> copies = new ArrayList<>();
        if (!reply.has("result")) {
            return copies;
        }
        // Each reservation's copy_aid is collected as a string, so checks compare against ids such
        // as "3001".
        for (JsonElement r : reply.getAsJsonArray("result")) {
            copies.add(r.getAsJsonObject().get("copy_aid").getAsString());
        }
        return copies;
    }
}
