package wehavecookies56.bonfires.bonfire;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/** Stand-in for the Bonfires mod's Bonfire: a named, owned bonfire at a place, public or private. */
public record Bonfire(UUID getId, String getName, UUID getOwner, boolean isPublic, class_2338 getPos,
        class_5321<class_1937> getDimension) {
}
