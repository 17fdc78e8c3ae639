/*
 * Runs the game in tests. It points the loader at a temporary game folder and keeps one
 * singleplayer world whose record file sits where RecordStore writes it. It offers helpers to
 * light bonfires, join and leave, tick server and client, and read Xaero's waypoints and the mod's
 * record.
 */
package com.briveza.bonfirestomapx;

import com.briveza.bonfirestomapx.sync.WaypointRecord;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import wehavecookies56.bonfires.bonfire.Bonfire;
import wehavecookies56.bonfires.data.BonfireHandler;
import xaero.map.waypoints.Waypoint;
import xaero.map.waypoints.WaypointSet;

/** The game's part in tests: the mod launched from its fabric.mod.json, and a world of a game folder. */
final class TestGame {
    final Path gameDir;
    final String world;
    final class_1132 server;
    final UUID playerId = UUID.randomUUID();
    final class_310 client = class_310.method_1551();
    private boolean joined;

    TestGame(Path gameDir, String world) throws Exception {
        // Set before launch, so the loader's game folder, and with it RecordStore's record files,
        // lies in the test's temporary directory.
        System.setProperty("fabric.gameDir", gameDir.toString());
        FabricLoader.getInstance().launch("bonfires", "xaeroworldmap");
        this.gameDir = gameDir;
        this.world = world;
        // The save folder's name is the world name, so RecordStore keys it as sp_ plus that name,
        // which recordFile rebuilds for file-safe names.
        this.server = new class_1132(gameDir.resolve("saves").resolve(world));
    }

    /** Lights a private bonfire of the player's at (x, 64, 0). */
    Bonfire light(String name, int x, class_5321<class_1937> dimension) {
        return put(new Bonfire(UUID.randomUUID(), name, playerId, false, new class_2338(x, 64, 0), dimension));
    }

    /** Adds a bonfire, or changes the one of its id. */
    Bonfire put(Bonfire bonfire) {
        BonfireHandler.getServerHandler(server).getRegistry().addBonfire(bonfire);
        return bonfire;
    }

    void join() {
        client.connect(server, null, playerId);
        // Tracked so leave can be called again, as teardown does after an explicit leave, without
        // a second disconnect.
        joined = true;
    }

    void leave() {
        if (joined) client.disconnect();
        joined = false;
    }

    /** One collect cycle of the server, then a client tick. */
    void cycle() {
        serverCycle();
        client.tick();
    }

    void serverCycle() {
        // Twenty ticks always contain exactly one collect cycle of ServerBonfireWatcher, whose
        // counter fires on every twentieth tick and restarts from zero.
        for (int i = 0; i < 20; i++) server.tick();
    }

    List<Waypoint> waypoints() throws Exception {
        return WaypointSet.getCurrent().getList();
    }

    void addOwnWaypoint(Waypoint waypoint) throws Exception {
        WaypointSet set = WaypointSet.getCurrent();
        set.getList().add(waypoint);
        set.save();
    }

    Path recordFile() {
        return gameDir.resolve("bonfirestomapx/sp_" + world + ".txt");
    }

    WaypointRecord record() throws Exception {
        // Files.readString throws if no session has saved a record for this world yet.
        return WaypointRecord.parse(Files.readString(recordFile()));
    }
}
