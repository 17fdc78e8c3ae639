package wehavecookies56.bonfires.bonfire;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the Bonfires mod's BonfireRegistry: a server's bonfires by id. */
public final class BonfireRegistry {
    private final Map<UUID, Bonfire> bonfires = new LinkedHashMap<>();

    /** Stand-in only: lights a bonfire. */
    public void addBonfire(Bonfire bonfire) {
        bonfires.put(bonfire.getId(), bonfire);
    }

    public Bonfire getBonfire(UUID id) {
        return bonfires.get(id);
    }

    /** The bonfires that {@code owner} owns and keeps private, and every public one. */
    public List<Bonfire> getPrivateBonfiresByOwnerAndPublic(UUID owner) {
        return bonfires.values().stream().filter(b -> b.isPublic() || owner.equals(b.getOwner())).toList();
    }
}
