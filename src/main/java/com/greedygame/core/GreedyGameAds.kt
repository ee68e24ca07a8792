/*
 * Keeps a single SDK instance in a static volatile field, next to a static list of destroy
 * listeners. initWith builds an instance and runs prepare, which checks the app id and the native
 * image folder and hands a PreparationListener to the failure or success callback. onPrepared
 * marks the instance ready and tells the app's events listener. destroy clears the instance, then
 * notifies and empties the listeners.
 */
package com.greedygame.core

import app.ads.PreparationFailedCallback
import app.ads.PreparedCallback
import com.greedygame.commons.utils.Logger
import com.greedygame.core.interfaces.DestoryEventListener
import com.greedygame.core.interfaces.GreedyGameAdsEventsListener
import com.greedygame.core.models.InitErrors
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's entry point: [initWith] prepares it for an app, [destroy] tells every registered
 * destroy listener to drop its ads.
 */
class GreedyGameAds private constructor(val appConfig: AppConfig, val eventsListener: GreedyGameAdsEventsListener?) {
    private var initialized = false

    private fun prepare() {
        // Both roles point at this same instance.
        val listener = PreparationListener(this, this)
        if (appConfig.appId.isEmpty()) {
            PreparationFailedCallback(listener).invoke(InitErrors.EMPTY_APP_ID)
        } else if (!File(appConfig.appContext.filesDir, AppConfig.NATIVE_PATH).run { isDirectory || mkdirs() }) {
            PreparationFailedCallback(listener).invoke(InitErrors.STORAGE_ERROR)
        } else {
            PreparedCallback(listener).invoke()
        }
    }

    fun onPrepared() {
        initialized = true
        Logger.d(TAG, "SDK initialized for ${appConfig.appId}")
        eventsListener?.onInitSuccess()
    }

    companion object {
        private const val TAG = "GGAds"
        private val destroyListeners = CopyOnWriteArrayList<DestoryEventListener>()

        @Volatile
        var INSTANCE: GreedyGameAds? = null
            private set

        @JvmStatic
        fun initWith(appConfig: AppConfig, eventsListener: GreedyGameAdsEventsListener?) {
            // prepare runs before the new instance is stored in INSTANCE. A second call replaces
            // any earlier instance.
            INSTANCE = GreedyGameAds(appConfig, eventsListener).also { it.prepare() }
        }

        @JvmStatic
        fun isSdkInitialized(): Boolean = INSTANCE?.initialized == true

        @JvmStatic
        fun addDestroyListener(listener: DestoryEventListener) {
            // A listener added twice is kept once. The list is static, so it outlives instances
            // until destroy empties it.
            destroyListeners.addIfAbsent(listener)
        }

        @JvmStatic
        fun destroy() {
            // INSTANCE is cleared before the listeners run, so isSdkInitialized is already false
            // inside onDestroy.
            INSTANCE = null
            destroyListeners.forEach { it.onDestroy() }
            destroyListeners.clear()
        }

        /** Where preparation reports: success to [preparedListener], failure to [failureListener]'s events listener. */
        class PreparationListener(val preparedListener: GreedyGameAds, val failureListener: GreedyGameAds)
    }
}
