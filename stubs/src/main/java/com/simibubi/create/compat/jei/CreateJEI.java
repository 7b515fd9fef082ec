// Stand-in for Create's com.simibubi.create.compat.jei.CreateJEI: holds only what the mod calls.
package com.simibubi.create.compat.jei;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.compat.jei.category.CreateRecipeCategory;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.kinetics.press.CompactingRecipe;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class CreateJEI implements IModPlugin {
    private static final ResourceLocation ID = new ResourceLocation("create", "jei_plugin");

    private final List<CreateRecipeCategory<?>> allCategories = new ArrayList<>();

    @Override
    public ResourceLocation getPluginUid() { return ID; }

    // The categories createjeimixin names and two others around them, in the order Create builds them.
    private void loadCategories() {
        allCategories.clear();
        add("milling", ProcessingRecipe.class);
        add("mixing", MixingRecipe.class);
        add("packing", CompactingRecipe.class);
        add("automatic_packing", BasinRecipe.class);
        add("draining", ProcessingRecipe.class);
        add("deploying", DeployerApplicationRecipe.class);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void add(String name, Class<?> recipeClass) {
        RecipeType type = RecipeType.create("create", name, recipeClass);
        // The title is a literal Component, so the raw key text shows, and the icon is null.
        // Create's categories translate the key and carry an icon.
        allCategories.add(new CreateRecipeCategory<>(type, Component.m_237113_("create.recipe." + name), null));
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        loadCategories();
        registration.addRecipeCategories(allCategories.toArray(new IRecipeCategory<?>[0]));
    }
}
