// Stand-in for TerraBlender's builder of changes to the vanilla overworld biomes.
package terrablender.api;

public class ModifiedVanillaOverworldBuilder {
}
