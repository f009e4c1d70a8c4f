/*
 * Plays client-side ambient sounds to the local player, only while that player is in
 * solrera:level_0. Each player tick advances four static counters. Once a counter passes its
 * minimum, a random roll on each tick may play its sound and reset that counter alone. Footsteps,
 * ventilation and the rare sounds play at a random point around the player through
 * playRandomPositionSound. The buzz plays on the player itself and is louder when a fluorescent
 * light is found close by.
 */
package net.solrera.event;

import net.solrera.Solrera;
import net.solrera.sound.ModSounds;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = Solrera.MODID, value = Dist.CLIENT)
public class AmbientSoundHandler {
    
    private static final ResourceLocation LEVEL_0 =
            ResourceLocation.fromNamespaceAndPath(Solrera.MODID, "level_0");
    
    /**
     * These counters are static and stay as they are when the player leaves level_0; they advance
     * only in level_0 and reset only when their own sound plays.
     */
    private static int footstepTimer = 0;
    private static int ventilationTimer = 0;
    private static int buzzTimer = 0;
    private static int creepyTimer = 0;
    private static final RandomSource random = RandomSource.create();
    
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The client tick event also fires for other players' entities, so only the local player
        // drives the sounds.
        if (!(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }
        
        Level level = player.level();
        
        // Only run in level_0
        if (!level.dimension().location().equals(LEVEL_0)) {
            return;
        }
        
        if (!level.isClientSide()) {
            return;
        }
        
        // Advance timers
        footstepTimer++;
        ventilationTimer++;
        buzzTimer++;
        creepyTimer++;
        
        // Random footsteps
        if (footstepTimer > 200 && random.nextInt(400) == 0) {
            // After the 200-tick minimum each tick has a 1 in 400 chance, so the expected gap is
            // about 200 + 400 = 600 ticks, or 30 seconds at 20 ticks per second.
            playRandomPositionSound(player, ModSounds.AMBIENT_FOOTSTEPS.get(), 0.3f, 8, 20);
            footstepTimer = 0;
        }
        
        // Distant ventilation
        if (ventilationTimer > 300 && random.nextInt(600) == 0) {
            // Expected gap: 300 + 600 = 900 ticks, about 45 seconds.
            playRandomPositionSound(player, ModSounds.AMBIENT_VENTILATION.get(), 0.4f, 5, 15);
            ventilationTimer = 0;
        }
        
        // Light buzzing
        if (buzzTimer > 100 && random.nextInt(200) == 0) {
            // Check if near a light source
            BlockPos playerPos = player.blockPosition();
            boolean nearLight = false;
            
            // Scans a 7x7 area at y 4, the height of the ceiling lights. It stops at the first
            // match, checking at most 49 blocks.
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    // The scan uses a fixed y of 4, not the player's height, so only lights at
                    // that height count.
                    BlockPos checkPos = new BlockPos(playerPos.getX() + dx, 4, playerPos.getZ() + dz);
                    if (level.getBlockState(checkPos).is(Solrera.FLUORESCENT_LIGHT.get())) {
                        nearLight = true;
                        break;
                    }
                }
                if (nearLight) break;
            }
            
            if (nearLight) {
                // Louder buzz when near light
                player.playSound(ModSounds.AMBIENT_LIGHT_BUZZ_LOUD.get(), 0.5f, 0.9f + random.nextFloat() * 0.2f);
            } else {
                // The pitch varies evenly between 0.9 and 1.1 for both buzz volumes.
                player.playSound(ModSounds.AMBIENT_LIGHT_BUZZ.get(), 0.2f, 0.9f + random.nextFloat() * 0.2f);
            }
            buzzTimer = 0;
        }
        
        // Creepy atmospheric sounds (rare)
        if (creepyTimer > 1200 && random.nextInt(2400) == 0) {
            // The three sounds are equally likely, one in three each; the expected gap is 1200 +
            // 2400 = 3600 ticks, about three minutes.
            int soundType = random.nextInt(3);
            switch (soundType) {
                case 0:
                    playRandomPositionSound(player, ModSounds.AMBIENT_CREAK.get(), 0.4f, 10, 25);
                    break;
                case 1:
                    playRandomPositionSound(player, ModSounds.AMBIENT_DISTANT_THUD.get(), 0.5f, 15, 30);
                    break;
                case 2:
                    playRandomPositionSound(player, ModSounds.AMBIENT_WHISPER.get(), 0.2f, 5, 12);
                    break;
            }
            creepyTimer = 0;
        }
    }
    
    private static void playRandomPositionSound(LocalPlayer player, SoundEvent sound, 
                                                  float volume, int minDist, int maxDist) {
        // Play sound at random position around player
        double angle = random.nextDouble() * Math.PI * 2;
        // Picks a point on a ring around the player. For example, minDist 8 and maxDist 20 give a
        // horizontal distance from 8 up to 20 at an even random angle, with a height offset of up
        // to 2 blocks either way.
        double distance = minDist + random.nextDouble() * (maxDist - minDist);
        
        double x = player.getX() + Math.cos(angle) * distance;
        double y = player.getY() + (random.nextDouble() - 0.5) * 4;
        double z = player.getZ() + Math.sin(angle) * distance;
        
        // playLocalSound plays only on this client. The false argument asks for no delay based on
        // distance, and the pitch varies evenly from 0.8 to 1.2.
        player.level().playLocalSound(
                x, y, z, 
                sound, 
                SoundSource.AMBIENT, 
                volume, 
                0.8f + random.nextFloat() * 0.4f,
                false
        );
    }
}
