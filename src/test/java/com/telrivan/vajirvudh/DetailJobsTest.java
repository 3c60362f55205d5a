/*
 * Drives the app under Robolectric against a local test server to check the item detail screen of
 * each kind of item. Each test logs a member in and opens an item from the home tab's new releases
 * with openDetail. It then finds rows with row or seen, taps them, and checks both the texts on
 * screen and what the server reports through api. row scrolls the detail list one position at a
 * time, and seen and previewRow search through it as well. setUp gives each test its own server,
 * download-service binding and cleared file-provider roots, and tearDown releases them.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.artifex.mupdflib.StorageUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.telrivan.vajirvudh.activity.CopyLnformationActivity;
import com.telrivan.vajirvudh.activity.LoginActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.activity.PreviewActivity;
import com.telrivan.vajirvudh.activity.WriteCommentActivity;
import com.telrivan.vajirvudh.adapter.AudioListAdapter;
import com.telrivan.vajirvudh.adapter.ImageAdapter;
import com.telrivan.vajirvudh.adapter.PreviewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.StubServer;

/** An item's detail screen, opened from the home tab's new releases. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Replaced in every setUp; its url() is the base of the api calls and of the expected share
     * and video links.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts before any activity, so the app's first requests reach this test's
        // server.
        server = AppDriver.startServer();
        AppDriver.bindFileDownloadService();
        AppDriver.clearFileProviderRoots();
    }

    @After
    public void tearDown() {
        // The process ends: its downloads stop, and the next test's app binds the service anew.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        server.stop();
    }

    /**
     * Opens one item of each kind and checks the rows only that kind shows. Printed copies show
     * barcodes and availability, e-copies a page count, preview and shelf button, video a
     * thumbnail, and the audio book its track names.
     */
    @Test
    public void eachKindShowsItsRows() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity quietGarden = openDetail(main, "The Quiet Garden");
        Set<String> book = seen(quietGarden);
        assertTrue(book.toString(), book.containsAll(Arrays.asList("The Quiet Garden", "Anan Wongsa", "River Press", "Novel",
                "B0001001", "B0001002", "Available")));
        // The review count comes by a request of its own once its row shows.
        TextView reviews = (TextView) row(quietGarden, v -> v.getId() == R.id.txt_rating);
        AppDriver.idleUntil(() -> reviews.getText().toString().equals("(1)"));
        // The printed book offers no shelf button, unlike the e-book checked next.
        assertFalse(book.contains("Add to shelf"));
        assertTrue(seen(openDetail(main, "Health Monthly May 2024")).contains("M0002001"));
        Activity ebook = openDetail(main, "River Stories");
        Set<String> ebookTexts = seen(ebook);
        assertTrue(ebookTexts.toString(), ebookTexts.containsAll(Arrays.asList("4 pages", "2", "Add to shelf")));
        assertNotNull(previewRow(ebook));
        // This e-magazine is already on the member's shelf, which is why its button reads Open
        // shelf rather than Add to shelf.
        assertTrue(seen(openDetail(main, "Tech Life June 2024")).contains("Open shelf"));
        Activity video = openDetail(main, "A Tour of the Library");
        Set<String> videoTexts = seen(video);
        // Both checks share one assertion: the video shows Open shelf and carries no Issued label.
        assertTrue(videoTexts.contains("Open shelf") && !videoTexts.contains("Issued"));
        assertNotNull(row(video, v -> v.getId() == R.id.imgThumb));
        Set<String> audio = seen(openDetail(main, "Tales for Bedtime"));
        assertTrue(audio.toString(), audio.containsAll(Arrays.asList("The Lost Kite", "The Brave Turtle", "Add to shelf")));
    }

    /**
     * Copy 3001 of this e-book can only be reserved, and both reserving and cancelling go through
     * a confirm question; the server's reserve list is checked after each step.
     */
    @Test
    public void reserveAndCancelAnEbookWithConfirmation() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity detail = openDetail(main, "Digital Libraries Today");
        Button button = (Button) row(detail, v -> v.getId() == R.id.btnDownload);
        assertEquals("Reserve", button.getText().toString());
        button.performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(detail).contains("Are you sure to reserve this e-book?"));
        // The first positive() accepts the reserve question; the button then switches to the
        // cancel-reserve label.
        positive();
        AppDriver.idleUntil(() -> button.getText().toString().equals(detail.getString(R.string.btn_cancel_reserve)));
        assertTrue(AppDriver.texts(detail).contains("Reserved this e-book.\nE-mail has been sent to your inbox."));
        assertTrue(api("get_my_reserve_list?type=book").contains("\"copy_aid\":\"3001\""));
        // This positive() closes the reserve notice, so the following click reaches the button and
        // not the open dialog; the next positive() then accepts the cancel question.
        positive();
        button.performClick();
        AppDriver.idle();
        positive();
        AppDriver.idleUntil(() -> button.getText().toString().equals("Reserve"));
        assertTrue(AppDriver.texts(detail).contains("The reservation for this e-book has been canceled."));
        // After cancelling, the member's reserve list answers not_found instead of naming copy
        // 3001.
        assertTrue(api("get_my_reserve_list?type=book").contains("not_found"));
    }

    /**
     * As the second member, this printed copy is on loan to another member and due today, so the
     * button offers Reserve. Reserving goes through without a question, while cancelling asks
     * first.
     */
    @Test
    public void reserveAndCancelAPrintedCopyOnLoanToAnother() throws Exception {
        Activity main = AppDriver.logIn("malee@example.com", "Reader456");
        Activity detail = openDetail(main, "Stars Over Bangkok");
        assertTrue(seen(detail).contains("On loan, due " + LocalDate.now()));
        Button button = (Button) row(detail, v -> v.getId() == R.id.btnAction);
        assertEquals("Reserve", button.getText().toString());
        // No confirm step here: the wait can start right after the click.
        button.performClick();
        AppDriver.idleUntil(() -> button.getText().toString().equals(detail.getString(R.string.btn_cancel_reserve)));
        assertTrue(AppDriver.texts(detail).contains("Reservation completed"));
        // Printed reservations are read back through the product/ path, e-book ones through the
        // plain get_my_reserve_list.
        assertTrue(api("product/get_my_reserve_list").contains("\"copy_aid\":\"1003\""));
        positive();
        button.performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(detail).contains("Do you want to cancel this reservation?"));
        positive();
        AppDriver.idleUntil(() -> button.getText().toString().equals("Reserve"));
        assertTrue(AppDriver.texts(detail).contains("The reservation was cancelled."));
        assertTrue(api("product/get_my_reserve_list").contains("not_found"));
    }

    /**
     * Adding an e-book turns its button into Open shelf, and a second click then sends an intent
     * to MainActivity rather than another request.
     */
    @Test
    public void addToShelfThenOpenTheShelf() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity ebook = openDetail(main, "River Stories");
        Button button = (Button) row(ebook, v -> v.getId() == R.id.btnDownload);
        button.performClick();
        AppDriver.idleUntil(() -> button.getText().toString().equals("Open shelf"));
        assertTrue(AppDriver.texts(ebook).contains("Added to your shelf."));
        assertTrue(api("get_mybookshelf").contains("\"copy_aid\":\"3002\""));
        // The result dialog is dismissed so the second click lands on the button.
        AppDriver.dialog().dismiss();
        button.performClick();
        Intent shelf = AppDriver.nextIntent();
        assertEquals(MainActivity.class.getName(), shelf.getComponent().getClassName());
        // The shelf is reached through MainActivity with the extras Position 3 and type_shelf
        // book.
        assertEquals(3, shelf.getIntExtra("Position", -1));
        assertEquals("book", shelf.getStringExtra("type_shelf"));

        // A video uses the same button but a different shelf call, get_mybookshelf_vdo, which
        // lists it by parent_aid 502 rather than by a copy id.
        Activity video = openDetail(main, "Reading Tips in Five Minutes");
        Button add = (Button) row(video, v -> v.getId() == R.id.btnDownload);
        add.performClick();
        AppDriver.idleUntil(() -> add.getText().toString().equals("Open shelf"));
        assertTrue(AppDriver.texts(video).contains("The video was added to your shelf."));
        assertTrue(api("get_mybookshelf_vdo").contains("\"parent_aid\":\"502\""));
    }

    /**
     * For two e-books the preview pages appear in the cache under covers/ plus a per-item name,
     * such as 301_E0003001. The preview row and PreviewActivity each then list those two pages,
     * and Close finishes the pages screen.
     */
    @Test
    public void previewPagesAreDecryptedIntoThumbnails() {
        Activity main = AppDriver.logIn("test@example.com", "Test1234");
        for (String[] item : new String[][]{{"Digital Libraries Today", "301_E0003001"}, {"River Stories", "302_E0003002"}}) {
            Activity detail = openDetail(main, item[0]);
            File covers = StorageUtils.getCacheSubDirectory(detail, "covers/" + item[1]);
            // File.list gives names in no fixed order, so they are sorted before being compared
            // with the two expected names.
            AppDriver.idleUntil(() -> Arrays.equals(new String[]{"page-1.png", "page-2.png"}, sorted(covers.list())));
            RecyclerView preview = previewRow(detail);
            assertEquals(2, preview.getAdapter().getItemCount());
            // Tapping the first thumbnail is enough to open the full preview; it shows both pages,
            // not only the one tapped.
            preview.getChildAt(0).performClick();
            Activity pages = AppDriver.next();
            assertTrue(pages instanceof PreviewActivity);
            assertEquals(2, ((RecyclerView) pages.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            pages.findViewById(R.id.txtClose).performClick();
            assertTrue(pages.isFinishing());
        }
    }

    /**
     * The More row opens CopyLnformationActivity with title and barcode, shelf location and queue.
     * For the copy this member reserved the queue reads 1, while The Quiet Garden shows a
     * different queue text.
     */
    @Test
    public void copyInformationShowsTitleLocationAndQueue() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        row(openDetail(main, "Learning Java Step by Step"), v -> v.getId() == R.id.txtMore).performClick();
        Activity reserved = AppDriver.next();
        assertTrue(reserved instanceof CopyLnformationActivity);
        assertTrue(AppDriver.texts(reserved).containsAll(Arrays.asList("Learning Java Step by Step (B0001004)", "Floor 3, shelf D2", "1")));
        row(openDetail(main, "The Quiet Garden"), v -> v.getId() == R.id.txtMore).performClick();
        assertTrue(AppDriver.texts(AppDriver.next()).containsAll(Arrays.asList("The Quiet Garden (B0001001)", "ไม่อยู่ในคิว")));
    }

    /**
     * Submitting without a rating brings up a prompt. After it is dismissed, a 4-star rating and a
     * text are entered and the second submit finishes the screen. The review then shows on the
     * server for item 101 and, under the member's name, on a freshly opened review screen.
     */
    @Test
    public void writeAReviewAndSeeItListed() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity detail = openDetail(main, "The Quiet Garden");
        row(detail, v -> v.getId() == R.id.imgComment).performClick();
        Activity write = AppDriver.next();
        assertTrue(write instanceof WriteCommentActivity);
        // The screen first loads the item's existing review, so submitting only starts once that
        // list is shown.
        AppDriver.idleUntil(() -> AppDriver.texts(write).contains("A warm story, I read it in two evenings."));
        write.findViewById(R.id.btnSummit).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(write).contains("Please give a rating from 1 to 5 stars."));
        AppDriver.dialog().dismiss();
        ((RatingBar) write.findViewById(R.id.ratingBar_vote)).setRating(4);
        ((EditText) write.findViewById(R.id.editext_comment)).setText("Lovely garden scenes.");
        write.findViewById(R.id.btnSummit).performClick();
        // Finishing the write screen is taken as the sign that the review was accepted.
        AppDriver.idleUntil(write::isFinishing);
        assertTrue(api("get_review_list?type=book&id=101").contains("\"review_description\":\"Lovely garden scenes.\""));
        // The same detail activity is reused; only the review screen is opened anew, so the list
        // it loads comes from the server after the submit.
        row(detail, v -> v.getId() == R.id.imgComment).performClick();
        Activity again = AppDriver.next();
        AppDriver.idleUntil(() -> AppDriver.texts(again).containsAll(Arrays.asList("Somchai Jaidee", "Lovely garden scenes.")));
    }

    /**
     * The loan is due today. Renew moves the due date to today plus seven days, both on screen and
     * in the transaction list, and a second Renew is refused.
     */
    @Test
    public void renewALoanOnce() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity detail = openDetail(main, "Stars Over Bangkok");
        assertTrue(seen(detail).contains("Borrowed by you, due " + LocalDate.now()));
        Button button = (Button) row(detail, v -> v.getId() == R.id.btnAction);
        assertEquals("Renew", button.getText().toString());
        button.performClick();
        String due = LocalDate.now().plusDays(7).toString();
        AppDriver.idleUntil(() -> AppDriver.texts(detail).contains("Due Date : " + due));
        assertTrue(api("transaction/get_my_transaction_list").contains("\"due_date\":\"" + due + "\""));
        // The renew dialog must be dismissed before the button can be clicked again.
        AppDriver.dialog().dismiss();
        button.performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(detail).contains("This loan has already been renewed."));
    }

    /**
     * Share wraps a text/plain send in an ACTION_CHOOSER. The text is the server's url plus a path
     * that depends on the kind: book-detail/101 for the book and magazine-detail/201 for the
     * magazine.
     */
    @Test
    public void shareSendsTheItemsLink() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        for (String[] item : new String[][]{{"The Quiet Garden", "book-detail/101"}, {"Health Monthly May 2024", "magazine-detail/201"}}) {
            row(openDetail(main, item[0]), v -> v.getId() == R.id.imgShare).performClick();
            Intent chooser = AppDriver.nextIntent();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", send.getType());
            assertEquals(server.url() + item[1], send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    @Config(qualifiers = "h1600dp") // every row laid out at once: scrolling would bind the playlist row again
    public void audioBookPlaylistStepsBackNoFurtherThanTheFirstEntry() throws Exception {
        // The host's part: a MediaPlayer that was never given a source reports no length, as on a device.
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        // Every MediaPlayer the app creates from here on is given the zero-length source right
        // away.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity detail = openDetail(main, "Tales for Bedtime");
        Button add = (Button) row(detail, v -> v.getId() == R.id.btnDownload);
        add.performClick();
        // For an audio book, adding hides the button instead of relabelling it, so the wait is on
        // visibility.
        AppDriver.idleUntil(() -> add.getVisibility() == View.GONE);
        // Copy 10001 of product 10 must be on the shelf before the playlist entries can be played.
        assertTrue(api("get_mybookshelf?product_main_aid=10").contains("\"copy_aid\":\"10001\""));
        RecyclerView playlist = (RecyclerView) row(detail, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof AudioListAdapter);
        // Tapping the first entry loads it into the mini player, whose title each click below
        // reads back through mini.
        playlist.getChildAt(0).performClick();
        assertEquals("The Lost Kite", mini(detail));
        click(detail, R.id.bt_next_buttom);
        assertEquals("The Brave Turtle", mini(detail));
        click(detail, R.id.bt_prev_buttom);
        assertEquals("The Lost Kite", mini(detail));
        // A second prev at the first entry does not wrap to the last track; the mini player shows
        // No audio file instead.
        click(detail, R.id.bt_prev_buttom);
        assertEquals("No audio file", mini(detail));
        // Play is tapped twice with no track loaded, and the button's content description must end
        // at Pause.
        click(detail, R.id.bt_play_buttom);
        click(detail, R.id.bt_play_buttom);
        assertEquals("Pause", detail.findViewById(R.id.bt_play_buttom).getContentDescription());
    }

    @Test
    public void audioBookPlaylistListsEachEntryOnceAfterScrolling() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        Activity detail = openDetail(main, "Tales for Bedtime");
        // A predicate that never matches makes row scroll past every position, which binds the
        // playlist row again.
        row(detail, v -> false);
        RecyclerView playlist = (RecyclerView) row(detail, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof AudioListAdapter);
        // Two tracks, not four, proves that binding the row a second time did not append the
        // tracks again.
        assertEquals(2, playlist.getAdapter().getItemCount());
    }

    /**
     * Checks three targets. The thumbnail of an outside video and of a server-hosted file each
     * send an intent whose data is the link, the hosted one under the server's files/video/ path.
     * An item with an outside link shows Open link and sends ACTION_VIEW to that address.
     */
    @Test
    public void openAVideoOrAnOutsideLink() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        row(openDetail(main, "A Tour of the Library"), v -> v.getId() == R.id.imgThumb).performClick();
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE", AppDriver.nextIntent().getDataString());
        row(openDetail(main, "Reading Tips in Five Minutes"), v -> v.getId() == R.id.imgThumb).performClick();
        assertEquals(server.url() + "files/video/reading-tips.mp4", AppDriver.nextIntent().getDataString());
        Button link = (Button) row(openDetail(main, "Open Access Guide"), v -> v.getId() == R.id.btnDownload);
        assertEquals("Open link", link.getText().toString());
        link.performClick();
        Intent view = AppDriver.nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.org/open-access-guide", view.getDataString());
    }

    @Test
    public void aGuestIsAskedToLogInAndSeesNoCopies() {
        // Skip on the login screen enters the app as a guest, with no token saved.
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.btnSkip).performClick();
        Activity main = AppDriver.next();
        // The news tab it opens on shows its first page whole, so it asks for the next one first.
        AppDriver.idleUntil(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        // Six seconds of idling let the next-page request finish before the no-more-data toast is
        // looked for.
        AppDriver.idleFor(6000);
        AppDriver.idleUntil(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.tab_home).performClick();
        Activity detail = openDetail(main, "The Quiet Garden");
        // A guest gets no More row, so row scrolls every position and returns null.
        assertNull(row(detail, v -> v.getId() == R.id.txtMore));
        Button button = (Button) row(openDetail(main, "River Stories"), v -> v.getId() == R.id.btnDownload);
        // The e-book's button asks a guest to log in and opens LoginActivity instead of adding to
        // the shelf.
        assertEquals("Log in to read", button.getText().toString());
        button.performClick();
        assertTrue(AppDriver.next() instanceof LoginActivity);
    }

    // ---- the user's steps ----

    /** Taps the item in the home tab's new releases and returns the detail screen it opens. */
    private static Activity openDetail(Activity main, String title) {
        // The release list, the RecyclerView backed by an ImageAdapter, may not exist until the
        // home tab has loaded. The wait only says it was found, so it is looked up again below.
        AppDriver.idleUntil(() -> AppDriver.find(main.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof ImageAdapter) != null);
        RecyclerView releases = (RecyclerView) AppDriver.find(main.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof ImageAdapter);
        // Each position is scrolled into view and given 100 ms to bind; positions whose holder is
        // still not laid out give null and are skipped.
        for (int position = 0; position < releases.getAdapter().getItemCount(); position++) {
            releases.scrollToPosition(position);
            AppDriver.idleFor(100);
            RecyclerView.ViewHolder holder = releases.findViewHolderForAdapterPosition(position);
            if (holder != null && AppDriver.withText(holder.itemView, title) != null) {
                holder.itemView.performClick();
                Activity detail = AppDriver.next();
                RecyclerView rows = detail.findViewById(R.id.recycler_view);
                // The detail screen counts as open once its row list has any item, followed by a
                // 500 ms settle.
                AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
                AppDriver.idleFor(500);
                return detail;
            }
        }
        // When no release shows the title the test fails here, instead of handing a null activity
        // to the caller.
        throw new AssertionError("No new release " + title);
    }

    /** Scrolls the detail screen down to the first shown view that matches. */
    private static View row(Activity detail, Predicate<View> match) {
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Views are only searched while attached, so each position is scrolled in first. The first
        // match wins, and an empty list or no match returns null.
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            AppDriver.idleFor(50);
            View view = AppDriver.find(rows, match);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The texts a user sees scrolling down the whole detail screen. */
    private static Set<String> seen(Activity detail) {
        Set<String> texts = new LinkedHashSet<>();
        // row serves as a walk here: the predicate records each shown TextView and always returns
        // false, so every position is visited. The LinkedHashSet keeps first-seen order and drops
        // texts repeated across rows; hidden views are left out by isShown.
        row(detail, v -> {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts;
    }

    private static RecyclerView previewRow(Activity detail) {
        return (RecyclerView) row(detail, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof PreviewAdapter);
    }

    private static void positive() {
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 500 ms lets the player and mini player catch up with each control tap before mini reads
        // the title.
        AppDriver.idleFor(500);
    }

    private static String mini(Activity detail) {
        return ((TextView) detail.findViewById(R.id.name_mini)).getText().toString();
    }

    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    /** What the server now holds for the logged-in member. */
    private String api(String call) throws Exception {
        // The token the app saved at login makes the call speak as the same member. It is joined
        // with & when the call already has a query, so get_review_list?type=book&id=101 ends in
        // &token=…, while get_mybookshelf ends in ?token=…. The raw body is returned for contains
        // checks.
        String token = MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").getString("token", "");
        URL url = new URL(server.url() + "api/" + call + (call.contains("?") ? "&" : "?") + "token=" + token);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
