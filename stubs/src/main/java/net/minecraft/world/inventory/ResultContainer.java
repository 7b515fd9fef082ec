// Stand-in for Minecraft's net.minecraft.world.inventory.ResultContainer: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack item = ItemStack.f_41583_;

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot == 0 ? item : ItemStack.f_41583_;
    }

    // Taking from the result takes the whole stack.
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return m_8016_(slot);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot != 0) return ItemStack.f_41583_;
        ItemStack s = item;
        item = ItemStack.f_41583_;
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Other indexes are ignored here; the game's result container writes slot 0 for any index.
        if (slot == 0) item = stack;
    }

    @Override
    public void m_6596_() {
    }
}
