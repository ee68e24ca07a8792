/*
 * Requests a unit's ads, prepares each one and keeps the results. initAd posts the app id, unit id
 * and manual flag to v1/ads, and onAdsResponse handles the answer on the main thread by running
 * process on every ad. process builds an AdProcessor and either starts partner mediation or feeds
 * it the server's native asset; on success it wraps the ad in a loaded AdContainer. The first
 * container that becomes ready goes to onAdReady as the unit's current ad, and the rest are queued
 * per unit id. A failure is reported only when every ad has failed.
 */
package app.ads.processor

import ad.mediation.base.Fetchable
import ad.mediation.base.MediationAd
import ad.mediation.base.MediationBase
import android.os.Handler
import android.os.Looper
import app.ad.network.GSON
import app.ad.unit.AdUnitController
import app.ads.PrivacyConfig
import app.adview.event.AdContainer
import app.network.ResponseCallback
import com.google.gson.JsonParseException
import com.greedygame.commons.utils.Logger
import com.greedygame.core.AppConfig
import com.greedygame.core.adview.modals.AdRequestErrors
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.mediation.FillType
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.AdsResponse
import com.greedygame.core.network.model.responses.Response
import com.greedygame.network.Request
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's store of ads per unit: the queue of ready ads, the current ad, the listener (unit
 * controller) and the partner ad of each session. [initAd] asks the ad server for ads, processes
 * each, hands the first ready one to the unit and queues the rest.
 */
