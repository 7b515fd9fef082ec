// Stand-in for Create's com.simibubi.create.foundation.item.SmartInventory: holds only what the mod calls.
package com.simibubi.create.foundation.item;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

// Declared an IItemHandler only: the mod's pattern test `smartInventory instanceof IItemHandlerModifiable m`
// must compile on Java 17, so the modifiable view comes from the subclasses (BasinInventory).
public class SmartInventory implements IItemHandler {
    private final ItemStack[] stacks;
    private final SmartBlockEntity blockEntity;
    protected int stackSize;

    public SmartInventory(int slots, SmartBlockEntity be) {
        this(slots, be, 64);
    }

    public SmartInventory(int slots, SmartBlockEntity be, int stackSize) {
        this.stacks = new ItemStack[slots];
        java.util.Arrays.fill(stacks, ItemStack.f_41583_);
        this.blockEntity = be;
        this.stackSize = stackSize;
    }

    public int getSlots() { return stacks.length; }

    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack == null ? ItemStack.f_41583_ : stack;
        onContentsChanged(slot);
    }

    public int getSlotLimit(int slot) { return stackSize; }

    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !isItemValid(slot, stack)) return stack;
        ItemStack existing = stacks[slot];
        int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
        if (!existing.m_41619_()) {
            if (!ItemStack.m_150942_(existing, stack)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        int moved = Math.min(limit, stack.m_41613_());
        if (!simulate) {
            ItemStack placed;
            if (existing.m_41619_()) {
                placed = stack.m_41777_();
                placed.m_41764_(moved);
            } else {
                placed = existing.m_41777_();
                placed.m_41769_(moved);
            }
            stacks[slot] = placed;
            onContentsChanged(slot);
        }
        if (moved >= stack.m_41613_()) return ItemStack.f_41583_;
        ItemStack rest = stack.m_41777_();
        rest.m_41764_(stack.m_41613_() - moved);
        return rest;
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        if (amount <= 0 || existing.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, existing.m_41613_());
        ItemStack out = existing.m_41777_();
        out.m_41764_(taken);
        if (!simulate) {
            if (taken >= existing.m_41613_()) {
                stacks[slot] = ItemStack.f_41583_;
            } else {
                ItemStack rest = existing.m_41777_();
                rest.m_41764_(existing.m_41613_() - taken);
                stacks[slot] = rest;
            }
            onContentsChanged(slot);
        }
        return out;
    }

    public boolean isEmpty() {
        for (ItemStack s : stacks) if (!s.m_41619_()) return false;
        return true;
    }

    /**
     * Only marks the block entity changed. Create's inventory calls notifyUpdate on each change,
     * but nothing here reaches sendData, so dataSent never grows from item changes.
     */
    protected void onContentsChanged(int slot) {
        if (blockEntity != null) blockEntity.m_6596_();
    }
}
