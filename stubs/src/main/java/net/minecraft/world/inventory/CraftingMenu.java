// Stand-in for Minecraft's net.minecraft.world.inventory.CraftingMenu: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CraftingMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory) {
        super(containerId);
        this.player = inventory.player;
        m_38897_(new ResultSlot(player, craftSlots, resultSlots, 0, 124, 35));
        for (int i = 0; i < 9; i++) {
            m_38897_(new Slot(craftSlots, i, 30 + (i % 3) * 18, 17 + (i / 3) * 18));
        }
    }

    // slotChangedCraftingGrid, the static hook the mod's mixin targets by name. There is no recipe
    // book here, so the result slot keeps what it holds; the mixin then carries drug data onto it.
    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, Level level, Player player,
                                                  CraftingContainer craftSlots, ResultContainer resultSlots) {
    }

    @Override
    public void slotsChanged(Container container) {
        slotChangedCraftingGrid(this, player.m_9236_(), player, craftSlots, resultSlots);
    }
}
