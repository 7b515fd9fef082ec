// Stand-in for Forge's net.minecraftforge.common.capabilities.ForgeCapabilities: holds only what the mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    /**
     * Forge gets these from CapabilityManager, not new tokens.
     */
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("IItemHandler");
    public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM = new Capability<>("IFluidHandlerItem");

    private ForgeCapabilities() {
    }
}
