// Stand-in for Minecraft's noise keys.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class Noises {
    public static final ResourceKey<NormalNoise.NoiseParameters> SHIFT = ResourceKey.create(Registries.NOISE, ResourceLocation.withDefaultNamespace("offset"));
}
