/*
 * Drives one interstitial ad unit. loadAd checks the config and SDK state, then either reuses a
 * still-valid container or asks an AdUnitController to load. The controller reports back through
 * java.util.Observable channels that this class handles in update. The controller is created once,
 * by attachObservers, either when a config is assigned or on the first loadAd, and that step
 * subscribes both this object and mObserver; onDestroy unsubscribes them. Shared loading, loaded
 * and validity flags gate repeated requests and showing, and listener callbacks are moved onto the
 * main thread.
 */
package ad.interstitial.impl

import ad.mediation.base.MediationNetwork
import app.ad.unit.AdControllerProvider
import app.ad.unit.AdUnitController
import app.ad.unit.BaseAdViewImpl
import app.adview.event.AdContainer
import app.adview.event.AdEvent
import app.adview.event.AdVisibility

import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.InterstitialAd
import com.greedygame.commons.utils.Logger
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.AdRequestErrors
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.interstitial.general.GGInterstitialEventsListener
import com.greedygame.core.interstitial.general.IGGInterstitial

import java.util.Observable
import java.util.Observer

class InterstitialAdImpl : BaseAdViewImpl(), IGGInterstitial, Observer {

// ------------------------------------------------ Declarations -------------------------------------------

    override var mEventsListener: GGInterstitialEventsListener? = null


    // Boolean that represents whether an ad is currently being loaded.
    override var mIsLoading: Boolean = false

    // Boolean represents whether the ad was loaded or not.
    override var mIsAdLoaded: Boolean = false

    // Used to contain the observer that was passed in for this object.

    override var mObserver: Observer? = null

    /**
     * This variable is used to hold the Controller responsible for
     * loading ad and informing the view of the actions that take place.
     * */
    private var mAdUnitController: AdUnitController? = null

    // Setting a new config also attaches the observers for it.
    override var mUnitConfig: UnitConfig = UnitConfig()
        set(value) {
            // The field is assigned before attachObservers because the controller is built from
            // the current mUnitConfig; attachObservers returns early once a controller exists, so
            // a later config change does not rebuild it.
            field = value
            attachObservers()
        }

    // ------------------------------------------------ Overridden Functions -------------------------------------------

    override fun loadAd(listener: GGInterstitialEventsListener?) {

        // The listener is stored before any check so that the failure callbacks below reach this
        // caller; passing null clears an earlier listener.
        mEventsListener = listener

        // An empty unit id fails before the SDK check, so a caller with both problems gets
        // EMPTY_UNIT_ID.
        if (mUnitConfig.unitId.isEmpty()) {
            notifyLoadFailed(AdRequestErrors.EMPTY_UNIT_ID)
            return
        }


        // Check if the SDK is Initialized
        if (!GreedyGameAds.isSdkInitialized()) {
            notifyLoadFailed(AdRequestErrors.SDK_NOT_INTIALIZED)
            return
        }

        // A call made while a load is in flight is dropped with only a debug log; the listener
        // gets no callback.
        if (mIsLoading) {
            Logger.d("GGInterstitialImpl", "Currently loading ad. Rejecting this request")
            return
        }

        // When the controller already holds a valid container, nothing is fetched and the
        // controller is asked to announce it again; mIsLoading is set here and is cleared in
        // update when an AdContainer arrives.
        if (mAdUnitController?.getCurrentAdContainer()?.isValid == true) {
            mIsLoading = true
            mAdUnitController?.notifyAdContainerChanged()
            return
        }

        // The default UnitConfig() initializer does not run the setter, so a first loadAd with no
        // config ever assigned creates the controller here.
        if (mAdUnitController == null) {
            // If this is the first time we are loading the Ad, we add the observers that we need to look for
            attachObservers()
        }
        Logger.d("AdUnitController", "Loading ad on load ad request")
        mAdUnitController?.loadAd()
    }


    /**
     * Errors published by the controller also arrive here through update; with no listener the
     * failure is only logged.
     */
    fun notifyLoadFailed(errors: AdRequestErrors) {
        Logger.e("GGInterstitialImpl", "Intersitial Ad Load failed $errors")
        mEventsListener?.onAdLoadFailed(errors) ?: Logger.e(
            "GGInterstitialImpl",
            "Listener is null"
        )
    }


    /**
     * Reloads only when a listener is set and the controller holds a container that has gone
     * invalid; with no container yet, or a valid one, nothing happens. The reload goes through
     * loadAd with the same listener, so all its checks run again.
     */
    override fun onNetworkAvailable() {
        mEventsListener?.let {
            // Check if we have a valid Ad available.
            val adContainer = mAdUnitController?.getCurrentAdContainer()

            // Only load the ad if an existing ad is not valid.
            if (adContainer != null && !adContainer.isValid) {
                Logger.d(
                    "GGInterstitialImpl",
                    "Network Observer :Loading Ad after network connected."
                )
                loadAd(it)
            }
        } ?: Logger.d("GGInterstitialImpl", "Network Observer : Not Loading Ad  AdLoadCallback is null")
    }

    override fun onNetworkLost() {
        Logger.d("GGInterstitialImpl", "Network Observer :Network disconnected. Will load ad after ")

    }

