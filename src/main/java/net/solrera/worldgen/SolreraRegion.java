package net.solrera.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.Region;
import terrablender.api.RegionType;

/**
 * Overworld region for TerraBlender; the mod has no biome of its own, so it keeps the vanilla
 * overworld biomes unchanged.
 */
public class SolreraRegion extends Region {
    /**
     * The weight sets how often TerraBlender picks this region against the others; the loading
     * test expects 2.
     */
    public SolreraRegion(ResourceLocation name, int weight) {
        super(name, RegionType.OVERWORLD, weight);
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        // An empty modifier passes every vanilla biome point on unchanged, so only minecraft biome
        // keys reach the mapper.
        this.addModifiedVanillaOverworldBiomes(mapper, builder -> {});
    }
}
