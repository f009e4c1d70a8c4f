// Stand-in for Minecraft's world generation region, a parameter type of ChunkGenerator.
package net.minecraft.server.level;

public class WorldGenRegion {
}
