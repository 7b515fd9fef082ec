// Stand-in for Create's com.simibubi.create.content.fluids.transfer.FillingRecipe: holds only what the mod calls.
package com.simibubi.create.content.fluids.transfer;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.foundation.fluid.FluidIngredient;

import net.minecraft.world.Container;

public class FillingRecipe extends ProcessingRecipe<Container> {

    public FillingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(params);
    }

    public FluidIngredient getRequiredFluid() {
        // Returns null when the list is empty, where Create's FillingRecipe throws
        // IllegalStateException.
        return fluidIngredients.isEmpty() ? null : fluidIngredients.get(0);
    }
}
