/*
 * Loads one AdMob banner into an AdView created at construction. The view itself is the ad object,
 * reported with an empty native asset because a banner has no native parts.
 */
package app.ads.core.mediation.admob

import ad.mediation.base.MediationBase
import app.ads.core.admob.AdMobHelper
import com.google.android.gms.ads.AdView
import com.greedygame.core.models.NativeMediatedAsset

/** AdMob banners ("admob_banner"): the loaded AdView is the ad. */
class AdMobBannerMediation(builder: MediationBase.Builder, private val helper: AdMobHelper) : MediationBase(builder) {
    private val adView = AdView(context)

    override fun loadAd() {
        adView.setAdUnitId(placementId)
        adView.setAdListener(AdMobEvents(eventsListener, { onPartnerAdLoaded(adView, NativeMediatedAsset()) }, ::onPartnerAdFailed))
        adView.loadAd(helper.newAdRequest())
    }

    override fun destroy() {
        // The AdView is destroyed before the adapter leaves instances.
        adView.destroy()
        super.destroy()
    }
}
