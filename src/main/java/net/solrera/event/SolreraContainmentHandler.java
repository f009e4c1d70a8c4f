package net.solrera.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.solrera.Solrera;
import net.solrera.worldgen.dimension.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server-side containment that keeps players inside open floor space in level_0 by snapping them
 * back to their last valid spot.
 */
@EventBusSubscriber(modid = Solrera.MODID)
public class SolreraContainmentHandler {
    
    /**
     * Keyed by player UUID and cleared when the player leaves the dimension. It is a plain HashMap
     * and is only used on the server tick.
     */
    private static final Map<UUID, Vec3> lastValidPositions = new HashMap<>();
    
    /**
     * Highest priority, so the snap-back runs before other handlers for this tick see the player's
     * position.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        // Only apply containment in Solrera level 0
        if (!player.level().dimension().equals(ModDimensions.LEVEL_0_LEVEL_KEY)) {
            // Clear stored position when leaving Solrera
            lastValidPositions.remove(player.getUUID());
            return;
        }
        
        Vec3 currentPos = player.position();
        BlockPos blockPos = player.blockPosition();
        
        // Check if current position is valid
        boolean isValidPosition = isPositionValid(player, blockPos);
        
        if (isValidPosition) {
            // Store this as last valid position
            lastValidPositions.put(player.getUUID(), currentPos);
        } else {
            // Teleport player back to last valid position
            Vec3 lastValid = lastValidPositions.get(player.getUUID());
            // No stored position happens when the player is already invalid on arrival, so a
            // nearby open column is searched for instead.
            if (lastValid != null) {
                player.teleportTo(lastValid.x, lastValid.y, lastValid.z);
                player.setDeltaMovement(0, 0, 0);
            } else {
                // If no valid position stored, find safe spawn
                BlockPos safePos = findSafeLocation(player, (int) currentPos.x, (int) currentPos.z);
                // The x and z are centred in the block, and Y is forced to the floor level of 1.
                player.teleportTo(safePos.getX() + 0.5, 1, safePos.getZ() + 0.5);
                player.setDeltaMovement(0, 0, 0);
                lastValidPositions.put(player.getUUID(), 
                    new Vec3(safePos.getX() + 0.5, 1, safePos.getZ() + 0.5));
            }
        }
    }
    
    /**
     * Checks if the player's position is valid (not overlapping with walls/blocks)
     */
    private static boolean isPositionValid(ServerPlayer player, BlockPos blockPos) {
        ServerLevel level = player.serverLevel();
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        
        // Check if player is at valid Y level (should be around Y=1-2 on the floor level)
        if (y < 1 || y > 2.3) {
            return false;
        }
        
        // Check if the block the player is standing in is air (not inside a wall)
        if (!level.getBlockState(blockPos).isAir()) {
            return false;
        }
        
        // Check block above the player for head clearance
        if (!level.getBlockState(blockPos.above()).isAir()) {
            return false;
        }
        
        // Check if near any walls - this is the key check
        // A player occupies roughly 0.6 blocks wide, so we check a small area around them
        // to see if they're trying to occupy the same space as a wall block
        double margin = 0.35; // How close to wall is too close
        double fracX = x - Math.floor(x);
        double fracZ = z - Math.floor(z);
        
        // If close to west wall and there's a wall there
        if (fracX < margin && !level.getBlockState(blockPos.west()).isAir()) {
            return false;
        }
        // If close to east wall and there's a wall there
        if (fracX > (1.0 - margin) && !level.getBlockState(blockPos.east()).isAir()) {
            return false;
        }
        // If close to north wall and there's a wall there
        if (fracZ < margin && !level.getBlockState(blockPos.north()).isAir()) {
            return false;
        }
        // If close to south wall and there's a wall there
        if (fracZ > (1.0 - margin) && !level.getBlockState(blockPos.south()).isAir()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Finds a safe location near the given coordinates
     */
    private static BlockPos findSafeLocation(ServerPlayer player, int targetX, int targetZ) {
        ServerLevel level = player.serverLevel();
        
        // Search in expanding square rings for safe spawn
        for (int radius = 0; radius <= 16; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.abs(dx) == radius || Math.abs(dz) == radius) {
                        int x = targetX + dx;
                        int z = targetZ + dz;
                        
                        // Check at floor level (Y=1)
                        BlockPos checkPos = new BlockPos(x, 1, z);
                        if (level.getBlockState(checkPos).isAir() && 
                            level.getBlockState(checkPos.above()).isAir()) {
                            return checkPos;
                        }
                    }
                }
            }
        }
        
        // If no safe location found, return a safe default
        return new BlockPos(0, 1, 0);
    }
}
