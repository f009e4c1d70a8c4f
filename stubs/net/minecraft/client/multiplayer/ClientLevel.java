// Stand-in for Minecraft's client level: reads the integrated server level's blocks and plays sounds locally.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source.dimension(), true);
        this.source = source;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source.getBlockState(pos);
    }

    @Override
    public long getGameTime() {
        return source.getGameTime();
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return source.getBrightness(layer, pos);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Position, volume, pitch and distance delay are ignored here, where Minecraft's client
        // level plays a positioned sound built from them.
        Minecraft.getInstance().getSoundManager().play(sound, source);
    }
}
