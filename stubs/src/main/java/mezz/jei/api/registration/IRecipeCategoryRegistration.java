// Stand-in for JEI's mezz.jei.api.registration.IRecipeCategoryRegistration: holds only what the mod calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeCategoryRegistration {
    mezz.jei.api.helpers.IJeiHelpers getJeiHelpers();

    void addRecipeCategories(IRecipeCategory<?>... recipeCategories);
}
