package com.briveza.bonfirestomapx.sync;

/**
 * Per-session health of the Synced Waypoints record:
 *
 * <ul>
 *   <li>A failed sync means the actual state is unknown → unhealthy.</li>
 *   <li>A failed save → unhealthy.</li>
 *   <li>Otherwise the previous verdict is kept.</li>
 * </ul>
 *
 * <p>{@link com.briveza.bonfirestomapx.client.SyncManager} holds the current verdict.
 */
public final class RecordHealth {
    private RecordHealth() {}

    public static boolean afterSync(boolean previouslyHealthy, boolean syncFailed) {
        // A failed sync always lowers the verdict; a clean sync never restores a lost one.
        return previouslyHealthy && !syncFailed;
    }

    public static boolean afterSave(boolean previouslyHealthy, boolean saveSucceeded) {
        // Like afterSync, this can only keep or lower health, never raise it.
        return previouslyHealthy && saveSucceeded;
    }
}
