// Stand-in for Minecraft's integrated server: the overworld, the mod's dimensions from its data, players and the tick loop.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(long seed) {
        levels.put(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD, null, seed, -64, 384));
        try {
            Path data = Path.of(getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent().resolve("data");
            List<Path> dimensions;
            try (Stream<Path> files = Files.walk(data, 3)) {
                dimensions = files.filter(f -> f.getParent().getFileName().toString().equals("dimension") && f.toString().endsWith(".json")).toList();
            }
            for (Path file : dimensions) {
                JsonObject dimension = read(file);
                ResourceLocation typeId = ResourceLocation.parse(dimension.get("type").getAsString());
                JsonObject type = read(data.resolve(typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json"));
                JsonObject generator = dimension.getAsJsonObject("generator");
                MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.get(ResourceLocation.parse(generator.get("type").getAsString()));
                if (codec == null) {
                    throw new IllegalStateException("Unknown chunk generator " + generator.get("type") + " in " + file);
                }
                String name = file.getFileName().toString();
                ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(
                        file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - ".json".length())));
                // Only min_y and height are read from the dimension type, and the generator is
                // decoded straight from the JSON rather than through loaded registries.
                levels.put(key, new ServerLevel(key, codec.decode(generator), seed, type.get("min_y").getAsInt(), type.get("height").getAsInt()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the dimensions", e);
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerPlayer addPlayer(String name, ResourceKey<Level> dimension, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, getLevel(dimension), name);
        player.setPos(x, y, z);
        getLevel(dimension).addNewPlayer(player);
        return player;
    }

    /**
     * Only the Post events are posted here, whereas NeoForge also posts ServerTickEvent.Pre and
     * PlayerTickEvent.Pre, the player events from within the player's own tick.
     */
    public void tickServer() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : levels.values()) {
            level.tick(() -> true);
            players.addAll(level.players());
        }
        for (ServerPlayer player : players) {
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
