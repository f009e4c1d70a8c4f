// Stand-in for Minecraft's climate parameters of a biome.
package net.minecraft.world.level.biome;

public class Climate {
    /**
     * Minecraft's point has six long fields, not two floats.
     */
    public record ParameterPoint(float temperature, float humidity) {
    }
}
