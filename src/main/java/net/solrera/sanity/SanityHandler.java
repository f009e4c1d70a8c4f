/*
 * Keeps a client-side sanity score for each player in the solrera:level_0 dimension and plays
 * scare effects as it drops. onPlayerTick runs each tick and fills four UUID-keyed maps on first
 * sight. It updates the light-stare and darkness timers, adjusts and clamps sanity to 0..100, then
 * hands the cooldown to applySanityEffects. That method rolls random sounds and effects by
 * threshold and writes a new cooldown back into the shared map. getSanity, restoreSanity and
 * reduceSanity read and write the same sanity map and treat a missing player as 100.
 */
package net.solrera.sanity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.solrera.Solrera;
import net.solrera.sound.ModSounds;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Registered only on the client, so all state below lives in static in-memory maps of the client
 * process and is lost on restart.
 */
@EventBusSubscriber(modid = "solrera", value = Dist.CLIENT)
public class SanityHandler {

    private static final ResourceLocation LEVEL_0 = ResourceLocation.fromNamespaceAndPath("solrera", "level_0");
    /**
     * Holds each player's score, kept within MIN_SANITY..MAX_SANITY by every writer in this class;
     * entries are never removed.
     */
    private static final Map<UUID, Float> playerSanity = new HashMap<>();
    /**
     * Ticks spent looking at a light block: +1 per staring tick, -2 per tick looking away, never
     * below 0.
     */
    private static final Map<UUID, Integer> lightStareTimer = new HashMap<>();
    /**
     * Ticks spent in low block light: +1 per dark tick, -1 per lit tick, never below 0.
     */
    private static final Map<UUID, Integer> darknessTimer = new HashMap<>();
    /**
     * Ticks left before another effect may roll; set by applySanityEffects and lowered by one each
     * tick in onPlayerTick.
     */
    private static final Map<UUID, Integer> effectCooldown = new HashMap<>(); // Prevent effect spam
    
    // Sanity thresholds for psychological effects
    private static final float MAX_SANITY = 100.0f;
    private static final float MIN_SANITY = 0.0f;
    /**
     * The tiers are checked with strict less-than and are cumulative, so at sanity 10 the rolls of
     * all four tiers run in the same tick.
     */
    private static final float MILD_INSANITY = 70.0f;      // Minor effects begin
    private static final float MODERATE_INSANITY = 50.0f;
    private static final float SEVERE_INSANITY = 30.0f;
    private static final float CRITICAL_INSANITY = 15.0f;
    
    private static final RandomSource random = RandomSource.create();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only the local player's own ticks count; ticks for other player entities on the client
        // are ignored.
        if (!(event.getEntity() instanceof LocalPlayer player)) return;
        
        Level level = player.level();
        if (!level.dimension().location().equals(LEVEL_0)) return;
        if (!level.isClientSide()) return;

        UUID playerId = player.getUUID();
        
        // Initialize sanity if not present
        if (!playerSanity.containsKey(playerId)) {
            // A first tick in the dimension starts the player at full sanity with every timer at
            // zero.
            playerSanity.put(playerId, MAX_SANITY);
            lightStareTimer.put(playerId, 0);
            darknessTimer.put(playerId, 0);
            effectCooldown.put(playerId, 0);
        }

        float sanity = playerSanity.get(playerId);
        int lightStare = lightStareTimer.get(playerId);
        int darkness = darknessTimer.get(playerId);
        // This is the value before this tick's decrement and is what applySanityEffects checks:
        // after a cooldown of 100 is set, the next 100 ticks read 100 down to 1 and are blocked,
        // and the 101st tick reads 0.
        int cooldown = effectCooldown.get(playerId);

        // Decrement cooldown
        if (cooldown > 0) {
            effectCooldown.put(playerId, cooldown - 1);
        }

        // Check if player is staring at fluorescent lights
        boolean staringAtLight = isStaringAtLight(player);
        
