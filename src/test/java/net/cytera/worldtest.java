/*
 * Checks the mod's world content, each test on its own fresh testhost. It covers crop growth and
 * breaking, picking a crop on the client, bonemeal, and data kept by a placed drug block and by
 * poured drug fluid. It also covers loot tables and the add_table modifier, villager and wandering
 * trader offers, and a villager's drug trade with its visuals and narcan revive. The helpers build
 * an up-face hit at a block's center, sum the dropped item entities, and test whether a stack's
 * item is registered under the cytera namespace.
 */
package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import net.cytera.client.clienthandler;
import net.cytera.network.visualsyncpacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Crops, drug fluids, drug blocks, loot, villager trades and villagers on drugs. */
public class worldtest {
    /**
     * Crops are planted on this block and grow in the block above it, and a two-tall crop also
     * uses the block above that.
     */
    static final BlockPos ground = new BlockPos(0, 64, 0);
    static final InteractionHand main = InteractionHand.MAIN_HAND;

    static BlockHitResult top(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /**
     * Adds up the stack sizes of every item entity holding the item, so drops split over several
     * entities count together.
     */
    static int dropped(ServerLevel level, Item item) {
        return level.entities().stream().filter(e -> e instanceof ItemEntity ie && ie.m_32055_().m_150930_(item))
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    static boolean cytera(ItemStack stack) {
        return BuiltInRegistries.registry(Registries.ITEM).getKey(stack.m_41720_()).m_135827_().equals("cytera");
    }

    @Test
    public void weedgrowstwotallandbreaksasone() {
        testhost h = new testhost();
        ServerPlayer p = h.player("a");
        BlockPos crop = ground.m_7494_();
        h.level.m_46597_(ground, Blocks.DIRT.m_49966_());
        p.m_21008_(main, new ItemStack(items.weedseeds.get(), 2));
        // Plain dirt refuses the seeds with FAIL; the ground is then replaced, and the second use
        // plants one of the two seeds.
        assertEquals(InteractionResult.FAIL, p.useItemOn(main, top(ground)));
        h.level.m_46597_(ground, Blocks.f_50093_.m_49966_());
        p.useItemOn(main, top(ground));
        assertEquals(1, p.m_21205_().m_41613_());
        // A high random tick speed with a 3000-tick cap lets the crop reach maxage quickly, and
        // the loop ends even if it never does.
        h.level.setRandomTickSpeed(4096);
        for (int i = 0; i < 3000 && h.level.m_8055_(crop).m_61143_(weedcropblock.age) < weedcropblock.maxage; i++) h.tick(1);
        BlockState upper = h.level.m_8055_(crop.m_7494_());
        assertEquals(DoubleBlockHalf.UPPER, upper.m_61143_(weedcropblock.half));
        assertEquals(4, upper.m_61143_(weedcropblock.age));

        // Breaking the upper half clears both halves and drops exactly 1 seed and between 1 and 3
        // weed.
        p.gameMode.destroyBlock(crop.m_7494_());
        assertTrue(h.level.m_8055_(crop.m_7494_()).m_60795_());
        assertTrue(h.level.m_8055_(crop).m_60795_());
        assertEquals(1, dropped(h.level, items.weedseeds.get()));
        int weed = dropped(h.level, items.weed.get());
        assertTrue(weed >= 1 && weed <= 3, "weed " + weed);
    }

    // The pick key, looking down at a planted crop, selects its seed in the hotbar.
    @Test
    public void pickkeyonacropselectsitsseed() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer me = new LocalPlayer(new ClientLevel(), testhost.profile("a"));
        // The player's level becomes the client's current one for the single tick and is unset
        // again before the assertion.
        mc.setLevel((ClientLevel) me.m_9236_(), me);
        me.m_9236_().m_46597_(ground, blocks.weedcrop.get().m_49966_());
        me.m_150109_().m_6836_(4, new ItemStack(items.weedseeds.get()));
        me.m_6034_(0.5, 65, 0.5);
        // Standing one block above the crop's block, the player is turned to 90 so the pick key
        // targets it.
        me.m_146926_(90f);
        mc.f_91066_.keyPickItem.setDown(true);
        mc.tick();
        mc.f_91066_.keyPickItem.setDown(false);
        mc.setLevel(null, null);
        // The seed was put in inventory slot 4, so the pick must make that the selected hotbar
        // slot.
        assertEquals(4, me.m_150109_().f_35977_);
    }

    @Test
    public void bonemealadvancesacrop() {
        testhost h = new testhost();
        ServerPlayer p = h.player("a");
        h.level.m_46597_(ground, Blocks.f_50093_.m_49966_());
        p.m_21008_(main, new ItemStack(items.poppyseeds.get()));
        p.useItemOn(main, top(ground));
        // One use of the stack of three on the crop leaves its age at 1 and two items in the hand.
        p.m_21008_(main, new ItemStack(Items.f_42499_, 3));
        p.useItemOn(main, top(ground.m_7494_()));
        assertEquals(1, h.level.m_8055_(ground.m_7494_()).m_61143_(poppycropblock.age));
        assertEquals(2, p.m_21205_().m_41613_());
    }

    @Test
    public void drugblockkeepsitsstats() {
        testhost h = new testhost();
        ServerPlayer p = h.player("a");
        h.level.m_46597_(ground, Blocks.STONE.m_49966_());
        ItemStack block = new ItemStack(items.cocaineblock.get());
        // Potency 2.0 set on the item must survive placing, a block entity reload and breaking,
        // and come back on the dropped item.
        drugdatacomponents.setstats(block, new drugdatacomponents.statsrecord(0.4f, 2.0f, 0.3f));
        p.m_21008_(main, block);
        p.useItemOn(main, top(ground));
        h.level.reloadBlockEntities();
        p.gameMode.destroyBlock(ground.m_7494_());
        ItemEntity drop = (ItemEntity) h.level.entities().stream().filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        assertTrue(drop.m_32055_().m_150930_(items.cocaineblock.get()));
        assertEquals(2.0f, vapefluidhandler.getstatsornull(drop.m_32055_()).potency(), 1e-4);
    }

    @Test
    public void lacedfluidpouredandpickedupkeepsitsdata() {
        testhost h = new testhost();
        ServerPlayer p = h.player("a");
        h.level.m_46597_(ground, Blocks.STONE.m_49966_());
        p.m_6034_(0.5, 65, 0.5);
        // Standing just above the stone and turned to 90, the bucket use pours into the block
        // above it.
        p.m_146926_(90.0F);
        ItemStack bucket = new ItemStack(fluids.thcoilbucket.get());
        drugdatacomponents.setstats(bucket, new drugdatacomponents.statsrecord(0.7f, 1.8f, 0.1f));
        drugdatacomponents.setactiveeffect(bucket, "cocaine");
        p.m_21008_(main, bucket);
        p.useItem(main);
        assertTrue(p.m_21205_().m_150930_(Items.f_42446_));
        assertTrue(h.level.m_6425_(ground.m_7494_()).m_76170_());
        // A save and reload of the level's stored data between pouring and pickup checks that the
        // fluid's stats and active effect are kept across them.
        h.level.m_8895_().save();
        h.level.m_8895_().reload();
        p.useItem(main);
        ItemStack back = p.m_21205_();
        assertTrue(back.m_150930_(fluids.thcoilbucket.get()));
        assertEquals(1.8f, vapefluidhandler.getstatsornull(back).potency(), 1e-4);
        assertTrue(vapefluidhandler.hasactiveeffect(back, "cocaine"));
        // After pickup no stored fluid entry remains, so fluidworlddata is empty.
        assertTrue(fluidworlddata.get(h.level).isempty());
    }

    @Test
    public void streetstashandaddtable() {
        testhost h = new testhost();
        ResourceLocation stash = new ResourceLocation("cytera", "chests/streetstash");
        LootTable dungeon = h.server.getLootData().m_278676_(new ResourceLocation("minecraft", "chests/simple_dungeon"));
        List<ItemStack> rolled = dungeon.getRandomItems(new LootParams.Builder(h.level).create());
        // A roll of the simple dungeon chest table must contain exactly 2 cytera items.
        assertEquals(2, rolled.stream().filter(worldtest::cytera).count());

        IGlobalLootModifier mod = BuiltInRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .get(new ResourceLocation("cytera", "add_table"))
                .decode(JsonParser.parseString("{\"conditions\": [], \"table\": \"" + stash + "\"}"));
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        loot.add(new ItemStack(Items.f_42500_));
        mod.apply(loot, new LootContext(new LootParams.Builder(h.level).create(), h.level.f_46441_, h.server.getLootData()));
        // Applied to a list holding one vanilla item, the modifier appends two cytera items after
        // it and leaves the first in place.
        assertEquals(3, loot.size());
        assertTrue(loot.get(0).m_150930_(Items.f_42500_) && cytera(loot.get(1)) && cytera(loot.get(2)));
    }

    @Test
    public void farmerandwandereroffers() {
        testhost h = new testhost();
        Villager farmer = EntityType.f_20492_.m_20615_(h.level);
        farmer.setProfession(VillagerProfession.f_35590_);
        // Level 1 of the farmer's profession lists 3 trades, and the other profession checked
        // lists none.
        assertEquals(3, VillagerTrades.TRADES.get(VillagerProfession.f_35590_).get(1).length);
        assertEquals(0, VillagerTrades.TRADES.get(VillagerProfession.f_35585_).get(1).length);
        // Every farmer offer has a cytera item in one of the two checked slots, and every
        // wandering trader offer has one in the checked slot.
        assertTrue(!farmer.getOffers().isEmpty() && farmer.getOffers().stream().allMatch(o -> cytera(o.m_45358_()) || cytera(o.m_45368_())));
        WanderingTrader trader = EntityType.f_20494_.m_20615_(h.level);
        assertTrue(!trader.getOffers().isEmpty() && trader.getOffers().stream().allMatch(o -> cytera(o.m_45368_())));
    }

    @Test
    public void villagertakesdrugandnarcanrevives() {
        testhost h = new testhost();
        ServerPlayer p = h.player("a");
        Villager v = EntityType.f_20492_.m_20615_(h.level);
        v.setProfession(VillagerProfession.f_35590_);
        h.level.m_7967_(v);
        // the level-4 listing every profession gets: 2 heroin for 6 emeralds
        MerchantOffer offer = VillagerTrades.TRADES.get(VillagerProfession.f_35590_).get(4)[0].m_213663_(v, v.m_217043_());
        v.setTradingPlayer(p);
        // With the player set as trader, the trade starts the villager's drug use; the effect is
        // still absent after 13 ticks and present after the 14th.
        v.notifyTrade(offer);
        h.tick(13);
        assertFalse(v.m_21023_(MobEffects.f_19597_));
        h.tick(1);
        assertTrue(v.m_21023_(MobEffects.f_19597_));
        assertTrue(clienthandler.hasvisual(v.m_19879_(), visualsyncpacket.villageropioid));
        // The mouth visual id is kept as a byte in the villager's persistent data and maps back to
        // the heroin item.
        byte mouth = v.getPersistentData().m_128445_("cytera_mouth_visual");
        assertTrue(villagerdrughandler.mouthitem(mouth).m_150930_(items.heroin.get()));
        assertTrue(clienthandler.hasvisual(v.m_19879_(), mouth));
        // a player who starts tracking the villager now is sent its visuals
        visualsyncpacket.channel.clearDelivered();
        ServerPlayer late = h.player("b");
        // After the delivered packets are cleared, the newly joined player must be the sole
        // receiver of exactly 2 packets, one per visual.
        assertEquals(2, visualsyncpacket.channel.getSentTargets().stream().filter(t -> t.receivers().equals(List.of(late))).count());

        p.m_21008_(main, new ItemStack(items.narcan.get(), 2));
        // Narcan on the villager clears its effect and visual, spends one of the 2 narcan and adds
        // an empty narcan to the inventory items.
        assertEquals(InteractionResult.SUCCESS, p.interactOn(v, main));
        assertFalse(v.m_21023_(MobEffects.f_19597_));
        assertFalse(clienthandler.hasvisual(v.m_19879_(), visualsyncpacket.villageropioid));
        assertEquals(1, p.m_21205_().m_41613_());
        assertTrue(p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(items.emptynarcan.get())));
    }
}
