// Stand-in for TerraBlender's Region, with a small table of vanilla overworld biomes.
package terrablender.api;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public abstract class Region {
    private static final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> VANILLA_OVERWORLD = List.of(
            vanilla(-0.8f, 0.0f, "snowy_plains"), vanilla(-0.3f, 0.3f, "taiga"), vanilla(0.0f, -0.3f, "plains"),
            vanilla(0.0f, 0.3f, "forest"), vanilla(0.6f, -0.3f, "savanna"), vanilla(0.6f, 0.5f, "jungle"),
            vanilla(0.9f, -0.8f, "desert"));

    private final ResourceLocation name;
    private final RegionType type;
    private final int weight;

    public Region(ResourceLocation name, RegionType type, int weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    public ResourceLocation getName() {
        return name;
    }

    public RegionType getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
    }

    /**
     * Feeds seven fixed temperature and humidity points and ignores the builder, while
     * TerraBlender passes the full vanilla overworld list with the builder's replacements applied.
     */
    protected void addModifiedVanillaOverworldBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper, Consumer<ModifiedVanillaOverworldBuilder> onModify) {
        onModify.accept(new ModifiedVanillaOverworldBuilder());
        VANILLA_OVERWORLD.forEach(mapper);
    }

    private static Pair<Climate.ParameterPoint, ResourceKey<Biome>> vanilla(float temperature, float humidity, String biome) {
        return Pair.of(new Climate.ParameterPoint(temperature, humidity), ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(biome)));
    }
}
