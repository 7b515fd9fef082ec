/*
 * Sets how dispensers handle this mod's items. The syringe behavior picks a random player within a
 * 3-block cube around the dispense point, applies the effect and lacing, takes one syringe and
 * gives back an empty one. Cigarettes, cigars and joints first try to go into a pack at the block
 * in front of the dispenser. A single, non-full cigarette pack refills from the inventory in front
 * of the dispenser. Each path falls back to normal item dropping when it does nothing.
 * registerall, reached through init, wires all of these to the dispenser registry.
 */
package net.cytera;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.AABB;

public class drugdispenserbehavior extends DefaultDispenseItemBehavior {

    @Override
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        ServerLevel level = source.m_7727_();
        Position pos = DispenserBlock.m_52720_(source);

        // A 3×3×3 box centred on the dispense point. For example, a point at (10.5, 64.5, 3.5)
        // spans 9.0 to 12.0 on x.
        AABB area = new AABB(
                pos.m_7096_() - 1.5, pos.m_7098_() - 1.5, pos.m_7094_() - 1.5,
                pos.m_7096_() + 1.5, pos.m_7098_() + 1.5, pos.m_7094_() + 1.5
        );
        List<Player> players = level.m_45976_(Player.class, area);

        // With nobody in range, the default behavior ejects the item as usual.
        if (players.isEmpty()) {
            return super.m_7498_(source, stack);
        }
        // The target is chosen uniformly at random from the players in range.
        Player target = players.get(level.f_46441_.m_188503_(players.size()));

        if (stack.m_150930_(items.heroinsyringe.get())) {
            drugdatacomponents.statsrecord stats = drugdatacomponents.getstats(stack);

            // The duration in ticks is 3600 times potency, with a minimum of 20. The amplifier is
            // floor(potency) minus 1, kept within 0 to 4. For example, potency 2.5 gives 9000
            // ticks at amplifier 1, and potency 0.0 gives 20 ticks at amplifier 0.
            int dur = Math.max(20, (int)(3600f * stats.potency()));
            int amp = Math.min(4, Math.max(0, (int) Math.floor(stats.potency()) - 1));

            if (effects.heroinhigh != null) {
                target.m_7292_(new MobEffectInstance(
                        effects.heroinhigh.get(), dur, amp, false, false, true
                ));
            }

            // Lacing is applied even when the high effect is not registered.
            drugconsumehandler.applylacingeffects(target, stack);

            stack.m_41774_(1);

            // The empty syringe goes into the target's inventory, or is dropped at the target when
            // the inventory has no room.
            ItemStack emptysyringe = new ItemStack(items.syringe.get());
            if (!target.m_150109_().m_36054_(emptysyringe)) {
                target.m_36176_(emptysyringe, false);
            }
            return stack;
        }

        // Other drug items are only ejected and are never applied to the player.
        if (lacinghandler.isdrug(stack)) {

            return super.m_7498_(source, stack);
        }

