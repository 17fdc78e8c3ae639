package xaero.map.waypoints;

/** Stand-in for a waypoint of Xaero's World Map: a name, a place, the label drawn and a colour index (0 to 15). */
public record Waypoint(String name, int x, int y, int z, String initials, int color) {
}
