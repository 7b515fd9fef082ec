// Stand-in for Minecraft's net.minecraft.world.inventory.ResultSlot: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    // onTake: the craft is announced (Forge's ItemCraftedEvent), then one of each ingredient is used,
    // leaving any container item behind.
    @Override
    public void m_142406_(Player taker, ItemStack stack) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(taker, stack, craftSlots));
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack in = craftSlots.m_8020_(i);
            if (in.m_41619_()) continue;
            // Leftovers come from each ingredient's item rather than from the matched recipe as in
            // Minecraft, and they never merge into a stack still left in the slot.
            ItemStack remainder = in.m_41720_().getCraftingRemainingItem(in);
            craftSlots.m_7407_(i, 1);
            if (!remainder.m_41619_() && craftSlots.m_8020_(i).m_41619_()) craftSlots.m_6836_(i, remainder);
            else if (!remainder.m_41619_() && !player.m_150109_().m_36054_(remainder)) player.m_36176_(remainder, false);
        }
    }
}
