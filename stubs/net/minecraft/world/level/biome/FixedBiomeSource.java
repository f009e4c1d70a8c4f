// Stand-in for Minecraft's single-biome source.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;

public class FixedBiomeSource extends BiomeSource {
    private final ResourceKey<Biome> biome;

    public FixedBiomeSource(ResourceKey<Biome> biome) {
        this.biome = biome;
    }
}
