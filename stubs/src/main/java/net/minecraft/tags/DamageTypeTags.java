// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags: holds only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Members fixed here; the game reads them from data packs.
 */
public final class DamageTypeTags {
    // IS_FIRE
    public static final TagKey<DamageType> f_268745_ = TagKey.m_203882_(Registries.DAMAGE_TYPE,
            new ResourceLocation("minecraft", "is_fire")).add("minecraft:in_fire", "minecraft:on_fire",
            "minecraft:lava", "minecraft:hot_floor", "minecraft:unattributed_fireball", "minecraft:fireball");

    private DamageTypeTags() {}
}
