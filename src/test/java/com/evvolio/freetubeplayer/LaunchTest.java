/*
 * These Robolectric tests check app launch. The package's launch intent must resolve to the splash
 * screen, and when no ad fills, the splash starts the main screen and finishes itself. The main
 * screen's pager must hold three tabs in a fixed order, and its toolbar menu must start search and
 * settings. A second test checks the interstitial singleton on its own: after the main looper
 * drains, showInterstitialNow returns false and the listener's failed callback has run.
 */
package com.evvolio.freetubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvolio.freetubeplayer.activity.SearchActivity;
import com.evvolio.freetubeplayer.activity.SettingActivity;
import com.evvolio.freetubeplayer.activity.SplashActivity;
import com.evvolio.freetubeplayer.fragment.MyFragment;
import com.evvolio.freetubeplayer.fragment.NewTopFragment;
import com.evvolio.freetubeplayer.home.FeaturedFragment;
import com.evvolio.freetubeplayer.main.MainActivity;
import com.torbeza.lib_ads.AdmobInterstitialSingleton;
import com.torbeza.lib_ads.AdmobListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSplashGoesOnToTheMainScreenWhenTheAdHasNoFill() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so asserting its
        // class name catches a change to which screen the app opens on.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Drains the work the splash posted to the main looper so its hand-off to the next screen
        // is recorded before getNextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the exact intent the splash produced, so any extras it set
        // reach MainActivity as they would on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Only the type at each position is checked; positions 0, 1 and 2 are the tab order, and
        // only the first tab's title is pinned.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter();
        assertEquals(3, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof FeaturedFragment);
        assertTrue(tabs.getItem(1) instanceof NewTopFragment);
        assertTrue(tabs.getItem(2) instanceof MyFragment);
        assertEquals("Home", tabs.getPageTitle(0));

        // Each getNextStartedActivity call takes the next recorded start, so the search start is
        // consumed before the settings click is checked.
        shadowOf(main).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialWithNoFillShowsNothingAndReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener bump a counter, since captured locals
        // must be effectively final.
        int[] failed = {0};
        AdmobInterstitialSingleton ads = AdmobInterstitialSingleton.Companion.getInstance(activity, new AdmobListener() {
            public void failed() { failed[0]++; }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void success() { }
        });
        // The test only requires at least one failure report once queued looper work has run, not
        // exactly one.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.showInterstitialNow());
        assertTrue(failed[0] > 0);
    }
}
