/*
 * Contract for an interstitial ad with load, show and destroy calls, exposing mutable loading and
 * loaded flags, unit config, events listener and observer.
 */
package com.greedygame.core.interstitial.general

import com.greedygame.core.adview.modals.UnitConfig

import java.util.Observer

interface IGGInterstitial {
    fun loadAd(listener: GGInterstitialEventsListener?)
    fun show()
    var mEventsListener: GGInterstitialEventsListener?
    var mObserver: Observer?
    var mUnitConfig: UnitConfig
    var mIsAdLoaded: Boolean
    var mIsLoading: Boolean
    fun onDestroy()
}
