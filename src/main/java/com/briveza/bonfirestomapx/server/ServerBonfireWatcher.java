package com.briveza.bonfirestomapx.server;

import com.briveza.bonfirestomapx.network.BtmNetwork.BonfireSetPayload;
import com.briveza.bonfirestomapx.sync.PointSnapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Every {@link #CYCLE_TICKS} server ticks, collects each online player's bonfires and sends the
 * set to that player's client when it differs from what was last sent there.
 */
public final class ServerBonfireWatcher {
    /** One collect cycle a second. */
    private static final int CYCLE_TICKS = 20;
    /** What each player's client was last sent, by player UUID. */
    private static final Map<UUID, Map<UUID, PointSnapshot>> LAST_SENT = new HashMap<>();
    /**
     * Ticks since the last cycle. Only the server tick handler touches it.
     */
    private static int ticks;

    private ServerBonfireWatcher() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(ServerBonfireWatcher::onEndTick);
        // A client that leaves forgets its set, so a player who joins again is sent it again.
        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> LAST_SENT.remove(handler.field_14140.method_5667()));
    }

    private static void onEndTick(MinecraftServer server) {
        // The pre-increment makes the 20th tick run a cycle and reset the count, so 20 ticks from
        // zero give exactly one cycle.
        if (++ticks < CYCLE_TICKS) return;
        ticks = 0;
        for (class_3222 player : server.method_3760().method_14571()) {
            // Clients that cannot receive the payload are skipped and get no LAST_SENT entry.
            if (!ServerPlayNetworking.canSend(player, BonfireSetPayload.ID)) continue;
            Map<UUID, PointSnapshot> bonfires = BonfireCollector.collect(player);
            // null: Bonfires could not be read this cycle; an empty set is sent, as it clears the client.
            if (bonfires == null || bonfires.equals(LAST_SENT.get(player.method_5667()))) continue;
            ServerPlayNetworking.send(player, new BonfireSetPayload(bonfires));
            LAST_SENT.put(player.method_5667(), bonfires);
        }
    }
}
