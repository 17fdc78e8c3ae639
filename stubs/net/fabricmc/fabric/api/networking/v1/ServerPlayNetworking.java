package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's ServerPlayNetworking: a payload goes through its codec to this process's client. */
public final class ServerPlayNetworking {
    /** True when the player's client is in this process and has a receiver for {@code type}. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.field_13987.client != null && ClientPlayNetworking.RECEIVERS.containsKey(type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(class_3222 player, class_8710 payload) {
        // The payload is delivered at once on the caller's thread, whereas Fabric API sends it
        // over the connection.
        class_9139 codec = PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        ClientPlayNetworking.PlayPayloadHandler receiver = ClientPlayNetworking.RECEIVERS.get(payload.method_56479());
        receiver.receive((class_8710) codec.decode(buf), new ClientPlayNetworking.Context() {});
    }
}
