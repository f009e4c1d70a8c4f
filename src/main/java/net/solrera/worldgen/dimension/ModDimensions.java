package net.solrera.worldgen.dimension;

import net.solrera.Solrera;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Keys of the mod's dimensions; the level itself comes from data/solrera/dimension/level_0.json.
 */
public class ModDimensions {
    /**
     * The path must match the dimension file's name, level_0, or this key finds no level.
     */
    public static final ResourceKey<Level> LEVEL_0_LEVEL_KEY = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath(Solrera.MODID, "level_0"));
}
