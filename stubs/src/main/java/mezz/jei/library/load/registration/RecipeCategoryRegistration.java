// Stand-in for JEI's mezz.jei.library.load.registration.RecipeCategoryRegistration: keeps the categories in the order added.
package mezz.jei.library.load.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;

public class RecipeCategoryRegistration implements IRecipeCategoryRegistration {
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final mezz.jei.api.helpers.IGuiHelper guiHelper = new mezz.jei.library.helpers.GuiHelper();

    @Override
    public mezz.jei.api.helpers.IJeiHelpers getJeiHelpers() {
        return () -> guiHelper;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        // Duplicate recipe types and an empty call pass silently here; JEI throws for both.
        Collections.addAll(categories, recipeCategories);
    }

    public List<IRecipeCategory<?>> getRecipeCategories() {
        return Collections.unmodifiableList(categories);
    }
}
