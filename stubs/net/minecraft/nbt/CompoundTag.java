// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public Optional<Boolean> getBoolean(String key) { return get(key, Boolean.class); }
    public Optional<Long> getLong(String key) { return get(key, Long.class); }
    public Optional<String> getString(String key) { return get(key, String.class); }
    /**
     * Matches only the exact stored Java type; Minecraft's numeric getters also read other numeric
     * tags and convert them.
     */
    private <T> Optional<T> get(String key, Class<T> type) { Object value = values.get(key); return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty(); }
    public CompoundTag copy() { CompoundTag copy = new CompoundTag(); copy.values.putAll(values); return copy; }
    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
}
