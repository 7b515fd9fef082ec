// Stand-in for Minecraft's net.minecraft.world.entity.npc.WanderingTrader: holds only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    // updateTrades: five generic listings and one rare.
    @Override
    protected void updateTrades() {
        VillagerTrades.ItemListing[] generic = VillagerTrades.f_35628_.get(1);
        VillagerTrades.ItemListing[] rare = VillagerTrades.f_35628_.get(2);
        if (generic != null && rare != null) {
            addOffersFromItemListings(getOffers(), generic, 5);
            addOffersFromItemListings(getOffers(), rare, 1);
        }
    }
}
