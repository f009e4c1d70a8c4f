// Stand-in for Minecraft's biome manager, a parameter type of ChunkGenerator.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
