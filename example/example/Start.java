package example;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import terrablender.api.RegionType;
import terrablender.api.Regions;

/**
 * The start: does the host's part, loading the mod as the client with its integrated server would.
 */
public class Start {
    public static void main(String[] args) {
        // Maven's quiet flag sets the shared logger level; the start shows the host's lines and the mod's debug lines.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.log.net.solrera", "debug");
        ModLoader.load(Dist.CLIENT);
        Regions.get(RegionType.OVERWORLD).forEach(region ->
                System.out.println("Overworld region " + region.getName() + " with weight " + region.getWeight()));
    }
}
