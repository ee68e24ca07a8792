/*
 * Loads one AdMob interstitial with placementId as its unit id. Once it loads, the InterstitialAd
 * object is reported with an empty native asset, and AdMobEvents forwards its other events.
 */
package app.ads.core.mediation.admob

import ad.mediation.base.MediationBase
import app.ads.core.admob.AdMobHelper
import com.google.android.gms.ads.InterstitialAd
import com.greedygame.core.models.NativeMediatedAsset

/** AdMob interstitials ("admob_interstitial"): the loaded InterstitialAd is shown by the unit. */
class AdMobInterstitialMediation(builder: MediationBase.Builder, private val helper: AdMobHelper) : MediationBase(builder) {
    /**
     * Created together with the adapter; destroy is not overridden, so only the base cleanup runs.
     */
    private val interstitialAd = InterstitialAd(context)

    override fun loadAd() {
        interstitialAd.setAdUnitId(placementId)
        interstitialAd.setAdListener(AdMobEvents(eventsListener, { onPartnerAdLoaded(interstitialAd, NativeMediatedAsset()) }, ::onPartnerAdFailed))
        interstitialAd.loadAd(helper.newAdRequest())
    }
}
