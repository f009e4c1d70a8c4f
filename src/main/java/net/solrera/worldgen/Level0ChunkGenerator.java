package net.solrera.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.solrera.Solrera;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Flat maze generator: carpet floor at y 0, a three-block-tall room, a ceiling at y 4, bedrock
 * above it and stone below, with walls from a grid maze driven by noise.
 */
public class Level0ChunkGenerator extends ChunkGenerator {

    /**
     * Only the biome source is serialized; the maze layout is fixed in code and depends on the
     * world's noise seed.
     */
    public static final MapCodec<Level0ChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)
        ).apply(instance, Level0ChunkGenerator::new)
    );

    // Maze parameters
    private static final int CELL_SIZE = 8; // Size of each maze cell
    /**
     * Maze geometry depends on WALL_THICKNESS and the passage window in isLabyrinthWall, not on
     * CORRIDOR_WIDTH.
     */
    private static final int CORRIDOR_WIDTH = 4; // Width of corridors
    private static final int WALL_THICKNESS = 4; // Thickness of the walls between cells
    
    public Level0ChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
        // Do nothing - we generate everything in fillFromNoise
    }

    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk) {
        // Do nothing - we generate everything in fillFromNoise
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
        // No mobs are spawned during generation
    }

    @Override
    public int getGenDepth() {
        // With getMinY at -64, the top filled layer is y 63, since the loop above the ceiling
        // stops below 128 + -64.
        return 128;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos();
        
        // The ceiling is at y 4 and the floor at y 0, so walls and air fill only y 1 to 3.
        final int ceilingHeight = 4;
        final int floorLevel = 0;
        
        // Noise drives the maze layout
        NormalNoise noise = random.getOrCreateNoise(Noises.SHIFT);
        
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int worldX = chunk.getPos().getMinBlockX() + x;
                int worldZ = chunk.getPos().getMinBlockZ() + z;
                
                // Check if we're near spawn
                boolean isNearSpawn = Math.abs(worldX) <= CELL_SIZE && Math.abs(worldZ) <= CELL_SIZE;
                
                // Bedrock floor at bottom
                chunk.setBlockState(mutableBlockPos.set(x, getMinY(), z), Blocks.BEDROCK.defaultBlockState(), false);
                
                // Deep stone layer
                for (int y = getMinY() + 1; y < floorLevel; y++) {
                    chunk.setBlockState(mutableBlockPos.set(x, y, z), Blocks.STONE.defaultBlockState(), false);
                }
                
                // Moist Carpet floor at y=0
                chunk.setBlockState(mutableBlockPos.set(x, floorLevel, z), Solrera.MOIST_CARPET.get().defaultBlockState(), false);
                
                // Ceiling - place lights every 4 blocks
                if ((x % 4 == 0) && (z % 4 == 0)) {
                    chunk.setBlockState(mutableBlockPos.set(x, ceilingHeight, z), Solrera.FLUORESCENT_LIGHT.get().defaultBlockState(), false);
                } else {
                    chunk.setBlockState(mutableBlockPos.set(x, ceilingHeight, z), Solrera.CEILING_TILE.get().defaultBlockState(), false);
                }
                
                // Above ceiling
                for (int y = ceilingHeight + 1; y < getGenDepth() + getMinY(); y++) {
                    chunk.setBlockState(mutableBlockPos.set(x, y, z), Blocks.BEDROCK.defaultBlockState(), false);
                }
                
                // Determine if this is a wall based on maze generation
                boolean isWall = isLabyrinthWall(worldX, worldZ, noise);
                
                // Near spawn, ensure corridors exist
                if (isNearSpawn) {
                    isWall = false;
                }
                
                if (isWall) {
                    // Place yellow wallpaper wall
                    for (int y = floorLevel + 1; y < ceilingHeight; y++) {
                        chunk.setBlockState(mutableBlockPos.set(x, y, z), Solrera.YELLOW_WALLPAPER.get().defaultBlockState(), false);
                    }
                } else {
                    // Air (corridor)
                    for (int y = floorLevel + 1; y < ceilingHeight; y++) {
                        chunk.setBlockState(mutableBlockPos.set(x, y, z), Blocks.AIR.defaultBlockState(), false);
                    }
                }
            }
        }
        
        // Generation is done synchronously; the future is already complete.
        return CompletableFuture.completedFuture(chunk);
    }
    
    /**
     * Decides whether a position is a wall of the noise-driven maze.
     * Creates random paths with rooms and intersections
     */
    private boolean isLabyrinthWall(int worldX, int worldZ, NormalNoise noise) {
        // Use modulo to create grid-based maze
        int localX = Math.floorMod(worldX, CELL_SIZE);
        int localZ = Math.floorMod(worldZ, CELL_SIZE);
        
        // Get grid cell coordinates
        int cellX = Math.floorDiv(worldX, CELL_SIZE);
        int cellZ = Math.floorDiv(worldZ, CELL_SIZE);
        
        // Check if we're on a wall between cells
        boolean inXWallZone = localX < WALL_THICKNESS;
        // Both low bands span 0 to 3 of each 8-block cell, so every cell has a 4 by 4 open room at
        // local 4 to 7.
        boolean inZWallZone = localZ < WALL_THICKNESS;
        
        // If we're not in a wall zone, we're in a room/corridor
        if (!inXWallZone && !inZWallZone) {
            return false;
        }
        
        // Generate random paths between cells using noise
        // Each cell has connections to neighbors based on noise values
        double noiseN = noise.getValue(cellX * 0.7, 0, cellZ * 0.7);
        double noiseW = noise.getValue(cellX * 0.7, 100, cellZ * 0.7);
        // South and east are computed only for the count and for the forced and extra passages;
        // only west and north decide walls below.
        double noiseS = noise.getValue(cellX * 0.7, 0, (cellZ + 1) * 0.7);
        double noiseE = noise.getValue((cellX + 1) * 0.7, 100, cellZ * 0.7);
        
        // Convert noise to passages (above 0.2 = passage)
        // Lower threshold creates more passages
        boolean hasNorthPassage = noiseN > 0.2;
        boolean hasWestPassage = noiseW > 0.2;
        boolean hasSouthPassage = noiseS > 0.2;
        boolean hasEastPassage = noiseE > 0.2;
        
        // Count passages
        int passageCount = (hasNorthPassage ? 1 : 0) + (hasSouthPassage ? 1 : 0) + 
                          (hasWestPassage ? 1 : 0) + (hasEastPassage ? 1 : 0);
        
        // Ensure cells have at least 2 connections
        if (passageCount < 2) {
            // Force additional passages for organic pathways
            double forceNoise1 = noise.getValue(cellX * 1.3, 300, cellZ * 1.3);
            double forceNoise2 = noise.getValue(cellX * 1.3, 400, cellZ * 1.3);
            
            // Add random passages to ensure connectivity
            if (forceNoise1 > 0.0) hasNorthPassage = true;
            else hasSouthPassage = true;
            
            if (forceNoise2 > 0.0) hasWestPassage = true;
            else hasEastPassage = true;
        }
        
        // Additional organic pathing - open one extra passage in some cells
        double extraNoise = noise.getValue(cellX * 0.9, 500, cellZ * 0.9);
        // Extra passage chosen by bands of a second noise: above 0.5 north, above 0 south, above
        // -0.5 west, otherwise east.
        if (extraNoise > 0.5) {
            double directionNoise = noise.getValue(cellX * 1.1, 600, cellZ * 1.1);
            if (directionNoise > 0.5) {
                hasNorthPassage = true;
            } else if (directionNoise > 0.0) {
                hasSouthPassage = true;
            } else if (directionNoise > -0.5) {
                hasWestPassage = true;
            } else {
                hasEastPassage = true;
            }
        }
        
        // Corner of two walls is always a wall
        if (inXWallZone && inZWallZone) {
            // The 4 by 4 corner where both bands meet is always solid, so the maze never opens
            // diagonally.
            return true;
        }
        
        // Check passage in X wall (vertical wall)
        if (inXWallZone) {
            // If no west passage, it's a wall
            if (!hasWestPassage) {
                return true;
            }
            // Check if we're in the part of the wall where the passage is
            int passageStart = 5;
            int passageEnd = 6;
            boolean inPassage = localZ >= passageStart && localZ <= passageEnd;
            return !inPassage;
        }
        
        // Check passage in Z wall (horizontal wall)
        if (inZWallZone) {
            // If no north passage, it's a wall
            if (!hasNorthPassage) {
                return true;
            }
            // Check if we're in the part of the wall where the passage is
            int passageStart = 5;
            int passageEnd = 6;
            boolean inPassage = localX >= passageStart && localX <= passageEnd;
            return !inPassage;
        }
        
        return false;
    }

    @Override
    public int getSeaLevel() {
        return 0;
    }

    @Override
    public int getMinY() {
        return -64;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Height queries always report 0 whatever the heightmap type, matching the carpet floor.
        return 0;
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        // The column claims bedrock at y -1 and carpet at y 0; it does not list the stone, walls
        // or ceiling that are actually placed.
        return new NoiseColumn(-1, new BlockState[]{
            Blocks.BEDROCK.defaultBlockState(), 
            Solrera.MOIST_CARPET.get().defaultBlockState()
        });
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
        // Nothing to add
    }
}
