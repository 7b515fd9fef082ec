// Stand-in for Minecraft's net.minecraft.world.inventory.TransientCraftingContainer: holds only what the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    // Taking from or setting a grid slot tells the menu, which refills the result.
    @Override
    public void m_6596_() {
        menu.slotsChanged(this);
    }

    @Override
    public int m_39347_() {
        return width;
    }

    @Override
    public int m_39346_() {
        return height;
    }

    @Override
    public List<ItemStack> m_280657_() {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < m_6643_(); i++) out.add(m_8020_(i));
        return List.copyOf(out);
    }
}
