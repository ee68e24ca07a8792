/*
 * Receives ad load success, failure with a cause, refresh readiness and Uii open or close events.
 */
package com.greedygame.core.adview.interfaces

import com.greedygame.core.adview.modals.AdRequestErrors

interface AdLoadCallback {
    fun onAdLoaded()
    fun onAdLoadFailed(cause: AdRequestErrors)
    fun onReadyForRefresh()
    fun onUiiOpened()
    fun onUiiClosed()
}
