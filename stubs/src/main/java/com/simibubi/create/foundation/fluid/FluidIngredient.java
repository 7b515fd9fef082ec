// Stand-in for Create's com.simibubi.create.foundation.fluid.FluidIngredient: holds only what the mod calls.
package com.simibubi.create.foundation.fluid;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public class FluidIngredient implements Predicate<FluidStack> {
    protected final List<Fluid> fluids;
    protected int amountRequired;

    protected FluidIngredient(List<Fluid> fluids, int amountRequired) {
        this.fluids = fluids;
        this.amountRequired = amountRequired;
    }

    public static FluidIngredient fromFluid(Fluid fluid, int amount) {
        return new FluidIngredient(List.of(fluid), amount);
    }

    public int getRequiredAmount() { return amountRequired; }

    // Matches on the fluid only; the amount is checked by whoever drains it.
    @Override
    public boolean test(FluidStack stack) {
        return stack != null && !stack.isEmpty() && fluids.contains(stack.getFluid());
    }

    public List<FluidStack> getMatchingFluidStacks() {
        List<FluidStack> out = new ArrayList<>();
        for (Fluid f : fluids) out.add(new FluidStack(f, amountRequired));
        return out;
    }
}
