// Stand-in for Minecraft's light layers.
package net.minecraft.world.level;

/**
 * Minecraft also has SKY.
 */
public enum LightLayer {
    BLOCK
}
