package app.ad.unit

import com.greedygame.core.adview.modals.UnitConfig

object AdControllerProvider {
    /** One controller per unit id, so every view of a unit shares its ads. */
    object DefaultControllerFactory {
        private val controllers = HashMap<String, AdUnitController>()

        @JvmStatic
        @Synchronized
        fun produceAdController(unitConfig: UnitConfig): AdUnitController? =
            controllers.getOrPut(unitConfig.unitId) { AdUnitController(unitConfig) }
    }
}
