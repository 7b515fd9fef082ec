// Stand-in for Minecraft's net.minecraft.advancements.critereon.ConsumeItemTrigger: holds only what the mod calls.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

// No advancement criteria listen in the stand-in; the trigger keeps what it was fired with.
public class ConsumeItemTrigger {
    private final List<ItemStack> fired = new ArrayList<>();

    public void m_23682_(ServerPlayer player, ItemStack stack) { fired.add(stack); }
}
