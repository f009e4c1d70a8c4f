/*
 * Loads the mod once for the client side, then reads the registries back to confirm that each mod
 * id maps to the mod's own object. It also checks that the creative tab lists its items in a fixed
 * order and that the fluorescent light's emission follows its LIGHT_LEVEL property. Last, it
 * checks that common setup added a weight-2 TerraBlender overworld region holding only vanilla
 * biomes.
 */
package net.solrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.solrera.block.FlickeringLightBlock;
import net.solrera.worldgen.Level0ChunkGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

class LoadingTest {
    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * Builds an id in the mod's namespace from a path.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Solrera.MODID, path);
    }

    @Test
    void registersBlocksItemsSoundsGeneratorAndTab() {
        // Each name must resolve to the very same Block instance in the block registry. Through
        // its BlockItem, the same id in the item registry must lead back to it as well.
        Map<String, Supplier<Block>> blocks = Map.of("moist_carpet", Solrera.MOIST_CARPET, "yellow_wallpaper", Solrera.YELLOW_WALLPAPER,
                "ceiling_tile", Solrera.CEILING_TILE, "fluorescent_light", Solrera.FLUORESCENT_LIGHT);
        blocks.forEach((name, block) -> {
            assertSame(block.get(), BuiltInRegistries.BLOCK.get(id(name)));
            assertSame(block.get(), ((BlockItem) BuiltInRegistries.ITEM.get(id(name))).getBlock());
        });
        assertSame(Solrera.ALMOND_WATER.get(), BuiltInRegistries.ITEM.get(id("almond_water")));
        assertEquals(Rarity.UNCOMMON, new ItemStack(Solrera.ALMOND_WATER.get()).getRarity());
        // Each of the seven sounds is registered as ambient.<name> and reports that same id as its
        // location.
        for (String sound : List.of("footsteps", "ventilation", "light_buzz", "light_buzz_loud", "creak", "distant_thud", "whisper")) {
            assertEquals(id("ambient." + sound), BuiltInRegistries.SOUND_EVENT.get(id("ambient." + sound)).getLocation());
        }
        // The chunk generator is registered by its codec, which must be the same object as
        // Level0ChunkGenerator.CODEC.
        assertSame(Level0ChunkGenerator.CODEC, BuiltInRegistries.CHUNK_GENERATOR.get(id("level_0")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("solrera_tab"));
        // buildContents fills the tab before getDisplayItems is read below.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertEquals("itemGroup.solrera", tab.getDisplayName().getString());
        // The tab must list the four block items and then almond water, in exactly this order and
        // with nothing else.
        assertEquals(List.of(Solrera.MOIST_CARPET_ITEM.get(), Solrera.YELLOW_WALLPAPER_ITEM.get(), Solrera.CEILING_TILE_ITEM.get(),
                Solrera.FLUORESCENT_LIGHT_ITEM.get(), Solrera.ALMOND_WATER.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void lightBrightnessFollowsItsLightLevel() {
        BlockState light = Solrera.FLUORESCENT_LIGHT.get().defaultBlockState();
        // The default state emits 15, and the same block with LIGHT_LEVEL 0 emits 0, so emission
        // follows the property.
        assertEquals(15, light.getLightEmission());
        assertEquals(0, light.setValue(FlickeringLightBlock.LIGHT_LEVEL, 0).getLightEmission());
    }

    @Test
    void commonSetupRegistersTheOverworldRegion() {
        // The region is found by its name in the mod's namespace; orElseThrow fails the test if
        // common setup did not add it.
        Region region = Regions.get(RegionType.OVERWORLD).stream().filter(r -> r.getName().equals(id("overworld"))).findFirst().orElseThrow();
        assertEquals(2, region.getWeight());
        List<ResourceKey<Biome>> biomes = new ArrayList<>();
        // SolreraRegion.addBiomes never reads its registry argument, so null is passed; only the
        // biome key of each pair is kept.
        region.addBiomes(null, pair -> biomes.add(pair.getSecond()));
        assertTrue(biomes.contains(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"))));
        // Every key must be in the minecraft namespace, with plains among them.
        assertTrue(biomes.stream().allMatch(biome -> biome.location().getNamespace().equals("minecraft")));
    }
}
