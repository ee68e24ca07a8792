package com.greedygame.core.interfaces

/** Told when the SDK is destroyed. */
interface DestoryEventListener {
    fun onDestroy()
}
