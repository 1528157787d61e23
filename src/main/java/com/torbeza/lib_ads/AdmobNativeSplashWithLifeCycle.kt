/*
 * Loads one AdMob native ad each time the observed lifecycle resumes. It inflates the splash
 * native layout, binds the ad's assets into it and places it in the container, replacing what was
 * there. A Builder sets the context, ad id, container and listener on a new instance. That
 * instance must then be added as a lifecycle observer so that onResume and onStop drive loading
 * and teardown. The native-ad callback owns the displayed ad: it destroys the previous ad before
 * keeping the new one, and onStop destroys the current one. Results reach the AdmobListener as
 * success, failed, onAdClicked and onAdClosed.
 */
package com.torbeza.lib_ads

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class AdmobNativeSplashWithLifeCycle : DefaultLifecycleObserver {

    /**
     * Defaults to the configured splash unit; setAdId overrides it, and loadNativeAd forces it
     * non-null.
     */
    private var adId: String? = AdmobConfig.AD_NATIVE_SPLASH

    private var context: Context? = null
    private var nativeAd: NativeAd? = null
    private var adContainer: ViewGroup? = null
    private var listener: AdmobListener? = null

    /**
     * Being inner, a Builder can only be created from an existing outer instance, yet it
     * configures and returns its own separate new instance, not that outer one.
     */
    inner class Builder {


        private val admobNativeSplashWithLifeCycle = AdmobNativeSplashWithLifeCycle()

        fun setContext(context: Context): Builder {
            admobNativeSplashWithLifeCycle.context = context
            return this

        }

        fun setAdId(adId: String): Builder {
            admobNativeSplashWithLifeCycle.adId = adId
            return this

        }

        fun setRootView(adContainer: ViewGroup): Builder {
            admobNativeSplashWithLifeCycle.adContainer = adContainer
            return this

        }

        fun setListener(listener: AdmobListener): Builder {
            admobNativeSplashWithLifeCycle.listener = listener
            return this
        }

        fun build(): AdmobNativeSplashWithLifeCycle {
            return admobNativeSplashWithLifeCycle
        }

    }

    /**
     * Runs on every resume, so returning to the screen requests a fresh ad each time.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        loadNativeAd()

    }

    override fun onStop(owner: LifecycleOwner) {

        destroy()
    }

    private fun loadNativeAd() {
        // With ads switched off in AdmobConfig nothing is requested and the listener hears
        // nothing.
        if (!AdmobConfig.AD_OPEN) return

        // The context must have been set through the Builder, otherwise the !! throws before any
        // request is made.
        val builder = AdLoader.Builder(context!!, adId!!)
        builder.forNativeAd { ad ->

            if (nativeAd != null) {
                nativeAd?.destroy()
            }

            nativeAd = ad

            // Any exception from inflating or binding is caught here and reported as failed()
            // instead of crashing, including a null media content in initLayout.
            try {

                // The view is inflated without a parent, then added after removeAllViews so that
                // only this ad shows in the container.
                val adView = LayoutInflater.from(context).inflate(R.layout.admob_native_splash, null) as NativeAdView
                initLayout(adView, ad)
                adContainer?.removeAllViews()
                adContainer?.addView(adView)

                listener?.success()

            } catch (e: Exception) {
                e.printStackTrace()
                listener?.failed()
            }

        }

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                listener?.onAdClosed()

            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.e(
                    "AdmobTest",
                    " loadAdError \uff1b $loadAdError"
                )

                listener?.failed()

            }

            override fun onAdOpened() {
                super.onAdOpened()


            }

            override fun onAdLoaded() {
                super.onAdLoaded()

                Log.e(
                    "AdmobTest",
                    " onAdLoaded  \uff1b "
                )

                // This success() comes in addition to the one sent after the view is bound, so a
                // listener can receive it twice for one ad.
                listener?.success()

            }

            override fun onAdClicked() {
                super.onAdClicked()
                listener?.onAdClicked()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.e(
                    "AdmobTest",
                    " onAdImpression  \uff1b "
                )
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())

    }

    private fun initLayout(nativeAdView: NativeAdView, ad: NativeAd) {

        val headline = nativeAdView.findViewById<TextView>(R.id.native_title)
        headline.text = ad.headline

        nativeAdView.headlineView = headline

        val nativeText = nativeAdView.findViewById<TextView>(R.id.native_text)
        nativeText.text = ad.body
        nativeAdView.bodyView = nativeText


        val imageView = nativeAdView.findViewById<ImageView>(R.id.native_icon_image)
        // The icon view is registered only when the ad has an icon; otherwise the image keeps its
        // layout default.
        if (ad.icon != null) {
            imageView.setImageDrawable(ad.icon!!.drawable)
            nativeAdView.iconView = imageView
        }


        val callToAction = nativeAdView.findViewById<TextView>(R.id.native_cta)
        callToAction.text = ad.callToAction

        nativeAdView.callToActionView = callToAction

        val mediaView = nativeAdView.findViewById<View>(R.id.ad_media) as MediaView


        nativeAdView.mediaView = mediaView
        // Throws when the ad has no media content; the try in loadNativeAd turns that into
        // failed().
        nativeAdView.mediaView!!.setMediaContent(ad.mediaContent!!)

        // Called after every asset view is assigned so the SDK links those views to this ad.
        nativeAdView.setNativeAd(ad)

    }

    private fun destroy() {
        // Exceptions from destroy are ignored and the reference is left in place.
        try {
            nativeAd?.destroy()
        } catch (e: Exception) {
        }
    }
}
