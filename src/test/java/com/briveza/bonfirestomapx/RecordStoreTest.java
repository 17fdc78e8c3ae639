/*
 * Runs a first session of the world "World" that leaves a record naming Hearth. The tests then
 * check that a later session acts on that record and that a malformed record is moved aside while
 * the matching waypoint is adopted. They also check that two worlds in one game folder keep
 * separate records, and that leaving drops a push not yet applied.
 */
package com.briveza.bonfirestomapx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1937;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import wehavecookies56.bonfires.bonfire.Bonfire;
import xaero.map.waypoints.Waypoint;

/** The per-world record across sessions, and what a disconnect forgets. */
class RecordStoreTest {
    @TempDir
    Path dir;
    TestGame game;
    TestGame other;
    Bonfire hearth;

    @BeforeEach
    void firstSession() throws Exception {
        game = new TestGame(dir, "World");
        // Shares the game folder, so both worlds' records sit side by side in one directory.
        other = new TestGame(dir, "Other");
        hearth = game.light("Hearth", 10, class_1937.field_25179);
        game.join();
        game.cycle();
        game.leave();
    }

    @AfterEach
    void leave() {
        game.leave();
        other.leave();
    }

    @Test
    void theNextSessionOfTheWorldActsOnItsRecord() throws Exception {
        // Same id with a new name: the record marks the Hearth waypoint as the mod's, so it gives
        // way to Kiln rather than staying beside it.
        game.put(new Bonfire(hearth.getId(), "Kiln", game.playerId, false, hearth.getPos(), hearth.getDimension()));
        game.join();
        game.cycle();
        assertEquals(List.of(new Waypoint("Kiln", 10, 64, 0, "K", 6)), game.waypoints());
    }

    @Test
    void aMalformedRecordIsQuarantinedAndMatchingWaypointsAdopted() throws Exception {
        // Parsing this yields a malformed line, so load moves the file aside and treats the record
        // as untrusted.
        Files.writeString(game.recordFile(), "not a record\n");
        game.join();
        game.cycle();
        assertEquals(1, game.waypoints().size());
        assertEquals(Set.of(hearth.getId()), game.record().entries().keySet());
        try (var files = Files.list(game.recordFile().getParent())) {
            assertEquals(1, files.filter(f -> f.getFileName().toString().contains(".malformed-")).count());
        }
    }

    @Test
    void worldsKeepSeparateRecords() throws Exception {
        Bonfire mill = other.light("Mill", 20, class_1937.field_25179);
        other.join();
        other.cycle();
        assertEquals(Set.of(hearth.getId()), game.record().entries().keySet());
        assertEquals(Set.of(mill.getId()), other.record().entries().keySet());
    }

    @Test
    void aDisconnectForgetsAPushNotYetApplied() throws Exception {
        game.light("Mill", 20, class_1937.field_25179);
        game.join();
        // Pushed to the client, but the player leaves before a client tick applies it.
        game.serverCycle();
        game.leave();
        other.join();
        other.client.tick();
        assertTrue(other.waypoints().isEmpty());
    }
}
