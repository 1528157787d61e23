/*
 * These Robolectric tests cover playback: YTService, its web player bridge, PlayActivity, the
 * overlay window, the lock screen and the sleep timer, on a 2000dp-tall screen. Each test starts
 * with the static mode ORDER, size SMALL and the queue [a,b,c]. To play, a test starts YTService,
 * takes the recorded intent and drives a ServiceController by hand. It registers the service's
 * binder so activities that bind reach that same instance. Player events are simulated by calling
 * the bridge as the page would, and commands sent to the page are read back as the last JavaScript
 * evaluated. Activities are tracked and torn down with the service after each test.
 */
package com.evvolio.freetubeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.activity.SettingActivity;
import com.evvolio.freetubeplayer.bus.PlayerSizeEvent;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.lock.LockPlay;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.notification.SleepService;
import com.evvolio.freetubeplayer.player.*;
import com.evvolio.freetubeplayer.sp.SuperSp;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlayerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final MusicBean a = song("a"), b = song("b"), c = song("c");
    /**
     * Controllers of every activity opened through open(), kept so tearDown can shut each one
     * down.
     */
    final List<ActivityController<?>> acts = new ArrayList<>();
    /**
     * Created lazily by the first deliver() and reused for the rest of the test.
     */
    ServiceController<YTService> sc;
    YTService svc;

    static MusicBean song(String id) {
        return new MusicBean(id, "Song " + id, "Chan " + id, null);
    }

    @Before
    public void setUp() {
        // Mode and size are static fields of YTService, so each test sets known starting values.
        YTService.mCurrentMode = "ORDER";
        YTService.mCurrentSize = "SMALL";
        QueueLab.getQueueLab().clearQueues();
        QueueLab.getQueueLab().addMusicListToQueue(Arrays.asList(a, b, c), b);
    }

    @After
    public void tearDown() {
        // Activities are paused, stopped and destroyed before the service is destroyed.
        for (ActivityController<?> ac : acts) ac.pause().stop().destroy();
        if (sc != null) sc.destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void play(MusicBean m) {
        // Starting the service only records an intent under Robolectric; deliver() turns it into a
        // real onStartCommand.
        YTService.start(app, m);
        deliver();
    }

    void deliver() {
        Intent i;
        // Skips recorded service starts that carry no ARG_VIDEO; if none is left,
        // getNextStartedService returns null and hasExtra throws.
        do i = shadowOf(app).getNextStartedService(); while (!i.hasExtra("ARG_VIDEO"));
        if (sc == null) {
            sc = Robolectric.buildService(YTService.class, i).create();
            svc = sc.get();
            // Binds the YTService component to this instance's binder, so activities that bind to
            // the service reach the same object the test drives.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YTService.class), svc.onBind(null));
        }
        // Later deliveries reuse the created service, as repeated startService calls would on a
        // device.
        sc.withIntent(i).startCommand(0, 1);
        idle();
    }

    <T extends Activity> T open(Class<T> type, Intent i) {
        ActivityController<T> ac = Robolectric.buildActivity(type, i).setup();
        acts.add(ac);
        idle();
        return ac.get();
    }

    PlayActivity player() {
        // Playing b makes the service start PlayActivity, which is opened from the recorded
        // intent.
        play(b);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), i.getComponent().getClassName());
        return open(PlayActivity.class, i);
    }

    static String js() {
        // Commands sent to the page appear here as strings such as loadVideo('b') or seekTo(90).
        return shadowOf(YTService.mWebPlayer).getLastEvaluatedJavascript();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static int icon(Activity act, int id) {
        // Returns the resource id the drawable was loaded from, so it can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    static WebPlayer.Bridge page() {
        // The bridge receives the page's callbacks; tests call it directly to simulate player
        // events.
        return YTService.mWebPlayer.bridge;
    }

    static RecyclerView rv(Activity p) {
        return p.findViewById(R.id.song_list);
    }

    static int selected(Activity p) {
        // Index of the first attached row marked selected, or -1 if none is.
        for (int i = 0; i < rv(p).getChildCount(); i++) if (rv(p).getChildAt(i).isSelected()) return i;
        return -1;
    }

    @Test
    public void songFromListLoadsAndShowsInPlayer() {
        DBHelper.saveToFavorite(b);
        PlayActivity p = player();
        assertEquals("loadVideo('b')", js());
        assertEquals("Song b", text(p, R.id.tv_song_name));
        assertEquals("Chan b", text(p, R.id.tv_album));
        // b was saved as a favourite before playing, so the heart must start filled.
        assertEquals(R.drawable.ic_favorite, icon(p, R.id.btn_favourite));
        assertEquals(3, rv(p).getChildCount());
        // b sits at queue index 1, so the second row is selected.
        assertEquals(1, selected(p));
    }

    @Test
    public void stateFlipsPlayButton() {
        PlayActivity p = player();
        // These states follow the YouTube IFrame API: 1 is playing, 2 is paused and 0 is ended.
        page().onStateChange("1");
        assertEquals(R.drawable.ic_playback_pause, icon(p, R.id.btn_play));
        page().onStateChange("2");
        assertEquals(R.drawable.ic_playback_play, icon(p, R.id.btn_play));
    }

    @Test
    public void timeMovesSeekBarAndLabels() {
        PlayActivity p = player();
        // onTime(65, 200) sets the bar's max to 200 and its progress to 65; the labels show m:ss,
        // so 65 s reads 1:05 and 200 s reads 3:20.
        page().onTime(65, 200);
        SeekBar s = p.findViewById(R.id.seek_bar);
        assertEquals(200, s.getMax());
        assertEquals(65, s.getProgress());
        assertEquals("1:05", text(p, R.id.duration_start));
        assertEquals("3:20", text(p, R.id.duration_end));
    }

    @Test
    public void playPauseSendsCommands() {
        PlayActivity p = player();
        // Before any state event the button sends playVideo; once the page reports playing, it
        // sends pauseVideo.
        click(p, R.id.btn_play);
        assertEquals("playVideo()", js());
        page().onStateChange("1");
        click(p, R.id.btn_play);
        assertEquals("pauseVideo()", js());
    }

    @Test
    public void nextPreviousInEachMode() {
        PlayActivity p = player();
        click(p, R.id.btn_next);
        assertEquals("loadVideo('c')", js());
        assertEquals("Song c", text(p, R.id.tv_song_name));
        assertEquals(2, selected(p));
        click(p, R.id.btn_previous);
        assertEquals("loadVideo('b')", js());
        // Each press cycles the mode: ORDER goes to the random icon, then the next press gives
        // REPEAT with the single icon.
        click(p, R.id.btn_playmode);
        assertEquals(R.drawable.ic_play_mode_random, icon(p, R.id.btn_playmode));
        click(p, R.id.btn_next);
        // In shuffle, next must load something other than the current b.
        assertNotEquals("loadVideo('b')", js());
        click(p, R.id.btn_playmode);
        assertEquals("REPEAT", YTService.mCurrentMode);
        assertEquals(R.drawable.ic_play_mode_single, icon(p, R.id.btn_playmode));
        String was = js();
        click(p, R.id.btn_next);
        // In REPEAT the next button still changes the loaded command.
        assertNotEquals(was, js());
    }

    @Test
    public void videoEndPlaysNext() {
        PlayActivity p = player();
        // With b current in ORDER mode, the ended state loads the following song, c.
        page().onStateChange("0");
        assertEquals("loadVideo('c')", js());
        assertEquals("Song c", text(p, R.id.tv_song_name));
    }

    @Test
    public void seekSendsSeekTo() {
        PlayActivity p = player();
        page().onTime(0, 200);
        SeekBar s = p.findViewById(R.id.seek_bar);
        // setProgress alone sends nothing; the seek is sent when stop-tracking fires, as on a drag
        // release, and the start label follows to 1:30.
        s.setProgress(90);
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
        assertEquals("seekTo(90)", js());
        assertEquals("1:30", text(p, R.id.duration_start));
    }

    @Test
    public void pickQueueItemPlaysIt() {
        PlayActivity p = player();
        rv(p).getChildAt(0).performClick();
        // Clicking a row starts the service with that song, so the intent must be delivered before
        // the player updates.
        deliver();
        assertEquals("loadVideo('a')", js());
        assertEquals("Song a", text(p, R.id.tv_song_name));
        assertEquals(0, selected(p));
    }

    @Test
    public void deleteFromQueueThroughMoreSheet() {
        PlayActivity p = player();
        // Deleting a through its more-sheet leaves [b,c]; b moves to row 0 and stays the selected
        // row.
        rv(p).getChildAt(0).findViewById(R.id.btn_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        idle();
        assertEquals(Arrays.asList(b, c), QueueLab.getQueueLab().getQueues());
        assertEquals("Song b", ((TextView) rv(p).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, rv(p).getChildCount());
        assertEquals(0, selected(p));
    }

    @Test
    public void favouriteToggles() {
        PlayActivity p = player();
        click(p, R.id.btn_favourite);
        assertTrue(DBHelper.isFavoriteVideo(b));
        assertEquals(R.drawable.ic_favorite, icon(p, R.id.btn_favourite));
        click(p, R.id.btn_favourite);
        assertFalse(DBHelper.isFavoriteVideo(b));
        assertEquals(R.drawable.ic_favorite_border_white, icon(p, R.id.btn_favourite));
    }

    View window() {
        // The web player's parent is the view added to the WindowManager, whose layout params set
        // the window size.
        return (View) YTService.mWebPlayer.getParent();
    }

    @Test
    public void fullPlayerAndPowerMode() {
        PlayActivity p = player();
        // Without overlay permission, the full-size request opens the overlay settings screen for
        // this package.
        shadowOf(p).clickMenuItem(R.id.menu_item_full);
        Intent ask = shadowOf(p).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(p).clickMenuItem(R.id.menu_item_full);
        // With permission, PlayActivity finishes, and the window switches to FULL with
        // MATCH_PARENT width only after the activity is paused and stopped.
        assertTrue(p.isFinishing());
        acts.get(0).pause().stop();
        idle();
        assertEquals("FULL", YTService.mCurrentSize);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().getLayoutParams().width);
        // The window manager shadow lists every added view; battery-saving mode must add exactly
        // one, and clicking it removes it again.
        ShadowWindowManagerImpl wm = Shadow.extract(svc.getSystemService(Activity.WINDOW_SERVICE));
        int before = wm.getViews().size();
        p = open(PlayActivity.class, new Intent(app, PlayActivity.class));
        shadowOf(p).clickMenuItem(R.id.menu_item_save_battery);
        List<View> views = wm.getViews();
        View black = views.get(views.size() - 1);
        assertEquals(before + 1, views.size());
        black.performClick();
        assertEquals(before, wm.getViews().size());
    }

    @Test
    public void windowSizeFromSettings() {
        ShadowSettings.setCanDrawOverlays(true);
        play(b);
        // With the default SMALL size the window starts at 112 by 64.
        assertEquals(112, window().getLayoutParams().width);
        assertEquals(64, window().getLayoutParams().height);
        SuperSp.saveSmallPlayerSize(app, 210144);
        // The size is both saved and posted on the event bus; the window only changes once the
        // posted event has been handled during idle.
        EventBus.getDefault().post(new PlayerSizeEvent(210144));
        idle();
        assertEquals(210, window().getLayoutParams().width);
        assertEquals(144, window().getLayoutParams().height);
    }

    @Test
    public void historyRecordsSong() {
        play(c);
        // Only c was played in this test, so the history folder holds c alone.
        assertEquals(Collections.singletonList(c), DBHelper.getVideoByFolder(DBHelper.getHistoryFolder()));
    }

    @Test
    public void screenOffOpensLockPlayer() {
        play(b);
        // Clears earlier starts so the next recorded start must come from the screen-off
        // broadcast.
        shadowOf(app).clearNextStartedActivities();
        page().onStateChange("1");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(LockPlay.class.getName(), i.getComponent().getClassName());
        // The clock is shown as HH:mm; comparing it with the time before and after opening
        // tolerates a minute rolling over.
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
        String opened = hours.format(new Date());
        LockPlay l = open(LockPlay.class, i);
        assertEquals("Song b", text(l, R.id.tv_song_name));
        String shown = text(l, R.id.tv_time);
        assertTrue(shown, shown.equals(opened) || shown.equals(hours.format(new Date())));
        // The lock screen drives the same player: play sends pauseVideo while playing, and next
        // moves from b to c.
        click(l, R.id.btn_play);
        assertEquals("pauseVideo()", js());
        click(l, R.id.btn_next);
        assertEquals("Song c", text(l, R.id.tv_song_name));
        click(l, R.id.btn_favourite);
        assertTrue(DBHelper.isFavoriteVideo(c));
        // A battery broadcast with level 42 and status 2 (BatteryManager's charging status) must
        // show 42% and the charging layout.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("status", 2));
        idle();
        assertEquals("42%", text(l, R.id.tv_percent));
        assertEquals(View.VISIBLE, l.findViewById(R.id.rl_charge_layout).getVisibility());
        click(l, R.id.iv_lock_more);
        // Turning the lock screen off clears the preference and finishes the activity, so the next
        // screen-off starts nothing.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_turn_off).performClick();
        assertFalse(SuperSp.isLockEnable(app));
        assertTrue(l.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sleepTimerStopsPlaybackAtZero() throws Exception {
        play(b);
        page().onStateChange("1");
        SettingActivity set = open(SettingActivity.class, null);
        click(set, R.id.sleep);
        Dialog d = ShadowDialog.getLatestDialog();
        View dial = d.findViewById(R.id.timeSeekBar);
        // MotionEvent.obtain(downTime, eventTime, action 0 = ACTION_DOWN, x, y, metaState): a
        // touch at the dial's right edge, halfway down, must select 35 minutes.
        dial.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, dial.getWidth(), dial.getHeight() / 2f, 0));
        assertEquals("35 minutes", ((TextView) d.findViewById(R.id.timeText)).getText().toString());
        d.findViewById(R.id.checkbox).performClick();
        d.dismiss();
        Intent i = shadowOf(app).getNextStartedService();
        // The checkbox arms the timer and dismissing the dialog starts SleepService, with
        // sleep_time in seconds: 35 * 60 = 2100.
        assertEquals(35 * 60, i.getIntExtra("sleep_time", 0));
        ServiceController<SleepService> sleep = Robolectric.buildService(SleepService.class, i).create().startCommand(0, 1);
        // Counts timer threads before reopening the dialog, so growth from the drags below can be
        // measured.
        long timers = timers();
        click(set, R.id.sleep);
        d = ShadowDialog.getLatestDialog();
        dial = d.findViewById(R.id.timeSeekBar);
        // Three touches at width/2, /3 and /4; after a short wait at most one new timer thread may
        // exist.
        for (int k = 2; k < 5; k++) dial.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, dial.getWidth() / k, 0, 0));
        Thread.sleep(300);
        assertTrue(timers() <= timers + 1);
        d.dismiss();
        // After 2099 of the 2100 seconds playback continues; the final second must pause the page
        // and make both services stop themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35 * 60 - 1));
        assertTrue(YTService.isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(YTService.isPlaying);
        assertEquals("pauseVideo()", js());
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertTrue(shadowOf(sleep.get()).isStoppedBySelf());
        sleep.destroy();
    }

    /** Live timer threads: SleepDialog ticks its countdown on a java.util.Timer. */
    static long timers() {
        // java.util.Timer names its threads "Timer-" plus a serial number, so this count includes
        // any such timer in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void modeRulesAtQueueEnds() {
        play(a);
        // From a, the true button gives c and the false button then returns to a: the moves wrap
        // at both ends of the queue.
        svc.onPreOrNextButtonClick(true);
        assertEquals(c, YTService.mCurrentVideo);
        svc.onPreOrNextButtonClick(false);
        assertEquals(a, YTService.mCurrentVideo);
        // In REPEAT the buttons still move, but an ended video reloads the same song; loadJS("")
        // resets the last command so a fresh load is visible.
        YTService.mCurrentMode = "REPEAT";
        svc.onPreOrNextButtonClick(true);
        assertEquals(c, YTService.mCurrentVideo);
        YTService.mWebPlayer.loadJS("");
        page().onStateChange("0");
        assertEquals("loadVideo('c')", js());
        // In SHUFFLE, 40 endings in a row never repeat the current song and together reach all
        // three songs.
        YTService.mCurrentMode = "SHUFFLE";
        Set<MusicBean> seen = new HashSet<>();
        for (int n = 0; n < 40; n++) {
            MusicBean last = YTService.mCurrentVideo;
            page().onStateChange("0");
            assertNotEquals(last, YTService.mCurrentVideo);
            seen.add(YTService.mCurrentVideo);
        }
        assertEquals(3, seen.size());
        // With only a left in the queue, an ended video in SHUFFLE stays on a.
        QueueLab.getQueueLab().delete(b);
        QueueLab.getQueueLab().delete(c);
        page().onStateChange("0");
        assertEquals(a, YTService.mCurrentVideo);
    }
}
