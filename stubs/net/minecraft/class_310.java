package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client, its world and its server. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    private class_1132 integratedServer;
    private class_642 serverEntry;
    private class_3222 player;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    /** Stand-in only: joins the server in this process, in the overworld; a null address is singleplayer. */
    public class_3222 connect(MinecraftServer server, String address, UUID uuid) {
        integratedServer = address == null ? (class_1132) server : null;
        serverEntry = address == null ? null : new class_642(address);
        player = new class_3222(server, uuid, new class_634());
        server.method_3760().method_14571().add(player);
        field_1687 = new class_638(class_1937.field_25179);
        return player;
    }

    /** Stand-in only: leaves the server; both ends see the disconnect. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987.client, this);
        player.field_13995.method_3760().method_14571().remove(player);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, player.field_13995);
        field_1687 = null;
        integratedServer = null;
        serverEntry = null;
        player = null;
    }

    /** Stand-in only: one client tick, which ends with the end-of-tick event. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
