package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

/** Stand-in for Minecraft's MinecraftServer: a world save, its players and the tick. */
public class MinecraftServer {
    private final Path saveDir;
    private final class_3324 players = new class_3324();

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
    }

    public Path method_27050(class_5218 savePath) {
        return saveDir.resolve(savePath.relativePath());
    }

    public class_3324 method_3760() {
        return players;
    }

    /** Stand-in only: one server tick, which ends with the end-of-tick event. */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
