// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool: holds only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final int rolls;

    private LootPool(List<LootPoolEntryContainer> entries, int rolls) {
        this.entries = entries;
        this.rolls = rolls;
    }

    // lootPool
    public static Builder m_79043_() { return new Builder(); }

    public List<LootPoolEntryContainer> getEntries() { return Collections.unmodifiableList(entries); }

    public int getRolls() { return rolls; }

    // Each roll picks one entry, all weighted alike.
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        if (entries.isEmpty()) return;
        for (int i = 0; i < rolls; i++) {
            LootPoolEntryContainer entry = entries.size() == 1 ? entries.get(0)
                    : entries.get(context.getRandom().m_188503_(entries.size()));
            entry.createItemStack(output, context);
        }
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private int rolls = 1;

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
        public LootPool m_79082_() { return new LootPool(new ArrayList<>(entries), rolls); }
    }
}
