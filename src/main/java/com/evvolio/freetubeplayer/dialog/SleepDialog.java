/*
 * Dialog that sets a sleep timer with a circular seek bar and starts or stops SleepService to
 * match. Each seek bar step is five minutes, and step 0 means five. The switch starts the service
 * with the chosen length in seconds, or stops it. While the service runs, the dialog mirrors the
 * service's static isRunning and remainingSeconds fields, and a timer refreshes the countdown text
 * once a second on the UI thread. The timer field is shared by the switch handler, updateUI, the
 * tick task and onDestroy.
 */
package com.evvolio.freetubeplayer.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.notification.SleepService;
import com.evvolio.freetubeplayer.view.CircularSeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class SleepDialog extends DialogFragment {

    /**
     * These views are assigned in createSleepDialog and later read by the tick task on the UI
     * thread.
     */
    CircularSeekBar seekBar;
    TextView time_text;
    SwitchCompat switchCompat;
    /**
     * Holds the current countdown timer. startUpdateTimer replaces it and cancels the old one.
     */
    private Timer timer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createSleepDialog();
    }

    private AlertDialog createSleepDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_sleep, null);
        builder.setView(v);
        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.sleep_timer));

        seekBar = v.findViewById(R.id.timeSeekBar);
        time_text = v.findViewById(R.id.timeText);
        switchCompat = v.findViewById(R.id.checkbox);

        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {

            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                updateUI();
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }
        });

        switchCompat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (switchCompat.isChecked()) {

                    Intent intent = new Intent(getActivity(), SleepService.class);
                    // Example: progress 2 gives (2 + 1) * 5 = 15 minutes, which is sent as 15 * 60
                    // = 900 seconds.
                    intent.putExtra("sleep_time", (seekBar.getProgress() + 1) * 5 * 60);
                    getActivity().startService(intent);
                    startUpdateTimer();
                } else {
                    // Unchecking the switch stops the countdown updates before it stops the
                    // service.
                    timer.cancel();
                    Intent intent = new Intent(getActivity(), SleepService.class);
                    getActivity().stopService(intent);
                }
            }
        });

        // Runs once while the dialog is built, so the switch and text already reflect a service
        // that is running when the dialog opens.
        updateUI();

        return dialog;
    }

    private void updateUI() {

        if (SleepService.isRunning) {
            switchCompat.setChecked(true);
            // Integer division rounds the remaining time down to whole five-minute steps. For
            // example, 840 seconds gives 840 / 60 / 5 = 2.
            seekBar.setProgress(SleepService.remainingSeconds / 60 / 5);
            startUpdateTimer();
            time_text.setText(formatSeconds(SleepService.remainingSeconds));
        } else {
            // When no timer is running, the text shows the length the switch would start. For
            // example, progress 0 gives "5", a space and the unit string.
            time_text.setText((seekBar.getProgress() + 1) * 5 + " " + getString(R.string.sleep_unit));
        }
    }


    private void startUpdateTimer() {
        // The timer ticks every second after a 100 ms delay. TimerTask runs on a background
        // thread, so views are only touched inside runOnUiThread. Each tick first checks isAdded
        // so it stops using the activity once the fragment is detached.
        // The previous timer is stopped first, so only one keeps ticking.
        if (timer != null) timer.cancel();
        timer = new Timer();

        // A detached fragment has no activity to post to, so the new timer is cancelled before
        // anything is scheduled on it.
        if (!isAdded() && timer != null) {
            timer.cancel();
            return;
        } else if (!isAdded()) {
            return;
        }

        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {
                if (!isAdded()) {
                    return;
                }
                getActivity()
                        .runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Once the service reports zero or less, the timer stops
                                        // and the switch turns off. The text is still written
                                        // afterwards, so zero shows as 00:00.
                                        if (SleepService.remainingSeconds <= 0) {

                                            if (timer != null) timer.cancel();
                                            if (switchCompat != null) switchCompat.setChecked(false);
                                        }

                                        if (time_text != null)
                                            time_text.setText(formatSeconds(SleepService.remainingSeconds));
                                    }
                                });
            }
        }, 100L, 1000L);
    }

    /**
     * Splits the seconds into hours, minutes and seconds by subtraction, and shows hours only when
     * they are not zero. Example: 3725 gives 1 hour with 125 left, then 2 minutes and 5 seconds,
     * so "01:02:05". 125 gives "02:05".
     */
    private String formatSeconds(int timeInSeconds) {
        long hours = timeInSeconds / 3600;
        long secondsLeft = timeInSeconds - hours * 3600;
        long minutes = secondsLeft / 60;
        long seconds = secondsLeft - minutes * 60;

        String formattedTime = "";
        if (hours == 0) {
            formattedTime += String.format("%02d:%02d", minutes, seconds);
        } else {
            formattedTime += String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return formattedTime;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the seek bar and cancels any running timer. Nothing here stops SleepService, so a
        // started sleep timer keeps running after the dialog is gone.
        seekBar.setProgress(0);
        if (timer != null) timer.cancel();
    }
}
