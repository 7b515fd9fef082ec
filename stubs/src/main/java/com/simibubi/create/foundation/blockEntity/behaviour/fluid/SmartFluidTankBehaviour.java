// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour: holds only what the mod calls.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class SmartFluidTankBehaviour {

    public class TankSegment {
        // Read by the mod through reflection under this name.
        protected SmartFluidTank tank;

        public TankSegment(int capacity) {
            tank = new SmartFluidTank(capacity, f -> onFluidStackChanged());
        }

        public SmartFluidTank getTank() { return tank; }

        public FluidStack getRenderedFluid() { return tank.getFluid(); }

        public int getTotalUnits() { return tank.getFluidAmount(); }
    }

    protected final SmartBlockEntity blockEntity;
    protected final TankSegment[] tanks;
    /**
     * Stored but never read: fill always keeps a fluid in a single segment, whereas Create's
     * combined tanks let a fill spill over into further segments unless variety is enforced.
     */
    protected final boolean enforceVariety;

    public SmartFluidTankBehaviour(SmartBlockEntity be, int tanks, int tankCapacity, boolean enforceVariety) {
        this.blockEntity = be;
        this.enforceVariety = enforceVariety;
        this.tanks = new TankSegment[tanks];
        for (int i = 0; i < tanks; i++) this.tanks[i] = new TankSegment(tankCapacity);
    }

    public static SmartFluidTankBehaviour single(SmartBlockEntity be, int capacity) {
        return new SmartFluidTankBehaviour(be, 1, capacity, false);
    }

    public TankSegment[] getTanks() { return tanks; }

    public SmartFluidTank getPrimaryHandler() { return tanks.length == 0 ? null : tanks[0].tank; }

    // Fills the first segment that holds the same fluid, else the first empty one (no two segments share a fluid).
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource == null || resource.isEmpty()) return 0;
        for (TankSegment seg : tanks) {
            if (!seg.tank.isEmpty() && seg.tank.getFluid().isFluidEqual(resource)) return seg.tank.fill(resource, action);
        }
        for (TankSegment seg : tanks) {
            if (seg.tank.isEmpty()) return seg.tank.fill(resource, action);
        }
        return 0;
    }

    public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
        for (TankSegment seg : tanks) {
            if (!seg.tank.isEmpty() && seg.tank.getFluid().isFluidEqual(resource)) return seg.tank.drain(resource.getAmount(), action);
        }
        return FluidStack.EMPTY;
    }

    public boolean isEmpty() {
        for (TankSegment seg : tanks) if (!seg.tank.isEmpty()) return false;
        return true;
    }

    protected void onFluidStackChanged() {
        if (blockEntity != null) blockEntity.m_6596_();
    }

    public void sendDataImmediately() {
        if (blockEntity != null) blockEntity.sendData();
    }
}
