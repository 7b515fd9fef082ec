// Stand-in for Create's com.simibubi.create.compat.jei.category.CreateRecipeCategory: one of Create's JEI categories (no recipes laid out here).
package com.simibubi.create.compat.jei.category;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.network.chat.Component;

public class CreateRecipeCategory<T> implements IRecipeCategory<T> {
    protected final RecipeType<T> type;
    protected final Component title;
    protected final IDrawable icon;

    public CreateRecipeCategory(RecipeType<T> type, Component title, IDrawable icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    @Override public RecipeType<T> getRecipeType() { return type; }
    @Override public Component getTitle() { return title; }
    // No size is laid out here.
    @Override public int getWidth() { return 0; }
    @Override public int getHeight() { return 0; }
    @Override public IDrawable getIcon() { return icon; }

    /**
     * Adds no slots, while Create's categories lay out each recipe's ingredients and results here.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses) {
    }
}
