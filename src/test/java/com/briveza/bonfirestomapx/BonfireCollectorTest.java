/*
 * Checks BonfireCollector.collect against one registry. With discovery mode off it collects the
 * player's own private bonfires plus every public one, in any dimension. With it on, it collects
 * only discovered bonfires that still exist, and it returns null once the Bonfires mod counts as
 * not loaded.
 */
package com.briveza.bonfirestomapx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.briveza.bonfirestomapx.server.BonfireCollector;
import com.briveza.bonfirestomapx.sync.PointSnapshot;

import java.nio.file.Path;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import wehavecookies56.bonfires.Bonfires;
import wehavecookies56.bonfires.bonfire.Bonfire;
import wehavecookies56.bonfires.data.DiscoveryHandler;

/** Which bonfires the server collects for a player. */
class BonfireCollectorTest {
    @TempDir
    Path dir;

    @Test
    void theCollectRules() throws Exception {
        TestGame game = new TestGame(dir, "World");
        class_3222 player = new class_3222(game.server, game.playerId, null);
        Bonfire mine = game.light("Mine", 1, class_1937.field_25179);
        game.light(null, 2, class_1937.field_25179);
        // Another owner's private bonfire, which none of these rules collects.
        game.put(new Bonfire(UUID.randomUUID(), "Theirs", UUID.randomUUID(), false, new class_2338(3, 64, 0), class_1937.field_25179));
        // Another owner's public bonfire in a second dimension; it is collected, so collect is not
        // limited to one dimension.
        game.put(new Bonfire(UUID.randomUUID(), "Shared", UUID.randomUUID(), true, new class_2338(4, 64, 0), class_1937.field_25180));
        // Discovery mode off: own private and every public bonfire; a missing name stays empty.
        assertEquals(List.of("Mine", "", "Shared"), names(BonfireCollector.collect(player).values()));
        // The random id matches no registered bonfire.
        DiscoveryHandler.getHandler(player).getDiscovered().put(UUID.randomUUID(), Instant.now());
        DiscoveryHandler.getHandler(player).getDiscovered().put(mine.getId(), Instant.now());
        // The config is shared static state, so the finally resets it for any test that runs after
        // this one.
        Bonfires.CONFIG.common.discoveryMode = true;
        try {
            // On: the discovered bonfires, a stale id skipped.
            assertEquals(List.of("Mine"), names(BonfireCollector.collect(player).values()));
        } finally {
            Bonfires.CONFIG.common.discoveryMode = false;
        }
        // The loader's mod flag is reset the same way; with it off, collect returns null rather
        // than an empty set, and the watcher skips null instead of sending it.
        FabricLoader.getInstance().setModLoaded("bonfires", false);
        try {
            assertNull(BonfireCollector.collect(player));
        } finally {
            FabricLoader.getInstance().setModLoaded("bonfires", true);
        }
    }

    private static List<String> names(Collection<PointSnapshot> points) {
        return points.stream().map(PointSnapshot::name).toList();
    }
}