        // other consumables: apply their food effects to the target
        FoodProperties food = stack.m_41720_().getFoodProperties(stack, target);
        // Each food effect is applied independently with its listed probability, using the
        // target's random source. The item is used up whether or not any effect applies.
        if (food != null) {
            for (Pair<MobEffectInstance, Float> pe : food.m_38749_()) {

                if (target.m_217043_().m_188501_() < pe.getSecond()) {
                    target.m_7292_(new MobEffectInstance(pe.getFirst()));
                }
            }
        }
        stack.m_41774_(1);
        return stack;

    }

    /**
     * Uses one shared syringe behavior instance for every item in the injectables array.
     */
    public static void registerall() {
        drugdispenserbehavior behavior = new drugdispenserbehavior();

        Item[] injectables = {
                items.heroinsyringe.get(),

        };
        for (Item drug : injectables) {
            DispenserBlock.m_52672_(drug, behavior);
        }

        // The block position directly in front of the dispenser's facing, and its face turned back
        // toward the dispenser, decide where a pack is looked for.
        DefaultDispenseItemBehavior smokebehavior = new DefaultDispenseItemBehavior() {
            @Override
            protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
                ServerLevel level = source.m_7727_();
                Direction dir = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
                net.minecraft.core.BlockPos targetpos = source.m_7961_().m_121945_(dir);

                // On a true result the stack is returned without being dropped. On false it falls
                // back to normal ejection.
                if (cigarettepackitem.insertintopackat(level, targetpos, dir.m_122424_(),
                        new AABB(targetpos), stack,
                        net.minecraft.sounds.SoundSource.BLOCKS)) {
                    return stack;
                }
                return super.m_7498_(source, stack);
            }
        };
        DispenserBlock.m_52672_(items.cigarette.get(), smokebehavior);
        DispenserBlock.m_52672_(items.cigar.get(), smokebehavior);
        DispenserBlock.m_52672_(items.joint.get(), smokebehavior);

        DefaultDispenseItemBehavior packbehavior = new DefaultDispenseItemBehavior() {
            @Override
            protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
                ServerLevel level = source.m_7727_();
                Direction dir = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
                net.minecraft.core.BlockPos targetpos = source.m_7961_().m_121945_(dir);
                List<ItemStack> list = cigarettepackitem.contents(stack);
                // Refills only a lone pack with free room. A stacked or full pack is just ejected.
                if (stack.m_41613_() == 1 && list.size() < cigarettepackitem.maxcapacity) {

                    // refill the pack from the block in front of the dispenser
                    boolean filled = false;
                    net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(targetpos);
                    if (be != null) {
                        // The sided item handler for the face toward the dispenser is tried first,
                        // then the unsided one.
                        net.minecraftforge.items.IItemHandler handler = be
                                .getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER,
                                        dir.m_122424_())
                                .orElse(null);
                        if (handler == null) {

                            handler = be.getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
                        }
                        if (handler != null) {

                            // Extracts no more than the remaining room from each slot that holds a
                            // valid item, and stops once the pack is full.
                            for (int i = 0; i < handler.getSlots() && list.size() < cigarettepackitem.maxcapacity; i++) {
                                ItemStack inslot = handler.getStackInSlot(i);
                                if (cigarettepackitem.validitem(inslot)) {
                                    ItemStack ext = handler.extractItem(i, cigarettepackitem.maxcapacity - list.size(), false);
                                    for (int j = 0; j < ext.m_41613_(); j++) {
                                        // Every extracted item becomes its own count-1 copy,
                                        // matching how pack contents are read back as single
                                        // items.
                                        ItemStack single = ext.m_41777_(); single.m_41764_(1);
                                        list.add(single); filled = true;
                                    }
                                }
                            }
                        } else if (be instanceof net.minecraft.world.Container c) {
                            for (int i = 0; i < c.m_6643_() && list.size() < cigarettepackitem.maxcapacity; i++) {
                                ItemStack inslot = c.m_8020_(i);
                                if (cigarettepackitem.validitem(inslot)) {
                                    // Without an item handler, items are split one by one straight
                                    // out of the container's slot stack, which changes the
                                    // container in place.
                                    while (!inslot.m_41619_() && list.size() < cigarettepackitem.maxcapacity) {
                                        list.add(inslot.m_41620_(1)); filled = true;
                                    }
                                }
                            }
                            // Marks the container and the block entity as changed so the removed
                            // items are saved.
                            if (filled) { c.m_6596_(); be.m_6596_(); }
                        }
                    }
                    // The updated list is saved to the pack and a sound plays only when at least
                    // one item was taken.
                    if (filled) {
                        cigarettepackitem.save(stack, list);
                        level.m_5594_(null, targetpos, SoundEvents.f_184215_,
                                net.minecraft.sounds.SoundSource.BLOCKS, 0.8F, 1.0F);
                        return stack;
                    }
                }
                // When nothing could be taken, the pack is ejected normally.
                return super.m_7498_(source, stack);
            }
        };
        DispenserBlock.m_52672_(items.cigarettepack.get(), packbehavior);

    }



    /**
     * Registration happens in full on every call, so this should run once during setup.
     */
    public static void init() {

        registerall();
    }
}
