// Stand-in for Minecraft's net.minecraft.world.inventory.TransientCraftingContainer: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
    }

    // Taking from or setting a grid slot tells the menu, which refills the result.
    @Override
    public void m_6596_() {
        menu.slotsChanged(this);
    }
}
