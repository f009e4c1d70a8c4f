/*
 * Places chests filled with random supplies near players who are in the level_0 dimension. Each
 * tick the handler checks a per-player cooldown of 6000 game ticks kept in lastCrateSpawn, then a
 * one-in-2000 roll, then tries up to ten spots around the player; only a placed and filled chest
 * restarts the cooldown.
 */
package net.solrera.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.solrera.Solrera;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "solrera")
public class SupplyCrateHandler {
    private static final ResourceLocation LEVEL_0 = ResourceLocation.fromNamespaceAndPath("solrera", "level_0");

    /**
     * Game time of the last crate per player, or of entering level_0 if none has spawned since.
     */
    private static final Map<UUID, Long> lastCrateSpawn = new HashMap<>();
    private static final long CRATE_SPAWN_COOLDOWN = 6000;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Level level = player.level();

        if (!level.dimension().location().equals(LEVEL_0)) {
            // Leaving the dimension clears the entry, so on returning the first tick reseeds it
            // and the full cooldown applies again.
            lastCrateSpawn.remove(player.getUUID());
            return;
        }
        if (!(level instanceof ServerLevel serverLevel)) return;

        UUID playerId = player.getUUID();
        long currentTime = level.getGameTime();

        if (!lastCrateSpawn.containsKey(playerId)) {
            lastCrateSpawn.put(playerId, currentTime);
            return;
        }

        long lastSpawn = lastCrateSpawn.get(playerId);
        if (currentTime - lastSpawn < CRATE_SPAWN_COOLDOWN) return;

        RandomSource random = serverLevel.getRandom();
        // After the cooldown each tick has a 1 in 2000 chance, so the wait past 6000 ticks
        // averages about 2000 more ticks.
        if (random.nextInt(2000) != 0) return;

        // A failed attempt keeps the old time, so the roll repeats on later ticks.
        if (trySpawnCrate(serverLevel, player, random)) {
            lastCrateSpawn.put(playerId, currentTime);
        }
    }

    private static boolean trySpawnCrate(ServerLevel level, ServerPlayer player, RandomSource random) {
        for (int attempts = 0; attempts < 10; attempts++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The spot lies 15 to just under 40 blocks from the player in a random direction,
            // always at Y 1.
            double distance = 15 + random.nextDouble() * 25;

            int x = (int) (player.getX() + Math.cos(angle) * distance);
            int z = (int) (player.getZ() + Math.sin(angle) * distance);
            int y = 1;

            BlockPos cratePos = new BlockPos(x, y, z);

            // Needs air at the spot and the block above; the chest is then placed with a full
            // update so neighbours and clients see it.
            if (level.getBlockState(cratePos).isAir() && level.getBlockState(cratePos.above()).isAir()) {
                level.setBlock(cratePos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);

                if (level.getBlockEntity(cratePos) instanceof ChestBlockEntity chest) {
                    fillSupplyCrate(chest, random);
                    Solrera.LOGGER.debug("Spawned supply crate at {}", cratePos);
                    return true;
                }
            }
        }
        return false;
    }

    private static void fillSupplyCrate(ChestBlockEntity chest, RandomSource random) {
        // Slots are chosen from 0 to 26; a later item whose slot matches an earlier one replaces
        // it, so a crate can hold fewer stacks than were rolled.
        chest.clearContent();

        // One to three almond water are always placed; each later item has its own independent
        // chance.
        int almondWaterCount = 1 + random.nextInt(3);
        chest.setItem(random.nextInt(27), new ItemStack(Solrera.ALMOND_WATER.get(), almondWaterCount));

        if (random.nextFloat() < 0.4f)
            chest.setItem(random.nextInt(27), new ItemStack(Solrera.ALMOND_WATER.get(), 1 + random.nextInt(2)));

        if (random.nextFloat() < 0.5f)
            chest.setItem(random.nextInt(27), new ItemStack(Items.BREAD, 2 + random.nextInt(4)));

        if (random.nextFloat() < 0.3f)
            chest.setItem(random.nextInt(27), new ItemStack(Items.TORCH, 4 + random.nextInt(8)));

        if (random.nextFloat() < 0.2f)
            chest.setItem(random.nextInt(27), new ItemStack(Items.GOLDEN_APPLE, 1));

        if (random.nextFloat() < 0.15f)
            chest.setItem(random.nextInt(27), new ItemStack(Items.COMPASS, 1));

        if (random.nextFloat() < 0.05f)
            chest.setItem(random.nextInt(27), new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 1));
    }
}
