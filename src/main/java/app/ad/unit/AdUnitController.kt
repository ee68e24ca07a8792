/*
 * Drives one ad unit's lifecycle: loading an ad through the shared AdRegistry, tracking
 * impressions and clicks, opening the engagement screen and refreshing. Load requests enter
 * through loadAd. It reuses a still-valid ad, pulls the next unexpired ad from the unit's queue,
 * or asks the registry to start a new one. Results come back through onSessionReady or
 * onRequestFailed. State reaches callers through the Observable fields, each updated by setting
 * data and then calling notifyObservers. The isLoading flag gates overlapping loads, and onDestroy
 * clears the container and registry so that a later loadAd registers again.
 */
package app.ad.unit

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ad.utils.ExternalLauncher
import app.ad.network.signals.AdInvalidSignalTask
import app.ad.network.signals.ImpressionSignalTask
import app.ad.network.signals.UiiCloseSignalTask
import app.ad.network.signals.UiiOpenSignalTask
import app.ad.network.signals.UnitClickSignalTask
import app.ad.network.requests.TrackingUrlTask
import app.ad.uii.listener.UiiListener
import app.ads.processor.AdRegistry
import app.adview.event.AdContainer
import app.adview.event.AdEvent
import app.adview.event.AdEventOptions
import app.adview.event.AdVisibility
import app.adview.listener.AdLoadListener
import app.adview.listener.AdStateListener
import app.adview.type.AdType
import app.mediation.callback.MediationEventsListener
import app.network.TrackingScope
import app.network.TrackingSource
import ad.mediation.base.MediationNetwork
import com.greedygame.commons.PausableCountDownTimer
import com.greedygame.commons.observer.Observable
import com.greedygame.commons.utils.Logger
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.AdRequestErrors
import com.greedygame.core.adview.modals.RefreshPolicy
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.interfaces.DestoryEventListener
import com.greedygame.core.mediation.FillType
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.signals.UiiClickSignal
import com.greedygame.core.signals.UnitClickSignal
import com.greedygame.core.uii.GreedyGameActivity
import java.lang.ref.WeakReference
import java.util.ArrayDeque

/**
 * Implements all these listener interfaces so that the registry, the ad container, the SDK destroy
 * hook and the UII call back into this one object; unitConfig.unitId keys every registry lookup it
 * makes.
 */
