// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootItem: holds only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.BiFunction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

// One item stack, when every condition holds, passed through the entry's functions in order.
public class LootItem extends LootPoolSingletonContainer {
    /**
     * No weight or quality is kept, so every item entry counts the same in a pool's choice, unlike
     * Minecraft.
     */
    private final Item item;
    private final List<LootItemCondition> conditions;
    private final List<BiFunction<ItemStack, LootContext, ItemStack>> functions;

    public LootItem(Item item, List<LootItemCondition> conditions, List<BiFunction<ItemStack, LootContext, ItemStack>> functions) {
        this.item = item;
        this.conditions = conditions;
        this.functions = functions;
    }

    public boolean canRun(LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    @Override
    public void createItemStack(Consumer<ItemStack> output, LootContext context) {
        if (!canRun(context)) return;
        ItemStack stack = new ItemStack(item);
        for (var f : functions) stack = f.apply(stack, context);
        if (!stack.m_41619_()) output.accept(stack);
    }
}
