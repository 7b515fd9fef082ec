// Stand-in for Create's com.simibubi.create.foundation.fluid.SmartFluidTank: holds only what the mod calls.
package com.simibubi.create.foundation.fluid;

import java.util.function.Consumer;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;

public class SmartFluidTank extends FluidTank {
    private final Consumer<FluidStack> updateCallback;

    public SmartFluidTank(int capacity, Consumer<FluidStack> updateCallback) {
        super(capacity);
        this.updateCallback = updateCallback;
    }

    // Unlike the plain tank, setting the fluid also reports the change.
    @Override
    public void setFluid(FluidStack stack) {
        super.setFluid(stack == null ? FluidStack.EMPTY : stack);
        onContentsChanged();
    }

    @Override
    protected void onContentsChanged() {
        super.onContentsChanged();
        if (updateCallback != null) updateCallback.accept(getFluid());
    }
}
