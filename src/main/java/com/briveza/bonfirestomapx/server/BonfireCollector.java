package com.briveza.bonfirestomapx.server;

import com.briveza.bonfirestomapx.BonfiresToMap;
import com.briveza.bonfirestomapx.sync.PointSnapshot;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import wehavecookies56.bonfires.Bonfires;
import wehavecookies56.bonfires.bonfire.Bonfire;
import wehavecookies56.bonfires.bonfire.BonfireRegistry;
import wehavecookies56.bonfires.data.BonfireHandler;
import wehavecookies56.bonfires.data.DiscoveryHandler;

/**
 * Bonfires-side abstraction for building a snapshot of bonfires known to a player.
 * Isolates all direct references to {@code wehavecookies56.bonfires.*} so nothing else
 * in this mod needs to link against Bonfires directly.
 */
public final class BonfireCollector {
    // 0xFF8C42 — orange colour used for every synced waypoint.
    private static final int FIXED_RGB = 0xFF8C42;

    private BonfireCollector() {}

    public static boolean isBonfiresLoaded() {
        // Checked on every collect, so Bonfires classes are only touched when the mod is present.
        return FabricLoader.getInstance().isModLoaded("bonfires");
    }

    /**
     * Returns a snapshot of the bonfires this player has discovered/owned, or {@code null}
     * if Bonfires is not loaded or could not be read this cycle (caller should skip this
     * cycle and retry). An empty map means the player is tracking nothing (or every
     * discovery failed to resolve against the current registry).
     */
    public static Map<UUID, PointSnapshot> collect(class_3222 player) {
        // null, unlike an empty map, tells the caller to skip this cycle rather than clear every
        // waypoint.
        if (!isBonfiresLoaded()) {
            return null;
        }
        try {
            return Inner.collect(player);
        } catch (Throwable t) {
            // Any Bonfires-internal failure is treated as transient: skip this cycle
            // rather than crashing the server tick.
            BonfiresToMap.LOGGER.warn("Bonfires registry read failed (sync disabled for this cycle): {}", t.toString());
            // Throwable is caught so that linkage errors from a mismatched Bonfires build also
            // skip only this cycle.
            return null;
        }
    }

    /**
     * Bonfires-referencing inner class. It is only touched behind the presence check, so
     * the outer class still loads cleanly if Bonfires is absent.
     */
    private static final class Inner {
        static Map<UUID, PointSnapshot> collect(class_3222 player) {
            Map<UUID, PointSnapshot> result = new LinkedHashMap<>();
            BonfireHandler.IBonfireHandler handler =
                    BonfireHandler.getServerHandler(player.field_13995);
            // A missing handler or registry gives an empty map, not null, so the player then
            // tracks no bonfires.
            if (handler == null || handler.getRegistry() == null) {
                return result;
            }
            BonfireRegistry registry = handler.getRegistry();
            // The config flag picks the source: ownership and public visibility, or this player's
            // discovery list.
            if (!Bonfires.CONFIG.common.bonfireDiscoveryMode()) {
                // Discovery mode off: the player's own private bonfires plus all public ones.
                for (Bonfire bonfire : registry.getPrivateBonfiresByOwnerAndPublic(player.method_5667())) {
                    addBonfire(result, bonfire);
                }
                return result;
            }
            DiscoveryHandler.IDiscoveryHandler discovery = DiscoveryHandler.getHandler(player);
            if (discovery == null) {
                return result;
            }
            Map<UUID, Instant> discovered = discovery.getDiscovered();
            if (discovered == null || discovered.isEmpty()) {
                return result;
            }
            // The result follows the discovery map's iteration order; the reconciler later sorts
            // by id anyway.
            for (UUID id : discovered.keySet()) {
                Bonfire bonfire = registry.getBonfire(id);
                if (bonfire == null) {
                    continue; // stale id — registry doesn't know it, skip silently
                }
                addBonfire(result, bonfire);
            }
            return result;
        }

        private static void addBonfire(Map<UUID, PointSnapshot> result, Bonfire bonfire) {
            if (bonfire == null) {
                return;
            }
            class_2338 pos = bonfire.getPos();
            // Without a position or dimension a waypoint cannot be placed, so the bonfire is left
            // out.
            if (pos == null || bonfire.getDimension() == null) {
                return;
            }
            String name = bonfire.getName();
            result.put(bonfire.getId(), new PointSnapshot(
                    bonfire.getId(),
                    name == null ? "" : name,
                    pos.method_10263(),
                    pos.method_10264(),
                    pos.method_10260(),
                    bonfire.getDimension().method_29177().toString(),
                    FIXED_RGB));
        }
    }
}
