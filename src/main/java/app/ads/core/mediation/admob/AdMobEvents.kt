/*
 * Adapts AdMob's AdListener to MediationBase. Load results go to the two lambdas, and all other
 * events go to the events listener; they are dropped when that listener is null.
 */
package app.ads.core.mediation.admob

import app.mediation.callback.MediationEventsListener
import com.google.android.gms.ads.AdListener

/**
 * Hands AdMob's ad events on: load results to the adapter, the rest to the unit.
 */
internal class AdMobEvents(
    private val events: MediationEventsListener?,
    private val loaded: () -> Unit,
    private val failed: (String) -> Unit
) : AdListener() {
    override fun onAdLoaded() = loaded()
    /**
     * The error code becomes the failure text; for example, code 3 gives "AdMob error 3", which
     * onPartnerAdFailed then prefixes with the partner name.
     */
    override fun onAdFailedToLoad(errorCode: Int) = failed("AdMob error $errorCode")
    override fun onAdClicked() {
        events?.onAdClicked()
    }
    override fun onAdImpression() {
        events?.onAdImpression()
    }
    override fun onAdOpened() {
        events?.onAdOpened()
    }
    override fun onAdClosed() {
        events?.onAdClosed()
    }
    override fun onAdLeftApplication() {
        events?.onAdLeftApplication()
    }
}
