// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingOutput: holds only what the mod calls.
package com.simibubi.create.content.processing.recipe;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {
    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() { return stack; }

    // A chance below 1 rolls once per output unit.
    public ItemStack rollOutput() {
        int count = stack.m_41613_();
        if (chance < 1) {
            int kept = 0;
            // The rolls draw from ThreadLocalRandom, where Create uses one static Random kept in
            // the class.
            for (int i = 0; i < count; i++) if (ThreadLocalRandom.current().nextFloat() < chance) kept++;
            count = kept;
        }
        if (count <= 0) return ItemStack.f_41583_;
        ItemStack out = stack.m_41777_();
        out.m_41764_(count);
        return out;
    }
}
