// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerTrades: holds only what the mod calls.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    // Each profession's listings by villager level, filled when the server starts.
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();
    // The wandering trader's: 1 generic, 2 rare.
    public static final Int2ObjectMap<ItemListing[]> f_35628_ = new Int2ObjectOpenHashMap<>();

    public interface ItemListing {
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
