/*
 * Runs several pushes against a Xaero waypoint list that also holds some of the player's own
 * waypoints. It checks that only waypoints the record marks as the mod's are replaced or removed,
 * and that a bonfire relit in place leaves one waypoint. It also checks how failures before or
 * during a write leave the push pending.
 */
package com.briveza.bonfirestomapx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.bonfirestomapx.client.SyncManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1937;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import wehavecookies56.bonfires.bonfire.Bonfire;
import xaero.map.waypoints.Waypoint;

/** What later pushes do to Xaero's waypoints, and what a failing write leaves behind. */
class XaeroBridgeTest {
    @TempDir
    Path dir;
    TestGame game;

    @BeforeEach
    void setUp() throws Exception {
        game = new TestGame(dir, "World");
        game.join();
    }

    @AfterEach
    void leave() {
        game.leave();
    }

    @Test
    void laterPushesReplaceOnlyTheModsOwnWaypoints() throws Exception {
        Bonfire hearth = game.light("Hearth", 10, class_1937.field_25179);
        Bonfire mill = game.light("Mill", 20, class_1937.field_25179);
        game.light("Ash", 30, class_1937.field_25179);
        // At a different x from the Hearth bonfire, so it matches nothing and must stay untouched.
        Waypoint ownHearth = new Waypoint("Hearth", 99, 64, 0, "H", 6);
        // The player's own look-alike of Ash: the record does not hold it, so it is never the mod's.
        Waypoint ownAsh = new Waypoint("Ash", 30, 64, 0, "A", 6);
        game.addOwnWaypoint(ownHearth);
        game.addOwnWaypoint(ownAsh);
        game.cycle();
        // Two of the player's waypoints plus the mod's Hearth and Mill; Ash gets no waypoint of
        // its own, as its look-alike already stands there.
        assertEquals(4, game.waypoints().size());
        game.put(new Bonfire(hearth.getId(), "Kiln", game.playerId, false, hearth.getPos(), hearth.getDimension()));
        // Handed to another owner and private, so Mill drops out of the collected set and its
        // waypoint is removed.
        game.put(new Bonfire(mill.getId(), "Mill", UUID.randomUUID(), false, mill.getPos(), mill.getDimension()));
        game.cycle();
        // The player's waypoints keep their places, and Kiln, created after the removals, is
        // appended at the end.
        assertEquals(List.of(ownHearth, ownAsh, new Waypoint("Kiln", 10, 64, 0, "K", 6)), game.waypoints());
    }

    @Test
    void aBonfireLitAgainAtTheSamePlaceKeepsItsWaypoint() throws Exception {
        Bonfire hearth = game.light("Hearth", 10, class_1937.field_25179);
        game.cycle();
        // The old id passes to another owner and leaves the collected set, while a new id is lit
        // with the same name and place.
        game.put(new Bonfire(hearth.getId(), "Hearth", UUID.randomUUID(), false, hearth.getPos(), hearth.getDimension()));
        game.light("Hearth", 10, class_1937.field_25179);
        game.cycle();
        assertEquals(List.of(new Waypoint("Hearth", 10, 64, 0, "H", 6)), game.waypoints());
    }

    @Test
    void aWriteFailingPartWayLeavesTheRecordUntrusted() throws Exception {
        game.light("Hearth", 10, class_1937.field_25179);
        Files.createFile(dir.resolve("xaero")); // Xaero cannot save its waypoints
        game.cycle();
        // The failed write keeps the push pending for a later tick.
        assertTrue(SyncManager.hasPending());
        Files.delete(dir.resolve("xaero"));
        Bonfire mill = game.light("Mill", 20, class_1937.field_25179);
        game.addOwnWaypoint(new Waypoint("Mill", 20, 64, 0, "M", 6));
        game.cycle();
        // Untrusted, the record adopts the look-alike instead of leaving it alone.
        assertTrue(game.record().entries().containsKey(mill.getId()));
        // Hearth and the adopted Mill, with no second Mill created.
        assertEquals(2, game.waypoints().size());
    }

    @Test
    void aFailureBeforeTheFirstWriteChangesNothing() throws Exception {
        game.addOwnWaypoint(new Waypoint("Mine", 1, 64, 0, "M", 6));
        Path xaeroFile;
        try (var files = Files.list(dir.resolve("xaero"))) {
            xaeroFile = files.findFirst().orElseThrow();
        }
        // Garbage in the waypoint file makes reading fail before the first write, so the bridge
        // reports not ready.
        Files.writeString(xaeroFile, "not waypoints");
        game.light("Hearth", 10, class_1937.field_25179);
        game.cycle();
        assertTrue(SyncManager.hasPending());
        // Nothing was written: Xaero's file keeps its contents and no record file exists.
        assertEquals("not waypoints", Files.readString(xaeroFile));
        assertTrue(Files.notExists(game.recordFile()));
    }
}
