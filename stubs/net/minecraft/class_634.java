package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the client's end of a connection. */
public class class_634 {
}
