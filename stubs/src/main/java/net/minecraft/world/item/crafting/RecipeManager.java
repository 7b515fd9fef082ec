// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: the crafting-table recipes, read from data/*/recipes/*.json on the classpath.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<Recipe<CraftingContainer>> crafting = new ArrayList<>();

    public List<Recipe<CraftingContainer>> getRecipes() { return crafting; }

    // The first crafting recipe that matches the grid.
    public Optional<Recipe<CraftingContainer>> getRecipeFor(CraftingContainer grid, Level level) {
        return crafting.stream().filter(r -> r.m_5818_(grid, level)).findFirst();
    }

    // Reads the crafting recipes among the recipe files (see forEachRecipe).
    public static RecipeManager load() {
        RecipeManager manager = new RecipeManager();
        forEachRecipe((id, json) -> {
            Recipe<CraftingContainer> recipe = parse(json);
            if (recipe != null) manager.crafting.add(recipe);
        });
        return manager;
    }

    // Host: hands every data/<namespace>/recipes/<path>.json the class loader holds (folders and jars)
    // to read, with its id; a recipe that cannot be read is skipped.
    public static void forEachRecipe(BiConsumer<ResourceLocation, JsonObject> read) {
        for (String file : host.Resources.list("data/")) {
            String[] parts = file.split("/", 4);
            if (parts.length < 4 || !parts[2].equals("recipes") || !file.endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            try {
                read.accept(id, host.Resources.json(file));
            } catch (RuntimeException e) {
                System.err.println("[host] skipping recipe " + id + ": " + e);
            }
        }
    }

    // minecraft:crafting_shapeless, the only crafting type the mod's data uses; other types are not read here.
    private static Recipe<CraftingContainer> parse(JsonObject json) {
        if (!json.get("type").getAsString().equals("minecraft:crafting_shapeless")) return null;
        JsonObject res = json.getAsJsonObject("result");
        ItemStack result = new ItemStack(item(res), res.has("count") ? res.get("count").getAsInt() : 1);
        List<Ingredient> ingredients = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_43929_(item(e.getAsJsonObject())));
        return new ShapelessRecipe(ingredients, result);
    }

    private static Item item(JsonObject json) {
        ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
        return BuiltInRegistries.f_257033_.m_6612_(id).orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
    }
}
