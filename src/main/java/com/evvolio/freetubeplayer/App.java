package com.evvolio.freetubeplayer;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.evvolio.freetubeplayer.bus.FBEvent;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.dialog.ToastUtil;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.stubs.InstallAttribution;
import com.torbeza.lib_ads.AdsAppContext;
import com.torbeza.lib_ads.AppOpenManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the ads helper, registers the app-open ad manager and hands the app context to the
 * classes that are called without one.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdsAppContext.Companion.initContext(this);
        AppOpenManager appOpenManager = new AppOpenManager(this);
        registerActivityLifecycleCallbacks(appOpenManager);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
        SuperSp.init(this);
        DBHelper.init(this);
        ToastUtil.init(this);
        // Asked once: an install that came from a Facebook ad gets the chart and country features.
        if (InstallAttribution.isFromFacebookAd()) {
            SuperSp.setFromFacebook(this, true);
            EventBus.getDefault().post(new FBEvent());
        }
    }
}
