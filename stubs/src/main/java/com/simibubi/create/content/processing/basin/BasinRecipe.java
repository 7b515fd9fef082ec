// Stand-in for Create's com.simibubi.create.content.processing.basin.BasinRecipe: the basin's match and apply (not named by the mod).
package com.simibubi.create.content.processing.basin;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.FluidIngredient;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.item.SmartInventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class BasinRecipe extends ProcessingRecipe<Container> {

    public BasinRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(params);
    }

    /**
     * No heat requirement or basin filter is checked here. Create's basin recipes also need the
     * right blaze burner heat and a result that the filter lets through.
     */
    public static boolean match(BasinBlockEntity basin, Recipe<?> recipe) {
        return apply(basin, recipe, true);
    }

    public static boolean apply(BasinBlockEntity basin, Recipe<?> recipe) {
        return apply(basin, recipe, false);
    }

    // Each item ingredient takes one item from the input slots, each fluid ingredient drains its amount
    // from the input tanks, and the results must fit in the basin's outputs.
    private static boolean apply(BasinBlockEntity basin, Recipe<?> recipe, boolean test) {
        // Non-processing recipes never match here. Create's basin also runs plain crafting recipes
        // and gives their result item.
        if (!(recipe instanceof ProcessingRecipe<?> pr)) return false;
        SmartInventory inv = basin.getInputInventory();
        int[] left = new int[inv.getSlots()];
        for (int i = 0; i < left.length; i++) left[i] = inv.getStackInSlot(i).m_41613_();
        int[] taken = new int[left.length];
        for (Ingredient ingredient : pr.m_7527_()) {
            boolean found = false;
            for (int i = 0; i < left.length && !found; i++) {
                ItemStack stack = inv.getStackInSlot(i);
                if (left[i] > 0 && ingredient.test(stack)) {
                    left[i]--;
                    taken[i]++;
                    found = true;
                }
            }
            if (!found) return false;
        }

        SmartFluidTankBehaviour.TankSegment[] segs = basin.getTanks().getFirst().getTanks();
        int[] fluidLeft = new int[segs.length];
        for (int s = 0; s < segs.length; s++) fluidLeft[s] = segs[s].getTotalUnits();
        int[] drained = new int[segs.length];
        for (FluidIngredient fi : pr.getFluidIngredients()) {
            int need = fi.getRequiredAmount();
            for (int s = 0; s < segs.length && need > 0; s++) {
                if (fluidLeft[s] <= 0 || !fi.test(segs[s].getRenderedFluid())) continue;
                int d = Math.min(need, fluidLeft[s]);
                fluidLeft[s] -= d;
                drained[s] += d;
                need -= d;
            }
            if (need > 0) return false;
        }

        if (test) {
            List<ItemStack> items = new ArrayList<>();
            pr.getRollableResults().forEach(o -> items.add(o.getStack().m_41777_()));
            return basin.acceptOutputs(items, copies(pr.getFluidResults()), true);
        }

        for (int i = 0; i < taken.length; i++) if (taken[i] > 0) inv.extractItem(i, taken[i], false);
        for (int s = 0; s < segs.length; s++) {
            if (drained[s] > 0) basin.getTanks().getFirst().getTanks()[s].getTank().drain(drained[s], IFluidHandler.FluidAction.EXECUTE);
        }
        return basin.acceptOutputs(pr.rollResults(), copies(pr.getFluidResults()), false);
    }

    private static List<FluidStack> copies(List<FluidStack> fluids) {
        List<FluidStack> out = new ArrayList<>();
        for (FluidStack fs : fluids) out.add(fs.copy());
        return out;
    }
}
