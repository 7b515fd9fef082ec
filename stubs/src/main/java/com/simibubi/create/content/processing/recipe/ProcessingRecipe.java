// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingRecipe: holds only what the mod calls.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.fluid.FluidIngredient;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public abstract class ProcessingRecipe<T extends Container> implements Recipe<T> {
    protected ResourceLocation id;
    protected NonNullList<Ingredient> ingredients;
    protected NonNullList<ProcessingOutput> results;
    protected NonNullList<FluidIngredient> fluidIngredients;
    protected NonNullList<FluidStack> fluidResults;
    protected int processingDuration;

    /**
     * Create's constructor also takes the recipe's type info and checks the ingredient and result
     * counts against that type's limits; this one only copies the params.
     */
    public ProcessingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        this.id = params.id;
        this.ingredients = params.ingredients;
        this.results = params.results;
        this.fluidIngredients = params.fluidIngredients;
        this.fluidResults = params.fluidResults;
        this.processingDuration = params.processingDuration;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    public NonNullList<FluidIngredient> getFluidIngredients() { return fluidIngredients; }

    public NonNullList<ProcessingOutput> getRollableResults() { return results; }

    public NonNullList<FluidStack> getFluidResults() { return fluidResults; }

    public List<ItemStack> rollResults() {
        List<ItemStack> out = new ArrayList<>();
        for (ProcessingOutput output : results) {
            ItemStack stack = output.rollOutput();
            if (!stack.m_41619_()) out.add(stack);
        }
        return out;
    }

    // Every item ingredient must be met by a distinct stack of the container.
    @Override
    public boolean m_5818_(T container, Level level) {
        boolean[] used = new boolean[container.m_6643_()];
        for (Ingredient ingredient : ingredients) {
            boolean found = false;
            for (int i = 0; i < used.length && !found; i++) {
                ItemStack stack = container.m_8020_(i);
                if (!used[i] && !stack.m_41619_() && ingredient.test(stack)) {
                    used[i] = true;
                    found = true;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(T container, RegistryAccess access) {
        return m_8043_(access);
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return results.isEmpty() ? ItemStack.f_41583_ : results.get(0).getStack().m_41777_();
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + id + "]"; }
}
