/*
 * These Robolectric tests cover search: suggestions while typing, history, searching by IME action
 * or by a key passed in, paging, the result more-sheet, the empty state, the channel screen and
 * suggestion parsing. Each test runs against a stub server started in setUp. start() launches
 * SearchActivity through its actionStart from a throwaway host activity, and type() sets the
 * field's text; both call Stubs.settle before anything is read. Assertions read the suggestion
 * adapter, the result rows, the history list, and the newest search record in DBHelper.
 */
package com.evvolio.freetubeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.activity.ChannelActivity;
import com.evvolio.freetubeplayer.activity.SearchActivity;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.home.HomeChannel;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.util.Constants;
import com.evvolio.stubs.StubServer;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static com.evvolio.freetubeplayer.util.SearchUtil.getSearchResultList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<SearchActivity> c;
    private Activity a;
    private AutoCompleteTextView edit;

    @Before
    public void setUp() throws Exception {
        server = Stubs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(String key) throws Exception {
        // actionStart needs an Activity to start from; the intent it records is then used to build
        // SearchActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null key opens on the history list, while a non-null key searches at once, as the
        // tests below rely on.
        SearchActivity.actionStart(host, key);
        c = Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        a = c.get();
        edit = a.findViewById(R.id.search_edit);
        Stubs.settle(800);
    }

    private void type(String text) throws Exception {
        edit.requestFocus();
        edit.setText(text);
        Stubs.settle(800);
    }

    private List<Object> suggestions() {
        List<Object> l = new ArrayList<>();
        // Suggestions are read from the field's adapter, not from the drop-down views.
        for (int i = 0; i < edit.getAdapter().getCount(); i++) l.add(edit.getAdapter().getItem(i));
        return l;
    }

    private RecyclerView list() {
        return a.findViewById(R.id.rv_content);
    }

    private String row(int i, int id) {
        return ((TextView) list().getChildAt(i).findViewById(id)).getText().toString();
    }

    /** The results page shows n rows, the first titled first; the key is the newest history entry. */
    private void results(String key, int n, String first) {
        // Counts adapter items rather than attached rows, so results beyond the visible area count
        // too.
        assertEquals(n, list().getAdapter().getItemCount());
        assertEquals(first, row(0, R.id.tv_title));
        assertEquals(key, DBHelper.getSearchRecords().get(0));
    }

    private ListView history() {
        // Also asserts that the history list is shown, so calling it checks the history state.
        ListView h = a.findViewById(R.id.lv_history);
        assertTrue(h.isShown());
        return h;
    }

    @Test
    public void typingShowsSuggestionsAndPickingOneSearches() throws Exception {
        start(null);
        type("night");
        // Two suggestions come back for "night"; picking index 1 must search that full text and
        // record it as history.
        assertEquals(Arrays.asList("night tram", "night tram midnight ferry"), suggestions());
        // Robolectric's windows stay GONE (legacy graphics), so the framework never shows the drop-down itself.
        edit.showDropDown();
        // mPopup is a private field of AutoCompleteTextView, read by reflection so the item click
        // goes through the popup as a user tap would.
        ListPopupWindow popup = ReflectionHelpers.getField(edit, "mPopup");
        Stubs.settle(100);
        popup.performItemClick(1);
        Stubs.settle(800);
        results("night tram midnight ferry", 1, "Night Tram - Midnight Ferry (Live Session)");
    }

    @Test
    public void typedKeySearchesOnImeAction() throws Exception {
        start(null);
        type("aurora lane");
        // The IME search action searches whatever is typed.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Stubs.settle(800);
        results("aurora lane", 8, "Aurora Lane - Summer Static (Lyric Video)");
    }

    @Test
    public void keyPassedToActivitySearchesAndPages() throws Exception {
        start("-");
        // The key "-" gives a first page of 20 results.
        results("-", 20, "Aurora Lane - Summer Static (Lyric Video)");
        // Scrolling to the last loaded row triggers the next page, bringing the total to 30.
        list().scrollToPosition(19);
        Stubs.settle(800);
        assertEquals(30, list().getAdapter().getItemCount());
    }

    @Test
    public void historyEntrySearchesAgain() throws Exception {
        DBHelper.saveSearchRecord("neon rain");
        DBHelper.saveSearchRecord("jazz");
        start(null);
        ListView h = history();
        // History is newest first: "jazz" was saved last, so it sits at position 0.
        assertEquals("jazz", h.getItemAtPosition(0));
        // Clicking the second entry fills the field with "neon rain" and searches it again.
        h.performItemClick(h.getChildAt(1), 1, 1);
        Stubs.settle(800);
        assertEquals("neon rain", edit.getText().toString());
        results("neon rain", 1, "Night Tram - Neon Rain (Lyric Video)");
    }

    @Test
    public void clearingFieldReturnsToHistoryAndTypingSuggestsAgain() throws Exception {
        start("neon rain");
        // The clean button empties the field and returns to history, with the last key at the top.
        a.findViewById(R.id.search_clean).performClick();
        Stubs.settle(300);
        assertEquals("neon rain", history().getItemAtPosition(0));
        type("jazz");
        assertEquals(Arrays.asList("jazz for sleep", "jazz cafe"), suggestions());
        // A key containing an ampersand must still produce its suggestion.
        type("r&b");
        assertEquals(Arrays.asList("r&b slow jams"), suggestions());
    }

    @Test
    public void backClearsFieldFirst() throws Exception {
        start("neon rain");
        // The first back press only clears the field and shows history; a second press with the
        // field empty finishes the activity.
        a.onBackPressed();
        Stubs.settle(300);
        assertEquals("", edit.getText().toString());
        history();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        start("neon rain");
        // After recreation, back must still clear the field rather than finish.
        a = c.recreate().get();
        edit = a.findViewById(R.id.search_edit);
        Stubs.settle(300);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void resultPlaysAndOpensMoreSheet() throws Exception {
        start("blue harbor");
        // Clicking row 2 queues all 8 results and starts the service with row 2's song, which is
        // also queue index 2.
        list().getChildAt(2).performClick();
        assertEquals(8, QueueLab.getQueueLab().getSize());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YTService.class.getName(), service.getComponent().getClassName());
        MusicBean played = service.getParcelableExtra("ARG_VIDEO");
        assertEquals(row(2, R.id.tv_title), played.getTitle());
        assertEquals(played, QueueLab.getQueueLab().getIdByIndex(2));
        list().getChildAt(2).findViewById(R.id.btn_more).performClick();
        Stubs.settle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Sharing opens a chooser whose wrapped intent carries the title, a space and the watch
        // URL built from the video id.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(played.getTitle() + " http://www.youtube.com/watch?v=" + played.getVideoId(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noResultOrFailedSearchShowsEmptyState() throws Exception {
        // The first pass uses the stub API with a key that matches nothing, the second an
        // unreachable port; both must end with no rows, the progress bar gone and the empty view
        // shown.
        for (String base : new String[]{Constants.API_BASE, "http://127.0.0.1:1/"}) {
            Constants.API_BASE = base;
            start("zzzz");
            assertEquals(0, list().getAdapter().getItemCount());
            assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
            assertTrue(a.findViewById(R.id.tv_empty).isShown());
        }
    }

    @Test
    public void channelShowsItsVideos() throws Exception {
        Parcel p = Parcel.obtain();
        // Four strings written in the order HomeChannel.CREATOR reads them; the fourth appears as
        // the toolbar title and as each row's channel.
        for (String s : new String[]{"Blue", "b.jpg", "UCstubBlueHarbor0000003", "Blue Harbor Sessions"}) p.writeString(s);
        p.setDataPosition(0);
        Intent i = new Intent(app, ChannelActivity.class).putExtra("HomeChannel", HomeChannel.CREATOR.createFromParcel(p));
        a = Robolectric.buildActivity(ChannelActivity.class, i).setup().get();
        Stubs.settle(800);
        assertEquals("Blue Harbor Sessions", ((Toolbar) a.findViewById(R.id.setting_toolbar)).getTitle());
        assertEquals(8, list().getAdapter().getItemCount());
        for (int r = 0; r < list().getChildCount(); r++) assertEquals("Blue Harbor Sessions", row(r, R.id.tv_channel));
    }

    @Test
    public void suggestionParsing() {
        // The first element of each entry in the second array becomes a suggestion, and extra
        // fields are ignored. Null, empty or non-JSON input, a truncated call, a non-array second
        // element, or any entry that is not an array all give an empty list, with no partial
        // result.
        assertEquals(Arrays.asList("a (live)", "a b"),
                getSearchResultList("window.google.ac.h([\"a\",[[\"a (live)\",0],[\"a b\",0,[512]]],{\"k\":1}])"));
        assertEquals(Collections.emptyList(), getSearchResultList("window.google.ac.h([\"q\",[],{}])"));
        for (String bad : new String[]{null, "", "<html>", "window.google.ac.h(", "f([\"q\",5])", "f([\"q\",[[\"x\",0],7]])"})
            assertEquals(Collections.emptyList(), getSearchResultList(bad));
    }
}
