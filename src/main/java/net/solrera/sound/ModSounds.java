/*
 * Declares seven solrera sound events through one deferred register. Each public field is a
 * supplier that resolves to its SoundEvent once the register has run on the mod bus, and the
 * sanity code reads those suppliers to play ambient and fake sounds.
 */
package net.solrera.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound registrations for the solrera namespace; register must be called on the mod event bus
 * before any supplier here is read.
 */
public class ModSounds {
    /**
     * Declared before the supplier fields so static initialisation has created it when
     * registerSound runs; placed below them, those calls would hit null.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = 
            DeferredRegister.create(Registries.SOUND_EVENT, "solrera");

    // Ambient sounds
    public static final Supplier<SoundEvent> AMBIENT_FOOTSTEPS = registerSound("ambient.footsteps");
    public static final Supplier<SoundEvent> AMBIENT_VENTILATION = registerSound("ambient.ventilation");
    public static final Supplier<SoundEvent> AMBIENT_LIGHT_BUZZ = registerSound("ambient.light_buzz");
    public static final Supplier<SoundEvent> AMBIENT_LIGHT_BUZZ_LOUD = registerSound("ambient.light_buzz_loud");
    public static final Supplier<SoundEvent> AMBIENT_CREAK = registerSound("ambient.creak");
    public static final Supplier<SoundEvent> AMBIENT_DISTANT_THUD = registerSound("ambient.distant_thud");
    public static final Supplier<SoundEvent> AMBIENT_WHISPER = registerSound("ambient.whisper");

    private static Supplier<SoundEvent> registerSound(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("solrera", name);
        // The registry name and the event id share one string, so "ambient.whisper" becomes
        // solrera:ambient.whisper; a variable-range event's hearing distance grows with its
        // volume.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
