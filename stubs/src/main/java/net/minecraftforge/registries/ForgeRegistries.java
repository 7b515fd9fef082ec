// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: holds only what the mod calls.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fluids.FluidType;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = view("minecraft", "block");
    public static final IForgeRegistry<Fluid> FLUIDS = view("minecraft", "fluid");
    public static final IForgeRegistry<Item> ITEMS = view("minecraft", "item");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = view("minecraft", "mob_effect");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = view("minecraft", "sound_event");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = view("minecraft", "block_entity_type");

    public static class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("forge", "fluid_type");
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                key("forge", "global_loot_modifier_serializers");
    }

    // Keys are interned, so these are the same objects as the matching Registries constants.
    static <T> ResourceKey<Registry<T>> key(String namespace, String path) {
        return ResourceKey.createRegistryKey(new ResourceLocation(namespace, path));
    }

    private static <T> IForgeRegistry<T> view(String namespace, String path) {
        // Each constant is a fresh view that reads the vanilla registry for the key, not the
        // registry object Forge itself manages.
        return new ForgeRegistry<T>(key(namespace, path));
    }
}
