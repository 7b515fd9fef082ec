// Stand-in for JEI's mezz.jei.library.load.registration.RecipeRegistration: keeps the recipes per recipe type.
package mezz.jei.library.load.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeRegistration;

public class RecipeRegistration implements IRecipeRegistration {
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipeList) {
        // The recipes stay in this map by type, where JEI's registration passes them on to its
        // recipe manager.
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(recipeList);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> recipeType) {
        return (List<T>) recipes.getOrDefault(recipeType, List.of());
    }
}
