// Stand-in for Create's com.simibubi.create.content.kinetics.mixer.MixingRecipe: holds only what the mod calls.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

public class MixingRecipe extends BasinRecipe {

    // The one constructor, so MixingRecipe::new is an exact factory reference.
    public MixingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(params);
    }
}
