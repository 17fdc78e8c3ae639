package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on a server. */
public class class_3222 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987;
    private final UUID uuid;

    public class_3222(MinecraftServer server, UUID uuid, class_634 client) {
        this.field_13995 = server;
        this.uuid = uuid;
        this.field_13987 = new class_3244(this, client);
    }

    public UUID method_5667() {
        return uuid;
    }
}
