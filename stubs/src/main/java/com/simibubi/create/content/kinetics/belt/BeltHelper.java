// Stand-in for Create's com.simibubi.create.content.kinetics.belt.BeltHelper: holds only what the mod calls.
package com.simibubi.create.content.kinetics.belt;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public class BeltHelper {

    // Fluid containers ride the belt standing up.
    public static boolean isItemUpright(ItemStack stack) {
        return !stack.m_41619_() && stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null) != null;
    }
}
