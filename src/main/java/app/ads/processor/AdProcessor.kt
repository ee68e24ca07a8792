/*
 * Turns one Ad into a ready ad: setupMediation builds or reuses a MediationBase for the ad's
 * partner and loads it, and this processor listens to that base for native assets. Loaded assets
 * have their image URLs cached, then go to a TemplateManagerBridge that prepares the template and
 * reports back through the TemplateListener methods. Success submits an AdAvailableSignal and
 * calls success; any failure submits an AdInvalidSignal and calls failure. Mediation bases and
 * bridges sit in shared static maps, so processors for the same ad join one instance as extra
 * listeners. ad, campaignBasePath, success and failure must be set before setupMediation runs.
 */
package app.ads.processor

import app.ads.PrivacyConfig
import app.ads.core.admob.AdMobHelper
import ad.mediation.base.MediationBase
import ad.mediation.base.MediationNetwork
import app.ads.core.mediation.admob.AdMobBannerMediation
import app.ads.core.mediation.admob.AdMobInterstitialMediation
import app.ads.core.mediation.admob.AdMobMediation
import app.mediation.callback.MediationEventsListener
import app.mediation.callback.NativeAssetListener
import app.ads.core.mediation.facebook.FacebookMediation
import app.mediation.mopub.MopubMediator
import app.ads.core.signal.tasks.AdAvailableSignalTask
import app.ad.network.signals.AdInvalidSignalTask
import android.content.Context
import com.greedygame.commons.IllegalBuildingException
import com.greedygame.commons.TemplateListener
import com.greedygame.commons.models.CacheReqModel
import com.greedygame.commons.models.CacheResModel
import com.greedygame.commons.models.CacheStatus
import com.greedygame.commons.utils.Logger
import com.greedygame.core.AppConfig
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.signals.AdAvailableSignal
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.network.Request
import java.util.concurrent.CopyOnWriteArrayList

