/*
 * These Robolectric tests cover the library tab and the folder screens opened from it. Before each
 * test a stub server starts and the shared play queue is emptied; the server stops afterwards.
 * Tests seed folders, favourites and history directly through DBHelper. They then build
 * MainActivity, find the MyFragment view, and click through to FolderActivity, ManageListActivity
 * or LocalActivity by following the intents recorded on the application. Each test checks both the
 * database and the titles of the attached rows.
 */
package com.evvolio.freetubeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.activity.FolderActivity;
import com.evvolio.freetubeplayer.activity.ManageListActivity;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.fragment.MyFragment;
import com.evvolio.freetubeplayer.localmusic.LocalActivity;
import com.evvolio.freetubeplayer.main.MainActivity;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.util.PermissionUtils;
import com.evvolio.stubs.StubServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own running server; tearDown stops it so the next test starts a fresh
        // one.
        server = Stubs.start();
        // QueueLab is reached through a static accessor, so its queue carries over between tests
        // unless cleared here.
        QueueLab.getQueueLab().clearQueues();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tests compare freshly built song(id) beans with beans read back from the database, so those
     * assertions rely on MusicBean equality between separately built instances.
     */
    static MusicBean song(String id) {
        return new MusicBean(id, "Song " + id, "Chan", null);
    }

    /**
     * Creates a user-type folder, then saves songs in argument order; the returned Folder is what
     * later getVideoByFolder checks query with.
     */
    static Folder folder(String name, MusicBean... songs) {
        Folder f = new Folder();
        f.setFolder_name(name);
        f.setFolder_type(Folder.FOLDER_TYPE_USER);
        DBHelper.createUserFolder(f);
        for (MusicBean s : songs) DBHelper.saveToFolder(s, f);
        return f;
    }

    /** The library tab of the main screen. */
    static View my() {
        // Each call builds a new MainActivity; after setup the library fragment must already be
        // attached, otherwise the loop falls through to the AssertionError.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) return f.getView();
        throw new AssertionError("no library tab");
    }

    static void click(View v) {
        v.performClick();
        // One second of main-looper time lets work posted by the click run, such as showing a
        // dialog or refreshing a list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    <T extends Activity> T open(View target, Class<T> type) {
        click(target);
        // Reads the start from the application shadow so that starts made from any activity or
        // fragment are seen; the class is pinned before the activity is built.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    FolderActivity openFirstFolder() {
        // Row 0 of the library's folder list; tests that use this create exactly one folder.
        return open(row(my().findViewById(R.id.rv_playlist), 0), FolderActivity.class);
    }

    static View row(RecyclerView rv, int pos) {
        // getChildAt indexes attached child views, not adapter positions; the two match here only
        // while the list is unscrolled.
        return rv.getChildAt(pos);
    }

    static List<String> titles(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_content);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            l.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return l;
    }

    /** Opens the more-sheet of a song row. */
    static Dialog more(Activity a, int pos) {
        // Returns whatever dialog was shown last, so the click must have opened a new one.
        click(row(a.findViewById(R.id.rv_content), pos).findViewById(R.id.btn_more));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void createFolderFromLibraryTab() {
        View my = my();
        // The blank name is tried first; the final count of one folder shows it created nothing,
        // while "Road" did.
        for (String name : new String[]{"", "Road"}) {
            click(my.findViewById(R.id.rl_create_folder));
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_name)).setText(name);
            click(d.findViewById(R.id.create));
        }
        assertEquals(1, DBHelper.getFoldersToManage().size());
        RecyclerView rv = my.findViewById(R.id.rv_playlist);
        assertEquals(1, rv.getChildCount());
        assertEquals("Road", ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void addSongToFolderThroughMoreSheet() {
        Folder road = folder("Road");
        DBHelper.saveToFavorite(song("a"));
        // Favourites open in the same FolderActivity as user folders.
        FolderActivity fav = open(my().findViewById(R.id.rl_my_favorite), FolderActivity.class);
        click(more(fav, 0).findViewById(R.id.ll_add_playlist));
        Dialog add = ShadowDialog.getLatestDialog();
        // The only user folder is "Road", so row 0 of the add-to-folder dialog is that folder.
        click(row(add.findViewById(R.id.rv_playlist), 0));
        assertEquals(List.of(song("a")), DBHelper.getVideoByFolder(road));
        // Choosing a folder must also dismiss the dialog.
        assertFalse(add.isShowing());
    }

    @Test
    public void openFolderShowsItsSongs() {
        folder("Road", song("a"));
        FolderActivity f = openFirstFolder();
        assertEquals("Road", ((Toolbar) f.findViewById(R.id.genres_toolbar)).getTitle());
        assertEquals(List.of("Song a"), titles(f));
        ImageView heart = row(f.findViewById(R.id.rv_content), 0).findViewById(R.id.btn_favourite);
        // The message states the rule: the empty heart needs a tint or colour filter to be
        // visible.
        assertTrue("empty heart is white on white", heart.getImageTintList() != null || heart.getColorFilter() != null);
    }

    @Test
    public void deleteSongFromFolderThroughMoreSheet() {
        Folder road = folder("Road", song("a"), song("b"));
        FolderActivity f = openFirstFolder();
        // Row 0 shows song a, so only b must remain on screen and in the database.
        click(more(f, 0).findViewById(R.id.ll_delete));
        assertEquals(List.of(song("b")), DBHelper.getVideoByFolder(road));
        assertEquals(List.of("Song b"), titles(f));
    }

    @Test
    public void playAllShuffleAndCleanFromFolderMenu() {
        List<MusicBean> songs = List.of(song("a"), song("b"), song("c"));
        Folder road = folder("Road", songs.toArray(new MusicBean[0]));
        FolderActivity f = openFirstFolder();
        // Kept as a reference; later assertions read it after menu clicks, so they rely on
        // QueueLab filling this same list object.
        List<MusicBean> queue = QueueLab.getQueueLab().getQueues();
        shadowOf(f).clickMenuItem(R.id.menu_play_all);
        assertEquals(songs, queue);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YTService.class.getName(), service.getComponent().getClassName());
        // The service intent carries the first queued song under ARG_VIDEO.
        assertEquals(song("a"), service.getParcelableExtra("ARG_VIDEO"));
        queue.clear();
        // Recreating the activity checks that play-all still works on a fresh instance after a
        // configuration change.
        f = Robolectric.buildActivity(FolderActivity.class, f.getIntent()).setup().recreate().get();
        shadowOf(f).clickMenuItem(R.id.menu_play_all);
        assertEquals(songs, queue);
        assertEquals(song("a"), shadowOf(app).getNextStartedService().getParcelableExtra("ARG_VIDEO"));
        queue.clear();
        // Shuffle must queue the same three songs in some order and start the service with
        // whichever song comes first.
        shadowOf(f).clickMenuItem(R.id.menu_shuffle);
        assertEquals(3, queue.size());
        assertEquals(new HashSet<>(songs), new HashSet<>(queue));
        assertEquals(queue.get(0), shadowOf(app).getNextStartedService().getParcelableExtra("ARG_VIDEO"));
        // Reshuffles until the order differs from the folder order, so at least one position holds
        // a different song.
        while (queue.equals(songs)) {
            queue.clear();
            shadowOf(f).clickMenuItem(R.id.menu_shuffle);
        }
        // moved is the first index where the shuffled queue differs from the folder; queue [b,a,c]
        // gives 0. The asserts below require the screen to keep folder order, so row moved shows
        // songs[moved] while the queue holds another song there, and deletion must remove the
        // row's song.
        int moved = 0;
        while (queue.get(moved).equals(songs.get(moved))) moved++;
        // Deleting a row whose song the shuffle moved: the screen and the database lose that song.
        click(more(f, moved).findViewById(R.id.ll_delete));
        List<String> kept = new ArrayList<>();
        for (MusicBean m : DBHelper.getVideoByFolder(road)) kept.add(m.getTitle());
        assertFalse(kept.contains(songs.get(moved).getTitle()));
        assertEquals(kept, titles(f));
        // The effect of clean is checked only after one more second of looper time.
        shadowOf(f).clickMenuItem(R.id.menu_clean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(DBHelper.getVideoByFolder(road).isEmpty());
        assertTrue(titles(f).isEmpty());
    }

    @Test
    public void favouritesAndRecentlyPlayedOpenAsFolders() {
        DBHelper.saveToFavorite(song("a"));
        DBHelper.saveToHistory(song("b"));
        View my = my();
        assertEquals(List.of("Song a"), titles(open(my.findViewById(R.id.rl_my_favorite), FolderActivity.class)));
        FolderActivity recent = open(my.findViewById(R.id.rl_recently), FolderActivity.class);
        // The recently-played screen takes its toolbar title from a string resource.
        assertEquals(app.getString(R.string.recent_played), ((Toolbar) recent.findViewById(R.id.genres_toolbar)).getTitle());
        assertEquals(List.of("Song b"), titles(recent));
    }

    @Test
    public void manageDeletesUserFolder() {
        folder("Road", song("a"));
        ManageListActivity m = open(my().findViewById(R.id.btn_edit), ManageListActivity.class);
        RecyclerView rv = m.findViewById(R.id.rv_content);
        View delete = row(rv, 0).findViewById(R.id.btn_delete);
        // The delete button is pressed twice, and only the second press drains the looper; the
        // folder is expected gone only after both.
        delete.performClick();
        click(delete);
        assertTrue(DBHelper.getFoldersToManage().isEmpty());
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void localMusicOpensWithThreeTabsAfterPermission() {
        View my = my();
        click(my.findViewById(R.id.rl_download));
        // Without the permission, the first click opens the system permission request instead of
        // the local music screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // Once the permissions are granted, the same library view now opens LocalActivity.
        shadowOf(app).grantPermissions(PermissionUtils.INSTANCE.getPermissionsToRequest());
        TabLayout tabs = open(my.findViewById(R.id.rl_download), LocalActivity.class).findViewById(R.id.main_tab_layout);
        assertEquals(3, tabs.getTabCount());
        int[] names = {R.string.local_playlist, R.string.local_storage, R.string.local_folder};
        // Tab titles must follow the playlist, storage, folder order.
        for (int i = 0; i < 3; i++) assertEquals(app.getString(names[i]), tabs.getTabAt(i).getText());
    }
}
