/*
 * Ad kinds by source and format, with ERROR for failure. Companion holds nothing.
 */
package app.adview.type;

public enum AdType {
    BRAND,
    S2S,
    ADMOB,
    ADMOB_BANNER,
    ADMOB_INTERSTITIAL,
    MOPUB,
    FACEBOOK,
    S2S_INTERSTITIAL,
    ERROR;

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
