/*
 * Runs a countdown on the main thread's Handler and shares its state through two static fields
 * that other code can read. Each start resets the count from the intent and restarts the
 * one-second tick. At zero it posts CloseWindow and stops itself, and onDestroy cancels the tick
 * and clears isRunning.
 */
package com.evvolio.freetubeplayer.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evvolio.freetubeplayer.bus.busforplay.CloseWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * Sleep timer: counts the "sleep_time" extra (seconds) down once a second, then stops playback
 * through CloseWindow and stops itself.
 */
public class SleepService extends Service {
    public static boolean isRunning;
    public static int remainingSeconds;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Decrements before testing, so a start with 0 or a missing extra still waits one tick
            // and then closes. For example, 3 ticks at 1, 2 and 3 seconds and closes on the third.
            remainingSeconds--;
            if (remainingSeconds > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                EventBus.getDefault().post(new CloseWindow());
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        remainingSeconds = intent == null ? 0 : intent.getIntExtra("sleep_time", 0);
        isRunning = true;
        // Drops any pending tick first, so a repeated start restarts the countdown instead of
        // running two at once.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        isRunning = false;
        super.onDestroy();
    }
}
