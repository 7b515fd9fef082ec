// Stand-in for Create's com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe: deploying recipes (not named by the mod).
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import net.minecraft.world.Container;

// Ingredient 0 is the stack on the belt, ingredient 1 the item the deployer holds.
public class DeployerApplicationRecipe extends ProcessingRecipe<Container> {

    public DeployerApplicationRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(params);
    }
}
