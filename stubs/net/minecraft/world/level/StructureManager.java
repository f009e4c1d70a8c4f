// Stand-in for Minecraft's structure manager, a parameter type of ChunkGenerator.
package net.minecraft.world.level;

public class StructureManager {
}
