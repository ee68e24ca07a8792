package com.greedygame.core.interfaces

import com.greedygame.core.models.InitErrors

/** The app's listener for the SDK's initialisation. */
interface GreedyGameAdsEventsListener {
    fun onInitSuccess()
    fun onInitFailed(cause: InitErrors)
}
