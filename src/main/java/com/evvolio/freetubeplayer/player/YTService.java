/*
 * Plays videos in a WebPlayer from a foreground service and decides where that player view lives.
 * start adds the video to QueueLab's queue and starts the service. onStartCommand plays the video
 * and then, with overlay permission, puts the player in a window added through WindowManager;
 * without it, it opens PlayActivity. Playback state, mode, size and the player itself sit in
 * static fields that the bridge and other screens read. State changes from the page arrive as
 * StateEvents, an ended video moves on through playNext, and CloseWindow pauses playback, removes
 * the windows and stops the service.
 */
package com.evvolio.freetubeplayer.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.Permission;
import com.evvolio.freetubeplayer.bus.PlayerSizeEvent;
import com.evvolio.freetubeplayer.bus.StateEvent;
import com.evvolio.freetubeplayer.bus.busforplay.CloseWindow;
import com.evvolio.freetubeplayer.bus.busforplay.PlayActivityEvent;
import com.evvolio.freetubeplayer.bus.busforplay.PlayVideoChangeEvent;
import com.evvolio.freetubeplayer.bus.busforplay.RemoveViewEvent;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.lock.LockPlay;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.Utils;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays QueueLab's queue in the web player, in the foreground. The player shows in a floating
 * window when the app may draw over others, otherwise in PlayActivity, which borrows it while
 * resumed (RemoveViewEvent) and gives it back when stopped (PlayActivityEvent 9299).
 */
public class YTService extends Service {
    /**
     * Set by play before the load call, so the bridge's currentVideo can answer with it when the
     * page becomes ready after that load was sent.
     */
    public static MusicBean mCurrentVideo;
    public static String mCurrentMode = "ORDER";
    /**
     * Follows the state the page reports through onStateEvent, not the calls sent to it;
     * onPlayButtonClick chooses pause or play from it.
     */
    public static boolean isPlaying;
    public static boolean mServiceRunning;
    /** "SMALL" for the floating window, "FULL" for the full-screen one. */
    public static String mCurrentSize = "SMALL";
    /**
     * Created in onCreate and set to null in onDestroy, so static readers see null while no
     * service exists.
     */
    public static WebPlayer mWebPlayer;

    private final IBinder mBinder = new LocalBinder();
    private final Random mRandom = new Random();
    private WindowManager mWindowManager;
    private FrameLayout mWindow;
    /**
     * Tracks whether mWindow is added to WindowManager, so showWindow updates instead of adding
     * twice and hideWindow does nothing when the window is not there.
     */
    private boolean mWindowShown;
    private View mPowerView;

