// Stand-in for Create's com.simibubi.create.content.processing.basin.BasinBlockEntity: holds only what the mod calls.
package com.simibubi.create.content.processing.basin;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.item.SmartInventory;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class BasinBlockEntity extends SmartBlockEntity {
    protected SmartInventory inputInventory;
    protected SmartInventory outputInventory;
    protected SmartFluidTankBehaviour inputTank;
    protected SmartFluidTankBehaviour outputTank;
    protected FilteringBehaviour filtering;
    // Results waiting to leave through a side outlet (read by the mod through reflection).
    List<ItemStack> spoutputBuffer = new ArrayList<>();
    List<FluidStack> spoutputFluidBuffer = new ArrayList<>();
    // Stands in for the basin's outlet facing a side: results then go to the spoutput buffers.
    protected boolean outputToSide;
    private boolean contentsChanged = true;

    public BasinBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        inputInventory = new BasinInventory(9, this);
        outputInventory = new BasinInventory(9, this);
        inputTank = new SmartFluidTankBehaviour(this, 2, 1000, true);
        outputTank = new SmartFluidTankBehaviour(this, 2, 1000, true);
        filtering = new FilteringBehaviour(this);
    }

    public SmartInventory getInputInventory() { return inputInventory; }

    public SmartInventory getOutputInventory() { return outputInventory; }

    public Couple<SmartFluidTankBehaviour> getTanks() { return Couple.create(inputTank, outputTank); }

    public FilteringBehaviour getFilter() { return filtering; }

    public boolean isEmpty() {
        return inputInventory.isEmpty() && outputInventory.isEmpty() && inputTank.isEmpty() && outputTank.isEmpty();
    }

    // Items inserted from outside (hoppers, chutes, players) land in the input slots.
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Outside handlers see only the input slots here, so they cannot pull results out of the
        // output slots. Create's basin exposes its input and output slots together.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return LazyOptional.of(() -> inputInventory).cast();
        return super.getCapability(cap, side);
    }

    public void notifyChangeOfContents() { contentsChanged = true; }

    // All outputs are placed, or (when simulating, or when one does not fit) none of the later ones.
    public boolean acceptOutputs(List<ItemStack> outputItems, List<FluidStack> outputFluids, boolean simulate) {
        // Side output succeeds here whatever sits at the outlet. Create's basin refuses it when
        // nothing at the outlet can receive the results.
        if (outputToSide) {
            if (!simulate) {
                for (ItemStack s : outputItems) spoutputBuffer.add(s.m_41777_());
                for (FluidStack f : outputFluids) spoutputFluidBuffer.add(f.copy());
            }
            return true;
        }
        SmartInventory items = outputInventory;
        SmartFluidTankBehaviour tanks = outputTank;
        if (simulate) {
            items = new SmartInventory(outputInventory.getSlots(), null);
            for (int i = 0; i < items.getSlots(); i++) items.setStackInSlot(i, outputInventory.getStackInSlot(i).m_41777_());
            SmartFluidTankBehaviour.TankSegment[] segs = outputTank.getTanks();
            tanks = new SmartFluidTankBehaviour(null, segs.length, segs.length == 0 ? 0 : segs[0].getTank().getCapacity(), true);
            for (int s = 0; s < segs.length; s++) tanks.getTanks()[s].getTank().setFluid(segs[s].getTank().getFluid().copy());
        }
        for (ItemStack stack : outputItems) {
            if (!insertStacked(items, stack.m_41777_()).m_41619_()) return false;
        }
        for (FluidStack fluid : outputFluids) {
            if (fluid.isEmpty()) continue;
            if (tanks.fill(fluid.copy(), IFluidHandler.FluidAction.EXECUTE) != fluid.getAmount()) return false;
        }
        return true;
    }

    // Tops up stacks of the same item first, then uses empty slots.
    private static ItemStack insertStacked(SmartInventory inv, ItemStack stack) {
        for (int i = 0; i < inv.getSlots() && !stack.m_41619_(); i++) {
            if (!inv.getStackInSlot(i).m_41619_()) stack = inv.insertItem(i, stack, false);
        }
        for (int i = 0; i < inv.getSlots() && !stack.m_41619_(); i++) {
            if (inv.getStackInSlot(i).m_41619_()) stack = inv.insertItem(i, stack, false);
        }
        return stack;
    }
}
