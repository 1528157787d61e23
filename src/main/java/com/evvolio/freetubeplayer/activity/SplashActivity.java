/*
 * Startup screen that loads a native splash ad and opens MainActivity by one of four routes: a tap
 * on the enter area, a failed ad, the ad's close event, or a 9-second fallback message. A loaded
 * ad cancels the fallback and slides into view, so from then on the user decides when to go on. It
 * also stores status bar, navigation bar and screen sizes in ScreenSize.
 */
package com.evvolio.freetubeplayer.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;

import com.torbeza.lib_ads.AdmobConfig;
import com.torbeza.lib_ads.AdmobListener;
import com.torbeza.lib_ads.AdmobNativeSplashWithLifeCycle;
import com.torbeza.lib_ads.AppUtils;
import com.evvolio.freetubeplayer.databinding.ActivitySplashBinding;
import com.evvolio.freetubeplayer.main.MainActivity;
import com.evvolio.freetubeplayer.player.ScreenSize;

public class SplashActivity extends BaseVMActivity<ActivitySplashBinding> {

    /**
     * Created as a field on the main thread, so its messages run there. Message 999 is the delayed
     * entry to the main screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                enterMainActivity();
            }
        }
    };

    CountDownTimer mCountDownTimer;


    @Override
    public ActivitySplashBinding getViewBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        AppUtils.INSTANCE.syncIsDebug(getApplicationInfo());

        loadAdS();

        // Must run before the padding below, which reads ScreenSize.STATUS_BAR_HEIGHT.
        loadScreenSizeInfo();

        binding.topLayout.setPadding(0, ScreenSize.STATUS_BAR_HEIGHT, 0, 0);

        binding.enterLayout.setOnClickListener(view -> {
            enterMainActivity();
        });

        // Fallback: if no ad result arrives within 9000 ms, message 999 opens the main screen.
        mHandler.sendEmptyMessageDelayed(999, 9000);

    }


    /**
     * 加载AD广告
     */
    private void loadAdS() {


        AdmobNativeSplashWithLifeCycle admobNative = new AdmobNativeSplashWithLifeCycle().new Builder()
                .setContext(this)
                .setAdId(AdmobConfig.INSTANCE.getAD_NATIVE_SPLASH())
                .setRootView(binding.adContainer)
                .setListener(new AdmobListener() {
                    @Override
                    public void success() {
                        // A result that arrives after the splash began finishing is ignored.
                        if (isFinishing()) {
                            return;
                        }

                        // Clearing the handler cancels the 9-second fallback, so the ad stays up
                        // until the user taps in or the ad is closed.
                        mHandler.removeCallbacksAndMessages(null);

                        binding.appBackground.setVisibility(View.GONE);
                        binding.topLayout.setVisibility(View.VISIBLE);
                        binding.arrow.setVisibility(View.VISIBLE);
                        binding.tvTimeCount.setVisibility(View.GONE);
                        binding.adContainer.setVisibility(View.VISIBLE);
                        loadAnimation(binding.adContainer);

                    }

                    @Override
                    public void failed() {
                        if (isFinishing()) {
                            return;
                        }

                        mHandler.removeCallbacksAndMessages(null);

                        // A failed ad sends the user on at once rather than waiting out the 9
                        // seconds.
                        enterMainActivity();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {
                        enterMainActivity();

                    }
                })
                .build();
        getLifecycle().addObserver(admobNative);
    }

    @Override
    protected void onDestroy() {
        // A splash left before any ad result drops its fallback, so the main screen is not
        // opened later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void enterMainActivity() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Clearing pending messages keeps the fallback from opening MainActivity a second time.
        mHandler.removeCallbacksAndMessages(null);

        startActivity(new Intent(this, MainActivity.class));

        finish();
    }

    private void loadAnimation(View view) {
        // The view fades from alpha 0 to 1 while sliding up from 1000 px below its place. Both
        // animations take 1000 ms and run together.
        ObjectAnimator alphaAnimatorShort = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(1000);
        ObjectAnimator translationYAnimatorShort = ObjectAnimator.ofFloat(view, "translationY", 1000, 0).setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimatorShort, translationYAnimatorShort);
        animatorSet.start();
    }

    private void loadScreenSizeInfo() {

        Resources resources = getResources();
        // Both heights come from the platform's own dimen resources, looked up by name, and are
        // stored in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        ScreenSize.STATUS_BAR_HEIGHT = resources.getDimensionPixelSize(resourceId);
        ScreenSize.NAVIGATION_HEIGHT = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));

        Display display = getWindowManager().getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);

        // The display size fetched above, in pixels, is stored as the screen width and height.
        ScreenSize.SCREEN_WIDTH = point.x;
        ScreenSize.SCREEN_HEIGHT = point.y;

    }

}
