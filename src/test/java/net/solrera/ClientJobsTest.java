/*
 * Drives the client side of the mod. Each test starts a server from a seed, joins the shared
 * client to a player in level 0 and ticks the client. It then checks the client's recorded sounds,
 * per-player sanity in SanityHandler, effects on the local player, and almond water use.
 * CLIENT.tick ticks only the client, so tests call tickServer only where server work must happen
 * too. The client instance lives across tests, so sound checks look only at sounds played after an
 * index taken at the start.
 */
package net.solrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.solrera.block.FlickeringLightBlock;
import net.solrera.sanity.SanityHandler;
import net.solrera.worldgen.dimension.ModDimensions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientJobsTest {
    /**
     * One client is shared by every test, so its sound history and followed player carry over from
     * test to test.
     */
    private static final Minecraft CLIENT = Minecraft.getInstance();

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * Joins at 0.5, 1, 0.5 in level 0, one block above its floor at y 0, and ticks the client once
     * before returning.
     */
    private static ServerPlayer joinLevel0(MinecraftServer server, String name) {
        ServerPlayer player = server.addPlayer(name, ModDimensions.LEVEL_0_LEVEL_KEY, 0.5, 1, 0.5);
        CLIENT.join(player);
        CLIENT.tick();
        return player;
    }

    private static void tickClient(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            CLIENT.tick();
        }
    }

    /**
     * The 100,000-tick cap keeps a condition that never comes true from hanging the test; the
     * assert then fails instead.
     */
    private static void tickClientUntil(BooleanSupplier done) {
        for (int tick = 0; tick < 100_000 && !done.getAsBoolean(); tick++) {
            CLIENT.tick();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * This is the length of the client's played-sound list, which callers keep as the start index
     * for played.
     */
    private static int soundsPlayed() {
        return CLIENT.getSoundManager().played().size();
    }

    /**
     * Only sounds from index since onward count, and only those in the mod's namespace. A null
     * event or source matches any value; paths are compared whole, so light_buzz does not match
     * light_buzz_loud.
     */
    private static boolean played(int since, String event, SoundSource source) {
        List<SoundManager.Played> sounds = CLIENT.getSoundManager().played();
        return sounds.subList(since, sounds.size()).stream().anyMatch(sound -> sound.event().getNamespace().equals(Solrera.MODID)
                && (event == null || sound.event().getPath().equals(event)) && (source == null || sound.source() == source));
    }

    @Test
    void ambientSoundsPlayInLevel0WithTheLoudBuzzUnderALight() {
        MinecraftServer server = new MinecraftServer(7);
        int since = soundsPlayed();
        joinLevel0(server, "Listener");
        // The test waits for footsteps, ventilation and the loud buzz, plus at least one of creak,
        // distant_thud or whisper.
        tickClientUntil(() -> played(since, "ambient.footsteps", null) && played(since, "ambient.ventilation", null)
                && played(since, "ambient.light_buzz_loud", null) && (played(since, "ambient.creak", null)
                        || played(since, "ambient.distant_thud", null) || played(since, "ambient.whisper", null)));
        assertFalse(played(since, "ambient.light_buzz", null));

        // Putting a plain ceiling tile at 0, 4, 0, on the light grid above spawn, makes the quiet
        // light_buzz play.
        server.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY).setBlock(new BlockPos(0, 4, 0), Solrera.CEILING_TILE.get().defaultBlockState(), Block.UPDATE_ALL);
        tickClientUntil(() -> played(since, "ambient.light_buzz", null));

        // After the client follows a player in the overworld, 5000 ticks must add no sound at all.
        CLIENT.join(server.addPlayer("Outsider", Level.OVERWORLD, 0.5, 64, 0.5));
        int outside = soundsPlayed();
        tickClient(5000);
        assertEquals(outside, soundsPlayed());
    }

    @Test
    void sanityDrainsWhenStaringAtALightOrInTheDarkAndRecoversInLight() {
        MinecraftServer server = new MinecraftServer(7);
        ServerPlayer player = joinLevel0(server, "Gazer");
        UUID id = player.getUUID();
        assertEquals(100.0f, SanityHandler.getSanity(id));
        // Pitch -90 looks straight up at the light over spawn; the client copies it on its next
        // tick. Sanity holds at 100 through 60 ticks and has dropped by tick 70.
        player.setXRot(-90);
        tickClient(60);
        assertEquals(100.0f, SanityHandler.getSanity(id));
        tickClient(10);
        float drained = SanityHandler.getSanity(id);
        assertTrue(drained < 100.0f);
        player.setXRot(0);
        tickClient(100);
        assertTrue(SanityHandler.getSanity(id) > drained);

        ServerLevel level = server.getLevel(ModDimensions.LEVEL_0_LEVEL_KEY);
        // x and z run from -20 to 20 in steps of 4, giving 11 by 11 = 121 lights around spawn,
        // each set to level 0.
        for (int x = -20; x <= 20; x += 4) {
            for (int z = -20; z <= 20; z += 4) {
                BlockPos light = new BlockPos(x, 4, z);
                level.setBlock(light, level.getBlockState(light).setValue(FlickeringLightBlock.LIGHT_LEVEL, 0), Block.UPDATE_ALL);
            }
        }
        // In the dark, sanity holds for 100 ticks and has dropped by tick 110.
        float lit = SanityHandler.getSanity(id);
        tickClient(100);
        assertEquals(lit, SanityHandler.getSanity(id));
        tickClient(10);
        assertTrue(SanityHandler.getSanity(id) < lit);

        // Sanity is clamped to 0..100: taking 150 leaves 0, not -50, and adding 130 gives 100, not
        // 130.
        SanityHandler.reduceSanity(id, 150.0f);
        assertEquals(0.0f, SanityHandler.getSanity(id));
        SanityHandler.restoreSanity(id, 130.0f);
        assertEquals(100.0f, SanityHandler.getSanity(id));
    }

    @Test
    void lowSanityBringsFakeSoundsNauseaBlindnessDarknessAndWhispers() {
        ServerPlayer player = joinLevel0(new MinecraftServer(7), "Haunted");
        int since = soundsPlayed();
        tickClientUntil(() -> {
            // Reducing by 100 on every check keeps sanity at 0 while the test waits for nausea
            // (CONFUSION), blindness, darkness, a HOSTILE-source fake sound and a whisper on
            // PLAYERS.
            SanityHandler.reduceSanity(player.getUUID(), 100.0f);
            return CLIENT.player.hasEffect(MobEffects.CONFUSION) && CLIENT.player.hasEffect(MobEffects.BLINDNESS)
                    && CLIENT.player.hasEffect(MobEffects.DARKNESS) && played(since, null, SoundSource.HOSTILE)
                    && played(since, "ambient.whisper", SoundSource.PLAYERS);
        });
    }

    @Test
    void drinkingAlmondWaterRestoresSanityAndTakesABottle() {
        MinecraftServer server = new MinecraftServer(7);
        ServerPlayer player = joinLevel0(server, "Drinker");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Solrera.ALMOND_WATER.get(), 2));
        // One client tick copies the two bottles into the local player's hand before use starts.
        CLIENT.tick();
        SanityHandler.reduceSanity(player.getUUID(), 50.0f);
        // use runs on both sides, and each of the 32 ticks then steps the server and the client,
        // so the drink finishes on both.
        CLIENT.startUseItem();
        for (int tick = 0; tick < 32; tick++) {
            // Sanity stays at about 50 until the drink completes, so the restore happens only at
            // the finish.
            assertTrue(SanityHandler.getSanity(player.getUUID()) < 51.0f);
            server.tickServer();
            CLIENT.tick();
        }
        // 100 - 50 + 25 gives 75; the extra 0.3 is what the client ticks add during the drink,
        // checked within 0.1.
        assertEquals(75.3f, SanityHandler.getSanity(player.getUUID()), 0.1f);
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }
}
