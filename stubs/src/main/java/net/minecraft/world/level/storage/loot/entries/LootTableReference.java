// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootTableReference: holds only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

// Rolls another table, looked up through the context's resolver.
public class LootTableReference extends LootPoolSingletonContainer {
    private final ResourceLocation name;

    private LootTableReference(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    // lootTableReference
    public static LootPoolSingletonContainer.Builder<?> m_79776_(ResourceLocation name) { return new RefBuilder(name); }

    @Override
    public void createItemStack(Consumer<ItemStack> output, LootContext context) {
        // A table already being rolled is skipped silently here; Minecraft makes this check in
        // LootTable and logs a warning.
        if (!context.pushVisitedTable(name)) return;
        try {
            LootTable table = context.m_278643_().m_278676_(name);
            if (table != null) table.m_79131_(context, output);
        } finally {
            context.popVisitedTable(name);
        }
    }

    private static final class RefBuilder extends LootPoolSingletonContainer.Builder<RefBuilder> {
        private final ResourceLocation name;

        RefBuilder(ResourceLocation name) { this.name = name; }

        @Override
        public LootPoolEntryContainer build() { return new LootTableReference(name); }
    }
}
