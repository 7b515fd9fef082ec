package net.cytera.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class vapesjeiplugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // JEI tells plugins apart by this id, so it has to differ from every other plugin's uid.
        return ResourceLocation.m_214293_("cytera", "jei_plugin");
    }
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
    }
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
    }
}
