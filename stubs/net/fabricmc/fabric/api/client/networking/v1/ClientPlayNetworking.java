package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;

/** Stand-in for Fabric API's ClientPlayNetworking: the client's receiver of each payload type. */
public final class ClientPlayNetworking {
    /** Stand-in only: read by the loopback in ServerPlayNetworking. */
    public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** Nothing here that this project reads. */
    public interface Context {
    }
}
