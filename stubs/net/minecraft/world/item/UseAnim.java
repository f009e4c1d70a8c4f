// Stand-in for Minecraft's item use animation.
package net.minecraft.world.item;

/**
 * Minecraft has more, such as EAT and BOW.
 */
public enum UseAnim {
    NONE,
    DRINK
}
