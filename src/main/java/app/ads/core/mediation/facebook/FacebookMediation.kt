/*
 * Loads one Audience Network native ad into a NativeAd created at construction and turns its
 * callbacks into MediationBase reports. Load results and errors go to the listeners, while clicks
 * and logged impressions go to the events listener.
 */
package app.ads.core.mediation.facebook

import ad.mediation.base.MediationBase
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.greedygame.core.models.NativeMediatedAsset
import com.facebook.ads.Ad as FanAd

/** Audience Network native ads ("fan"). */
class FacebookMediation(builder: MediationBase.Builder) : MediationBase(builder) {
    private val nativeAd = NativeAd(context, placementId)

    override fun loadAd() {
        nativeAd.setAdListener(object : NativeAdListener {
            // Media downloads are not reported anywhere.
            override fun onMediaDownloaded(ad: FanAd) {}

            override fun onError(ad: FanAd, error: AdError) = onPartnerAdFailed(error.errorMessage)

            // Reads the assets from the field rather than from the callback's ad; this asset has
            // no icon or image.
            override fun onAdLoaded(ad: FanAd) = onPartnerAdLoaded(nativeAd, NativeMediatedAsset(
                cta = nativeAd.adCallToAction,
                title = nativeAd.adHeadline,
                desc = nativeAd.adBodyText
            ))

            override fun onAdClicked(ad: FanAd) {
                eventsListener?.onAdClicked()
            }

            override fun onLoggingImpression(ad: FanAd) {
                eventsListener?.onAdImpression()
            }
        })
        // The listener is set first so that the load's callbacks reach it.
        nativeAd.loadAd()
    }

    override fun destroy() {
        nativeAd.destroy()
        super.destroy()
    }
}
