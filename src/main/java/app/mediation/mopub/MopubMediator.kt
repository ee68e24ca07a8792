/*
 * Loads one MoPub native ad, initializing the MoPub SDK first when needed. makeRequest holds the
 * network callback: when an ad loads, it attaches impression and click forwarding, then passes the
 * ad and its static assets to onPartnerAdLoaded. A failure passes the error code's text to
 * onPartnerAdFailed.
 */
package app.mediation.mopub

import ad.mediation.base.MediationBase
import android.view.View
import com.greedygame.core.models.NativeMediatedAsset
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.StaticNativeAd

/** MoPub native ads ("mopub"): MoPub is initialized first, then the request is made. */
class MopubMediator(builder: MediationBase.Builder) : MediationBase(builder) {
    private var moPubNative: MoPubNative? = null

    override fun loadAd() {
        if (MoPub.isSdkInitialized()) {
            makeRequest()
        } else {
            // The SDK configuration is built from placementId, the same id the native request
            // uses; MopubInitListener is handed this adapter.
            MoPub.initializeSdk(context, SdkConfiguration.Builder(placementId).build(), MopubInitListener(this))
        }
    }

    fun makeRequest() {
        moPubNative = MoPubNative(context, placementId, object : MoPubNative.MoPubNativeNetworkListener {
            override fun onNativeLoad(nativeAd: NativeAd) {
                // Impression and click forwarding is attached before the ad is reported as loaded.
                nativeAd.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
                    override fun onImpression(view: View?) {
                        eventsListener?.onAdImpression()
                    }

                    override fun onClick(view: View?) {
                        eventsListener?.onAdClicked()
                    }
                })
                // An ad that is not a StaticNativeAd yields an asset whose fields are all null.
                val assets = nativeAd.baseNativeAd as? StaticNativeAd
                onPartnerAdLoaded(nativeAd, NativeMediatedAsset(
                    cta = assets?.callToAction,
                    icon = assets?.iconImageUrl,
                    title = assets?.title,
                    desc = assets?.text,
                    image = assets?.mainImageUrl
                ))
            }

            override fun onNativeFail(errorCode: NativeErrorCode) = onPartnerAdFailed(errorCode.toString())
        }).also { it.makeRequest() }
    }

    override fun destroy() {
        // moPubNative is null if makeRequest never ran; destroy then only removes the adapter from
        // instances.
        moPubNative?.destroy()
        super.destroy()
    }
}
