// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootDataManager: holds only what the mod calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootTableReference;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

// The server's loot tables, read from data/<namespace>/loot_tables/<path>.json on the class path
// when first asked for. Each table read is posted as Forge's LootTableLoadEvent, whose listeners
// may add pools, replace the table or cancel it (then it is empty). The reader knows the kinds the
// shipped tables use: item and loot_table entries, the block_state_property condition, set_count.
public class LootDataManager implements LootDataResolver {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    // The named table, or LootTable.EMPTY when there is none.
    @Override
    public LootTable m_278676_(ResourceLocation id) {
        LootTable t = find(id);
        return t == null ? LootTable.EMPTY : t;
    }

    // Host: the named table, or null when no file names it.
    public synchronized LootTable find(ResourceLocation id) {
        if (tables.containsKey(id)) return tables.get(id);
        LootTable table = null;
        JsonObject json = host.Resources.json("data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json");
        if (json != null) {
            LootTableLoadEvent event = new LootTableLoadEvent(id, readTable(json));
            table = MinecraftForge.EVENT_BUS.post(event) ? LootTable.EMPTY : event.getTable();
        }
        tables.put(id, table);
        return table;
    }

    public static LootTable readTable(JsonObject json) {
        List<LootPool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement p : json.getAsJsonArray("pools")) pools.add(readPool(p.getAsJsonObject()));
        return new LootTable(pools);
    }

    private static LootPool readPool(JsonObject json) {
        // Rolls must be a plain integer here, while Minecraft also takes number providers such as
        // uniform ranges; bonus_rolls and pool-level functions are not read.
        LootPool.Builder pool = LootPool.m_79043_().setRolls(json.has("rolls") ? json.get("rolls").getAsInt() : 1);
        for (LootItemCondition c : readConditions(json)) pool.when(c);
        // Entry weight and quality are not read, so the stub pool picks among entries evenly,
        // unlike Minecraft's weighted choice.
        for (JsonElement e : json.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            String type = entry.get("type").getAsString();
            ResourceLocation name = new ResourceLocation(entry.get("name").getAsString());
            if (type.equals("minecraft:loot_table")) {
                pool.m_79076_(LootTableReference.m_79776_(name));
            } else if (type.equals("minecraft:item")) {
                Item item = BuiltInRegistries.registry(Registries.ITEM).get(name);
                if (item == null || item == Items.f_41852_) throw new JsonParseException("Unknown item " + name);
                List<BiFunction<ItemStack, LootContext, ItemStack>> functions = new ArrayList<>();
                if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) functions.add(readFunction(f.getAsJsonObject()));
                pool.add(new LootItem(item, readConditions(entry), functions));
            } else {
                throw new JsonParseException("Loot entry type not read by the stand-in: " + type);
            }
        }
        return pool.m_79082_();
    }

    private static List<LootItemCondition> readConditions(JsonObject json) {
        List<LootItemCondition> out = new ArrayList<>();
        if (!json.has("conditions")) return out;
        for (JsonElement e : json.getAsJsonArray("conditions")) {
            JsonObject c = e.getAsJsonObject();
            String type = c.get("condition").getAsString();
            if (!type.equals("minecraft:block_state_property"))
                throw new JsonParseException("Loot condition not read by the stand-in: " + type);
            Block block = BuiltInRegistries.registry(Registries.BLOCK).get(new ResourceLocation(c.get("block").getAsString()));
            if (block == null) throw new JsonParseException("Unknown block " + c.get("block"));
            // Property values must be exact strings here, while Minecraft also accepts min/max
            // ranges and rejects, at load time, property names the block lacks.
            JsonObject props = c.has("properties") ? c.getAsJsonObject("properties") : new JsonObject();
            out.add(ctx -> {
                BlockState state = ctx.getParams().getParamOrNull(LootContextParams.BLOCK_STATE);
                if (state == null || !state.m_60713_(block)) return false;
                for (String key : props.keySet()) if (!valueName(state, key).equals(props.get(key).getAsString())) return false;
                return true;
            });
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(BlockState state, String key) {
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet())
            if (e.getKey().getName().equals(key)) return ((Property) e.getKey()).getName((Comparable) e.getValue());
        return "";
    }

    // set_count: a number, or {"type": "minecraft:uniform", "min": a, "max": b} rolled per stack.
    private static BiFunction<ItemStack, LootContext, ItemStack> readFunction(JsonObject json) {
        String type = json.get("function").getAsString();
        if (!type.equals("minecraft:set_count")) throw new JsonParseException("Loot function not read by the stand-in: " + type);
        JsonElement count = json.get("count");
        // Minecraft's set_count also honours an add flag and its own conditions; this stub ignores
        // both.
        return (stack, ctx) -> {
            int n;
            if (count.isJsonObject()) {
                int min = (int) count.getAsJsonObject().get("min").getAsFloat();
                int max = (int) count.getAsJsonObject().get("max").getAsFloat();
                n = min + ctx.getRandom().m_188503_(max - min + 1);
            } else {
                n = count.getAsInt();
            }
            stack.m_41764_(n);
            return stack;
        };
    }
}
