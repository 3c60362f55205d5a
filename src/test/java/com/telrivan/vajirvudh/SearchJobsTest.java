/*
 * Robolectric tests drive the app's search screens against a StubServer that is started before
 * each test and stopped after it. They cover quick search, advanced search, lists built from a
 * scanned ISBN, and scanning a copy to borrow or return it. Each test logs in and opens a screen,
 * either directly or through the home toolbar. It then feeds input through the views (text,
 * spinners, radio buttons and scanner results built as zxing builds them). Before asserting on
 * rows, dialogs or the next started intent, it waits on the list adapter's item count or on text
 * shown on screen. The paging tests first swap the server for one seeded with 90 extra items
 * tagged "paging". That lets a first page of 40 rows be followed by a second load.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.telrivan.vajirvudh.activity.AdvanceSearchActivity;
import com.telrivan.vajirvudh.activity.BookRequestActivity;
import com.telrivan.vajirvudh.activity.BorrowingListActivity;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.QRCodeActivity;
import com.telrivan.vajirvudh.activity.ReturnedListActivity;
import com.telrivan.vajirvudh.activity.SearchActivity;
import com.telrivan.vajirvudh.activity.SearchListQRcodeActivity;
import com.telrivan.vajirvudh.activity.SearchScannerActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/** Quick search, advanced search, the ISBN scan search, scan to borrow and to return. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Reassigned by useSeedWithManyPagingItems during a test, so tearDown stops whichever server
     * is current at the end.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the default seed.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- quick search ----

    @Test
    public void quickSearchListsTheEbooksFoundAndARowOpensTheDetail() {
        // logIn waits for the home rows, so the home screen's progress dialog is answered before
        // this screen is used.
        logIn();
        Activity search = AppDriver.launch(SearchActivity.class, new Intent(AppDriver.app(), SearchActivity.class));

        // A one-letter keyword is refused by the screen with a dialog, which is dismissed so the
        // next search can run.
        quickSearch(search, "a");
        AppDriver.waitForText(search, "Keyword must contain at least 2 letters.");
        AppDriver.dialog().dismiss();

        quickSearch(search, "open shelf");
        // The keyword "open shelf" matches exactly two e-books in the default seed.
        waitForRows(search, 2);
        List<String> texts = AppDriver.texts(search);
        assertTrue(texts.contains("Digital Libraries Today"));
        assertTrue(texts.contains("Open Access Guide"));

        // The row is picked by title because this test does not assert the order of the rows.
        clickRow(search, "Open Access Guide");
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the product id as parent_aid and the row's data as a string that
        // contains the title.
        assertEquals("303", detail.getStringExtra("parent_aid"));
        assertTrue(detail.getStringExtra("Detail").contains("Open Access Guide"));
    }

    @Test
    public void quickSearchLoadsTheNextPageAtTheEndOfTheList() throws IOException {
        // The seed is swapped before logging in, so the whole test runs against the one paging
        // server.
        useSeedWithManyPagingItems();
        logIn();
        Activity search = AppDriver.launch(SearchActivity.class, new Intent(AppDriver.app(), SearchActivity.class));
        quickSearch(search, "paging");
        // The first page holds 40 of the 45 paging e-books.
        waitForRows(search, 40);

        // The second page adds the remaining 5, giving 40 + 5 = 45 rows.
        scrollToEndAndWaitForPage(search, 45);
        assertTrue(AppDriver.texts(search).contains("Paging e-book 45"));
    }

    @Test
    public void quickSearchLoadsTheNextPageWhenTheScreenComesBackDuringTheWait() throws IOException {
        useSeedWithManyPagingItems();
        logIn();
        // An ActivityController is used instead of AppDriver.launch so that the same screen can be
        // paused and resumed.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, new Intent(AppDriver.app(), SearchActivity.class)).setup();
        Activity search = screen.get();
        quickSearch(search, "paging");
        waitForRows(search, 40);
        // Scrolling to the last of the 40 rows starts the request for the next page.
        rows(search).scrollToPosition(39);
        AppDriver.idle();
        // The screen is paused and resumed while the next page is still awaited, and that page
        // must still arrive.
        screen.pause().resume();
        AppDriver.idleFor(5000);
        waitForRows(search, 45);
        // The page must arrive with no dialog left open.
        assertNull(AppDriver.dialog());
    }

    // ---- advanced search ----

    @Test
    public void advancedSearchByTypeFindsThoseItemsAndARowOpensTheDetail() {
        // The home toolbar's search action opens the advanced search screen, not the quick one.
        Activity search = openFromHome(R.id.action_search);
        assertTrue(search instanceof AdvanceSearchActivity);
        // This opens the advanced panel that holds the type, field and order spinners.
        search.findViewById(R.id.btn_ic_advance).performClick();
        Spinner type = search.findViewById(R.id.spItems_type);
        // Waits until the type spinner holds more than one entry, so that select can find the
        // "E-book" label.
        AppDriver.idleUntil(() -> type.getCount() > 1);
        select(type, "E-book");

        advancedSearch(search, "open");
        waitForRows(search, 2);
        List<String> texts = AppDriver.texts(search);
        // Digital Libraries Today is listed above Open Access Guide.
        assertTrue(texts.indexOf("Digital Libraries Today") < texts.indexOf("Open Access Guide"));

        // The first child is Digital Libraries Today, which is why parent_aid is 301 here and not
        // 303.
        rows(search).getChildAt(0).performClick();
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("parent_aid"));
    }

    @Test
    public void advancedSearchKeepsItsRulesForKeywordConditionFieldOrderResetAndClear() {
        Activity search = openFromHome(R.id.action_search);
        search.findViewById(R.id.btn_ic_advance).performClick();
        Spinner type = search.findViewById(R.id.spItems_type);
        Spinner field = search.findViewById(R.id.spItems_field);
        Spinner order = search.findViewById(R.id.spItems_orderby);
        AppDriver.idleUntil(() -> type.getCount() > 1);

        // The two-letter rule: a one-letter keyword asks for more and sends nothing.
        ((EditText) search.findViewById(R.id.edtKeyword)).setText("j");
        // The button is clicked directly here instead of through advancedSearch, so that the wait
        // can be a plain idle and the dialog text can be read at once.
        search.findViewById(R.id.btn_advance_search).performClick();
        AppDriver.idle();
        // The text is matched exactly as the advanced screen words it.
        assertTrue(AppDriver.texts(search).contains("Keyword must contains at least 2 letters."));
        AppDriver.dialog().dismiss();

        // And needs every word, Or any of them.
        advancedSearch(search, "garden java");
        // With the default And condition, no item holds both words, so the screen shows the
        // empty-result dialog and the adapter stays at 0.
        AppDriver.waitForText(search, "No data found.");
        assertEquals(0, rows(search).getAdapter().getItemCount());
        AppDriver.dialog().dismiss();
        // The panel is reopened to reach the radio buttons again.
        search.findViewById(R.id.btn_ic_advance).performClick();
        ((RadioButton) search.findViewById(R.id.radioOr)).setChecked(true);
        advancedSearch(search, "garden java");
        // With Or, each item holding either word is listed: two rows.
        waitForRows(search, 2);

        // Books, searched in the author only ("ch" is also in The Quiet Garden's text), newest first.
        search.findViewById(R.id.btn_ic_advance).performClick();
        ((RadioButton) search.findViewById(R.id.radioAnd)).setChecked(true);
        // Type, field and order stay selected for the two searches that follow.
        select(type, "Book");
        select(field, search.getString(R.string.txt_author));
        select(order, search.getString(R.string.txt_date_newer));
        // Searched in the author only among books, "ch" matches a single book.
        advancedSearch(search, "ch");
        waitForRows(search, 1);
        assertTrue(AppDriver.texts(search).contains("Learning Java Step by Step"));
        // "an" matches two authors, and the newest-first order puts The Quiet Garden above Stars
        // Over Bangkok.
        advancedSearch(search, "an");
        waitForRows(search, 2);
        List<String> texts = AppDriver.texts(search);
        assertTrue(texts.indexOf("The Quiet Garden") < texts.indexOf("Stars Over Bangkok"));

        // Reset returns the spinners to their defaults but, as the next checks show, leaves the
        // keyword to Clear.
        search.findViewById(R.id.btnReset).performClick();
        AppDriver.idle();
        assertEquals(0, type.getSelectedItemPosition());
        assertEquals(0, field.getSelectedItemPosition());
        // The default order is the fourth entry, position 3, not the first.
        assertEquals(3, order.getSelectedItemPosition());
        search.findViewById(R.id.btn_clear).performClick();
        // Clear only empties the keyword box.
        assertEquals("", ((EditText) search.findViewById(R.id.edtKeyword)).getText().toString());
    }

    @Test
    public void advancedSearchLoadsTheNextPageAtTheEndOfTheList() throws IOException {
        // The screen starts with 40 of the 90 paging items.
        Activity search = advancedSearchShowingTheFirstPagingPage();

        // Both kinds are tagged "paging", so 45 + 45 = 90 items match, and a second page of 40
        // brings the list to 80.
        scrollToEndAndWaitForPage(search, 80);
    }

    @Test
    public void advancedSearchPagesTheSearchMadeNotTheKeywordTypedSince() throws IOException {
        Activity search = advancedSearchShowingTheFirstPagingPage();
        ((EditText) search.findViewById(R.id.edtKeyword)).setText("garden");

        scrollToEndAndWaitForPage(search, 80);
    }

    @Test
    public void advancedSearchLoadsTheAwaitedPageWhenTheUserComesBack() throws IOException {
        Activity search = advancedSearchShowingTheFirstPagingPage();
        // Scrolling to the last of the 40 rows starts the next page's request.
        rows(search).scrollToPosition(39);
        AppDriver.idle();
        // The user leaves the app while the next page waits, and comes back.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(search);
        instrumentation.callActivityOnStop(search);
        instrumentation.callActivityOnRestart(search);
        instrumentation.callActivityOnStart(search);
        instrumentation.callActivityOnResume(search);
        AppDriver.idleFor(5000);
        waitForRows(search, 80);
        // The awaited page must arrive with no dialog left open.
        assertNull(AppDriver.dialog());
    }

    // ---- ISBN scan ----

    @Test
    public void scanningAnIsbnListsTheBookAndARowOpensTheDetail() {
        // The toolbar's qrcode action opens the ISBN scan screen.
        Activity qr = openFromHome(R.id.action_qrcode);
        assertTrue(qr instanceof QRCodeActivity);
        // scanIsbn answers the scanner request with this code and returns the list screen it
        // opens.
        Activity list = scanIsbn(qr, "9786160000011");
        assertTrue(list instanceof SearchListQRcodeActivity);
        waitForRows(list, 1);
        assertTrue(AppDriver.texts(list).contains("The Quiet Garden"));

        rows(list).getChildAt(0).performClick();
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // parent_aid 101 is the product id of The Quiet Garden's row.
        assertEquals("101", detail.getStringExtra("parent_aid"));
    }

    @Test
    public void theScannerStartsFromTheIsbnScreenAndFromAdvancedSearch() {
        Activity qr = openFromHome(R.id.action_qrcode);
        // The ISBN screen's barcode button starts SearchScannerActivity for a result.
        qr.findViewById(R.id.barcode_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(SearchScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The scanner is launched only to check that its camera view is shown; its result is not
        // used here.
        Activity scanner = AppDriver.launch(SearchScannerActivity.class, started.intent);
        assertTrue(scanner.findViewById(R.id.barcode_scanner).isShown());

        Activity search = openFromHome(R.id.action_search);
        // The advanced screen's QR button starts its scan with zxing's IntentIntegrator request
        // code.
        search.findViewById(R.id.btSearch_QRcode).performClick();
        started = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
        // Handing back a result built as the scanner builds it makes the search screen open the
        // ISBN result list.
        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, scanResult("9786160000028"));
        Activity list = AppDriver.next();
        // Waits for any row rather than an exact count.
        AppDriver.idleUntil(() -> rows(list).getAdapter().getItemCount() > 0);
        assertTrue(AppDriver.texts(list).contains("Stars Over Bangkok"));
    }

    @Test
    public void anIsbnNotFoundOffersTheBookRequestAndAnotherLengthShowsTheFormat() {
        Activity qr = openFromHome(R.id.action_qrcode);
        // A five-digit code is not an ISBN length, so the list screen shows the format dialog and
        // finishes when OK is tapped.
        Activity list = scanIsbn(qr, "12345");
        AppDriver.waitForText(list, "Incorrect ISBN Format");
        button(DialogAction.POSITIVE).performClick();
        assertTrue(list.isFinishing());

        // This ISBN has a valid length but is absent from the seed, so the screen shows "Record
        // not found" and offers a book request.
        Activity notFound = scanIsbn(qr, "9786160009999");
        AppDriver.waitForText(notFound, "Record not found");
        button(DialogAction.POSITIVE).performClick();
        Activity request = AppDriver.next();
        assertTrue(request instanceof BookRequestActivity);
        // Waits until no dialog shows before the form is filled.
        AppDriver.idleUntil(() -> AppDriver.dialog() == null);
        ((EditText) request.findViewById(R.id.editTextTitle)).setText("A Missing Book");
        request.findViewById(R.id.btnSuggestion).performClick();
        // The suggestion button starts an intent that wraps the mail under EXTRA_INTENT; the
        // mail's text must carry both the typed title and the scanned ISBN.
        Intent mail = AppDriver.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Book Title : A Missing Book"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ISBN : 9786160009999"));
    }

    @Test
    public void theIsbnListLoadsTheNextPageAtTheEndOfTheList() throws IOException {
        useSeedWithManyPagingItems();
        Activity qr = openFromHome(R.id.action_qrcode);
        // All 45 paging books share this ISBN, so the list pages them as 40 and then 45 rows.
        Activity list = scanIsbn(qr, "9786169900000");
        waitForRows(list, 40);

        scrollToEndAndWaitForPage(list, 45);
    }

    // ---- scan to borrow and to return ----

    @Test
    public void scanToBorrowThenScanToReturn() {
        Activity qr = openFromHome(R.id.action_qrcode);
        // The borrow fragment's scanner gets this copy barcode, and the QR screen asks for
        // confirmation naming the copy's title.
        scanInFragment(qr, R.id.scan_borrow_fragment, "B0001001");
        AppDriver.waitForText(qr, "Do you want to borrow The Quiet Garden ?");
        button(DialogAction.POSITIVE).performClick();
        // OK opens the borrowing list and finishes the QR screen.
        Activity borrowing = AppDriver.next();
        assertTrue(borrowing instanceof BorrowingListActivity);
        assertTrue(qr.isFinishing());
        waitForBookRow(borrowing, "The Quiet Garden");

        qr = openFromHome(R.id.action_qrcode);
        // The copy scanned in the return fragment must be one this user has on loan, so a
        // confirmation is asked.
        scanInFragment(qr, R.id.scan_return_fragment, "B0001003");
        AppDriver.waitForText(qr, "Do you want to return Stars Over Bangkok ?");
        button(DialogAction.POSITIVE).performClick();
        Activity returned = AppDriver.next();
        assertTrue(returned instanceof ReturnedListActivity);
        waitForBookRow(returned, "Stars Over Bangkok");
    }

    @Test
    public void scanToBorrowOrReturnShowsTheServersRefusal() {
        Activity qr = openFromHome(R.id.action_qrcode);
        // The server refuses the loan, and its message is shown on the QR screen; OK then finishes
        // that screen.
        scanInFragment(qr, R.id.scan_borrow_fragment, "B0001004");
        AppDriver.waitForText(qr, "This item is on loan to another member.");
        button(DialogAction.POSITIVE).performClick();
        assertTrue(qr.isFinishing());

        qr = openFromHome(R.id.action_qrcode);
        // Returning a copy that is not on loan to the user shows the server's refusal.
        scanInFragment(qr, R.id.scan_return_fragment, "B0001002");
        AppDriver.waitForText(qr, "You are not borrowing an item with this barcode.");

        qr = openFromHome(R.id.action_qrcode);
        scanInFragment(qr, R.id.scan_borrow_fragment, "B0001002");
        AppDriver.waitForText(qr, "Do you want to borrow The Quiet Garden ?");
        // NEGATIVE cancels, and the screen finishes without borrowing; the return attempt that
        // follows proves nothing was borrowed.
        button(DialogAction.NEGATIVE).performClick();
        assertTrue(qr.isFinishing());
        qr = openFromHome(R.id.action_qrcode);
        scanInFragment(qr, R.id.scan_return_fragment, "B0001002");
        AppDriver.waitForText(qr, "You are not borrowing an item with this barcode."); // cancelling did not borrow
    }

    // ---- helpers ----

    private Activity main;

    /** Logs in once per test and picks a toolbar action of the home tab (visible or in the overflow). */
    private Activity openFromHome(int action) {
        // JUnit makes a new instance for each test, so main starts null and the first call logs
        // in; later calls in the same test reuse that home screen.
        if (main == null) {
            main = logIn();
        }
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(action, 0);
        // performIdentifierAction runs the menu item whether it is shown or kept in the overflow,
        // and the activity it starts is taken with AppDriver.next.
        return AppDriver.next();
    }

    /**
     * Logs in and waits for the home tab's rows: its answer hides the shared progress dialog,
     * whichever screen showed it last.
     */
    private static Activity logIn() {
        Activity home = AppDriver.logIn("somchai@example.com", "Library123");
        // Waiting for at least one home row is what proves the home answer arrived and its dialog
        // was hidden.
        AppDriver.idleUntil(() -> rows(home).getAdapter().getItemCount() > 0);
        return home;
    }

    /**
     * Only attached children are searched, so the row must be on screen; an absent title fails
     * with an AssertionError.
     */
    private static void clickRow(Activity activity, String title) {
        RecyclerView list = rows(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((android.widget.TextView) list.getChildAt(i).findViewById(R.id.booknameText)).getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No row " + title);
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static void waitForRows(Activity activity, int count) {
        // The count must match exactly; a list that has already grown past it never satisfies the
        // wait.
        AppDriver.idleUntil(() -> rows(activity).getAdapter().getItemCount() == count);
    }

    private static android.view.View button(DialogAction which) {
        // The current dialog is cast, so it must be a MaterialDialog.
        return ((MaterialDialog) AppDriver.dialog()).getActionButton(which);
    }

    private static void quickSearch(Activity search, String keyword) {
        // The search bar's text field is its child at index 1; sending IME_ACTION_SEARCH to it
        // runs the search as the keyboard's search key would.
        EditText edit = (EditText) ((MaterialSearchBar) search.findViewById(R.id.searchBar)).getChildAt(1);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void advancedSearch(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.edtKeyword)).setText(keyword);
        search.findViewById(R.id.btn_advance_search).performClick();
    }

    /**
     * Entries are matched by their toString; a label that is not present fails with an
     * AssertionError.
     */
    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                // Idling after setSelection lets the selection listener run before the next step.
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("No " + label + " in the spinner");
    }

    /** What the scanner returns for a code, as zxing's CaptureManager builds it. */
    private static Intent scanResult(String code) {
        // The result has no raw bytes and no points, only the text and the EAN_13 format.
        return CaptureManager.resultIntent(new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null), null);
    }

    private static Activity scanIsbn(Activity qr, String code) {
        qr.findViewById(R.id.barcode_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(qr).getNextStartedActivityForResult();
        AppDriver.nextIntent(); // the scanner's start is taken: the scanner answers below
        // The answer goes to the QR screen with RESULT_OK, and the screen then opens the list for
        // the code.
        shadowOf(qr).receiveResult(started.intent, Activity.RESULT_OK, scanResult(code));
        return AppDriver.next();
    }

    private static void scanInFragment(Activity qr, int fragment, String code) {
        // Each fragment has its own button with the shared id scan_from_fragment, so the lookup
        // goes through the fragment's view first.
        qr.findViewById(fragment).findViewById(R.id.scan_from_fragment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(SearchScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        AppDriver.nextIntent(); // the scanner's start is taken: the scanner answers below
        // No activity is taken here, because the QR screen answers the scan with a dialog on
        // itself.
        shadowOf(qr).receiveResult(started.intent, Activity.RESULT_OK, scanResult(code));
    }

    /** Opens the list's Book tab and waits until it shows the title. */
    private static void waitForBookRow(Activity list, String title) {
        TabLayout tabs = list.findViewById(R.id.tabanim_tabs);
        tabs.getTabAt(2).select();
        // Waits on any text of the screen, not only the rows of the list.
        AppDriver.idleUntil(() -> AppDriver.texts(list).contains(title));
    }

    private static void scrollToEndAndWaitForPage(Activity activity, int rows) {
        RecyclerView list = rows(activity);
        // Scrolling to the current last row starts the next page's request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        AppDriver.idleFor(5000);
        // Waits for the exact total: 45 for e-books or for the shared-ISBN books, 80 for advanced
        // search.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        // Scrolling to the new last row lays it out, so its text can then be read, as the quick
        // search test reads "Paging e-book 45".
        list.scrollToPosition(rows - 1);
        AppDriver.idle();
    }

    /** Restarts the server on the seed with 45 more e-books and 45 more books (one ISBN), all tagged "paging". */
    /** An advanced search for "paging" over the many paging items, showing its first 40 rows. */
    private Activity advancedSearchShowingTheFirstPagingPage() throws IOException {
        useSeedWithManyPagingItems();
        Activity search = openFromHome(R.id.action_search);
        search.findViewById(R.id.btn_ic_advance).performClick();
        // Waits until the type spinner is filled, as the other advanced tests do, before
        // searching.
        AppDriver.idleUntil(() -> ((Spinner) search.findViewById(R.id.spItems_type)).getCount() > 1);
        advancedSearch(search, "paging");
        waitForRows(search, 40);
        return search;
    }

    private void useSeedWithManyPagingItems() throws IOException {
        // The default server is stopped before the paging one starts, and the field then points at
        // the new one for tearDown.
        server.stop();
        server = AppDriver.startServerWith(seed -> {
            JsonArray products = seed.getAsJsonArray("products");
            for (int i = 1; i <= 45; i++) {
                // For i = 5, this adds an e-book "Paging e-book 05" with aid 7795 and ISBN
                // 9786169900005, and a book "Paging book 05" with aid 7785; every book shares ISBN
                // 9786169900000.
                products.add(pagingItem("9" + i, "3", "31", String.format("Paging e-book %02d", i), "97861699" + String.format("%05d", i)));
                products.add(pagingItem("8" + i, "1", "11", String.format("Paging book %02d", i), "9786169900000"));
            }
        });
    }

    /**
     * Each item has aid "77" + aid, the same author, publisher, tag and dates, and an empty copies
     * array.
     */
    private static JsonObject pagingItem(String aid, String main, String category, String title, String isbn) {
        JsonObject p = new JsonObject();
        p.addProperty("aid", "77" + aid);
        p.addProperty("product_main_aid", main);
        p.addProperty("category_aid", category);
        p.addProperty("title", title);
        p.addProperty("author", "Paging Author");
        p.addProperty("publisher", "Paging Press");
        p.addProperty("isbn", isbn);
        p.addProperty("tags", "paging");
        p.addProperty("description", "");
        p.addProperty("created_date", "2024-01-01 00:00:00");
        p.addProperty("publish_date", "2024-01-01");
        p.addProperty("colour", "795548");
        p.add("copies", new JsonArray());
        return p;
    }
}
