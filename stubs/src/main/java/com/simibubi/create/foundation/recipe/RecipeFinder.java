// Stand-in for Create's com.simibubi.create.foundation.recipe.RecipeFinder: Create's processing recipes, read from the recipe files.
package com.simibubi.create.foundation.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.press.CompactingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeFinder {
    // Stands in for the game's loaded recipes; loadData fills it.
    private static final List<Recipe<?>> RECIPES = new ArrayList<>();

    public static List<Recipe<?>> get(Object cacheKey, Level level, Predicate<Recipe<?>> conditions) {
        if (!dataLoaded) loadData();
        List<Recipe<?>> out = new ArrayList<>();
        for (Recipe<?> recipe : RECIPES) if (conditions.test(recipe)) out.add(recipe);
        return out;
    }

    // Create's recipe types read from data, each with the recipe class Create builds for it.
    private static final Map<String, ProcessingRecipeBuilder.ProcessingRecipeFactory<?>> TYPES = Map.of(
            "create:deploying", DeployerApplicationRecipe::new,
            "create:filling", FillingRecipe::new,
            "create:compacting", CompactingRecipe::new);
    private static boolean dataLoaded;

    // Loads every recipe file (RecipeManager.forEachRecipe) whose type is one of Create's above, once,
    // the first time recipes are asked for (the registers are filled by then).
    public static void loadData() {
        dataLoaded = true;
        RecipeManager.forEachRecipe((id, json) -> {
            var factory = TYPES.get(json.has("type") ? json.get("type").getAsString() : "");
            if (factory != null) RECIPES.add(parse(factory, id, json));
        });
    }

    // Ingredients are items ({"item": id}) or fluids ({"fluid": id, "amount": mB}); results are items
    // ({"item": id, "count": n}).
    private static ProcessingRecipe<?> parse(ProcessingRecipeBuilder.ProcessingRecipeFactory<?> factory, ResourceLocation id, JsonObject json) {
        ProcessingRecipeBuilder<?> builder = new ProcessingRecipeBuilder<>(factory, id);
        for (JsonElement e : json.getAsJsonArray("ingredients")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("fluid")) builder.require(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(o.get("fluid").getAsString())), o.get("amount").getAsInt());
            else builder.require(Ingredient.m_43929_(ForgeRegistries.ITEMS.getValue(new ResourceLocation(o.get("item").getAsString()))));
        }
        for (JsonElement e : json.getAsJsonArray("results")) {
            JsonObject o = e.getAsJsonObject();
            int count = o.has("count") ? o.get("count").getAsInt() : 1;
            builder.output(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(o.get("item").getAsString())), count));
        }
        return builder.build();
    }
}
