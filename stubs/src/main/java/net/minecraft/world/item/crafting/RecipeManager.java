// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: the crafting-table recipes, read from data/*/recipes/*.json on the classpath.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

    // Reads every data/<namespace>/recipes/<path>.json the class loader holds (folders and jars).
    public static RecipeManager load() {
        RecipeManager manager = new RecipeManager();
        ClassLoader loader = RecipeManager.class.getClassLoader();
        List<String> files = host.Resources.list("data/").stream().filter(RecipeManager::isRecipe).toList();
        for (String file : files) {
            String[] parts = file.split("/", 4);
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            try (InputStream in = loader.getResourceAsStream(file)) {
                Recipe<CraftingContainer> recipe = parse(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                if (recipe != null) manager.crafting.add(recipe);
            } catch (IOException | RuntimeException e) {
                System.err.println("[host] skipping recipe " + id + ": " + e);
            }
        }
        return manager;
    }

    private static boolean isRecipe(String name) {
        String[] parts = name.split("/", 4);
        return parts.length == 4 && parts[0].equals("data") && parts[2].equals("recipes") && name.endsWith(".json");
    }

    // minecraft:crafting_shapeless, the only crafting type the mod's data uses; other types are not read here.
    private static Recipe<CraftingContainer> parse(ResourceLocation id, JsonObject json) {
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
