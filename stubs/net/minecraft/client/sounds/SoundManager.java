// Stand-in for Minecraft's client sound manager: resolves each event through its namespace's sounds.json and logs what it plays.
package net.minecraft.client.sounds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import org.slf4j.Logger;

public class SoundManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<String, JsonObject> definitions = new HashMap<>();
    private final List<Played> played = new ArrayList<>();

    public void play(SoundEvent sound, SoundSource source) {
        ResourceLocation event = sound.getLocation();
        JsonObject entry = definitions.computeIfAbsent(event.getNamespace(), SoundManager::load).getAsJsonObject(event.getPath());
        JsonArray sounds = entry == null ? null : entry.getAsJsonArray("sounds");
        if (sounds == null || sounds.isEmpty()) {
            LOGGER.warn("No sound defined for event {}", event);
            return;
        }
        // Only the first listed sound is checked, where Minecraft picks among the entries by
        // weight, and nothing is played, only recorded.
        ResourceLocation name = ResourceLocation.parse(sounds.get(0).getAsString());
        String file = "assets/" + name.getNamespace() + "/sounds/" + name.getPath() + ".ogg";
        if (SoundManager.class.getClassLoader().getResource(file) == null) {
            LOGGER.warn("Sound file {} of event {} is missing", file, event);
            return;
        }
        played.add(new Played(event, source));
        LOGGER.info("Playing {} ({}) from {}", event, source, file);
    }

    public List<Played> played() {
        return played;
    }

    public record Played(ResourceLocation event, SoundSource source) {
    }

    private static JsonObject load(String namespace) {
        try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
