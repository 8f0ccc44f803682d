/* Stand-in for Minecraft's DimensionDataStorage: saved data by name, loaded from its last save when first asked for. */
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> live = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) live.get(name);
        if (data == null) {
            data = saved.containsKey(name) ? factory.deserializer().apply(saved.get(name), null) : factory.constructor().get();
            live.put(name, data);
        }
        return data;
    }

    /** Saves everything and forgets the live instances, as a server stop does. */
    public void save() {
        live.forEach((name, data) -> saved.put(name, data.save(new CompoundTag(), null)));
        live.clear();
    }
}
