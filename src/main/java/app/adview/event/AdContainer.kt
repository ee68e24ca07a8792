package app.adview.event

import ad.mediation.base.MediationAd
import app.adview.listener.AdStateListener
import com.greedygame.core.network.model.responses.Ad
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One ad session of a unit: the ad, its partner ad, and what has happened to it. It expires once
 * the time passes [timestamp] + [timeout].
 */
class AdContainer(
    @JvmField var ad: Ad?,
    var timestamp: Long = System.currentTimeMillis(),
    var timeout: Long = DEFAULT_TIMEOUT
) {
    /** Valid while loaded and not yet shown: a shown or refreshed ad is loaded again. */
    var isValid by this::loaded
    var mediationAd: MediationAd<*>? = null
    var listener: AdStateListener? = null
    var impressionFired = false
    var partnerImpressionFired = false
    var loaded = false
    var clickable = true
    val destroyed: AtomicBoolean? = AtomicBoolean(false)

    companion object {
        /** An ad is kept for at most 30 minutes. */
        const val DEFAULT_TIMEOUT: Long = 30 * 60 * 1000
    }
}
