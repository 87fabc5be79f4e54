// Stand-in for Minecraft's MappedRegistry: a registry kept in a map, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    @Override
    public T get(ResourceLocation id) {
        return id == null ? null : values.get(id);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return values.keySet();
    }

    @Override
    public void put(ResourceLocation id, T value) {
        // Never frozen here, unlike Minecraft's registries; only a repeated id throws.
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
    }
}
