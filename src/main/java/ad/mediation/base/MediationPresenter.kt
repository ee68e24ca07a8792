package ad.mediation.base

/** What shows a mediated ad that a [MediationAdHolder] binds. */
interface MediationPresenter
