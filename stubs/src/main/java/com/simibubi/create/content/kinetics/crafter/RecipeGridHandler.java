// Stand-in for Create's com.simibubi.create.content.kinetics.crafter.RecipeGridHandler: holds only what the mod calls.
package com.simibubi.create.content.kinetics.crafter;

import java.util.HashMap;
import java.util.Map;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.recipe.RecipeFinder;

import net.createmod.catnip.data.Pair;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public class RecipeGridHandler {
    private static final Object CRAFTING_RECIPES_KEY = new Object();

    public static class GroupedItems {
        // The crafters' items by grid position (read by the mod through reflection).
        Map<Pair<Integer, Integer>, ItemStack> grid = new HashMap<>();

        public GroupedItems() {
        }

        public GroupedItems(ItemStack stack) {
            grid.put(Pair.of(0, 0), stack);
        }

        public void put(int x, int y, ItemStack stack) {
            grid.put(Pair.of(x, y), stack);
        }
    }

    // Crafting recipes (the server's crafting recipes, and any non-processing recipe registered here) are
    // matched shapeless here: every ingredient takes one distinct grid stack and no stack is left over.
    public static ItemStack tryToApplyRecipe(Level level, GroupedItems items) {
        java.util.List<Recipe<?>> recipes = new java.util.ArrayList<>(RecipeFinder.get(CRAFTING_RECIPES_KEY, level, r -> !(r instanceof ProcessingRecipe<?>)));
        if (level != null && level.m_7654_() != null) recipes.addAll(level.m_7654_().getRecipeManager().getRecipes());
        for (Recipe<?> recipe : recipes) {
            var ingredients = recipe.m_7527_();
            if (ingredients.size() != countStacks(items)) continue;
            // A copy: the crafted stack is the crafter's own, not the recipe's.
            if (matches(items, ingredients)) return recipe.m_8043_(level == null ? null : level.m_9598_()).m_41777_();
        }
        return null;
    }

    private static int countStacks(GroupedItems items) {
        int n = 0;
        for (ItemStack stack : items.grid.values()) if (stack != null && !stack.m_41619_()) n++;
        return n;
    }

    private static boolean matches(GroupedItems items, java.util.List<Ingredient> ingredients) {
        java.util.List<ItemStack> left = new java.util.ArrayList<>();
        for (ItemStack stack : items.grid.values()) if (stack != null && !stack.m_41619_()) left.add(stack);
        for (Ingredient ingredient : ingredients) {
            boolean found = false;
            for (int i = 0; i < left.size() && !found; i++) {
                if (ingredient.test(left.get(i))) {
                    left.remove(i);
                    found = true;
                }
            }
            if (!found) return false;
        }
        return left.isEmpty();
    }
}
