/*
 * Callbacks an interstitial ad reports: load, load failure with cause, open, close, leaving the
 * application.
 */
package com.greedygame.core.interstitial.general

import com.greedygame.core.adview.modals.AdRequestErrors

interface GGInterstitialEventsListener {
    fun onAdLoaded()
    fun onAdLoadFailed(cause: AdRequestErrors)
    fun onAdOpened()
    fun onAdClosed()
    fun onAdLeftApplication()
}
