/*
 * Drives the whole mod through the test game. setUp lights one bonfire in each of two dimensions
 * and joins. Each test then runs server cycles and client ticks and checks Xaero's list for the
 * current dimension, the server's resend rules, or the payload codec.
 */
package com.briveza.bonfirestomapx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.bonfirestomapx.client.SyncManager;
import com.briveza.bonfirestomapx.network.BtmNetwork.BonfireSetPayload;
import com.briveza.bonfirestomapx.sync.PointSnapshot;

import io.netty.buffer.Unpooled;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_638;
import net.minecraft.class_9129;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import xaero.map.waypoints.Waypoint;

/** The mod as the game launches it: the server pushes a player's set, the client writes it per dimension. */
class BonfiresToMapTest {
    @TempDir
    Path dir;
    TestGame game;

    @BeforeEach
    void setUp() throws Exception {
        game = new TestGame(dir, "World");
        game.light("Hearth", 10, class_1937.field_25179);
        game.light("Ember Gate", 20, class_1937.field_25180);
        game.join();
    }

    @AfterEach
    void leave() {
        game.leave();
    }

    @Test
    void pushedBonfiresBecomeOrangeWaypointsOfTheCurrentDimension() throws Exception {
        game.cycle();
        // Only Hearth appears, since the client starts in the first dimension; colour index 6 is
        // DyeColors' waypoint colour for the orange dye.
        assertEquals(List.of(new Waypoint("Hearth", 10, 64, 0, "H", 6)), game.waypoints());
    }

    @Test
    void enteringAnotherDimensionAppliesItsBonfiresWithoutANewPush() throws Exception {
        game.cycle();
        // A world object in the other dimension changes the current dimension id, which alone
        // makes the next flush due.
        game.client.field_1687 = new class_638(class_1937.field_25180);
        game.client.tick();
        assertEquals(List.of(new Waypoint("Ember Gate", 20, 64, 0, "E", 6)), game.waypoints());
        // Nothing new and no move: nothing to apply.
        assertFalse(SyncManager.flushPending());
    }

    @Test
    void theServerSendsChangedSetsOnlyAndAgainAfterARejoin() throws Exception {
        // The server's memory of what it sent is empty, so the first cycle sends and the client
        // then holds a pending push.
        game.serverCycle();
        assertTrue(SyncManager.hasPending());
        game.client.tick();
        // The client forgets what it had; an unchanged set is not sent again.
        SyncManager.resetSession();
        game.serverCycle();
        assertFalse(SyncManager.hasPending());
        // A new bonfire changes the set, so it is sent even though the client's reset alone was
        // not enough.
        game.light("Old Mill", 30, class_1937.field_25179);
        game.serverCycle();
        assertTrue(SyncManager.hasPending());
        game.client.tick();
        // A real disconnect clears the server's memory for this player, so rejoining brings the
        // same set again.
        game.leave();
        game.join();
        game.serverCycle();
        assertTrue(SyncManager.hasPending());
    }

    @Test
    void theCodecKeepsEveryFieldOfNonAsciiNames() {
        UUID id = UUID.randomUUID();
        // Negative values, Integer.MAX_VALUE and characters outside ASCII, one of them beyond the
        // Basic Multilingual Plane, must all come back; equality holds by value because
        // PointSnapshot is a record.
        BonfireSetPayload sent = new BonfireSetPayload(Map.of(id,
                new PointSnapshot(id, "Fëuerstelle 🔥", -30000000, -64, 2147483647, "minecraft:the_end", 0xFF8C42)));
        class_9129 buf = new class_9129(Unpooled.buffer());
        BonfireSetPayload.CODEC.encode(buf, sent);
        assertEquals(sent, BonfireSetPayload.CODEC.decode(buf));
    }
}
