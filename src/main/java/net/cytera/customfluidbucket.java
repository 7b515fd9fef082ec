/*
 * Defines a bucket item whose stacks can carry extra fluid data kept by vapefluidhandler, and
 * keeps that data with the fluid both when it is poured into the world and when it is drained
 * through Forge's item fluid capability. On a server, placing records a 1000 mB FluidStack holding
 * the copied data in fluidworlddata at the cell where the fluid landed, or removes any record
 * there when the stack has none. The nested handler rebuilds the same FluidStack from the stack on
 * demand and exposes a single drain-only tank.
 */
package net.cytera;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class customfluidbucket extends BucketItem {
    public customfluidbucket(Supplier<? extends Fluid> supplier, Properties properties) {
        super(supplier, properties);
    }

    public Fluid getfluid() {
        return getFluid();
    }

    //naming
    @Override
    public Component m_7626_(ItemStack stack) {
        // A non-empty name from the stack's data gives a light purple "<name> Bucket", so "X"
        // shows as "X Bucket"; an empty string falls through to the superclass.
        String name = vapefluidhandler.getdrugname(stack);
        if (!name.isEmpty()) {
            return Component.m_237113_(name + " Bucket").m_130940_(ChatFormatting.LIGHT_PURPLE);
        }
        return super.m_7626_(stack);
    }

    //capabilities
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @org.jetbrains.annotations.Nullable CompoundTag nbt) {
        return new ICapabilityProvider() {
            // Built once per provider, and the handler itself is only created the first time the
            // optional is resolved, so each stack gets one handler that wraps that exact stack.
            private final LazyOptional<net.minecraftforge.fluids.capability.IFluidHandlerItem> holder =
                    LazyOptional.of(() -> new bucketfluidhandler(stack));

            @Override
            public <t> LazyOptional<t> getCapability(Capability<t> cap, @org.jetbrains.annotations.Nullable Direction side) {
                // Only the item fluid handler capability is served; every other capability and
                // side gets an empty optional.
                if (cap == ForgeCapabilities.FLUID_HANDLER_ITEM) {
                    return holder.cast();
                }
                return LazyOptional.empty();
            }
        };
    }

    //set the fluid when placing
    @Override
    public boolean emptyContents(@org.jetbrains.annotations.Nullable Player player, Level level, BlockPos pos, @org.jetbrains.annotations.Nullable BlockHitResult hitresult, @org.jetbrains.annotations.Nullable ItemStack container) {
        // The superclass does the actual placement; world data is touched only when it succeeded
        // and only on the server side.
        boolean placed = super.emptyContents(player, level, pos, hitresult, container);
        if (placed && level instanceof ServerLevel sl) {
            BlockPos targetpos = resolveplacedpos(sl, pos, hitresult);
            if (targetpos != null) {
                // A null container, a container failing m_41619_, or one without data all take the
                // else branch, so a plain fluid poured over a spot cannot inherit stale data from
                // an earlier placement there.
                if (container != null && !container.m_41619_() && vapefluidhandler.hasitemdrugdata(container)) {
                    // The record uses the normalized fluid, the same form resolveplacedpos
                    // compares against.
                    FluidStack fs = new FluidStack(vapefluidhandler.normalizefluid(getfluid()), 1000);
                    vapefluidhandler.copytofluid(container, fs);
                    fluidworlddata.get(sl).put(targetpos, fs);
                } //no drug data: clear any stored data at this position
                else {
                    fluidworlddata.get(sl).remove(targetpos);
                }
            }
        }
        return placed;
    }

    //find where the fluid actually went
    private BlockPos resolveplacedpos(ServerLevel level, BlockPos pos, @org.jetbrains.annotations.Nullable BlockHitResult hitresult) {
        // The requested position is tried first, then adj, which is derived from the hit result;
        // if neither holds the matching fluid, null is returned and no world data is written or
        // cleared.
        Fluid target = vapefluidhandler.normalizefluid(getfluid());
        if (ismatchesplaced(level, pos, target)) return pos;
        if (hitresult != null) {
            BlockPos adj = hitresult.m_82425_().m_121945_(hitresult.m_82434_());
            if (ismatchesplaced(level, adj, target)) return adj;
        }
        return null;
    }

    private static boolean ismatchesplaced(ServerLevel level, BlockPos pos, Fluid target) {
        FluidState fs = level.m_6425_(pos);
        // Both sides are normalized before the identity comparison, so the fluid found in the
        // world matches however the bucket's own fluid was normalized.
        return !fs.m_76178_() && fs.m_76170_() && vapefluidhandler.normalizefluid(fs.m_76152_()) == target;
    }

    //facilitates gettig the fluid contents out (pouring it out of the bucket
    private static class bucketfluidhandler implements IFluidHandlerItem {
        private ItemStack container;
        private bucketfluidhandler(ItemStack container) { this.container = container; }

        @Override
        public @org.jetbrains.annotations.NotNull ItemStack getContainer() {
            return container;
        }

        private FluidStack getbucketfluid() {
            // Only a stack whose item is a customfluidbucket yields fluid; once an executed drain
            // swaps in another stack, this falls back to FluidStack.EMPTY unless that item is also
            // one.
            if (container.m_41720_() instanceof customfluidbucket cb) {
                FluidStack fs = new FluidStack(cb.getfluid(), 1000);
                vapefluidhandler.copytofluid(container, fs);
                return fs;
            }
            return FluidStack.EMPTY;
        }

        //tanks
        @Override public int getTanks() { return 1; }
        @Override public @org.jetbrains.annotations.NotNull FluidStack getFluidInTank(int tank) {
            return tank == 0 ? getbucketfluid() : FluidStack.EMPTY; }
        @Override public int getTankCapacity(int tank) {
            return tank == 0 ? 1000 : 0; }
        /**
         * No fluid is ever accepted, which together with fill returning 0 makes the handler
         * drain-only.
         */
        @Override public boolean isFluidValid(int tank, @org.jetbrains.annotations.NotNull FluidStack resource) {
            return false; }

        //filling is not supported
        @Override public int fill(@org.jetbrains.annotations.NotNull FluidStack resource, @org.jetbrains.annotations.NotNull FluidAction action) {
            return 0; }

        //extr. fluid
        @Override
        public @org.jetbrains.annotations.NotNull FluidStack drain(@org.jetbrains.annotations.NotNull FluidStack resource, @org.jetbrains.annotations.NotNull FluidAction action) {
            // Draining is all-or-nothing: m_41613_ must return exactly 1, and a request below 1000
            // gets nothing, while a request for 2000 still returns only the bucket's 1000.
            if (container.m_41613_() != 1 || resource.isEmpty()) return FluidStack.EMPTY;
            if (resource.getAmount() < 1000) return FluidStack.EMPTY;
            FluidStack fs = getbucketfluid();
            // matcheslacingfluid decides whether the requested stack counts as the same fluid,
            // data included; a mismatch drains nothing.
            if (fs.isEmpty() || !vapefluidhandler.matcheslacingfluid(fs, resource)) return FluidStack.EMPTY;
            // A simulated drain returns the same result but leaves the container unchanged; only
            // an executed drain swaps it for a new Items.f_42446_ stack, which getContainer then
            // reports.
            if (action.execute()) {
                container = new ItemStack(net.minecraft.world.item.Items.f_42446_);
            }
            return fs;
        }

        @Override
        public @org.jetbrains.annotations.NotNull FluidStack drain(int maxdrain, @org.jetbrains.annotations.NotNull FluidAction action) {
            // Unlike the resource variant, this drain does no fluid or data matching: any maxdrain
            // of at least 1000 takes the whole bucket.
            if (container.m_41613_() != 1 || maxdrain < 1000) return FluidStack.EMPTY;
            FluidStack fs = getbucketfluid();
            if (fs.isEmpty()) return FluidStack.EMPTY;
            if (action.execute()) {
                container = new ItemStack(net.minecraft.world.item.Items.f_42446_);
            }
            return fs;
        }
    }
}
