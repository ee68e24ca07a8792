/*
 * After a template view is processed, starts impression handling for the current ad, chosen by its
 * mediation type. S2S ads wrap their native asset in a MediationAd and run an S2SNativeProcessor
 * over the view. MoPub, Facebook and AdMob ads look up the fetched ad in the controller's registry
 * and, unless the template turns impressions off, attach the partner-specific tracker to the view.
 * Other types do nothing.
 */
package app.ad.unit

import ad.mediation.base.getMediationType
import ad.mediation.base.MediationAd
import ad.mediation.base.impression.AdmobImpressionTracker
import ad.mediation.base.impression.FacebookImpressionTracker
import ad.mediation.base.impression.MopubImpressionTracker
import ad.mediation.base.impression.S2SNativeProcessor
import com.greedygame.mystique2.MystiqueV2
import com.greedygame.mystique2.MystiqueView
import com.greedygame.mystique2.ViewProcessed
import com.greedygame.mystique2.models.ImpressionType
import com.greedygame.mystique2.models.MediationType

@Suppress("ComplexMethod")
class ViewProcessedListener(val unitController: AdUnitController) : ViewProcessed {
    override fun onProcessed(mystiqueView: MystiqueView) {
        with(unitController) {
            when (getMediationType(getCurrentAdContainer()?.ad?.partner)) {
                MediationType.S2S -> {
                    // Skipped when there is no ad or no partner.
                    getCurrentAdContainer()?.ad?.let {
                        it.partner?.let { partner ->
                            val mediationAd = MediationAd(null, it.nativeMediatedAsset, MediationAd.Source.S2S_CLIENT, partner)
                            S2SNativeProcessor(it, mediationAd, mystiqueView).process()
                        }
                    }
                }


                MediationType.MOPUB, MediationType.FACEBOOK, MediationType.ADMOB -> {
                    unitController.registry?.let { registry ->
                        val ad = getCurrentAdContainer()?.ad!!
                        // No fetchable, or a fetch returning null, means no tracking at all.
                        registry.getFetchable(ad)?.let { fetchable ->
                            fetchable.fetch()?.let {
                                // A missing template or flag defaults to true, so tracking
                                // stays on.
                                val trackImpression = MystiqueV2.INSTANCE.getTemplate(getCurrentAdContainer()?.ad?.templateMeta?.url ?: "")?.impression ?: true
                                // A template whose impression flag is false yields no processor,
                                // so nothing is tracked.
                                val impressionProcessor = if (!trackImpression) {
                                    null
                                } else {
                                    // Matched on the partner's name string, so a name equal to
                                    // ImpressionType.ADMOB.value gets an AdmobImpressionTracker; a
                                    // name matching none of the three gives no tracker.
                                    when(it.partner.name) {
                                        ImpressionType.ADMOB.value -> AdmobImpressionTracker(it, mystiqueView)
                                        ImpressionType.FACEBOOK.value -> FacebookImpressionTracker(it, mystiqueView)
                                        ImpressionType.MOPUB.value -> MopubImpressionTracker(it, mystiqueView)
                                        else -> null
                                    }
                                }

                                impressionProcessor?.process()
                            }
                        }
                    }
                }

                else -> {
                }
            }
        }
    }
}
