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
    protected final int width;
    protected final int height;

    public CreateRecipeCategory(RecipeType<T> type, Component title, IDrawable icon, int width, int height) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.width = width;
        this.height = height;
    }

    @Override public RecipeType<T> getRecipeType() { return type; }
    @Override public Component getTitle() { return title; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses) {
    }
}
