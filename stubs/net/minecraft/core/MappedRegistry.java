// Stand-in for Minecraft's writable registry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * This registry is never frozen, whereas Minecraft's throws on registering after freezing.
     */
    public void register(ResourceLocation name, T value) {
        if (byLocation.putIfAbsent(name, value) != null) {
            throw new IllegalStateException("Adding duplicate key '" + name + "' to registry " + key.location());
        }
    }

    @Override
    public T get(ResourceLocation name) {
        return byLocation.get(name);
    }
}
