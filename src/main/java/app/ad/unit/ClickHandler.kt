/*
 * Handles a click on the ad unit as a callable, acting on the controller's current ad container. A
 * missing or non-clickable container only logs. S2S fills fire the click tracker and open the UII
 * only when the ad is not external; other fills open the UII only while uiiNotOpen is false.
 */
package app.ad.unit

import com.greedygame.commons.utils.Logger
import com.greedygame.core.adview.interfaces.ViewPreparedCallback
import com.greedygame.core.mediation.FillType

@Suppress("ComplexMethod")
class ClickHandler(val unitController: AdUnitController,
                   callback: ViewPreparedCallback): () -> Unit {
    override fun invoke() {
        unitController.run {
            getCurrentAdContainer()?.let {
                if(!it.clickable) {
                    Logger.d("AdUnitController", "${unitConfig.unitId} received click, but unit is not clickable")
                } else {
                    // A clickable container is assumed to hold an ad.
                    val ad = it.ad!!
                    val fillType = ad.partner?.fillType
                    val external = ad.external
                    if(fillType == FillType.S2S) {
                        fireClick(external)
                    }

                    if (fillType == FillType.S2S && !external) {
                        showUii()
                    }

                    if (fillType != FillType.S2S && !uiiNotOpen) {
                        showUii()
                    }
                }
            } ?: Logger.d("AdUnitController", "Got a unit click,but ad is null")
        }
    }
}
