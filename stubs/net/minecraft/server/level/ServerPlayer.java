// Stand-in for Minecraft's ServerPlayer: suffocation and void damage in its tick, and teleports between levels.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yaw, float pitch) {
        if (newLevel != serverLevel()) {
            serverLevel().players().remove(this);
            newLevel.addNewPlayer(this);
            setLevel(newLevel);
        }
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
    }

    @Override
    public void tick() {
        super.tick();
        // Any non-air block at the eyes hurts, whereas Minecraft checks only blocks that
        // suffocate, so glass or flowers count here.
        if (!level().getBlockState(BlockPos.containing(getX(), getEyeY(), getZ())).isAir()) {
            hurt(damageSources().inWall(), 1.0f);
        }
        if (getY() < serverLevel().getMinBuildHeight() - 64) {
            hurt(damageSources().fellOutOfWorld(), 4.0f);
        }
    }
}
