/*
 * Holds ad settings: whether ads are requested, and ad unit ids picked by whether the build is a
 * debug build.
 */
package com.torbeza.lib_ads

object AdmobConfig {
    private var IS_DEBUG = AppUtils.isDebug


    /**
     * When false, the interstitial loader makes no requests; only this object can change it.
     */
    var AD_OPEN = true // total open ads
        private set
    val AD_NATIVE_SPLASH = if (IS_DEBUG) "ca-app-pub-3940256099942544/2247696110" else "YOUR_AD_UNIT_ID_1"
    val AD_INTERSTITIAL = if (IS_DEBUG) "ca-app-pub-3940256099942544/1033173712" else "YOUR_AD_UNIT_ID_2"
    val APP_OPEN = if (IS_DEBUG) "ca-app-pub-3940256099942544/3419835294" else "YOUR_AD_UNIT_ID_2"
    private val AD_BANNER = if (IS_DEBUG) "ca-app-pub-3940256099942544/6300978111" else "YOUR_AD_UNIT_ID_2"
}
