// Stand-in for Forge's net.minecraftforge.fluids.capability.IFluidHandlerItem: holds only what the mod calls.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    // The container after the fills and drains (it may be a different item).
    ItemStack getContainer();
}
