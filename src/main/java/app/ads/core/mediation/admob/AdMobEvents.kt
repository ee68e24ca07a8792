package app.ads.core.mediation.admob

import app.mediation.callback.MediationEventsListener
import com.google.android.gms.ads.AdListener

/**
 * Hands AdMob's ad events on: load results to the adapter, the rest to the unit (a partner click
 * is the unit's onLoaded, a partner impression its onFailed).
 */
internal class AdMobEvents(
    private val events: MediationEventsListener?,
    private val loaded: () -> Unit,
    private val failed: (String) -> Unit
) : AdListener() {
    override fun onAdLoaded() = loaded()
    override fun onAdFailedToLoad(errorCode: Int) = failed("AdMob error $errorCode")
    override fun onAdClicked() {
        events?.onLoaded()
    }
    override fun onAdImpression() {
        events?.onFailed()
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