    /**
     * Removes the same subscriptions that attachObservers added and stops the network listener
     * registered in update; the controller reference is kept, so a later loadAd finds it non-null
     * and does not subscribe again.
     */
    override fun onDestroy() {

        Logger.d("GGInterstitialImpl", "Received on destroy, removing observers")

        Logger.d("GGInterstitialImpl", "Removing Data Observer for ${mUnitConfig.unitId}")
        mAdUnitController?.apply {
            destroyObservable.deleteObserver(mObserver)
            destroyObservable.deleteObserver(this@InterstitialAdImpl)
            adRequestErrorsObservable.deleteObserver(mObserver)
            adRequestErrorsObservable.deleteObserver(this@InterstitialAdImpl)
            adContainerObservable.deleteObserver(mObserver)
            adContainerObservable.deleteObserver(this@InterstitialAdImpl)
            refreshObservable.deleteObserver(this@InterstitialAdImpl)
            uiiStateObservable.deleteObserver(this@InterstitialAdImpl)
            unitEventObservable.deleteObserver(this@InterstitialAdImpl)
        } ?: Logger.d("GGAdViewImpl", "Controller is null for ${mUnitConfig.unitId}")

        unregisterNetworkListener()

    }


    /**
     * Creates the controller from mUnitConfig at most once per instance. mObserver gets the
     * destroy, error and container channels; this object also gets refresh, UI state and unit
     * events, which update handles or ignores by payload type.
     */
    private fun attachObservers() {
        if (mAdUnitController != null) return
        mAdUnitController =
                AdControllerProvider.DefaultControllerFactory.produceAdController(mUnitConfig)

        Logger.d("GGInterstitialImpl", "Adding Data Observer for ${mUnitConfig.unitId}")
        mAdUnitController?.apply {
            destroyObservable.addObserver(mObserver)
            destroyObservable.addObserver(this@InterstitialAdImpl)
            adRequestErrorsObservable.addObserver(mObserver)
            adRequestErrorsObservable.addObserver(this@InterstitialAdImpl)
            adContainerObservable.addObserver(mObserver)
            adContainerObservable.addObserver(this@InterstitialAdImpl)
            refreshObservable.addObserver(this@InterstitialAdImpl)
            uiiStateObservable.addObserver(this@InterstitialAdImpl)
            unitEventObservable.addObserver(this@InterstitialAdImpl)
        } ?: Logger.d("GGAdViewImpl", "Controller is null for ${mUnitConfig.unitId}")
    }


    /**
     * A container that is present but invalid blocks showing; with no container, partnerName below
     * is null and neither branch runs.
     */
    override fun show() {

        val container = mAdUnitController?.getCurrentAdContainer()
        if (container != null) {
            if (!container.isValid) {
                Logger.e("GGInterstitialImpl", "This ad is not valid. Cannot show ad")
                return
            }
        }

        mAdUnitController?.apply {

            // The partner name chooses how to present: the AdMob interstitial key shows a cached
            // InterstitialAd object, the S2S key shows the UI through the controller, and any
            // other name does nothing.
            val partnerName = getCurrentAdContainer()?.mediationAd?.partner?.name

            when (partnerName) {
                MediationNetwork.ADMOB_INTERSTITIAL.key -> {
                    // The cached object is looked up in the controller's registry by the mediation
                    // ad of adContainerObservable's current data; if the lookup or the cast fails,
                    // no impression is recorded and only an error is logged.
                    adContainerObservable.data?.mediationAd?.let {

                        val interstitialAd = registry?.get(it)?.fetch()?.adObject as? InterstitialAd
                        if (interstitialAd != null) {
                            // In both branches the impression is recorded before the ad is shown.
                            recordImpression(false)
                            interstitialAd.show()
                        } else {
                            Logger.e("AdUnitController", "Cast to Interstital Ad Failed.")
                        }

                    }
                }
                MediationNetwork.S2S_INTERSTITIAL.key -> {
                    recordImpression(false)
                    showUii()
                }
            }

        }

    }

    /**
     * Dispatches on the payload's type, not on which observable sent it; payloads of any other
     * type, and AdEvent values other than LEFT_APPLICATION, are ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        when (data) {
            is AdContainer -> {
                // A delivered container ends the loading state and marks the ad loaded before the
                // listener hears onAdLoaded; the network listener is registered here, not in
                // loadAd.
                registerNetworkListener()
                mIsLoading = false
                mIsAdLoaded = true
                mEventsListener?.onAdLoaded()
            }
            is AdRequestErrors -> {
                notifyLoadFailed(data)
            }
            is AdEvent -> {
                when (data) {
                    AdEvent.LEFT_APPLICATION -> {
                        // Confirm that this callback is coming from the MainThread.

                        if (Looper.myLooper() == Looper.getMainLooper())
                            mEventsListener?.onAdLeftApplication()
                        else
                            Handler(Looper.getMainLooper()).post(LeftApplicationNotifier(this))
                    }
                    else -> {
                        // NO OP
                    }
                }
            }

            is AdVisibility -> {
                when (data) {

                    AdVisibility.OPEN -> {

                        // Opening uses up the ad: the container is marked invalid, so show refuses
                        // it, and a later loadAd or reconnection fetches a new ad instead of
                        // reusing this one.
                        mAdUnitController?.getCurrentAdContainer()?.isValid = false

                        // Confirm that this callback is coming from the MainThread.

                        if (Looper.myLooper() == Looper.getMainLooper())
                            mEventsListener?.onAdOpened()
                        else
                            Handler(Looper.getMainLooper()).post(OpenedNotifier(this))
                    }
                    AdVisibility.CLOSE -> {

                        // Closing only clears mIsAdLoaded, because validity was already dropped on
                        // OPEN.
                        mIsAdLoaded = false

                        // Confirm that this callback is coming from the MainThread.

                        if (Looper.myLooper() == Looper.getMainLooper())
                            mEventsListener?.onAdClosed()
                        else
                            Handler(Looper.getMainLooper()).post(ClosedNotifier(this))
                    }
                    else -> {
                    }
                }
            }
        }
    }

}
