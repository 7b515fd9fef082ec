// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: holds only what the mod calls.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final net.minecraft.world.item.crafting.RecipeManager recipes = net.minecraft.world.item.crafting.RecipeManager.load();
    private final Deque<TickTask> pendingTasks = new ArrayDeque<>();
    private int tickCount;
    private final net.minecraft.world.level.storage.loot.LootDataManager lootData = new net.minecraft.world.level.storage.loot.LootDataManager();

    public net.minecraft.world.level.storage.loot.LootDataManager getLootData() { return lootData; }

    // As the server is about to start, Forge builds the villager trade tables.
    public MinecraftServer() {
        net.minecraftforge.common.VillagerTradingManager.loadTrades();
    }

    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public PlayerList getPlayerList() { return playerList; }

    public ServerAdvancementManager m_129889_() { return advancements; }

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipes; }

    public int m_129921_() { return tickCount; }

    // Queued work for the server thread (BlockableEventLoop.tell).
    public void m_6937_(TickTask task) { pendingTasks.add(task); }

    // The game runs queued tasks while it waits for the next tick. A task's tick number only
    // forces it to run once the server is 3 ticks past it; with spare time it runs at once.
    public void runAllTasks() {
        List<TickTask> batch = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (TickTask task : batch) task.run();
    }

    // One server tick: the count, then each level (which ticks its entities, players included),
    // then the tasks queued meanwhile.
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        runAllTasks();
    }
}
