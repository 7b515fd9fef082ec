/*
 * Adds drug and related item offers to villager and wandering trader trade lists, and adds a stash
 * loot-table reference to a fixed set of vanilla chest tables. Both trade listeners do nothing
 * when config.enablevillagertrades() is false; the loot listener has no such check. Villager
 * offers go into the per-level lists of the event's trade map. One profession is skipped entirely
 * and two others get extra offers. Every wandering trader offer goes into its generic list. Each
 * offer is a lambda that builds a fresh MerchantOffer each time the game requests one.
 */
package net.cytera;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootTableReference;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera")
public class drugvillagertrades {

    @SubscribeEvent
    public static void villager(VillagerTradesEvent event) {
        if (!config.enablevillagertrades()) {
            return;
        }
        // Profession f_35585_ gets no offers at all. Every other profession that fires this event
        // receives the general set below.
        if (event.getType() == VillagerProfession.f_35585_) {
            return;
        }
        // Keys 1 to 5 are merchant levels. The code calls add on each of these lists, so the map
        // must hold a list for every level used.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // MerchantOffer arguments are cost, result, max uses, villager XP and price multiplier. In
        // these general offers the villager buys the drug: 4 weed for 1 Items.f_42616_, usable 12
        // times, worth 2 XP.
        trades.get(1).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.weed.get(), 4),
                new ItemStack(Items.f_42616_, 1),
                12, 2, 0.05f));
        // Joints pay less per item than weed: 3 for 1, but with 16 uses instead of 12.
        trades.get(1).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.joint.get(), 3),
                new ItemStack(Items.f_42616_, 1),
                16, 2, 0.05f));

        // Each higher level takes fewer items for more Items.f_42616_, with fewer uses and more
        // XP. Level 2 cocaine pays 3 for 2, with 10 uses and 5 XP.
        trades.get(2).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.cocaine.get(), 2),
                new ItemStack(Items.f_42616_, 3),
                10, 5, 0.05f));

        // Level 3 offers give 10 XP and 8 uses each.
        trades.get(3).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.crack.get(), 3),
                new ItemStack(Items.f_42616_, 4),
                8, 10, 0.05f));
        trades.get(3).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.shrooms.get(), 3),
                new ItemStack(Items.f_42616_, 3),
                8, 10, 0.05f));

        // Level 4 offers give 15 XP and 6 uses, paying 5 or 6 Items.f_42616_ for 2 items.
        trades.get(4).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.heroin.get(), 2),
                new ItemStack(Items.f_42616_, 6),
                6, 15, 0.05f));
        trades.get(4).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.lsd.get(), 2),
                new ItemStack(Items.f_42616_, 5),
                6, 15, 0.05f));
        trades.get(4).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.mdma.get(), 2),
                new ItemStack(Items.f_42616_, 5),
                6, 15, 0.05f));

        // Level 5 is the top tier: fentanyl pays 8 for a single item, with just 4 uses and 20 XP.
        trades.get(5).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.fentanyl.get(), 1),
                new ItemStack(Items.f_42616_, 8),
                4, 20, 0.05f));
        trades.get(5).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.meth.get(), 2),
                new ItemStack(Items.f_42616_, 7),
                5, 20, 0.05f));
        trades.get(5).add((entity, rand) -> new MerchantOffer(
                new ItemStack(items.dmt.get(), 2),
                new ItemStack(Items.f_42616_, 7),
                4, 20, 0.05f));

        // Extra offers apply only to profession f_35590_. Here the villager sells seeds, with
        // Items.f_42616_ as the cost, and buys back dried tobacco at 8 for 2.
        if (event.getType() == VillagerProfession.f_35590_) {
            trades.get(1).add((entity, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42616_, 2),
                    new ItemStack(items.tobaccoseeds.get(), 2),
                    12, 2, 0.05f));
            trades.get(2).add((entity, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42616_, 4),
                    new ItemStack(items.weedseeds.get(), 1),
                    8, 5, 0.05f));
            trades.get(2).add((entity, rand) -> new MerchantOffer(
                    new ItemStack(items.driedtobacco.get(), 8),
                    new ItemStack(Items.f_42616_, 2),
                    16, 4, 0.05f));
        }

        // Extra offers apply only to profession f_35589_, all sold by the villager. The cost rises
        // from 3 at level 2 to 10 at level 4 while uses fall from 12 to 4.
        if (event.getType() == VillagerProfession.f_35589_) {
            trades.get(2).add((entity, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42616_, 3),
                    new ItemStack(items.benadryl.get(), 2),
                    12, 5, 0.05f));
            trades.get(3).add((entity, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42616_, 6),
                    new ItemStack(items.adderall.get(), 1),
                    8, 10, 0.05f));
            trades.get(3).add((entity, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42616_, 8),
                    new ItemStack(items.narcan.get(), 1),
                    6, 15, 0.05f));
            trades.get(4).add((entity, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42616_, 10),
                    new ItemStack(items.makatussin.get(), 1),
                    4, 20, 0.05f));
        }
    }

    @SubscribeEvent
    public static void wanderer(WandererTradesEvent event) {
        // Uses the same setting as the villager listener. When it is off, the trader's offers are
        // left unchanged.
        if (!config.enablevillagertrades()) {
            return;
        }
        // Only the generic list is extended; the event's rare list stays untouched. Every trader
        // offer is a sale: Items.f_42616_ is the cost and the mod item is the result.
        List<VillagerTrades.ItemListing> trades = event.getGenericTrades();

        // Drugs that villagers buy reappear here for sale. Weed keeps the same 1-for-4 ratio,
        // joints cost 2 instead of 1, and crack costs 5 instead of 4.
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 1),
                new ItemStack(items.weed.get(), 4),
                12, 2, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 2),
                new ItemStack(items.joint.get(), 3),
                16, 2, 0.05f));

        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 3),
                new ItemStack(items.cocaine.get(), 2),
                10, 5, 0.05f));

        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 5),
                new ItemStack(items.crack.get(), 3),
                8, 10, 0.05f));
        // Vape sizes rise in price and drop in uses: small costs 3 with 6 uses, medium 6 with 5,
        // and big 12 with 3.
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 3),
                new ItemStack(items.smallvape.get(), 1),
                6, 10, 0.05f));

        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 7),
                new ItemStack(items.heroin.get(), 2),
                6, 15, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 6),
                new ItemStack(items.mediumvape.get(), 1),
                5, 15, 0.05f));

        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 10),
                new ItemStack(items.fentanyl.get(), 1),
                4, 20, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 8),
                new ItemStack(items.meth.get(), 2),
                5, 20, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 12),
                new ItemStack(items.bigvape.get(), 1),
                3, 20, 0.05f));
        // The dab pen sits between the medium and big vapes at 9, with the big vape's 3 uses.
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 9),
                new ItemStack(items.dabpen.get(), 1),
                3, 20, 0.05f));

        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 6),
                new ItemStack(items.lsd.get(), 2),
                5, 20, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 5),
                new ItemStack(items.shrooms.get(), 3),
                6, 20, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 7),
                new ItemStack(items.mdma.get(), 2),
                5, 20, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 8),
                new ItemStack(items.dmt.get(), 2),
                4, 20, 0.05f));

        // The yart costs 5 with 4 uses and gives the same 20 XP as the level-5 drug offers.
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 5),
                new ItemStack(items.yart.get(), 1),
                4, 20, 0.05f));

        // Seed and spore offers give only 5 XP, well below the 20 of the offers just above.
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 5),
                new ItemStack(items.cocaseeds.get(), 1),
                4, 5, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 4),
                new ItemStack(items.poppyseeds.get(), 2),
                6, 5, 0.05f));
        trades.add((entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 6),
                new ItemStack(items.shroomspores.get(), 1),
                4, 5, 0.05f));
    }

    /**
     * These are the vanilla chest tables that receive the stash pool: dungeon, mineshaft, pillager
     * outpost and the listed village chests. Set.of builds an immutable set and throws at class
     * initialization if an entry is repeated.
     */
    private static final Set<ResourceLocation> tables = Set.of(
            ResourceLocation.m_214293_("minecraft", "chests/simple_dungeon"),
            ResourceLocation.m_214293_("minecraft", "chests/abandoned_mineshaft"),
            ResourceLocation.m_214293_("minecraft", "chests/pillager_outpost"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_butcher"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_cartographer"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_desert_house"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_fisher"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_fletcher"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_mason"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_plains_house"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_savanna_house"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_shepherd"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_snowy_house"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_taiga_house"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_tannery"),
            ResourceLocation.m_214293_("minecraft", "chests/village/village_temple")
    );

    @SubscribeEvent
    public static void loadloottables(LootTableLoadEvent event) {
        // Tables are matched by exact id, so a table with any other namespace or path never gets
        // the pool. The pool is added each time a listed table loads.
        if (tables.contains(event.getName())) {
            // Adds one extra pool that points at cytera:chests/streetstash. That table has to
            // exist in the mod's data for the pool to yield anything.
            event.getTable().addPool(LootPool.m_79043_()
                    .m_79076_(LootTableReference.m_79776_(
                            ResourceLocation.m_214293_("cytera", "chests/streetstash")))
                    .m_79082_());
        }
    }
}
