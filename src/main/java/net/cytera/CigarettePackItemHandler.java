/*
 * Exposes a cigarette pack item stack as a one-slot item handler whose contents live in the pack
 * and are read and written through CigarettePackItem's stored-stack helpers. Insertion accepts
 * only undamaged cigarettes while the stored count is below 20. Both insertion and extraction skip
 * the write-back when simulating. The slot index is never read.
 */
package net.cytera;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class CigarettePackItemHandler implements IItemHandler {

    private final ItemStack pack;

    public CigarettePackItemHandler(ItemStack pack) {
        this.pack = pack;
    }

    @Override
    public int getSlots() {
        return 1;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return CigarettePackItem.getstored(pack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return stack;
        if (stack.getItem() != items.cigarette.get()) return stack;
        if (stack.getDamageValue() > 0) return stack; // Only new cigarettes

        // The free space comes from the pack's current count, so with 17 stored, inserting 5 moves
        // 3 and returns a stack of 2.
        int space = 20 - CigarettePackItem.getcount(pack);
        if (space <= 0) return stack;

        int move = Math.min(space, stack.getCount());
        if (!simulate) {
            ItemStack stored = CigarettePackItem.getstored(pack);
            if (stored.isEmpty()) {
                CigarettePackItem.setstored(pack, stack.copyWithCount(move));
            } else {
                stored.grow(move);
                // The grown stack is passed to setstored so the new count is written to the pack.
                CigarettePackItem.setstored(pack, stored);
            }
        }

        // The result is computed from a copy, so the caller's stack is left unchanged, including
        // when simulating.
        ItemStack remaining = stack.copy();
        remaining.shrink(move);
        return remaining;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stored = CigarettePackItem.getstored(pack);
        if (stored.isEmpty()) return ItemStack.EMPTY;

        // The request is clamped to what is stored, so asking for 64 with 7 stored yields 7.
        int take = Math.min(amount, stored.getCount());
        ItemStack out = stored.copyWithCount(take);
        if (!simulate) {
            stored.shrink(take);
            CigarettePackItem.setstored(pack, stored);
        }
        return out;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 20;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return stack.getItem() == items.cigarette.get() && stack.getDamageValue() == 0;
    }
}
