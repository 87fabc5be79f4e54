// Stand-in for Minecraft's CompoundTag: named values in a map; a missing or mistyped key reads as empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    public Tag put(String key, Tag tag) {
        return values.put(key, tag) instanceof Tag old ? old : null;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        // Minecraft reads any numeric tag here; this stub gives 0 for a value not stored with
        // putLong.
        return values.get(key) instanceof Long v ? v : 0L;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer v ? v : 0;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean v && v;
    }

    public void putString(String key, String value) {
        values.put(key, StringTag.valueOf(value));
    }

    public String getString(String key) {
        return values.get(key) instanceof StringTag v ? v.getAsString() : "";
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID getUUID(String key) {
        // Gives null for a missing key, where Minecraft throws; Minecraft also stores UUIDs as
        // four-int arrays, not as UUID objects.
        return (UUID) values.get(key);
    }

    /** 8 asks for a list of strings, 10 for a list of compounds; another kind reads as empty. */
    public ListTag getList(String key, int type) {
        if (values.get(key) instanceof ListTag list
                && list.stream().allMatch(t -> type == TAG_STRING ? t instanceof StringTag : type == TAG_COMPOUND && t instanceof CompoundTag)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
