/*
 * Single-method contract for anything that can produce a mediation ad.
 */
package ad.mediation.base;

public interface Fetchable {
    MediationAd<?> fetch();
}
