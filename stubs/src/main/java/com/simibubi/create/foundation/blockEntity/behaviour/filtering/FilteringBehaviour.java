// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour: holds only what the mod calls.
package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class FilteringBehaviour {
    protected final SmartBlockEntity blockEntity;
    private ItemStack filter = ItemStack.f_41583_;

    public FilteringBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
    }

    public ItemStack getFilter() { return filter; }

    // An empty filter lets everything through; an item filter matches stacks of the same item.
    public boolean test(ItemStack stack) {
        return filter.m_41619_() || (stack != null && stack.m_41720_() == filter.m_41720_());
    }

    // Item filters hold no fluid here, so only an empty filter lets fluids through.
    public boolean test(FluidStack stack) {
        return filter.m_41619_();
    }
}
