/*
 * Drives the mod's items through the same calls a player makes in game, then checks effects, stack
 * contents and inventory. Each test uses the server and player made for its own instance, plus a
 * few helpers. give puts a stack in the main hand, and hold adds a use press followed by a number
 * of server ticks. count totals an item across the whole inventory, and menu wraps a container in
 * a one-slot menu so carried-stack clicks can be replayed. Item data is read back through the
 * mod's static accessors such as drugdatacomponents and cigarettepackitem.
 */
package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

/** The items, driven the way the game drives them: use, hold, release, clicks, ticks. */
public class itemstest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and a
     * fresh player named a, and no state carries between tests through these fields.
     */
    final testhost h = new testhost();
    final ServerPlayer p = h.player("a");

    // Selects an empty hotbar slot and puts the stack there, as the main hand.
    static ItemStack give(Player pl, ItemStack stack) {
        while (!pl.m_21205_().m_41619_()) pl.m_150109_().f_35977_++;
        pl.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    // Presses use with a new stack in the main hand and holds it for the given ticks.
    ItemStack hold(Item item, int ticks) {
        // The stack object itself is returned, so callers can check after the ticks that
        // consumption shrank it to empty.
        ItemStack stack = give(p, new ItemStack(item));
        p.useItem(InteractionHand.MAIN_HAND);
        h.tick(ticks);
        return stack;
    }

    static MobEffectInstance eff(Player pl, MobEffect e) {
        // Tests read duration or amplifier straight off the result, and use assertNotNull where
        // only the effect's presence matters.
        return pl.m_21124_(e);
    }

    static int count(Player pl, Item item) {
        int n = 0;
        // Walks every inventory slot index, not just the hotbar, and adds the size of each
        // matching stack, so a returned cup counts wherever it landed.
        for (int i = 0; i < pl.m_150109_().m_6643_(); i++)
            if (pl.m_150109_().m_8020_(i).m_150930_(item)) n += pl.m_150109_().m_8020_(i).m_41613_();
        return n;
    }

    // A menu with one slot over a container, clicked with the cursor.
    static AbstractContainerMenu menu(SimpleContainer c) {
        // The single slot maps to index 0 of the container, so clicked(0, ...) acts on that
        // container's one stack together with whatever was set as carried.
        return new AbstractContainerMenu(1) {
            {
                m_38897_(new Slot(c, 0, 0, 0));
            }
        };
    }

    @Test
    public void creativetab() {
        // The assertions below read stacks by position, so they depend on the tab's display order
        // as well as on its size.
        List<ItemStack> stacks = cytera.tab.get().getDisplayItems();
        assertEquals(82, stacks.size());
        assertEquals("bud", drugdatacomponents.getjointmaterial(stacks.get(7)));
        assertEquals(800, drugdatacomponents.gethits(stacks.get(13)));
        assertEquals("nicotine", drugdatacomponents.getfluid(stacks.get(13)));
        assertEquals("dmt", drugdatacomponents.getfluid(stacks.get(18)));
        // The pack is found by item rather than by index; the tab's pack stack already holds 20
        // cigarettes.
        ItemStack pack = stacks.stream().filter(s -> s.m_150930_(items.cigarettepack.get())).findFirst().orElseThrow();
        assertEquals(20, cigarettepackitem.getcount(pack));
        assertTrue(cigarettepackitem.getstored(pack).m_150930_(items.cigarette.get()));
    }

    @Test
    public void configdurations() throws Exception {
        // A throwaway game directory whose config/cytera-server.toml sets meth to 400, picked up
        // through the host.gamedir property.
        Path dir = Files.createTempDirectory("cytera-config");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/cytera-server.toml"), "drugdurations = [\"meth=400\"]\n");
        try {
            System.setProperty("host.gamedir", dir.toString());
            host.Launch.loadConfig(ModConfig.Type.SERVER);
            // After 32 held ticks the meth is used, and its high must carry the configured
            // duration of 400.
            hold(items.meth.get(), 32);
            assertEquals(400, eff(p, effects.methhigh.get()).m_19557_());
        } finally {
            // Reloading from an empty directory before clearing the property keeps later tests in
            // the same JVM from seeing the meth=400 override.
            System.setProperty("host.gamedir", Files.createTempDirectory("cytera-empty").toString());
            host.Launch.loadConfig(ModConfig.Type.SERVER);
            System.clearProperty("host.gamedir");
        }
    }

    @Test
    public void leangiveshighnauseaandcup() {
        // After 32 ticks the stack is empty, the lean high starts at amplifier 0, a second listed
        // effect is present and exactly one cup has been returned.
        ItemStack lean = hold(items.lean.get(), 32);
        assertTrue(lean.m_41619_());
        assertEquals(0, eff(p, effects.leanhigh.get()).m_19564_());
        assertNotNull(eff(p, MobEffects.f_19604_));
        assertEquals(1, count(p, items.cup.get()));
        // a second drink while high stacks the amplifier (the snapshot taken in the last use ticks)
        hold(items.lean.get(), 32);
        // The second drink raises the amplifier from 0 to 1 and the cup count from 1 to 2.
        assertEquals(1, eff(p, effects.leanhigh.get()).m_19564_());
        assertEquals(2, count(p, items.cup.get()));
    }

    @Test
    public void jointbyholdtime() {
        // Held for 60 ticks and then ended, the joint gives a weed high lasting 1200 and is used
        // up.
        ItemStack joint = hold(items.joint.get(), 60);
        p.m_5810_();
        assertEquals(1200, eff(p, effects.weedhigh.get()).m_19557_());
        assertTrue(joint.m_41619_());
        // a pipe hands back an empty pipe
        hold(items.crackpipe.get(), 30);
        p.m_5810_();
        assertNotNull(eff(p, effects.crackhigh.get()));
        assertTrue(p.m_21205_().m_150930_(items.pipe.get()));
        // a held smokable used on a block goes into a pack lying there
        ItemEntity pack = new ItemEntity(h.level, 5.5, 1, 5.5, new ItemStack(items.cigarettepack.get()));
        h.level.m_7967_(pack);
        ItemStack cigs = give(p, new ItemStack(items.cigarette.get(), 3));
        p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(5.5, 1, 5.5), Direction.UP, new BlockPos(5, 0, 5), false));
        // One cigarette moves per use: the pack's count becomes 1 and the hand stack drops from 3
        // to 2.
        assertEquals(1, cigarettepackitem.getcount(pack.m_32055_()));
        assertEquals(2, cigs.m_41613_());
    }

    @Test
    public void vapefillhitandcool() throws Exception {
        ItemStack vape = new ItemStack(items.smallvape.get());
        IFluidHandlerItem tank = vape.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM, null).orElse(null);
        // THC oil is refused outright, with 0 filled, while nicotine liquid is accepted only up to
        // 2 of the 1000 offered; after filling, hits read 800.
        assertEquals(0, tank.fill(new FluidStack(fluids.thcoil.get(), 2), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(2, tank.fill(new FluidStack(fluids.nicotineliquid.get(), 1000), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(800, drugdatacomponents.gethits(vape));
        give(p, vape);
        p.useItem(InteractionHand.MAIN_HAND);
        h.tick(181); // past 160 ticks held the coil burns
        // The burn shows as health below the full 20 and as a last damage source with message id
        // burnt_taste.
        assertTrue(p.m_21223_() < 20.0F);
        assertEquals("burnt_taste", p.getLastDamageSource().getMsgId());
        drugdatacomponents.setheat(vape, 80); // a hit on a vape this hot warns the player
        p.m_5810_();
        // Expected hits are 800 minus 1 minus 181/40; integer division makes the last term 4, so
        // the count is 795.
        assertEquals(800 - 1 - 181 / 40, drugdatacomponents.gethits(vape));
        int heat = drugdatacomponents.getheat(vape);
        // From the forced heat of 80, the hit leaves a value between 85 and 95, so the exact
        // number is read back rather than fixed.
        assertTrue(heat >= 85 && heat <= 95);
        // The warning must carry the key chat.cytera.running_hot, and that key must also appear in
        // the English lang file, so a renamed key fails here.
        String lang = new String(getClass().getResourceAsStream("/assets/cytera/lang/en_us.json").readAllBytes());
        assertTrue(p.getShownMessages().stream().anyMatch(m -> m instanceof MutableComponent c
                && "chat.cytera.running_hot".equals(c.getKey()) && lang.contains("\"" + c.getKey() + "\"")));
        assertEquals(2, eff(p, effects.nicotinehigh.get()).m_19564_()); // held 120 ticks or more
        assertTrue(p.m_36335_().m_41519_(items.smallvape.get()));
        h.tick(4);
        // Four more ticks lower the heat by exactly 4, one per tick.
        assertEquals(heat - 4, drugdatacomponents.getheat(vape));
    }

    @Test
    public void packclicksandcapability() {
        ItemStack pack = new ItemStack(items.cigarettepack.get());
        SimpleContainer c = new SimpleContainer(new ItemStack(items.cigarette.get(), 5));
        AbstractContainerMenu m = menu(c);
        m.setCarried(pack);
        // A secondary click with the empty pack carried takes all 5 cigarettes out of the slot.
        m.clicked(0, ClickAction.SECONDARY, p);
        assertEquals(5, cigarettepackitem.getcount(pack));
        assertTrue(c.m_8020_(0).m_41619_());
        m.clicked(0, ClickAction.SECONDARY, p); // an empty slot gets the last one back
        assertEquals(4, cigarettepackitem.getcount(pack));
        assertTrue(c.m_8020_(0).m_150930_(items.cigarette.get()));
        // The slot now holds weed, which the pack does not accept, so its count stays at 4.
        c.m_6836_(0, new ItemStack(items.weed.get(), 3));
        m.clicked(0, ClickAction.SECONDARY, p); // not a smokable: refused
        assertEquals(4, cigarettepackitem.getcount(pack));
        // sneak-use collects from the inventory; the item handler hands them out
        p.m_150109_().m_6836_(5, new ItemStack(items.cigar.get(), 30));
        p.setShiftKeyDown(true);
        give(p, pack);
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals(20, cigarettepackitem.getcount(pack));
        assertEquals(14, count(p, items.cigar.get()));
        var handler = pack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        // Slot index 19, the last of the 20, yields a cigar, so collected items follow those
        // already stored; the extraction lowers the count to 19.
        assertTrue(handler.extractItem(19, 1, false).m_150930_(items.cigar.get()));
        assertEquals(19, cigarettepackitem.getcount(pack));
    }

    @Test
    public void baggieclicksanduse() {
        ItemStack baggie = new ItemStack(items.baggie.get());
        SimpleContainer c = new SimpleContainer(new ItemStack(items.weed.get(), 10));
        AbstractContainerMenu m = menu(c);
        m.setCarried(baggie);
        // All 10 weed move from the slot into the baggie.
        m.clicked(0, ClickAction.SECONDARY, p);
        assertEquals(10, baggieitem.getstored(baggie).m_41613_());
        c.m_6836_(0, new ItemStack(items.cocaine.get(), 4));
        m.setCarried(baggie);
        m.clicked(0, ClickAction.SECONDARY, p); // one item type only
        assertEquals(10, baggieitem.getstored(baggie).m_41613_());
        assertTrue(baggieitem.getstored(baggie).m_150930_(items.weed.get()));
        p.setShiftKeyDown(true);
        give(p, baggie);
        // Sneak-use empties the baggie back into the inventory, leaving its stored stack empty and
        // 10 weed in the inventory.
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(baggieitem.getstored(baggie).m_41619_());
        assertEquals(10, count(p, items.weed.get()));
    }

    @Test
    public void narcanandsyringeonanother() {
        ServerPlayer b = h.player("b");
        // Player b gets both an overdose and a fentanyl high, so the narcan can be checked against
        // each.
        b.m_7292_(new MobEffectInstance(effects.overdose.get(), 480));
        b.m_7292_(new MobEffectInstance(effects.fentanylhigh.get(), 1200));
        give(p, new ItemStack(items.narcan.get()));
        // Narcan used on b clears both effects and swaps the full narcan for one empty narcan.
        p.interactOn(b, InteractionHand.MAIN_HAND);
        assertFalse(b.m_21023_(effects.overdose.get()));
        assertFalse(b.m_21023_(effects.fentanylhigh.get()));
        assertEquals(0, count(p, items.narcan.get()));
        assertEquals(1, count(p, items.emptynarcan.get()));
        give(p, new ItemStack(items.heroinsyringe.get()));
        p.m_5706_(b); // a hit delivers the syringe
        assertNotNull(eff(b, effects.heroinhigh.get()));
        assertEquals(0, count(p, items.heroinsyringe.get()));
        // The hit spends the filled syringe and leaves one empty syringe in the attacker's
        // inventory.
        assertEquals(1, count(p, items.syringe.get()));
        // the last syringe used on oneself leaves the empty one in the hand
        give(p, new ItemStack(items.heroinsyringe.get()));
        p.useItem(InteractionHand.MAIN_HAND);
        assertNotNull(eff(p, effects.heroinhigh.get()));
        assertTrue(p.m_21205_().m_150930_(items.syringe.get()));
    }

    @Test
    public void dispenserinjectsandrefillspack() {
        BlockPos pos = new BlockPos(0, 0, 0);
        // The dispenser at the origin faces east; the player is then moved to 1.5,0,0.5, inside
        // the block it faces.
        h.level.m_46597_(pos, Blocks.DISPENSER.m_49966_().m_61124_(DispenserBlock.f_52659_, Direction.EAST));
        p.m_6034_(1.5, 0, 0.5);
        ItemStack left = ((DispenserBlock) Blocks.DISPENSER).dispense(h.level, pos, new ItemStack(items.heroinsyringe.get(), 2));
        // Of the 2 syringes dispensed, 1 comes back, the player gets the heroin high and one empty
        // syringe lands in their inventory.
        assertEquals(1, left.m_41613_());
        assertNotNull(eff(p, effects.heroinhigh.get()));
        assertEquals(1, count(p, items.syringe.get()));
        // a lone pack refills from the item handler of the block in front
        BasinBlockEntity basin = new BasinBlockEntity(null, pos.m_121945_(Direction.EAST), null);
        h.level.setBlockEntity(basin);
        basin.getInputInventory().insertItem(0, new ItemStack(items.cigarette.get(), 5), false);
        ItemStack pack = ((DispenserBlock) Blocks.DISPENSER).dispense(h.level, pos, new ItemStack(items.cigarettepack.get()));
        // All 5 cigarettes move from the basin input into the returned pack.
        assertEquals(5, cigarettepackitem.contents(pack).size());
        assertTrue(basin.getInputInventory().getStackInSlot(0).m_41619_());
    }
}
