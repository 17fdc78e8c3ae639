package wehavecookies56.bonfires.data;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import wehavecookies56.bonfires.bonfire.BonfireRegistry;

/** Stand-in for the Bonfires mod's BonfireHandler: each server's bonfire registry. */
public final class BonfireHandler {
    private static final Map<MinecraftServer, BonfireRegistry> REGISTRIES = new WeakHashMap<>();

    public static IBonfireHandler getServerHandler(MinecraftServer server) {
        BonfireRegistry registry = REGISTRIES.computeIfAbsent(server, s -> new BonfireRegistry());
        return () -> registry;
    }

    public interface IBonfireHandler {
        BonfireRegistry getRegistry();
    }
}
