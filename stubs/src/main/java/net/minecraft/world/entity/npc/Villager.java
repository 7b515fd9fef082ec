// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager: holds only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerProfession profession = VillagerProfession.NONE;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public void setProfession(VillagerProfession profession) { this.profession = profession; }

    // updateTrades: two listings of the villager's level (a new villager is level 1).
    @Override
    protected void updateTrades() {
        var byLevel = VillagerTrades.TRADES.get(profession);
        if (byLevel != null && byLevel.containsKey(1)) addOffersFromItemListings(getOffers(), byLevel.get(1), 2);
    }
}