        if (staringAtLight) {
            // Drain starts on the 61st staring tick at 0.05 per tick, i.e. 1 per second at 20
            // ticks/s, so going from 100 to below 70 takes 600 more ticks, about 30 s.
            lightStare++;
            lightStareTimer.put(playerId, lightStare);
            
            // After 3 seconds (60 ticks) of staring at light, reduce sanity
            if (lightStare > 60) {
                sanity -= 0.05f;
            }
        } else {
            // Recovery when looking away from lights
            lightStareTimer.put(playerId, Math.max(0, lightStare - 2));
        }

        // Check if player is in darkness (light level < 4)
        int lightLevel = level.getBrightness(LightLayer.BLOCK, player.blockPosition());
        // Only block light is measured, so sky light does not count. Past 100 dark ticks sanity
        // drops 0.1 per tick, and this stacks with the stare drain for 0.15 per tick.
        if (lightLevel < 4) {
            darkness++;
            darknessTimer.put(playerId, darkness);
            
            // After 5 seconds (100 ticks) in darkness, reduce sanity
            if (darkness > 100) {
                sanity -= 0.1f;
            }
        } else {
            // Decay is half the rise rate of the stare timer. After 200 dark ticks, 100 lit ticks
            // bring the timer back to 100, and the next dark tick drains at once.
            darknessTimer.put(playerId, Math.max(0, darkness - 1));
            
            // Slow recovery in well-lit areas when not staring at lights
            if (!staringAtLight && sanity < MAX_SANITY) {
                // Recovery of 0.01 per tick means 0 to 100 takes 10000 ticks, about 500 s, and it
                // happens only when both the dark and stare conditions are off.
                sanity += 0.01f;
            }
        }

        // Clamp sanity value
        sanity = Math.max(MIN_SANITY, Math.min(MAX_SANITY, sanity));
        playerSanity.put(playerId, sanity);

