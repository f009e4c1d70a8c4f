// Stand-in for Minecraft's generation steps, a parameter type of ChunkGenerator.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Carving {
    }
}
