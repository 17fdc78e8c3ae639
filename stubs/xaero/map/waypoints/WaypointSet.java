package xaero.map.waypoints;

import com.google.gson.Gson;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_5218;

/** Stand-in for Xaero's World Map waypoint storage: a world and dimension's waypoints, in a JSON file. */
public final class WaypointSet {
    private static final Gson GSON = new Gson();

    private final Path file;
    private final List<Waypoint> list = new ArrayList<>();

    private WaypointSet(Path file) throws IOException {
        this.file = file;
        if (Files.exists(file)) {
            list.addAll(Arrays.asList(GSON.fromJson(Files.readString(file), Waypoint[].class)));
        }
    }

    /** The client's current world and dimension's, or null while it is in no world. */
    public static WaypointSet getCurrent() throws IOException {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return null;
        String world = client.method_1576() != null
                ? client.method_1576().method_27050(class_5218.field_24188).toAbsolutePath().normalize().toString()
                : client.method_1558().field_3761;
        String dimension = client.field_1687.method_27983().method_29177().toString();
        return new WaypointSet(FabricLoader.getInstance().getGameDir().resolve("xaero")
                .resolve(URLEncoder.encode(world + "|" + dimension, StandardCharsets.UTF_8) + ".json"));
    }

    public List<Waypoint> getList() {
        return list;
    }

    public void save() throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(list));
    }
}
