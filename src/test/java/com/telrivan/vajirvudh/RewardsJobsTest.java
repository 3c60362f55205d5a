/*
 * Tests the rewards tab, a reward's detail screen with redeeming, and the rewards history, against
 * a stub server started fresh for each test. openRewardsTab logs in and stores the main activity
 * in a field; the row, title, open and back helpers all read that field, so it must be called
 * first. Most steps wait through waitForAnswer, which idles until no progress dialog shows and
 * then half a second more. api calls the server directly with the app's token, to read the
 * remaining points or to redeem from outside the app. useSeedWithMoreRewards must run before
 * logging in, since it replaces the server.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivan.vajirvudh.activity.RewardsHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/** The rewards tab, a reward's detail and redeeming it, the rewards history. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    private StubServer server;
    /**
     * Set by openRewardsTab and null until then. rewardRow, rewardTitles, openReward and backToTab
     * all read it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- the rewards tab ----

    @Test
    public void rewardsTabShowsPointsBannerAndRewardsAndACategoryFiltersThem() {
        openRewardsTab("somchai@example.com", "Library123");
        List<String> texts = AppDriver.texts(main);
        // 200 is the member's point balance from the seed.
        assertTrue(texts.contains("200"));
        assertEquals(List.of("Bookmark set", "Library tote bag", "Coffee voucher"), rewardTitles());
        ViewPager banner = main.findViewById(R.id.bannerPager);
        // The banner shows only once its data has arrived, so the test waits for it to become
        // visible before counting pages.
        AppDriver.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(2, banner.getAdapter().getCount());

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_category_news, 0);
        // The category menu asks the server for categories first, so the popup is only there after
        // that answer.
        waitForAnswer();
        pickFromPopup("Souvenirs");
        waitForAnswer();
        // Souvenirs keeps two of the three seed rewards in their original order.
        assertEquals(List.of("Bookmark set", "Library tote bag"), rewardTitles());

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_category_news, 0);
        pickFromPopup("Vouchers");
        waitForAnswer();
        assertEquals(List.of("Coffee voucher"), rewardTitles());
    }

    @Test
    public void theRewardsListPagesTwentyAtATimeAndStopsAtTheEnd() throws IOException {
        // Adds 22 rewards to the 3 in the seed, 25 in all: a first page of 20, then a second page
        // of 5.
        useSeedWithMoreRewards(22);
        openRewardsTab("somchai@example.com", "Library123");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollToPosition(19);
        AppDriver.idle();
        // Scrolling to the last row of the first page fetches the next page, which brings the
        // count to 25.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        AppDriver.idle();
        // Asking again would show its loading row now, or once answered "No More Data Available".
        assertEquals(25, list.getAdapter().getItemCount());
        // No toast at all means no further page request was answered after the short second page.
        assertNull(ShadowToast.getTextOfLatestToast());
        // 25 distinct titles shows that the second page added no duplicates.
        assertEquals(25, new HashSet<>(rewardTitles()).size());
    }

    // ---- a reward's detail and redeeming it ----

    @Test
    public void redeemingARewardSpendsItsPointsAndShowsItsNewStatus() throws IOException {
        openRewardsTab("somchai@example.com", "Library123");
        // The recorded start is kept so the detail's result can be delivered to the tab later.
        ShadowActivity.IntentForResult started = openReward("Coffee voucher");
        Activity detail = AppDriver.next();
        waitForAnswer();
        // The button text carries the reward's cost of 50 points.
        assertTrue(AppDriver.texts(detail).containsAll(List.of("Coffee voucher", "One drink at the library cafe.", "REDEEM REWARD 50 Point")));

        detail.findViewById(R.id.btnRedeemReward).performClick();
        // The reward is loaded again under the server's message.
        AppDriver.idleUntil(() -> !detail.findViewById(R.id.btnRedeemReward).isEnabled());
        assertTrue(AppDriver.texts(detail).contains("Redeemed. Please collect your reward at the library desk."));
        // The seed has one of the two allowed: this was the last.
        assertEquals("Redeemed the maximum", ((TextView) detail.findViewById(R.id.btnRedeemReward)).getText().toString());
        assertFalse(detail.findViewById(R.id.btnRedeemReward).isEnabled());
        // 200 - 50 = 150 points remain on the server.
        assertEquals("150", serverPoints());

        backToTab(detail, started);
        // The tab shows the new balance only after the detail's result reaches it.
        assertTrue(AppDriver.texts(main).contains("150"));
    }

    @Test
    public void aRewardThatCannotBeRedeemedShowsWhyAndARefusedRedeemTakesNoPoints() throws IOException {
        openRewardsTab("somchai@example.com", "Library123");
        openReward("Bookmark set");
        Activity detail = AppDriver.next();
        waitForAnswer();
        // A reward out of stock shows why on the disabled button.
        assertEquals("Out of stock", ((TextView) detail.findViewById(R.id.btnRedeemReward)).getText().toString());
        assertFalse(detail.findViewById(R.id.btnRedeemReward).isEnabled());
        // Finishing the detail returns to the tab before the next reward is opened.
        detail.finish();

        // Redeemable when shown, but redeemed from another device before the tap (one per member).
        openReward("Library tote bag");
        detail = AppDriver.next();
        waitForAnswer();
        assertTrue(detail.findViewById(R.id.btnRedeemReward).isEnabled());
        // Redeems through the server directly, outside the app, so the app's tap that follows is
        // refused.
        api("reward/redeem_reward?device=android&reward_aid=2");
        detail.findViewById(R.id.btnRedeemReward).performClick();
        waitForAnswer();
        assertTrue(AppDriver.texts(detail).contains("Redeemed the maximum."));
        // The balance falls from 200 to 80, so only the direct redemption was charged and the
        // refused tap took nothing.
        assertEquals("80", serverPoints());
    }

    // ---- the rewards history ----

    @Test
    public void historyShowsRedemptionsAndEarningsInItsTwoTabs() {
        openRewardsTab("somchai@example.com", "Library123");
        main.findViewById(R.id.txtHistory).performClick();
        Activity history = AppDriver.next();
        assertTrue(history instanceof RewardsHistoryActivity);
        waitForAnswer();
        assertTrue(AppDriver.texts(history).contains("200"));

        ViewPager pager = history.findViewById(R.id.tabanim_viewpager);
        // The first history tab lists redemptions with negative points.
        assertEquals(List.of("Coffee voucher", "-50"), rowTexts(pager, 0, R.id.booknameText, R.id.itemStatus));
        ((TabLayout) history.findViewById(R.id.tabanim_tabs)).getTabAt(1).select();
        // Gives the second tab's list time to load and lay out.
        AppDriver.idleFor(1000);
        // The earnings tab lists each entry's title followed by its positive points, in order.
        assertEquals(List.of("Wrote a review", "+20", "Borrowed a book", "+10"), rowTexts(pager, 1, R.id.booknameText, R.id.itemStatus));
    }

    // ---- helpers ----

    /** Logs in from the app's start and opens the rewards tab. */
    private void openRewardsTab(String user, String password) {
        // Sets the field the other helpers rely on.
        main = AppDriver.logIn(user, password);
        // Waits for the home tab's request to finish before switching tabs.
        waitForAnswer();
        main.findViewById(R.id.tab_reward).performClick();
        AppDriver.idle();
        // Waits for the rewards tab's own request before any rows are read.
        waitForAnswer();
    }

    /** The row of the rewards list at the position, scrolled into view. */
    private View rewardRow(int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // Idling after the scroll lays the row out, so the view holder for that position exists.
        AppDriver.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the rewards list, scrolled through from the top. */
    private List<String> rewardTitles() {
        List<String> titles = new ArrayList<>();
        // The item count is read again on each pass, so rows appended by scrolling during the loop
        // are included.
        for (int i = 0; i < ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rewardRow(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps the reward's row; returns the start of its detail screen, for its result. */
    private ShadowActivity.IntentForResult openReward(String title) {
        // A title that is not listed gives index -1, so rewardRow fails instead of tapping a wrong
        // row.
        rewardRow(rewardTitles().indexOf(title)).performClick();
        // Peeking does not consume the recorded start, so it is still there for later checks.
        return shadowOf(main).peekNextStartedActivityForResult();
    }

    /** Goes back from the detail screen; its result reaches the tab as Android would deliver it. */
    private void backToTab(Activity detail, ShadowActivity.IntentForResult started) {
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
        // Delivers the detail's result code and intent to the tab, matched to the recorded start's
        // intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitForAnswer();
    }

    /** Picks an item of the popup menu on screen. */
    private static void pickFromPopup(String title) {
        // Idles first so the popup window has been added before the roots are scanned.
        AppDriver.idle();
        // The popup is its own window, so every window root is searched for a ListView.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            ListView menu = findList(root);
            if (menu == null) {
                continue;
            }
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                // The adapter's items are MenuItems, compared by their title text.
                if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                    menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
                    AppDriver.idle();
                    return;
                }
            }
        }
        // Reached only when no window's list holds the title.
        throw new AssertionError("No popup item " + title);
    }

    /**
     * Depth-first: returns the first ListView found, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The given texts of each row of a history tab, in order. */
    private static List<String> rowTexts(ViewPager pager, int tab, int... ids) {
        // Only rows the recycler has laid out are read, in child order.
        RecyclerView list = (RecyclerView) pager.getChildAt(tab).findViewById(R.id.recycler);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /** Runs until no progress dialog shows (the request has answered). */
    private static void waitForAnswer() {
        // Also passes when the dialog on screen is a MaterialDialog without a progress bar, so
        // message dialogs do not block it.
        AppDriver.idleUntil(() -> !(AppDriver.dialog() instanceof MaterialDialog)
                || ((MaterialDialog) AppDriver.dialog()).getProgressBar() == null);
        // The extra half second lets the answer be bound to the views after the dialog closes.
        AppDriver.idleFor(500);
    }

    /** Asks the server, as the logged-in member, and returns its reply. */
    private JsonObject api(String call) throws IOException {
        String token = MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").getString("token", "");
        // Appends "&token=", so every call passed here must already carry a query string.
        try (InputStream in = new URL(server.url() + "api/" + call + "&token=" + token).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String serverPoints() throws IOException {
        // The remaining points are read as a string, so they compare directly with the texts on
        // screen.
        return api("reward/get_point_remain?device=android").getAsJsonObject("result").get("point_remain").getAsString();
    }

    /** Restarts the server on the seed with more rewards ("Extra reward 01"...), all in category 1. */
    private void useSeedWithMoreRewards(int count) throws IOException {
        server.stop();
        // Replaces the running server with one whose seed has extra rewards appended.
        server = AppDriver.startServerWith(seed -> {
            JsonArray rewards = seed.getAsJsonArray("rewards");
            for (int i = 1; i <= count; i++) {
                // Deep-copies the first reward so each copy is separate; aids run from 101 and
                // titles are two-digit padded, as in "Extra reward 01".
                JsonObject r = rewards.get(0).getAsJsonObject().deepCopy();
                r.addProperty("aid", Integer.toString(100 + i));
                r.addProperty("title", String.format("Extra reward %02d", i));
                // Each copy gets its own day of creation.
                r.addProperty("created_date", String.format("2023-01-%02d 09:00:00", i));
                rewards.add(r);
            }
        });
    }
}
