// Stand-in for Minecraft's ray hit result.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    /**
     * Minecraft's also has ENTITY.
     */
    public enum Type {
        MISS,
        BLOCK
    }
}
