package com.briveza.bonfirestomapx.client;

import com.briveza.bonfirestomapx.BonfiresToMap;
import com.briveza.bonfirestomapx.compat.xaero.XaeroBridge;
import com.briveza.bonfirestomapx.sync.LocationStateOps;
import com.briveza.bonfirestomapx.sync.PointSnapshot;
import com.briveza.bonfirestomapx.sync.RecordHealth;
import com.briveza.bonfirestomapx.sync.WaypointRecord;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_310;

/**
 * Client-side orchestrator for one-way bonfire sync into xaeroworldmap.
 *
 * <p>The latest server-desired set is stored and reconciled against the live Xaero
 * container by {@link XaeroBridge#syncDimension}.
 *
 * <p>The {@code dirty} flag goes high whenever the server pushes a new set and low after
 * a successful apply. {@link LocationStateOps#shouldApply} decides whether a flush runs:
 * when something new was pushed, or the current dimension differs from the one last
 * applied.
 */
public final class SyncManager {
    /** Latest server-desired state: bonfire id → snapshot, across all dimensions. */
    private static Map<UUID, PointSnapshot> desired = null;
    /** Set when {@code desired} changed since last successful flush. */
    private static boolean dirty = false;
    /** Dimension id last successfully applied into Xaero (null = never). */
    private static String appliedDimensionId = null;
    /**
     * Per-world "Synced Waypoints" — what this mod last wrote to Xaero, keyed by bonfire
     * id. Loaded from and saved through {@link RecordStore}.
     */
    private static WaypointRecord record = WaypointRecord.empty();
    /** Cleared when a sync fails or the record cannot be saved. */
    private static boolean recordHealthy = false;
    /** Identity the record was loaded for; re-resolved from the client when it is null. */
    private static String recordKey = null;

    private SyncManager() {}

    /** Receiver side of the server's bonfire sync. Records the latest snapshot and marks dirty. */
    public static void onBonfiresFromServer(Map<UUID, PointSnapshot> fresh) {
        // A copy keeps later changes to the caller's map out of the stored state; an identical
        // push leaves dirty untouched, so a repeated set never forces another apply.
        Map<UUID, PointSnapshot> next = new LinkedHashMap<>(fresh);
        if (next.equals(desired)) return;
        desired = next;
        dirty = true;
    }

    /**
     * Apply pending changes to the current dimension when {@link LocationStateOps#shouldApply}
     * allows it. Returns {@code true} iff the desired set was applied into Xaero this call.
     */
    public static boolean flushPending() {
        // Nothing has been pushed this session, so there is nothing to reconcile yet.
        if (desired == null) return false;
        String dimensionId = currentDimensionId();
        // A null dimension id (no world loaded) still goes to shouldApply; flushes are skipped
        // unless something is dirty or the dimension changed.
        if (!LocationStateOps.shouldApply(dirty, appliedDimensionId, dimensionId)) return false;
        // The record is loaded only once a flush is actually due, because the world key may not be
        // resolvable early in the session.
        String key = ensureRecordLoaded();
        if (key == null) return false; // no world key yet; retry later

        // Only this dimension's points are handed over; points of other dimensions stay in desired
        // for when the player enters them.
        Map<UUID, PointSnapshot> currentDimDesired = LocationStateOps.filterByDimension(desired, dimensionId);
        XaeroBridge.Outcome outcome =
                XaeroBridge.syncDimension(dimensionId, currentDimDesired, record, recordHealthy);
        if (outcome == XaeroBridge.Outcome.APPLIED) {
            // dirty is cleared and the dimension remembered only on APPLIED, so any other outcome
            // leaves the flush pending for the next call.
            dirty = false;
            appliedDimensionId = dimensionId;
            // The record is saved after every applied sync; a failed save marks the session unhealthy.
            boolean recordSaved = RecordStore.save(key, record);
            // The previous verdict still counts, so one failed save keeps the session unhealthy
            // for the rest of the session.
            recordHealthy = RecordHealth.afterSave(recordHealthy, recordSaved);
            BonfiresToMap.LOGGER.debug(
                    "Synced {} waypoint(s) into {} for {}", currentDimDesired.size(), dimensionId, key);
            return true;
        } else if (outcome == XaeroBridge.Outcome.FAILED) {
            // Stay read-only until a clean sync proves the actual state.
            recordHealthy = RecordHealth.afterSync(recordHealthy, true);
        }
        // Any outcome other than APPLIED or FAILED changes no state; the same flush is attempted
        // again later.
        return false; // retry later
    }

    /** True when there is a server-pushed set not yet applied to Xaero's container. */
    public static boolean hasPending() {
        return dirty;
    }

    /**
     * Called on disconnect. Forgets all session state; the next session's
     * {@link #onBonfiresFromServer} re-populates it.
     */
    public static void resetSession() {
        // Every field goes back to its initial value, so the next world can never reuse this
        // world's record or key.
        desired = null;
        dirty = false;
        appliedDimensionId = null;
        record = WaypointRecord.empty();
        recordHealthy = false;
        recordKey = null;
    }

    /**
     * Lazily resolve the world's record the first time syncing happens, then keep the
     * loaded record (and its health verdict) until the session resets. A null key means
     * the world cannot be identified yet, so the next sync attempt tries again.
     */
    private static String ensureRecordLoaded() {
        if (recordKey != null) {
            return recordKey;
        }
        // The key is not cached on failure, so every later flush asks again until the world can be
        // identified.
        String key = RecordStore.worldKey(class_310.method_1551());
        if (key == null) {
            return null;
        }
        RecordStore.LoadResult loaded = RecordStore.load(key);
        record = loaded.record();
        // A loaded record's health verdict replaces the current one; only a save or a failed sync
        // lowers it after this.
        recordHealthy = loaded.healthy();
        recordKey = key;
        return recordKey;
    }

    private static String currentDimensionId() {
        class_310 mc = class_310.method_1551();
        // With no client world loaded there is no dimension, and null is returned.
        if (mc.field_1687 == null) return null;
        return mc.field_1687.method_27983().method_29177().toString();
    }
}
