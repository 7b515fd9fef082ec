// Stand-in for Create's com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour: holds only what the mod calls.
package com.simibubi.create.content.kinetics.belt.behaviour;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

public class TransportedItemStackHandlerBehaviour {

    public static class TransportedResult {
        private final List<TransportedItemStack> outputs;
        private final TransportedItemStack heldOutput;

        private static final TransportedResult REMOVE_ITEM = new TransportedResult(List.of(), null);

        private TransportedResult(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            this.outputs = outputs;
            this.heldOutput = heldOutput;
        }

        public static TransportedResult removeItem() { return REMOVE_ITEM; }

        public static TransportedResult convertTo(TransportedItemStack output) {
            return new TransportedResult(List.of(output), null);
        }

        public static TransportedResult convertTo(List<TransportedItemStack> outputs) {
            return new TransportedResult(outputs, null);
        }

        public static TransportedResult convertToAndLeaveHeld(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            return new TransportedResult(outputs, heldOutput);
        }

        public boolean doesNothing() { return outputs == null; }

        public List<TransportedItemStack> getOutputs() { return outputs == null ? List.of() : outputs; }

        public boolean hasHeldOutput() { return heldOutput != null; }

        public TransportedItemStack getHeldOutput() { return heldOutput; }
    }

    protected final SmartBlockEntity blockEntity;
    // The stacks on this stretch of belt, in order.
    private final List<TransportedItemStack> items = new ArrayList<>();

    public TransportedItemStackHandlerBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
    }

    public List<TransportedItemStack> getItems() { return items; }

    public void insert(TransportedItemStack stack) { items.add(stack); }

    // The processed stack is replaced by the outputs; a held output stays (locked) where it was.
    public void handleProcessingOnItem(TransportedItemStack item, TransportedResult result) {
        if (result.doesNothing()) return;
        int index = -1;
        for (int i = 0; i < items.size(); i++) if (items.get(i) == item) { index = i; break; }
        // An item missing from the list still gets its outputs appended at the end here. In
        // Create, the result is applied only to a stack the belt actually holds.
        if (index < 0) index = items.size();
        else items.remove(index);
        List<TransportedItemStack> placed = new ArrayList<>(result.getOutputs());
        if (result.hasHeldOutput()) {
            TransportedItemStack held = result.getHeldOutput();
            held.locked = true;
            placed.add(0, held);
        }
        items.addAll(index, placed);
        if (blockEntity != null) blockEntity.notifyUpdate();
    }
}
