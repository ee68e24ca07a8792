/*
 * Holds the shared state and reporting for one partner-network ad load. A subclass implements
 * loadAd against its network's SDK and reports back through onPartnerAdLoaded or
 * onPartnerAdFailed. A success stores a MediationAd, which fetch then returns, and passes the
 * assets to every listener. A failure only notifies the listeners, so fetch stays null. The
 * companion's instances map is shared by all adapters, and destroy removes an adapter from it.
 */
package ad.mediation.base

import android.content.Context
import app.ads.PrivacyConfig
import app.ads.processor.AssetManager
import app.mediation.callback.MediationEventsListener
import app.mediation.callback.NativeAssetListener
import com.greedygame.core.AppConfig
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.Partner
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads one ad of a partner network (an adapter per network). The loaded ad's assets go to every
 * [mediationListeners]; the partner's impressions, clicks and screens go to the events listener.
 */
abstract class MediationBase(builder: Builder) : Fetchable {

    class Builder(val context: Context) {
        lateinit var ad: Ad
        var partner: Partner? = null
        var appConfig: AppConfig? = null
        var privacyConfig: PrivacyConfig? = null
        var nativePath: String? = null
        var assetManager: AssetManager? = null
        var mediationListener: NativeAssetListener? = null
        var mediatedAdsEventListener: MediationEventsListener? = null
        var unitConfig: UnitConfig? = null
    }

    protected val context: Context = builder.context
    protected val ad: Ad = builder.ad
    /**
     * A Builder without a partner throws NullPointerException here, during construction.
     */
    protected val partner: Partner = builder.partner!!
    protected val placementId: String = partner.placementId ?: ""
    protected val privacyConfig: PrivacyConfig? = builder.privacyConfig
    protected val eventsListener: MediationEventsListener? = builder.mediatedAdsEventListener
    /**
     * This list can be replaced after construction; it is empty when the builder had no listener,
     * and then loads and failures reach no one.
     */
    var mediationListeners: List<NativeAssetListener> = listOfNotNull(builder.mediationListener)
    /**
     * Set only by onPartnerAdLoaded, so it stays null after a failure.
     */
    private var mediationAd: MediationAd<*>? = null

    override fun fetch(): MediationAd<*>? = mediationAd

    abstract fun loadAd()

    open fun destroy() {
        // Removes one entry of instances whose value is this adapter.
        instances.values.remove(this)
    }

    /** The partner delivered [adObject]; its assets go to the listeners. */
    protected fun onPartnerAdLoaded(adObject: Any, asset: NativeMediatedAsset) {
        mediationAd = MediationAd(adObject, asset, MediationAd.Source.PARTNER_SDK, partner)
        mediationListeners.forEach { it.onNativeAssetLoaded(asset) }
    }

    protected fun onPartnerAdFailed(message: String) {
        // Each listener gets the message prefixed with the partner name; for example, a partner
        // named X failing with "No fill" gives "X: No fill".
        mediationListeners.forEach { it.onAssetError("${partner.name}: $message") }
    }

    companion object {
        val instances: MutableMap<Int, MediationBase> = ConcurrentHashMap()

        /** One partner load per session, partner and placement. */
        fun keyFor(ad: Ad): Int = stringsHashCode(ad.sessionId ?: "", ad.partner?.name ?: "", ad.partner?.placementId ?: "")
    }
}