        // Apply psychological effects based on sanity level
        applySanityEffects(player, sanity, cooldown);
    }

    private static boolean isStaringAtLight(LocalPlayer player) {
        // Ray of 10 blocks with partial tick 0 that ignores fluids; only the first block hit is
        // checked.
        HitResult hitResult = player.pick(10.0, 0.0f, false);
        
        // A miss or any other non-block result counts as not staring.
        if (hitResult.getType() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            BlockPos pos = blockHit.getBlockPos();
            
            // Check if the player is looking at a fluorescent light
            return player.level().getBlockState(pos).is(Solrera.FLUORESCENT_LIGHT.get());
        }
        
        return false;
    }

    private static void applySanityEffects(LocalPlayer player, float sanity, int cooldown) {
        // Every roll below, the final whisper included, runs only on ticks where the passed
        // cooldown is exactly zero.
        if (cooldown > 0) return; // Don't spam effects
        
        // Minor insanity effects (below 70 sanity) - psychological play with hearing
        if (sanity < MILD_INSANITY && random.nextInt(400) == 0) {
            // Play a fake ambient sound
            playFakeSound(player);
            // Several rolls can fire in one tick, and the last put wins. If this sets 100 and the
            // moderate sound sets 60, the cooldown ends at 60.
            effectCooldown.put(player.getUUID(), 100);
        }

        // Moderate insanity effects (below 50 sanity) - more frequent psychological tricks
        if (sanity < MODERATE_INSANITY) {
            // A 1 in 300 chance per eligible tick; the effect lasts 100 ticks at amplifier 0, with
            // ambient and visible both false.
            if (random.nextInt(300) == 0) {
                // Brief confusion effect
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0, false, false));
                effectCooldown.put(player.getUUID(), 200);
            }
            
            if (random.nextInt(200) == 0) {
                // Play fake sounds that make you think someone else is here
                playFakeSound(player);
                effectCooldown.put(player.getUUID(), 60);
            }
        }

        // Severe insanity effects (below 30 sanity)
        if (sanity < SEVERE_INSANITY) {
            // Blindness for 30 ticks, about 1.5 s, at a 1 in 200 chance per eligible tick.
            if (random.nextInt(200) == 0) {
                // Temporary blindness
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, false, false));
                effectCooldown.put(player.getUUID(), 100);
            }
            
            if (random.nextInt(150) == 0) {
                // Darkness spike with a fake sound
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
                playFakeSound(player);
                effectCooldown.put(player.getUUID(), 120);
            }
        }

        // Critical insanity effects (below 15 sanity)
        if (sanity < CRITICAL_INSANITY) {
            // Nausea here uses amplifier 1 for 200 ticks, stronger and longer than the
            // moderate-tier roll.
            if (random.nextInt(100) == 0) {
                // Hallucination combo - nausea + darkness + two fake sounds
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 1, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false));
                playFakeSound(player);
                playFakeSound(player);
                effectCooldown.put(player.getUUID(), 150);
            }
            
            // Occasional whisper, not bound to the cooldown
            if (random.nextInt(60) == 0) {
                // Played on the player at volume 0.3 with pitch in 0.5..1.0, and it sets no
                // cooldown.
                player.playSound(ModSounds.AMBIENT_WHISPER.get(), 0.3f, 0.5f + random.nextFloat() * 0.5f);
            }
        }
    }

    /**
     * Picks one of five sounds. Four are placed at a random horizontal offset at the player's Y,
     * and one plays on the player.
     */
    private static void playFakeSound(LocalPlayer player) {
        // Play random fake ambient sounds to simulate company
        int soundType = random.nextInt(5);
        
        // Each offset falls in [-10, 10): a draw of 0.75 gives (0.25)*20 = +5 blocks.
        double offsetX = (random.nextDouble() - 0.5) * 20;
        double offsetZ = (random.nextDouble() - 0.5) * 20;
        
        // nextInt(5) yields 0..4, so each value has a case and none is skipped.
        switch(soundType) {
            // Positional sounds use the HOSTILE source, so that volume setting scales them, and
            // pass false so they play without distance delay.
            case 0:
                // Fake footsteps nearby
                player.level().playLocalSound(
                    player.getX() + offsetX, player.getY(), player.getZ() + offsetZ,
                    ModSounds.AMBIENT_FOOTSTEPS.get(),
                    SoundSource.HOSTILE, 0.5f, 0.7f + random.nextFloat() * 0.3f, false
                );
                break;
            case 1:
                // Fake distant thud
                player.level().playLocalSound(
                    player.getX() + offsetX, player.getY(), player.getZ() + offsetZ,
                    ModSounds.AMBIENT_DISTANT_THUD.get(),
                    SoundSource.HOSTILE, 0.6f, 0.5f + random.nextFloat() * 0.5f, false
                );
                break;
            case 2:
                // Creaking sound
                player.level().playLocalSound(
                    player.getX() + offsetX, player.getY(), player.getZ() + offsetZ,
                    ModSounds.AMBIENT_CREAK.get(),
                    SoundSource.HOSTILE, 0.4f, 0.6f + random.nextFloat() * 0.4f, false
                );
                break;
            case 3:
                // Whisper played at the player
                player.playSound(
                    ModSounds.AMBIENT_WHISPER.get(),
                    0.4f, 0.4f + random.nextFloat() * 0.3f
                );
                break;
            case 4:
                // Loud light buzz
                player.level().playLocalSound(
                    player.getX() + offsetX, player.getY(), player.getZ() + offsetZ,
                    ModSounds.AMBIENT_LIGHT_BUZZ_LOUD.get(),
                    SoundSource.HOSTILE, 0.8f, 0.3f + random.nextFloat() * 0.4f, false
                );
                break;
        }
    }

    public static float getSanity(UUID playerId) {
        // Players never seen, or seen outside level_0, report full sanity.
        return playerSanity.getOrDefault(playerId, MAX_SANITY);
    }

    public static void restoreSanity(UUID playerId, float amount) {
        float current = playerSanity.getOrDefault(playerId, MAX_SANITY);
        // Capped at 100; an unknown player starts from 100, so this also creates an entry.
        playerSanity.put(playerId, Math.min(MAX_SANITY, current + amount));
    }

    public static void reduceSanity(UUID playerId, float amount) {
        float current = playerSanity.getOrDefault(playerId, MAX_SANITY);
        // Floored at 0; for an unknown player this starts from 100, so reducing by 30 stores 70.
        playerSanity.put(playerId, Math.max(MIN_SANITY, current - amount));
    }
}
