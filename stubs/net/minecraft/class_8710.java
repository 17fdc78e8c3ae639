package net.minecraft;

/** Stand-in for Minecraft's CustomPayload (intermediary class_8710): a payload and its type id. */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the payload type's identifier. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
