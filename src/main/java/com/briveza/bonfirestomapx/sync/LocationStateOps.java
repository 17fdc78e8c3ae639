package com.briveza.bonfirestomapx.sync;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Whether a flush is due, and which points belong to the current dimension. */
public final class LocationStateOps {
    private LocationStateOps() {}

    /** True when something new was pushed, or the current dimension differs from the one last applied. */
    public static boolean shouldApply(boolean dirty, String appliedDimensionId, String currentDimensionId) {
        // Null ids compare like any other value: leaving every world is a change of dimension too.
        return dirty || !Objects.equals(appliedDimensionId, currentDimensionId);
    }

    /** A new map, in the given order, of the points in the dimension; empty for a null id. */
    public static Map<UUID, PointSnapshot> filterByDimension(Map<UUID, PointSnapshot> points, String dimensionId) {
        // WaypointRecord holds the per-dimension filter.
        WaypointRecord all = WaypointRecord.empty();
        // Only the values go in; the input map's keys are never read, and points is not changed.
        points.values().forEach(all::put);
        // The result is the record's own new map, not a view of points.
        return all.forDimension(dimensionId);
    }
}
