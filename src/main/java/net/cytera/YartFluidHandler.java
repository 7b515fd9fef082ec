/*
 * Exposes an item stack's stored hits as one 250 mB fluid tank for NeoForge's item fluid
 * capability. The tank's level and fluid are worked out from two data components on the stack, a
 * hit count and a fluid type name, and hits are converted to and from millibuckets through the
 * item's max hits. Filling accepts only fluids the item allows, and only the type it already holds
 * once it has hits. Draining always returns empty. All state lives on the stack, which every call
 * reads afresh.
 */
package net.cytera;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public class YartFluidHandler implements IFluidHandlerItem {

    /**
     * Millibuckets that correspond to a full item at max hits.
     */
    private static final int CAPACITY_MB = 250;

    /**
     * Every call reads its components, and fill writes them; getContainer returns this same stack.
     */
    private final ItemStack stack;
    private final YartItem yart;

    public YartFluidHandler(ItemStack stack, YartItem yart) {
        this.stack = stack;
        this.yart = yart;
    }

    @Override
    public ItemStack getContainer() {
        return stack;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        if (tank != 0) {
            return FluidStack.EMPTY;
        }

        // Negative stored hits are treated as zero. With 10 max hits, 4 hits becomes 4/10*250 =
        // 100 mB below.
        int hits = Math.max(0, stack.getOrDefault(DrugDataComponents.yarthits.get(), 0));
        if (hits <= 0) {
            return FluidStack.EMPTY;
        }

        // The float result is truncated, so 1 hit of 3 max reports 83 mB, not 83.33.
        int amount = (int) ((float) hits / yart.getmaxhits() * CAPACITY_MB);
        if (amount <= 0) {
            return FluidStack.EMPTY;
        }

        // The name maps to the still fluid. Any other name, including "none", reports empty even
        // when hits are stored.
        String fluid = stack.getOrDefault(DrugDataComponents.fluidtype.get(), "none");
        if ("thc".equals(fluid)) {
            return new FluidStack(fluids.THC_OIL.get(), amount);
        } else if ("dmt".equals(fluid)) {
            return new FluidStack(fluids.DMT_OIL.get(), amount);
        } else if ("nicotine".equals(fluid)) {
            return new FluidStack(fluids.NICOTINE_LIQUID.get(), amount);
        }
        return FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        // Only tank 0 exists.
        return tank == 0 ? CAPACITY_MB : 0;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack fluidstack) {
        if (tank != 0 || fluidstack.isEmpty()) {
            return false;
        }

        // Still and flowing variants map to the same name, and unrecognised fluids reach the
        // item's check as "unknown".
        String incoming = "unknown";
        if (isthcfluid(fluidstack.getFluid())) {
            incoming = "thc";
        } else if (isdmtfluid(fluidstack.getFluid())) {
            incoming = "dmt";
        } else if (isnicotinefluid(fluidstack.getFluid())) {
            incoming = "nicotine";
        }

        return yart.isvalidfluid(incoming);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !isFluidValid(0, resource)) {
            return 0;
        }

        int currenthits = stack.getOrDefault(DrugDataComponents.yarthits.get(), 0);

        String incoming = "unknown";
        if (isthcfluid(resource.getFluid())) {
            incoming = "thc";
        } else if (isdmtfluid(resource.getFluid())) {
            incoming = "dmt";
        } else if (isnicotinefluid(resource.getFluid())) {
            incoming = "nicotine";
        }

        // A non-empty container only accepts more of the fluid it already holds
        String currentfluid = stack.getOrDefault(DrugDataComponents.fluidtype.get(), "none");
        if (currenthits > 0 && !currentfluid.equals("none") && !currentfluid.equals(incoming)) {
            return 0;
        }

        // Uses the same truncated conversion as getFluidInTank, so the free space matches what the
        // tank reports.
        int currentmb = (int) ((float) currenthits / yart.getmaxhits() * CAPACITY_MB);
        int space = CAPACITY_MB - currentmb;
        if (space <= 0) {
            return 0;
        }

        int accepted = CAPACITY_MB;
        if (resource.getAmount() < accepted && resource.getAmount() > 0) {
            accepted = resource.getAmount();
        }
        // With 10 max hits and 3 stored (75 mB), space is 175. Offering 200 mB caps it at 175,
        // giving 0.7, then 7 hits, then 175 mB.
        accepted = Math.min(accepted, space);
        float percentage = (float) accepted / CAPACITY_MB;
        // Hits are truncated, and only the mB they hold is taken. With 10 max hits, 30 mB adds
        // 1.2, which becomes 1 hit for 25 mB, and 20 mB adds none and takes none.
        int newhits = (int) (percentage * yart.getmaxhits());
        // Rounding up charges the full cost of the whole hits added, so 1 hit of 3 max costs 84
        // mB.
        accepted = (int) Math.ceil((double) newhits * CAPACITY_MB / yart.getmaxhits());

        // A simulated fill returns the same amount but leaves the stack unchanged.
        if (action.execute() && accepted > 0) {
            if (newhits > 0) {
                stack.set(DrugDataComponents.yarthits.get(), currenthits + newhits);
                stack.set(DrugDataComponents.fluidtype.get(), incoming);
            }
        }

        return accepted;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // Neither drain overload removes anything, so contents can't leave through this handler.
        return FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxdrain, FluidAction action) {
        return FluidStack.EMPTY;
    }

            /**
             * Each check matches the still or the flowing fluid by identity.
             */
            private static boolean isthcfluid(Fluid fluid) {
            return fluid == fluids.THC_OIL.get() || fluid == fluids.THC_OIL_FLOWING.get();
    }

    private static boolean isdmtfluid(Fluid fluid) {
            return fluid == fluids.DMT_OIL.get() || fluid == fluids.DMT_OIL_FLOWING.get();
    }

    private static boolean isnicotinefluid(Fluid fluid) {
            return fluid == fluids.NICOTINE_LIQUID.get() || fluid == fluids.NICOTINE_LIQUID_FLOWING.get();
    }
}
