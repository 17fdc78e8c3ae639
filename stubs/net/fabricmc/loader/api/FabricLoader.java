package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * Stand-in for Fabric Loader's FabricLoader: the mods present and the game directory (the
 * setting {@code fabric.gameDir}, "run" when unset). {@link #launch} is the loader's start of
 * the game: it reads each {@code fabric.mod.json} on the class path and starts every "main"
 * entrypoint, then every "client" one.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> mods = new HashSet<>();
    private boolean launched;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "run"));
    }

    /** Stand-in only: a mod that has no fabric.mod.json here (a stand-in) is present or absent. */
    public void setModLoaded(String id, boolean loaded) {
        if (loaded) mods.add(id); else mods.remove(id);
    }

    /** Stand-in only: starts the game once a process, with the stand-in mods named present. */
    public synchronized void launch(String... standInMods) throws Exception {
        Collections.addAll(mods, standInMods);
        if (launched) return;
        launched = true;
        List<Object> main = new ArrayList<>();
        List<Object> client = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                mods.add(json.get("id").getAsString());
                // Both lists must be present and hold only class-name strings, while Fabric Loader
                // allows either to be omitted or to hold objects.
                JsonObject entrypoints = json.getAsJsonObject("entrypoints");
                for (JsonElement name : entrypoints.getAsJsonArray("main")) main.add(create(name));
                for (JsonElement name : entrypoints.getAsJsonArray("client")) client.add(create(name));
            }
        }
        for (Object entrypoint : main) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : client) ((ClientModInitializer) entrypoint).onInitializeClient();
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }
}
