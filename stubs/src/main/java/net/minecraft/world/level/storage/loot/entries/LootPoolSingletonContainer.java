// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer: holds only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
    }
}
