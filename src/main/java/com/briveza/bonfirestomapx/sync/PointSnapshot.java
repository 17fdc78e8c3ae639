package com.briveza.bonfirestomapx.sync;

import java.util.UUID;

/**
 * One bonfire as a point to show on the map: its id, display name, block position, the
 * dimension id ({@code namespace:path}) and the waypoint colour as RGB. Immutable; equal by
 * value, so a changed bonfire never equals its recorded snapshot.
 */
public record PointSnapshot(UUID id, String name, int x, int y, int z, String dimensionId, int rgb) {
}
