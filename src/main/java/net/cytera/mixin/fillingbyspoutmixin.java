package net.cytera.mixin;

import com.simibubi.create.content.fluids.spout.FillingBySpout;

import net.cytera.items;
import net.cytera.vapefluidhandler;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FillingBySpout.class)
public abstract class fillingbyspoutmixin {

    /**
     * Stops the spout from filling a joint with spice when the joint already
     * carries a spice effect.
     */
    @Inject(method = "getRequiredAmountForItem", at = @At("HEAD"), cancellable = true, remap = false)
    private static void preventdoublespicejoint(Level level, ItemStack stack, FluidStack availablefluid, CallbackInfoReturnable<Integer> cir) {
        if (stack == null || stack.m_41619_()) return;
        if (availablefluid == null || availablefluid.isEmpty()) return;
        if (!stack.m_150930_(items.joint.get())) return;
        if (!vapefluidhandler.isspice(availablefluid.getFluid())) return;

        // A spice joint already carries its one spice effect. Do not let
        // the spout turn it into two effects by consuming a second spice dose.
        if (vapefluidhandler.hasactiveeffect(stack, "spice")) {
            // For an already spiced joint, Create's method is skipped and -1 is reported. In every
            // other case the original method runs. A non-positive amount also makes fillspicejoint
            // return early, so the two hooks agree.
            cir.setReturnValue(-1);
        }
    }

    /** Fills a joint with spice fluid from the spout. */
    @Inject(method = "fillItem", at = @At("HEAD"), cancellable = true, remap = false)
    private static void fillspicejoint(Level level, int requiredamount, ItemStack stack, FluidStack availablefluid, CallbackInfoReturnable<ItemStack> cir) {
        if (level == null || stack == null || stack.m_41619_()) return;
        if (availablefluid == null || availablefluid.isEmpty()) return;
        if (!stack.m_150930_(items.joint.get())) return;
        if (!vapefluidhandler.isspice(availablefluid.getFluid())) return;
        // The full dose must be present. With too little fluid, Create's own fillItem runs
        // instead.
        if (requiredamount <= 0 || availablefluid.getAmount() < requiredamount) return;
        if (vapefluidhandler.hasactiveeffect(stack, "spice")) {
            // Already dosed: leave the joint and fluid untouched and produce nothing.
            cir.setReturnValue(ItemStack.f_41583_);
            return;
        }

        // A fresh seed from the level random is drawn for every fill and handed to
        // applyspicejoint.
        int seed = level.f_46441_.m_188502_();
        ItemStack out = vapefluidhandler.applyspicejoint(stack, availablefluid, seed);
        // The fluid is reduced only after applyspicejoint has read it, so the result is built from
        // the fluid as it was offered.
        availablefluid.shrink(requiredamount);
        stack.m_41774_(1);
        cir.setReturnValue(out);
    }
}
