/*
 * Robolectric tests cover the shelf tab against a StubServer started before and stopped after each
 * test. A test logs in, may change the user's shelf straight through the server's API with call
 * (as another device of the same user would), and opens the shelf. It then waits on the titles
 * shown on one page of a shelf ViewPager before tapping rows. Assertions cover what opens (PDF and
 * EPUB readers, video players, detail, news and station screens), files kept or deleted under
 * MyDbHelper's book directory, and the server's shelf after an edit-mode delete or an unbookmark.
 * list, titles and row reach a page's RecyclerView through its pager adapter and return null while
 * the page is absent, so the waits can keep polling.
 */
package com.telrivan.vajirvudh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.artifex.mupdflib.MuPDFActivity;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.StationDetailActivity;
import com.telrivan.vajirvudh.activity.UrlVideoActivity;
import com.telrivan.vajirvudh.activity.YoutubeVideoActivity;
import com.telrivan.vajirvudh.epubtest.BookViewActivity;
import com.telrivan.vajirvudh.helper.MyDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The shelf tab, from the log-in through its lists, readers, players and edit mode. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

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

    @Test
    public void booksListByDateAndTitleThenDownloadDecryptAndOpenInTheReader() throws Exception {
        Activity main = AppDriver.logIn("malee@example.com", "Reader456");
        // The copy is added through the API before the shelf's first sync, so it appears when the
        // shelf opens.
        call("add_book_to_mybookshelf?type=book&copy_id=3002");
        openShelf(main);
        // The first page puts the copy just added above the older one.
        waitForTitles(main, R.id.tabanim_viewpager, 0, "River Stories", "Digital Libraries Today");
        // The second page orders the same books by title: Digital before River.
        waitForTitles(main, R.id.tabanim_viewpager, 1, "Digital Libraries Today", "River Stories");

        // A copy keyed by its product id, then one keyed by its own ids: both open as PDFs.
        row(main, R.id.tabanim_viewpager, 0, "River Stories").performClick();
        Activity reader = AppDriver.next();
        assertEquals(MuPDFActivity.class, reader.getClass());
        // openedPdf reads the file the reader was handed, which must already be decrypted, and
        // reports its name and page count.
        assertEquals("302E0003002.pdf, 4 pages", openedPdf(reader));
        row(main, R.id.tabanim_viewpager, 0, "Digital Libraries Today").performClick();
        assertEquals("301E0003001.pdf, 5 pages", openedPdf(AppDriver.next()));

        // Downloaded books keep their file and lose the download mark; they open again at once.
        assertTrue(new File(MyDbHelper.getBookDirectory(), "3001/pdf.pdf").isFile());
        // The row's download mark goes away once the file is stored; this is waited for before the
        // book is reopened.
        AppDriver.idleUntil(() -> row(main, R.id.tabanim_viewpager, 0, "Digital Libraries Today")
                .findViewById(R.id.menu_download).getVisibility() == View.GONE);
        row(main, R.id.tabanim_viewpager, 0, "Digital Libraries Today").performClick();
        assertEquals("301E0003001.pdf, 5 pages", openedPdf(AppDriver.next()));
    }

    @Test
    public void anEmptyAudioShelfKeepsTheBooksFilesAndABrokenFileOpensNoReader() throws Exception {
        Activity main = AppDriver.logIn("malee@example.com", "Reader456");
        openShelf(main);
        waitForTitles(main, R.id.tabanim_viewpager, 0, "Digital Libraries Today");
        row(main, R.id.tabanim_viewpager, 0, "Digital Libraries Today").performClick();
        // Opening the book downloads it; the reader is taken so it is not left as the next
        // activity.
        AppDriver.next();
        File book = new File(MyDbHelper.getBookDirectory(), "3001/pdf.pdf");

        // malee has no audio books: the server answers that it found none.
        main.findViewById(R.id.layout_shelf_audio).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(main).contains("No data found."));
        AppDriver.dialog().dismiss();
        // Showing an empty audio shelf must not delete the e-book's stored file.
        assertTrue(book.isFile());

        // The stored PDF is overwritten with non-PDF bytes; opening it must then show the no_file
        // message and start no activity.
        Files.write(book.toPath(), "broken".getBytes(StandardCharsets.US_ASCII));
        main.findViewById(R.id.layout_shelf_ebook).performClick();
        waitForTitles(main, R.id.tabanim_viewpager, 0, "Digital Libraries Today");
        row(main, R.id.tabanim_viewpager, 0, "Digital Libraries Today").performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(main).contains(main.getString(R.string.no_file)));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void anEpubOpensInTheEpubReaderByChapter() throws Exception {
        Activity main = AppDriver.logIn("malee@example.com", "Reader456");
        call("add_book_to_mybookshelf?type=book&copy_id=3004");
        openShelf(main);
        waitForTitles(main, R.id.tabanim_viewpager, 0, "Monsoon Verses", "Digital Libraries Today");

        row(main, R.id.tabanim_viewpager, 0, "Monsoon Verses").performClick();
        Activity book = AppDriver.next();
        assertEquals(BookViewActivity.class, book.getClass());
        // The chapter counter reads "1 / 3" once the EPUB is loaded.
        AppDriver.idleUntil(() -> AppDriver.texts(book).contains("1 / 3"));
        assertTrue(AppDriver.texts(book).contains("Monsoon Verses"));
        book.findViewById(R.id.btn_next_chapter).performClick();
        // The next-chapter tap is checked without waiting, so the counter changes at once.
        assertTrue(AppDriver.texts(book).contains("2 / 3"));
    }

    @Test
    public void aBookTakenOffTheShelfElsewhereCannotBeFetchedAndGoesWithItsFilesOnTheNextSync() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        call("add_book_to_mybookshelf?type=book&copy_id=3002");
        call("add_book_to_mybookshelf?type=book&copy_id=3004");
        openShelf(main);
        // The second page lists the three books in title order.
        waitForTitles(main, R.id.tabanim_viewpager, 1, "Monsoon Verses", "River Stories", "Tech Life June 2024");
        row(main, R.id.tabanim_viewpager, 1, "Tech Life June 2024").performClick();
        // Opening the magazine downloads its copy 4001 into its own folder.
        AppDriver.next();
        File folder = new File(MyDbHelper.getBookDirectory(), "4001");
        assertTrue(folder.isDirectory());

        call("remove_book_from_mybookshelf?type=magazine&copy_id=4001");
        call("remove_book_from_mybookshelf?type=book&copy_id=3002");
        // A copy removed on the server cannot be fetched, and the app's server error message shows
        // instead.
        row(main, R.id.tabanim_viewpager, 1, "River Stories").performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(main).contains(main.getString(R.string.app_internet_server)));

        AppDriver.dialog().dismiss();
        // Tapping the e-book button syncs again; the removed rows disappear, and the stored 4001
        // folder goes with them.
        main.findViewById(R.id.layout_shelf_ebook).performClick();
        waitForTitles(main, R.id.tabanim_viewpager, 1, "Monsoon Verses");
        assertFalse(folder.exists());
    }

    @Test
    public void editModeDeletesABookOnTheServerWithItsFilesAndRow() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        call("add_book_to_mybookshelf?type=book&copy_id=3002");
        openShelf(main);
        waitForTitles(main, R.id.tabanim_viewpager, 1, "River Stories", "Tech Life June 2024");
        row(main, R.id.tabanim_viewpager, 1, "Tech Life June 2024").performClick();
        AppDriver.next();

        // The bin turns on edit mode, in which a row tap asks to delete instead of opening.
        main.findViewById(R.id.action_bin).performClick();
        waitForTitles(main, R.id.tabanim_viewpager, 1, "River Stories", "Tech Life June 2024");
        row(main, R.id.tabanim_viewpager, 1, "Tech Life June 2024").performClick();
        assertTrue(AppDriver.texts(main).contains("Delete this book from your shelf?"));
        confirm();
        waitForTitles(main, R.id.tabanim_viewpager, 1, "River Stories");
        // The delete removes the stored folder as well as the row, and the server's shelf keeps
        // only copy 3002.
        assertFalse(new File(MyDbHelper.getBookDirectory(), "4001").exists());
        String shelf = call("get_mybookshelf");
        assertTrue(shelf.contains("\"copy_aid\":\"3002\"") && !shelf.contains("\"copy_aid\":\"4001\""));

        // A second tap on the bin leaves edit mode; the book that was never downloaded still shows
        // "Download".
        main.findViewById(R.id.action_bin).performClick();
        waitForTitles(main, R.id.tabanim_viewpager, 0, "River Stories");
        assertTrue(AppDriver.texts(main).contains("Download"));
    }

    @Test
    public void aDeleteTheServerRefusesShowsItsMessageAndKeepsTheBook() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        openShelf(main);
        waitForTitles(main, R.id.tabanim_viewpager, 0, "Tech Life June 2024");
        // The copy is removed on the server first, so the app's later delete is refused.
        call("remove_book_from_mybookshelf?type=magazine&copy_id=4001");

        main.findViewById(R.id.action_bin).performClick();
        waitForTitles(main, R.id.tabanim_viewpager, 0, "Tech Life June 2024");
        row(main, R.id.tabanim_viewpager, 0, "Tech Life June 2024").performClick();
        confirm();
        // The server's own message, in the user's language.
        AppDriver.idleUntil(() -> AppDriver.texts(main).contains("This item is not on your shelf."));
        // The refused delete leaves the row in place.
        assertEquals(asList("Tech Life June 2024"), titles(main, R.id.tabanim_viewpager, 0));
    }

    @Test
    public void audioBooksListOpenTheirDetailAndAreDeletedInEditMode() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        call("add_book_to_mybookshelf?type=book&copy_id=10001");
        openShelf(main);
        waitForTitles(main, R.id.tabanim_viewpager, 0, "Tech Life June 2024");
        // The bin is back on the audio tab after the podcast tab hid it.
        main.findViewById(R.id.layout_shelf_podcast).performClick();
        main.findViewById(R.id.layout_shelf_audio).performClick();
        waitForTitles(main, R.id.tabanim_viewpager_audio, 0, "Tales for Bedtime");
        View bin = main.findViewById(R.id.action_bin);
        assertTrue(bin != null && bin.isShown());

        row(main, R.id.tabanim_viewpager_audio, 0, "Tales for Bedtime").performClick();
        // An audio row opens the detail screen with the product id and the row's JSON.
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("parent_aid"));
        assertTrue(detail.getStringExtra("Detail").contains("\"title\":\"Tales for Bedtime\""));

        main.findViewById(R.id.action_bin).performClick();
        waitForTitles(main, R.id.tabanim_viewpager_audio, 0, "Tales for Bedtime");
        row(main, R.id.tabanim_viewpager_audio, 0, "Tales for Bedtime").performClick();
        confirm();
        // Passing no titles waits for an empty list.
        waitForTitles(main, R.id.tabanim_viewpager_audio, 0);
        assertFalse(call("get_mybookshelf?product_main_aid=10").contains("10001"));
    }

    @Test
    public void videosPlayAsYoutubeOrUrlAndAreDeletedInEditMode() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        call("add_vdo_to_mybookshelf?parent_aid=502");
        openShelf(main);
        main.findViewById(R.id.layout_shelf_btn_vdo).performClick();
        // The second page lists the videos by title.
        waitForTitles(main, R.id.tabanim_viewpager_vdo, 1, "A Tour of the Library", "Reading Tips in Five Minutes");

        row(main, R.id.tabanim_viewpager_vdo, 1, "A Tour of the Library").performClick();
        Activity youtube = AppDriver.next();
        assertEquals(YoutubeVideoActivity.class, youtube.getClass());
        // A YouTube video goes to YoutubeVideoActivity with its link, and a file video goes to
        // UrlVideoActivity with a URL on the stub server.
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE", youtube.getIntent().getStringExtra("link_youtube"));
        assertTrue(AppDriver.texts(youtube).contains("A Tour of the Library"));
        row(main, R.id.tabanim_viewpager_vdo, 1, "Reading Tips in Five Minutes").performClick();
        Activity player = AppDriver.next();
        assertEquals(UrlVideoActivity.class, player.getClass());
        assertEquals(server.url() + "files/video/reading-tips.mp4", player.getIntent().getStringExtra("url"));
        assertTrue(AppDriver.texts(player).contains("Reading Tips in Five Minutes"));

        main.findViewById(R.id.action_bin).performClick();
        waitForTitles(main, R.id.tabanim_viewpager_vdo, 1, "A Tour of the Library", "Reading Tips in Five Minutes");
        row(main, R.id.tabanim_viewpager_vdo, 1, "Reading Tips in Five Minutes").performClick();
        assertTrue(AppDriver.texts(main).contains("Delete this video from your shelf?"));
        confirm();
        waitForTitles(main, R.id.tabanim_viewpager_vdo, 1, "A Tour of the Library");
        assertFalse(call("get_mybookshelf_vdo").contains("\"parent_aid\":\"502\""));
    }

    @Test
    public void theShelfOpensOnTheKindOfItemTheDetailScreenHandsOn() {
        AppDriver.logIn("somchai@example.com", "Library123");
        // As the detail screen's "open shelf" button starts Main for a video.
        Intent intent = new Intent(AppDriver.app(), MainActivity.class);
        // Position 3 and type_shelf "vdo" make Main open straight on the video shelf.
        intent.putExtra("Position", 3);
        intent.putExtra("type_shelf", "vdo");
        Activity main = AppDriver.launch(MainActivity.class, intent);
        waitForTitles(main, R.id.tabanim_viewpager_vdo, 0, "A Tour of the Library");
        assertTrue(main.findViewById(R.id.tabanim_viewpager_vdo).isShown());
    }

    @Test
    public void bookmarkedArticlesOpenTheNewsAndLeaveWhenUnbookmarked() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        call("news/toggle_bookmark?news_aid=1&status=1");
        openShelf(main);
        main.findViewById(R.id.layout_shelf_article).performClick();
        waitForTitles(main, R.id.tabanim_viewpager_article, 0, "Extended opening hours during exams", "Book fair on the ground floor");

        row(main, R.id.tabanim_viewpager_article, 0, "Extended opening hours during exams").performClick();
        Intent news = AppDriver.nextIntent();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1", news.getStringExtra("news_aid"));

        // The row's bookmark button unbookmarks the article; it leaves the list and the server's
        // bookmarked news.
        row(main, R.id.tabanim_viewpager_article, 0, "Extended opening hours during exams").findViewById(R.id.btnBookmark).performClick();
        waitForTitles(main, R.id.tabanim_viewpager_article, 0, "Book fair on the ground floor");
        String shelf = call("news/get_mybookshelf?sort_by=date_d");
        assertTrue(shelf.contains("\"aid\":\"2\"") && !shelf.contains("\"aid\":\"1\""));
    }

    @Test
    public void myStationsAndFavouriteEpisodesOpenTheStationAndLeaveWhenUnfavourited() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        call("podcast/toggle_fav_episode?episode_aid=5&status=1");
        openShelf(main);
        main.findViewById(R.id.layout_shelf_podcast).performClick();
        waitForTitles(main, R.id.tabanim_viewpager_podcast, 0, "Library Talk");
        waitForTitles(main, R.id.tabanim_viewpager_podcast, 1, "Why the sky is blue", "Borrowing e-books");

        row(main, R.id.tabanim_viewpager_podcast, 0, "Library Talk").performClick();
        Intent station = AppDriver.nextIntent();
        assertEquals(StationDetailActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("1", station.getStringExtra("station_aid"));

        // Unfavouriting an episode in its row drops it from the list and from the server's
        // favourites.
        row(main, R.id.tabanim_viewpager_podcast, 1, "Borrowing e-books").findViewById(R.id.btnFavourites).performClick();
        waitForTitles(main, R.id.tabanim_viewpager_podcast, 1, "Why the sky is blue");
        String favourites = call("podcast/get_my_fav_episodes?skip=0&take=&order_by=created_date%20DESC");
        assertTrue(favourites.contains("Why the sky is blue") && !favourites.contains("Borrowing e-books"));
    }

    // ---- helpers ----

    /** Taps the shelf tab of Main and waits for the shelf's first sync. */
    private static void openShelf(Activity main) {
        main.findViewById(R.id.tab_shelf).performClick();
        // The shelf is ready once its ViewPager exists and has an adapter.
        AppDriver.idleUntil(() -> main.findViewById(R.id.tabanim_viewpager) != null
                && ((ViewPager) main.findViewById(R.id.tabanim_viewpager)).getAdapter() != null);
    }

    /** A request to the server as the logged-in user, e.g. what another device of theirs did. */
    private String call(String path) throws Exception {
        // The token saved at log-in is read from the app's "my_user_prefs", or an empty string if
        // none is stored.
        String token = AppDriver.app().getSharedPreferences("my_user_prefs", Context.MODE_PRIVATE).getString("token", "");
        // A path with a query gets "&", one without gets "?"; so "get_mybookshelf" becomes
        // "api/get_mybookshelf?device=android&token=…".
        URL url = new URL(server.url() + "api/" + path + (path.contains("?") ? "&" : "?") + "device=android&token=" + token);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The file the reader was handed, decrypted: its name and the page count its PDF page tree gives. */
    private static String openedPdf(Activity reader) throws Exception {
        File file = new File(reader.getIntent().getData().getPath());
        // ISO_8859_1 maps each byte to one char, so the binary parts of the PDF pass the regex
        // unchanged.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(file.getName(), pdf.startsWith("%PDF-"));
        // The regex takes the /Count of the page-tree dictionary, e.g. "/Type /Pages /Kids [3 0 R]
        // /Count 4" gives 4; /Count must come before any '>' that follows /Pages.
        Matcher count = Pattern.compile("/Type\\s*/Pages\\b[^>]*/Count\\s+(\\d+)").matcher(pdf);
        assertTrue(file.getName(), count.find());
        return file.getName() + ", " + count.group(1) + " pages";
    }

    /**
     * Taps the positive button of the dialog showing now, which must be a MaterialDialog.
     */
    private static void confirm() {
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The list on one page (tab) of a shelf pager, or null while the page is not there. */
    private static RecyclerView list(Activity main, int pagerId, int page) {
        ViewPager pager = main.findViewById(pagerId);
        PagerAdapter adapter = pager.getAdapter();
        // There is no list yet when the pager has no adapter, has fewer pages, or has not yet
        // added the page's child.
        if (adapter == null || adapter.getCount() <= page || pager.getChildCount() <= page) {
            return null;
        }
        // The cast assumes the adapter's items are Fragments; the list is read from the fragment's
        // view.
        View view = ((Fragment) adapter.instantiateItem(pager, page)).getView();
        return view == null ? null : view.findViewById(R.id.recycler);
    }

    private static List<String> titles(Activity main, int pagerId, int page) {
        RecyclerView list = list(main, pagerId, page);
        if (list == null) {
            // A null answer keeps waitForTitles polling, because null never equals the expected
            // list.
            return null;
        }
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so the titles are the rows laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    private static void waitForTitles(Activity main, int pagerId, int page, String... expected) {
        // Order matters: the titles must match the expected ones one for one.
        AppDriver.idleUntil(() -> asList(expected).equals(titles(main, pagerId, page)));
    }

    private static View row(Activity main, int pagerId, int page, String title) {
        RecyclerView list = list(main, pagerId, page);
        // An absent title fails with an AssertionError; list must not be null here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtTitle)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("No row " + title);
    }
}
