// Stand-in for Minecraft's net.minecraft.world.inventory.CraftingMenu: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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

    // slotChangedCraftingGrid, the static hook the mod's mixin targets by name: on the server the
    // result slot takes the matching crafting recipe's result, or nothing.
    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, Level level, Player player,
                                                  CraftingContainer craftSlots, ResultContainer resultSlots) {
        if (level.f_46443_ || level.m_7654_() == null) return;
        ItemStack result = level.m_7654_().getRecipeManager().getRecipeFor(craftSlots, level)
                .map(r -> r.m_5874_(craftSlots, level.m_9598_())).orElse(ItemStack.f_41583_);
        resultSlots.m_6836_(0, result);
    }

    @Override
    public void slotsChanged(Container container) {
        slotChangedCraftingGrid(this, player.m_9236_(), player, craftSlots, resultSlots);
    }
}
