// Stand-in for JEI's mezz.jei.api.recipe.RecipeIngredientRole: holds only what the mod calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
