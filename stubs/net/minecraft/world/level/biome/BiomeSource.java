// Stand-in for Minecraft's biome source; its codec decodes the fixed source.
package net.minecraft.world.level.biome;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    /**
     * Only "minecraft:fixed" decodes in this stub; Minecraft's codec also reads other source
     * types, such as multi_noise and checkerboard.
     */
    public static final Codec<BiomeSource> CODEC = json -> {
        JsonObject source = json.getAsJsonObject();
        String type = source.get("type").getAsString();
        if (!type.equals("minecraft:fixed")) {
            throw new IllegalArgumentException("Unknown biome source type: " + type);
        }
        return new FixedBiomeSource(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(source.get("biome").getAsString())));
    };
}
