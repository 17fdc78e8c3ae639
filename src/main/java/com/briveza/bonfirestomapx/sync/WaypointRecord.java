package com.briveza.bonfirestomapx.sync;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Per-world "Synced Waypoints" record: the exact {@link PointSnapshot}s this mod last
 * wrote into Xaero's World Map, keyed by bonfire id.
 *
 * <p>On-disk form is one line per entry:
 * {@code id|x|y|z|rgb|dimensionId-enc|name-enc} — dimension and name are URL-encoded
 * (UTF-8) so they can never contain the {@code |} or newline delimiters. Malformed lines
 * are skipped and flagged via {@link #hadMalformedLines()}.
 */
public final class WaypointRecord {
    private static final String SEP = "|";
    /**
     * id, x, y, z, rgb, dimension and name; any other count marks the line malformed.
     */
    private static final int FIELD_COUNT = 7;

    private final Map<UUID, PointSnapshot> entries = new LinkedHashMap<>();
    private boolean hadMalformedLines;

    public WaypointRecord() {}

    /** A detached copy, safe to mutate without touching the source. */
    public WaypointRecord(WaypointRecord source) {
        if (source != null) {
            // Snapshots are shared, not copied; only the map itself is detached.
            entries.putAll(source.entries);
            hadMalformedLines = source.hadMalformedLines;
        }
    }

    public static WaypointRecord empty() {
        return new WaypointRecord();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** True if parsing skipped malformed lines. */
    public boolean hadMalformedLines() {
        return hadMalformedLines;
    }

    /** Number of recorded points. */
    public int size() {
        return entries.size();
    }

    /** Unmodifiable view of every recorded point. */
    public Map<UUID, PointSnapshot> entries() {
        return Collections.unmodifiableMap(entries);
    }

    public PointSnapshot get(UUID id) {
        return entries.get(id);
    }

    public void put(PointSnapshot snapshot) {
        Objects.requireNonNull(snapshot, "snapshot");
        entries.put(snapshot.id(), snapshot);
    }

    public PointSnapshot remove(UUID id) {
        return entries.remove(id);
    }

    public void clear() {
        entries.clear();
    }

    /**
     * A new map of the recorded points in the given dimension; empty for a null
     * dimension id.
     */
    public Map<UUID, PointSnapshot> forDimension(String dimensionId) {
        Map<UUID, PointSnapshot> result = new LinkedHashMap<>();
        if (dimensionId != null) {
            for (Map.Entry<UUID, PointSnapshot> e : entries.entrySet()) {
                if (dimensionId.equals(e.getValue().dimensionId())) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Drop every recorded point of this dimension and put the given content in its place.
     */
    public void replaceDimension(String dimensionId, Map<UUID, PointSnapshot> content) {
        if (dimensionId == null) {
            return;
        }
        // Only this dimension is replaced; other dimensions' records survive a per-dimension sync.
        entries.entrySet().removeIf(e -> dimensionId.equals(e.getValue().dimensionId()));
        // A null content just clears the dimension.
        if (content != null) {
            for (PointSnapshot snapshot : content.values()) {
                put(snapshot);
            }
        }
    }

    /** Serialise to the on-disk line format (no I/O). */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        for (PointSnapshot s : entries.values()) {
            // Field order here must match the part indexes in parse: rgb is part 4, dimension 5,
            // name 6.
            sb.append(s.id()).append(SEP)
                    .append(s.x()).append(SEP)
                    .append(s.y()).append(SEP)
                    .append(s.z()).append(SEP)
                    .append(s.rgb()).append(SEP)
                    .append(encode(s.dimensionId())).append(SEP)
                    .append(encode(s.name())).append('\n');
        }
        return sb.toString();
    }

    /**
     * Parse the on-disk format. Malformed lines are skipped and recorded via
     * {@link #hadMalformedLines()} so callers can quarantine the file.
     */
    public static WaypointRecord parse(String text) {
        WaypointRecord record = new WaypointRecord();
        if (text == null || text.isEmpty()) {
            return record;
        }
        // Lines are split on newline and stripped, so Windows line endings and blank lines are
        // tolerated.
        for (String rawLine : text.split("\n")) {
            String line = rawLine.strip();
            if (line.isEmpty()) {
                continue;
            }
            // Limit -1 keeps trailing empty fields, so an empty name still gives seven parts.
            String[] parts = line.split("\\|", -1);
            if (parts.length != FIELD_COUNT) {
                record.hadMalformedLines = true;
                continue;
            }
            try {
                UUID id = UUID.fromString(parts[0]);
                // A duplicate id later in the file overwrites the earlier entry.
                record.entries.put(id, new PointSnapshot(
                        id,
                        decode(parts[6]),
                        Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3]),
                        decode(parts[5]),
                        Integer.parseInt(parts[4])));
            } catch (RuntimeException ignored) {
                // Unparsable field (bad UUID / number): flag the line instead of failing the parse.
                record.hadMalformedLines = true;
            }
        }
        return record;
    }

    /** URL-encodes a field as UTF-8; null becomes the empty string. */
    private static String encode(String value) {
        // URLEncoder turns spaces into plus signs and escapes the pipe and newline, so fields
        // never break the line format.
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /** URL-decodes a field as UTF-8; a field that cannot be decoded is taken literally. */
    private static String decode(String value) {
        try {
            // URLDecoder throws IllegalArgumentException on a bad percent escape; the raw text is
            // then kept instead.
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (RuntimeException ignored) {
            return value;
        }
    }
}
