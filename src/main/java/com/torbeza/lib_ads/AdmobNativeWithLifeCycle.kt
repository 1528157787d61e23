/*
 * Follows the same flow as the splash variant but inflates a caller-chosen layout. Each resume
 * requests one native ad, binds it into the layout's NativeAdView and shows it as the container's
 * only child. The Builder sets context, ad id, container, listener and layout id on a new
 * instance. That instance must be registered as a lifecycle observer to load on resume and destroy
 * the ad on stop. The layout's root must be a NativeAdView containing native_title, native_text,
 * native_icon_image and native_cta; ad_media is optional. Outcomes go to the AdmobListener.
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

class AdmobNativeWithLifeCycle : DefaultLifecycleObserver {

    /**
     * Also defaults to the splash native unit, so a caller wanting another unit must call setAdId.
     */
    private var adId: String? = AdmobConfig.AD_NATIVE_SPLASH

    private var context: Context? = null
    private var nativeAd: NativeAd? = null
    private var adContainer: ViewGroup? = null
    private var listener: AdmobListener? = null
    /**
     * Has no default, and build() does not check it, so it must be set before the first resume.
     */
    private var layoutId: Int? = null

    /**
     * Being inner, a Builder needs an existing outer instance, yet it configures and returns a
     * separate, freshly created one.
     */
    inner class Builder {


        private val admobNativeWithLifeCycle = AdmobNativeWithLifeCycle()

        fun setContext(context: Context): Builder {
            admobNativeWithLifeCycle.context = context
            return this

        }

        fun setAdId(adId: String): Builder {
            admobNativeWithLifeCycle.adId = adId
            return this

        }

        fun setRootView(adContainer: ViewGroup): Builder {
            admobNativeWithLifeCycle.adContainer = adContainer
            return this

        }

        fun setListener(listener: AdmobListener): Builder {
            admobNativeWithLifeCycle.listener = listener
            return this
        }

        /**
         * Expects a layout resource whose root inflates to a NativeAdView; otherwise the cast in
         * loadNativeAd throws and failed() is reported.
         */
        fun setLayout(layout: Int): Builder {
            admobNativeWithLifeCycle.layoutId = layout
            return this
        }

        fun build(): AdmobNativeWithLifeCycle {
            return admobNativeWithLifeCycle
        }

    }

    /**
     * Runs on every resume, so each return to the screen requests a new ad.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        loadNativeAd()

    }

    override fun onStop(owner: LifecycleOwner) {

        destroy()
    }

    private fun loadNativeAd() {
        // When ads are disabled in AdmobConfig, no request is made and the listener gets no
        // callback.
        if (!AdmobConfig.AD_OPEN) return

        // The context must have been set through the Builder, or the !! throws before loading.
        val builder = AdLoader.Builder(context!!, adId!!)
        builder.forNativeAd { ad ->

            if (nativeAd != null) {
                nativeAd?.destroy()
            }

            nativeAd = ad

            try {

                // Example: with no setLayout call, layoutId!! throws inside the try, so nothing is
                // added to the container and the listener gets failed().
                val adView =
                    LayoutInflater.from(context).inflate(layoutId!!, null) as NativeAdView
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

                // This success() is sent in addition to the one after binding, so one ad can
                // produce two success calls.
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

        // If the layout lacks native_title, native_text or native_cta, findViewById returns null
        // and the text assignment throws; loadNativeAd catches this and reports failed().
        val headline = nativeAdView.findViewById<TextView>(R.id.native_title)
        headline.text = ad.headline

        nativeAdView.headlineView = headline

        val nativeText = nativeAdView.findViewById<TextView>(R.id.native_text)
        nativeText.text = ad.body
        nativeAdView.bodyView = nativeText


        val imageView = nativeAdView.findViewById<ImageView>(R.id.native_icon_image)
        if (ad.icon != null) {
            imageView.setImageDrawable(ad.icon!!.drawable)
            nativeAdView.iconView = imageView
        }


        val callToAction = nativeAdView.findViewById<TextView>(R.id.native_cta)
        callToAction.text = ad.callToAction

        nativeAdView.callToActionView = callToAction

        // The media view is optional in custom layouts
        try {
            // A missing ad_media view makes this cast throw; the exception is only logged, so the
            // ad still binds without media.
            val mediaView = nativeAdView.findViewById<View>(R.id.ad_media) as MediaView
            nativeAdView.mediaView = mediaView
            // Unlike the splash variant, a null media content is passed through rather than forced
            // with !!.
            nativeAdView.mediaView?.setMediaContent(ad.mediaContent)
        } catch (e : Exception){
            Log.e(
                "AdmobTest",
                " error $e "
            )
        }

        // Called after all asset views are assigned so the SDK registers them with this ad.
        nativeAdView.setNativeAd(ad)

    }

    private fun destroy() {
        // Exceptions from destroy are swallowed and the reference is kept.
        try {
            nativeAd?.destroy()
        } catch (e: Exception) {
        }
    }
}
