// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerTrades: holds only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    public interface ItemListing {
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