    /**
     * On screen off, opens the lock-screen player only while playing and with the lock setting on,
     * which defaults to on.
     */
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isPlaying && SuperSp.isLockEnable(context)) {
                startActivity(new Intent(context, LockPlay.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    public class LocalBinder extends Binder {
        public YTService getService() {
            return YTService.this;
        }
    }

    /**
     * Queues the video before starting, so playNext finds it in the queue; the service then
     * receives it as a Parcelable extra.
     */
    public static void start(Context context, MusicBean video) {
        QueueLab.getQueueLab().addMusicToQueue(video);
        Intent intent = new Intent(context, YTService.class);
        intent.putExtra("ARG_VIDEO", video);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceRunning = true;
        // Made once per service life, and the page starts loading here; every later load call from
        // play goes to this same view.
        mWebPlayer = new WebPlayer(this);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A FrameLayout subclass so key events reach the service. Only the full-size window is
        // focusable, so Back is caught only there.
        mWindow = new FrameLayout(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back leaves the full-screen player for the small window.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && "FULL".equals(mCurrentSize)) {
                    // Consumes both the down and up events but acts only on up, so one press
                    // shrinks the window once.
                    if (event.getAction() == KeyEvent.ACTION_UP) showWindow(false);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        EventBus.getDefault().register(this);
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an intent or without the extra plays nothing.
        MusicBean video = intent == null ? null : intent.getParcelableExtra("ARG_VIDEO");
        if (video != null) {
            play(video);
            // Without overlay permission the player is shown in PlayActivity. With it, the window
            // is shown only if the player has no parent, so a player borrowed by PlayActivity or
            // already in the window stays where it is.
            if (!Permission.checkPermission(this)) {
                PlayActivity.actionStart(this, video);
            } else if (mWebPlayer.getParent() == null) {
                showWindow(false);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public WebPlayer getWebPlayer() {
        return mWebPlayer;
    }

    /** ORDER -> SHUFFLE -> REPEAT -> ORDER; returns the new mode. */
    public String setPlayMode() {
        // Any value other than ORDER or SHUFFLE falls to default and becomes ORDER.
        switch (mCurrentMode) {
            case "ORDER":
                mCurrentMode = "SHUFFLE";
                break;
            case "SHUFFLE":
                mCurrentMode = "REPEAT";
                break;
            default:
                mCurrentMode = "ORDER";
        }
        return mCurrentMode;
    }

    public void onPreOrNextButtonClick(boolean previous) {
        playNext(previous, false);
    }

    public void onPlayButtonClick() {
        mWebPlayer.loadJS(isPlaying ? JavaScript.pause() : JavaScript.play());
    }

    public void loadFullPlayer() {
        showWindow(true);
    }

    /** A black full-screen window over everything, to save battery; a tap closes it. */
    public void openPowerMode() {
        // Returns early without overlay permission or when the black view already exists, so
        // repeated calls add at most one view.
        if (!Permission.checkPermission(this) || mPowerView != null) return;
        mPowerView = new View(this);
        mPowerView.setBackgroundColor(Color.BLACK);
        mPowerView.setOnClickListener(v -> closePowerMode());
        // FLAG_NOT_FOCUSABLE leaves key events to other windows, while the view still takes the
        // tap that closes it.
        mWindowManager.addView(mPowerView, windowParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
    }

    private void closePowerMode() {
        if (mPowerView == null) return;
        mWindowManager.removeView(mPowerView);
        mPowerView = null;
    }

    /**
     * REPEAT replays the song only when it ends by itself; the buttons move on as in ORDER, which
     * takes the neighbour in the queue, wrapping round at its ends.
     */
    private void playNext(boolean previous, boolean ended) {
        List<MusicBean> queue = QueueLab.getQueueLab().getQueues();
        if (queue.isEmpty()) return;
        int size = queue.size();
        // indexOf matches by videoId; a null current video or one missing from the queue gives -1.
        // With 5 entries, next then plays entry 0 and previous plays entry 3 after floorMod.
        int index = queue.indexOf(mCurrentVideo);
        if (ended && "REPEAT".equals(mCurrentMode) && mCurrentVideo != null) {
            play(mCurrentVideo);
        } else if ("SHUFFLE".equals(mCurrentMode) && size > 1) {
            int next;
            // Draws until the pick differs from the current index, so a song does not follow
            // itself; size > 1 ensures another index exists.
            do {
                next = mRandom.nextInt(size);
            } while (next == index);
            play(queue.get(next));
        } else {
            // floorMod wraps both ways: with 5 entries, next from index 4 gives 0, and previous
            // from 0 gives floorMod(-1, 5) = 4.
            play(queue.get(Math.floorMod(previous ? index - 1 : index + 1, size)));
        }
    }

    /**
     * mCurrentVideo is set before the load, so the bridge and playNext see the new video.
     * startForeground runs on every play, so the notification shows the current title.
     */
    private void play(MusicBean video) {
        mCurrentVideo = video;
        mWebPlayer.loadJS(JavaScript.loadVideo(video.getVideoId()));
        DBHelper.saveToHistory(video);
        // Uses the same id 1 each time, so the notification is replaced rather than stacked.
        startForeground(1, notification(video));
        EventBus.getDefault().post(new PlayVideoChangeEvent(video));
    }

    private Notification notification(MusicBean video) {
        // Channels exist from Android O onwards; creating a channel that already exists is
        // allowed, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("player", getString(R.string.player_channel),
                            NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification opens PlayActivity through an intent that carries no video
        // extra.
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, PlayActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, "player")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(video.getTitle())
                .setContentText(video.getChannelTitle())
                .setContentIntent(open)
                .build();
    }

    /** Moves the player into the overlay window, full screen or at the small size from settings. */
    private void showWindow(boolean full) {
        // Without overlay permission nothing changes, including mCurrentSize.
        if (!Permission.checkPermission(this)) return;
        mCurrentSize = full ? "FULL" : "SMALL";
        // Moves the player only when it is not already in mWindow, since a view can have just one
        // parent.
        if (mWebPlayer.getParent() != mWindow) {
            detachPlayer();
            mWindow.addView(mWebPlayer);
        }
        // The size packs width and height in dp as digits: 11264 = 112 x 64, 160110 = 160 x 110.
        String size = String.valueOf(SuperSp.getSmallPlayerSize(this));
        WindowManager.LayoutParams params = full
                ? windowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0)
                : windowParams(Utils.convertToPx(Integer.parseInt(size.substring(0, 3)), this),
                Utils.convertToPx(Integer.parseInt(size.substring(3)), this),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Adding a view that is already added would fail, so a shown window only gets new layout
        // params.
        if (mWindowShown) {
            mWindowManager.updateViewLayout(mWindow, params);
        } else {
            mWindowManager.addView(mWindow, params);
            mWindowShown = true;
        }
    }

    private WindowManager.LayoutParams windowParams(int width, int height, int flags) {
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android O onwards; older versions use
        // TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.TRANSLUCENT);
        // Anchors the small window to the bottom end corner of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        return params;
    }

    private void hideWindow() {
        if (!mWindowShown) return;
        mWindowManager.removeView(mWindow);
        mWindowShown = false;
    }

    private void detachPlayer() {
        // Removes the player from whichever parent holds it, the window or PlayActivity, before it
        // is added elsewhere.
        if (mWebPlayer.getParent() != null) ((ViewGroup) mWebPlayer.getParent()).removeView(mWebPlayer);
    }

    /** Posted by PlayActivity on the main thread right before it adds the player to itself. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRemoveView(RemoveViewEvent event) {
        // POSTING runs on the poster's thread, so the player is free of its parent before
        // PlayActivity adds it.
        mCurrentSize = "SMALL";
        detachPlayer();
        hideWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayActivityEvent(PlayActivityEvent event) {
        // Only code 9299 puts the player back in the small window; other codes are ignored.
        if (event.getCode() == 9299) showWindow(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSizeEvent(PlayerSizeEvent event) {
        // Resizes only a shown small window, reading the size setting again; a full-size window
        // ignores it.
        if (mWindowShown && "SMALL".equals(mCurrentSize)) showWindow(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(StateEvent event) {
        // Any other state the page sends leaves isPlaying as it was.
        switch (event.getState()) {
            case "1":
                isPlaying = true;
                break;
            case "2":
                isPlaying = false;
                break;
            case "0":
                isPlaying = false;
                // Passing ended as true lets REPEAT replay the same video; the buttons pass false.
                playNext(false, true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWindow(CloseWindow event) {
        mWebPlayer.loadJS(JavaScript.pause());
        isPlaying = false;
        hideWindow();
        closePowerMode();
        // Removes the notification before stopSelf; onDestroy then releases the player.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no events reach a service whose player is being destroyed.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mScreenOffReceiver);
        hideWindow();
        closePowerMode();
        detachPlayer();
        mWebPlayer.destroy();
        // Cleared so the static field does not keep a destroyed WebView.
        mWebPlayer = null;
        isPlaying = false;
        mServiceRunning = false;
        super.onDestroy();
    }
}
