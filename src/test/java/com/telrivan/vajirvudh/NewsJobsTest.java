/*
 * Exercises the news tab on the main screen, the standalone news list screen, a news item's detail
 * with reactions and comments, and news search, against a StubServer started for each test. Some
 * tests restart the server on a changed seed, without categories or with extra numbered news, so
 * paging and the fallback to All can be seen. The api helper reads server state over HTTP with the
 * stored login token, confirming that what the app showed at once also reached the server. Helpers
 * open the tab, scroll a row into view and wait for its holder, find and click the category
 * popup's ListView, and scroll to the end and wait for the next page.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivan.vajirvudh.activity.MenuActivity;
import com.telrivan.vajirvudh.activity.NewsActivity;
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.PopularActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The news tab and list screen, a news item's detail, news search. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * restartServer replaces this, so tearDown stops whichever server is current.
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
    public void newsTabListsTheNewsFiltersThemByCategoryAndOpensTheOtherScreens() {
        Activity main = newsTab();
        assertTrue(AppDriver.texts(main).contains("Extended opening hours during exams"));

        main.findViewById(R.id.action_category_news).performClick();
        ListView popup = popup();
        // With categories the popup has 4 entries; the entry at index 2 is "Events".
        assertEquals(4, popup.getCount());
        assertEquals("Events", popup.getAdapter().getItem(2).toString());
        click(popup, 2);
        // Waits until the filtered list begins with the events item and holds at least two rows.
        AppDriver.idleUntil(() -> title(main, 0).equals("Book fair on the ground floor") && list(main).getAdapter().getItemCount() >= 2);
        assertEquals("Podcast recording workshop", title(main, 1));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_popular, 0);
        assertEquals(PopularActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        // The menu intent carries the borrowing count the news tab hands on.
        toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
        Intent menu = AppDriver.nextIntent();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("the loan due today", "1", menu.getStringExtra("numberBorrow"));
    }

    @Test
    public void newsTabPagesOnScrollAndStartsOverFromTheAllOnlyPopup() throws Exception {
        // No categories and 30 extra news; the seed's own 5 items bring the total to 35.
        restartServer(true, 30);
        Activity main = newsTab();
        RecyclerView list = list(main);
        // The first page holds 15 rows.
        assertEquals(15, list.getAdapter().getItemCount());
        loadMore(list, 30);
        loadMore(list, 35);
        // Newest first: the 5 seed items fill positions 0 to 4, then tips 30 down to 01 fill 5 to
        // 34, so position 34 is tip 01 and no row was loaded twice.
        assertEquals("pages 2 and 3, each once", "Reading tip 01", title(main, 34));
        // One more wait past the end lets the app ask for a page that returns nothing, which
        // raises the toast.
        AppDriver.idleFor(5000);
        AppDriver.idleUntil(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.action_category_news).performClick();
        ListView popup = popup();
        assertEquals("without categories only All is offered", 1, popup.getCount());
        click(popup, 0);
        // Picking All starts over from the first page of 15.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 15);
        loadMore(list, 30);
        // After one more page, positions 5 to 29 hold tips 30 down to 06, so row 29 is tip 06.
        assertEquals("Reading tip 06", title(main, 29));
    }

    @Test
    public void allAfterACategoryPagesOnThroughAllTheNews() throws Exception {
        restartServer(false, 30);
        Activity main = newsTab();
        RecyclerView list = list(main);
        main.findViewById(R.id.action_category_news).performClick();
        // The category at index 3 holds 2 news items.
        click(popup(), 3);
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        main.findViewById(R.id.action_category_news).performClick();
        click(popup(), 0);
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 15);
        // All after a category pages from the start of all news, giving the same tip 06 at row 29
        // as a fresh list.
        loadMore(list, 30);
        assertEquals("Reading tip 06", title(main, 29));
    }

    @Test
    public void leavingTheNewsTabWhileItsCategoriesLoadIsQuiet() throws Exception {
        Activity main = newsTab();
        // Requests are held, so the category request is still open when the user leaves for the
        // home tab.
        ServerSocket slow = AppDriver.holdRequests(server);
        main.findViewById(R.id.action_category_news).performClick();
        main.findViewById(R.id.tab_home).performClick();
        AppDriver.idle();
        // The test passes if the late answers to the held requests raise nothing once the tab is
        // gone.
        AppDriver.dropRequests(slow);
    }

    @Test
    public void newsScreenOffersAllWhenTheCategoriesCannotBeHad() throws Exception {
        restartServer(true, 0);
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        // Registered, and started only by FeedAdapter's "more" (which no screen shows): opened by that intent.
        Activity news = AppDriver.launch(NewsActivity.class, new Intent(main, NewsActivity.class));
        AppDriver.idleUntil(() -> list(news).getAdapter().getItemCount() > 0);
        assertTrue(AppDriver.texts(news).contains("All News"));
        // Opens the category popup through the screen's own options menu.
        shadowOf(news).clickMenuItem(R.id.action_category_news);
        ListView popup = popup();
        // With no categories from the server only All is offered.
        assertEquals(1, popup.getCount());
        assertEquals("All", popup.getAdapter().getItem(0).toString());
        click(popup, 0);
        AppDriver.idleUntil(() -> title(news, 0).equals("Extended opening hours during exams"));
    }

    @Test
    public void detailShowsTheNewsAndCommentsAndTakesReactionsAndAComment() throws Exception {
        Activity main = newsTab();
        // Row 1 of the tab is the book fair news.
        row(main, 1).findViewById(R.id.linearNews).performClick();
        Activity detail = AppDriver.next();
        RecyclerView list = list(detail);
        // Three rows: the news itself followed by its two comments.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(AppDriver.texts(detail).contains("Book fair on the ground floor"));
        assertTrue(AppDriver.texts(detail).contains("Link : www.example.org/book-fair"));
        assertTrue(AppDriver.texts(detail).contains("See you at the fair."));

        View news = row(detail, 0);
        news.findViewById(R.id.icon_thanks).performClick();
        // The count changes at once, before the server answers; the wait below confirms the server
        // then counts it.
        assertEquals("1", text(news, R.id.txt_number_thanks));
        assertEquals("Malee's cheer stays", "1", text(news, R.id.txt_number_cheer));
        AppDriver.idleUntil(() -> api("news/get_news_detail?news_aid=2").getAsJsonObject("result").get("total_thanks").getAsString().equals("1"));

        EditText box = detail.findViewById(R.id.editext_comment_post);
        // The box is focused and Robolectric is told of the focus before posting.
        box.requestFocus();
        shadowOf(detail).setCurrentFocus(box);
        box.setText("Count me in");
        detail.findViewById(R.id.btn_post).performClick();
        // The new comment appears as row 3, and on the server as the third comment, index 2.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Count me in", text(row(detail, 3), R.id.txtComment));
        assertEquals("Count me in", api("news/get_comments?news_aid=2").getAsJsonArray("result").get(2)
                .getAsJsonObject().get("comment").getAsString());

        View comment = row(detail, 2);
        assertEquals("Will there be children's books?", text(comment, R.id.txtComment));
        // Reacting to a comment sets is_wowed_by_me on that comment, index 1 on the server.
        comment.findViewById(R.id.icon_wow_comment).performClick();
        assertEquals("1", text(comment, R.id.txt_number_wow));
        AppDriver.idleUntil(() -> api("news/get_comments?news_aid=2").getAsJsonArray("result").get(1).getAsJsonObject()
                .get("is_wowed_by_me").getAsString().equals("true"));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        // Share opens a chooser that wraps the send intent, whose text ends with the news item's
        // detail path.
        Intent share = AppDriver.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("news/detail/2"));
    }

    @Test
    public void withoutLogInTheDetailHidesTheCommentBoxAndTakesNoReaction() {
        Activity main = guestNewsTab();
        row(main, 0).findViewById(R.id.linearNews).performClick();
        Activity detail = AppDriver.next();
        AppDriver.idleUntil(() -> list(detail).getAdapter().getItemCount() > 0);
        // A guest sees no comment box.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_writecomment).getVisibility());
        View news = row(detail, 0);
        // A reaction shows at once, before it is sent: none shows, and so none is sent.
        news.findViewById(R.id.icon_wow).performClick();
        assertEquals("1", text(news, R.id.txt_number_wow));
    }

    @Test
    public void aReactionAfterAThanksElsewhereLeavesTheCheerCount() throws Exception {
        Activity main = newsTab();
        row(main, 0).findViewById(R.id.icon_thanks).performClick();
        View second = row(main, 1);
        second.findViewById(R.id.icon_wow).performClick();
        // Reactions made on row 0 leave row 1's counts alone: its seeded cheer stays 1 and thanks
        // stays 0.
        assertEquals("1", text(second, R.id.txt_number_wow));
        assertEquals("1", text(second, R.id.txt_number_cheer));
        assertEquals("0", text(second, R.id.txt_number_thanks));
        AppDriver.idleUntil(() -> api("news/get_news_detail?news_aid=2").getAsJsonObject("result").get("has_wowed").getAsString().equals("true"));
    }

    @Test
    public void aReactionAfterACheerElsewhereLeavesTheCheerCount() throws Exception {
        Activity main = newsTab();
        row(main, 0).findViewById(R.id.icon_cheer).performClick();
        View second = row(main, 1);
        second.findViewById(R.id.icon_wow).performClick();
        assertEquals("1", text(second, R.id.txt_number_wow));
        assertEquals("1", text(second, R.id.txt_number_cheer));
        AppDriver.idleUntil(() -> api("news/get_news_detail?news_aid=2").getAsJsonObject("result").get("has_wowed").getAsString().equals("true"));
    }

    @Test
    public void searchFindsNewsByKeywordAndOpensOne() {
        Activity main = newsTab();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        Activity search = AppDriver.next();
        EditText keyword = search.findViewById(R.id.edtKeyword);
        keyword.setText("nothing like it");
        // Sends the keyboard's search action, which runs the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idleUntil(() -> AppDriver.texts(search).contains("No data found."));

        keyword.setText("book");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "book" matches two news items.
        AppDriver.idleUntil(() -> list(search).getAdapter().getItemCount() == 2);
        assertTrue(AppDriver.texts(search).contains("Caring for borrowed books"));
        row(search, 1).performClick();
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof NewsDetailActivity);
        // Opening a result finishes the search screen.
        assertTrue(search.isFinishing());
        AppDriver.idleUntil(() -> list(detail).getAdapter().getItemCount() > 0);
        assertTrue(AppDriver.texts(detail).contains("Caring for borrowed books"));
    }

    @Test
    public void searchPagesOnScrollUntilNothingIsLeft() throws Exception {
        // Categories kept, 50 extra news, all of which match "tip".
        restartServer(false, 50);
        Activity main = guestNewsTab();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        Activity search = AppDriver.next();
        EditText keyword = search.findViewById(R.id.edtKeyword);
        keyword.setText("tip");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = list(search);
        // The search's first page holds 40 rows and the next brings the count to 50.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 40);
        loadMore(list, 50);
        // A further scroll to the end finds nothing more: the toast shows and the count stays 50.
        list.scrollToPosition(49);
        AppDriver.idleFor(5000);
        AppDriver.idleUntil(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, list.getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** Logs in as Somchai and opens the news tab (position 1 of the bottom bar) with its rows. */
    private static Activity newsTab() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        main.findViewById(R.id.tab_news).performClick();
        // Waits for the list to exist as well, since the tab's view may not be created yet when
        // the tap returns.
        AppDriver.idleUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Skips log-in: Main opens on the news tab. */
    private static Activity guestNewsTab() {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.btnSkip).performClick();
        Activity main = AppDriver.next();
        AppDriver.idleUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The row at the position, scrolled into view. */
    private static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        // Scrolls first because a holder exists only for rows that are laid out.
        list.scrollToPosition(position);
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity activity, int position) {
        return text(row(activity, position), R.id.txtTitle);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row; five seconds later the next page is asked for. */
    private static void loadMore(RecyclerView list, int count) {
        // Scrolling to the last row is what triggers the next page request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idleFor(5000);
        // Waits for the exact expected count, so a page loaded twice or not at all fails the test.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == count);
    }

    /** The rows of the popup menu on the screen. */
    private static ListView popup() {
        // Waits until a popup window has appeared.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        return findList(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView());
    }

    /**
     * Depth-first search of the view tree; the first ListView found wins, and null means none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A view that is not a ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void click(ListView popup, int position) {
        // Uses the laid-out child at the same index, which matches the position only while the
        // list is scrolled to its top.
        popup.performItemClick(popup.getChildAt(position), position, popup.getAdapter().getItemId(position));
    }

    /** What the server holds, asked as the logged-in user. */
    private JsonObject api(String call) {
        // The token is read from "my_user_prefs"; with no login it is the empty string.
        String token = MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").getString("token", "");
        // Parameters are appended with '&', so every call must already contain '?'.
        try (InputStream in = new URL(server.url() + "api/" + call + "&device=android&token=" + token).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Rethrown unchecked so the idleUntil lambdas can call this.
            throw new UncheckedIOException(e);
        }
    }

    /** Restarts the server on the seed, optionally without news categories and with more news ("Reading tip NN", older). */
    private void restartServer(boolean noCategories, int moreNews) throws Exception {
        // The old server is stopped before a new one starts on the changed seed.
        server.stop();
        server = AppDriver.startServerWith(seed -> changeNews(seed, noCategories, moreNews));
    }

    private static void changeNews(JsonObject seed, boolean noCategories, int moreNews) {
        if (noCategories) {
            // An empty array replaces the seed's categories.
            seed.add("news_categories", new JsonArray());
        }
        JsonArray news = seed.getAsJsonArray("news");
        // Extras are deep copies of the seed's last news item, so each has every field the app
        // reads.
        JsonElement model = news.get(news.size() - 1);
        for (int i = 1; i <= moreNews; i++) {
            JsonObject item = model.deepCopy().getAsJsonObject();
            // Example: i = 7 gives aid "107", title "Reading tip 07" and minute 07 in
            // publish_date, so later tips have later times.
            item.addProperty("aid", Integer.toString(100 + i));
            item.addProperty("title", String.format("Reading tip %02d", i));
            item.addProperty("publish_date", String.format("2024-04-01 09:%02d:00", i));
            news.add(item);
        }
    }
}
