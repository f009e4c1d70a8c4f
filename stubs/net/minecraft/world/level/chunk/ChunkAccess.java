// Stand-in for Minecraft's chunk: a 16 by 16 column of block states, with its light-emitting blocks indexed.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    private final ChunkPos chunkPos;
    private final int minY;
    private final BlockState[] blocks;
    private final Map<BlockPos, Integer> lights = new HashMap<>();

    public ChunkAccess(ChunkPos chunkPos, int minY, int height) {
        this.chunkPos = chunkPos;
        this.minY = minY;
        this.blocks = new BlockState[16 * 16 * height];
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public BlockState getBlockState(BlockPos pos) {
        int index = index(pos);
        return index < 0 || blocks[index] == null ? Blocks.AIR.defaultBlockState() : blocks[index];
    }

    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int index = index(pos);
        if (index < 0) {
            return null;
        }
        BlockState old = blocks[index] == null ? Blocks.AIR.defaultBlockState() : blocks[index];
        blocks[index] = state;
        int emission = state.getLightEmission();
        if (emission > 0 || old.getLightEmission() > 0) {
            BlockPos world = new BlockPos(chunkPos.getMinBlockX() + (pos.getX() & 15), pos.getY(), chunkPos.getMinBlockZ() + (pos.getZ() & 15));
            lights.put(world, emission);
        }
        return old;
    }

    public Map<BlockPos, Integer> getLights() {
        return lights;
    }

    private int index(BlockPos pos) {
        int y = pos.getY() - minY;
        return y < 0 || y * 256 >= blocks.length ? -1 : (y * 16 + (pos.getZ() & 15)) * 16 + (pos.getX() & 15);
    }
}
