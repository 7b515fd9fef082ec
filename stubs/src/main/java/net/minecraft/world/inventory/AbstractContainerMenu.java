// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    // slotsChanged, under the name the mod's mixins target.
    public void slotsChanged(Container container) {
    }

    // The stack on the cursor.
    private net.minecraft.world.item.ItemStack carried = net.minecraft.world.item.ItemStack.f_41583_;

    public void setCarried(net.minecraft.world.item.ItemStack stack) {
        carried = stack;
    }

    public net.minecraft.world.item.ItemStack getCarried() {
        return carried;
    }

    // Host: a left (PRIMARY) or right (SECONDARY) click on a slot. The carried item's
    // overrideStackedOnOther and then the slot item's overrideOtherStackedOnMe may take the click;
    // otherwise the stack is picked up (half on a right click) and the slot's take step runs, or it is
    // put down (one on a right click), merged or swapped.
    public void clicked(int index, ClickAction action, net.minecraft.world.entity.player.Player player) {
        Slot slot = m_38853_(index);
        net.minecraft.world.item.ItemStack inSlot = slot.m_7993_();
        net.minecraft.world.entity.SlotAccess access = new net.minecraft.world.entity.SlotAccess() {
            @Override
            public net.minecraft.world.item.ItemStack get() {
                return carried;
            }

            @Override
            public boolean m_142104_(net.minecraft.world.item.ItemStack stack) {
                carried = stack;
                return true;
            }
        };
        if (!carried.m_41619_() && carried.m_41720_().m_142207_(carried, slot, action, player)) return;
        if (!inSlot.m_41619_() && inSlot.m_41720_().m_142305_(inSlot, carried, slot, action, player, access)) return;
        boolean all = action == ClickAction.PRIMARY;
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) slot.m_5852_(carried.m_41620_(all ? carried.m_41613_() : 1));
        } else if (carried.m_41619_()) {
            carried = slot.remove(all ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2);
            slot.m_142406_(player, carried);
        } else if (!slot.m_5857_(carried)) {
            // A slot that takes nothing (a crafting result) adds its stack to a like stack on the cursor.
            if (net.minecraft.world.item.ItemStack.m_150942_(inSlot, carried) && carried.m_41613_() + inSlot.m_41613_() <= carried.m_41741_()) {
                net.minecraft.world.item.ItemStack taken = slot.remove(inSlot.m_41613_());
                carried.m_41769_(taken.m_41613_());
                slot.m_142406_(player, taken);
            }
        } else if (net.minecraft.world.item.ItemStack.m_150942_(inSlot, carried)) {
            int n = Math.min(all ? carried.m_41613_() : 1, inSlot.m_41741_() - inSlot.m_41613_());
            inSlot.m_41769_(n);
            carried.m_41774_(n);
            slot.m_6654_();
        } else {
            slot.m_5852_(carried);
            carried = inSlot;
        }
    }
}
