package app.ads.core.admob

import com.google.android.gms.ads.AdRequest

/** Shared by the AdMob adapters: builds their ad requests. */
class AdMobHelper private constructor() {

    fun newAdRequest(): AdRequest = AdRequest.Builder().build()

    object Holder {
        val instance = AdMobHelper()
    }
}
