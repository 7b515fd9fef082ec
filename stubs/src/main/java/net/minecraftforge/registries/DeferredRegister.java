// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: holds only what the mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    // As in the game, registries fill in a fixed order whatever the order the mod attached them:
    // these vanilla ones first (their BuiltInRegistries order), then all others by name.
    private static final List<String> VANILLA_ORDER = List.of("minecraft:sound_event", "minecraft:fluid",
            "minecraft:mob_effect", "minecraft:block", "minecraft:entity_type", "minecraft:item", "minecraft:potion",
            "minecraft:particle_type", "minecraft:block_entity_type", "minecraft:menu", "minecraft:recipe_type",
            "minecraft:recipe_serializer", "minecraft:attribute", "minecraft:creative_mode_tab");
    private static final Map<IEventBus, List<DeferredRegister<?>>> BY_BUS = new IdentityHashMap<>();
    private static final Set<RegisterEvent> HANDLED = Collections.newSetFromMap(new IdentityHashMap<>());

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<T> existing : entries.keySet()) {
            if (existing.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        }
        RegistryObject<I> obj = new RegistryObject<>(id);
        entries.put((RegistryObject<T>) obj, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        synchronized (BY_BUS) {
            BY_BUS.computeIfAbsent(bus, b -> new ArrayList<>()).add(this);
        }
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, e -> fillAll(bus, e));
    }

    // The first listener reached by an event fills every register attached to that bus, in registry order.
    private static void fillAll(IEventBus bus, RegisterEvent event) {
        List<DeferredRegister<?>> registers;
        synchronized (BY_BUS) {
            if (!HANDLED.add(event)) return;
            registers = new ArrayList<>(BY_BUS.getOrDefault(bus, List.of()));
        }
        registers.sort(Comparator.comparingInt((DeferredRegister<?> r) -> r.rank())
                .thenComparing(r -> r.registryKey.m_135782_().toString()));
        for (DeferredRegister<?> r : registers) r.addEntries();
    }

    private int rank() {
        int i = VANILLA_ORDER.indexOf(registryKey.m_135782_().toString());
        return i < 0 ? VANILLA_ORDER.size() : i;
    }

    private void addEntries() {
        // Every register on the bus is closed here by the one event, so a later register(name,
        // supplier) on any of them throws, while in Forge each register closes only when the event
        // for its own registry arrives.
        seenRegisterEvent = true;
        Registry<T> registry = BuiltInRegistries.registry(registryKey);
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            RegistryObject<T> obj = e.getKey();
            if (obj.isPresent()) continue;
            T value = e.getValue().get();
            if (value == null) throw new NullPointerException("Supplier for " + obj.getId() + " returned null");
            registry.register(obj.getId(), value);
            obj.bind(value);
        }
    }

    public Collection<RegistryObject<T>> getEntries() {
        // This returns a snapshot copy, so entries registered later don't show in it; Forge hands
        // out a live read-only view of its entry set.
        return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
    }
}
