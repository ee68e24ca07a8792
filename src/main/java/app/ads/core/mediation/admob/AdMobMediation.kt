/*
 * Loads one AdMob unified native ad through an AdLoader. The ad is reported with its CTA, icon,
 * headline, body and first image as the asset, while failures and ad events go through
 * AdMobEvents.
 */
package app.ads.core.mediation.admob

import ad.mediation.base.MediationBase
import app.ads.core.admob.AdMobHelper
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.greedygame.core.models.NativeMediatedAsset

/** AdMob native ads ("admob"). */
class AdMobMediation(builder: MediationBase.Builder, private val helper: AdMobHelper) : MediationBase(builder) {
    /**
     * Kept only so destroy can release the loaded ad.
     */
    private var nativeAd: UnifiedNativeAd? = null

    override fun loadAd() {
        AdLoader.Builder(context, placementId)
            .forUnifiedNativeAd { loaded ->
                nativeAd = loaded
                onPartnerAdLoaded(loaded, NativeMediatedAsset(
                    cta = loaded.callToAction,
                    icon = loaded.icon?.uri?.toString(),
                    title = loaded.headline,
                    desc = loaded.body,
                    image = loaded.images?.firstOrNull()?.uri?.toString()
                ))
            }
            .withAdListener(AdMobEvents(eventsListener, {}, ::onPartnerAdFailed))
            .build()
            .loadAd(helper.newAdRequest())
    }

    override fun destroy() {
        nativeAd?.destroy()
        super.destroy()
    }
}
