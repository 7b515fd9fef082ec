/*
 * Registers a JEI plugin for the cytera namespace that adds one lacing category and fills it with
 * recipes. Recipe building collects every registered item that lacinghandler treats as a drug,
 * then makes one recipe per lacing agent in lacingregistry. Each recipe pairs all those drugs with
 * one agent and a single example result.
 */
package net.cytera.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.cytera.items;
import net.cytera.lacinghandler;
import net.cytera.lacingregistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class vapesjeiplugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // Plugin id built from namespace cytera and path jei_plugin.
        return ResourceLocation.m_214293_("cytera", "jei_plugin");
    }
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The category is given JEI's GUI helper for drawing.
        registration.addRecipeCategories(new LacingCategory(registration.getJeiHelpers().getGuiHelper()));
    }
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // One recipe per lacing agent over every drug lacinghandler accepts; the result is the first
        // of them laced at its optimal RPM.
        List<ItemStack> bases = items.reg.getEntries().stream().map(r -> new ItemStack(r.get()))
                .filter(lacinghandler::isdrug).toList();
        List<LacingRecipe> recipes = new ArrayList<>();
        // One recipe per registry entry, in the map's iteration order.
        for (Map.Entry<Item, lacingregistry.lacingentry> e : lacingregistry.getall().entrySet()) {
            ItemStack agent = new ItemStack(e.getKey());
            lacingregistry.lacingentry entry = e.getValue();
            // The result uses only the first drug, so every recipe shows it at that drug's optimal
            // RPM.
            ItemStack result = lacinghandler.lacedrug(bases.get(0), agent, lacinghandler.getoptimalrpm(bases.get(0)));
            // Every recipe shares the same drug list as inputs.
            recipes.add(new LacingRecipe(bases, agent, result, entry.category(), lacingregistry.getflavor(e.getKey()),
                    entry.purity(), entry.potency(), entry.addictiveness(), entry.specialeffect()));
        }
        // Recipes are filed under the category's lacingtype.
        registration.addRecipes(LacingCategory.lacingtype, recipes);
    }
}
