package com.briveza.bonfirestomapx.sync;

import com.briveza.bonfirestomapx.compat.xaero.DyeColors;
import com.briveza.bonfirestomapx.compat.xaero.Initials;

/**
 * The single definition of "this Xaero entry is the waypoint we recorded", shared by
 * every matching pass so they cannot drift apart.
 */
public final class WaypointMatching {
    private WaypointMatching() {}

    /**
     * True iff an entry with the given fields sits at the recorded point: same
     * coordinates, same name, the initials derived from that name, and the colour index
     * derived from the recorded RGB.
     */
    public static boolean samePoint(PointSnapshot recorded, String name, int x, int y, int z,
            String initials, int colorIndex) {
        // A null recorded snapshot or name never matches, so pass 1 passes over ids it has no
        // snapshot for.
        if (recorded == null || name == null) {
            return false;
        }
        if (recorded.x() != x || recorded.y() != y || recorded.z() != z) {
            return false;
        }
        // Comparison is exact and case-sensitive; a renamed waypoint no longer counts as ours.
        if (!recorded.name().equals(name)) {
            return false;
        }
        // A null entry initial is treated as empty, matching Initials.of for an empty name.
        if (!Initials.of(recorded.name()).equals(initials == null ? "" : initials)) {
            return false;
        }
        // Colour is compared via the nearest dye index, not raw RGB, since that index is all the
        // entry stores.
        return expectedColorIndex(recorded) == colorIndex;
    }

    /**
     * The waypoint colour index for a snapshot: its RGB mapped to the nearest dye colour.
     */
    public static int expectedColorIndex(PointSnapshot recorded) {
        // Two different RGB values that map to the same dye give the same index and so match each
        // other.
        return DyeColors.dyeIndexToWaypointColorIndex(DyeColors.nearestDyeIndex(recorded.rgb()));
    }
}
