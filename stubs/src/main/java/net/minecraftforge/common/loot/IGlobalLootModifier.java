// Stand-in for Forge's net.minecraftforge.common.loot.IGlobalLootModifier: holds only what the mod calls.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

// Runs on every generated loot list; its codec is registered under the modifier's type id.
public interface IGlobalLootModifier {
    // The stand-in has no loot condition serializers: it reads and writes an empty condition list
    // and refuses any other, so a modifier file with conditions fails loudly.
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.of(conditions -> {
        if (conditions.length > 0) throw new JsonParseException("Loot conditions cannot be written by the stand-in");
        return new JsonArray();
    }, json -> {
        if (json == null || !json.isJsonArray()) throw new JsonParseException("Conditions must be a list: " + json);
        if (json.getAsJsonArray().size() > 0) throw new JsonParseException("Loot conditions are not read by the stand-in: " + json);
        return new LootItemCondition[0];
    });

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
