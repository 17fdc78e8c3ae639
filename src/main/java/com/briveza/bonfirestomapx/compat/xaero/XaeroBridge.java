package com.briveza.bonfirestomapx.compat.xaero;

import com.briveza.bonfirestomapx.BonfiresToMap;
import com.briveza.bonfirestomapx.sync.PointSnapshot;
import com.briveza.bonfirestomapx.sync.SyncWriteStage;
import com.briveza.bonfirestomapx.sync.WaypointReconciler;
import com.briveza.bonfirestomapx.sync.WaypointRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import xaero.map.waypoints.Waypoint;
import xaero.map.waypoints.WaypointSet;

/** Applies a {@link WaypointReconciler} plan to Xaero's waypoints of the current world and dimension. */
public final class XaeroBridge {
    public enum Outcome {
        APPLIED,
        /** Nothing changed: Xaero is absent or not ready, or a failure came before the first write. */
        NOT_READY,
        /** A write failed part-way; the record was left as it was. */
        FAILED
    }

    private XaeroBridge() {}

    /**
     * Changes the record only after Xaero's set is saved. On NOT_READY or FAILED, the record is
     * left as it was.
     */
    public static Outcome syncDimension(String dimensionId, Map<UUID, PointSnapshot> desired,
            WaypointRecord record, boolean recordHealthy) {
        if (!FabricLoader.getInstance().isModLoaded("xaeroworldmap") || dimensionId == null) {
            return Outcome.NOT_READY;
        }
        // Records whether writing began, so the catch can tell NOT_READY from FAILED.
        SyncWriteStage stage = new SyncWriteStage();
        try {
            WaypointSet set = WaypointSet.getCurrent();
            if (set == null) return Outcome.NOT_READY; // no list for this world and dimension yet
            List<Waypoint> list = set.getList();
            List<WaypointReconciler.Entity> present = new ArrayList<>();
            for (Waypoint w : list) {
                // Entities are built in list order, so the plan's removal indexes are positions in
                // list.
                present.add(new WaypointReconciler.Entity(w.name(), w.x(), w.y(), w.z(), w.initials(), w.color()));
            }
            WaypointReconciler.Plan plan =
                    WaypointReconciler.reconcile(desired, record.forDimension(dimensionId), present, recordHealthy);
            if (plan.changesTheSet()) {
                // From here on, any exception means Xaero's list may be half changed.
                stage.beginWrite();
                // Highest index first, so removing one never shifts an index still to be removed.
                List<Integer> removals = new ArrayList<>(plan.removals());
                removals.sort(Comparator.reverseOrder());
                for (int index : removals) {
                    // index is a primitive int, so this is remove(int), which removes by position.
                    // An Integer would select remove(Object) and remove nothing.
                    list.remove(index);
                }
                for (PointSnapshot snapshot : plan.creations()) {
                    WaypointReconciler.Entity e = WaypointReconciler.Entity.of(snapshot);
                    // New waypoints are appended after the remaining ones, so the player's own
                    // waypoints keep their places.
                    list.add(new Waypoint(e.name(), e.x(), e.y(), e.z(), e.initials(), e.colorIndex()));
                }
                set.save();
            }
            // Reached only after save returned. An exception above skips this, so the record keeps
            // its old view.
            record.replaceDimension(dimensionId, plan.record());
            return Outcome.APPLIED;
        } catch (Exception e) {
            // Nothing was written, so returning NOT_READY lets the same push be tried again.
            if (stage.beforeFirstWrite()) {
                BonfiresToMap.LOGGER.warn("Reading Xaero waypoints failed: {}", e.toString());
                return Outcome.NOT_READY;
            }
            BonfiresToMap.LOGGER.error("Writing Xaero waypoints failed part-way", e);
            return Outcome.FAILED;
        }
    }
}
