/*
 * Keeps one interstitial ad loaded and shows it on demand, with the activity, listener, loaded ad
 * and last show time held in companion statics shared by every caller. getInstance builds the
 * instance once, and its constructor starts the first load, so an activity must be passed before
 * that first call. Dismissing the ad, or failing to show it, starts the next load and tells the
 * listener it closed; a failed load sets a flag that the next show call turns into a retry.
 */
package com.torbeza.lib_ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobInterstitialSingleton {
    /**
     * Set when a load fails; only showInterstitialNow clears it, and it then starts the retry.
     */
    private var mLoadFail = false

    init {
        loadInterstitial()
    }

    private fun loadInterstitial() {
        // With ads switched off in the config no request is made, so the stored ad stays empty.
        if (!AdmobConfig.AD_OPEN) return
        sAdmobListener?.failed()
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            sContext!!,
            AdmobConfig.AD_INTERSTITIAL,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    // Kept in the companion, so every caller shares it; showInterstitialNow clears
                    // it after one show.
                    mInterstitialAd = interstitialAd

                    mInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                // As on dismissal: a new ad is requested and the listener hears
                                // of the close.
                                loadInterstitial()
                                sAdmobListener?.onAdClosed()
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                // Recorded in the companion when the ad appears; the shown code
                                // only writes it.
                                setLastShowAdTimeStamp(System.currentTimeMillis())
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                loadInterstitial()
                                sAdmobListener?.onAdClosed()
                                Log.e("AdmobInterstitial", " close Interstitial ")
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                            }
                        }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    mLoadFail = true
                    sAdmobListener?.failed()
                }
            })
    }

    /**
     * Returns true only when a loaded ad was handed to show and no failed load was pending. For
     * example, no ad plus a pending failure gives failed(), a new load and false.
     */
    fun showInterstitialNow(): Boolean {
        var result = false
        var noAdShown = true
        if (mInterstitialAd != null) {
            if (mInterstitialAd != null) mInterstitialAd?.show(sContext!!)
            // An ad shows once; the next one comes from the reload after it closes or fails.
            mInterstitialAd = null
            result = true
            noAdShown = false
        } else {
            sAdmobListener?.failed()
        }
        if (mLoadFail) {
            mLoadFail = false
            loadInterstitial()
            if (!noAdShown) sAdmobListener?.failed()
            // after a failed load the call reports no ad shown
            result = false
        }
        return result
    }

    companion object {
        private var sInterstitialSingleton: AdmobInterstitialSingleton? = null

        private var mInterstitialAd: InterstitialAd? = null
        private var sAdmobListener: AdmobListener? = null
        private var sContext: Activity? = null
        private var lastShowAdTimeStamp: Long = 0

        fun setLastShowAdTimeStamp(lastShowAdTimeStamp: Long) {
            Companion.lastShowAdTimeStamp = lastShowAdTimeStamp
        }

        fun getInstance(
            activity: Activity?,
            admobListener: AdmobListener? = null
        ): AdmobInterstitialSingleton? {
            // Overwritten on every call, so a null activity or an omitted listener replaces the
            // earlier ones.
            sContext = activity
            sAdmobListener = admobListener
            if (sInterstitialSingleton == null) {
                sInterstitialSingleton = AdmobInterstitialSingleton()
            }
            return sInterstitialSingleton
        }
    }
}
