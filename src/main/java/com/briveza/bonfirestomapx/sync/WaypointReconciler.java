package com.briveza.bonfirestomapx.sync;

import com.briveza.bonfirestomapx.compat.xaero.Initials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Pure decision core for making a Xaero World Map waypoint container (per dimension)
 * satisfy the server-desired bonfire set.
 *
 * <p>Operates on immutable {@link Entity} views only, so no decision needs Minecraft or
 * Xaero.
 *
 * <ol>
 *   <li>Pass 1 — every recorded snapshot that is no longer desired unchanged is looked
 *       up among the unclaimed entries; a match is claimed and removed. Only points this
 *       mod recorded are ever removed.</li>
 *   <li>Pass 2 — every desired snapshot (in id order) is matched against an unclaimed
 *       present entry. No match: the snapshot is created and recorded. A match is
 *       claimed and recorded when the record is unhealthy, or when the snapshot equals
 *       the recorded one.</li>
 * </ol>
 */
public final class WaypointReconciler {
    private WaypointReconciler() {}

    /** Immutable view of one Xaero entry. {@link #of} derives the comparison fields. */
    public record Entity(String name, int x, int y, int z, String initials, int colorIndex) {
        public Entity {
            // Nulls become empty strings so matching compares plain strings.
            name = name == null ? "" : name;
            initials = initials == null ? "" : initials;
        }

        /** The view of a snapshot as we would write it: initials and colour derived
         *  from the snapshot. */
        public static Entity of(PointSnapshot snapshot) {
            // Built from the same helpers samePoint uses, so a freshly created entry always
            // matches its own snapshot.
            return new Entity(
                    snapshot.name(),
                    snapshot.x(),
                    snapshot.y(),
                    snapshot.z(),
                    Initials.of(snapshot.name()),
                    WaypointMatching.expectedColorIndex(snapshot));
        }

        public boolean samePointAs(PointSnapshot snapshot) {
            return WaypointMatching.samePoint(
                    snapshot, name, x, y, z, initials, colorIndex);
        }
    }

    /**
     * @param removals  container indexes to remove, in recorded-id order
     * @param creations snapshots to append to the container, in desired (sorted-id) order
     * @param record    the synced record after this round: created snapshots plus the
     *                  matched snapshots that were adopted
     */
    public record Plan(List<Integer> removals, List<PointSnapshot> creations, Map<UUID, PointSnapshot> record) {
        public Plan {
            // Copies keep the plan fixed even if the caller later changes the lists it passed in.
            removals = List.copyOf(removals);
            creations = List.copyOf(creations);
            record = Collections.unmodifiableMap(new LinkedHashMap<>(record));
        }

        public boolean changesTheSet() {
            return !removals.isEmpty() || !creations.isEmpty();
        }
    }

    /**
     * @param desired       server-desired snapshots for this dimension, keyed by bonfire id
     * @param recorded      what we last wrote to Xaero for this world (for old-point
     *                      lookups)
     * @param present       current Xaero container content, index-aligned with the caller
     * @param recordHealthy when false, every matched entry is adopted; when true, only
     *                      those whose snapshot equals the recorded one
     */
    public static Plan reconcile(Map<UUID, PointSnapshot> desired, Map<UUID, PointSnapshot> recorded,
            List<Entity> present, boolean recordHealthy) {
        Objects.requireNonNull(desired, "desired");
        Objects.requireNonNull(recorded, "recorded");
        Objects.requireNonNull(present, "present");

        // Each entry can be claimed at most once, so duplicates at one point are matched
        // one-to-one.
        boolean[] claimed = new boolean[present.size()];
        List<Integer> removals = new ArrayList<>();
        List<PointSnapshot> creations = new ArrayList<>();
        Map<UUID, PointSnapshot> record = new LinkedHashMap<>();

        List<PointSnapshot> desiredSorted = new ArrayList<>(desired.values());
        // Sorting by id makes creations and claims the same on every run, whatever the map order.
        desiredSorted.sort(Comparator.comparing(PointSnapshot::id));

        // Pass 1 — remove entries still sitting at recorded points. Iterating recorded
        // (and never raw foreign entries) limits deletion to this mod's own history.
        List<UUID> recordedIds = new ArrayList<>(recorded.keySet());
        recordedIds.sort(Comparator.naturalOrder());
        for (UUID id : recordedIds) {
            PointSnapshot old = recorded.get(id);
            PointSnapshot want = desired.get(id);
            // A changed or dropped point falls through, and its old entry is searched for removal.
            if (want != null && want.equals(old)) {
                // Still desired unchanged: keep the entry.
                continue;
            }
            int index = findMatching(present, claimed, old);
            if (index >= 0) {
                claimed[index] = true;
                // Indexes refer to present as it was given; the caller must apply removals in a
                // way that does not shift pending indexes.
                removals.add(index);
            }
        }

        // Pass 2 — match each desired point to an unclaimed entry, or create it. It runs after
        // the removals, so a point whose old entry was just removed is created anew.
        for (PointSnapshot snapshot : desiredSorted) {
            // An unhealthy record cannot prove which entries are ours, so every match is adopted
            // to rebuild it.
            boolean adoptable = !recordHealthy || snapshot.equals(recorded.get(snapshot.id()));
            int index = findMatching(present, claimed, snapshot);
            if (index < 0) {
                creations.add(snapshot);
                // A created point is recorded at once, so the next reconcile treats it as ours.
                record.put(snapshot.id(), snapshot);
            } else if (adoptable) {
                claimed[index] = true;
                record.put(snapshot.id(), snapshot);
            }
        }

        return new Plan(removals, creations, record);
    }

    /** Highest-index unclaimed entry matching the snapshot, or {@code -1}. */
    private static int findMatching(List<Entity> present, boolean[] claimed, PointSnapshot snapshot) {
        if (snapshot == null) {
            return -1;
        }
        // Scanning from the end prefers the newest entry when several sit at the same point.
        for (int i = present.size() - 1; i >= 0; i--) {
            if (!claimed[i] && present.get(i).samePointAs(snapshot)) {
                return i;
            }
        }
        return -1;
    }
}
