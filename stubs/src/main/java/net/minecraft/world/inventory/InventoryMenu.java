// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    // Slot 0 is the result, 1-4 the 2x2 grid, then the player's own slots when the inventory is a container.
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
        this.owner = owner;
        m_38897_(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(craftSlots, i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        }
        if (inventory instanceof Container c) {
            for (int i = 0; i < c.m_6643_(); i++) {
                m_38897_(new Slot(c, i, 0, 0));
            }
        }
    }

    public CraftingContainer m_39730_() {
        return craftSlots;
    }

    // slotsChanged, under the name the mod's mixin targets.
    @Override
    public void slotsChanged(Container container) {
        CraftingMenu.slotChangedCraftingGrid(this, owner.m_9236_(), owner, craftSlots, resultSlots);
    }
}
