// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: holds only what the mod calls.
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    // ITEM
    public static final Registry<Item> f_257033_ = registry(Registries.ITEM);

    private BuiltInRegistries() {}

    // The one registry for a key, created on first use.
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.m_135782_(), k -> new Registry<>(key));
    }

    public static synchronized Collection<Registry<?>> all() {
        return Collections.unmodifiableCollection(new java.util.ArrayList<>(REGISTRIES.values()));
    }
}
