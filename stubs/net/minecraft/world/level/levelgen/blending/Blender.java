// Stand-in for Minecraft's chunk blender, a parameter type of ChunkGenerator.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
