// Stand-in for Minecraft's height accessor, a parameter type of ChunkGenerator.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
