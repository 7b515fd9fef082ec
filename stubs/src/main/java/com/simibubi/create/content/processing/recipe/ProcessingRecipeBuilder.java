// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder: holds only what the mod calls.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.foundation.fluid.FluidIngredient;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public class ProcessingRecipeBuilder<T extends ProcessingRecipe<?>> {

    @FunctionalInterface
    public interface ProcessingRecipeFactory<T extends ProcessingRecipe<?>> {
        T create(ProcessingRecipeParams params);
    }

    /**
     * Create's params also hold a required heat and a keep-held-item flag, which this stub lacks,
     * so recipes built here carry neither.
     */
    public static class ProcessingRecipeParams {
        protected ResourceLocation id;
        protected NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        protected NonNullList<ProcessingOutput> results = NonNullList.m_122779_();
        protected NonNullList<FluidIngredient> fluidIngredients = NonNullList.m_122779_();
        protected NonNullList<FluidStack> fluidResults = NonNullList.m_122779_();
        protected int processingDuration;

        protected ProcessingRecipeParams(ResourceLocation id) {
            this.id = id;
        }
    }

    protected ProcessingRecipeFactory<T> factory;
    protected ProcessingRecipeParams params;

    public ProcessingRecipeBuilder(ProcessingRecipeFactory<T> factory, ResourceLocation recipeId) {
        this.factory = factory;
        this.params = new ProcessingRecipeParams(recipeId);
    }

    public ProcessingRecipeBuilder<T> require(Ingredient ingredient) {
        params.ingredients.add(ingredient);
        return this;
    }

    public ProcessingRecipeBuilder<T> require(ItemLike item) {
        return require(Ingredient.m_43929_(item));
    }

    public ProcessingRecipeBuilder<T> require(Fluid fluid, int amount) {
        return require(FluidIngredient.fromFluid(fluid, amount));
    }

    public ProcessingRecipeBuilder<T> require(FluidIngredient ingredient) {
        params.fluidIngredients.add(ingredient);
        return this;
    }

    public ProcessingRecipeBuilder<T> output(ItemLike item) {
        return output(item, 1);
    }

    public ProcessingRecipeBuilder<T> output(ItemLike item, int amount) {
        return output(1, new ItemStack(item, amount));
    }

    public ProcessingRecipeBuilder<T> output(float chance, ItemStack output) {
        params.results.add(new ProcessingOutput(output, chance));
        return this;
    }

    public ProcessingRecipeBuilder<T> output(ItemStack output) {
        return output(1, output);
    }

    public ProcessingRecipeBuilder<T> output(FluidStack fluidStack) {
        params.fluidResults.add(fluidStack);
        return this;
    }

    public ProcessingRecipeBuilder<T> duration(int ticks) {
        params.processingDuration = ticks;
        return this;
    }

    public T build() {
        return factory.create(params);
    }
}
