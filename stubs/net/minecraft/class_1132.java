package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's IntegratedServer (intermediary class_1132): the singleplayer server. */
public class class_1132 extends MinecraftServer {
    public class_1132(Path saveDir) {
        super(saveDir);
    }
}
