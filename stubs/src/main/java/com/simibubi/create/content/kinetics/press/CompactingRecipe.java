// Stand-in for Create's compacting recipe (com.simibubi.create.content.kinetics.press.CompactingRecipe): the press's basin recipes (not named by the mod).
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

public class CompactingRecipe extends BasinRecipe {

    public CompactingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(params);
    }
}
