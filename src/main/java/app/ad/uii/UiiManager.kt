package app.ad.uii

import android.content.BroadcastReceiver
import android.content.Context
import app.ad.network.signals.TrackingSignalTask
import app.adview.event.AdContainer
import app.network.TrackingScope
import app.network.TrackingSource
import com.greedygame.core.AppConfig
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.signals.TrackingSignal

/** Opens engagements (UII) of the app's units and reports each to the ad server. */
class UiiManager(val context: Context, private val appConfig: AppConfig) {
    /** The receiver waiting for the open engagement screen to close. */
    var receiver: BroadcastReceiver? = null

    fun trackEvent(container: AdContainer, unitConfig: UnitConfig, scope: TrackingScope, source: TrackingSource) {
        val signal = TrackingSignal(
            sessionId = container.ad?.sessionId ?: "null",
            campaignId = container.ad?.campaignId ?: "null",
            unitId = unitConfig.unitId,
            scope = scope.toString(),
            source = source.toString()
        )
        TrackingSignalTask(signal, null, appConfig).submit()
    }
}
