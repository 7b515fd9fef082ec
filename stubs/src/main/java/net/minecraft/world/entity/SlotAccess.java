// Stand-in for Minecraft's net.minecraft.world.entity.SlotAccess: holds only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    ItemStack get();

    boolean m_142104_(ItemStack stack);
}
