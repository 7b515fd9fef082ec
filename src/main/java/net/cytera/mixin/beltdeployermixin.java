/*
 * lets a create deployer over a belt fill cigarette packs one cigarette at a time, in either
 * setup: a pack on the belt with a cigarette in the deployer's hand, or a single pack in hand with
 * cigarettes on the belt. the received and held hooks return PASS when the pack is already at
 * capacity, so the belt moves the item on instead of stopping it. the activate hook does the
 * transfer itself, replaces the belt item through the handler, shows the moved cigarette, plays a
 * sound, notifies the deployer and cancels the original. other items fall through to create's own
 * handling.
 */
package net.cytera.mixin;

import com.simibubi.create.content.kinetics.belt.BeltHelper;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.deployer.BeltDeployerCallbacks;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerFakePlayer;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.cytera.cigarettepackitem;
import net.cytera.items;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BeltDeployerCallbacks.class)
public abstract class beltdeployermixin {

    // let the belt item pass on when a cigarette would go into a pack that is
    // already full
    @Inject(method = "onItemReceived", at = @At("HEAD"), cancellable = true, remap = false)
    private static void passfullpackreceived(TransportedItemStack transported,
                                                        TransportedItemStackHandlerBehaviour handler,
                                                        DeployerBlockEntity deployer,
                                                        CallbackInfoReturnable<BeltProcessingBehaviour.ProcessingResult> cir) {
        // the return value is set only for a full pack; otherwise the original callback runs as
        // usual.
        if (shouldpassfullpack(transported, deployer)) {
            cir.setReturnValue(BeltProcessingBehaviour.ProcessingResult.PASS);
        }
    }

    // same check while the item is held under the deployer
    @Inject(method = "whenItemHeld", at = @At("HEAD"), cancellable = true, remap = false)
    private static void passfullpackheld(TransportedItemStack transported,
                                                TransportedItemStackHandlerBehaviour handler,
                                                DeployerBlockEntity deployer,
                                                CallbackInfoReturnable<BeltProcessingBehaviour.ProcessingResult> cir) {
        if (shouldpassfullpack(transported, deployer)) {
            cir.setReturnValue(BeltProcessingBehaviour.ProcessingResult.PASS);
        }
    }

    // true when the pack involved already holds 20 cigarettes
    private static boolean shouldpassfullpack(TransportedItemStack transported, DeployerBlockEntity deployer) {
        // any missing piece means no pass, which leaves the original behaviour in place.
        if (transported == null || transported.stack == null) return false;
        if (deployer == null || deployer.getPlayer() == null) return false;
        if (items.cigarettepack == null) return false;
        ItemStack held = deployer.getPlayer().m_21205_();
        // belt carries the pack, deployer holds a cigarette
        if (transported.stack.m_150930_(items.cigarettepack.get()) && cigarettepackitem.validitem(held)) {
            // the pack counts as full once its content count reaches
            // cigarettepackitem.maxcapacity.
            return cigarettepackitem.contents(transported.stack).size() >= cigarettepackitem.maxcapacity;
        }
        // deployer holds the pack, belt carries a cigarette
        if (held.m_150930_(items.cigarettepack.get()) && cigarettepackitem.validitem(transported.stack)) {
            return cigarettepackitem.contents(held).size() >= cigarettepackitem.maxcapacity;
        }
        return false;
    }

