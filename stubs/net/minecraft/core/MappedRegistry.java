// Stand-in for Minecraft's writable registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(ResourceLocation name, T value) {
        if (byLocation.putIfAbsent(name, value) != null) {
            throw new IllegalStateException("Adding duplicate key '" + name + "' to registry " + key.location());
        }
        byValue.put(value, name);
    }

    @Override
    public T get(ResourceLocation name) {
        return byLocation.get(name);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }
}
