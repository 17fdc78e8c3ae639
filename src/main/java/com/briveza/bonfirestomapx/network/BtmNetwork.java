/*
 * Defines and registers the single payload the server sends, a player's full bonfire set. It is
 * written as a count followed by each snapshot's fields, and read back into a map keyed by each
 * snapshot's id. The type's ID ties the codec to the receivers registered against it, so register
 * must run before them.
 */
package com.briveza.bonfirestomapx.network;

import com.briveza.bonfirestomapx.BonfiresToMap;
import com.briveza.bonfirestomapx.sync.PointSnapshot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The one server-to-client payload: a player's whole bonfire set, every dimension at once.
 */
public final class BtmNetwork {
    private BtmNetwork() {}

    /** A player's bonfire set, keyed by bonfire id. */
    public record BonfireSetPayload(Map<UUID, PointSnapshot> bonfires) implements class_8710 {
        public static final class_8710.class_9154<BonfireSetPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655(BonfiresToMap.MODID, "bonfire_set"));
        public static final class_9139<class_9129, BonfireSetPayload> CODEC =
                class_9139.method_56438(BonfireSetPayload::write, BonfireSetPayload::read);

        /**
         * Map keys are not sent: the reader keys each snapshot by its own id, so a map whose keys
         * differ from their snapshots' ids would not come back equal.
         */
        private void write(class_9129 buf) {
            // Every field of every snapshot, in the record's component order.
            buf.method_10804(bonfires.size());
            for (PointSnapshot s : bonfires.values()) {
                buf.method_10797(s.id());
                buf.method_10814(s.name());
                buf.method_10804(s.x());
                buf.method_10804(s.y());
                buf.method_10804(s.z());
                buf.method_10814(s.dimensionId());
                buf.method_10804(s.rgb());
            }
        }

        /**
         * Reads fields in exactly the order write wrote them, since Java evaluates the
         * constructor's arguments left to right; an id seen twice keeps its first position but
         * holds the later snapshot.
         */
        private static BonfireSetPayload read(class_9129 buf) {
            int count = buf.method_10816();
            // Insertion order keeps the sender's order of bonfires.
            Map<UUID, PointSnapshot> bonfires = new LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                PointSnapshot s = new PointSnapshot(buf.method_10790(), buf.method_19772(), buf.method_10816(),
                        buf.method_10816(), buf.method_10816(), buf.method_19772(), buf.method_10816());
                bonfires.put(s.id(), s);
            }
            return new BonfireSetPayload(bonfires);
        }

        @Override
        public class_8710.class_9154<BonfireSetPayload> method_56479() {
            return ID;
        }
    }

    /** Registers the payload type; on both sides, before any handler is registered. */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(BonfireSetPayload.ID, BonfireSetPayload.CODEC);
    }
}
