// Stand-in for Forge's net.minecraftforge.common.VillagerTradingManager: holds only what the mod calls.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;

// Builds the trade tables as the server is about to start: each profession's listings by level
// (1 to 5) go through VillagerTradesEvent, the wandering trader's (generic, rare) through
// WandererTradesEvent. The stand-in keeps no vanilla listings, so the lists start empty.
public class VillagerTradingManager {
    public static void loadTrades() {
        VillagerTrades.TRADES.clear();
        VillagerProfession.NONE.name(); // the professions register as their class loads
        for (VillagerProfession prof : BuiltInRegistries.registry(Registries.VILLAGER_PROFESSION)) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, prof));
            Int2ObjectMap<VillagerTrades.ItemListing[]> built = new Int2ObjectOpenHashMap<>();
            trades.int2ObjectEntrySet().forEach(e -> built.put(e.getIntKey(), e.getValue().toArray(new VillagerTrades.ItemListing[0])));
            VillagerTrades.TRADES.put(prof, built);
        }
        List<VillagerTrades.ItemListing> generic = new ArrayList<>();
        List<VillagerTrades.ItemListing> rare = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(generic, rare));
        VillagerTrades.f_35628_.clear();
        VillagerTrades.f_35628_.put(1, generic.toArray(new VillagerTrades.ItemListing[0]));
        VillagerTrades.f_35628_.put(2, rare.toArray(new VillagerTrades.ItemListing[0]));
    }
}
