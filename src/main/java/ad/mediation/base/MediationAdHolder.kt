package ad.mediation.base

abstract class MediationAdHolder(
    mMediationPresenter: MediationPresenter,
    mGGAdView: MediationAd<*>
) {
    val mediationPresenter: MediationPresenter = mMediationPresenter

    /**
     * Mutable, so bindAd may run against an ad swapped in after construction.
     */
    var ggAdView : MediationAd<*> = mGGAdView


    abstract fun bindAd()
}
