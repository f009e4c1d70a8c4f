// Stand-in for Minecraft's biome, a type of biome keys.
package net.minecraft.world.level.biome;

public final class Biome {
}
