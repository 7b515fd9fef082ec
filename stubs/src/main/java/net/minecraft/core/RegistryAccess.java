// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: holds only what the mod calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

// The stand-in keeps data-driven entries (damage types, ...) in the same per-key registries as the
// built-in ones, so a level's registry access looks them up there.
public class RegistryAccess {
    public RegistryAccess() {}

    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<E>> key) {
        return Optional.of(BuiltInRegistries.registry(key));
    }

    // registryOrThrow
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> key) {
        return registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
