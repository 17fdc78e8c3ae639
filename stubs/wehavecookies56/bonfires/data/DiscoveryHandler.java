package wehavecookies56.bonfires.data;

import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/** Stand-in for the Bonfires mod's DiscoveryHandler: the bonfires each player has discovered, and when. */
public final class DiscoveryHandler {
    private static final Map<UUID, Map<UUID, Instant>> DISCOVERED = new HashMap<>();

    public static IDiscoveryHandler getHandler(class_3222 player) {
        Map<UUID, Instant> discovered = DISCOVERED.computeIfAbsent(player.method_5667(), uuid -> new LinkedHashMap<>());
        return () -> discovered;
    }

    public interface IDiscoveryHandler {
        Map<UUID, Instant> getDiscovered();
    }
}
