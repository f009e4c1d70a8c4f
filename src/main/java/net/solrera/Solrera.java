/*
 * Declares the mod's content through deferred registers: four unbreakable blocks with matching
 * block items, one extra item, a creative tab listing all five items, and a chunk generator codec.
 * The constructor attaches these registers and the sound register to the mod event bus. Common
 * setup then adds a TerraBlender region. Every registered value is built lazily by its supplier
 * when its registry fires, so suppliers may safely call get() on entries from registries that fire
 * earlier.
 */
package net.solrera;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.solrera.block.FlickeringLightBlock;
import net.solrera.item.AlmondWaterItem;
import net.solrera.sound.ModSounds;
import net.solrera.worldgen.SolreraRegion;
import net.solrera.worldgen.Level0ChunkGenerator;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

import terrablender.api.Regions;

/**
 * Entry point for the mod id "solrera"; every deferred register below is created statically and
 * only attached to the mod event bus in the constructor.
 */
@Mod("solrera")
public class Solrera {
    public static final String MODID = "solrera";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Tabs live in a vanilla registry with no dedicated helper, so the generic create with the
     * registry key is used; the ids become "solrera:<path>".
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    
    // Registries
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks(MODID);
    /**
     * Block items reuse their block's path, so "solrera:moist_carpet" names both the block and its
     * item.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.createItems(MODID);
    
    // Blocks
    public static final Supplier<Block> MOIST_CARPET = BLOCKS.register("moist_carpet",
            () -> new Block(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .noLootTable()));
    
    /**
     * Same properties as the carpet: a destroy time of -1 makes the block unbreakable by players,
     * the very large resistance stops explosions, and noLootTable means nothing drops.
     */
    public static final Supplier<Block> YELLOW_WALLPAPER = BLOCKS.register("yellow_wallpaper",
            () -> new Block(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .noLootTable()));
    
    public static final Supplier<Block> CEILING_TILE = BLOCKS.register("ceiling_tile",
            () -> new Block(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .noLootTable()));
    
    /**
     * lightLevel receives a state-to-int function, so emitted light follows the LIGHT_LEVEL
     * property; a state change made with setBlock changes the brightness with no other code.
     */
    public static final Supplier<Block> FLUORESCENT_LIGHT = BLOCKS.register("fluorescent_light",
            () -> new FlickeringLightBlock(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .noLootTable()
                    .lightLevel(FlickeringLightBlock::getLightLevel)));
    
    // Block Items
    public static final Supplier<Item> MOIST_CARPET_ITEM = ITEMS.register("moist_carpet",
            () -> new BlockItem(MOIST_CARPET.get(), new Item.Properties()));
    
    /**
     * get() runs inside the lambda, so the block is looked up only when the item registry fires,
     * which happens after blocks are registered; calling it eagerly at class load would fail.
     */
    public static final Supplier<Item> YELLOW_WALLPAPER_ITEM = ITEMS.register("yellow_wallpaper",
            () -> new BlockItem(YELLOW_WALLPAPER.get(), new Item.Properties()));
    
    public static final Supplier<Item> CEILING_TILE_ITEM = ITEMS.register("ceiling_tile",
            () -> new BlockItem(CEILING_TILE.get(), new Item.Properties()));
    
    public static final Supplier<Item> FLUORESCENT_LIGHT_ITEM = ITEMS.register("fluorescent_light",
            () -> new BlockItem(FLUORESCENT_LIGHT.get(), new Item.Properties()));
    
    // Items
    public static final Supplier<Item> ALMOND_WATER = ITEMS.register("almond_water",
            () -> new AlmondWaterItem(new Item.Properties().rarity(Rarity.UNCOMMON)));

    // Creative Tab
    public static final Supplier<CreativeModeTab> SOLRERA_TAB = CREATIVE_MODE_TABS.register("solrera_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.solrera"))
                    .icon(() -> new ItemStack(FLUORESCENT_LIGHT_ITEM.get()))
                    .displayItems((parameters, output) -> {
                        // The order of these accept calls is the order shown in the tab; an item
                        // left out of this list is absent from the tab.
                        output.accept(MOIST_CARPET_ITEM.get());
                        output.accept(YELLOW_WALLPAPER_ITEM.get());
                        output.accept(CEILING_TILE_ITEM.get());
                        output.accept(FLUORESCENT_LIGHT_ITEM.get());
                        output.accept(ALMOND_WATER.get());
                    })
                    .build());

    // Chunk Generator
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, MODID);
    
    /**
     * The chunk generator registry holds codecs rather than generator instances; this id,
     * "solrera:level_0", is what dimension data refers to when choosing this generator type.
     */
    public static final Supplier<MapCodec<Level0ChunkGenerator>> LEVEL_0_CHUNK_GENERATOR =
            CHUNK_GENERATORS.register("level_0", () -> Level0ChunkGenerator.CODEC);

    /**
     * NeoForge supplies the mod event bus and container. A deferred register that is never
     * attached here never fires, and its suppliers' get() would then fail.
     */
    public Solrera(IEventBus modEventBus, ModContainer modContainer) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        CHUNK_GENERATORS.register(modEventBus);
        ModSounds.register(modEventBus);
        
        // Listening on the mod bus means commonSetup runs once, after registries are populated.
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup handlers may run in parallel across mods; enqueueWork runs the lambda later
        // on the main thread, so the shared region list is changed only from one thread.
        event.enqueueWork(() -> {
            // The second argument is the region weight; TerraBlender uses it to decide how often
            // this region is picked relative to the other registered regions.
            Regions.register(new SolreraRegion(
                    ResourceLocation.fromNamespaceAndPath(MODID, "overworld"),
                    2
            ));
        });
    }
}
