package example;

import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;
import wehavecookies56.bonfires.bonfire.Bonfire;
import wehavecookies56.bonfires.bonfire.BonfireRegistry;
import wehavecookies56.bonfires.data.BonfireHandler;
import xaero.map.waypoints.WaypointSet;

/**
 * The example, in the game's part: starts the game (the loader starts this mod from its
 * fabric.mod.json), puts a player with three bonfires on a singleplayer world, ticks server and
 * client in each dimension and prints the waypoints that reached Xaero's World Map.
 */
public final class BonfiresExample {
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().launch("bonfires", "xaeroworldmap");
        class_1132 server = new class_1132(FabricLoader.getInstance().getGameDir().resolve("saves/Example"));
        UUID player = UUID.randomUUID();
        BonfireRegistry registry = BonfireHandler.getServerHandler(server).getRegistry();
        registry.addBonfire(new Bonfire(UUID.randomUUID(), "Hearth", player, false, new class_2338(10, 64, -20), class_1937.field_25179));
        registry.addBonfire(new Bonfire(UUID.randomUUID(), "Old Mill", null, true, new class_2338(-300, 80, 150), class_1937.field_25179));
        registry.addBonfire(new Bonfire(UUID.randomUUID(), "Ember Gate", player, false, new class_2338(40, 32, 8), class_1937.field_25180));
        class_310 client = class_310.method_1551();
        client.connect(server, null, player);
        for (var dimension : List.of(class_1937.field_25179, class_1937.field_25180)) {
            client.field_1687 = new class_638(dimension);
            for (int tick = 0; tick < 20; tick++) {
                server.tick();
                client.tick();
            }
            System.out.println("Waypoints in " + dimension.method_29177() + ":");
            WaypointSet.getCurrent().getList().forEach(w -> System.out.println("  " + w));
        }
        client.disconnect();
    }
}
