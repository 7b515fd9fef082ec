// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootDataResolver: holds only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public interface LootDataResolver {
    // getLootTable: the named table, or LootTable.EMPTY when there is none
    LootTable m_278676_(ResourceLocation id);
}
