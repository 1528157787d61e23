/*
 * Starts the Mobile Ads SDK; context must be non-null, completion ignored.
 */
package com.torbeza.lib_ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

object AdmobManager {
    fun initAds(context: Context?) {
        MobileAds.initialize(context!!) {}
    }
}
