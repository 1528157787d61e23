/*
 * Shows a cached app-open ad whenever the observed lifecycle reaches ON_START, except while a
 * SplashActivity is current. Activity callbacks keep currentActivity pointing at the last started
 * or resumed activity, which is where the ad is shown. For this to work, the instance must be
 * registered both for activity callbacks and as a lifecycle observer. fetchAd loads an ad into
 * appOpenAd and records its load time; an ad counts as available only for four hours after
 * loading. Dismissing a shown ad clears it and starts the next fetch, and a show attempt that
 * finds no usable ad also triggers a fetch.
 */
package com.torbeza.lib_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import java.util.Date

class AppOpenManager(private val myApplication: Context) : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    companion object

    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAdLoadCallback? = null
    private var isShowingAd = false

    private var loadTime: Long = 0
    private var currentActivity: Activity? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {

        // With no current activity, nothing is shown or fetched.
        currentActivity?.run {
            val activityName = localClassName
            // Matches by substring of localClassName, so any activity whose name contains
            // SplashActivity is skipped.
            if (activityName.contains("SplashActivity")) return
            showAdIfAvailable()
        }

    }

    /**
     * fetch ad
     * */
    fun fetchAd() {

        // Skips loading while a fresh ad is cached, so repeated calls do not replace it.
        if (isAdAvailable()) {
            return
        }
        Log.d("AppOpenManager", "fetchAd")

        loadCallback =
            object : AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                override fun onAdLoaded(ad: AppOpenAd) {
                    Log.d("AppOpenManager", "onAdLoaded")

                    // This timestamp is read by wasLoadTimeLessThanNHoursAgo to expire the ad.
                    loadTime = Date().time
                    appOpenAd = ad
                    super.onAdLoaded(ad)

                }

                // On failure nothing is cached; the next onStart that finds no ad calls fetchAd
                // again.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("AppOpenManager", "onAdFailedToLoad")

                    super.onAdFailedToLoad(loadAdError)

                }
            }
        val request = getAdRequest()
        // Loads the AdmobConfig.APP_OPEN unit in portrait orientation; the result arrives later
        // through loadCallback.
        AppOpenAd.load(
            myApplication, AdmobConfig.APP_OPEN, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!
        )
    }


    /** Shows the ad if one isn't already showing. */
    private fun showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.")
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        super.onAdClicked()

                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null
                        // Resetting the flag and fetching at once means the next return to the
                        // foreground can find a ready ad.
                        isShowingAd = false
                        fetchAd()
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    // A failed show leaves appOpenAd cached and isShowingAd false, so the next
                    // onStart retries the same ad while it is still within four hours.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Set only once the ad is on screen, so a second onStart during display
                        // does not show another ad.
                        isShowingAd = true
                    }
                }
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            // currentActivity is non-null here because onStart calls this only from inside
            // currentActivity?.run.
            appOpenAd?.show(currentActivity!!)
        } else {
            Log.d("AppOpenManager", "Can not show ad.")
            fetchAd()
        }
    }

    /** Creates and returns ad request. */
    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /** Utility method to check if ad was loaded less than n hours ago. */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // Example: loaded at 1,000 ms and checked at 14,400,999 ms gives a difference of
        // 14,399,999, which is below 4 × 3,600,000 = 14,400,000, so the ad is still valid; one ms
        // later it expires.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** Utility method that checks if ad exists and can be shown. */
    private fun isAdAvailable(): Boolean {
        // Before any load, loadTime is 0 but appOpenAd is null, so the result is false.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }


    /** ActivityLifecycleCallback methods. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Started and resumed both update the reference, so the ad shows on whichever activity
        // came forward last.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference when any activity is destroyed; onStart then does nothing until
        // another activity starts or resumes.
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
