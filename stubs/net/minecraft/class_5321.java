package net.minecraft;

/** Stand-in for Minecraft's RegistryKey (intermediary class_5321): the key's identifier. */
public record class_5321<T>(class_2960 method_29177) {
}
