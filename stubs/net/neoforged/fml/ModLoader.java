// Stand-in for FML's mod loading: finds the mod by its mods.toml, constructs it, registers its subscribers and runs registration and setup.
package net.neoforged.fml;

import com.mojang.logging.LogUtils;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;

public class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static boolean loaded;

    public static synchronized void load(Dist dist) {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            Path toml = Path.of(modsToml.toURI());
            Matcher modIdMatch = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
            if (!modIdMatch.find()) {
                throw new IllegalStateException("No modId in " + toml);
            }
            String modId = modIdMatch.group(1);
            Path root = toml.getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
                }
            }
            IEventBus modBus = BusBuilder.builder().build();
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    // Needs exactly an (IEventBus, ModContainer) constructor, while NeoForge also
                    // accepts constructors that take Dist or fewer of these arguments.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
                    LOGGER.info("Constructed mod {} from {}", modId, type.getName());
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // A blank modid never matches here, whereas FML takes it to mean the mod that
                // holds the class.
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                    NeoForge.EVENT_BUS.register(type);
                    LOGGER.info("Registered subscriber {} on the game bus", type.getName());
                }
            }
            // Posts RegisterEvent for only these five registries, while NeoForge posts it for
            // every registry.
            for (ResourceKey<? extends Registry<?>> registry : List.of(Registries.SOUND_EVENT, Registries.BLOCK, Registries.ITEM, Registries.CREATIVE_MODE_TAB, Registries.CHUNK_GENERATOR)) {
                modBus.post(new RegisterEvent(registry, BuiltInRegistries.REGISTRY.get(registry.location())));
            }
            List<Runnable> work = new ArrayList<>();
            modBus.post(new FMLCommonSetupEvent(work::add));
            work.forEach(Runnable::run);
            LOGGER.info("Loaded mod {} for {}", modId, dist);
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }
}
