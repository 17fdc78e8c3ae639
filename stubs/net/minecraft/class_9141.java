package net.minecraft;

/** Stand-in for Minecraft's PacketDecoder (intermediary class_9141). */
public interface class_9141<B, V> {
    V decode(B buf);
}
