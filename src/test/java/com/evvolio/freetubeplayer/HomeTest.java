/*
 * Robolectric tests of the home tab and the screens it opens: view-all grids, paged mood and
 * load-all lists, error and retry, playlist screens with play, shuffle and save, and reopening a
 * saved folder. Before each test the play queue is cleared and StubServer is started. The
 * stubs.data system property points the stubs at a data directory, and down() restores stubs/data.
 * Screens are built with go(), which sets an activity up and lets 100 ms of work settle.
 * Navigation is followed by building whatever activity the app started next.
 */
package com.evvolio.freetubeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvolio.freetubeplayer.activity.*;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.home.*;
import com.evvolio.freetubeplayer.main.MainActivity;
import com.evvolio.freetubeplayer.module.*;
import com.evvolio.freetubeplayer.player.*;
import com.evvolio.stubs.StubServer;
import com.google.gson.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTest {
    /**
     * Holds the trimmed data files that moods() writes; JUnit deletes them after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    StubServer server;
    Application app;

    @Before public void up() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Empties the queue before each test, so queue() only sees songs that the test itself
        // added.
        QueueLab.getQueueLab().clearQueues();
        server = Stubs.start();
    }

    /**
     * Restores the default data directory, because some tests point stubs.data elsewhere.
     */
    @After public void down() { data("stubs/data"); server.stop(); }

    @Test public void homeListsSections() throws Exception {
        RecyclerView r = main().findViewById(R.id.rv_content);
        // The home rows appear in this fixed order in the stub data.
        assertEquals(Arrays.asList("Top World", "Genres", "Mood", "Top Charts"), titles(r));
        // Child 2 is the Mood row and child 3 the Top Charts row, by the order above. Mood shows
        // its view-all link and Top Charts hides it.
        assertEquals(View.VISIBLE, r.getChildAt(2).findViewById(R.id.tv_view_all).getVisibility());
        assertEquals(View.GONE, r.getChildAt(3).findViewById(R.id.tv_view_all).getVisibility());
        assertEquals(Arrays.asList("Calm Morning", "Calm Workout"), titles(r.getChildAt(2).findViewById(R.id.rv_playlists)));
    }

    @Test public void viewAllOpensGenresAndTopWorldGrids() throws Exception {
        MainActivity m = main();
        viewAll(m, "Genres");
        RecyclerView r = rv(open());
        // Genres uses three columns; the Top World grid below uses two.
        assertEquals(3, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Classical", "Electronic", "Hip Hop", "Jazz", "Pop", "Rock"), titles(r));
        viewAll(m, "Top World");
        r = rv(open());
        assertEquals(2, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Germany", "United Kingdom", "Global", "United States"), titles(r));
    }

    @Test public void moodGridLoadsPagesOf20AsTheFooterShows() throws Exception {
        viewAll(main(), "Mood");
        Activity a = open();
        assertTrue(a instanceof SpotlightOnViewAllActivity);
        RecyclerView r = rv(a);
        // Each count is the items loaded plus one footer row: 20 + 1, then 40 + 1, then 45 + 1
        // after a last partial page of 5. A further scroll leaves 46.
        for (int n : new int[]{21, 41, 46, 46}) { assertEquals(n, count(r)); scroll(r); }
        // Once nothing is left to load, the footer's spinner is hidden but keeps its space.
        assertEquals(View.INVISIBLE, r.findViewById(R.id.progressBar).getVisibility());
    }

    @Test public void failedLoadShowsRetryAndRetryLoadsAgain() throws Exception {
        for (Intent i : new Intent[]{genres(), new Intent(app, SpotlightOnViewAllActivity.class)}) {
            // Points the stubs at a directory with no data, so the first load fails and the error
            // layout shows.
            data("missing");
            Activity a = go(i);
            View err = a.findViewById(R.id.network_error_ll);
            assertEquals(View.VISIBLE, err.getVisibility());
            data("stubs/data");
            // Retries after the data has been restored; the error layout must then hide and the
            // grid must fill.
            a.findViewById(R.id.btn_retry).performClick();
            Stubs.settle(100);
            assertEquals(View.GONE, err.getVisibility());
            // More than three titles shows that real grid rows loaded, not just a footer.
            assertTrue(titles(rv(a)).size() > 3);
        }
    }

    @Test public void gridTileOpensPlaylist() throws Exception {
        rv(go(genres())).getChildAt(0).findViewById(R.id.root).performClick();
        assertEquals("Classical", title(open()));
    }

    @Test public void playlistListsSongsAndTapPlays() throws Exception {
        RecyclerView r = songs(playlist("PL_genre_pop", "genres"));
        List<String> t = titles(r);
        assertEquals(6, t.size());
        assertEquals("Paper Kite Collective - Morning Coffee Beat (Live Session)", t.get(0));
        // Tapping the second song queues the whole playlist in order and starts the service with
        // that song.
        r.getChildAt(1).performClick();
        assertEquals(t, queue());
        assertEquals(t.get(1), played());
    }

    @Test public void playAllAndShuffleFillTheQueue() throws Exception {
        TopListActivity a = playlist("PL_genre_pop", "genres");
        List<String> t = titles(songs(a));
        shadowOf(a).clickMenuItem(R.id.menu_play_all);
        assertEquals(t, queue());
        assertEquals(t.get(0), played());
        shadowOf(a).clickMenuItem(R.id.menu_shuffle);
        List<String> q = queue();
        // After shuffle, the queue must hold the same six songs in any order, with none
        // duplicated, and the first of them must be the one played.
        assertEquals(new HashSet<>(t), new HashSet<>(q));
        assertEquals(6, q.size());
        assertEquals(q.get(0), played());
        // Rebuilds the screen from the same intent and recreates it. Play all must still work once
        // the list has reloaded in the new instance.
        ActivityController<TopListActivity> c = Robolectric.buildActivity(TopListActivity.class, a.getIntent()).setup();
        songs(a = c.recreate().get());
        // Emptied so that play all is checked against an empty queue.
        QueueLab.getQueueLab().clearQueues();
        shadowOf(a).clickMenuItem(R.id.menu_play_all);
        assertEquals(t, queue());
    }

    @Test public void saveAddsPlaylistWithSongsToLibrary() throws Exception {
        TopListActivity a = playlist("PL_genre_pop", "genres");
        songs(a);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        // The database is empty at the start of each test, so the saved playlist is the first
        // folder listed.
        Folder f = DBHelper.getFoldersToManage().get(0);
        // The folder takes the playlist's title, which playlist() sets to the id.
        assertEquals("PL_genre_pop", f.getFolder_name());
        assertEquals(6, DBHelper.getVideoByFolder(f).size());
    }

    @Test public void savedPlaylistOpensAgainFromLibrary() throws Exception {
        Folder f = new Folder();
        f.setFolder_name("Pop");
        f.setFolder_type(Folder.FOLDER_TYPE_DATABASE);
        // The db_type and unique_id let the library tab reopen this folder's songs from the genres
        // stub data.
        f.setDb_type("genres");
        f.setUnique_id("PL_genre_pop");
        DBHelper.createUserFolder(f);
        MainActivity m = main();
        ((ViewPager) m.findViewById(R.id.vp_main)).setCurrentItem(2, false);
        // Gives the library tab time to list the folder that was just created.
        Stubs.settle(100);
        ((RecyclerView) m.findViewById(R.id.rv_playlist)).getChildAt(0).performClick();
        Activity a = open();
        assertEquals("Pop", title(a));
        assertEquals(6, titles(songs(a)).size());
    }

    @Test public void loadAllPagesByRankAndShowsNoResultAtTheEnd() throws Exception {
        // Counts from loadAll fit 27 - rank: rank 1 gives 26 here, and pagingEndConditions expects
        // 12 for rank 15 and 2 for rank 25.
        RecyclerView r = loadAll(1);
        assertEquals(26, count(r));
        List<String> t = titles(r);
        assertEquals(Arrays.asList("Deep Focus", "Sunset Glow"), t.subList(t.size() - 2, t.size()));
    }

    @Test public void typeMapsToSavedFolder() throws Exception {
        // Pairs of (playlist type, expected db_type of the saved folder).
        String[] c = {"genres", "genres", "spotlight_square", "spotlighton", "top_country", "country_topvideo",
                "search", "search", "other", "other"};
        for (int i = 0; i < c.length; i += 2) {
            TopListActivity a = playlist("US", c[i]);
            // i == 4 is top_country, whose toolbar shows the country name for code "US". Every
            // other type keeps the raw id as its title.
            assertEquals(i == 4 ? "United States" : "US", title(a));
            shadowOf(a).clickMenuItem(R.id.menu_save);
            List<Folder> l = DBHelper.getFoldersToManage();
            Folder f = l.get(l.size() - 1);
            assertEquals(c[i + 1], f.getDb_type());
            // Only the search type (i == 6) saves as a YOUTUBE folder; every other type shown
            // saves as DATABASE.
            assertEquals(i == 6 ? Folder.FOLDER_TYPE_YOUTUBE : Folder.FOLDER_TYPE_DATABASE, f.getFolder_type());
        }
        // With no playlist extra, the screen finishes itself at once.
        assertTrue(go(new Intent(app, TopListActivity.class)).isFinishing());
    }

    @Test public void pagingEndConditions() throws Exception {
        // Exactly 20 moods, one full page.
        moods(20);
        Activity a = go(new Intent(app, SpotlightOnViewAllActivity.class));
        RecyclerView r = rv(a);
        scroll(r);
        scroll(r);
        // After two scrolls the count stays at 20 + 1; the spinner is hidden and no error is
        // shown.
        assertEquals(21, count(r));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.network_error_ll).getVisibility());
        // With no moods at all, the screen shows the error layout.
        moods(0);
        assertEquals(View.VISIBLE, go(new Intent(app, SpotlightOnViewAllActivity.class)).findViewById(R.id.network_error_ll).getVisibility());
        data("stubs/data");
        assertEquals(12, count(loadAll(15)));
        assertEquals(2, count(loadAll(25)));
    }

    void data(String dir) { System.setProperty("stubs.data", dir); }

    void moods(int n) throws Exception {
        // Reads the default stub file, relative to the working directory.
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/firestore.json")))).getAsJsonObject();
        JsonObject m = s.getAsJsonObject("music_db_201905/mood/playlist_list");
        // Keeps the first n moods in key order. The keys are copied to a list first, because
        // removing entries while iterating the live keySet would throw
        // ConcurrentModificationException.
        new ArrayList<>(m.keySet()).subList(n, m.size()).forEach(m::remove);
        File d = tmp.newFolder();
        Files.write(new File(d, "firestore.json").toPath(), s.toString().getBytes());
        // Points the stubs at the temporary directory that holds the trimmed file.
        data(d.getPath());
    }

    /** The load-all grid started after a playlist of this rank, scrolled to its end; its footer shows no-result. */
    RecyclerView loadAll(int rank) throws Exception {
        HomePlaylist h = new HomePlaylist();
        h.setRank(rank);
        h.setTitle("Start");
        RecyclerView r = rv(go(new Intent(app, LoadAllActivity.class).putExtra("BAR_TITLE", "Popular Playlists")
                .putParcelableArrayListExtra("PLAY_LIST", new ArrayList<>(Collections.singletonList(h)))));
        // Scrolls until a scroll adds no items. n starts at -1, so the loop runs at least once.
        for (int n = -1; n != count(r); ) { n = count(r); scroll(r); }
        assertEquals(app.getString(R.string.home_no_more), ((TextView) r.findViewById(R.id.tv_state)).getText().toString());
        return r;
    }

    Intent genres() { return new Intent(app, GenresAllActivity.class).putExtra("type_name", "Genres"); }

    TopListActivity playlist(String id, String type) throws Exception {
        PlaylistBean b = new PlaylistBean();
        b.setId(id);
        b.setTitle(id);
        b.setType(type);
        return (TopListActivity) go(new Intent(app, TopListActivity.class).putExtra("ARG_HOME_PLAYLIST", b));
    }

    RecyclerView songs(Activity a) throws Exception {
        RecyclerView r = a.findViewById(R.id.rv_content);
        // The songs load asynchronously, so this waits for the first row.
        until(() -> r.getChildCount() > 0);
        return r;
    }

    void until(BooleanSupplier c) throws Exception {
        // Waits at most 100 rounds of 50 ms. On timeout it returns quietly, and the caller's
        // assertions report the failure.
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) Stubs.settle(50);
    }

    MainActivity main() throws Exception { return (MainActivity) go(new Intent(app, MainActivity.class)); }

    void viewAll(MainActivity m, String name) {
        RecyclerView r = m.findViewById(R.id.rv_content);
        for (int i = 0; i < r.getChildCount(); i++) {
            View v = r.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_title)).getText().toString())) v.findViewById(R.id.tv_view_all).performClick();
        }
    }

    Activity go(Intent i) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        Stubs.settle(100);
        return a;
    }

    /**
     * getNextStartedActivity consumes the recorded intent. When nothing was started it returns
     * null, and go then throws.
     */
    Activity open() throws Exception { return go(shadowOf(app).getNextStartedActivity()); }

    RecyclerView rv(Activity a) { return a.findViewById(R.id.recycler_view); }

    /**
     * Returns 0 while no adapter is set yet.
     */
    int count(RecyclerView r) { return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount(); }

    void scroll(RecyclerView r) throws Exception {
        // A distance far beyond any list reaches the end, which starts loading the next page.
        r.scrollBy(0, 100000);
        Stubs.settle(100);
    }

    String title(Activity a) { return String.valueOf(((Toolbar) a.findViewById(R.id.genres_toolbar)).getTitle()); }

    /**
     * Reads only rows that are attached: getChildCount counts laid-out views, not adapter items,
     * so rows off screen are missed. The tall 1000 dp screen set on the class keeps more rows
     * attached.
     */
    List<String> titles(RecyclerView r) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = r.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a title view, such as the footer, are skipped.
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    List<String> queue() { return QueueLab.getQueueLab().getQueues().stream().map(MusicBean::getTitle).collect(Collectors.toList()); }

    String played() {
        // The next started service must be YTService; its ARG_VIDEO extra names the song being
        // played. Reading the intent consumes it.
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(YTService.class.getName(), s.getComponent().getClassName());
        return ((MusicBean) s.getParcelableExtra("ARG_VIDEO")).getTitle();
    }
}
