// Stand-in for Minecraft's net.minecraft.tags.BlockTags: holds only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Members are fixed here; the game loads tag members from data packs.
 */
public final class BlockTags {
    // DIRT
    public static final TagKey<Block> f_144274_ = create("dirt").add("minecraft:dirt", "minecraft:grass_block",
            "minecraft:podzol", "minecraft:coarse_dirt", "minecraft:mycelium", "minecraft:rooted_dirt",
            "minecraft:moss_block", "minecraft:mud", "minecraft:muddy_mangrove_roots");
    // BASE_STONE_OVERWORLD
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld").add("minecraft:stone",
            "minecraft:granite", "minecraft:diorite", "minecraft:andesite", "minecraft:tuff", "minecraft:deepslate");

    private BlockTags() {}

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", name));
    }
}
