// Stand-in for Minecraft's net.minecraft.core.Registry: stores values by Identifier.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    /**
     * There is no frozen check here; Minecraft's built-in registries reject new entries once they
     * are frozen after startup.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.byId.putIfAbsent(key.location(), value) != null) throw new IllegalStateException("Duplicate registration " + key.location());
        registry.byValue.put(value, key.location());
        return value;
    }
    public Identifier getKey(T value) { return byValue.get(value); }
    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public Map<Identifier, T> entries() { return byId; }
}
