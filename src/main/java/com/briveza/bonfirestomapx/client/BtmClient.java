/*
 * Hooks the client's side of the sync into the game: each bonfire-set payload from the server goes
 * to SyncManager, pending work is flushed at the end of every client tick, and a disconnect resets
 * the session so nothing carries into the next world.
 */
package com.briveza.bonfirestomapx.client;

import com.briveza.bonfirestomapx.network.BtmNetwork;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Client wiring into {@link SyncManager}: the bonfire-set receiver, the tick flush, the disconnect reset. */
public final class BtmClient {
    private BtmClient() {}

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(BtmNetwork.BonfireSetPayload.ID,
                (payload, context) -> SyncManager.onBonfiresFromServer(payload.bonfires()));
        ClientTickEvents.END_CLIENT_TICK.register(client -> SyncManager.flushPending());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> SyncManager.resetSession());
    }
}
