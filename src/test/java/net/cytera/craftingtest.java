package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Crafting keeps drug data (the menu mixins as the grid changes, ItemCraftedEvent as the result is taken). */
public class craftingtest {
    @Test
    public void craftingcarriesthedrugdatatotheresult() {
        ServerPlayer p = new testhost().player("c");
        ItemStack weed = lacinghandler.lacedrug(new ItemStack(items.weed.get()), new ItemStack(Items.f_42591_), 128f);
        // a crafting table: laced weed and paper make a bud joint laced the same way
        CraftingMenu table = new CraftingMenu(1, p.m_150109_());
        table.m_38853_(1).m_5852_(weed);
        table.m_38853_(5).m_5852_(new ItemStack(Items.f_42516_));
        ItemStack joint = table.m_38853_(0).m_7993_();
        assertEquals(items.joint.get(), joint.m_41720_());
        assertEquals("bud", drugdatacomponents.getjointmaterial(joint));
        assertEquals(drugdatacomponents.getlacing(weed), drugdatacomponents.getlacing(joint));
        assertEquals(drugdatacomponents.getstats(weed), drugdatacomponents.getstats(joint));
        // clicking the result takes it, announces the craft and uses up the grid
        table.clicked(0, ClickAction.PRIMARY, p);
        assertTrue(table.getCarried() == joint && table.m_38853_(1).m_7993_().m_41619_() && table.m_38853_(0).m_7993_().m_41619_());
        assertEquals(drugdatacomponents.getlacing(weed), drugdatacomponents.getlacing(joint));
        // laced heroin and an empty syringe refill it, laced the same way
        ItemStack heroin = lacinghandler.lacedrug(new ItemStack(items.heroin.get()), new ItemStack(Items.f_42591_), 128f);
        table.m_38853_(2).m_5852_(heroin);
        table.m_38853_(3).m_5852_(new ItemStack(items.syringe.get()));
        table.setCarried(ItemStack.f_41583_);
        table.clicked(0, ClickAction.PRIMARY, p);
        assertEquals(items.heroinsyringe.get(), table.getCarried().m_41720_());
        assertEquals(drugdatacomponents.getlacing(heroin), drugdatacomponents.getlacing(table.getCarried()));
        // the player's own 2x2 grid: a weed block unpacks into 9 weed with the block's stats
        InventoryMenu inv = new InventoryMenu(p.m_150109_(), true, p);
        ItemStack block = new ItemStack(items.weedblock.get());
        drugdatacomponents.setstats(block, new drugdatacomponents.statsrecord(0.5f, 2f, 0.3f));
        inv.m_38853_(4).m_5852_(block);
        ItemStack out = inv.m_38853_(0).m_7993_();
        assertEquals(9, out.m_41613_());
        assertEquals(new drugdatacomponents.statsrecord(0.5f, 2f, 0.3f), drugdatacomponents.getstats(out));
    }
}
