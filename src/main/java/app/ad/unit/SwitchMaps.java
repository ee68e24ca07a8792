/*
 * Maps enum ordinals to dense case numbers starting at 1, so switch statements can branch on a
 * fixed int. Slots left unset stay 0.
 */
package app.ad.unit;

import com.greedygame.core.adview.modals.RefreshPolicy;
import com.greedygame.mystique2.models.MediationType;

// Ordinal lookup tables for switches over MediationType and RefreshPolicy.
public final class SwitchMaps {
    public static final int[] MEDIATION_TYPE = new int[MediationType.values().length];
    public static final int[] REFRESH_POLICY;

    static {
        // For example, MOPUB's ordinal slot holds 2. Any MediationType not listed here keeps 0 and
        // matches none of these case numbers.
        MEDIATION_TYPE[MediationType.S2S.ordinal()] = 1;
        MEDIATION_TYPE[MediationType.MOPUB.ordinal()] = 2;
        MEDIATION_TYPE[MediationType.FACEBOOK.ordinal()] = 3;
        MEDIATION_TYPE[MediationType.ADMOB.ordinal()] = 4;
        REFRESH_POLICY = new int[RefreshPolicy.values().length];
        REFRESH_POLICY[RefreshPolicy.AUTO.ordinal()] = 1;
        REFRESH_POLICY[RefreshPolicy.MANUAL.ordinal()] = 2;
    }
}
