// Stand-in for Minecraft's net.minecraft.world.entity.npc.AbstractVillager: holds only what the mod calls.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;

public abstract class AbstractVillager extends Mob {
    protected List<MerchantOffer> offers;
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    // getOffers: built from the trade tables the first time they are asked for.
    public List<MerchantOffer> getOffers() {
        if (offers == null) {
            offers = new ArrayList<>();
            updateTrades();
        }
        return offers;
    }

    protected void updateTrades() {
    }

    // addOffersFromItemListings: up to count listings, picked at random without repeats.
    protected void addOffersFromItemListings(List<MerchantOffer> out, VillagerTrades.ItemListing[] listings, int count) {
        List<VillagerTrades.ItemListing> left = new ArrayList<>(List.of(listings));
        for (int added = 0; added < count && !left.isEmpty(); ) {
            MerchantOffer offer = left.remove(m_217043_().m_188503_(left.size())).m_213663_(this, m_217043_());
            if (offer != null) {
                out.add(offer);
                added++;
            }
        }
    }

    public void setTradingPlayer(Player player) { tradingPlayer = player; }

    // notifyTrade: the player took an offer's result; it is used once and Forge posts the trade.
    public void notifyTrade(MerchantOffer offer) {
        offer.m_45374_();
        MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer, offer, this));
    }
}
