// Stand-in for Minecraft's per-world noise state: one noise per key, seeded from the world seed and the key.
package net.minecraft.world.level.levelgen;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {
    private final long seed;
    private final Map<ResourceKey<NormalNoise.NoiseParameters>, NormalNoise> noises = new HashMap<>();

    public RandomState(long seed) {
        this.seed = seed;
    }

    /**
     * Seeding differs from Minecraft's, so noise values differ.
     */
    public NormalNoise getOrCreateNoise(ResourceKey<NormalNoise.NoiseParameters> key) {
        return noises.computeIfAbsent(key, k -> new NormalNoise(RandomSource.create(seed ^ k.location().toString().hashCode())));
    }
}
