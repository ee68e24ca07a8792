package com.greedygame.core

import android.content.Context
import app.ad.uii.UiiManager
import app.ads.PrivacyConfig

/**
 * What the app gives the SDK: its context, its app id on the ad server, its privacy choices, and
 * the ad server's address (setting `greedygame.server`).
 */
class AppConfig @JvmOverloads constructor(
    context: Context,
    val appId: String,
    val privacyConfig: PrivacyConfig? = null,
    val serverUrl: String = System.getProperty("greedygame.server", "http://127.0.0.1:8095/")
) {
    val appContext: Context = context.applicationContext ?: context
    val mUiiManager: UiiManager? = UiiManager(appContext, this)

    companion object {
        /** Folder, in the app's files dir, of the cached native ad images. */
        const val NATIVE_PATH = "greedygame/native"
    }
}
