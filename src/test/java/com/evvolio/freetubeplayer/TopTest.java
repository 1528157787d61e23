/*
 * Robolectric tests of the top-charts screen (NewTopFragment), the chart list (NewTopListActivity)
 * and chart parsing, run against a StubServer. Before each test, Stubs.start() points the
 * Constants addresses at a freshly started server, and the static chart data in DataModule is
 * cleared. Chart requests reply on other threads, so tests call Stubs.settle() to pump the main
 * looper until replies are handled. J is a small chart used both as cached JSON and as preloaded
 * DataModule data.
 */
package com.evvolio.freetubeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.evvolio.freetubeplayer.activity.*;
import com.evvolio.freetubeplayer.data.DataModule;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.dialog.BottomMoreDialog;
import com.evvolio.freetubeplayer.fragment.NewTopFragment;
import com.evvolio.freetubeplayer.module.*;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.Constants;
import com.evvolio.freetubeplayer.util.CountryUtil;
import com.evvolio.freetubeplayer.util.TopChartsUtil;
import com.evvolio.stubs.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView creates child views only for rows that fit, so the very tall screen ensures rows
 * such as index 4 exist for getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TopTest {
    /**
     * Gson accepts these unquoted names and values. Six songs, an empty top_mv_list, one trending
     * entry and two artists. Tests depend on the first song being skipped in the list and on the
     * empty video list hiding its header.
     */
    static final String J = "{update_time:W7,top_songs_list:[{videoId:v0,title:S0},{videoId:v1,title:S1},"
            + "{videoId:v2,title:S2},{videoId:v3,title:S3},{videoId:v4,title:S4},{videoId:v5,title:S5}],top_mv_list:[],"
            + "trending_mv_list:[{videoId:v0,title:T0}],artist_list:[{id:a0,title:A0},"
            + "{id:UCstubNightTram00000002,title:'Night Tram'}]}";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when a test restarts the server, so tearDown stops the one that is currently
     * live.
     */
    StubServer server;
    /**
     * Set by top(); each call replaces it with a new host activity.
     */
    ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        server = Stubs.start();
        // DataModule keeps chart data statically, so it is reset here to stop data from an earlier
        // test leaking into the next.
        DataModule.setTopCountry(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds the fragment synchronously with commitNow, then idles so posted loading steps run, and
     * returns the fragment's list.
     */
    RecyclerView top() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NewTopFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host.get().findViewById(R.id.rv_content);
    }

    /**
     * Rows or headers with empty text still add a bare "|", which is why the patterns below use
     * "\\|+".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /**
     * Activity starts are read from the application-wide record, which also holds starts made by
     * activities, and the start is consumed here.
     */
    Intent next(Class<?> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static void button(WhichButton w) {
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), w).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Preloads DataModule with J, so the list renders from it without a request; type names the
     * JSON list to show.
     */
    NewTopListActivity list(String type) {
        DataModule.setTopCountry(new Gson().fromJson(J, TopCountry.class));
        return Robolectric.buildActivity(NewTopListActivity.class,
                new Intent(app, NewTopListActivity.class).putExtra("type", type)).setup().get();
    }

    /**
     * Playing a song starts YTService, and the song travels as the "ARG_VIDEO" extra.
     */
    MusicBean played() {
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(YTService.class.getName(), i.getComponent().getClassName());
        return i.getParcelableExtra("ARG_VIDEO");
    }

    @Test
    public void ordinaryUserOpensTopAndCuratedPlaylists() {
        RecyclerView rv = top();
        String t = texts(rv);
        // Four chart headers, each followed by empty texts, then a curated row containing
        // Reggaeton at index 4.
        assertTrue(t, t.matches("Top songs\\|+Top music videos\\|+Trending\\|+Top artists\\|+.*Reggaeton.*"));
        rv.getChildAt(0).performClick();
        PlaylistBean p = next(TopListActivity.class).getParcelableExtra("ARG_HOME_PLAYLIST");
        assertEquals("PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth", p.getId());
        ((ViewGroup) rv.getChildAt(4).findViewById(R.id.rv_content)).getChildAt(0).performClick();
        p = next(TopListActivity.class).getParcelableExtra("ARG_HOME_PLAYLIST");
        assertEquals("Reggaeton", p.getTitle());
        int curated = ((RecyclerView) rv.getChildAt(4).findViewById(R.id.rv_content)).getAdapter().getItemCount();
        Fragment f = host.get().getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching rebuilds the fragment's view; the curated count must stay the
        // same, so reloading must not append the playlists again.
        host.get().getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        rv = host.get().findViewById(R.id.rv_content);
        assertEquals(curated, ((RecyclerView) rv.getChildAt(4).findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void facebookUserPicksCountryAndOpensChart() throws Exception {
        SuperSp.setFromFacebook(app, true);
        RecyclerView rv = top();
        // With the flag set, a country prompt opens and must survive a back press.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        button(WhichButton.POSITIVE);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.country_search)).setText("germ");
        ListView lv = d.findViewById(R.id.country_list);
        assertEquals(1, lv.getCount());
        lv.performItemClick(null, 0, 0);
        Stubs.settle(1500);
        assertEquals("de", SuperSp.getCountryCode());
        String t = texts(rv);
        assertTrue(t, t.startsWith("Top songs|Paper Kite Collective - Morning Coffee Beat (Live Session)|")
                && t.contains("|Top music videos|") && t.contains("|Trending|") && t.contains("|Top artists|Night Tram|")
                && t.contains("Updated:2021-06-24|"));
        rv.getChildAt(0).performClick();
        assertEquals("top_songs_list", next(NewTopListActivity.class).getStringExtra("type"));
    }

    @Test
    public void cancelUsesCacheThenRefreshAndCountryChangeReload() throws Exception {
        SuperSp.setFromFacebook(app, true);
        SuperSp.saveTopCache(J, "us");
        RecyclerView rv = top();
        // Declining the prompt uses the "us" cache. It marks the country as set and shows J, with
        // no header for the empty video list.
        button(WhichButton.NEGATIVE);
        assertTrue(SuperSp.isCountrySet());
        String t = texts(rv);
        assertTrue(t, t.startsWith("Top songs|S0|") && t.contains("Updated:W7|Trending|T0|") && !t.contains("Top music videos"));
        // With the last refresh 11 hours ago, the cached W7 chart stays. At 13 hours, a pull
        // refreshes from the server, so the limit lies between those two values.
        refresh(11);
        assertTrue(texts(rv).contains("W7"));
        refresh(13);
        assertTrue(texts(rv).contains("Top songs|Night Tram - Tunnel Lights"));
        SuperSp.saveCountryCode("de");
        SuperSp.setUserCountryChange(true);
        // Setting the country-change flag and then pausing and resuming reloads for the new code,
        // which also becomes the cache code.
        host.pause().resume();
        Stubs.settle(1500);
        assertTrue(texts(rv).contains("Top songs|Paper Kite Collective - Morning Coffee"));
        assertEquals("de", SuperSp.getCacheCode());
        SuperSp.saveCountryCode("mn");
        SuperSp.setUserCountryChange(true);
        host.pause().resume();
        Stubs.settle(1500);
        // Port 1 refuses connections, so after the switch to "mn" a fresh screen whose request
        // fails must still show the "de" chart.
        Constants.CHARTS_URL = "http://127.0.0.1:1/";
        rv = top();
        Stubs.settle(500);
        assertTrue(texts(rv).contains("Top songs|Paper Kite Collective - Morning Coffee"));
    }

    /**
     * Moves the last refresh back by hours × 3,600,000 ms (13 hours gives 46,800,000) and calls
     * the layout's private listener directly instead of simulating a swipe.
     */
    void refresh(long hours) throws Exception {
        SuperSp.setLastRefreshTime(app, System.currentTimeMillis() - hours * 3600000);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(host.get().findViewById(R.id.swipe_layout))).onRefresh();
        Stubs.settle(1500);
    }

    @Test
    public void chartListSkipsFirstAndPlaysFavouritesAndShowsMore() {
        NewTopListActivity a = list("top_songs_list");
        RecyclerView rv = a.findViewById(R.id.rv_content);
        List<MusicBean> songs = DataModule.getTopCountry().getTop_songs_list();
        // Song 0 is skipped, so six songs give five rows starting at S1.
        assertEquals(5, rv.getChildCount());
        assertTrue(texts(rv).startsWith("S1|"));
        shadowOf(a).clickMenuItem(R.id.menu_play_all);
        assertEquals(songs.subList(1, 6), QueueLab.getQueueLab().getQueues());
        assertEquals("v1", played().getVideoId());
        List<MusicBean> chart = new ArrayList<>(songs);
        // Shuffling must leave the chart list in order, as compared against the copy, while the
        // queue holds songs 1–5 and starts by playing its own head.
        shadowOf(a).clickMenuItem(R.id.menu_shuffle);
        assertEquals(chart, songs);
        assertTrue(QueueLab.getQueueLab().getQueues().containsAll(chart.subList(1, 6)));
        assertEquals(QueueLab.getQueueLab().getQueues().get(0), played());
        // Row 1 plays S2 and resets the queue to songs 1–5 in chart order.
        rv.getChildAt(1).performClick();
        assertEquals("S2", played().getTitle());
        assertEquals(songs.subList(1, 6), QueueLab.getQueueLab().getQueues());
        // Row 0 maps to songs.get(1), the first song shown.
        rv.getChildAt(0).findViewById(R.id.btn_favourite).performClick();
        assertTrue(DBHelper.isFavoriteVideo(songs.get(1)));
        rv.getChildAt(0).findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("dialog") instanceof BottomMoreDialog);
    }

    @Test
    public void artistOpensArtistPage() throws Exception {
        // Only the "Night Tram" artist row is shown from J's two artists.
        RecyclerView rv = list("artist_list").findViewById(R.id.rv_content);
        assertEquals("Night Tram|", texts(rv));
        rv.getChildAt(0).performClick();
        NewArtistListActivity a = Robolectric.buildActivity(NewArtistListActivity.class,
                next(NewArtistListActivity.class)).setup().get();
        Stubs.settle(1500);
        assertEquals("Night Tram", ((Toolbar) a.findViewById(R.id.setting_toolbar)).getTitle());
        String t = texts(a.findViewById(R.id.fragment_container));
        // The artist page is loaded from the server by the row's channel id; it shows that
        // artist's songs and none titled Aurora.
        assertTrue(t, t.contains("Night Tram - ") && !t.contains("Aurora"));
    }

    @Test
    public void chartListRetriesAfterNetworkError() throws Exception {
        // With the server stopped, the first request fails. Stubs.start() then repoints the
        // addresses to the new server, so the retry must use the current ones.
        server.stop();
        NewTopListActivity a = Robolectric.buildActivity(NewTopListActivity.class,
                new Intent(app, NewTopListActivity.class).putExtra("type", "top_songs_list")).setup().get();
        Stubs.settle(1000);
        assertTrue(a.findViewById(R.id.network_error_ll).isShown());
        server = Stubs.start();
        a.findViewById(R.id.retry).performClick();
        Stubs.settle(1500);
        assertTrue(texts(a.findViewById(R.id.rv_content)).startsWith("Blue Harbor Sessions - Saltwater Waltz"));
    }

    @Test
    public void chartWithNoSongsIsRequestedAgainAndFailedRequestShowsFixedRows() throws Exception {
        // A cached chart with no songs must not be shown; both the list and the top screen request
        // it again.
        SuperSp.saveTopCache("{top_songs_list:[]}", "us");
        NewTopListActivity a = Robolectric.buildActivity(NewTopListActivity.class,
                new Intent(app, NewTopListActivity.class).putExtra("type", "top_songs_list")).setup().get();
        Stubs.settle(1500);
        assertTrue(texts(a.findViewById(R.id.rv_content)).startsWith("Blue Harbor Sessions - Saltwater Waltz"));
        SuperSp.saveTopCache("{top_songs_list:[]}", "us");
        SuperSp.setFromFacebook(app, true);
        SuperSp.setCountrySuccess();
        RecyclerView rv = top();
        Stubs.settle(1500);
        assertTrue(texts(rv).contains("Top songs|Night Tram - Tunnel Lights"));
        // With the server down and the country changed, the failed request hides the loader and
        // leaves only the fixed header rows with empty items.
        server.stop();
        SuperSp.saveCountryCode("de");
        rv = top();
        Stubs.settle(500);
        assertEquals(View.GONE, host.get().findViewById(R.id.loading_view).getVisibility());
        assertTrue(texts(rv), texts(rv).matches("Top songs\\|+Top music videos\\|+Trending\\|+Top artists\\|+.*"));
    }

    @Test
    public void chartParsingCachesAndRejectsBadJson() {
        List<?>[] got = new List[1];
        // The callback receives a two-item list from J. DataModule, the raw JSON cache and its
        // code are all updated.
        TopChartsUtil.parseTopChartsData(J, "us", app, l -> got[0] = l);
        assertEquals("W7", DataModule.getTopCountry().getUpdate_time());
        assertEquals(J, SuperSp.getTopCache());
        assertEquals("us", SuperSp.getCacheCode());
        assertEquals(2, got[0].size());
        // Bad JSON throws before the callback or caching, so the cache code stays "us".
        assertThrows(JsonSyntaxException.class, () -> TopChartsUtil.parseTopChartsData("<html>", "de", app, l -> fail()));
        assertEquals("us", SuperSp.getCacheCode());
    }

    @Test
    public void countryNamesAndChartCodes() {
        // Names are looked up by upper-case code, "GLOBAL" included; chart codes are lower-cased,
        // and "cn" maps to "global".
        assertEquals("United States", CountryUtil.getCountryNameByCode("US"));
        assertEquals("Global", CountryUtil.getCountryNameByCode("GLOBAL"));
        assertEquals("de", CountryUtil.getCountryCode("DE"));
        assertEquals("global", CountryUtil.getCountryCode("cn"));
    }
}