class AdRegistry private constructor() {
    /**
     * Holds the ads that became ready after the delivered one, per unit id; onAdsResponse appends
     * to these queues.
     */
    val queues: MutableMap<String, ArrayDeque<AdContainer>> = ConcurrentHashMap()
    /**
     * Controllers are held weakly, so the registry does not keep a unit alive, and onAdReady skips
     * a controller that has been collected.
     */
    val listeners: MutableMap<String, WeakReference<AdUnitController>> = ConcurrentHashMap()
    val adContainers: MutableMap<String, AdContainer> = ConcurrentHashMap()
    /**
     * Partner ad holders keyed by session id, which is how getFetchable reads them.
     */
    val mediationBases: MutableMap<String, MediationBase> = ConcurrentHashMap()
    /**
     * Network callbacks post through this handler, so response handling and listener calls run on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun initAd(previous: AdContainer?, appConfig: AppConfig, unitConfig: UnitConfig, listener: AdUnitController, isManual: Boolean) {
        // Marks the previous session destroyed before the new request goes out.
        previous?.destroyed?.set(true)
        val body = JSONObject().put("app_id", appConfig.appId).put("unit_id", unitConfig.unitId).put("manual", isManual)
        Request("${appConfig.serverUrl}v1/ads", body.toString()).enqueue(object : ResponseCallback<String> {
            override fun onResponse(response: Response<String>) {
                mainHandler.post { onAdsResponse(response.body, appConfig, unitConfig, listener) }
            }

            override fun onFailure(response: Response<String>, throwable: Throwable) {
                Logger.d(TAG, "Ad request failed for ${unitConfig.unitId}", throwable)
                mainHandler.post { listener.onRequestFailed(AdRequestErrors.REQUEST_ERROR) }
            }
        })
    }

    private fun onAdsResponse(body: String?, appConfig: AppConfig, unitConfig: UnitConfig, listener: AdUnitController) {
        val ads = try {
            GSON.fromJson(body, AdsResponse::class.java)?.ads
        } catch (e: JsonParseException) {
            null
        }
        // A body Gson cannot parse, a null body or a null ads list counts as an invalid response,
        // while an empty list counts as no fill.
        if (ads == null) return listener.onRequestFailed(AdRequestErrors.INVALID_RESPONSE)
        if (ads.isEmpty()) return listener.onRequestFailed(AdRequestErrors.NO_FILL)
        // delivered and failed are shared by every ad's callbacks, and an error reaches the
        // listener only when every ad failed. With 3 ads of which 1 succeeds, failed stops at 2
        // and no error is sent. With all 3 failing, the error of the third failure is sent.
        var delivered = false
        var failed = 0
        val fail = { error: AdRequestErrors ->
            if (++failed == ads.size && !delivered) listener.onRequestFailed(error)
        }
        for (ad in ads) {
            // An ad without a campaign id counts as one failure and is not processed.
            if (ad.campaignId.isNullOrEmpty()) {
                fail(AdRequestErrors.INVALID_CAMPAIGN_ID)
                continue
            }
            // Whichever ad reports ready first becomes the unit's current ad, which is not
            // necessarily the first ad in the list.
            process(ad, appConfig, unitConfig, listener, { container ->
                if (!delivered) {
                    delivered = true
                    onAdReady(container, unitConfig.unitId)
                } else {
                    queues.getOrPut(unitConfig.unitId) { ArrayDeque() }.add(container)
                }
            }, fail)
        }
    }

    private fun process(ad: Ad, appConfig: AppConfig, unitConfig: UnitConfig, listener: AdUnitController,
                        ready: (AdContainer) -> Unit, fail: (AdRequestErrors) -> Unit) {
        val context = appConfig.appContext
        val assets = AssetManager(context)
        val processor = AdProcessor(AdProcessor.Builder(context).apply {
            // When the app has no privacy config of its own, a config with all four flags false is
            // used.
            default = appConfig.privacyConfig ?: PrivacyConfig(false, false, false, false)
            this.appConfig = appConfig
            assetManager = assets
            this.unitConfig = unitConfig
            mediatedAdsEventListener = listener
        })
        processor.ad = ad
        // Each campaign's files go under the app's files dir at greedygame/campaigns/<campaignId>.
        processor.campaignBasePath = File(context.filesDir, "greedygame/campaigns/${ad.campaignId}").absolutePath
        processor.failure = { fail(AdRequestErrors.AD_PREP_FAILED) }
        processor.success = success@{
            val partner = ad.partner
            // A prepared ad fails instead of becoming ready when its partner or fill type is
            // missing, or when the fill type is ERROR.
            if (partner?.fillType == null || partner.fillType == FillType.ERROR) {
                return@success fail(AdRequestErrors.INVALID_AD_FILLTYPE_AFTER_PREP)
            }
            val container = AdContainer(ad)
            container.loaded = true
            // Uses the ad loaded by the session's partner holder when there is one; otherwise it
            // builds an S2S ad with no partner object from the server's native asset.
            container.mediationAd = getFetchable(ad)?.fetch()
                ?: MediationAd(null, ad.nativeMediatedAsset, MediationAd.Source.S2S_CLIENT, partner)
            ready(container)
        }
        // Partner fills go through mediation setup; any other fill type hands the server's native
        // asset straight to the processor.
        if (ad.partner?.fillType == FillType.PARTNER) {
            processor.setupMediation()
        } else {
            processor.onNativeAssetLoaded(ad.nativeMediatedAsset)
        }
    }

    /** Makes [container] the unit's current ad and hands it to the unit's controller. */
    fun onAdReady(container: AdContainer, unitId: String) {
        adContainers[unitId] = container
        // The container is stored either way, but the controller is told only if it is registered
        // and not yet collected.
        listeners[unitId]?.get()?.onSessionReady(container)
    }

    /** The partner ad holder that fetched [mediationAd]. */
    fun get(mediationAd: MediationAd<*>): Fetchable? = mediationBases.values.firstOrNull { it.fetch() === mediationAd }

    /** The partner ad holder of [ad]'s session. */
    fun getFetchable(ad: Ad): Fetchable? = mediationBases[ad.sessionId ?: ""]

    companion object {
        private const val TAG = "AdRegistry"
        /**
         * Created on first use; lazy is synchronized by default, so all threads share one
         * registry.
         */
        private val registry by lazy { AdRegistry() }

        @JvmStatic
        fun getInstance(): AdRegistry = registry
    }
}
