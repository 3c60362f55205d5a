/*
 * Drives the app under Robolectric against a stub server that each test starts fresh: the test
 * logs in as a seeded member, walks through the home tab, the category screen and popular news,
 * and checks the views and the intents that result. The server field is the only state shared
 * between setup, test and teardown. Tests that need other seed data stop the default server and
 * start one built from a lambda that edits the seed JSON. The helpers find views by their text,
 * scroll the home list to a tile, read the category pages by their order argument and drive the
 * category popup. serverCall reaches the stub server directly over HTTP, as another member's app
 * would.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivan.vajirvudh.activity.AdvanceSearchActivity;
import com.telrivan.vajirvudh.activity.CategoriesActivity;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.MainActivity;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.PopularActivity;
import com.telrivan.vajirvudh.activity.QRCodeActivity;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.fragment.CategoriesFragment;
import com.telrivan.vajirvudh.fragment.CategoriesVdoFragment;
import com.telrivan.vajirvudh.fragment.NewsFragment;
import com.telrivan.vajirvudh.widget.AmazingAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The home tab, the category screen, popular news. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {

    /**
     * Some tests replace this with a server built from changed seed data, and tearDown stops
     * whatever it references, so the field must always point at the running server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test begins from the default seed, so nothing one test changes on the server
        // reaches the next.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- home tab ----

    @Test
    public void homeTabShowsBannersNewReleasesAndTilesAndRegistersForPush() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        // The banner's ViewPager is the first child of the material_banner container, and its
        // adapter holds one page for each of the two seeded banners.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.material_banner)).getChildAt(0);
        assertEquals("one page per banner", 2, banner.getAdapter().getCount());
        List<String> texts = AppDriver.texts(main);
        // indexOf finds the newest release, and subList takes it and the next two texts on screen
        // to check their order; a missing title gives -1 and makes subList throw.
        int first = texts.indexOf("Tech Life June 2024");
        assertEquals("newest first", Arrays.asList("Tech Life June 2024", "Tales for Bedtime", "Open Access Guide"),
                texts.subList(first, first + 3));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // A RecyclerView only creates views for rows near the visible area, so the list is
        // scrolled to its last row before the tile texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        assertTrue(AppDriver.texts(main).containsAll(Arrays.asList("E-magazine", "Multimedia", "Audio book")));

        // Push registration reaches the server some time after login, so the test polls until a
        // device is recorded. It expects the member's aid "1" and an empty device_token when
        // Firebase has no token.
        AppDriver.idleUntil(() -> !server.pushDevices().isEmpty());
        Map<String, String> device = server.pushDevices().get(0);
        assertEquals(MyApplication.findDeviceID(main), device.get("device_id"));
        assertEquals("1", device.get("user_aid"));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token == null ? "" : token, device.get("device_token"));
    }

    @Test
    public void toolbarButtonsAndATileOpenTheirScreens() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Copy 1003 is due today; the reservation of copy 1004 still waits for Malee's loan.
        AppDriver.idleUntil(() -> {
            toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
            Intent menu = AppDriver.nextIntent();
            assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
            assertEquals("", menu.getStringExtra("numberReserve"));
            return "1".equals(menu.getStringExtra("numberBorrow"));
        });
        // Each toolbar action starts exactly one activity, and nextIntent takes that started
        // intent in order.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(AdvanceSearchActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_qrcode, 0);
        assertEquals(QRCodeActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());

        // The E-book tile passes its group aid "3" to the category screen, which shows the tile's
        // name in its title.
        tapTile(main, "E-book");
        Activity categories = AppDriver.next();
        assertTrue(categories instanceof CategoriesActivity);
        assertEquals("3", categories.getIntent().getStringExtra("Aid"));
        AppDriver.waitForText(categories, "Digital Libraries Today");
        assertEquals("E-book", ((TextView) categories.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheHomeOnceWithTheBadgesOfNow() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The row count before the refresh, so the refresh can be shown to rebuild the list rather
        // than append to it.
        int rows = list.getAdapter().getItemCount();
        // Malee brings copy 1004 back, so Somchai's reservation of it is ready.
        String maleeToken = serverCall("api/login?username=malee@example.com&password=Reader456")
                .getAsJsonObject("result").get("token").getAsString();
        // The return goes through the same HTTP API with the other member's token. The test
        // requires a "success" status before it refreshes, since the ready reservation depends on
        // that return.
        assertEquals("success", serverCall("api/transaction/return_transaction?token=" + maleeToken
                + "&barcode=B0001004&confirm_action=1&confirm_code=1").get("status").getAsString());

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        AppDriver.pullToRefresh(swipe);
        // The refresh is only finished once the indicator stops, so the row count is read after
        // that.
        AppDriver.idleUntil(() -> !swipe.isRefreshing());
        assertEquals("the list is built anew, not added to", rows, list.getAdapter().getItemCount());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // After the refresh the reservation badge must read "1", which is polled for the same
        // reason as the borrow count in the earlier test.
        AppDriver.idleUntil(() -> {
            toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
            return "1".equals(AppDriver.nextIntent().getStringExtra("numberReserve"));
        });
    }

    @Test
    public void aRefreshThatCannotReachTheServerSaysSo() throws Exception {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        // With the server down the refresh fails; the app must show the app_internet_server text
        // and stop the spinner instead of leaving it running.
        server.stop();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        AppDriver.pullToRefresh(swipe);
        AppDriver.waitForText(main, main.getString(R.string.app_internet_server));
        assertFalse(swipe.isRefreshing());
    }

    // ---- category screen ----

    @Test
    public void categoryScreenSortsFiltersByCategoryAndOpensAnItem() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        tapTile(main, "Book");
        Activity categories = AppDriver.next();
        AppDriver.waitForText(categories, "The Quiet Garden");
        // Books get three tabs, each a CategoriesFragment whose "order" argument
        // (created_date_desc, title_asc, author_asc) is the key the helpers use to find its page.
        assertEquals(Arrays.asList("Date", "Title", "Author"), tabs(categories));
        assertEquals(Arrays.asList("The Quiet Garden", "Stars Over Bangkok", "Learning Java Step by Step"),
                rows(categories, "created_date_desc"));
        ((TabLayout) categories.findViewById(R.id.tabanim_tabs)).getTabAt(2).select();
        AppDriver.idleUntil(() -> rows(categories, "author_asc") != null);
        assertEquals(Arrays.asList("Anan Wongsa", "Boonsri Chaiyo", "Kanya Boonmee"), rows(categories, "author_asc"));

        // The action_book menu opens a popup listing the group's categories followed by "All".
        // Choosing Science narrows the title page to two books and the author page to two names,
        // which are the txtTitle texts of its rows.
        shadowOf(categories).clickMenuItem(R.id.action_book);
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        assertEquals(Arrays.asList("Novel", "Science", "All"), popupTitles());
        choose("Science");
        AppDriver.idleUntil(() -> Arrays.asList("Learning Java Step by Step", "Stars Over Bangkok")
                .equals(rows(categories, "title_asc")));
        assertEquals(Arrays.asList("Boonsri Chaiyo", "Kanya Boonmee"), rows(categories, "author_asc"));

        // A book row opens DetailActivity with type "book" and the product aid as parent_aid.
        tapText(categories, "Stars Over Bangkok");
        Intent detail = AppDriver.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("book", detail.getStringExtra("type"));
        assertEquals("102", detail.getStringExtra("parent_aid"));

        // The bottom news tab swaps the container's fragment for a NewsFragment without leaving
        // the screen.
        categories.findViewById(R.id.tab_news).performClick();
        AppDriver.idle();
        assertTrue(((FragmentActivity) categories).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof NewsFragment);
        categories.findViewById(R.id.tab_home).performClick();
        categories.findViewById(R.id.tab_home).performClick();
        // After the home tab, the screen starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        assertTrue(categories.isFinishing());
    }

    @Test
    public void videosHaveDateAndTitleTabsAndOpenTheirDetail() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        tapTile(main, "Multimedia");
        Activity categories = AppDriver.next();
        AppDriver.waitForText(categories, "A Tour of the Library");
        // The video group has only Date and Title tabs, and every fragment the screen holds is a
        // CategoriesVdoFragment, whose rows open a detail with type "vdo".
        assertEquals(Arrays.asList("Date", "Title"), tabs(categories));
        for (Fragment page : ((FragmentActivity) categories).getSupportFragmentManager().getFragments()) {
            assertTrue(page instanceof CategoriesVdoFragment);
        }
        tapText(categories, "Reading Tips in Five Minutes");
        Intent detail = AppDriver.nextIntent();
        assertEquals("vdo", detail.getStringExtra("type"));
        assertEquals("502", detail.getStringExtra("parent_aid"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilThereIsNoMore() throws Exception {
        // The default server is replaced by one seeded with 45 more copies of the first product,
        // with aids 6001 to 6045, titles such as "Shelf Book 07" from %02d, and no copies. With
        // the three seeded books that makes 48 products.
        server.stop();
        server = AppDriver.startServerWith(seed -> {
            JsonArray products = seed.getAsJsonArray("products");
            JsonObject model = products.get(0).getAsJsonObject();
            for (int i = 1; i <= 45; i++) {
                JsonObject book = model.deepCopy();
                book.addProperty("aid", Integer.toString(6000 + i));
                book.addProperty("title", String.format("Shelf Book %02d", i));
                book.add("copies", new JsonArray());
                products.add(book);
            }
        });
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        tapTile(main, "Book");
        Activity categories = AppDriver.next();
        // The page must exist and hold rows before its RecyclerView is read.
        AppDriver.idleUntil(() -> rows(categories, "created_date_desc") != null && !rows(categories, "created_date_desc").isEmpty());
        RecyclerView list = page(categories, "created_date_desc").getView().findViewById(R.id.recycler);
        // The first load brings 40 rows, so 8 of the 48 are left for the next page.
        assertEquals("the first page", 40, list.getAdapter().getItemCount());

        // A scroll far larger than the list reaches its end whatever the row height, which adds
        // one loading row: 40 + 1 = 41.
        list.scrollBy(0, 100000);
        assertEquals("the loading row", 41, list.getAdapter().getItemCount());
        // The clock is advanced 5000 ms before polling. The loading row is then replaced by the
        // next 8 rows, so the count becomes 48, not 49.
        AppDriver.idleFor(5000);
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 48);

        list.scrollBy(0, 100000);
        AppDriver.idleFor(5000);
        // A second scroll to the end finds nothing left, shows a toast, and leaves the count at
        // 48.
        AppDriver.idleUntil(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(48, list.getAdapter().getItemCount());
    }

    @Test
    public void theAllOnlyPopupOfPrintedCdsKeepsThePrintedItems() throws Exception {
        // The new group is cloned from the first product group and the disc from the first
        // product, so both keep every other seeded field; the empty category_aid and empty copies
        // are set on purpose.
        server.stop();
        // A group of printed CDs and DVDs (aid 8, as the app knows it) whose categories the server lacks.
        server = AppDriver.startServerWith(seed -> {
            JsonObject group = seed.getAsJsonArray("product_mains").get(0).getAsJsonObject().deepCopy();
            group.addProperty("aid", "8");
            group.addProperty("name", "CD/DVD");
            seed.getAsJsonArray("product_mains").add(group);
            JsonObject disc = seed.getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
            disc.addProperty("aid", "801");
            disc.addProperty("product_main_aid", "8");
            disc.addProperty("category_aid", "");
            disc.addProperty("title", "Songs of the North");
            disc.add("copies", new JsonArray());
            seed.getAsJsonArray("products").add(disc);
        });
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        tapTile(main, "CD/DVD");
        Activity categories = AppDriver.next();
        AppDriver.waitForText(categories, "Songs of the North");
        shadowOf(categories).clickMenuItem(R.id.action_book);
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        // With no categories for the group, the popup holds only "All".
        assertEquals(Arrays.asList("All"), popupTitles());
        choose("All");
        // Choosing "All" must close the loading dialog and still leave the disc on the title page.
        AppDriver.idleUntil(() -> AppDriver.dialog() == null && page(categories, "title_asc") != null
                && Arrays.asList("Songs of the North").equals(rows(categories, "title_asc")));
    }

    // ---- popular news ----

    @Test
    public void popularNewsShowsItsThreeSectionsAndOpensANewsItem() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        AppDriver.waitForText(main, "New Releases");
        // The news tab puts a fragment in contentContainer, and that fragment has its own toolbar
        // carrying the popular action.
        main.findViewById(R.id.tab_news).performClick();
        AppDriver.idle();
        Fragment news = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        ((Toolbar) news.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_popular, 0);
        Activity popular = AppDriver.next();
        assertTrue(popular instanceof PopularActivity);
        ListView list = popular.findViewById(R.id.lsComposer);
        // The adapter is only set once the news data arrives.
        AppDriver.idleUntil(() -> list.getAdapter() != null);
        AmazingAdapter sections = (AmazingAdapter) list.getAdapter();
        // Items are Composer objects. getPositionForSection gives the first position of a section,
        // so the loop collects every item from the start of section 1 up to the start of section
        // 2.
        assertEquals(Arrays.asList("Popular", "Recommended", "Talk of the town"), Arrays.asList((Object[]) sections.getSections()));
        // Most wows first; the recommended news; most comments first.
        assertEquals("Extended opening hours during exams", ((Composer) sections.getItem(0)).name);
        List<String> recommended = new ArrayList<>();
        for (int i = sections.getPositionForSection(1); i < sections.getPositionForSection(2); i++) {
            recommended.add(((Composer) sections.getItem(i)).name);
        }
        assertEquals(Arrays.asList("Extended opening hours during exams", "Book fair on the ground floor",
                "Podcast recording workshop"), recommended);
        int talk = sections.getPositionForSection(2);
        assertEquals("Book fair on the ground floor", ((Composer) sections.getItem(talk)).name);
        assertTrue(AppDriver.texts(popular).containsAll(Arrays.asList("Popular", "Extended opening hours during exams")));

        // A ListView only has child views for visible positions, so the row is scrolled into view
        // and its child is found at talk minus the first visible position.
        list.setSelection(talk);
        AppDriver.idle();
        list.performItemClick(list.getChildAt(talk - list.getFirstVisiblePosition()), talk, list.getAdapter().getItemId(talk));
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof NewsDetailActivity);
        // The tapped item opens NewsDetailActivity with news_aid "2", and the popular screen
        // finishes.
        assertEquals("2", detail.getIntent().getStringExtra("news_aid"));
        assertTrue(popular.isFinishing());
        AppDriver.waitForText(detail, "Book fair on the ground floor");
    }

    // ---- helpers ----

    /** Taps the row or tile that shows the text. */
    private static void tapText(Activity activity, String text) {
        // withText searches the whole window, so the match may be a label inside a row rather than
        // the row itself.
        View view = AppDriver.withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs the parents until one accepts clicks, so the tap lands on the row or tile that
        // owns the label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Scrolls the home list down to the tile and taps it. */
    private static void tapTile(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Waits until the home list holds more than three rows before looking for tiles.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() > 3);
        // Scrolls one position at a time until the tile's text is on screen, failing with the tile
        // name once every position has been tried.
        for (int i = 0; AppDriver.withText(main.getWindow().getDecorView(), name) == null; i++) {
            assertTrue(name, i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            AppDriver.idle();
        }
        tapText(main, name);
    }

    private static List<String> tabs(Activity categories) {
        // Tab titles in the order the TabLayout shows them.
        TabLayout tabs = categories.findViewById(R.id.tabanim_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The page of the category screen that lists in this order, when it is built. */
    private static Fragment page(Activity categories, String order) {
        // Only pages whose view is built count, so a tab not yet selected gives null and callers
        // can poll until it appears.
        for (Fragment page : ((FragmentActivity) categories).getSupportFragmentManager().getFragments()) {
            if (page instanceof CategoriesFragment && page.getView() != null && order.equals(page.getArguments().getString("order"))) {
                return page;
            }
        }
        return null;
    }

    /** The texts of the rows on that page. */
    private static List<String> rows(Activity categories, String order) {
        // Null means the page is not built; an empty list means it is built but has no rows laid
        // out yet.
        Fragment page = page(categories, order);
        if (page == null) {
            return null;
        }
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so this is what is on screen, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return rows;
    }

    private static ListView popup() {
        // The latest popup window's content is the ListView of menu items.
        return (ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
    }

    private static List<String> popupTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup().getAdapter().getCount(); i++) {
            // Each adapter item is a MenuItem, so its title is the text shown in the popup.
            titles.add(((MenuItem) popup().getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    private static void choose(String title) {
        // The index in the titles is also the child index, which holds only while every item is
        // laid out.
        int i = popupTitles().indexOf(title);
        popup().performItemClick(popup().getChildAt(i), i, popup().getAdapter().getItemId(i));
        AppDriver.idle();
    }

    /** A request to the server as another member's app would send it. */
    private JsonObject serverCall(String pathAndQuery) throws IOException {
        // The path is appended directly to server.url(), so callers pass it without a leading
        // slash. The body is read as UTF-8 and must parse as a JSON object.
        try (InputStream in = new URL(server.url() + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
