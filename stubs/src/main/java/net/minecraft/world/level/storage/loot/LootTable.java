// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable: holds only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<LootPool> pools;

    public LootTable(List<LootPool> pools) { this.pools = new ArrayList<>(pools); }

    // Forge's addition, used by LootTableLoadEvent listeners
    public void addPool(LootPool pool) {
        if (this == EMPTY) throw new IllegalStateException("Attempted to add a pool to the empty loot table");
        pools.add(pool);
    }

    // getRandomItems: rolls the table in a fresh context over the server's loot data.
    public it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        net.minecraft.server.level.ServerLevel level = params.getLevel();
        LootContext context = new LootContext(params, level.f_46441_, level.m_7654_().getLootData());
        it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack> out = new it.unimi.dsi.fastutil.objects.ObjectArrayList<>();
        m_79131_(context, out::add);
        return out;
    }

    // getRandomItemsRaw
    public void m_79131_(LootContext context, Consumer<ItemStack> output) {
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }
}
