/*
 * Sends the SDK's signals to the ad server. SignalTask posts any signal object serialized with the
 * shared snake-case Gson, and each subclass fixes the kind that names the endpoint. The app config
 * is read once, when the task is built, from the SDK instance unless the caller passes one in.
 */
package app.ad.network.signals

import app.ad.network.GSON
import app.network.ResponseCallback
import com.greedygame.commons.utils.Logger
import com.greedygame.core.AppConfig
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.signals.TrackingSignal
import com.greedygame.core.signals.UiiClickSignal
import com.greedygame.core.signals.UnitClickSignal
import com.greedygame.network.Request

/**
 * Posts one signal as JSON to the ad server's `v1/signals/<kind>`. Without an initialized SDK the
 * signal is dropped.
 */
open class SignalTask(
    private val kind: String,
    private val signal: Any,
    private val callback: ResponseCallback<String>?,
    private val appConfig: AppConfig? = GreedyGameAds.INSTANCE?.appConfig
) {
    fun submit() {
        // The dropped signal is only logged, and the callback is not called.
        val config = appConfig ?: return Logger.d("SignalTask", "SDK not initialized, $kind signal dropped")
        // serverUrl is joined without a separator, so it must end in a slash; for example, kind
        // "impression" gives <serverUrl>v1/signals/impression?app_id=<appId>.
        Request("${config.serverUrl}v1/signals/$kind?app_id=${config.appId}", GSON.toJson(signal)).enqueue(callback)
    }
}

class ImpressionSignalTask(signal: ImpressionSignal, callback: ResponseCallback<String>?) :
    SignalTask("impression", signal, callback)

class UiiOpenSignalTask(signal: ImpressionSignal, callback: ResponseCallback<String>?) :
    SignalTask("uii_open", signal, callback)

class UiiCloseSignalTask(signal: UiiClickSignal, callback: ResponseCallback<String>?) :
    SignalTask("uii_close", signal, callback)

class UnitClickSignalTask(signal: UnitClickSignal, callback: ResponseCallback<String>?) :
    SignalTask("unit_click", signal, callback)

class AdInvalidSignalTask(signal: AdInvalidSignal, callback: ResponseCallback<String>?) :
    SignalTask("ad_invalid", signal, callback)

/**
 * This is the only subclass that takes its config from the caller instead of the SDK instance.
 */
class TrackingSignalTask(signal: TrackingSignal, callback: ResponseCallback<String>?, appConfig: AppConfig?) :
    SignalTask("track", signal, callback, appConfig)
