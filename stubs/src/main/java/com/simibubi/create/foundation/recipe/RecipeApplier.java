// Stand-in for Create's com.simibubi.create.foundation.recipe.RecipeApplier: holds only what the mod calls.
package com.simibubi.create.foundation.recipe;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public class RecipeApplier {

    // Applies the recipe once per item of the stack and returns the merged results.
    public static List<ItemStack> applyRecipeOn(Level level, ItemStack stackIn, Recipe<?> recipe, boolean returnProcessingRemainder) {
        // The returnProcessingRemainder flag is never read in this stub. Create's version uses it
        // to decide whether processing remainders join the results.
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < stackIn.m_41613_(); i++) {
            List<ItemStack> rolled;
            if (recipe instanceof ProcessingRecipe<?> pr) {
                rolled = pr.rollResults();
            } else {
                ItemStack result = recipe.m_8043_(level == null ? null : level.m_9598_());
                rolled = result.m_41619_() ? List.of() : List.of(result.m_41777_());
            }
            for (ItemStack stack : rolled) merge(stacks, stack);
        }
        return stacks;
    }

    private static void merge(List<ItemStack> stacks, ItemStack stack) {
        for (ItemStack previous : stacks) {
            if (!ItemStack.m_150942_(previous, stack)) continue;
            int room = previous.m_41741_() - previous.m_41613_();
            int moved = Math.min(room, stack.m_41613_());
            if (moved <= 0) continue;
            previous.m_41769_(moved);
            stack.m_41774_(moved);
            if (stack.m_41619_()) return;
        }
        stacks.add(stack);
    }
}
