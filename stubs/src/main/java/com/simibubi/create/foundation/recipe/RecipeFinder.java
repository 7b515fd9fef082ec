// Stand-in for Create's com.simibubi.create.foundation.recipe.RecipeFinder: the recipes the host knows (no recipe manager here).
package com.simibubi.create.foundation.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public class RecipeFinder {
    // Stands in for the game's loaded recipes; the host or a test registers them.
    private static final List<Recipe<?>> RECIPES = new ArrayList<>();

    public static void register(Recipe<?> recipe) {
        RECIPES.add(recipe);
    }

    public static void clear() {
        RECIPES.clear();
    }

    public static List<Recipe<?>> get(Object cacheKey, Level level, Predicate<Recipe<?>> conditions) {
        List<Recipe<?>> out = new ArrayList<>();
        for (Recipe<?> recipe : RECIPES) if (conditions.test(recipe)) out.add(recipe);
        return out;
    }
}
