/*
 * Ad event callbacks; the interstitial code calls failed and onAdClosed.
 */
package com.torbeza.lib_ads

interface AdmobListener {
    fun failed()
    fun onAdClicked()
    fun onAdClosed()
    fun success()
}
