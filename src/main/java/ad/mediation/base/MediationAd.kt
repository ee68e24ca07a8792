package ad.mediation.base

import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Partner

/** A loaded ad with where it came from: [adObject] is the partner network's own ad object (none for S2S). */
class MediationAd<T>(
    val adObject: T?,
    val nativeMediatedAsset: NativeMediatedAsset,
    val source: Source,
    val partner: Partner
) {
    enum class Source { S2S_CLIENT, PARTNER_SDK }
}
