/*
 * Each tracker casts the ad object to its own partner's native ad type and, when it matches, hands
 * that SDK the rendered view. Any other or missing object makes process do nothing.
 */
package ad.mediation.base.impression

import ad.mediation.base.MediationAd
import android.os.Bundle
import com.greedygame.mystique2.MystiqueView

/** Tells a partner network that its ad, rendered in a view, was seen. */
interface ImpressionTracker {
    fun process()
}

/**
 * AdMob's impression is recorded with an empty Bundle; the view is not used.
 */
class AdmobImpressionTracker(private val mediationAd: MediationAd<*>, private val view: MystiqueView) : ImpressionTracker {
    override fun process() {
        (mediationAd.adObject as? com.google.android.gms.ads.formats.UnifiedNativeAd)?.recordImpression(Bundle())
    }
}

class FacebookImpressionTracker(private val mediationAd: MediationAd<*>, private val view: MystiqueView) : ImpressionTracker {
    override fun process() {
        (mediationAd.adObject as? com.facebook.ads.NativeAd)?.registerViewForInteraction(view, null)
    }
}

class MopubImpressionTracker(private val mediationAd: MediationAd<*>, private val view: MystiqueView) : ImpressionTracker {
    override fun process() {
        (mediationAd.adObject as? com.mopub.nativeads.NativeAd)?.prepare(view)
    }
}
