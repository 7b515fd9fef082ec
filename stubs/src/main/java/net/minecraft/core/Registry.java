// Stand-in for Minecraft's net.minecraft.core.Registry: holds only what the mod calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// One ordered id <-> value table per registry key.
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registration is accepted at any time, unlike the game, whose registries are frozen after
     * loading and then throw on any new entry.
     */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (id == null || value == null) throw new NullPointerException("Registering null in " + key.m_135782_());
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        if (byValue.containsKey(value))
            throw new IllegalStateException("Object registered twice in " + key.m_135782_() + ": " + id + " and " + byValue.get(value));
        byId.put(id, value);
        byValue.put(value, id);
        holders.put(id, new Holder.Reference<>(ResourceKey.m_135785_(key, id), value));
        return value;
    }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    public Set<Map.Entry<ResourceLocation, T>> entrySet() { return Collections.unmodifiableMap(byId).entrySet(); }

    public T get(ResourceLocation id) { return id == null ? null : byId.get(id); }

    public ResourceLocation getKey(T value) { return value == null ? null : byValue.get(value); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public int size() { return byId.size(); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) {
        return Optional.ofNullable(holders.get(id.m_135782_()));
    }

    // getOptional
    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    // getHolderOrThrow
    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        return getHolder(id).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + id));
    }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    @Override
    public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
