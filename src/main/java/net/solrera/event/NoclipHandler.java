/*
 * Moves players from other dimensions into the level-0 dimension when they take suffocation or
 * void damage, or, rarely, when they hit a wall at high horizontal speed. The damage and tick
 * handlers act only on server players and share one per-player cooldown in lastNoclipTime, which
 * triggerNoclip sets. The tick handler also keeps each player's position from the previous tick in
 * previousPositions to estimate speed. The target point comes from a block scan around the origin
 * of the level-0 dimension at Y 1.
 */
package net.solrera.event;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.solrera.worldgen.dimension.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "solrera")
public class NoclipHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Position at the last processed tick, per player; it is only updated while the player is
     * outside level 0.
     */
    private static final Map<UUID, Vec3> previousPositions = new HashMap<>();
    /**
     * Wall-clock time of each player's last noclip, in milliseconds, read by isOnCooldown.
     */
    private static final Map<UUID, Long> lastNoclipTime = new HashMap<>();

    /**
     * Horizontal blocks moved per tick; 0.8 per tick is 16 blocks per second at the usual 20 ticks
     * per second.
     */
    private static final double WALL_COLLISION_SPEED_THRESHOLD = 0.8;

    /**
     * Chance per qualifying tick, so about one in a thousand fast wall touches triggers a noclip.
     */
    private static final double WALL_COLLISION_CHANCE = 0.001;

    private static final long NOCLIP_COOLDOWN_MS = 5000;

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Players already in level 0 are left alone, and a player on cooldown takes the damage
        // normally.
        if (player.level().dimension().equals(ModDimensions.LEVEL_0_LEVEL_KEY)) return;

        if (isOnCooldown(player.getUUID()))  return;

        String damageType = event.getSource().type().msgId();

        // The damage is set to zero only for these two source ids; any other damage passes through
        // unchanged.
        if (damageType.equals("inWall")) {
            LOGGER.info("Player {} suffocating - triggering noclip!", player.getName().getString());
            triggerNoclip(player);
            event.setNewDamage(0f);
        }
        else if (damageType.equals("outOfWorld")) {
            LOGGER.info("Player {} fell into void - triggering noclip!", player.getName().getString());
            triggerNoclip(player);
            event.setNewDamage(0f);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (player.level().dimension().equals(ModDimensions.LEVEL_0_LEVEL_KEY)) return;

        UUID playerId = player.getUUID();
        Vec3 currentPos = player.position();
        Vec3 previousPos = previousPositions.get(playerId);

        // The position is stored before the early returns below, so the next tick can compare
        // against it even when this tick stops early.
        previousPositions.put(playerId, currentPos);

        // The first tick after joining, or after the entry was removed, only seeds the map.
        if (previousPos == null) return;

        Vec3 velocity = currentPos.subtract(previousPos);
        // Vertical movement is ignored; e.g. moving 0.6 on X and 0.6 on Z in one tick gives about
        // 0.85, which passes the 0.8 threshold.
        double speed = velocity.horizontalDistance();

        if (speed < WALL_COLLISION_SPEED_THRESHOLD) return;

        // The cheaper checks run first; the cooldown lookup and random roll only happen once the
        // player is both fast and touching a wall.
        if (!isCollidingWithWall(player)) return;

        if (isOnCooldown(playerId)) return;

        if (player.getRandom().nextDouble() < WALL_COLLISION_CHANCE) {
            LOGGER.info("Player {} ran into wall at high speed - triggering noclip!", player.getName().getString());
            triggerNoclip(serverPlayer);
        }
    }

    /**
     * Checks the eight horizontal neighbours of the player's block at foot level only, so a block
     * one level above the feet is not seen.
     */
    private static boolean isCollidingWithWall(Player player) {
        Level level = player.level();
        BlockPos playerPos = player.blockPosition();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;

                BlockPos checkPos = playerPos.offset(dx, 0, dz);
                BlockState state = level.getBlockState(checkPos);

                if (state.isSolid() && !state.isAir()) {
                    // Collision stops a player flush against the face, so the box is grown by the
                    // game's collision epsilon to count a touch.
                    if (player.getBoundingBox().inflate(1.0E-7).intersects(
                            checkPos.getX(), checkPos.getY(), checkPos.getZ(),
                            checkPos.getX() + 1, checkPos.getY() + 1, checkPos.getZ() + 1)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isOnCooldown(UUID playerId) {
        Long lastTime = lastNoclipTime.get(playerId);
        if (lastTime == null) return false;

        // The cooldown ends 5000 ms after the recorded time; e.g. a noclip at t and a check at
        // t+4999 still blocks.
        return System.currentTimeMillis() - lastTime < NOCLIP_COOLDOWN_MS;
    }

    private static void triggerNoclip(ServerPlayer player) {
        ServerLevel solrera = player.server.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        if (solrera == null) {
            LOGGER.error("Could not find Solrera dimension!");
            return;
        }

        // The time is recorded before the teleport and only when the target level exists.
        lastNoclipTime.put(player.getUUID(), System.currentTimeMillis());

        // The search always starts at (0,1,0) in the level-0 dimension, wherever the player was.
        BlockPos spawnPos = findSafeSpawn(solrera, new BlockPos(0, 1, 0));

        // Adding 0.5 centres the player on the block's X and Z.
        player.teleportTo(solrera,
            spawnPos.getX() + 0.5,
            spawnPos.getY(),
            spawnPos.getZ() + 0.5,
            player.getYRot(),
            player.getXRot()
        );

        LOGGER.info("Player {} noclipped into the Solrera at {}, {}, {}",
            player.getName().getString(), spawnPos.getX(), spawnPos.getY(), spawnPos.getZ());
    }

    /**
     * Scans a 9 by 9 square at the start's Y, dx outermost from -4, and returns the first block
     * that is air with air above and a non-air block below; with no match it returns (0,1,0)
     * whatever the start was.
     */
    private static BlockPos findSafeSpawn(ServerLevel level, BlockPos startPos) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                BlockPos checkPos = startPos.offset(dx, 0, dz);

                if (level.getBlockState(checkPos).isAir() &&
                    level.getBlockState(checkPos.above()).isAir() &&
                    !level.getBlockState(checkPos.below()).isAir()) {
                    return checkPos;
                }
            }
        }

        return new BlockPos(0, 1, 0);
    }

    /**
     * Drops both per-player entries so the static maps no longer hold data for that UUID.
     */
    public static void removePlayerData(UUID playerId) {
        previousPositions.remove(playerId);
        lastNoclipTime.remove(playerId);
    }
}
