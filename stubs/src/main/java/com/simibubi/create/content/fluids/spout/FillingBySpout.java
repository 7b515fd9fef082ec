// Stand-in for Create's com.simibubi.create.content.fluids.spout.FillingBySpout: holds only what the mod calls.
package com.simibubi.create.content.fluids.spout;

import java.util.List;

import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.foundation.fluid.FluidIngredient;
import com.simibubi.create.foundation.recipe.RecipeFinder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class FillingBySpout {
    private static final Object FILLING_RECIPES_KEY = new Object();

    // A filling recipe decides first; otherwise a fluid-holding item takes what it can.
    public static int getRequiredAmountForItem(Level world, ItemStack stack, FluidStack availableFluid) {
        // Skips Create's sequenced-assembly lookup. The fallback only simulates a fluid-handler
        // fill, while Create's handles bottles and potions specially.
        FillingRecipe recipe = findRecipe(world, stack, availableFluid);
        if (recipe != null) return recipe.getRequiredFluid().getRequiredAmount();
        IFluidHandlerItem handler = handlerOf(stack);
        if (handler == null) return -1;
        int filled = handler.fill(availableFluid.copy(), IFluidHandler.FluidAction.SIMULATE);
        return filled > 0 ? filled : -1;
    }

    public static ItemStack fillItem(Level world, int requiredAmount, ItemStack stack, FluidStack availableFluid) {
        FluidStack toFill = availableFluid.copy();
        toFill.setAmount(requiredAmount);
        FillingRecipe recipe = findRecipe(world, stack, toFill);
        if (recipe != null) {
            List<ItemStack> results = recipe.rollResults();
            availableFluid.shrink(requiredAmount);
            stack.m_41774_(1);
            return results.isEmpty() ? ItemStack.f_41583_ : results.get(0);
        }
        ItemStack single = stack.m_41777_();
        single.m_41764_(1);
        IFluidHandlerItem handler = handlerOf(single);
        if (handler == null) return ItemStack.f_41583_;
        int filled = handler.fill(toFill, IFluidHandler.FluidAction.EXECUTE);
        availableFluid.shrink(filled);
        stack.m_41774_(1);
        return handler.getContainer();
    }

    private static FillingRecipe findRecipe(Level world, ItemStack stack, FluidStack fluid) {
        for (Recipe<?> recipe : RecipeFinder.get(FILLING_RECIPES_KEY, world, r -> r instanceof FillingRecipe)) {
            FillingRecipe fr = (FillingRecipe) recipe;
            FluidIngredient required = fr.getRequiredFluid();
            if (required == null || !required.test(fluid) || fr.m_7527_().isEmpty()) continue;
            if (fr.m_7527_().get(0).test(stack)) return fr;
        }
        return null;
    }

    private static IFluidHandlerItem handlerOf(ItemStack stack) {
        if (stack.m_41619_()) return null;
        return stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
    }
}
