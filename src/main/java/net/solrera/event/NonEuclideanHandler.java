/*
 * Teleports players inside the level_0 dimension a random 100 to 300 blocks sideways after they
 * have walked enough, but only while they stand in a zone picked by a seeded hash. The tick
 * handler keeps three per-player maps: the last counted position, whole blocks walked since the
 * last reset, and the game time of the last teleport. Every 40 counted blocks the counter resets,
 * and a teleport also needs 200 game ticks since the previous one.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "solrera")
public class NonEuclideanHandler {
    private static final ResourceLocation LEVEL_0 = ResourceLocation.fromNamespaceAndPath("solrera", "level_0");

    private static final Map<UUID, Vec3> lastPositions = new HashMap<>();
    /**
     * Whole blocks, summed from truncated steps.
     */
    private static final Map<UUID, Integer> distanceTraveled = new HashMap<>();
    private static final Map<UUID, Long> lastTeleportTime = new HashMap<>();

    private static final int TELEPORT_DISTANCE_THRESHOLD = 40;
    /**
     * Measured in game ticks from level.getGameTime(), not milliseconds.
     */
    private static final long TELEPORT_COOLDOWN = 200;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Level level = player.level();

        if (!level.dimension().location().equals(LEVEL_0)) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        UUID playerId = player.getUUID();
        Vec3 currentPos = player.position();
        long currentTime = level.getGameTime();

        // The first tick in this dimension only seeds the three maps; lastTeleportTime starts at
        // 0, so the cooldown check passes once game time reaches 200.
        if (!lastPositions.containsKey(playerId)) {
            lastPositions.put(playerId, currentPos);
            distanceTraveled.put(playerId, 0);
            lastTeleportTime.put(playerId, 0L);
            return;
        }

        Vec3 lastPos = lastPositions.get(playerId);

        double movedDistance = currentPos.distanceTo(lastPos);

        // Only count whole blocks; the last position stays put until at least one block was covered
        if (movedDistance >= 1.0) {
            // Truncation drops the fraction; e.g. a 1.9 block step adds 1, and the remaining 0.9
            // is lost because the last position moves here.
            int totalDistance = distanceTraveled.get(playerId) + (int) movedDistance;
            distanceTraveled.put(playerId, totalDistance);
            lastPositions.put(playerId, currentPos);

            if (totalDistance >= TELEPORT_DISTANCE_THRESHOLD) {
                long lastTeleport = lastTeleportTime.get(playerId);

                if (currentTime - lastTeleport >= TELEPORT_COOLDOWN) {
                    BlockPos playerPos = player.blockPosition();
                    if (isTransitionZone(playerPos, serverLevel.getSeed())) {
                        performNonEuclideanTeleport(player, serverLevel);
                        lastTeleportTime.put(playerId, currentTime);
                    }
                }

                // The counter resets whether or not a teleport happened, so the next zone check
                // waits for another 40 blocks.
                distanceTraveled.put(playerId, 0);
            }
        }
    }

    private static boolean isTransitionZone(BlockPos pos, long seed) {
        // floorDiv groups coordinates into 64-block cells that also work for negatives; e.g. X -1
        // falls in cell -1 and X 63 in cell 0.
        int zoneX = Math.floorDiv(pos.getX(), 64);
        int zoneZ = Math.floorDiv(pos.getZ(), 64);

        long hash = (zoneX * 73856093L ^ zoneZ * 19349663L ^ seed);
        // Maps sin of the hash from [-1,1] to [0,1]; noise below 0.25 is the same as sin(hash)
        // below -0.5.
        double noise = (Math.sin(hash) + 1) / 2.0;

        return noise < 0.25;
    }

    private static void performNonEuclideanTeleport(ServerPlayer player, ServerLevel level) {
        RandomSource random = level.getRandom();

        double angle = random.nextDouble() * Math.PI * 2;
        double distance = 100 + random.nextDouble() * 200;

        double newX = player.getX() + Math.cos(angle) * distance;
        double newZ = player.getZ() + Math.sin(angle) * distance;

        // Yaw changes by up to 45 degrees either way.
        float rotationOffset = (random.nextFloat() - 0.5f) * 90;

        double newY = 1.0;

        // The (int) casts truncate toward zero, and the search stays at Y 1.
        BlockPos targetPos = findValidPosition(level, new BlockPos((int) newX, (int) newY, (int) newZ));

        if (targetPos != null) {
            float newYaw = player.getYRot() + rotationOffset;

            player.teleportTo(level, targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, newYaw, player.getXRot());

            Solrera.LOGGER.debug("Non-Euclidean teleport: {} moved to {}", player.getName().getString(), targetPos);
        }
    }

    /**
     * Scans an 11 by 11 square at the target's Y for a column of three air blocks, dx outermost;
     * with none it returns the target itself.
     */
    private static BlockPos findValidPosition(ServerLevel level, BlockPos target) {
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                BlockPos checkPos = target.offset(dx, 0, dz);

                if (level.getBlockState(checkPos).isAir() && level.getBlockState(checkPos.above()).isAir() && level.getBlockState(checkPos.above(2)).isAir()) {
                    return checkPos;
                }
            }
        }

        return target;
    }

    public static void removePlayer(UUID playerId) {
        lastPositions.remove(playerId);
        distanceTraveled.remove(playerId);
        lastTeleportTime.remove(playerId);
    }
}
