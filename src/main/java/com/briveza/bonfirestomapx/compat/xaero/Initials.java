package com.briveza.bonfirestomapx.compat.xaero;

/**
 * The waypoint label: the first code point of the display name (never split in the
 * middle of a surrogate pair), or an empty string for a missing name.
 */
public final class Initials {
    private Initials() {}

    public static String of(String name) {
        // Null and empty names both give the empty label, so callers never have to check for null.
        if (name == null || name.isEmpty()) return "";
        int first = name.codePointAt(0);
        // Character.toChars keeps a supplementary character whole: a name starting with a two-char
        // surrogate pair yields both chars.
        return new String(Character.toChars(first));
    }
}
