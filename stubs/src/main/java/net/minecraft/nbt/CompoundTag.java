/* Stand-in for Minecraft's NBT compound: named values, with Minecraft's defaults for missing ones. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }
    public int getInt(String key) { return values.get(key) instanceof Integer value ? value : 0; }
    public long getLong(String key) { return values.get(key) instanceof Long value ? value : 0L; }
    public String getString(String key) { return values.get(key) instanceof String value ? value : ""; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean value && value; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }
    /**
     * This stub ignores type and returns any stored list, while Minecraft gives an empty list when
     * the stored elements are of another type.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag value ? value : new ListTag(); }
}
