package example;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import terrablender.api.RegionType;
import terrablender.api.Regions;

/**
 * The start: does the host's part, loading the mod as the client with its integrated server would,
 * then running a world with a player buried at spawn, and the client following it, for the given
 * number of ticks.
 */
public class Start {
    public static void main(String[] args) {
        // Maven's quiet flag sets the shared logger level; the start shows the host's lines and the mod's debug lines.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.log.net.solrera", "debug");
        ModLoader.load(Dist.CLIENT);
        // The regions are listed only after load, because the mod's common setup is what registers
        // its region.
        Regions.get(RegionType.OVERWORLD).forEach(region ->
                System.out.println("Overworld region " + region.getName() + " with weight " + region.getWeight()));

        MinecraftServer server = new MinecraftServer(1021L);
        // The stone fills the block at head height, y 65, above a player standing at y 64, so the
        // player starts buried.
        server.overworld().setBlock(new BlockPos(0, 65, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = server.addPlayer("Wanderer", Level.OVERWORLD, 0.5, 64, 0.5);
        Minecraft client = Minecraft.getInstance();
        client.join(player);
        // A first argument overrides the 1200 ticks; a non-numeric argument throws
        // NumberFormatException.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 1200;
        for (int tick = 0; tick < ticks; tick++) {
            // The server ticks before the client, so the client copies the position the player has
            // after this tick.
            server.tickServer();
            client.tick();
        }
        System.out.printf("After %d ticks %s is in %s at %.2f, %.2f, %.2f%n", ticks, player.getName().getString(),
                player.level().dimension().location(), player.getX(), player.getY(), player.getZ());
    }
}