class AdUnitController(val unitConfig: UnitConfig) : AdLoadListener, MediationEventsListener,
        AdStateListener, DestoryEventListener, UiiListener {

    /**
     * Shared registry instance; it is null after onDestroy, and loadAd fetches it again when it
     * finds it null.
     */
    var registry: AdRegistry? = null
    /**
     * Created by the first recordImpression that asks for a timer; while it is non-null, onReady
     * does not trigger a refresh.
     */
    @JvmField var impressionTimer: PausableCountDownTimer? = null
    /**
     * True from loadAd until onAdLoadSuccess or onAdLoadFailed; a second loadAd or a
     * notifyAdContainerChanged call in that span is rejected.
     */
    var isLoading = false
    var isAdReady = false
    var isUiiOpen = false
    /**
     * Set on each partner impression to whether the UII was closed at that moment.
     */
    var uiiNotOpen = false
    /**
     * AUTO reloads on close and on refresh; MANUAL only notifies refreshObservable, and it also
     * makes ads older than 60 seconds invalid in isAdValid.
     */
    @JvmField var refreshPolicy = RefreshPolicy.AUTO
    /**
     * Holds the current container; currentAdContainer reads it, so setting data to null, as
     * onDestroy does, makes every method see no ad.
     */
    var adContainerObservable = Observable<AdContainer?>()
        private set
    var adRequestErrorsObservable = Observable<AdRequestErrors>()
        private set
    var destroyObservable = Observable<Boolean>()
        private set
    var refreshObservable = Observable<AdEventOptions>()
        private set

    var uiiStateObservable = Observable<AdVisibility>()
        private set

    var unitEventObservable = Observable<AdEvent>()
        private set
    /**
     * Notified, with no data change, each time loadAd starts a load.
     */
    val loadingObservable = Observable<Any?>()

    /**
     * Registers for SDK destroy callbacks and claims the queue and listener slots in the registry
     * as soon as the controller exists.
     */
    init {
        GreedyGameAds.addDestroyListener(this)
        registerWithRegistry()
    }


    /**
     * Entry point when the registry delivers a loaded ad: the container reports its events back
     * here, becomes the current container, and the ready state is then broadcast.
     */
    override fun onSessionReady(adContainer: AdContainer) {
        adContainer.listener = this
        adContainerObservable.data = adContainer
        onAdLoadSuccess()
    }

    override fun onDismissed() {
        Logger.d(TAG, "Ad Locked ${currentAdContainer?.ad?.sessionId}")
    }

    /**
     * Fires the first-party impression once per container, guarded by impressionFired, and can
     * start the refresh timer; a repeat call only resumes an existing timer, and only if the ad is
     * ready.
     */
    fun recordImpression(shouldStartTimer: Boolean) {
        if (currentAdContainer != null && !(currentAdContainer?.impressionFired!!)) {

            Logger.d(TAG, "GG Impression Fired for ${currentAdContainer?.ad?.sessionId} for ${unitConfig.unitId}")

            val sessionId = adContainerObservable.data?.ad?.sessionId ?: "null"
            val campaignId = adContainerObservable.data?.ad?.campaignId ?: "null"
            val impressionSignal = ImpressionSignal(sessionId = sessionId,
                    campaignId = campaignId)

            // The signal carries sessionId and campaignId, each falling back to the literal text
            // "null" when absent.
            ImpressionSignalTask(impressionSignal, null).submit()

            // Each impression tracking URL of the ad is submitted as a separate task with an empty
            // parameter map.
            currentAdContainer?.ad?.impressions?.forEach {
                TrackingUrlTask(it, mutableMapOf()).submit()
            }

            currentAdContainer?.impressionFired = true
            if (shouldStartTimer) {
                if (impressionTimer == null) {
                    Logger.d(TAG, "Starting timer for ${currentAdContainer?.ad?.sessionId} ")
                    // Timer length is the ad's screenTime raised to at least 30000 ms, or 60000 ms
                    // when screenTime is absent; for example, 10000 becomes 30000 and 45000 stays
                    // 45000.
                    val timeValue = currentAdContainer?.ad?.screenTime?.coerceAtLeast(MINIMUM_IMPRESSION_TIMEOUT)
                            ?: DEFAULT_IMPRESSION_TIMEOUT
                    // The timer is built with this controller and a 1000 ms interval; no new timer
                    // is made while one already exists.
                    impressionTimer = RefreshTimer(this, timeValue, DEFAULT_INTERVAL).start()
                }
            }
        } else {
            Logger.d(TAG, "GG Impression already recorded for ${currentAdContainer?.ad?.sessionId} for " +
                    "${unitConfig.unitId}")
            if (shouldStartTimer) {
                if (isAdReady) impressionTimer?.resume()
            }
        }
    }

    /**
     * Partner-side impression: sends a partner_imp signal once per container, guarded by
     * partnerImpressionFired, but publishes AdEvent.IMPRESSION on every call.
     */
    override fun onAdImpression() {
        Logger.d(TAG, "Partner Impression Fired for ${currentAdContainer?.ad?.sessionId} for ${unitConfig.unitId}")
        uiiNotOpen = !isUiiOpen
        if (currentAdContainer != null && !(currentAdContainer?.partnerImpressionFired!!)) {
            currentAdContainer?.partnerImpressionFired = true
            if (currentAdContainer == null) {
                Logger.d(TAG, "Session Id is null. Not sending signal. Signal to be sent from mediation base")
            } else {
                val sessionId = adContainerObservable.data?.ad?.sessionId ?: "null"
                val campaignId = adContainerObservable.data?.ad?.campaignId ?: "null"

                // The partner name may be null and is passed through unchanged, unlike the ids,
                // which fall back to "null".
                val partnerName = adContainerObservable.data?.ad?.partner?.name

                val impressionSignal = ImpressionSignal(sessionId = sessionId,
                        event = "partner_imp",
                        campaignId = campaignId,
                        partnerName = partnerName)
                ImpressionSignalTask(impressionSignal, null).submit()
            }
        }

        unitEventObservable.data = AdEvent.IMPRESSION
        unitEventObservable.notifyObservers()
    }

    /**
     * putIfAbsent keeps any existing queue and listener for the same unit id, so queued ads are
     * not dropped; the listener is held through a WeakReference so the registry map does not keep
     * this controller reachable.
     */
    private fun registerWithRegistry() {
        registry = AdRegistry.getInstance()
        registry?.queues?.putIfAbsent(unitConfig.unitId, ArrayDeque())
        registry?.listeners?.putIfAbsent(unitConfig.unitId, WeakReference(this))
    }

    /**
     * Read-only view of adContainerObservable.data; the JvmName and the explicit function give
     * Java callers the same value under two names.
     */
    val currentAdContainer: AdContainer?
        @JvmName("currentAdContainer") get() = adContainerObservable.data
    fun getCurrentAdContainer() = currentAdContainer

    /**
     * An ad is valid when a container exists and is loaded, unless the policy is MANUAL and the
     * container's timestamp is more than 60000 ms old; for example, an ad loaded 70 s ago is valid
     * under AUTO but invalid under MANUAL.
     */
    fun isAdValid(): Boolean {
        return currentAdContainer != null && currentAdContainer?.loaded!! &&
                !(System.currentTimeMillis() - currentAdContainer?.timestamp!! > 60000 && refreshPolicy == RefreshPolicy.MANUAL)
    }

    /**
     * Clears the loading flag, marks the ad ready and sends the current container to observers
     * again.
     */
    fun onAdLoadSuccess() {
        Logger.d(TAG, "Ad Loaded Succesfully ${unitConfig.unitId}")
        isLoading = false
        isAdReady = true
        adContainerObservable.notifyObservers()
    }


    /**
     * Serves a load request in this order: reject if already loading, reuse a valid current ad,
     * fail when the SDK has no context, and fail offline only when the unit's queue is empty.
     * Otherwise it replaces the current ad from the queue or through initAd.
     */
    fun loadAd() {

        if (isLoading) {
            Logger.d(TAG, "Already loading ad. Rejecting Request ${unitConfig.unitId}")
            return
        }
        isLoading = true
        loadingObservable.notifyObservers()

        // registry is null after onDestroy; registering again restores the queue and listener
        // slots before they are used below.
        if (registry == null) {
            registerWithRegistry()
        }



        // A still-valid ad ends the load at once with a success callback and no registry work.
        if (isAdValid()) {
            Logger.d(TAG, "Current ad is valid for ${unitConfig.unitId}")
            onAdLoadSuccess()
            return
        }

        isAdReady = false

        // Without an app context, the load ends with SDK_NOT_INTIALIZED, and the return also stops
        // execution here.
        val context = GreedyGameAds.INSTANCE?.appConfig?.appContext ?: return onAdLoadFailed(AdRequestErrors.SDK_NOT_INTIALIZED)
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // When offline, the load still goes ahead if queued ads exist; the NO_INTERNET error is
        // raised only when the unit's queue is missing or empty.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            // If no internet and no ads in queue, we send err
            if (registry != null && registry?.queues?.get(unitConfig.unitId).isNullOrEmpty()) {
                onAdLoadFailed(AdRequestErrors.NO_INTERNET)
                return
            }
        }

        isLoading = true


        // Inside run, this is the registry, so the synchronized block locks the shared registry
        // while its maps and queue are read and changed.
        registry?.run {
            val appConfig = GreedyGameAds.INSTANCE?.appConfig!!
            synchronized(this) {
                // The unit's current container, if any, has its mediation base, keyed by session
                // id, destroyed and removed from the registry before a replacement is chosen.
                val adContainer = registry?.adContainers?.get(unitConfig.unitId)
                adContainer?.ad?.sessionId?.let {
                    var mediationBase = registry?.mediationBases?.get(it)

                    if (mediationBase != null) {
                        mediationBase.destroy()
                        try {
                            registry?.mediationBases?.remove(it)
                        } catch (exception: NullPointerException) {
                            Logger.d("AdProvider", "NPE while removing mediation base from registry")
                        }
                        Logger.d("AdProvider", "Current Ad for ${unitConfig.unitId} is now destroyed")
                    } else {
                        Logger.d("AdProvider", "Current Ad for ${unitConfig.unitId} is null")
                    }
                }
                var adContainerToUse : AdContainer? = null
                try {
                    // The removed container is kept so that initAd receives it when a fresh ad has
                    // to be requested.
                    adContainerToUse = registry?.adContainers?.remove(unitConfig.unitId)
                } catch (nullPointerException: NullPointerException) {
                    Logger.d("AdProvider", "Could not remove current ad for ${unitConfig.unitId} while destroying " +
                            "current ad")
                }
                // Queued ads are tried only if the unit has a queue whose head is non-null;
                // otherwise initAd is called directly.
                if (registry?.queues?.containsKey(unitConfig.unitId) == true && registry?.queues?.get(unitConfig.unitId)?.peek() != null) {
                    var checkExpiry = true
                    // Polls until an unexpired ad is found or the queue runs dry. For a queue [A
                    // expired, B fresh], A gets an invalid signal and B is handed to onAdReady,
                    // which ends the loop.
                    while (checkExpiry) {
                        val container = registry?.queues?.get(unitConfig.unitId)?.poll()
                        // The queue was emptied by expired entries, so the code falls back to a
                        // new request that receives the previous container.
                        if (container == null) {
                            Logger.d("AdProvider", "Empty Ad Queue for unit ${unitConfig.unitId}. " + "Doing Init")
                            registry?.initAd(adContainerToUse, appConfig, unitConfig, this@AdUnitController,
                                    refreshPolicy == RefreshPolicy.MANUAL)
                            break
                        }

                        // A container is expired once the current time passes timestamp + timeout;
                        // the flag is also the loop condition, so an unexpired ad stops the loop.
                        checkExpiry = System.currentTimeMillis() > container.timestamp + container.timeout
                        if (checkExpiry) {
                            Logger.d("AdProvider", "AdExpired ${container.ad?.sessionId} for Unit ${unitConfig.unitId}. Moving to next Ad")
                            // Missing campaign and session ids fall back to empty strings here,
                            // unlike the "null" text used in the other signals.
                            val adInvalidSignal = AdInvalidSignal(error = "Ad Expired", campaignId = container.ad?.campaignId
                                    ?: "", adSession = container.ad?.sessionId ?: "")
                            AdInvalidSignalTask(adInvalidSignal, null).submit()
                        } else {
                            Logger.d("AdProvider", "Ad Found  ${container.ad?.sessionId}. Issuing success callback")
                            registry?.onAdReady(container, unitConfig.unitId)
                        }
                    }
                } else {
                    Logger.d("AdProvider", "First Init Request ${unitConfig.unitId}. Doing Init")
                    registry?.initAd(adContainerToUse, appConfig, unitConfig, this@AdUnitController,
                            refreshPolicy == RefreshPolicy.MANUAL)
                }
            }

        }
    }

    /**
     * Sends the current container to observers again, unless a load is running.
     */
    fun notifyAdContainerChanged() {
        if (isLoading) {
            Logger.d(TAG, "Already Loading Ad. Rejecting loading current Ad ${unitConfig.unitId}")
            return
        }
        adContainerObservable.notifyObservers()

        isLoading = false
    }

    /**
     * Returns early when there is no container or when its destroyed flag is null or true;
     * otherwise it detaches this controller as the old container's listener before acting on the
     * policy.
     */
    fun refreshAd() {
        if (currentAdContainer?.destroyed?.get() != false) return
        currentAdContainer?.listener = null
        when (refreshPolicy) {
            // AUTO marks the ad unloaded so that isAdValid fails and loadAd fetches a replacement.
            RefreshPolicy.AUTO -> {
                currentAdContainer?.loaded = false
                Logger.d(TAG, "Loading ad on Refresh")
                loadAd()
            }
            // MANUAL only marks the ad unloaded and notifies refreshObservable with
            // AdEventOptions(true); loadAd is not called here.
            RefreshPolicy.MANUAL -> {
                currentAdContainer?.loaded = false
                refreshObservable.data = AdEventOptions(true)
                refreshObservable.notifyObservers()
                Logger.d(TAG, "Ready for Manual Refresh. Notifying Observers")
            }
        }

    }

    /**
     * Closing first publishes the UII close state and signal through onUiiClosed, then
     * AdEvent.CLOSED, and under AUTO it refreshes right away.
     */
    override fun onAdClosed() {

        onUiiClosed()
        unitEventObservable.data = AdEvent.CLOSED
        unitEventObservable.notifyObservers()
        if (refreshPolicy == RefreshPolicy.AUTO) {
            refreshAd()
        }
    }

    override fun onAdLeftApplication() {

        unitEventObservable.data = AdEvent.LEFT_APPLICATION
        unitEventObservable.notifyObservers()
    }

    override fun onAdOpened() {
        onUiiOpened()
        unitEventObservable.data = AdEvent.OPENED
        unitEventObservable.notifyObservers()
    }

    /**
     * Cancels and drops the timer, clears the current container and the registry reference, then
     * sets destroyObservable to true, notifies, and resets it to false so later reads of data see
     * false.
     */
    override fun onDestroy() {
        impressionTimer?.cancel()
        impressionTimer = null
        adContainerObservable.data = null
        registry = null
        destroyObservable.data = true
        destroyObservable.notifyObservers()
        destroyObservable.data = false
    }

    /**
     * Publishes CLOSE visibility before clearing isUiiOpen, then sends a uii_close signal.
     */
    override fun onUiiClosed() {
        uiiStateObservable.data = AdVisibility.CLOSE
        uiiStateObservable.notifyObservers()
        isUiiOpen = false
        val sessionId = adContainerObservable.data?.ad?.sessionId ?: "null"
        val campaignId = adContainerObservable.data?.ad?.campaignId ?: "null"
        val uiiCloseSignal = UiiClickSignal(sessionId = sessionId, event = "uii_close", campaignId = campaignId)
        UiiCloseSignalTask(uiiCloseSignal, null).submit()
    }

    /**
     * Publishes OPEN visibility, sets isUiiOpen and sends a uii_open signal built as an
     * ImpressionSignal.
     */
    override fun onUiiOpened() {
        uiiStateObservable.data = AdVisibility.OPEN
        uiiStateObservable.notifyObservers()
        isUiiOpen = true

        val sessionId = adContainerObservable.data?.ad?.sessionId ?: "null"
        val campaignId = adContainerObservable.data?.ad?.campaignId ?: "null"
        val uiiOpenSignal = ImpressionSignal(sessionId = sessionId, event = "uii_open", campaignId = campaignId)
        UiiOpenSignalTask(uiiOpenSignal, null).submit()
    }

    /**
     * Sends a unit_click signal and submits each click tracking URL; fromCallback is true when the
     * click was requested from a callback and null otherwise.
     */
    fun fireClick(isRequestedFromCallback: Boolean) {
        Logger.d(TAG, "Click Fired for ${currentAdContainer?.ad?.sessionId}")

        val sessionId = adContainerObservable.data?.ad?.sessionId ?: "null"
        val campaignId = adContainerObservable.data?.ad?.campaignId ?: "null"
        val unitClickSignal = UnitClickSignal(sessionId = sessionId, event = "unit_click", campaignId =  campaignId,
                fromCallback = if (isRequestedFromCallback) true else null)
        UnitClickSignalTask(unitClickSignal, null).submit()
        currentAdContainer?.ad?.unitClick?.forEach {
            TrackingUrlTask(it, mutableMapOf()).submit()
        }
    }

    /**
     * Does nothing without a current container or a UII manager; the inner block runs with the UII
     * manager as receiver, so context and receiver below belong to it.
     */
    fun showUii() {
        currentAdContainer?.let {
            GreedyGameAds.INSTANCE?.appConfig?.mUiiManager?.run {

                Logger.d(UII_TAG, "ShowUII Called for ${unitConfig.unitId}")

                if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // If the SDK version is not supported, return
                    Logger.e(UII_TAG, "FloatUnitLayout cannot be initialized in an unsupported SDK version")
                    return
                }

                if (!it.clickable) {
                    Logger.d(UII_TAG, "Ad not a clickable unit")
                    return
                }

                // Each call that passes the checks above registers a receiver for local
                // "uii-close" broadcasts, and that receiver holds this controller weakly.
                receiver = UiiReceiver(WeakReference(this@AdUnitController))
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver!!, IntentFilter("uii-close"))

                val fillType = it.ad?.partner?.fillType
                val partnerName = it.ad?.partner?.name
                // Maps fill type and partner name to an engagement type; a missing fill type or
                // partner name gives ERROR, as does an unknown PARTNER name.
                val engagement: AdType = if (fillType == null || partnerName == null) AdType.ERROR else when (fillType) {
                    FillType.S2S -> {
                        if (partnerName == MediationNetwork.S2S_INTERSTITIAL.key) {
                            AdType.S2S_INTERSTITIAL
                        } else {
                            AdType.S2S
                        }
                    }
                    FillType.PARTNER -> {
                        when {
                            partnerName == "admob" -> AdType.ADMOB
                            partnerName == "fan" -> AdType.FACEBOOK
                            partnerName == "mopub" -> AdType.MOPUB
                            partnerName == "admob_banner" -> AdType.ADMOB_BANNER
                            partnerName == MediationNetwork.ADMOB_INTERSTITIAL.key -> AdType.ADMOB_INTERSTITIAL
                            else -> AdType.ERROR
                        }
                    }
                    FillType.BRAND -> AdType.BRAND
                    FillType.ERROR -> AdType.ERROR
                }

                when (engagement) {

                    // For this type, the redirect opens outside the app when the ad or its asset
                    // for the unit id is external; otherwise the engagement activity starts in a
                    // new task.
                    AdType.ADMOB -> {

                        // A missing or empty redirect ends this branch with only a log, on both
                        // the external path and the in-app path.
                        if (it.ad?.redirect == null || it.ad?.redirect?.isEmpty()!!) {
                            Logger.d(UII_TAG, "[ERROR] Engagement url not available")

                        } else {
                            if (it.ad?.external!!) {
                                trackEvent(it, unitConfig, TrackingScope.UNIT, TrackingSource.EXTERNAL)
                                ExternalLauncher.open(context, it.ad?.redirect!!)
                            } else {
                                // The asset is looked up by unit id here, while the S2S branch
                                // looks it up by campaign id.
                                val contentUrl = it.ad?.getAsset(unitConfig.unitId)
                                if (contentUrl?.external == true) {

                                    trackEvent(it, unitConfig, TrackingScope.UNIT, TrackingSource.EXTERNAL)
                                    ExternalLauncher.open(context, it.ad?.redirect!!)

                                } else {
                                    val i = Intent(context, GreedyGameActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable(EXTRA_UNIT_CONFIG, unitConfig)
                                    i.putExtra(EXTRA_BUNDLE, bundle)
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(i)
                                    onUiiOpened()
                                    trackEvent(it, unitConfig, TrackingScope.UNIT, TrackingSource.UII)
                                }
                            }
                        }
                    }


                    AdType.S2S -> {

                        // For S2S, an external ad or asset with a missing or empty redirect falls
                        // through to the UII below.
                        if (it.ad?.external!!) {
                            if (it.ad?.redirect != null && it.ad?.redirect?.isNotEmpty()!!) {
                                trackEvent(it, unitConfig, TrackingScope.UNIT, TrackingSource.EXTERNAL)
                                ExternalLauncher.open(context, it.ad?.redirect!!)
                                return
                            }

                        } else {
                            // The asset lookup uses the campaign id, or an empty string when the
                            // ad has none.
                            val contentUrl = it.ad?.getAsset(it.ad?.campaignId ?: "")
                            if (contentUrl?.external == true && it.ad?.redirect?.isNotEmpty() == true) {
                                trackEvent(it, unitConfig, TrackingScope.UNIT, TrackingSource.EXTERNAL)
                                ExternalLauncher.open(context, it.ad?.redirect!!)
                                return
                            }
                        }
                        // No external redirect to open, so the engagement is shown in the UII
                        val i = Intent(context, GreedyGameActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable(EXTRA_UNIT_CONFIG, unitConfig)

                        i.putExtra(EXTRA_BUNDLE, bundle)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(i)
                        onUiiOpened()
                        trackEvent(it, unitConfig, TrackingScope.UNIT, TrackingSource.UII)
                    }

                    // These engagement types always open the engagement activity and track a UII
                    // event.
                    AdType.FACEBOOK, AdType.MOPUB, AdType.ADMOB_BANNER -> {
                        val i = Intent(context, GreedyGameActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable(EXTRA_UNIT_CONFIG, unitConfig)

                        i.putExtra(EXTRA_BUNDLE, bundle)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(i)
                        onUiiOpened()
                        trackEvent(it, unitConfig, TrackingScope.UNIT, TrackingSource.UII)
                    }

                    // Interstitial S2S ads launch the activity with the interstitial flag set in
                    // the bundle and, unlike the other activity launches, call no trackEvent.
                    AdType.S2S_INTERSTITIAL -> {
                        val i = Intent(context, GreedyGameActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable(EXTRA_UNIT_CONFIG, unitConfig)
                        bundle.putBoolean(EXTRA_MODE_INTERSTITIAL, true)
                        i.putExtra(EXTRA_BUNDLE, bundle)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(i)
                        onUiiOpened()
                    }
                    else -> {
                        Logger.d(UII_TAG, "No matched engagement for the Campaign")
                    }
                }
            }
        }
    }

    /**
     * Registry failures go to the same failure path as local load errors.
     */
    override fun onRequestFailed(adRequestError: AdRequestErrors) {
        onAdLoadFailed(adRequestError)
    }

    /**
     * A refresh runs only when the ad unlocks with no impression timer; when a timer exists,
     * nothing happens here.
     */
    override fun onReady() {
        Logger.d(TAG, "Ad UnLocked ${currentAdContainer?.ad?.sessionId}")
        if (impressionTimer == null) {
            refreshAd()
        }
    }

    /**
     * Resets the loading and ready flags, then publishes the error to adRequestErrorsObservable.
     */
    fun onAdLoadFailed(adRequestErrors: AdRequestErrors) {
        Logger.d(TAG, "Ad Loading failed ${unitConfig.unitId}")
        isLoading = false
        isAdReady = false

        adRequestErrorsObservable.data = adRequestErrors
        adRequestErrorsObservable.notifyObservers()
    }

    /**
     * Publishes AdEvent.CLICKED and fires the click. fromCallback is true only for the two listed
     * partner keys and only after partnerImpressionFired; a matching partner clicked before any
     * partner impression sends null.
     */
    override fun onAdClicked() {

        unitEventObservable.data = AdEvent.CLICKED
        unitEventObservable.notifyObservers()
        val partnerName = currentAdContainer?.ad?.partner?.name
        val isAdmobPartner = partnerName == MediationNetwork.ADMOB.key || partnerName == MediationNetwork.ADMOB_BANNER.key
        val shouldDoTracking = isAdmobPartner && (currentAdContainer?.partnerImpressionFired
                ?: false)
        fireClick(shouldDoTracking)
    }

    /**
     * Timer values are in milliseconds; the EXTRA keys name the bundle and its entries passed to
     * the engagement activity.
     */
    companion object {
        private const val TAG = "AdUnitController"
        private const val UII_TAG = "UiiMngr"
        private const val MINIMUM_IMPRESSION_TIMEOUT: Long = 30000
        private const val DEFAULT_IMPRESSION_TIMEOUT: Long = 60000
        private const val DEFAULT_INTERVAL: Long = 1000
        private const val EXTRA_UNIT_CONFIG = "unit_confid"
        private const val EXTRA_BUNDLE = "bundle"
        private const val EXTRA_MODE_INTERSTITIAL = "mode_interstitial"

    }
}