internal class AdProcessor(builder: Builder) : TemplateListener,
    NativeAssetListener {

    class Builder(val context: Context) {

        /**
         * Only checked for non-null in init; the mediation builder takes its privacy config from
         * appConfig instead.
         */
        var default: PrivacyConfig? = null
        var appConfig: AppConfig? = null
        var assetManager: AssetManager? = null
        var unitConfig: UnitConfig? = null
        var mediatedAdsEventListener: MediationEventsListener? = null
    }

    private val context: Context

    lateinit var ad: Ad
    lateinit var campaignBasePath: String

    private val appConfig: AppConfig
    private val assetManager: AssetManager
    private val unitConfig: UnitConfig
    private val mediatedAdsEventListener: MediationEventsListener
    /**
     * success and failure are called without checks by onTemplatePreparationSuccess and
     * handleFailure, so both must be assigned first.
     */
    lateinit var success: (ad: Ad) -> Unit
    lateinit var failure: (msg: String) -> Unit

    /**
     * Throws on the first missing builder field, including default, even though default's value is
     * never stored.
     */
    init {
        context = builder.context
        builder.default!!
        appConfig = builder.appConfig!!
        assetManager = builder.assetManager!!
        mediatedAdsEventListener = builder.mediatedAdsEventListener!!
        unitConfig = builder.unitConfig!!
    }

    private val registry = AdRegistry.getInstance()

    fun setupMediation() {
        // A missing partner and a missing placement id both end here as an empty string, so either
        // stops processing before any mediation work.
        val placementId: String = ad.partner?.placementId ?: ""
        if (placementId.isEmpty()) {
            handleFailure("Placment id is either empty or null")
            return
        }
        val builder = MediationBase.Builder(context).apply {
            ad = this@AdProcessor.ad
            ad.partner?.let { partner = it }
            appConfig = this@AdProcessor.appConfig
            privacyConfig = this@AdProcessor.appConfig.privacyConfig
            nativePath = AppConfig.NATIVE_PATH
            assetManager = this@AdProcessor.assetManager
            mediationListener = this@AdProcessor
            mediatedAdsEventListener = this@AdProcessor.mediatedAdsEventListener
            unitConfig = this@AdProcessor.unitConfig
        }

        val partner = builder.partner
        val mediationListener = builder.mediationListener
        // Throws IllegalBuildingException if any of these is null.
        if (partner == null || mediationListener == null || builder.mediatedAdsEventListener == null) {
            Logger.d("MedBase", "[ERROR] Need all the objects to create the MediationBase")
            throw IllegalBuildingException()
        }

        // Bases are looked up by keyFor(ad), so a second processor for the same ad joins the
        // existing base instead of creating another.
        var mediationBase = MediationBase.instances[MediationBase.keyFor(builder.ad)]
        if (mediationBase != null) {
            Logger.d("MedBase", "MediationBase already created for " + builder.ad.sessionId)
            // Reuse the existing instance and add this processor to its listeners
            val listeners = CopyOnWriteArrayList(mediationBase.mediationListeners)
            listeners.add(mediationListener)
            mediationBase.mediationListeners = listeners
        } else {
            // partner.name picks the network; an unknown name reports failure and leaves
            // mediationBase null, so nothing is stored, loaded or registered.
            mediationBase = when (partner.name) {
                MediationNetwork.ADMOB.key -> AdMobMediation(builder, AdMobHelper.Holder.instance)
                MediationNetwork.MOPUB.key -> MopubMediator(builder)
                MediationNetwork.FACEBOOK.key -> FacebookMediation(builder)
                MediationNetwork.ADMOB_BANNER.key -> AdMobBannerMediation(builder, AdMobHelper.Holder.instance)
                MediationNetwork.ADMOB_INTERSTITIAL.key -> AdMobInterstitialMediation(builder, AdMobHelper.Holder.instance)
                else -> null.also { handleFailure("Unknown partner ${partner.name}") }
            }
            val key = MediationBase.keyFor(builder.ad)
            Logger.d("MedBase", "MediationBase newly created: " + builder.ad.sessionId + ' ' + key)
            if (mediationBase != null) {
                MediationBase.instances[key] = mediationBase
            }
        }
        // loadAd is called on reused bases as well as newly created ones.
        mediationBase?.loadAd()

        if (mediationBase != null) {
            // putIfAbsent keeps the first base recorded for a session id; a null session id is
            // filed under the empty string.
            registry.mediationBases.putIfAbsent(ad.sessionId ?: "", mediationBase)
        }
    }

    private fun handleFailure(error: String) {
        // An empty error gets a default message for the signal, but failure still receives the
        // original, possibly empty, string.
        val message = if (error.isEmpty()) "Campaign Unavailable" else error
        Logger.d(TAG, "[ERROR] " + ad.sessionId + " Ad processing error: $error")
        val signal = AdInvalidSignal(
            adSession = ad.sessionId ?: "null",
            campaignId = ad.campaignId ?: "null",
            error = message
        )
        AdInvalidSignalTask(signal, null).submit()
        failure.invoke(error)
    }

    private fun downloadNativeAssets(nativeMediatedAsset: NativeMediatedAsset) {
        Logger.d(TAG, "Downloading native assets for " + ad.sessionId)
        assetManager.cacheNativeAssets(
            CacheReqModel(
                nativeMediatedAsset.imageUrls,
                AppConfig.NATIVE_PATH,
                Request.Priority.IMMEDIATE
            ),
            object : AssetManager.CacheListener {
                override fun onCacheResult(cacheResModel: CacheResModel) {
                    // Cache success and cache failure both continue to template processing, so a
                    // failed image download does not stop the ad; only the log line differs.
                    if (cacheResModel.status === CacheStatus.SUCCESS) {
                        Logger.d(TAG, "Asset cache success " + ad.sessionId)
                        processNativeAssets(this@AdProcessor, nativeMediatedAsset)
                    } else {
                        Logger.d(TAG, "Asset cache failed: " + cacheResModel.error + " " + ad.sessionId)
                        processNativeAssets(this@AdProcessor, nativeMediatedAsset)
                    }
                }
            })
    }

    override fun onTemplatePreparationFailed(error: String) {
        handleFailure(error)
    }

    /**
     * Reached when the template bridge finishes; the available signal is submitted before success
     * hands the ad back.
     */
    override fun onTemplatePreparationSuccess() {
        Logger.d(TAG, "Ad processed: " + ad.sessionId)
        val signal = AdAvailableSignal(
            adSession = ad.sessionId ?: "null_session_id",
            campaignId = ad.campaignId ?: "null_campaign_id"
        )
        AdAvailableSignalTask(signal, null).submit()
        success(ad)
    }

    /**
     * Called by the mediation base once native assets arrive; image caching must finish before
     * templates are prepared.
     */
    override fun onNativeAssetLoaded(nativeMediatedAsset: NativeMediatedAsset) {
        downloadNativeAssets(nativeMediatedAsset)
    }

    override fun onAssetError(message: String) {
        handleFailure(message)
    }

    companion object {
        private const val TAG = "AdProcessor"

        /**
         * Kept static and given the processor explicitly so the cache callback can call it; the
         * processor's campaignBasePath must already be set.
         */
        fun processNativeAssets(processor: AdProcessor, nativeMediatedAsset: NativeMediatedAsset) {
            Logger.d(TAG, "Processing Native Ads hashcode: " + nativeMediatedAsset.hashCode() + " " + processor.ad.sessionId)
            val builder = TemplateManagerBridge.Builder(processor.context).apply {
                templateAssetManager = processor.assetManager
                ad = processor.ad
                partner = processor.ad.partner
                templateListener = processor
                this.nativeMediatedAsset = nativeMediatedAsset
                campaignBasePath = processor.campaignBasePath
            }

            val builderAd = builder.ad
            // If any required field is missing, onBuildError runs and IllegalBuildingException is
            // thrown instead of building a bridge.
            if (builder.context != null && builder.nativeMediatedAsset != null &&
                builderAd != null && builder.templateListener != null && builder.partner != null
            ) {
                // One bridge per session; later listeners join the existing one
                var bridge = TemplateManagerBridge.instances[builderAd.sessionId?.hashCode() ?: 0]
                if (bridge != null) {
                    Logger.d("TMBridg", "TemplateManagerBridge already created for " + builder.ad?.sessionId)
                    val templateListener = builder.templateListener!!
                    // The listener is added only to the list stored under the bridge's templateId
                    // hash; if no such list exists the safe call drops it, and this call's
                    // nativeMediatedAsset is not passed to the existing bridge.
                    bridge.templateListeners[bridge.templateId.hashCode()]?.add(templateListener)
                } else {
                    Logger.d("TMBridg", "TemplateManagerBridge newly created for " + builder.ad?.sessionId)
                    bridge = TemplateManagerBridge(builder)
                    TemplateManagerBridge.instances[builder.ad?.sessionId?.hashCode() ?: 0] = bridge
                }
                // prepare is called on both new and reused bridges.
                bridge.prepare()
                return
            }
            TemplateManagerBridge.onBuildError()
            Logger.d("TMBridg", "Need all the objects to construct the object")
            throw IllegalBuildingException()
        }
    }
}