    /**
     * cancels only in the two pack cases, including a full pack, where it changes nothing.
     */
    @Inject(method = "activate", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onactivate(TransportedItemStack transported,
                                            TransportedItemStackHandlerBehaviour handler,
                                            DeployerBlockEntity deployer,
                                            Recipe<?> recipe,
                                            CallbackInfo ci) {
        // empty belt stacks and deployers without a player are left to the original.
        if (transported == null || transported.stack == null || transported.stack.m_41619_() || deployer == null || deployer.getPlayer() == null) {
            return;
        }

        DeployerFakePlayer fakeplayer = deployer.getPlayer();
        ItemStack held = fakeplayer.m_21205_();

        // belt carries the pack, deployer holds a cigarette: move one cigarette into the pack.
        if (items.cigarettepack != null
                && transported.stack.m_150930_(items.cigarettepack.get())
                && cigarettepackitem.validitem(held)) {
            List<ItemStack> list = cigarettepackitem.contents(transported.stack);
            // for a full pack it cancels without changes, so the deployer neither fills the pack
            // nor runs its recipe.
            if (list.size() >= cigarettepackitem.maxcapacity) {
                ci.cancel();
                return;
            }
            // a one-count copy of the held cigarette goes into the pack list, then the hand stack
            // shrinks by one.
            ItemStack single = held.m_41777_();
            single.m_41764_(1);
            list.add(single);
            held.m_41774_(1);
            // clear the deployer's hand once its stack is used up.
            if (held.m_41619_()) fakeplayer.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

            // split one pack off the belt stack and give it the new contents.
            ItemStack newpack = transported.stack.m_41777_();
            newpack.m_41764_(1);
            cigarettepackitem.save(newpack, list);
            // fan processing data is cleared before copying, so neither output carries it.
            transported.clearFanProcessingData();
            TransportedItemStack remaining = transported.copy();
            // remaining is the rest of a stacked belt item. a belt stack of 3 packs yields one
            // filled pack, with 2 left held under the deployer.
            remaining.stack.m_41774_(1);
            TransportedItemStack result = transported.copy();
            result.stack = newpack;
            // the new pack is unlocked. upright items get angle 180 and others a random angle.
            result.locked = false;
            result.angle = BeltHelper.isItemUpright(newpack) ? 180 : ThreadLocalRandom.current().nextInt(360);

            // a stack of one pack is converted outright; a larger stack keeps its remainder held.
            if (remaining.stack.m_41619_()) {
                handler.handleProcessingOnItem(transported, TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(result));
            } else {
                handler.handleProcessingOnItem(transported, TransportedItemStackHandlerBehaviour.TransportedResult.convertToAndLeaveHeld(List.of(result), remaining));
            }

            // show the moved cigarette in the deployer's item effects.
            if (fakeplayer instanceof deployerfakeplayeraccessor acc) {
                // the effect is shown only when the fake player implements the accessor.
                acc.setspawneditemeffects(single.m_41777_());
            }

            Level lvl = deployer.m_58904_();
            if (lvl != null) {
                lvl.m_5594_(null, deployer.m_58899_(),
                        SoundEvents.f_184215_, SoundSource.BLOCKS, 0.8f, 1.0f);
            }
            // notifyUpdate runs after both the hand and the belt have changed.
            deployer.notifyUpdate();

            // cancelling stops the original activate from also processing the belt item.
            ci.cancel();
            return;
        }

        // deployer holds a single pack, belt carries a cigarette: take one cigarette off the belt into the pack.
        if (items.cigarettepack == null) return;
        if (!held.m_150930_(items.cigarettepack.get())) return;

        // a stack of several packs in hand is left to the original.
        if (held.m_41613_() != 1) return;
        if (!cigarettepackitem.validitem(transported.stack)) return;

        List<ItemStack> list = cigarettepackitem.contents(held);
        // the same full-pack cancel as in the first case.
        if (list.size() >= cigarettepackitem.maxcapacity) {
            ci.cancel();
            return;
        }

        ItemStack single = transported.stack.m_41777_();
        single.m_41764_(1);
        list.add(single);

        // the updated pack is written back and placed in the main hand again.
        cigarettepackitem.save(held, list);
        fakeplayer.m_21008_(InteractionHand.MAIN_HAND, held);

        // take one cigarette off the belt stack.
        transported.clearFanProcessingData();
        TransportedItemStack remaining = transported.copy();
        // a belt stack of 5 cigarettes leaves 4 on the belt; a stack of 1 leaves remaining empty.
        remaining.stack.m_41774_(1);

        if (remaining.stack.m_41619_()) {
            // whole belt stack was one cigarette, just remove it.
            handler.handleProcessingOnItem(transported,
                    TransportedItemStackHandlerBehaviour.TransportedResult.removeItem());
        } else {
            // more cigs on the belt, leave the rest there.
            handler.handleProcessingOnItem(transported,
                    TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(remaining));
        }

        // show the taken cigarette in the deployer's item effects.
        if (fakeplayer instanceof deployerfakeplayeraccessor acc) {
            acc.setspawneditemeffects(single.m_41777_());
        }

        Level lvl = deployer.m_58904_();
        if (lvl != null) {
            lvl.m_5594_(null, deployer.m_58899_(),
                    SoundEvents.f_184215_, SoundSource.BLOCKS, 0.8f, 1.0f);
        }
        deployer.notifyUpdate();

        // cancelled here as well, so create's own deployer processing does not run for this item.
        ci.cancel();
    }
}
