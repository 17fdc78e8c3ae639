package com.briveza.bonfirestomapx.compat.xaero;

/**
 * Minecraft's dye colours, in dye order (white, orange, magenta, light blue, yellow, lime, pink,
 * gray, light gray, cyan, purple, blue, brown, green, red, black), and Xaero's waypoint colour for
 * each (Minecraft's text colours, 0 black to 15 white).
 */
public final class DyeColors {
    /**
     * Index i here and in DYE_TO_WAYPOINT_COLOR is the same dye, so both arrays must keep sixteen
     * entries in the same order.
     */
    private static final int[] DYE_RGB = {
            0xF9FFFE, 0xF9801D, 0xC74EBD, 0x3AB3DA, 0xFED83D, 0x80C71F, 0xF38BAA, 0x474F52,
            0x9D9D97, 0x169C9C, 0x8932B8, 0x3C44AA, 0x835432, 0x5E7C16, 0xB02E26, 0x1D1D21};
    /** White, gold, light purple, aqua, yellow, green, light purple, dark gray, gray, dark aqua,
     *  dark purple, dark blue, dark red, dark green, red, black. */
    private static final int[] DYE_TO_WAYPOINT_COLOR = {15, 6, 13, 11, 14, 10, 13, 8, 7, 3, 5, 1, 4, 2, 12, 0};

    private DyeColors() {}

    /** The dye nearest to {@code rgb} by squared RGB distance; the first of a tie. */
    public static int nearestDyeIndex(int rgb) {
        int best = 0;
        // The largest distance is 3 × 255² = 195075, so it always fits in an int.
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < DYE_RGB.length; i++) {
            // The masks ignore any bits above the low 24. For example, 0xFF8C42 is 1549 from
            // orange and 5802 from yellow, so it maps to orange.
            int dr = ((rgb >> 16) & 0xFF) - ((DYE_RGB[i] >> 16) & 0xFF);
            int dg = ((rgb >> 8) & 0xFF) - ((DYE_RGB[i] >> 8) & 0xFF);
            int db = (rgb & 0xFF) - (DYE_RGB[i] & 0xFF);
            int distance = dr * dr + dg * dg + db * db;
            // Strict less-than keeps the first dye of a tie.
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    public static int dyeIndexToWaypointColorIndex(int dyeIndex) {
        // dyeIndex must be 0 to 15, as nearestDyeIndex returns. Orange, index 1, gives 6.
        return DYE_TO_WAYPOINT_COLOR[dyeIndex];
    }
}
