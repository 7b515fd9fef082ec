// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: holds only what the mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// Saved data of one dimension, by name. Nothing is written to disk; saved tags are kept in memory.
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(Function<CompoundTag, T> loader, String name) {
        SavedData d = cache.get(name);
        if (d == null && saved.containsKey(name)) {
            d = loader.apply(saved.get(name));
            cache.put(name, d);
        }
        return (T) d;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T d = get(loader, name);
        if (d == null) {
            d = factory.get();
            cache.put(name, d);
        }
        return d;
    }

    // Host: writes every entry's tag (the game would write the files here).
    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet())
            saved.put(e.getKey(), e.getValue().m_7176_(new CompoundTag()));
    }

    // Host: drops the loaded objects, so the next get loads them from the saved tags.
    public void reload() {
        save();
        cache.clear();
    }
}
