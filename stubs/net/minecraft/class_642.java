package net.minecraft;

/** Stand-in for Minecraft's ServerInfo (intermediary class_642): the multiplayer server's address. */
public class class_642 {
    public final String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
