/*
 * Abstract base pairing a MediationPresenter with a replaceable MediationAd; subclasses implement
 * bindAd.
 */
package ad.mediation.base

abstract class MediationAdHolder(
    mMediationPresenter: MediationPresenter,
    mMediationAd: MediationAd<*>
) {
    val mediationPresenter: MediationPresenter = mMediationPresenter

    var mediationAd : MediationAd<*> = mMediationAd


    abstract fun bindAd()
}
