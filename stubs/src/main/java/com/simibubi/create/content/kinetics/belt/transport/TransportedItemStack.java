// Stand-in for Create's com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack: holds only what the mod calls.
package com.simibubi.create.content.kinetics.belt.transport;

import java.util.concurrent.ThreadLocalRandom;

import com.simibubi.create.content.kinetics.belt.BeltHelper;

import net.minecraft.world.item.ItemStack;

/**
 * Tracks a stack on a belt; copy duplicates the stack and carries every field over, and
 * clearFanProcessingData resets fan progress.
 */
public class TransportedItemStack {
    public ItemStack stack;
    public float beltPosition;
    public float sideOffset;
    public int angle;
    public int insertedAt;
    public boolean locked;
    public boolean lockedExternally;
    // Fan processing progress on this stack.
    public int processingTime;
    public Object processedBy;

    public TransportedItemStack(ItemStack stack) {
        this.stack = stack;
        this.angle = BeltHelper.isItemUpright(stack) ? 180 : ThreadLocalRandom.current().nextInt(360);
    }

    public TransportedItemStack copy() {
        TransportedItemStack copy = new TransportedItemStack(stack.m_41777_());
        copy.beltPosition = beltPosition;
        copy.sideOffset = sideOffset;
        copy.angle = angle;
        copy.insertedAt = insertedAt;
        copy.locked = locked;
        copy.lockedExternally = lockedExternally;
        copy.processingTime = processingTime;
        copy.processedBy = processedBy;
        return copy;
    }

    public void clearFanProcessingData() {
        processedBy = null;
        processingTime = 0;
    }
}
