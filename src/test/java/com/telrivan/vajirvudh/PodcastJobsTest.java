/*
 * Tests the podcast tab, the stations list, a station's player screen and podcast search, each
 * against a freshly started stub server. Entry helpers log in and walk to a screen, screen helpers
 * tap views by their text or pick from popups, and api and episode query the server directly with
 * the app's stored token to confirm what the app sent. bindPlayer must run before a station screen
 * opens, so that the music service binds and the media player shadow knows each episode's length.
 * Several tests swap the server for one with changed seed data or a reset session before they act.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivan.vajirvudh.activity.SearchPodcastActivity;
import com.telrivan.vajirvudh.activity.StationDetailActivity;
import com.telrivan.vajirvudh.activity.StationsActivity;
import com.telrivan.vajirvudh.play.model.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The podcast tab, the stations list, a station's player and the podcast search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PodcastJobsTest {

    /**
     * Lengths of the five episode files: entry i-1 belongs to episode-i.mp3. The 420 s entry is
     * the "7:00" total duration checked later.
     */
    private static final int[] EPISODE_SECONDS = {185, 240, 610, 420, 300};

    /**
     * Not final: some tests stop it and assign a restarted or reseeded server, and tearDown stops
     * whichever one is current.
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
    public void podcastTabShowsItsSectionsAndOpensStations() {
        Activity main = podcastTab();
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.containsAll(List.of("Education", "Stories", "Science", "Book Bites", "Library Talk", "New Episodes")));
        // New episodes come from the stations somchai follows (Library Talk), newest first.
        assertTrue(texts.indexOf("Borrowing e-books") < texts.indexOf("Welcome to Library Talk"));
        // Binds the player before the tap, because tapping an episode opens its station screen
        // with the player.
        bindPlayer();
        click(main, "Borrowing e-books");
        Activity station = AppDriver.next();
        // The station is identified by its aid, passed as the "station_aid" string extra.
        assertEquals("1", station.getIntent().getStringExtra("station_aid"));
        AppDriver.idleUntil(() -> AppDriver.texts(station).contains("Library Office"));

        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The recycler only binds rows near the viewport, so it is scrolled to its last item
        // before the lower sections' texts are looked for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        assertTrue(AppDriver.texts(main).containsAll(List.of("All Stations", "Science Hour")));
        click(main, "More");
        assertTrue(AppDriver.next() instanceof StationsActivity);
    }

    @Test
    public void stationsListSortsByTabAndFiltersByTheChosenCategory() {
        Activity stations = stationsScreen();
        List<String> texts = AppDriver.texts(stations);
        // Date tab in the server's order, then the Title tab by name.
        assertEquals(List.of("Library Talk", "Book Bites", "Science Hour", "Book Bites", "Library Talk", "Science Hour"),
                texts.subList(texts.indexOf("Author") + 1, texts.size()));
        // The Author tab lists the creators by name.
        TabLayout tabs = stations.findViewById(R.id.tabanim_tabs);
        // Tab index 2 is Author. Its list ends the text list, so the last three texts are the
        // creators in name order.
        tabs.getTabAt(2).select();
        AppDriver.idle();
        texts = AppDriver.texts(stations);
        assertEquals(List.of("Kanya Boonmee", "Library Office", "Malee Srisuk"), texts.subList(texts.size() - 3, texts.size()));
        // Returns to the first tab so the category filter is checked on the default order.
        tabs.getTabAt(0).select();
        AppDriver.idle();

        shadowOf(stations).clickMenuItem(R.id.action_book);
        // The category popup appears only after the menu click is handled, so the test waits for
        // it before picking.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        pickFromPopup("Stories");
        AppDriver.idleUntil(() -> !AppDriver.texts(stations).contains("Library Talk"));
        // Book Bites appears twice because both laid-out tab lists show the filtered result.
        assertEquals(List.of("Book Bites", "Book Bites"), stationTexts(stations));
    }

    @Test
    public void aCategoryOnThePodcastTabOpensItsStations() {
        Activity main = podcastTab();
        click(main, "Stories");
        Activity stations = AppDriver.next();
        AppDriver.idleUntil(() -> AppDriver.texts(stations).contains("Book Bites"));
        assertEquals(List.of("Book Bites", "Book Bites"), stationTexts(stations));
    }

    @Test
    public void stationsListPagesAndRefreshesWithItsCategoryAndOrder() throws Exception {
        server.stop();
        // With 42 copies added to the 3 seed stations there are 45 in all; the copies are named
        // Story Station 10 to 51.
        server = serverWithMoreStations(42);
        Activity stations = stationsScreen();
        RecyclerView list = shownList(stations);
        // The first page holds 40 stations, and scrolling to position 39 fetches the remaining 5.
        assertEquals(40, list.getAdapter().getItemCount());
        list.scrollToPosition(39);
        AppDriver.idleFor(5000);
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 45);
        list.scrollToPosition(44);
        AppDriver.idle();
        // Story Station 51 is the last copy (10 + 41), so seeing it proves the second page was
        // appended.
        assertTrue(stationTexts(stations).contains("Story Station 51"));

        shadowOf(stations).clickMenuItem(R.id.action_book);
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        pickFromPopup("Science");
        // The Science filter leaves a single station in the shown list.
        AppDriver.idleUntil(() -> AppDriver.texts(stations).contains("Science Hour") && shownList(stations).getAdapter().getItemCount() == 1);
        // The station list sits directly in a SwipeRefreshLayout, which is pulled to trigger a
        // refresh.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) shownList(stations).getParent();
        AppDriver.pullToRefresh(swipe);
        AppDriver.idleUntil(() -> !swipe.isRefreshing());
        // After the refresh both tab lists still hold only the Science station, so the refresh
        // kept the chosen category.
        assertEquals(List.of("Science Hour", "Science Hour"), stationTexts(stations));
    }

    @Test
    public void stationScreenPlaysEpisodesAndReportsProgressOnLeaving() throws Exception {
        Activity station = bookBites();
        TextView title = station.findViewById(R.id.name_mini);
        TextView position = station.findViewById(R.id.currentPosition);
        click(station, "River Stories: the ferry");
        AppDriver.idleFor(3000);
        assertEquals("River Stories: the ferry", title.getText().toString());
        // 7:00 is 420 s from EPISODE_SECONDS, shown as minutes:seconds.
        assertEquals("7:00", ((TextView) station.findViewById(R.id.totalDuration)).getText().toString());

        station.findViewById(R.id.next_mini).performClick();
        AppDriver.idleFor(1000);
        assertEquals("The Quiet Garden, chapter one", title.getText().toString());
        station.findViewById(R.id.prev_mini).performClick();
        AppDriver.idleFor(1000);
        assertEquals("River Stories: the ferry", title.getText().toString());
        station.findViewById(R.id.next_mini).performClick();
        // Plays about 20 s of the next episode before pausing, so the reported progress is well
        // above zero.
        AppDriver.idleFor(20000);
        station.findViewById(R.id.play_pause_mini).performClick();
        String paused = position.getText().toString();
        AppDriver.idleFor(3000);
        assertEquals(paused, position.getText().toString());
        // Only the part after the colon is parsed. This holds here because fewer than 60 s have
        // played, so the minutes field is 0.
        int seconds = Integer.parseInt(paused.substring(paused.indexOf(':') + 1));
        // At least 15 of the 20 idled seconds are required, which leaves room for the time
        // playback takes to start.
        assertTrue(seconds >= 15);

        shadowOf(station).clickMenuItem(android.R.id.home);
        assertTrue(station.isFinishing());
        // Leaving by the home button reports progress; the server's episode 3 of station 2 must
        // end up with exactly the paused seconds.
        AppDriver.idleUntil(() -> episode("2", "3").get("progress").getAsInt() == seconds);
    }

    @Test
    public void followAndFavouriteReachTheServerAndOutlastPlaying() throws Exception {
        Activity station = bookBites();
        click(station, "Follow");
        station.findViewById(R.id.btnFavourites).performClick();
        // Following shows up in the server's list of the user's stations, and the favourite button
        // marks episode 4 of station 2 with is_fav 1.
        AppDriver.idleUntil(() -> api("podcast/get_my_stations").toString().contains("Book Bites")
                && episode("2", "4").get("is_fav").getAsInt() == 1);

        click(station, "River Stories: the ferry");
        AppDriver.idleFor(1000);
        // Playing an episode does not reset the follow state the screen shows.
        assertTrue(AppDriver.texts(station).contains("Unfollow"));
        station.findViewById(R.id.like).performClick();
        // The like button on the player clears the same favourite the list button set.
        AppDriver.idleUntil(() -> episode("2", "4").get("is_fav").getAsInt() == 0);

        click(station, "Unfollow");
        AppDriver.idleUntil(() -> !api("podcast/get_my_stations").toString().contains("Book Bites"));
        assertTrue(AppDriver.texts(station).contains("Follow"));
    }

    @Test
    public void aFollowTheServerRefusesTurnsBack() throws Exception {
        Activity station = bookBites();
        int port = server.port();
        server.stop();
        // Restarted on the same port with fresh state, so the app still reaches it but its token
        // is no longer valid.
        server = StubServer.start(port);  // restarted: the app's session is no longer known
        click(station, "Follow");
        // The label switches to Unfollow at once, before the server answers.
        assertTrue(AppDriver.texts(station).contains("Unfollow"));
        // Once the server refuses, the label returns to Follow.
        AppDriver.idleUntil(() -> AppDriver.texts(station).contains("Follow"));
    }

    @Test
    public void searchFindsStationsAndEpisodes() {
        Activity search = searchScreen("library");
        AppDriver.idleUntil(() -> AppDriver.texts(search).containsAll(List.of("Library Talk", "Welcome to Library Talk")));
        // Only matches for the keyword are listed, so a station without it is absent.
        assertFalse(AppDriver.texts(search).contains("Book Bites"));
    }

    @Test
    public void searchWithoutResultsSaysSo() {
        Activity search = searchScreen("zzz");
        // The server's message in the user's language.
        AppDriver.idleUntil(() -> AppDriver.texts(search).contains("No data found."));
        // The first three texts are the keyword still in the box and the two section headings.
        assertEquals(List.of("zzz", "Stations", "Episodes"), AppDriver.texts(search).subList(0, 3));
    }

    // ---- the app's way in ----

    private Activity podcastTab() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        // Waits for the home tab's loading dialog to close before switching tabs.
        AppDriver.idleUntil(() -> AppDriver.dialog() == null);  // the home tab has loaded
        main.findViewById(R.id.tab_podcast).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(main).contains("New Episodes"));
        return main;
    }

    private Activity stationsScreen() {
        Activity main = podcastTab();
        click(main, "More");
        Activity stations = AppDriver.next();
        // The list loads after the screen opens, so the helper idles until a known station name
        // appears.
        AppDriver.idleUntil(() -> AppDriver.texts(stations).contains("Library Talk"));
        return stations;
    }

    private Activity bookBites() {
        Activity main = podcastTab();
        bindPlayer();
        click(main, "Book Bites");
        Activity station = AppDriver.next();
        assertTrue(station instanceof StationDetailActivity);
        AppDriver.idleUntil(() -> AppDriver.texts(station).contains("River Stories: the ferry"));
        return station;
    }

    private Activity searchScreen(String keyword) {
        Activity main = podcastTab();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        Activity search = AppDriver.next();
        assertTrue(search instanceof SearchPodcastActivity);
        TextView edit = search.findViewById(R.id.edtKeyword);
        edit.setText(keyword);
        // The search runs on the keyboard's search action, not on each change to the text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** The host's part: the player service binds, and the episodes' audio has a length. */
    private void bindPlayer() {
        // Registers the binder of a created MusicService, so the app's bindService call connects
        // to it under Robolectric.
        shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(new ComponentName(AppDriver.app(), MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        for (int i = 1; i <= EPISODE_SECONDS.length; i++) {
            // Gives each episode URL a duration in milliseconds and no preparation delay, so the
            // shadow media player can report position and length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/audio/episode-" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(EPISODE_SECONDS[i - 1] * 1000, 0));
        }
    }

    private StubServer serverWithMoreStations(int count) throws Exception {
        // startServerWith lets the callback change the seed JSON before the server serves it.
        return AppDriver.startServerWith(seed -> {
            JsonArray stations = seed.getAsJsonArray("stations");
            for (int i = 0; i < count; i++) {
                // Deep-copies the second station so each copy is a separate object; aids run from
                // 10 to count + 9.
                JsonObject station = stations.get(1).getAsJsonObject().deepCopy();
                station.addProperty("aid", Integer.toString(10 + i));
                station.addProperty("station_name", "Story Station " + (10 + i));
                stations.add(station);
            }
        });
    }

    // ---- acting on the screen ----

    /** Taps the text, or the row or button that holds it. */
    private static void click(Activity activity, String text) {
        View view = AppDriver.withText(activity.getWindow().getDecorView(), text);
        // On failure the message lists every text on screen.
        assertTrue(text + " not in " + AppDriver.texts(activity), view != null);
        // Walks up from the matched view to the nearest ancestor with a click listener, so a label
        // inside a row or button taps the row or button.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void pickFromPopup(String title) {
        View content = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a container whose first child is
        // the list.
        ListView items = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // No row view is passed; only the position and id reach the item listener.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no adapter item's text equals the title.
        throw new AssertionError(title + " not in the popup");
    }

    /** The station list on the shown tab. */
    private static RecyclerView shownList(Activity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(activity.findViewById(R.id.tabanim_viewpager), lists);
        // Only shown RecyclerViews are collected, so the list on a hidden tab page is skipped. If
        // none is shown, get(0) throws.
        return lists.get(0);
    }

    private static void collectLists(View view, List<RecyclerView> into) {
        // A shown RecyclerView is added without descending into it, so lists nested inside it are
        // not collected.
        if (view instanceof RecyclerView && view.isShown()) {
            into.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The station names shown under the tabs. */
    private static List<String> stationTexts(Activity activity) {
        List<String> texts = AppDriver.texts(activity);
        // If "Author" is absent, indexOf gives -1 and the whole text list is returned. The copy
        // keeps the result apart from the source list.
        return new ArrayList<>(texts.subList(texts.indexOf("Author") + 1, texts.size()));
    }

    // ---- what the server holds ----

    private JsonObject api(String call) {
        // Uses the token the app stored at login, or "" if none is stored.
        String token = MySharedPreferences.getInstance(AppDriver.app(), "my_user_prefs").getString("token", "");
        // Adds the token with "&" when the call already has a query string and with "?" otherwise.
        try (InputStream in = new URL(server.url() + "api/" + call + (call.contains("?") ? "&" : "?") + "token=" + token).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Rethrown unchecked, so api can be called inside the idleUntil lambdas.
            throw new AssertionError(e);
        }
    }

    /** An episode of a station as the server gives it to the logged-in user. */
    private JsonObject episode(String stationAid, String episodeAid) {
        // Finds the episode by comparing aids as strings within the station's episodes array.
        for (JsonElement e : api("podcast/get_one_station?station_aid=" + stationAid).getAsJsonObject("result").getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("aid").getAsString().equals(episodeAid)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no episode " + episodeAid);
    }
}
