package app.mediation.cache;

import com.greedygame.commons.models.CacheStatus;

// Ordinal lookup table for switches over CacheStatus.
public final class CacheStatusSwitchMap {
    /**
     * Statuses other than SUCCESS and FAILURE stay 0, so switches take the default branch.
     */
    public static final int[] $SwitchMap$com$greedygame$commons$models$CacheStatus = new int[CacheStatus.values().length];

    static {
        $SwitchMap$com$greedygame$commons$models$CacheStatus[CacheStatus.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$greedygame$commons$models$CacheStatus[CacheStatus.FAILURE.ordinal()] = 2;
    }
}
