// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool: holds only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    /**
     * A fixed count, whereas Minecraft rolls a number provider and adds bonus rolls scaled by
     * luck.
     */
    private final int rolls;
    /**
     * No pool-level functions are kept, which Minecraft applies to every stack the pool yields.
     */
    private final List<LootItemCondition> conditions;

    private LootPool(List<LootPoolEntryContainer> entries, int rolls, List<LootItemCondition> conditions) {
        this.entries = entries;
        this.rolls = rolls;
        this.conditions = conditions;
    }

    // lootPool
    public static Builder m_79043_() { return new Builder(); }

    // When the pool's conditions hold, each roll picks one of the entries that can run, all weighted alike.
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        List<LootPoolEntryContainer> usable = new ArrayList<>();
        for (LootPoolEntryContainer e : entries) if (!(e instanceof LootItem li) || li.canRun(context)) usable.add(e);
        if (usable.isEmpty()) return;
        for (int i = 0; i < rolls; i++) {
            LootPoolEntryContainer entry = usable.size() == 1 ? usable.get(0)
                    : usable.get(context.getRandom().m_188503_(usable.size()));
            entry.createItemStack(output, context);
        }
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private int rolls = 1;
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public Builder when(LootItemCondition condition) {
            conditions.add(condition);
            return this;
        }

        // Host: an entry already built (the JSON reader's).
        public Builder add(LootPoolEntryContainer entry) {
            entries.add(entry);
            return this;
        }

        public Builder setRolls(int rolls) {
            this.rolls = rolls;
            return this;
        }

        // add
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        // build
        public LootPool m_79082_() { return new LootPool(new ArrayList<>(entries), rolls, new ArrayList<>(conditions)); }
    }
}
