package com.briveza.bonfirestomapx.client;

import com.briveza.bonfirestomapx.BonfiresToMap;
import com.briveza.bonfirestomapx.sync.WaypointRecord;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_642;

/**
 * Keeps each world's Synced Waypoints record in {@code <game dir>/bonfirestomapx/<world key>.txt}.
 */
public final class RecordStore {
    /** A loaded record, and whether it can tell this mod's waypoints from the player's. */
    public record LoadResult(WaypointRecord record, boolean healthy) {}

    private RecordStore() {}

    /**
     * {@code sp_} and the save folder's name in singleplayer, {@code mp_} and the server's address
     * in multiplayer, each safe as a file name; null while neither can be told.
     */
    public static String worldKey(class_310 client) {
        // A non-null server here means singleplayer, so the key comes from the save folder.
        class_1132 server = client.method_1576();
        if (server != null) {
            // Normalized first, so a path ending in "." or ".." still gives the folder's own name.
            Path save = server.method_27050(class_5218.field_24188).toAbsolutePath().normalize();
            return "sp_" + fileSafe(save.getFileName().toString());
        }
        class_642 entry = client.method_1558();
        // For example, a server entry of host:port gives mp_host_port, since the colon is
        // replaced.
        return entry == null ? null : "mp_" + fileSafe(entry.field_3761);
    }

    public static LoadResult load(String key) {
        Path file = file(key);
        // No file yet means a first session for this world: an empty record that can be trusted.
        if (!Files.exists(file)) return new LoadResult(WaypointRecord.empty(), true);
        try {
            WaypointRecord record = WaypointRecord.parse(Files.readString(file));
            if (!record.hadMalformedLines()) return new LoadResult(record, true);
            // Moved aside for a person to read; its good lines still serve, untrusted.
            Path aside = file.resolveSibling(file.getFileName() + ".malformed-" + System.currentTimeMillis());
            Files.move(file, aside);
            BonfiresToMap.LOGGER.warn("Malformed Synced Waypoints record moved to {}", aside);
            return new LoadResult(record, false);
        } catch (IOException e) {
            BonfiresToMap.LOGGER.warn("Synced Waypoints record {} unreadable: {}", file, e.toString());
            // Without a record, this mod's waypoints cannot be told from the player's, so the
            // result is marked not healthy.
            return new LoadResult(WaypointRecord.empty(), false);
        }
    }

    /** Writes the whole record to a temporary file that then replaces the old one; false on any I/O failure. */
    public static boolean save(String key, WaypointRecord record) {
        Path file = file(key);
        try {
            // Creates the folder on the first save of any world.
            Files.createDirectories(file.getParent());
            // The temporary file sits beside the target, so the move below stays within one
            // directory.
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, record.serialize());
            // With ATOMIC_MOVE, a reader sees either the old file or the new one. A file system
            // that cannot move atomically throws here, and false is returned.
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (IOException e) {
            BonfiresToMap.LOGGER.warn("Synced Waypoints record {} not saved: {}", file, e.toString());
            return false;
        }
    }

    private static Path file(String key) {
        return FabricLoader.getInstance().getGameDir().resolve(BonfiresToMap.MODID).resolve(key + ".txt");
    }

    private static String fileSafe(String text) {
        // For example, "Bob's World" becomes "Bob_s_World".
        return text.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
