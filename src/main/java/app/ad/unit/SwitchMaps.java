package app.ad.unit;

import com.greedygame.core.adview.modals.RefreshPolicy;
import com.greedygame.mystique2.models.MediationType;

// Ordinal lookup tables for switches over MediationType and RefreshPolicy.
public final class SwitchMaps {
    /**
     * Indexed by enum ordinal; slots left at 0 mark constants with no case and fall to the default
     * branch.
     */
    public static final int[] $SwitchMap$com$greedygame$mystique2$models$MediationType = new int[MediationType.values().length];
    public static final int[] $SwitchMap$com$greedygame$core$adview$modals$RefreshPolicy;

    static {
        $SwitchMap$com$greedygame$mystique2$models$MediationType[MediationType.S2S.ordinal()] = 1;
        $SwitchMap$com$greedygame$mystique2$models$MediationType[MediationType.MOPUB.ordinal()] = 2;
        $SwitchMap$com$greedygame$mystique2$models$MediationType[MediationType.FACEBOOK.ordinal()] = 3;
        $SwitchMap$com$greedygame$mystique2$models$MediationType[MediationType.ADMOB.ordinal()] = 4;
        // Fixed indexes 0 and 1 must match the declaration order of AUTO and MANUAL.
        $SwitchMap$com$greedygame$core$adview$modals$RefreshPolicy = new int[RefreshPolicy.values().length];
        RefreshPolicy policy = RefreshPolicy.AUTO;
        $SwitchMap$com$greedygame$core$adview$modals$RefreshPolicy[0] = 1;
        RefreshPolicy policy1 = RefreshPolicy.MANUAL;
        $SwitchMap$com$greedygame$core$adview$modals$RefreshPolicy[1] = 2;
    }
}
