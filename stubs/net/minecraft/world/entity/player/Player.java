// Stand-in for Minecraft's Player: a name, the offline UUID it gives, and a player-sized box and eyes.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Component getName() {
        return Component.literal(name);
    }

    public double getEyeY() {
        return getY() + 1.62;
    }

    public AABB getBoundingBox() {
        return new AABB(getX() - 0.3, getY(), getZ() - 0.3, getX() + 0.3, getY() + 1.8, getZ() + 0.3);
    }

    /**
     * Ignores partialTicks and hitFluids and steps along the view ray 0.05 blocks at a time to the
     * first non-air block; Minecraft traces the ray exactly against block shapes.
     */
    public HitResult pick(double hitDistance, float partialTicks, boolean hitFluids) {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-getYRot());
        double dx = Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        BlockPos pos = blockPosition();
        for (double distance = 0; distance <= hitDistance; distance += 0.05) {
            pos = BlockPos.containing(getX() + dx * distance, getEyeY() + dy * distance, getZ() + dz * distance);
            if (!level().getBlockState(pos).isAir()) {
                return new BlockHitResult(pos);
            }
        }
        return BlockHitResult.miss(pos);
    }
}
