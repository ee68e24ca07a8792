/*
 * SUCCESS maps to 1 and FAILURE to 2. Any other CacheStatus keeps 0 and matches neither case.
 */
package app.mediation.cache;

import com.greedygame.commons.models.CacheStatus;

// Ordinal lookup table for switches over CacheStatus.
public final class CacheStatusSwitchMap {
    public static final int[] CACHE_STATUS = new int[CacheStatus.values().length];

    static {
        CACHE_STATUS[CacheStatus.SUCCESS.ordinal()] = 1;
        CACHE_STATUS[CacheStatus.FAILURE.ordinal()] = 2;
    }
}
