package ad.mediation.base.impression

import ad.mediation.base.MediationAd
import ad.mediation.base.toNativeAdAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.mystique2.MystiqueView

/** Binds the ad server's own (S2S) native ad to the view that renders it. */
class S2SNativeProcessor(private val ad: Ad, private val mediationAd: MediationAd<*>, private val view: MystiqueView) {
    fun process() {
        view.nativeAdAsset = toNativeAdAsset(ad)
        view.tag = mediationAd
    }
}
