// Stand-in for Minecraft's heightmaps, a parameter type of ChunkGenerator.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Has no constants, unlike Minecraft's WORLD_SURFACE and others.
     */
    public enum Types {
    }
}
