// Stand-in for Minecraft's ServerLevel: chunks generated on first touch, block light, chests and the players in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerLevel extends Level {
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final long seed;
    private final int minY;
    private final int height;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;

    public ServerLevel(ResourceKey<Level> dimension, ChunkGenerator generator, long seed, int minY, int height) {
        super(dimension, false);
        this.generator = generator;
        this.randomState = new RandomState(seed);
        this.seed = seed;
        this.minY = minY;
        this.height = height;
    }

    public long getSeed() {
        return seed;
    }

    public int getMinBuildHeight() {
        return minY;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (ServerPlayer player : players) {
            BlockPos pos = player.blockPosition();
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    getChunk((pos.getX() >> 4) + dx, (pos.getZ() >> 4) + dz);
                }
            }
        }
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public ChunkAccess getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> {
            ChunkAccess chunk = new ChunkAccess(new ChunkPos(x, z), minY, height);
            if (generator != null) {
                generator.fillFromNoise(null, randomState, null, chunk).join();
            }
            return chunk;
        });
    }

    public boolean isLoaded(BlockPos pos) {
        return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
    }

    /**
     * The flags are ignored and no neighbours are updated, and true comes back even for an
     * unchanged state, where Minecraft returns false; only chests get a block entity.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos at = new BlockPos(pos.getX(), pos.getY(), pos.getZ());
        getChunk(at.getX() >> 4, at.getZ() >> 4).setBlockState(at, state, false);
        if (state.is(Blocks.CHEST)) {
            blockEntities.put(at, new ChestBlockEntity());
        } else {
            blockEntities.remove(at);
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Both layers give the strongest emitter minus its Manhattan distance, with no blocking (a
        // level-15 light three blocks away gives 12), whereas Minecraft propagates around
        // obstacles and keeps sky light apart.
        int light = 0;
        for (int x = (pos.getX() - 14) >> 4; x <= (pos.getX() + 14) >> 4; x++) {
            for (int z = (pos.getZ() - 14) >> 4; z <= (pos.getZ() + 14) >> 4; z++) {
                for (Map.Entry<BlockPos, Integer> emitter : getChunk(x, z).getLights().entrySet()) {
                    BlockPos at = emitter.getKey();
                    int distance = Math.abs(at.getX() - pos.getX()) + Math.abs(at.getY() - pos.getY()) + Math.abs(at.getZ() - pos.getZ());
                    light = Math.max(light, emitter.getValue() - distance);
                }
            }
        }
        return light;
    }
}
