/*
 * Exercises the mod's server-side behaviour on test servers built from a seed. The areas covered
 * are level 0 generation, light flicker, block protection in level 0, noclip out of the overworld,
 * push-back out of walls, far jumps in transition zones and supply crates. Most tests add players
 * at chosen spots and step with tickServer. The flicker test posts ServerTickEvent.Post straight
 * to the NeoForge bus instead. The helpers scan fixed grids around the origin, matching the layout
 * the generation test confirms: floor at y 0, ceiling at y 4 with a light at every x and z that
 * are multiples of 4.
 */
package net.solrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.solrera.block.FlickeringLightBlock;
import net.solrera.event.NoclipHandler;
import net.solrera.event.NonEuclideanHandler;
import net.solrera.worldgen.dimension.ModDimensions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * Reads only the block, ignoring the rest of the state.
     */
    private static Block blockAt(ServerLevel level, int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void level0GeneratesTheMazeFromTheDimensionData() {
        ServerLevel level = new MinecraftServer(1021).getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        // x runs -20, -17, ..., 19, so it hits both multiples of 4, which hold lights, and other
        // columns, which hold plain ceiling tiles, on row z 8.
        for (int x = -20; x < 20; x += 3) {
            assertEquals(Solrera.MOIST_CARPET.get(), blockAt(level, x, 0, 7));
            assertEquals(Math.floorMod(x, 4) == 0 ? Solrera.FLUORESCENT_LIGHT.get() : Solrera.CEILING_TILE.get(), blockAt(level, x, 4, 8));
            // Bedrock caps the ceiling at y 5 and also sits at y 63 and -64, with stone at y -1
            // under the carpet.
            assertEquals(Blocks.BEDROCK, blockAt(level, x, 5, 8));
            assertEquals(Blocks.BEDROCK, blockAt(level, x, 63, 8));
            assertEquals(Blocks.BEDROCK, blockAt(level, x, -64, 8));
            assertEquals(Blocks.STONE, blockAt(level, x, -1, 8));
        }
        // For seed 1021 the rows y 1 to 3 are fully open within 8 blocks of the origin. Wallpaper
        // stands at 16, 16 and air at 20, 20.
        for (int y = 1; y <= 3; y++) {
            for (int x = -8; x <= 8; x++) {
                for (int z = -8; z <= 8; z++) {
                    assertEquals(Blocks.AIR, blockAt(level, x, y, z));
                }
            }
            assertEquals(Solrera.YELLOW_WALLPAPER.get(), blockAt(level, 16, y, 16));
            assertEquals(Blocks.AIR, blockAt(level, 20, y, 20));
        }
        ServerLevel otherSeed = new MinecraftServer(1022).getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        // Another seed must change at least one block along row z 21 between x 16 and 399, so the
        // maze depends on the seed.
        assertTrue(IntStream.range(16, 400).anyMatch(x -> blockAt(level, x, 1, 21) != blockAt(otherSeed, x, 1, 21)));
    }

    /**
     * Scans the light grid within 32 blocks of the origin and returns each light below 15. Its
     * current level is packed into the y of the returned position, so a light at 8, 4, 12 with
     * level 3 comes back as 8, 3, 12.
     */
    private static List<BlockPos> lightsOff(ServerLevel level) {
        List<BlockPos> off = new ArrayList<>();
        for (int x = -32; x <= 32; x += 4) {
            for (int z = -32; z <= 32; z += 4) {
                BlockState light = level.getBlockState(new BlockPos(x, 4, z));
                if (light.getValue(FlickeringLightBlock.LIGHT_LEVEL) < 15) {
                    off.add(new BlockPos(x, light.getValue(FlickeringLightBlock.LIGHT_LEVEL), z));
                }
            }
        }
        return off;
    }

    /**
     * True when some light at level 0 has at least six level-0 lights, itself included, within 8
     * blocks horizontally. For example, a light at 0, 0 with unlit ones at ±4 on each axis and at
     * 4, 4 (5.66 away) makes six.
     */
    private static boolean darkSection(List<BlockPos> dimmed) {
        return dimmed.stream().filter(light -> light.getY() == 0).anyMatch(center -> dimmed.stream().filter(light -> light.getY() == 0
                && Math.hypot(light.getX() - center.getX(), light.getZ() - center.getZ()) <= 8).count() >= 6);
    }

    @Test
    void lightsFlickerNearPlayersAndDarkSectionsPutThemOutButUnloadedChunksAreSkipped() {
        MinecraftServer server = new MinecraftServer(7);
        ServerLevel level = server.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        server.addPlayer("Flicker", ModDimensions.LEVEL_0_LEVEL_KEY, 0.5, 1, 0.5);
        server.tickServer();
        for (int tick = 0; tick < 200; tick++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
        // After 200 tick events at least one light near the player is below full.
        assertFalse(lightsOff(level).isEmpty());
        boolean dark = false;
        // Checks every 10 events, up to 50,000 checks (500,000 events), until a dark section
        // appears.
        for (int check = 0; check < 50_000 && !dark; check++) {
            for (int tick = 0; tick < 10; tick++) {
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            }
            dark = darkSection(lightsOff(level));
        }
        assertTrue(dark);

        // This server gets only posted events, never tickServer. The far player's chunk at 1000,
        // 4, 1000 must still be unloaded afterwards, so flicker does not load it.
        MinecraftServer far = new MinecraftServer(7);
        far.addPlayer("FarAway", ModDimensions.LEVEL_0_LEVEL_KEY, 1000.5, 1, 1000.5);
        for (int tick = 0; tick < 20; tick++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(far));
        }
        assertFalse(far.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY).isLoaded(new BlockPos(1000, 4, 1000)));
    }

    @Test
    void nobodyBreaksOrPlacesInLevel0ButElsewhereTheyDo() {
        MinecraftServer server = new MinecraftServer(7);
        ServerLevel level = server.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        ServerPlayer inside = server.addPlayer("Builder", ModDimensions.LEVEL_0_LEVEL_KEY, 0.5, 1, 0.5);
        // In level 0 both break and place are refused, and the carpet at the origin and the air at
        // 1, 1, 1 stay as they were.
        assertFalse(inside.gameMode.destroyBlock(new BlockPos(0, 0, 0)));
        assertFalse(inside.gameMode.placeBlock(new BlockPos(1, 1, 1), Blocks.STONE.defaultBlockState()));
        assertEquals(Solrera.MOIST_CARPET.get(), blockAt(level, 0, 0, 0));
        assertEquals(Blocks.AIR, blockAt(level, 1, 1, 1));

        ServerPlayer outside = server.addPlayer("Miner", Level.OVERWORLD, 0.5, 64, 0.5);
        // In the overworld the same calls succeed, placing and then breaking stone at 3, 64, 0.
        assertTrue(outside.gameMode.placeBlock(new BlockPos(3, 64, 0), Blocks.STONE.defaultBlockState()));
        assertTrue(outside.gameMode.destroyBlock(new BlockPos(3, 64, 0)));

        // A place event with a null entity must not be cancelled, even in level 0.
        BlockEvent.EntityPlaceEvent noEntity = new BlockEvent.EntityPlaceEvent(level, new BlockPos(1, 1, 1), Blocks.STONE.defaultBlockState(), null);
        assertFalse(NeoForge.EVENT_BUS.post(noEntity).isCanceled());
    }

    @Test
    void suffocationAndTheVoidNoclipIntoLevel0WithNoDamage() {
        MinecraftServer server = new MinecraftServer(7);
        // A player standing at y 64 has its head in block y 65, so the stone there suffocates
        // Buried. Falling starts at y -129, below the overworld floor at -64.
        server.overworld().setBlock(new BlockPos(0, 65, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer buried = server.addPlayer("Buried", Level.OVERWORLD, 0.5, 64, 0.5);
        ServerPlayer falling = server.addPlayer("Falling", Level.OVERWORLD, 0.5, -129, 0.5);
        // One server tick is enough for both players to noclip.
        server.tickServer();
        for (ServerPlayer player : List.of(buried, falling)) {
            assertEquals(ModDimensions.LEVEL_0_LEVEL_KEY, player.level().dimension());
            // Both players arrive unhurt at y 1, within 4.5 blocks of the origin on each axis.
            assertEquals(20.0f, player.getHealth());
            assertEquals(1.0, player.getY());
            assertTrue(Math.abs(player.getX()) <= 4.5 && Math.abs(player.getZ()) <= 4.5);
        }
    }

    @Test
    void otherDamagePassesAndNoclipWaitsOutItsCooldownUnlessTheDataIsRemoved() {
        MinecraftServer server = new MinecraftServer(7);
        server.overworld().setBlock(new BlockPos(0, 65, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = server.addPlayer("Unlucky", Level.OVERWORLD, 0.5, 80, 0.5);
        // Generic damage passes through: 20 - 3 = 17, and the player stays in the overworld.
        player.hurt(player.damageSources().generic(), 3.0f);
        assertEquals(17.0f, player.getHealth());
        assertEquals(Level.OVERWORLD, player.level().dimension());

        // Teleporting into the stone sends the player to level 0 on the next tick.
        player.teleportTo(0.5, 64, 0.5);
        server.tickServer();
        assertEquals(ModDimensions.LEVEL_0_LEVEL_KEY, player.level().dimension());
        // Buried again within the cooldown, the player stays in the overworld and takes 1
        // suffocation damage, going from 17 to 16.
        player.teleportTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        server.tickServer();
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertEquals(16.0f, player.getHealth());

        // Clearing the player's noclip data ends the cooldown, so the next tick noclips again.
        NoclipHandler.removePlayerData(player.getUUID());
        server.tickServer();
        assertEquals(ModDimensions.LEVEL_0_LEVEL_KEY, player.level().dimension());
    }

    @Test
    void aFastRunIntoAWallNoclipsNowAndThen() {
        MinecraftServer server = new MinecraftServer(7);
        // The stone wall spans x -2 to 3 at z 1. With a half-width of 0.3, Runner's box reaches z
        // 1.05, just into the wall, and Flush's reaches exactly z 1.0.
        for (int x = -2; x <= 3; x++) {
            server.overworld().setBlock(new BlockPos(x, 64, 1), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        // The second runner is stopped flush against the wall's face.
        List<ServerPlayer> runners = List.of(server.addPlayer("Runner", Level.OVERWORLD, 0.5, 64, 0.75),
                server.addPlayer("Flush", Level.OVERWORLD, 0.5, 64, 0.7));
        // Each tick, every runner still in the overworld is moved one block in x, alternating
        // between 0.5 and 1.5. The loop stops once both have left or after 30,000 ticks.
        for (int ticks = 0; ticks < 30_000 && runners.stream().anyMatch(r -> r.level() == server.overworld()); ticks++) {
            for (ServerPlayer runner : runners) {
                if (runner.level() == server.overworld()) runner.setPos(ticks % 2 == 0 ? 0.5 : 1.5, 64, runner.getZ());
            }
            server.tickServer();
        }
        for (ServerPlayer runner : runners) {
            assertEquals(ModDimensions.LEVEL_0_LEVEL_KEY, runner.level().dimension());
            // Full health shows the noclip came with no damage.
            assertEquals(20.0f, runner.getHealth());
        }
    }

    @Test
    void aPlayerInAWallIsPutBackToItsLastSpotOrTheNearestOpenColumn() {
        MinecraftServer server = new MinecraftServer(7);
        ServerLevel level = server.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        // Wallpaper from y 1 to 3 at 3, 0 makes a wall column the full height of the corridor.
        for (int y = 1; y <= 3; y++) {
            level.setBlock(new BlockPos(3, y, 0), Solrera.YELLOW_WALLPAPER.get().defaultBlockState(), Block.UPDATE_ALL);
        }
        ServerPlayer walker = server.addPlayer("Walker", ModDimensions.LEVEL_0_LEVEL_KEY, 0.5, 1, 0.5);
        // A first tick with Walker in open space lets its spot at 0.5, 1, 0.5 be remembered.
        server.tickServer();
        // Moved into the wall, Walker is put back on the next tick exactly where it stood.
        walker.setPos(3.5, 1, 0.5);
        server.tickServer();
        assertEquals(List.of(0.5, 1.0, 0.5), List.of(walker.getX(), walker.getY(), walker.getZ()));

        // Stuck starts inside the wall with no earlier spot, so it is moved to another column at y
        // 1 whose block is air.
        ServerPlayer stuck = server.addPlayer("Stuck", ModDimensions.LEVEL_0_LEVEL_KEY, 3.5, 1, 0.5);
        server.tickServer();
        assertNotEquals(3.5, stuck.getX());
        assertEquals(1.0, stuck.getY());
        assertTrue(level.getBlockState(stuck.blockPosition()).isAir());
    }

    /**
     * Moves the player one block a step, alternating x between 2.5 (odd steps) and 1.5 (even
     * steps), with a server tick each. It returns the first step at which either coordinate is
     * past 50, or -1 if none comes within steps.
     */
    private static int stepsUntilJump(MinecraftServer server, ServerPlayer player, int steps) {
        for (int step = 1; step <= steps; step++) {
            player.setPos(step % 2 == 1 ? 2.5 : 1.5, 1, 0.5);
            server.tickServer();
            if (Math.abs(player.getX()) > 50 || Math.abs(player.getZ()) > 50) {
                return step;
            }
        }
        return -1;
    }

    @Test
    void walking40BlocksInATransitionZoneJumpsFarAtMostOncePer200Ticks() {
        // With seed 4 the zone at 0, 0 is a transition zone.
        MinecraftServer server = new MinecraftServer(4);
        ServerPlayer player = server.addPlayer("Traveller", ModDimensions.LEVEL_0_LEVEL_KEY, 1.5, 1, 0.5);
        // 200 ticks pass before walking, matching the once-per-200-ticks limit.
        for (int tick = 0; tick < 200; tick++) {
            server.tickServer();
        }
        // The jump comes exactly at step 40, that is, after 40 blocks walked.
        assertEquals(40, stepsUntilJump(server, player, 60));
        double distance = Math.hypot(player.getX() - 2.5, player.getZ() - 0.5);
        assertTrue(distance > 92 && distance < 308, "jumped " + distance);

        // Right after the jump, 60 more steps (60 ticks, under 200) must bring no second jump.
        player.setPos(1.5, 1, 0.5);
        assertEquals(-1, stepsUntilJump(server, player, 60));

        ServerPlayer other = server.addPlayer("Wayfarer", ModDimensions.LEVEL_0_LEVEL_KEY, 1.5, 1, 0.5);
        // Each run of 30 steps stays under 40 blocks; after removePlayer clears its tracking, the
        // second 30 steps must also bring no jump.
        assertEquals(-1, stepsUntilJump(server, other, 30));
        NonEuclideanHandler.removePlayer(other.getUUID());
        assertEquals(-1, stepsUntilJump(server, other, 30));
    }

    /**
     * Scans y 1 for x and z from -42 to 42 and returns the first chest found, asserting it lies 13
     * to 42 blocks from the origin. Returns null when there is none.
     */
    private static BlockPos findCrate(ServerLevel level) {
        for (int x = -42; x <= 42; x++) {
            for (int z = -42; z <= 42; z++) {
                if (level.getBlockEntity(new BlockPos(x, 1, z)) instanceof ChestBlockEntity) {
                    assertTrue(Math.hypot(x, z) >= 13 && Math.hypot(x, z) <= 42);
                    return new BlockPos(x, 1, z);
                }
            }
        }
        return null;
    }

    @Test
    void aSupplyCrateOfAlmondWaterAppearsAfter6000Ticks() {
        MinecraftServer server = new MinecraftServer(7);
        ServerLevel level = server.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        server.addPlayer("Thirsty", ModDimensions.LEVEL_0_LEVEL_KEY, 0.5, 1, 0.5);
        for (int tick = 0; tick < 6000; tick++) {
            server.tickServer();
        }
        // No crate appears within the first 6000 ticks.
        assertNull(findCrate(level));
        // A later item may take the first almond water's slot, so a crate without it is taken away
        // and the next one is looked at.
        boolean almondWater = false;
        // Runs up to 400 batches of 500 ticks, 200,000 ticks in all.
        for (int batch = 0; batch < 400 && !almondWater; batch++) {
            for (int tick = 0; tick < 500; tick++) {
                server.tickServer();
            }
            BlockPos at = findCrate(level);
            if (at != null) {
                ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(at);
                // Looks through all 27 chest slots for almond water.
                almondWater = IntStream.range(0, 27).anyMatch(slot -> chest.getItem(slot).is(Solrera.ALMOND_WATER.get()));
                level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        assertTrue(almondWater);
    }
}
