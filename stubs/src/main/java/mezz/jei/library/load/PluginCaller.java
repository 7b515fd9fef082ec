// Stand-in for JEI's mezz.jei.library.load.PluginCaller: calls the plugins the way JEI does (categories, then recipes).
package mezz.jei.library.load;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.library.load.registration.RecipeCategoryRegistration;
import mezz.jei.library.load.registration.RecipeRegistration;

public final class PluginCaller {
    public record Result(RecipeCategoryRegistration categories, RecipeRegistration recipes) {}

    private PluginCaller() {}

    public static Result callOnPlugins(List<IModPlugin> plugins) {
        RecipeCategoryRegistration categories = new RecipeCategoryRegistration();
        // Two stages only, and a plugin's exception propagates; JEI logs it and continues.
        for (IModPlugin plugin : plugins) plugin.registerCategories(categories);
        RecipeRegistration recipes = new RecipeRegistration();
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipes);
        return new Result(categories, recipes);
    }
}
