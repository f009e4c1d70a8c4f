// Stand-in for Minecraft's client: follows one server player of the integrated server as the local player.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    private ServerPlayer serverPlayer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void join(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.level = null;
        follow();
    }

    public void tick() {
        follow();
        player.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    /**
     * Calls use directly on both sides' stacks, where the real client goes through its game mode
     * and a packet.
     */
    public void startUseItem() {
        serverPlayer.getItemInHand(InteractionHand.MAIN_HAND).use(serverPlayer.level(), serverPlayer, InteractionHand.MAIN_HAND);
        player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);
    }

    /**
     * Copies the server player's state, where the real client receives it in packets.
     */
    private void follow() {
        if (level == null || !level.dimension().equals(serverPlayer.level().dimension())) {
            level = new ClientLevel(serverPlayer.serverLevel());
            player = new LocalPlayer(level, serverPlayer.getName().getString());
        }
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        player.setYRot(serverPlayer.getYRot());
        player.setXRot(serverPlayer.getXRot());
        for (InteractionHand hand : InteractionHand.values()) {
            player.setItemInHand(hand, serverPlayer.getItemInHand(hand).copy());
        }
    }
}
