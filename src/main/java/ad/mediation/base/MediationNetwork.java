/*
 * Mediation networks, each bound by its Moshi @Json annotation to a JSON string, with key holding
 * that same string for use in code.
 */
package ad.mediation.base;

import com.squareup.moshi.Json;

public enum MediationNetwork {
    @Json(name = "admob")
    ADMOB("admob"),
    @Json(name = "mopub")
    MOPUB("mopub"),
    @Json(name = "fan")
    FACEBOOK("fan"),
    @Json(name = "admob_banner")
    ADMOB_BANNER("admob_banner"),
    @Json(name = "admob_interstitial")
    ADMOB_INTERSTITIAL("admob_interstitial"),
    @Json(name = "s2s_interstitial")
    S2S_INTERSTITIAL("s2s_interstitial"),
    INVALID("");

    public final String key;

    MediationNetwork(String key) {
        this.key = key;
    }
}
