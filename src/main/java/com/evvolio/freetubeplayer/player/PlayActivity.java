/*
 * Runs the now-playing screen. It binds to YTService to send playback commands, reads the current
 * track, play mode and playing flag from YTService's static fields, and hosts the service's web
 * player view in its layout. Progress, play-state and track-change events arrive through EventBus
 * on the main thread and update the seek bar, play button and header. Seek-bar releases and button
 * clicks go back to the bound service. The queue list shows QueueLab's shared list, and previous,
 * next, play and list clicks share one static counter that decides when an interstitial ad is
 * shown. The track thumbnail is fetched over HTTP, cropped, blurred and set as the background.
 */
package com.evvolio.freetubeplayer.player;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.freemusic.downlib.core.DownloadStartAct;
import com.torbeza.lib_ads.AdmobInterstitialSingleton;
import com.torbeza.lib_ads.AdmobListener;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.BaseVMActivity;
import com.evvolio.freetubeplayer.activity.Permission;
import com.evvolio.freetubeplayer.adapter.IVideoItemListener;
import com.evvolio.freetubeplayer.adapter.ServiceListAdapter;
import com.evvolio.freetubeplayer.bus.StateEvent;
import com.evvolio.freetubeplayer.bus.TimeEvent;
import com.evvolio.freetubeplayer.bus.busforplay.PlayActivityEvent;
import com.evvolio.freetubeplayer.bus.busforplay.PlayVideoChangeEvent;
import com.evvolio.freetubeplayer.bus.busforplay.RemoveViewEvent;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.databinding.ActivityPlayBinding;
import com.evvolio.freetubeplayer.dialog.BottomPlayMoreDialog;
import com.evvolio.freetubeplayer.dialog.ToastUtil;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.torbeza.lib_ads.AdUtil;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.BitmapUtils;
import com.evvolio.freetubeplayer.util.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayActivity extends BaseVMActivity<ActivityPlayBinding> implements BottomPlayMoreDialog.Listener {
    /**
     * Track shown on screen. It is set from the intent, then from YTService.mCurrentVideo on every
     * resume, then from each PlayVideoChangeEvent. The download and options actions read it.
     */
    MusicBean mVideo;
    /**
     * True only between onServiceConnected and onServiceDisconnected or onDestroy. The connection
     * completes asynchronously after bindService, so every use of mYTService checks this flag
     * first.
     */
    boolean mBound = false;
    YTService mYTService;
    /**
     * This is the same ArrayList instance that QueueLab holds, not a copy. Queue edits made
     * through QueueLab are therefore seen here and by the adapter that receives this list.
     */
    List<MusicBean> mVideoList = QueueLab.getQueueLab().getQueues();
    ServiceListAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Static, so the count survives across instances for the life of the process. Previous, next,
     * list-item and play clicks all increment it, but play never shows an ad. For example, play,
     * next, next, next, next, next gives a count of 6 on the fifth next.
     */
    private static int sClickCount = 0;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to YTService: cast the IBinder and get the service instance
            YTService.LocalBinder binder = (YTService.LocalBinder) service;
            mYTService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBound = false;
        }
    };

    @Override
    public ActivityPlayBinding getViewBinding() {
        return ActivityPlayBinding.inflate(getLayoutInflater());
    }

    /**
     * A null video does nothing. The intent is sent through an immutable PendingIntent. NEW_TASK
     * lets a non-activity context start the screen, and SINGLE_TOP reuses an instance that is
     * already on top instead of stacking another.
     */
    public static void actionStart(Context context, MusicBean video) {
        if(video!=null) {
            Intent intent = new Intent(context, PlayActivity.class);
            intent.putExtra("ARG_VIDEO", video);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        // Registering and binding happen before the early return below, so onDestroy always has
        // something to unregister and unbind.
        EventBus.getDefault().register(this);
        // The download button is shown only when both SuperSp flags are true.
        if(SuperSp.isDownloadEnable(this) && SuperSp.isDownloadWork(this)){
            binding.btnDown.setVisibility(View.VISIBLE);
        }else{
            binding.btnDown.setVisibility(View.GONE);
        }
        Intent intent = new Intent(this, YTService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mVideo = getIntent().getParcelableExtra("ARG_VIDEO");
        // The intent extra wins; the service's current track is the fallback. If neither exists,
        // the toolbar, listeners, seek bar and queue list are never set up, and mAdapter stays
        // null.
        if(mVideo==null) {
            mVideo = YTService.mCurrentVideo;
        }
        if(mVideo==null) return;

        binding.toolBar.setNavigationIcon(R.drawable.ic_drop_white);
        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initClick();
        binding.seekBar.getProgressDrawable().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_IN);
        binding.seekBar.getThumb().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_IN);
        // While the user drags, only the elapsed label follows the thumb. The seek is sent once,
        // on release, as JavaScript to the web player. The progress value is in the same units as
        // TimeEvent, because onTimeEvent sets the bar's max and progress from it.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    binding.durationStart.setText(Utils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(mBound) {
                    binding.durationStart.setText(Utils.formatDuration(seekBar.getProgress()));
                    mYTService.getWebPlayer()
                            .loadJS(JavaScript.seekTo(seekBar.getProgress()));
                }
            }
        });

        // This replaces the onFavouriteClicked listener that initClick set just above, so this
        // toggle is what the button actually runs. It flips the track's favourite state in
        // DBHelper and swaps the icon to match.
        binding.btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideo!=null) {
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
        initRecyclerView();
    }

    /**
     * Refreshes the header, favourite icon, queue highlight, play-mode icon and play button for
     * one track. A null track still resets the favourite icon to the border version.
     */
    private void initView(MusicBean video) {
        if (video != null) {
            if(video.getThumbnails()!=null) {
                loadHttpBitmap(video.getThumbnails());
            }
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
        // The adapter is null when initView() returned early before initRecyclerView. If the track
        // is not in the queue, indexOf passes -1.
        if(mAdapter!=null) {
            mAdapter.setSelectedItemPosition(mVideoList.indexOf(video));
        }
        // A mode string other than the three listed leaves the icon unchanged.
        switch (YTService.mCurrentMode) {
            case "ORDER":
                binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                break;
            case "REPEAT":
                binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                break;
            case "SHUFFLE":
                binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                break;
        }
        // Only the pause icon is set here. The play icon comes from a StateEvent of "2".
        if(YTService.isPlaying){
            binding.btnPlay.setImageResource(R.drawable.ic_playback_pause);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This event is posted before the service's web player view is added to playerContainer
        // below.
        EventBus.getDefault().post(new RemoveViewEvent());
        // On every resume, the service's current track replaces whatever track arrived with the
        // intent.
        mVideo = YTService.mCurrentVideo;
        if(mVideo!=null) {
            initView(mVideo);
        }
        if(binding.playerContainer!=null && YTService.mWebPlayer!=null){
            binding.playerContainer.addView(YTService.mWebPlayer.getPlayer());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the service's size is not "FULL", leaving the screen posts a PlayActivityEvent
        // carrying 9299.
        if (!YTService.mCurrentSize.equals("FULL"))
            EventBus.getDefault().post(new PlayActivityEvent(9299));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The full player and battery-saver items need Permission.checkPermission. Without it, the
        // permission request is shown, the event is consumed, and the screen stays open.
        if ((item.getItemId() == R.id.menu_item_full || item.getItemId() == R.id.menu_item_save_battery)
                && !Permission.checkPermission(this)) {
            Permission.requestPermission(this);
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_full:
                // Both items ask the service to switch, but only when it is bound and running. The
                // screen closes either way.
                if (mBound && YTService.mServiceRunning) {
                    mYTService.loadFullPlayer();
                }
                finish();
                break;
            case R.id.menu_item_save_battery:
                if (mBound && YTService.mServiceRunning) {
                    mYTService.openPowerMode();
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only state "1" (pause icon) and state "2" (play icon) change the button. "3", "10" and any
     * other value leave it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(StateEvent state) {
        switch (state.getState()) {
            case "2":
                binding.btnPlay.setImageResource(R.drawable.ic_playback_play);
                break;
            case "3":
                break;
            case "10":
                break;
            case "1":
                binding.btnPlay.setImageResource(R.drawable.ic_playback_pause);
                break;
        }
    }

    /**
     * Elapsed time and progress are written on every event. The total label and the bar max are
     * compared before being rewritten. For example, current 75 and total 200 set the max to 200 on
     * the first event and only move the progress to 75 after that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent timeEvent) {
        int current = timeEvent.getCurrent();
        int total = timeEvent.getTotal();
        binding.durationStart.setText(Utils.formatDuration(current));

        if (!binding.durationEnd.getText().equals(Utils.formatDuration(total))) {
            binding.durationEnd.setText(Utils.formatDuration(total));
        }

        if (binding.seekBar.getMax() != total) {
            binding.seekBar.setMax(total);
        }
        binding.seekBar.setProgress(current);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChange(PlayVideoChangeEvent event) {
        // Keeping mVideo in step means later download and options actions act on the track that is
        // now playing.
        mVideo = event.getVideo();
        initView(event.getVideo());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_menu_v2, menu);
        return true;
    }

    /**
     * Wires the control buttons. The favourite listener set here is overwritten afterwards in
     * initView().
     */
    private void initClick(){
        binding.btnDown.setOnClickListener(v -> onDownloadClick());
        binding.btnOptions.setOnClickListener(v -> onMBtnOptionsClicked());
        binding.btnPlaymode.setOnClickListener(v -> onPlaymodeClicked());
        binding.btnPrevious.setOnClickListener(v -> onMBtnPreviousClicked());
        binding.btnPlay.setOnClickListener(v -> onMBtnPlayClicked());
        binding.btnNext.setOnClickListener(v -> onMBtnNextClicked());
        binding.btnFavourite.setOnClickListener(v -> onFavouriteClicked());
        binding.playerCover.setOnClickListener(v -> onPlayerCoverClicked());
    }

    /**
     * Starts the download flow for mVideo. When AdUtil.getRandomBoolean(50) returns true, it also
     * shows an interstitial whose listener callbacks do nothing.
     */
    public void onDownloadClick() {
        showDownloadDialog(this, mVideo);
        if(AdUtil.getRandomBoolean(50)) {
            AdmobInterstitialSingleton.Companion.getInstance(this, new AdmobListener() {
                @Override
                public void success() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void failed() {

                }

                @Override
                public void onAdClosed() {

                }
            }).showInterstitialNow();
        }
    }

    /**
     * Starts the download screen, asking for storage permission first if write access is missing.
     */
    private void showDownloadDialog(Activity activity, MusicBean element){
        boolean writePermissionMissing = ContextCompat.
                checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=
                PackageManager.PERMISSION_GRANTED;
        if(writePermissionMissing) {
            // Request code 4545 links this request to onRequestPermissionsResult, which starts the
            // download for mVideo once permission is granted.
            ActivityCompat.requestPermissions(activity, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    4545);
        } else {
            DownloadStartAct.Companion.startActivity(this, element.getVideoId(), element.getThumbnails());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 4545:
                // Only the first result, the write permission, decides the outcome. An empty
                // result array, as from a cancelled request, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DownloadStartAct.Companion.startActivity(this, mVideo.getVideoId(), mVideo.getThumbnails());
                } else {
                    ToastUtil.showMessage("Please enable Storage Write Permission to continue download file.");
                }
                break;
        }
    }

    /**
     * Builds a popup with one handled item, which opens the video's watch page by its id in
     * whatever app handles the URL. If the activity cannot be started, the failure is only logged.
     * Any other item returns false.
     */
    public void onMBtnOptionsClicked() {
        PopupMenu popupMenu = new PopupMenu(PlayActivity.this, binding.btnOptions);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.watch_youtue:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + mVideo.getVideoId())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        popupMenu.inflate(R.menu.play_onyoutube);
        popupMenu.show();
    }

    public void onFavouriteClicked() {

    }

    public void onPlayerCoverClicked() {

    }

    /**
     * setPlayMode returns the mode the service switched to, and the icon follows it using the same
     * mapping as initView(MusicBean). Nothing happens until the service is bound and running.
     */
    public void onPlaymodeClicked() {
        if (mBound && YTService.mServiceRunning) {
            switch (mYTService.setPlayMode()) {
                case "ORDER":
                    binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                    break;
                case "REPEAT":
                    binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                    break;
                case "SHUFFLE":
                    binding.btnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                    break;
            }
        }
    }

    public void onMBtnPreviousClicked() {
        sClickCount++;
        // Shows an interstitial on every sixth count: 6, 12, 18 and so on.
        if(sClickCount%6==0) {
            // The ad is requested before the service call, so the track changes whether or not an
            // ad is shown. Passing true selects previous; onMBtnNextClicked passes false.
            AdmobInterstitialSingleton.Companion.getInstance(this, new AdmobListener() {
                @Override
                public void success() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void failed() {

                }

                @Override
                public void onAdClosed() {

                }
            }).showInterstitialNow();
        }
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPreOrNextButtonClick(true);
        }
    }

    /**
     * Play raises the shared count but never shows an ad. If play lifts the count to a multiple of
     * 6, that ad is skipped: for example, 5 becomes 6 on play, and the next ad comes at 12.
     */
    public void onMBtnPlayClicked() {
        sClickCount++;
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPlayButtonClick();
        }
    }

    public void onMBtnNextClicked() {
        sClickCount++;
        // Uses the same every-sixth-count rule as onMBtnPreviousClicked, then asks the service for
        // the next track.
        if(sClickCount%6==0) {
            AdmobInterstitialSingleton.Companion.getInstance(this, new AdmobListener() {
                @Override
                public void success() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void failed() {

                }

                @Override
                public void onAdClosed() {

                }
            }).showInterstitialNow();
        }
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPreOrNextButtonClick(false);
        }
    }

    /**
     * Fetches the thumbnail asynchronously with a new OkHttpClient. URLs without "http" are
     * ignored, and a network failure leaves the background unchanged. The callback runs off the
     * main thread, so the finished drawable is handed to the UI thread, and is dropped if the
     * activity is already finishing.
     */
    private void loadHttpBitmap(String url) {
        if(!url.contains("http")) return;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if(response.isSuccessful()) {
                        Bitmap bmp = BitmapUtils.decodeInputStream(response.body().byteStream());
                        int w = bmp.getWidth();
                        int h = bmp.getHeight();
                        // Keeps the middle half in each dimension. For a 640×480 image, this is a
                        // 320×240 region starting at (160, 120).
                        int width = w/2;
                        int height = h/2;
                        // Blur the centre crop of the thumbnail for the background
                        bmp = Bitmap.createBitmap(bmp, (w-width)/2, (h-height)/2, width, height);
                        bmp = BitmapUtils.blur(PlayActivity.this,bmp);

                        final Drawable d = new BitmapDrawable(getResources(), bmp);
                        // Multiplying by gray darkens the blurred image behind the controls.
                        d.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

                        if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.rootParent.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            binding.rootParent.setBackground(d);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }catch (Exception ignore){
                } finally {
                    // The response is closed whether decoding succeeded or threw, and any decode
                    // or crop exception is swallowed.
                    response.close();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // initView always binds, so the binding is released even if it never connected or was
        // disconnected.
        unbindService(mConnection);
        mBound = false;
        super.onDestroy();
    }

    /**
     * Builds a vertical list over the shared queue. A list click counts toward the same ad counter
     * as the buttons, then starts playback of that track through YTService.start. The initial
     * highlight is the queue index of the service's current track, or -1 if that track is absent.
     */
    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.songList.setLayoutManager(layoutManager);
        mAdapter = new ServiceListAdapter(this,
                mVideoList, binding.songList, new IVideoItemListener() {
            @Override
            public void onItemClick(MusicBean video) {
                sClickCount++;
                if(sClickCount%6==0) {
                    AdmobInterstitialSingleton.Companion.getInstance(PlayActivity.this, new AdmobListener() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void failed() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    }).showInterstitialNow();
                }
                YTService.start(PlayActivity.this, video);
            }

            @Override
            public void onLovedClick(boolean isLoved, MusicBean element) {

            }

            @Override
            public void onMoreItemClick(MusicBean element) {
                // Opens the bottom sheet of per-track actions; this activity implements its
                // Listener.
                BottomPlayMoreDialog bottomMoreDialog = BottomPlayMoreDialog.newInstance(element);
                bottomMoreDialog.show(getSupportFragmentManager(), "dialog");
            }
        });
        binding.songList.setAdapter(mAdapter);
        mAdapter.setSelectedItemPosition(QueueLab.getQueueLab().getIndexById(YTService.mCurrentVideo));
    }

    /**
     * Removes the track from QueueLab's shared list first, then tells the adapter to remove it
     * too.
     */
    @Override
    public void onDeleteClick(MusicBean element) {
        QueueLab.getQueueLab().delete(element);
        mAdapter.removeItem(element);
    }
}
