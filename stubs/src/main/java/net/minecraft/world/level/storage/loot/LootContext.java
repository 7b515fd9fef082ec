// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: holds only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final LootDataResolver resolver;
    private final Set<ResourceLocation> visitedTables = new HashSet<>();

    public LootContext(LootParams params, RandomSource random, LootDataResolver resolver) {
        this.params = params;
        this.random = random;
        this.resolver = resolver;
    }

    public LootParams getParams() { return params; }

    public RandomSource getRandom() { return random; }

    // getResolver
    public LootDataResolver m_278643_() { return resolver; }

    // A table that references itself (directly or not) is expanded once.
    public boolean pushVisitedTable(ResourceLocation id) { return visitedTables.add(id); }

    public void popVisitedTable(ResourceLocation id) { visitedTables.remove(id); }
}
