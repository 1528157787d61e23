/*
 * Lock-screen player that appears over the keyguard and mirrors and controls playback in
 * YTService. initView sets window flags, swipe-to-close, EventBus registration, a service binding,
 * click and seek listeners, the time and battery receiver, the popup menu and a native ad;
 * onDestroy undoes the receiver, EventBus and binding. The shown track comes from
 * YTService.mCurrentVideo on each onResume and from PlayVideoChangeEvent afterwards, while
 * StateEvent and TimeEvent keep the play icon, times and seek bar in step. Buttons reach the
 * service only after onServiceConnected has set mBound and while YTService.mServiceRunning is
 * true.
 */
package com.evvolio.freetubeplayer.lock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.torbeza.lib_ads.AdmobConfig;
import com.torbeza.lib_ads.AdmobListener;
import com.torbeza.lib_ads.AdmobNativeWithLifeCycle;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.AboutusActivity;
import com.evvolio.freetubeplayer.activity.BaseVMActivity;
import com.evvolio.freetubeplayer.bus.LockPlayEvent;
import com.evvolio.freetubeplayer.bus.StateEvent;
import com.evvolio.freetubeplayer.bus.TimeEvent;
import com.evvolio.freetubeplayer.bus.busforplay.CloseWindow;
import com.evvolio.freetubeplayer.bus.busforplay.PlayVideoChangeEvent;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.databinding.LockBinding;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.player.JavaScript;
import com.evvolio.freetubeplayer.player.ScreenSize;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.BitmapUtils;
import com.evvolio.freetubeplayer.util.ImageUtil;
import com.evvolio.freetubeplayer.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockPlay extends BaseVMActivity<LockBinding> {
    /**
     * Set only by onServiceConnected; use it only while mBound is true.
     */
    YTService mYTService;
    /**
     * True from onServiceConnected until onServiceDisconnected or onDestroy; every call into
     * mYTService checks it first.
     */
    boolean mBound = false;
    /**
     * The track on screen, replaced on each onResume and PlayVideoChangeEvent; the favourite
     * button does nothing while it is null.
     */
    private MusicBean mVideo;
    private SlidrConfig mConfig;
    PopupWindow mPopupWindow;
    TimeReceiver mLockReceiver;
    int mClickCount = 0;

    @Override
    public LockBinding getViewBinding() {
        return LockBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Window flags are set first so the screen can turn on and appear over the lock screen.
        aboveLockScreen();
        setPaddingTop();
        // Slidr closes the activity on a fast swipe that starts in a left-edge strip
        // Utils.convertToPx(32, this) pixels wide, once the fling passes a velocity of 2400.
        mConfig = new SlidrConfig.Builder().position(SlidrPosition.LEFT).velocityThreshold(2400).touchSize(Utils.convertToPx(32, this)).build();
        Slidr.attach(this, mConfig);
        // Paired with unregister in onDestroy; the @Subscribe methods below run on the main
        // thread.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(this, YTService.class);
        // The connection result arrives later through mConnection, so mBound stays false until
        // then.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        binding.btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideo != null) {
                    // Toggles the stored favourite state and swaps the icon to match: filled after
                    // saving, outlined after deleting.
                    if (DBHelper.isFavoriteVideo(mVideo)) {
                        DBHelper.deleteFromFavorite(mVideo);
                        binding.btnFavourite.setImageResource(R.drawable.ic_favorite_border_white);
                    } else {
                        DBHelper.saveToFavorite(mVideo);
                        binding.btnFavourite.setImageResource(R.drawable.ic_favorite);
                    }
                }
            }
        });
        initClick();
        // SRC_IN tints both the track and the thumb white while keeping their shapes.
        binding.seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        binding.seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the start label here, because onTimeEvent sets the label
                // itself when it moves the bar.
                if (fromUser) {
                    binding.durationStart.setText(Utils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBound) {
                    binding.durationStart.setText(Utils.formatDuration(seekBar.getProgress()));
                    // The seek is sent only when the finger lifts, not for every step of the drag;
                    // progress uses the units of TimeEvent, which also set the bar's max.
                    mYTService.getWebPlayer().loadJS(JavaScript.seekTo(seekBar.getProgress()));
                }
            }
        });
        registerReceiver();
        // Fills the clock at once, since the receiver refreshes it only on the next minute tick.
        setTime();
        initPopWindow();
        loadAdS();
    }

    /**
     * load ad
     */
    private void loadAdS() {
        AdmobNativeWithLifeCycle admobNative = new AdmobNativeWithLifeCycle().new Builder()
                .setContext(this)
                .setAdId(AdmobConfig.INSTANCE.getAD_NATIVE_SPLASH())
                .setLayout(R.layout.admob_native_middle)
                .setRootView(binding.adContainer)
                .setListener(new AdmobListener() {
                    @Override
                    public void success() {
                        // The load can finish after the activity has started finishing; in that
                        // case the container stays hidden.
                        if (!isFinishing()) {
                            binding.adContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                })
                .build();
        // As a lifecycle observer, the ad object receives this activity's lifecycle events.
        getLifecycle().addObserver(admobNative);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the system bars are hidden again when the screen returns.
        hideSystemUI();
        EventBus.getDefault().post(new LockPlayEvent(true));
        // Read from the service's static field so the screen shows the current track even if a
        // change happened while it was hidden.
        this.mVideo = YTService.mCurrentVideo;
        if (mVideo != null) {
            initView(mVideo);
        }

    }

    /**
     * Fills the cover, background, titles and icons from a track; a null track still resets the
     * favourite icon to the outline, and a mode outside ORDER, SHUFFLE and REPEAT leaves the mode
     * icon as it was.
     */
    private void initView(MusicBean video) {
        if (video != null && video.getThumbnails() != null) {
            loadHttpBitmap(video.getThumbnails());
        }
        if (video != null) {
            binding.tvAlbum.setText(video.getChannelTitle());
            binding.tvSongName.setText(video.getTitle());
        }
        if (video != null && DBHelper.isFavoriteVideo(video)) {
            binding.btnFavourite.setImageResource(R.drawable.ic_favorite);
        } else {
            binding.btnFavourite.setImageResource(R.drawable.ic_favorite_border_white);
        }
        switch (YTService.mCurrentMode) {
            case "ORDER":
                binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                break;
            case "SHUFFLE":
                binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                break;
            case "REPEAT":
                binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                break;
        }
        // Only the pause icon is set here; otherwise the button keeps its icon until onStateEvent
        // changes it.
        if (YTService.isPlaying) {
            binding.btnPlay.setImageResource(R.drawable.ic_playback_pause);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWindow(CloseWindow closeWindow) {
        try {
            // Closes this screen whenever a CloseWindow event is posted.
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(StateEvent event) {
        // player states: "1" playing, "2" paused
        switch (event.getState()) {
            case "2":
                binding.btnPlay.setImageResource(R.drawable.ic_playback_play);
                break;
            case "1":
                binding.btnPlay.setImageResource(R.drawable.ic_playback_pause);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent event) {
        int currentSecond = event.getCurrent();
        int duration = event.getTotal();
        binding.durationStart.setText(Utils.formatDuration(currentSecond));
        // The end label and the seek bar max are rewritten only when they change. For example,
        // current 75 and total 200 set the max to 200 on the first event, and later events only
        // move the start label and the progress.
        if (!binding.durationEnd.getText().equals(Utils.formatDuration(duration))) {
            binding.durationEnd.setText(Utils.formatDuration(duration));
        }
        if (binding.seekBar.getMax() != duration) {
            binding.seekBar.setMax(duration);
        }
        binding.seekBar.setProgress(currentSecond);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChange(PlayVideoChangeEvent videoChangeEvent) {
        // The new track is stored before the refresh so the favourite button acts on it.
        this.mVideo = videoChangeEvent.getVideo();
        initView(videoChangeEvent.getVideo());
    }

    private void loadHttpBitmap(String url) {
        // Only strings containing "http" are loaded; any other value leaves the cover and
        // background as they were.
        if (url != null && url.contains("http")) {
            // ImageUtil fills the cover, and the same URL is downloaded again below to build the
            // blurred background.
            ImageUtil.loadImage(this, url, binding.ivCover);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // enqueue runs the callback on an OkHttp worker thread, so the view change below is
            // passed back to the UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response.isSuccessful()) {
                            InputStream inputStream = response.body().byteStream();
                            Bitmap bitmap = BitmapUtils.decodeInputStream(inputStream);
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Keeps the centre half of each dimension: a 480x360 image gives a
                            // 240x180 crop starting at (120, 90).
                            int cropWidth = width / 2;
                            int cropHeight = height / 2;
                            int cropX = (width - cropWidth) / 2;
                            int cropY = (height - cropHeight) / 2;
                            Bitmap cropped = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);
                            Bitmap b = BitmapUtils.blur(LockPlay.this, cropped);
                            Drawable d = new BitmapDrawable(getResources(), b);
                            // Multiplying with gray darkens the blurred crop behind the white
                            // controls.
                            d.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.rootLayout.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                binding.rootLayout.setBackground(d);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } catch (Exception ignored) {

                    } finally {
                        // Closing in finally releases the response whether decoding succeeded or
                        // threw; errors and failures leave the background unchanged.
                        response.close();
                    }
                }
            });
        }
    }


    /**
     * 隐藏屏幕
     */
    private void hideSystemUI() {
        // With IMMERSIVE_STICKY, a swipe shows the status bar only briefly before it hides again.
        getWindow().getDecorView().setSystemUiVisibility(
                // Keep the layout stable and draw behind the status bar
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 锁屏激活
     */
    public void aboveLockScreen() {
        // Keeps the screen on, turns it on, shows the window over the lock screen and asks to
        // dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void initClick() {
        binding.ivLockMore.setOnClickListener(view -> onViewClickedMore());
        binding.btnPlaymode.setOnClickListener(view -> onPlaymodeClicked());
        binding.btnPrevious.setOnClickListener(view -> onBtnPreviousClicked());
        binding.btnPlay.setOnClickListener(view -> onBtnPlayClicked());
        binding.btnNext.setOnClickListener(view -> onBtnNextClicked());
        binding.ivCover.setOnClickListener(view -> onIvCoverClicked());
    }

    public void onIvCoverClicked() {
    }

    public void onFavouriteClicked() {
    }

    public void onViewClickedMore() {
        // mPopupWindow is built in initView, so it exists before this click can occur.
        mPopupWindow.showAsDropDown(binding.ivLockMore);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPopupWindow != null) {
            // Dismissed on stop so the popup does not stay up while the activity is in the
            // background.
            mPopupWindow.dismiss();
        }
    }

    public void onPlaymodeClicked() {
        if (mBound && YTService.mServiceRunning) {
            // The service returns the mode it now uses, and the icon follows the same mapping as
            // initView.
            String mode = mYTService.setPlayMode();
            switch (mode) {
                case "ORDER":
                    binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                    break;
                case "SHUFFLE":
                    binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                    break;
                case "REPEAT":
                    binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                    break;
            }
        }

    }

    public void onBtnPreviousClicked() {
        mClickCount++;
        if (mBound && YTService.mServiceRunning) {
            // true asks for the previous track; onBtnNextClicked passes false for the next one.
            mYTService.onPreOrNextButtonClick(true);
        }
    }

    public void onBtnPlayClicked() {
        mClickCount++;
        if (mBound && YTService.mServiceRunning) {
            // Play and pause share this call; the icon is not changed here but by onStateEvent.
            mYTService.onPlayButtonClick();
        }
    }

    public void onBtnNextClicked() {
        mClickCount++;
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPreOrNextButtonClick(false);
        }
    }

    /**
     * Handles the two registered actions: the minute tick refreshes the clock, and anything else
     * is treated as a battery update.
     */
    class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                setTime();
            } else {
                // The raw level is shown with a percent sign; missing extras default to 0, and a
                // status of 0 hides the charge layout.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                binding.tvPercent.setText(level + "%");
                // Only BATTERY_STATUS_CHARGING shows the charge layout; INVISIBLE keeps its space
                // in the layout.
                if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
                    binding.rlChargeLayout.setVisibility(View.INVISIBLE);
                } else {
                    binding.rlChargeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setTime() {
        Date date = new Date();
        // HH gives a 24-hour clock with leading zeros, such as 09:05; weekday and month names
        // follow the default locale.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE, ");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
        binding.tvTime.setText(timeFormat.format(date));
        binding.tvWeek.setText(weekFormat.format(date));
        binding.tvDate.setText(dateFormat.format(date));
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only because the service hands its LocalBinder to clients in the same
            // process.
            YTService.LocalBinder binder = (YTService.LocalBinder) service;
            mYTService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only clears the flag; the mBound checks then keep calls away from mYTService.
            mBound = false;
        }
    };

    private void registerReceiver() {
        mLockReceiver = new LockPlay.TimeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once; ACTION_TIME_TICK arrives once a minute.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mLockReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(mLockReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the receiver and the subscription stops callbacks from touching views after
        // destruction.
        unRegisterReceiver();
        EventBus.getDefault().unregister(this);
        // initView always binds, so the binding is released even if it never connected.
        unbindService(mConnection);
        mBound = false;
    }

    private void setPaddingTop() {
        // Looks up the platform status bar height by name and stores it in the shared static
        // ScreenSize.STATUS_BAR_HEIGHT.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ScreenSize.STATUS_BAR_HEIGHT = getResources().getDimensionPixelSize(resourceId);
        // The top padding keeps the toolbar below the status bar, which the layout draws behind
        // under SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
        binding.toolbar.setPadding(0, ScreenSize.STATUS_BAR_HEIGHT, 0, 0);
    }

    private void initPopWindow() {
        View v = getLayoutInflater().inflate(R.layout.pop_dialog, null);
        Button btnOff = v.findViewById(R.id.btn_turn_off);
        Button btnAbout = v.findViewById(R.id.btn_about);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LockPlay.this, AboutusActivity.class));
            }
        });

        btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the lock-screen setting as off through SuperSp, then closes this screen.
                SuperSp.setLockStatus(LockPlay.this, false);
                finish();
            }
        });
        // Because the popup is focusable, a touch outside it or the back key dismisses it.
        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }


}
