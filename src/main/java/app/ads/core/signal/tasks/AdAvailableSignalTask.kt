/*
 * Posts an AdAvailableSignal to the server's ad_available signal endpoint through SignalTask.
 */
package app.ads.core.signal.tasks

import app.ad.network.signals.SignalTask
import app.network.ResponseCallback
import com.greedygame.core.signals.AdAvailableSignal

class AdAvailableSignalTask(signal: AdAvailableSignal, callback: ResponseCallback<String>?) :
    SignalTask("ad_available", signal, callback)
