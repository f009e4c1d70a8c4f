package net.solrera.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.solrera.Solrera;
import net.solrera.block.FlickeringLightBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-wide flicker driver for every dimension in the solrera namespace, running every
 * FLICKER_INTERVAL ticks.
 */
@EventBusSubscriber(modid = Solrera.MODID)
public class LightFlickerHandler {
    
    private static final Random random = new Random();
    /**
     * Maps each dark section's centre to its remaining ticks. It is shared across all solrera
     * levels and does not record which level a section belongs to.
     */
    private static final Map<BlockPos, Integer> darkSections = new HashMap<>();
    
    // Global flickering settings
    private static final int FLICKER_INTERVAL = 10; // Check every 10 ticks
    private static final int CHECK_RADIUS = 32; // Check lights within 32 blocks of players
    private static final double FLICKER_CHANCE = 0.008; // 0.8% chance per check for individual light to flicker
    private static final double DARK_SECTION_CHANCE = 0.0004; // 0.04% chance per check to create dark section
    private static final int DARK_SECTION_MIN_DURATION = 60;
    private static final int DARK_SECTION_MAX_DURATION = 120;
    private static final int DARK_SECTION_RADIUS = 8;
    
    /**
     * A single counter for the whole server, so all levels flicker on the same 10-tick beat.
     */
    private static int tickCounter = 0;
    
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        
        if (tickCounter < FLICKER_INTERVAL) {
            return;
        }
        
        tickCounter = 0;
        
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Only process lights in Solrera dimension
            if (!level.dimension().location().getNamespace().equals(Solrera.MODID)) {
                continue;
            }
            
            processFlickering(level);
            processDarkSections(level);
        }
    }
    
    private static void processFlickering(ServerLevel level) {
        Set<BlockPos> lightsToProcess = new HashSet<>();
        
        // Find all players in this level
        for (ServerPlayer player : level.players()) {
            BlockPos playerPos = player.blockPosition();
            
            // Search for fluorescent lights near the player
            for (int x = -CHECK_RADIUS; x <= CHECK_RADIUS; x += 4) {
                for (int z = -CHECK_RADIUS; z <= CHECK_RADIUS; z += 4) {
                    // Check at Y=4 (where lights are placed in the grid)
                    int worldX = (playerPos.getX() + x) / 4 * 4;
                    int worldZ = (playerPos.getZ() + z) / 4 * 4;
                    BlockPos lightPos = new BlockPos(worldX, 4, worldZ);
                    lightsToProcess.add(lightPos);
                }
            }
        }
        
        // Process each light position
        for (BlockPos pos : lightsToProcess) {
            // Skips unloaded chunks, so scanning never forces a chunk to load.
            if (!level.isLoaded(pos)) {
                continue;
            }
            
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() != Solrera.FLUORESCENT_LIGHT.get()) {
                continue;
            }
            
            // Check if this light is in a dark section
            boolean inDarkSection = isInDarkSection(pos);
            
            if (inDarkSection) {
                // Keep all lights in dark section at 0
                if (state.getValue(FlickeringLightBlock.LIGHT_LEVEL) != 0) {
                    // Flag 3 updates the block and notifies clients, so the lighting and the shown
                    // state both change.
                    level.setBlock(pos, state.setValue(FlickeringLightBlock.LIGHT_LEVEL, 0), Block.UPDATE_ALL);
                }
                continue;
            }
            
            // Normal flickering logic (reduced chance)
            if (random.nextDouble() < FLICKER_CHANCE) {
                int currentLevel = state.getValue(FlickeringLightBlock.LIGHT_LEVEL);
                int newLevel = generateFlickerLevel(currentLevel);
                
                // Only update if level changed
                if (newLevel != currentLevel) {
                    level.setBlock(pos, state.setValue(FlickeringLightBlock.LIGHT_LEVEL, newLevel), Block.UPDATE_ALL);
                }
            } else {
                // Ensure light returns to normal if not flickering
                if (state.getValue(FlickeringLightBlock.LIGHT_LEVEL) < 15) {
                    // Recovery happens on about 10% of checks, adding 1 to 3 levels each time and
                    // capping at 15. For example, a light at 0 needs at least 5 steps to recover.
                    if (random.nextDouble() < 0.1) { // Gradually return to normal
                        int currentLevel = state.getValue(FlickeringLightBlock.LIGHT_LEVEL);
                        int newLevel = Math.min(15, currentLevel + random.nextInt(3) + 1);
                        level.setBlock(pos, state.setValue(FlickeringLightBlock.LIGHT_LEVEL, newLevel), Block.UPDATE_ALL);
                    }
                }
            }
        }
        
        // Possibly create a new dark section (very rare)
        if (!lightsToProcess.isEmpty() && random.nextDouble() < DARK_SECTION_CHANCE) {
            // The centre is chosen from the grid positions that were scanned, so it may not hold a
            // light.
            BlockPos[] positions = lightsToProcess.toArray(new BlockPos[0]);
            BlockPos centerPos = positions[random.nextInt(positions.length)];
            // The nextInt bound excludes the top, so durations run from 60 to 119 ticks.
            int duration = DARK_SECTION_MIN_DURATION + random.nextInt(DARK_SECTION_MAX_DURATION - DARK_SECTION_MIN_DURATION);
            darkSections.put(centerPos, duration);
        }
    }
    
    private static void processDarkSections(ServerLevel level) {
        // Update and clean up dark sections
        Iterator<Map.Entry<BlockPos, Integer>> iterator = darkSections.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = iterator.next();
            // Each call takes away one interval. This runs once per solrera level per beat, so
            // with several such levels sections expire faster.
            int remaining = entry.getValue() - FLICKER_INTERVAL;
            
            if (remaining <= 0) {
                iterator.remove();
            } else {
                entry.setValue(remaining);
            }
        }
    }
    
    private static boolean isInDarkSection(BlockPos pos) {
        for (Map.Entry<BlockPos, Integer> entry : darkSections.entrySet()) {
            BlockPos center = entry.getKey();
            // Distance is measured on the horizontal plane only, within 8 blocks, so a darkened
            // light is kept at 0 until its section expires.
            double distance = Math.sqrt(
                Math.pow(pos.getX() - center.getX(), 2) +
                Math.pow(pos.getZ() - center.getZ(), 2)
            );
            if (distance <= DARK_SECTION_RADIUS) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Picks a new level from ten equally likely outcomes. 20% dim by 3 to 7, 10% switch off, 20%
     * drop slightly but not below 8 (a light already under 8 is raised to 8), 10% jump to any
     * level, and 40% change by -2 to +2 within 0 to 15.
     */
    private static int generateFlickerLevel(int currentLevel) {
        int flickerType = random.nextInt(10);
        
        switch (flickerType) {
            case 0: // Dim
            case 1:
                return Math.max(0, currentLevel - random.nextInt(5) - 3);
            case 2: // Off
                return 0;
            case 3: // Brief low light
            case 4:
                return Math.max(8, currentLevel - random.nextInt(4));
            case 5: // Random flicker
                return random.nextInt(16);
            default: // Subtle dimming
                int change = random.nextInt(5) - 2;
                return Math.max(0, Math.min(15, currentLevel + change));
        }
    }
}
